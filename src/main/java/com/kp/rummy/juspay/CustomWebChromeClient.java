/*
 * Forwards every JavaScript alert from the Juspay web view to the activity's handlePaymentResponse
 * before the Juspay superclass handles it, so payment results posted as alerts reach the activity.
 */
package com.kp.rummy.juspay;

import android.webkit.JsResult;
import android.webkit.WebView;

import in.juspay.godel.browser.JuspayWebChromeClient;
import in.juspay.godel.ui.JuspayBrowserFragment;

public class CustomWebChromeClient extends JuspayWebChromeClient {
    private final BaseActivity activity;

    public CustomWebChromeClient(JuspayBrowserFragment juspayBrowserFragment, BaseActivity activ) {
        super(juspayBrowserFragment);
        activity = activ;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        activity.handlePaymentResponse(url, message, result);

        return super.onJsAlert(view, url, message, result);
    }
}
