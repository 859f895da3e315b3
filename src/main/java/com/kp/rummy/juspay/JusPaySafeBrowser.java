/*
 * Opens a deposit payment in the Juspay safe browser and returns its outcome as an activity
 * result. onCreate opens the Juspay connection, reads the deposit extras and calls afterViews.
 * afterViews splits the URL, registers the end-URL patterns, fills BrowserParams from the extras
 * and the cached login, and starts the browser with callBack. callBack configures the web view
 * when it is ready: an alert carrying the response JSON returns result code 66, a prepaid wallet
 * end URL returns 77, and an abort is tracked as cancelled. exit closes the safe browser, sets the
 * result and finishes.
 */
package com.kp.rummy.juspay;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.MailTo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.fragment.GenericTransactionDialog_;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;

import in.juspay.godel.analytics.GodelTracker;
import in.juspay.godel.ui.JuspayBrowserFragment;
import in.juspay.juspaysafe.BrowserCallback;
import in.juspay.juspaysafe.BrowserParams;
import in.juspay.juspaysafe.JuspaySafeBrowser;

import org.json.JSONObject;

import java.util.UUID;

public class JusPaySafeBrowser extends FragmentActivity {

    int mAmount;
    String PAYMENT_URL;
    String PAYMENT_POST_DATA;

    String TAG_RESPONSE_MESSAGE = "responseMsg";
    String TAG_FAILURE = "failure";
    String TAG_TRANSACTION_FAILED = "Transaction Failed";
    String TAG_SUCCESS = "success";
    String TAG_TRANSACTION_SUCCESSFUL = "Transaction was Successful";
    String PREPAID_WALLET = "PREPAID_WALLET";
    String TAG_MAIL_TO = "mailto:";
    String mTitle;
    GenericTransactionDialog_ frag;
    GenericTransactionDialog_ exitFrag;
    FragmentActivity mContext;
    String mUrl, mPaymentType, mPaymentTypeCode;
    /**
     * "JUS_" followed by a random 36-character UUID, fixed for each instance. The same id is set
     * on BrowserParams and used for every tracked status.
     */
    final String transactionId = "JUS_" + UUID.randomUUID().toString();

    /**
     * Relies on mUrl, mTitle, mAmount and mPaymentType having been set in onCreate before this
     * call.
     */
    public void afterViews() {
        // Splits at the literal '?'; for example, "host/pay?amt=500" gives the address "host/pay"
        // and the post data "amt=500".
        String[] parts = mUrl.split("\\?"); // escape ?
        PAYMENT_URL = parts[0];
        PAYMENT_POST_DATA = parts[1];
        final LoginResponse loginResponse =  KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
        // Each pattern is a regular expression that matches any URL containing the word; for
        // example, "host/wallet/success?x=1" matches the second pattern. These patterns are
        // registered as the session's end URLs.
        JuspaySafeBrowser.setEndUrls(new String[]{".*" + TAG_FAILURE + ".*", ".*" + TAG_SUCCESS + ".*", ".*" + "depositResponse" + ".*"});

        BrowserParams params = new BrowserParams();
        params.setActionBarBackgroundColor(new ColorDrawable(getResources().getColor(R.color.lobby_background)));
        params.setClientId("YOUR_CLIENT_ID");
        params.setMerchantId("YOUR_MERCHANT_ID");
        params.setTransactionId(transactionId);
        params.setCustomerId("" + loginResponse.getPlayerLoginInfo().getPlayerId());
        params.setCustomerEmail(loginResponse.getPlayerLoginInfo().getEmailId());
        params.setCustomerPhoneNumber(loginResponse.getPlayerLoginInfo().getMobileNo());
        // For example, an amount of 500 via CARD gives the remarks "Deposit Request of Rs.500 via
        // CARD".
        params.setRemarks(mTitle + " of Rs." + mAmount + " via " + mPaymentType);
        params.setUrl(PAYMENT_URL);
        params.setPostData(PAYMENT_POST_DATA);

        // callBack is already set here because field initialisers run before onCreate calls
        // afterViews.
        JuspaySafeBrowser.start(this, params, callBack);

    }


    public BrowserCallback callBack = new BrowserCallback() {

        @Override
        public void onWebViewReady(WebView webView) {
            super.onWebViewReady(webView);
            Utils.log("JuspaySafeBrowser onWebViewReady: url ", webView.getUrl() + "");
            // JavaScript is enabled so the script injected in onPageFinished can raise its alert.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // The superclass result is ignored. Returning true after confirm marks the
                    // alert as handled, while returning false leaves any other alert to the
                    // WebView's default dialog.
                    super.onJsAlert(view, url, message, result);
                    Utils.log("JuspaySafeBrowser onJsAlert", url + " " + message);
                    // Only an alert containing responseMsg is a payment result.
                    // {"responseMsg":"Success"} is tracked as success, any other value as failure,
                    // and text that is not valid JSON is still returned raw.
                    if (message != null && message.contains(TAG_RESPONSE_MESSAGE)) {
                        try {
                            JSONObject stringMessage = new JSONObject(message);
                            if (stringMessage.getString(TAG_RESPONSE_MESSAGE).equalsIgnoreCase(TAG_SUCCESS)) {
                                GodelTracker.getInstance().trackPaymentStatus(transactionId, GodelTracker.SUCCESS);
                            } else {
                                GodelTracker.getInstance().trackPaymentStatus(transactionId, GodelTracker.FAILURE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("StringMessage", message);
                        intent.putExtra("payment_type", mPaymentType);
                        intent.putExtra("WEBVIEW_PAYMENT_TYPE_CODE", mPaymentTypeCode);
                        intent.putExtra("deposit_amount", mAmount);
                        exit(66, intent);
                        result.confirm();
                        return true;
                    }
                    return false;
                }
            });


            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    super.shouldOverrideUrlLoading(view, url);
                    // Only mailto links are intercepted; every other URL returns false so the web
                    // view loads it itself.
                    if (url.startsWith(TAG_MAIL_TO)) {
                        MailTo mailTo = MailTo.parse(url);
                        Intent intent = Utils.emailIntent(JusPaySafeBrowser.this, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                        startActivity(intent);
                        view.reload();
                        return true;
                    }
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Utils.log("JuspaySafeBrowser onPageFinished", url + "");
                    if (url.contains("depositResponse")) {
                        // Hand the response JSON on the page back through a JS alert
                        view.loadUrl("javascript:(function() { " +
                                "alert(document.getElementById('responseJson').value); " +
                                "})()");
                    }
                }
            });

        }

        public void onPageStarted(WebView view, String url) {
            super.onPageStarted(view, url);

        }

        @Override
        public void endUrlReached(WebView webView, JSONObject sessionInfo) {
            try {
                Utils.log("JuspaySafeBrowser endUrlReached sessionInfo", sessionInfo.toString() + "");
                if (mUrl.contains(PREPAID_WALLET)) {
                    Intent intent = new Intent();
                    if (sessionInfo.getString("url").contains(TAG_FAILURE)) {
                        intent.putExtra("StringMessage", TAG_TRANSACTION_FAILED);
                        GodelTracker.getInstance().trackPaymentStatus(transactionId, GodelTracker.FAILURE);
                    } else if (sessionInfo.getString("url").contains(TAG_SUCCESS)) {
                        intent.putExtra("StringMessage", TAG_TRANSACTION_SUCCESSFUL);
                        GodelTracker.getInstance().trackPaymentStatus(transactionId, GodelTracker.SUCCESS);
                    }
                    exit(77, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTransactionAborted(JSONObject sessionInfo) {
            Utils.log("JuspaySafeBrowser endUrlReached onTransactionAborted", sessionInfo.toString() + "");
            GodelTracker.getInstance().trackPaymentStatus(transactionId, GodelTracker.CANCELLED);

            JuspaySafeBrowser.exit();
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The connection is opened first, with the application context, so it exists before
        // afterViews starts the browser.
        JuspayBrowserFragment.openJuspayConnection(getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_juspay_webview);

        final Bundle bundle = getIntent().getExtras();
        mUrl = bundle.getString("url_key");
        mPaymentType = bundle.getString("payment_type");
        mPaymentTypeCode = bundle.getString("WEBVIEW_PAYMENT_TYPE_CODE");
        mAmount = bundle.getInt("deposit_amount");
        mTitle = "Deposit Request";
        mContext = this;
        afterViews();
    }

    /**
     * Both result paths, 66 from alerts and 77 from end URLs, come through here. The safe browser
     * is closed before the result is set and the activity finishes.
     */
    void exit(int resultCode, Intent data) {
        JuspaySafeBrowser.exit();
        this.setResult(resultCode, data);
        Utils.isJusPayBackground = false;
        finish();
    }
}
