/*
 * Hosts a payment web page inside a Juspay browser fragment and returns the page's outcome to the
 * calling activity as a result intent. onCreate attaches a new fragment or restores the saved one.
 * The web view is obtained only when the fragment's webviewReady callback fires; it is then
 * configured, given the AddCashCallbacks bridge and pointed at a URL built from the stored player
 * token and the amount and bonus extras. The page drives the rest through handleEvents, which
 * finishes with a status, records a tracking event or reloads. Navigating to the bare site root
 * finishes with "playrummy" or "cancel", depending on whether a success event arrived first.
 */
package com.kp.rummy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.kp.rummy.R;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.manager.TrackingManager;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.Url;
import com.kp.rummy.utility.Utils;

import in.juspay.godel.ui.JuspayBrowserFragment;
import in.juspay.godel.ui.JuspayWebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCashWebViewActivity extends BaseActivity {

    /**
     * Null until webviewReady runs, which is why onBackPressed checks it before use.
     */
    private JuspayWebView mWebView;
    private View mProgressBar;
    /**
     * Site root without a trailing slash; prepareURL builds on it and shouldOverrideUrlLoading
     * compares against it with "/" appended.
     */
    private String preURL;
    private JuspayBrowserFragment juspayBrowserFragment;

    /**
     * Set only by a "success" event from the page and read by finishWebView to choose the result
     * status.
     */
    private boolean isAddCashSuccess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_juspay_webview);

        preURL = Url.scheme + "www.cardgame.example";
        initializeView();
        setUpJuspayWebView(savedInstanceState);
    }

    private void initializeView() {
        // Sized to fill its parent; shown when a page starts loading and hidden once a page
        // becomes visible.
        mProgressBar = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mProgressBar.setLayoutParams(params);
    }

    private void setUpJuspayWebView(Bundle savedInstanceState)
    {
        //To handle the case when the activity is re-created.
        if(savedInstanceState != null)
        {
            // On re-creation the fragment manager has already restored the fragment, so it is
            // looked up by the key written in onSaveInstanceState instead of a second one being
            // added.
            Fragment fragment = getSupportFragmentManager().getFragment(savedInstanceState, "juspayBrowserFragment");
            juspayBrowserFragment = (JuspayBrowserFragment) fragment;
        }
        else
        {
            //In case of onCreate
            juspayBrowserFragment = new JuspayBrowserFragment();
            // First creation: a fresh fragment is added into the container.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, juspayBrowserFragment);
            fragmentTransaction.commit();
        }

        // Runs in both branches so the fragment reports to this activity instance's callback
        // fields.
        setupCallbacks();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that setUpJuspayWebView looks up on re-creation.
        getSupportFragmentManager().putFragment(outState, "juspayBrowserFragment", juspayBrowserFragment);
    }

    //Callback setup for initWebview
    public void setupCallbacks() {
        juspayBrowserFragment.setupJuspayWebviewCallbackInterface(juspayWebviewCallback);
        juspayBrowserFragment.setupJuspayBackButtonCallbackInterface(backButtonCallback);
    }

    @Override
    protected void onNetworkAvailable(boolean isNetworkAvailable) {

    }

    /**
     * Attached in initWebView; it ties page loading to the progress bar and watches for navigation
     * back to the site root.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressBar();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error only shows a network toast; nothing here retries the page.
            Utils.showToast(AddCashWebViewActivity.this, getString(R.string.network_error));
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);

            hideProgressBar();
            // Each page that commits starts with a fresh window, so
            // window.appWebCommunication.handleEvents is reassigned every time to forward the
            // status to the bridge registered in initWebView.
            mWebView.loadUrl("javascript: window.appWebCommunication.handleEvents = function(responseStatus) { AddCashCallbacks.handleEvents(responseStatus) };");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equalsIgnoreCase(preURL + "/")) {
                finishWebView();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    };

    private void initWebView() {

        // JavaScript and DOM storage are enabled so the page script and the injected bridge call
        // can run.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());

        // The name must match the AddCashCallbacks object called by the script injected in
        // onPageCommitVisible.
        mWebView.addJavascriptInterface(new AddCashCallbacks(), "AddCashCallbacks");
        mWebView.loadUrl(prepareURL());
    }


    private String prepareURL() {
        // The location is stored as JSON under "address"; Gson returns null for a null string, so
        // the block below is skipped when nothing is saved.
        String address = PreferenceManager.getDefaultSharedPreferences(this).getString("address", null);
        Gson gson = new Gson();
        Address addressObj = gson.fromJson(address, Address.class);
        if (addressObj != null) {
            String countryName = addressObj.getCountryName();
            String countryCode = addressObj.getCountryCode();
            String state = addressObj.getAdminArea();
            String locality = addressObj.getLocality();
            String pincode = addressObj.getPostalCode();
        }

        Intent activityIntent = getIntent();
        String amount = activityIntent.getStringExtra("KEY_ADD_CASH_WEB_DEPOSIT_AMOUNT");
        String bonus = activityIntent.getStringExtra("KEY_ADD_CASH_WEB_DEPOSIT_BONUS");

        // Example: preURL + ADD_CASH_URL + token, followed by "&amount=500&bonus=50" when both
        // extras are non-empty; a missing or empty extra is left out.
        StringBuilder url = new StringBuilder();
        url.append(preURL);
        url.append(KhelConstants.ADD_CASH_URL);
        url.append(Utils.getSharedPrefString(this, "PLAYER_TOKEN"));

        if (!TextUtils.isEmpty(amount)) {
            url.append("&amount=");
            url.append(amount);
        }
        if (!TextUtils.isEmpty(bonus)) {
            url.append("&bonus=");
            url.append(bonus);
        }
        return url.toString();
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Add Cash JavaScript Interface
     */
    private class AddCashCallbacks {
        /**
         * Parses a JSON string such as {"status":"cancel"} and matches the status
         * case-insensitively. Cases that return keep the activity open; the others, and any
         * unknown status, fall through to setResult and finish. It runs on a WebView background
         * thread, not the UI thread.
         */
        @JavascriptInterface
        public void handleEvents(String responseStatus) {
            JSONObject jsonObject;
            String status = "";
            try {
                jsonObject = new JSONObject(responseStatus);
                status = jsonObject.optString("status");
                Intent intent = new Intent();
                switch (status.toLowerCase()) {
                    case "cancel":
                        intent.putExtra("KEY_ADD_CASH_WEB_STATUS", "cancel");
                        break;
                    case "success":
                        // Only records success; the activity stays open until navigation to the
                        // root triggers finishWebView.
                        isAddCashSuccess = true;
                        return;
                    case "close":
                        // Finishes with an intent that carries no status extra.
                        break;

                    case "addcash":
                        // reload touches the web view, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressBar();
                                mWebView.reload();
                            }
                        });
                        return;

                    case "playrummy":
                        intent.putExtra("KEY_ADD_CASH_WEB_STATUS", "playrummy");
                        break;

                    case "updateprofile":
                        intent.putExtra("KEY_ADD_CASH_WEB_STATUS", "updateprofile");
                        String amount = jsonObject.optString("amount");
                        String bonus = jsonObject.optString("bonus");

                        intent.putExtra("KEY_ADD_CASH_WEB_DEPOSIT_AMOUNT", amount);
                        intent.putExtra("KEY_ADD_CASH_WEB_DEPOSIT_BONUS", bonus);
                        break;

                    case "deposit_recordevent":
                        String eventName = jsonObject.optString("eventName");
                        Gson gson = new Gson();
                        // eventValue arrives as a nested JSON string; getString throws
                        // JSONException when it is absent, and the catch below then logs without
                        // finishing.
                        HashMap eventValue = gson.fromJson(jsonObject.getString("eventValue"), HashMap.class);
                        TrackingManager.getInstance().sendEvent(eventName, eventValue);
                        return;
                }

                // Reached for cancel, close, playrummy, updateprofile and any unrecognised status.
                setResult(KhelConstants.RESULT_CODE_ADD_CASH_WEB_VIEW, intent);
                finish();

            } catch (JSONException e) {
                // Malformed JSON leaves the activity open with no result set.
                e.printStackTrace();
                CrashlyticsLogger.logException(e);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Before the fragment reports its web view as ready there is no page to hand back to.
        if (mWebView == null) {
            super.onBackPressed();
            return;
        }
        // From API 19, evaluateJavascript hands back the function's result; older versions can
        // only fire the script and cannot see whether the page handled back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript:mobileBack();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // evaluateJavascript delivers the string "null" when the script returns
                    // nothing.
                    if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) {
                        // The page did not handle the back action, so reload the add cash page.
                        mWebView.loadUrl(prepareURL());
                    }
                }
            });
        } else {
            mWebView.loadUrl("javascript:mobileBack();");
        }
    }

    @Override
    public void onClick(View v) {

    }

    //Callback for initWebview
    JuspayBrowserFragment.JuspayWebviewCallback juspayWebviewCallback = new JuspayBrowserFragment.JuspayWebviewCallback()
    {
        @Override
        public void webviewReady() {

            // The first point where the web view exists; initWebView depends on this assignment.
            mWebView = juspayBrowserFragment.getWebView();
            initWebView();
        }
    };

    //Callback for handling the transactionCancelled event
    JuspayBrowserFragment.JuspayBackButtonCallback backButtonCallback = new JuspayBrowserFragment.JuspayBackButtonCallback()
    {
        @Override
        public void transactionCancelled(JSONObject data) {
            // Clears the shared Utils flag before closing; no result is set, so the caller
            // receives RESULT_CANCELED.
            Utils.isJusPayBackground = false;
            AddCashWebViewActivity.this.finish();
        }
    };

    /**
     * Invoked when the page navigates to the site root.
     */
    private void finishWebView() {
        Intent intent = new Intent();
        if (isAddCashSuccess) {
            intent.putExtra("KEY_ADD_CASH_WEB_STATUS", "playrummy");
        } else {
            intent.putExtra("KEY_ADD_CASH_WEB_STATUS", "cancel");
        }
        setResult(KhelConstants.RESULT_CODE_ADD_CASH_WEB_VIEW, intent);
        finish();
    }
}
