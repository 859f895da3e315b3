/*
 * Builds the dialog's views in code: a title TextView stacked above a full-size WebView. The title
 * and address come from the arguments bundle that newInstance fills. onResume then stretches the
 * dialog window to the full screen.
 */
package com.kp.rummy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.Url;

/**
 * Dialog showing a web page under a title. An address without a scheme gets "https://".
 */
public class WebViewFragment extends AbstractKhelDialogFragment {

    /**
     * The only place the arguments are set; onCreateView calls getArguments() without a null
     * check, so a fragment created any other way fails there.
     */
    public static WebViewFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString(KhelConstants.WEBVIEW_TITLE, title);
        args.putString(KhelConstants.WEBVIEW_URL_KEY, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getActivity();
        String url = getArguments().getString(KhelConstants.WEBVIEW_URL_KEY);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(getArguments().getString(KhelConstants.WEBVIEW_TITLE));
        root.addView(title);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Installing a plain WebViewClient makes links open inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (url != null) webView.loadUrl(url.contains("://") ? url : Url.scheme + url);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog() is null when the fragment is shown as an ordinary fragment rather than as a
        // dialog, and the window is checked too, so resizing is skipped in those cases.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
