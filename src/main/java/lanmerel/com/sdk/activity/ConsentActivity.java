/*
 * Shows the consent screen for one gateway transaction and lets the user accept or deny it.
 * onCreate reads the transaction id and request type from the launching intent, sets the layout,
 * binds the views, and then hands the agreement URL and the consent text view to a ConsentRequest,
 * which fills in the text. It then asks for the phone-state permission. The accept and deny
 * buttons each check connectivity, show the progress overlay and pass a URL to that same
 * ConsentRequest. Each URL is built from the same base string and transaction id. A result
 * returned under request code 2 is copied into this activity's own result, and the activity
 * finishes.
 */
package lanmerel.com.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lanmerel.com.sdk.R;
import lanmerel.com.sdk.models.ConsentRequest;
import lanmerel.com.sdk.service.InternetService;
import lanmerel.com.sdk.utils.LoadingUtil;

public class ConsentActivity extends AppCompatActivity {

    private String consentUrl;
    private String requestOtpUrl;
    private String denyConsentUrl;
    private Button acceptConsent;
    private Button denyConsent;
    TextView consentText;
    TextView agencyName;
    View progressOverlay;
    /**
     * A single ConsentRequest is shared by onCreate and both button handlers, so it must exist
     * before any of them run.
     */
    ConsentRequest otpRequest;
    private String gatewayID;
    private String mRequestType;
    /**
     * This request code is passed to requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 4;
    /**
     * This is the only permission checkPermissions checks. Reading the device id in
     * SubmitOtpActivity needs it.
     */
    String permissions = Manifest.permission.READ_PHONE_STATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otpRequest = new ConsentRequest();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            gatewayID = extras.getString("gateway_transaction_id");
            mRequestType = extras.getString("key_request_type");
        }
        // The layout must be set before initialiseUiComponents, because findViewById looks up
        // views in it.
        setContentView(R.layout.activity_sdk_consent);
        // For example, transaction id abc gives the base URL followed by abc/agreement. Without
        // extras, gatewayID stays null and Java string concatenation writes null in its place.
        consentUrl = getString(R.string.api_base_url) + gatewayID + "/agreement";
        initialiseUiComponents();
        // consentText is only bound inside initialiseUiComponents, so this call has to stay after
        // it.
        otpRequest.requestConsent(consentUrl, ConsentActivity.this, mRequestType, consentText);
        checkPermissions();
    }

    /**
     * Initialisation of UI components
     */
    private void initialiseUiComponents() {
        consentText = findViewById(R.id.tvConsentDetails);
        progressOverlay = findViewById(R.id.sdk_loading_activity);
        acceptConsent = findViewById(R.id.btnAcceptConsent);
        denyConsent = findViewById(R.id.btnDenyConsent);
        acceptConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!InternetService.isNetworkStatusAvialable(ConsentActivity.this)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.sdk_internet_connection), Toast.LENGTH_SHORT).show();
                } else {
                    LoadingUtil.animateView(progressOverlay, View.VISIBLE, 1, 200);
                    // The URL is rebuilt on each tap from the current gatewayID and ends in /otp.
                    requestOtpUrl = getString(R.string.api_base_url) + gatewayID + "/otp";
                    otpRequest.requestOtp(requestOtpUrl, ConsentActivity.this,mRequestType, progressOverlay,gatewayID);
                }
            }
        });
        denyConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!InternetService.isNetworkStatusAvialable(ConsentActivity.this)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.sdk_internet_connection), Toast.LENGTH_SHORT).show();
                } else {
                    LoadingUtil.animateView(progressOverlay, View.VISIBLE, 1, 200);
                    denyConsentUrl = getString(R.string.api_base_url) + gatewayID + "/status/10";
                    otpRequest.denyConsent(denyConsentUrl, ConsentActivity.this,mRequestType, progressOverlay);
                }
            }
        });
    }

    /**
     * Collects every listed permission not yet granted and requests them in one call. It returns
     * true only when nothing is missing. onCreate ignores the returned value and continues either
     * way.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        // for reading phone state
        for (String p : new String[]{permissions}) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Android delivers empty result arrays when the permission request is interrupted,
                // so the first entry is read only when one exists.
                if (grantResults.length > 0) {
                    int phoneState = grantResults[0];
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 equals Activity.RESULT_FIRST_USER. Both branches forward the
        // ActivityResult and key_request_type extras unchanged and then finish; they differ only
        // in the result code passed on. These are the same extras and codes that SubmitOtpActivity
        // sets in onSuccess and onError.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("ActivityResult");
            mRequestType = data.getStringExtra("key_request_type");
            Intent intent = new Intent();
            intent.putExtra("ActivityResult", result);
            intent.putExtra("key_request_type",mRequestType);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
        if(requestCode == 2 && resultCode == 1){
            String result = data.getStringExtra("ActivityResult");
            mRequestType = data.getStringExtra("key_request_type");
            Intent intent = new Intent();
            intent.putExtra("ActivityResult", result);
            intent.putExtra("key_request_type",mRequestType);
            setResult(1, intent);
            finish();

        }
    }
}
