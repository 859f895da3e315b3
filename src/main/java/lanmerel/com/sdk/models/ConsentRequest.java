package lanmerel.com.sdk.models;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import lanmerel.com.sdk.activity.SubmitOtpActivity;
import lanmerel.com.sdk.utils.LoadingUtil;

/**
 * The consent steps of the gateway transaction. Errors end the activity with result code 1 and the
 * reply under "ActivityResult", as SubmitOtpActivity.onError does; a denied consent ends it with 4.
 */
public class ConsentRequest {

    /**
     * Shows the gateway's agreement text ("message" of the reply) in consentText.
     */
    public void requestConsent(String url, final Activity activity, final String requestType, final TextView consentText) {
        ServiceRequest.post(url, "{}", new ResponseManager() {
            @Override
            public void onSuccess(String response) {
                consentText.setText(message(response));
            }

            @Override
            public void onError(String errorResponse) {
                finish(activity, 1, errorResponse, requestType);
            }
        });
    }

    /**
     * Asks the gateway to send the OTP, then opens SubmitOtpActivity with the reply's message. From
     * SubmitOtpActivity (resend) the new screen replaces it and passes its result on to the same caller.
     */
    public void requestOtp(String url, final Activity activity, final String requestType, final View progressOverlay, final String gatewayId) {
        ServiceRequest.post(url, "{}", new ResponseManager() {
            @Override
            public void onSuccess(String response) {
                LoadingUtil.animateView(progressOverlay, View.GONE, 0, 200);
                Intent intent = new Intent(activity, SubmitOtpActivity.class);
                intent.putExtra("gateway_transaction_id", gatewayId);
                intent.putExtra("key_request_type", requestType);
                intent.putExtra("otp_response", message(response));
                if (activity instanceof SubmitOtpActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.startActivityForResult(intent, 2);
                }
            }

            @Override
            public void onError(String errorResponse) {
                LoadingUtil.animateView(progressOverlay, View.GONE, 0, 200);
                finish(activity, 1, errorResponse, requestType);
            }
        });
    }

    public void denyConsent(String url, final Activity activity, final String requestType, final View progressOverlay) {
        ServiceRequest.post(url, "{}", new ResponseManager() {
            @Override
            public void onSuccess(String response) {
                LoadingUtil.animateView(progressOverlay, View.GONE, 0, 200);
                finish(activity, 4, response, requestType);
            }

            @Override
            public void onError(String errorResponse) {
                LoadingUtil.animateView(progressOverlay, View.GONE, 0, 200);
                finish(activity, 1, errorResponse, requestType);
            }
        });
    }

    private static String message(String response) {
        try {
            return new JSONObject(response).optString("message");
        } catch (Exception e) {
            return response;
        }
    }

    private static void finish(Activity activity, int resultCode, String result, String requestType) {
        Intent intent = new Intent();
        intent.putExtra("ActivityResult", result);
        intent.putExtra("key_request_type", requestType);
        activity.setResult(resultCode, intent);
        activity.finish();
    }
}
