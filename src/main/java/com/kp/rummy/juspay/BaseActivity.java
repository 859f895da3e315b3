/*
 * Hosts a Juspay browser fragment for a deposit payment and turns what the loaded pages report
 * into an activity result. getJuspayArgumentBundle reads the launching intent's extras into
 * fields, splits the deposit URL into an address and a post body, and builds the fragment's
 * arguments. setupCallbacks registers the ready and back-button callbacks, and the ready callback
 * installs CustomWebViewClient and CustomWebChromeClient, which send page events back to
 * onPageFinished, shouldOverrideUrlLoading and handlePaymentResponse. A payment outcome is tracked
 * and returned through exit with result code 66 or 77, using the fields that
 * getJuspayArgumentBundle filled in.
 */
package com.kp.rummy.juspay;

import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;

import in.juspay.godel.analytics.GodelTracker;
import in.juspay.godel.ui.JuspayBrowserFragment;
import in.juspay.godel.ui.JuspayWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends com.kp.rummy.activity.BaseActivity {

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
    String mTitle, mUrl, mPaymentType;

    /**
     * Holds the string form of a random double in [0, 10000), fixed for each activity instance;
     * for example, 0.1234 becomes "1234.0". The same id goes to the fragment's arguments and to
     * every GodelTracker status call, so each reported status refers to the transaction that was
     * started.
     */
    final String transactionId = String.valueOf(Math.random() * 10000);


    /**
     * Runs when the fragment's web view exists. It reads the fragment from the private field, so
     * setupCallbacks must store that field before the fragment reports it is ready.
     */
    JuspayBrowserFragment.JuspayWebviewCallback juspayWebviewCallback = new JuspayBrowserFragment.JuspayWebviewCallback() {
        @Override
        public void webviewReady() {
            JuspayWebView webView = juspayBrowserFragment.getWebView();
            initWebView(webView, juspayBrowserFragment);
        }
    };

    /**
     * A cancelled transaction clears the shared background flag and finishes without setResult, so
     * the caller receives Android's default RESULT_CANCELED.
     */
    JuspayBrowserFragment.JuspayBackButtonCallback backButtonCallback = new JuspayBrowserFragment.JuspayBackButtonCallback() {
        @Override
        public void transactionCancelled(JSONObject sessionParams) {
            Utils.isJusPayBackground = false;
            finish();
        }
    };

    private JuspayBrowserFragment juspayBrowserFragment;

    /**
     * Stores the fragment before registering the callbacks, because webviewReady reads it back
     * through this field.
     */
    public void setupCallbacks(JuspayBrowserFragment juspayBrowserFragment) {
        this.juspayBrowserFragment = juspayBrowserFragment;
        this.juspayBrowserFragment.setupJuspayWebviewCallbackInterface(juspayWebviewCallback);
        this.juspayBrowserFragment.setupJuspayBackButtonCallbackInterface(backButtonCallback);
    }

    private String mPaymentTypeId,mPaymentSubTypeId,mPaymentTypeCode;


    /**
     * Fills the payment fields that handlePaymentResponse and shouldOverrideUrlLoading later put
     * into result intents. It then builds the arguments the Juspay fragment reads when it starts.
     */
    protected Bundle getJuspayArgumentBundle() {
        final Bundle bundle = getIntent().getExtras();

        mUrl = bundle.getString("url_key");
        mPaymentType = bundle.getString("payment_type");
        mPaymentTypeId = bundle.getString("WEBVIEW_PAYMENT_TYPE_ID");
        mPaymentSubTypeId = bundle.getString("WEBVIEW_PAYMENT_SUB_TYPE_ID");
        mPaymentTypeCode = bundle.getString("WEBVIEW_PAYMENT_TYPE_CODE");
        mAmount = bundle.getInt("deposit_amount");
        mTitle = "Deposit Request";

        // Splits at the literal '?'; for example, "host/pay?amt=500&id=7" gives the address
        // "host/pay" and the post data "amt=500&id=7".
        String[] parts = mUrl.split("\\?"); // escape ?
        PAYMENT_URL = parts[0];
        PAYMENT_POST_DATA = parts[1];

        // Customer id, email and phone come from the login response cached for the app context.
        final LoginResponse loginResponse =  KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());


        Bundle bundle2 = new Bundle();
        bundle2.putString("url", PAYMENT_URL);
        bundle2.putString("postData", PAYMENT_POST_DATA);
        bundle2.putString("merchantId", "YOUR_MERCHANT_ID");
        bundle2.putString("clientId", "YOUR_CLIENT_ID");
        bundle2.putString("transactionId", transactionId);
        // displayNote and remarks use the same text; for example, an amount of 500 via CARD gives
        // "Deposit Request of Rs.500 via CARD".
        bundle2.putString("displayNote", mTitle + " of Rs." + mAmount + " via " + mPaymentType);
        bundle2.putString("remarks", mTitle + " of Rs." + mAmount + " via " + mPaymentType);
        bundle2.putString("amount", String.valueOf(mAmount));
        // Concatenating with "" turns the player id into a string whatever its type.
        bundle2.putString("customerId", "" + loginResponse.getPlayerLoginInfo().getPlayerId());
        bundle2.putString("customerEmail", loginResponse.getPlayerLoginInfo().getEmailId());
        bundle2.putString("customerPhoneNumber", loginResponse.getPlayerLoginInfo().getMobileNo());

        return bundle2;
    }

    protected void onNetworkAvailable(boolean connected) {

    }

    /**
     * JusPayFragment calls this before it commits the fragment, so the arguments are in place when
     * the fragment starts.
     */
    protected void setJuspayArgumentBundle(JuspayBrowserFragment juspayBrowserFragment) {
        juspayBrowserFragment.setArguments(getJuspayArgumentBundle());
    }

    /**
     * Enables DOM storage and plugins, then replaces the view's clients with the custom ones, so
     * page loads, URL changes and JS alerts reach this activity's handlers.
     */
    void initWebView(JuspayWebView juspayWebView, JuspayBrowserFragment juspayBrowserFragment) {
        WebSettings settings = juspayWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        juspayWebView.setWebViewClient(new CustomWebViewClient(juspayWebView, juspayBrowserFragment, this));
        juspayWebView.setWebChromeClient(new CustomWebChromeClient(juspayBrowserFragment, this));
    }

    /**
     * Receives every JS alert, but only a message containing responseMsg counts as a payment
     * result. Its responseMsg value is compared case-insensitively with "success":
     * {"responseMsg":"SUCCESS"} is tracked as success and {"responseMsg":"error"} as failure. If
     * the message is not valid JSON, the catch only prints it, and the result intent is still sent
     * with the raw text.
     */
    public void handlePaymentResponse(String url, String message, JsResult result) {
        Utils.log("JuspaySafeBrowser onJsAlert", url + " " + message);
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

            // Returns the raw alert text as StringMessage, together with every payment extra read
            // at launch, so the caller can interpret the outcome itself.
            Intent intent = new Intent();
            intent.putExtra("StringMessage", message);
            intent.putExtra("payment_type", mPaymentType);
            intent.putExtra("WEBVIEW_PAYMENT_TYPE_CODE", mPaymentTypeCode);
            intent.putExtra("deposit_amount", mAmount);
            intent.putExtra("WEBVIEW_PAYMENT_TYPE_ID", mPaymentTypeId);
            intent.putExtra("WEBVIEW_PAYMENT_SUB_TYPE_ID", mPaymentSubTypeId);
            exit(66, intent);
            // Confirming dismisses the alert dialog so the page's script is not left blocked on
            // it.
            result.confirm();
        }
    }

    public void onPageFinished(WebView view, String url) {
        Utils.log("JuspaySafeBrowser onPageFinished", url + " ");
        // CustomWebChromeClient passes the resulting alert on to handlePaymentResponse.
        if (url.contains("depositResponse")) {
            // Hand the response JSON on the page back through a JS alert
            view.loadUrl("javascript:(function() { " +
                    "alert(document.getElementById('responseJson').value); " +
                    "})()");
        }
    }

    /**
     * Checks the URL in this order. A mailto link opens an email intent and reloads the page. A
     * URL on the payment return host that is not the deposit response is treated as an error and
     * exits with 66. Otherwise, for a prepaid wallet deposit, a URL containing failure or success
     * exits with 77. Failure is tested first, so a URL containing both words counts as failed.
     * Returns true only for the first two cases.
     */
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        Utils.log("JuspaySafeBrowser shouldOverrideUrlLoading", url + " ");
        if (url.startsWith(TAG_MAIL_TO)) {
            MailTo mailTo = MailTo.parse(url);
            Intent intent = Utils.emailIntent(this, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
            startActivity(intent);
            view.reload();
            return true;
        } else if (url.contains("www.payment-return.example") && !url.contains("depositResponse")) {

            Intent intent = new Intent();
            // Builds a synthetic {"responseMsg":"error"} message, giving the caller the same JSON
            // shape that an alert-based result has.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(TAG_RESPONSE_MESSAGE, "error");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            intent.putExtra("StringMessage", jsonObject.toString());

            GodelTracker.getInstance().trackPaymentStatus(transactionId, GodelTracker.FAILURE);
            intent.putExtra("payment_type", mPaymentType);
            intent.putExtra("WEBVIEW_PAYMENT_TYPE_CODE", mPaymentTypeCode);
            intent.putExtra("deposit_amount", mAmount);
            exit(66, intent);
            return true;
        }

        // Prepaid wallet deposits are recognised from the launch URL, not from the URL being
        // loaded.
        if (mUrl != null && mUrl.contains(PREPAID_WALLET)) {
            final Intent prepaidIntent = new Intent();
            if (url.contains(TAG_FAILURE)) {
                prepaidIntent.putExtra("StringMessage", TAG_TRANSACTION_FAILED);
                GodelTracker.getInstance().trackPaymentStatus(transactionId, GodelTracker.FAILURE);
            } else if (url.contains(TAG_SUCCESS)) {
                prepaidIntent.putExtra("StringMessage", TAG_TRANSACTION_SUCCESSFUL);
                GodelTracker.getInstance().trackPaymentStatus(transactionId, GodelTracker.SUCCESS);
            }

            // Exits only when one of the two words matched; a wallet URL with neither keeps
            // loading normally.
            if (prepaidIntent.hasExtra("StringMessage")) {
                exit(77, prepaidIntent);
            }
        }
        return false;
    }


    /**
     * Every payment outcome in this class ends here, setting the result before clearing the shared
     * background flag and finishing.
     */
    void exit(int resultCode, Intent data) {
        setResult(resultCode, data);
        Utils.isJusPayBackground = false;
        finish();
    }

    @Override
    public void onClick(View v) {

    }
}
