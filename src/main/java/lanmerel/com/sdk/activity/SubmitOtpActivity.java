/*
 * Collects the OTP the user typed, submits it for one gateway transaction and returns the server's
 * reply to the caller. onCreate reads the transaction id, request type and OTP message from the
 * intent, binds the views, builds the otp URL and reads the device id. Submitting validates the
 * code, fills an AadhaarRequest and sends it through a ServiceRequest as either an ekyc or an auth
 * request, depending on the request type. As the ResponseManager, this activity receives the reply
 * in onSuccess or onError. Both callbacks hide the overlay, put the reply and request type into
 * the result intent and finish.
 */
package lanmerel.com.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lanmerel.com.sdk.R;
import lanmerel.com.sdk.models.AadhaarRequest;
import lanmerel.com.sdk.models.ConsentRequest;
import lanmerel.com.sdk.models.ResponseManager;
import lanmerel.com.sdk.models.ServiceRequest;
import lanmerel.com.sdk.service.InternetService;
import lanmerel.com.sdk.utils.EnumRequestType;
import lanmerel.com.sdk.utils.LoadingUtil;
import lanmerel.com.sdk.utils.StringUtils;

public class SubmitOtpActivity extends AppCompatActivity implements ResponseManager {

    private EditText etOtp;
    private Button btnSubmitOtp;
    private TextView tvIncorrectOtp,tvOtpMessage,tvResendOtp;
    private AadhaarRequest aadhaarRequestData;
    ServiceRequest serviceManager;
    View progressOverlay;
    /**
     * This ConsentRequest is used only for resending the OTP.
     */
    ConsentRequest sendOtpRequest;
    private String otpResponse;
    private String mRequestType;
    private String imei;
    private String gatewayID;
    /**
     * The same URL is used both for resending and for submitting the OTP. It is set in onCreate
     * after the views are bound.
     */
    private String REQUESTURL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_otp);
        Bundle extras = getIntent().getExtras();
        aadhaarRequestData = new AadhaarRequest();
        sendOtpRequest = new ConsentRequest();
        if (extras != null) {
            gatewayID = extras.getString("gateway_transaction_id");
            mRequestType = extras.getString("key_request_type");
            otpResponse = extras.getString("otp_response");
        }
        initSdkView();
        // For transaction id abc, this is the base URL followed by abc/otp.
        REQUESTURL=getString(R.string.api_base_url) + gatewayID + "/otp";
        //Getting device id from Telephony manager
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId throws SecurityException when READ_PHONE_STATE has not been granted.
        // ConsentActivity requests that permission. If it is missing, imei is null and is passed
        // on as the device code.
        try {
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            imei = null;
        }
    }

    /**
     * Initializing view in the same class
     */
    public void initSdkView(){
        etOtp = findViewById(R.id.etEnterOTP);
        progressOverlay = findViewById(R.id.sdk_loading_activity);
        btnSubmitOtp = findViewById(R.id.btnOtpSubmit);
        tvIncorrectOtp = findViewById(R.id.tvIncorrectOtp);
        tvOtpMessage = findViewById(R.id.tvOtpMessage);
        tvResendOtp = findViewById(R.id.tvResendOtp);
        // Shows the message passed in as otp_response. A null value leaves the view empty.
        tvOtpMessage.setText(otpResponse);

        tvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old messages are cleared before resending, so that only the outcome of the new
                // request shows.
                tvOtpMessage.setText(null);
                tvIncorrectOtp.setText(null);
                if(!InternetService.isNetworkStatusAvialable(SubmitOtpActivity.this)){
                    Toast.makeText(getApplicationContext(), getString(R.string.sdk_internet_connection), Toast.LENGTH_SHORT).show();
                }else {
                    LoadingUtil.animateView(progressOverlay, View.VISIBLE, 1, 200);
                    sendOtpRequest.requestOtp(REQUESTURL, SubmitOtpActivity.this, mRequestType, progressOverlay, gatewayID);
                }
            }
        });

        btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvIncorrectOtp.setText(null);
                String otpString = etOtp.getText().toString();
                // Rejects empty input or fewer than six characters. For example, 12345 shows the
                // error, while 123456 or anything longer goes on. Nothing here checks that the
                // input is digits only.
                if(!StringUtils.isNotNullOrEmpty(otpString) || otpString.length() < 6) {
                   tvIncorrectOtp.setText(getString(R.string.sdk_otp_error));
                }else {
                    tvIncorrectOtp.setText(null);
                    // Validation runs first, so a bad code shows its error even when the device is
                    // offline.
                    if(!InternetService.isNetworkStatusAvialable(SubmitOtpActivity.this)){
                        Toast.makeText(getApplicationContext(), getString(R.string.sdk_internet_connection), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LoadingUtil.animateView(progressOverlay,View.VISIBLE, 1, 200);
                    aadhaarRequestData.setOtp(otpString);
                    // The same AadhaarRequest is reused across taps, so each submission overwrites
                    // these four fields.
                    aadhaarRequestData.setUniqueDeviceCode(imei);
                    aadhaarRequestData.setResidentConsent("Y");
                    aadhaarRequestData.setBiometricDeviceModel("NA");
                    // A new ServiceRequest is built for each submission around the shared request
                    // data.
                    serviceManager = new ServiceRequest(aadhaarRequestData);
                    try {
                        // The comparison ignores case. Any request type other than the OTP_EKYC
                        // service name goes to authRequest.
                        if (mRequestType.equalsIgnoreCase(EnumRequestType.OTP_EKYC.getServiceName())) {
                            serviceManager.ekycRequest(SubmitOtpActivity.this,SubmitOtpActivity.this,REQUESTURL);
                        }
                        else {
                            serviceManager.authRequest(SubmitOtpActivity.this,SubmitOtpActivity.this,REQUESTURL);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Returns Activity.RESULT_OK. ConsentActivity forwards this result when it arrives under
     * request code 2.
     */
    @Override
    public void onSuccess(String response) {
        LoadingUtil.animateView(progressOverlay,View.GONE, 0, 200);
        Intent intent = new Intent();
        intent.putExtra("ActivityResult", response);
        intent.putExtra("key_request_type",mRequestType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Result code 1 tells the caller that an error occurred. The error text travels in the same
     * ActivityResult extra that a success uses.
     */
    @Override
    public void onError(String errorResponse) {
        LoadingUtil.animateView(progressOverlay,View.GONE, 0, 200);
        Intent intent = new Intent();
        intent.putExtra("ActivityResult", errorResponse);
        intent.putExtra("key_request_type",mRequestType);
        setResult(1, intent);
        finish();
    }
}
