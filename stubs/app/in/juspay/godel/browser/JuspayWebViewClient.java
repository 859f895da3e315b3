// Stand-in for Juspay's JuspayWebViewClient.
package in.juspay.godel.browser;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.juspay.godel.ui.JuspayBrowserFragment;

public class JuspayWebViewClient extends WebViewClient {
    public JuspayWebViewClient(WebView webView, JuspayBrowserFragment browserFragment) {
    }
}
