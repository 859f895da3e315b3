// Stand-in for Juspay's BrowserCallback.
package in.juspay.juspaysafe;

import android.webkit.WebView;

import org.json.JSONObject;

public abstract class BrowserCallback {
    public void onWebViewReady(WebView webView) {
    }

    public void onPageStarted(WebView view, String url) {
    }

    public abstract void endUrlReached(WebView webView, JSONObject sessionInfo);

    public abstract void onTransactionAborted(JSONObject sessionInfo);
}
