// Stand-in for Juspay's JuspaySafeBrowser: shows a JuspayBrowserFragment with no gateway; back aborts, so nothing is paid.
package in.juspay.juspaysafe;

import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;

import in.juspay.godel.ui.JuspayBrowserFragment;

public class JuspaySafeBrowser {
    private static String[] endUrls = new String[0];
    private static JuspayBrowserFragment fragment;

    /**
     * The URLs are stored but never read here, so endUrlReached is never called; JuspaySafeBrowser
     * calls it when a loaded page matches one of them.
     */
    public static void setEndUrls(String[] urls) { endUrls = urls; }

    public static void start(FragmentActivity activity, BrowserParams params, final BrowserCallback callback) {
        final JuspayBrowserFragment f = new JuspayBrowserFragment();
        f.setArguments(params.arguments);
        f.setupJuspayWebviewCallbackInterface(new JuspayBrowserFragment.JuspayWebviewCallback() {
            @Override
            public void webviewReady() { callback.onWebViewReady(f.getWebView()); }
        });
        f.setupJuspayBackButtonCallbackInterface(new JuspayBrowserFragment.JuspayBackButtonCallback() {
            @Override
            public void transactionCancelled(JSONObject sessionInfo) { callback.onTransactionAborted(sessionInfo); }
        });
        fragment = f;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitAllowingStateLoss();
    }

    public static void exit() {
        JuspayBrowserFragment f = fragment;
        fragment = null;
        if (f != null && f.isAdded()) f.getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
    }
}
