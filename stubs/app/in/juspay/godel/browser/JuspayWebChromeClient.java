// Stand-in for Juspay's JuspayWebChromeClient.
package in.juspay.godel.browser;

import android.webkit.WebChromeClient;

import in.juspay.godel.ui.JuspayBrowserFragment;

public class JuspayWebChromeClient extends WebChromeClient {
    public JuspayWebChromeClient(JuspayBrowserFragment browserFragment) {
    }
}
