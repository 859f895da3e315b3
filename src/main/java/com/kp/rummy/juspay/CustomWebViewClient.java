/*
 * Keeps the Juspay web view client's handling of page loads and URL changes, and also passes each
 * finished page and each non-empty URL to the activity's handlers.
 */
package com.kp.rummy.juspay;

import android.text.TextUtils;
import android.webkit.WebView;

import in.juspay.godel.browser.JuspayWebViewClient;
import in.juspay.godel.ui.JuspayBrowserFragment;

public class CustomWebViewClient extends JuspayWebViewClient {
    private final BaseActivity activity;

    public CustomWebViewClient(WebView view, JuspayBrowserFragment juspayBrowserFragment, BaseActivity act) {
        super(view, juspayBrowserFragment);
        activity = act;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The superclass runs first, so the activity sees the page after Juspay's own handling.
        super.onPageFinished(view, url);
        activity.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url))
        {activity.shouldOverrideUrlLoading(view, url);}


        // The value returned to the web view comes from the superclass.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
