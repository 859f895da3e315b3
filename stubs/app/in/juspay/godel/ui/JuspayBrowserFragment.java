// Stand-in for Juspay's JuspayBrowserFragment: a bare WebView, no gateway; back cancels the transaction, so nothing is paid.
package in.juspay.godel.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class JuspayBrowserFragment extends Fragment {
    private JuspayWebView webView;
    private JuspayWebviewCallback webviewCallback;
    private JuspayBackButtonCallback backButtonCallback;

    public interface JuspayWebviewCallback {
        void webviewReady();
    }

    public interface JuspayBackButtonCallback {
        void transactionCancelled(JSONObject sessionInfo);
    }

    public static void openJuspayConnection(Context context) {
    }

    public void setupJuspayWebviewCallbackInterface(JuspayWebviewCallback callback) { webviewCallback = callback; }

    public void setupJuspayBackButtonCallbackInterface(JuspayBackButtonCallback callback) { backButtonCallback = callback; }

    public JuspayWebView getWebView() { return webView; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new JuspayWebView(getContext());
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (webviewCallback != null) webviewCallback.webviewReady();
    }

    /** Goes back in the page history if it can, otherwise reports the transaction as cancelled. */
    public void juspayBackPressedHandler(boolean goBackIfPossible) {
        if (goBackIfPossible && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        JSONObject sessionInfo = new JSONObject();
        Bundle args = getArguments();
        if (args != null) for (String key : args.keySet()) {
            try {
                sessionInfo.put(key, args.get(key));
            } catch (JSONException ignored) {
            }
        }
        if (backButtonCallback != null) backButtonCallback.transactionCancelled(sessionInfo);
    }
}
