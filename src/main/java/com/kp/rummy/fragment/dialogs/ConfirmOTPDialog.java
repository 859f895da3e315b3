/*
 * Collects a four-digit code sent for a password reset, checks it with the server and, on success,
 * passes the returned token to a reset-password dialog. The code can be typed, or filled in
 * automatically from SMS. SmsRetriever is started in onCreate; SmsBroadcastReceiver re-sends a
 * retrieved message under a suffixed action; OtpBroadcastReceiver, registered between onStart and
 * onStop, extracts the first standalone four-digit number and presses submit. TaskVerifyOTP does
 * the network call while holding the dialog weakly, and drives the button, input and error views.
 * Callers set the verification field and data before any submit.
 */
package com.kp.rummy.fragment.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.ForgotPasswordOTPVerifyV2Request;
import com.kp.rummy.models.ForgotPasswordVerifyOTPV2Response;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;

public class ConfirmOTPDialog extends AlertDialog {
    private EditText etOTP;
    private TextView tvError;
    private Button submit;
    private OtpBroadcastReceiver otpBroadcastReceiver;
    private String verificationData;
    /**
     * The value "mobile" sends verificationData as the mobile number. Any other value, including
     * null, sends it as the email ID. The field is also passed on to the reset dialog.
     */
    private String verificationField;

    protected ConfirmOTPDialog(@NonNull Context context) {
        // Theme id 0 makes AlertDialog use the context's default alert dialog theme.
        super(context, 0);
    }

    public static ConfirmOTPDialog newInstance(Context context) {
        ConfirmOTPDialog dialog = new ConfirmOTPDialog(context);
        // Neither the back key nor an outside tap closes it, only the close button or a successful
        // verification.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forgot_password_otp);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmOTPDialog.this.dismiss();
            }
        });
        etOTP = findViewById(R.id.et_otp);
        tvError = findViewById(R.id.error);
        submit = findViewById(R.id.btn_continue);
        // Starts waiting for a matching SMS. A failure only shows a toast, and manual entry still
        // works.
        Task<Void> task = SmsRetriever.getClient(getContext()).startSmsRetriever();
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(getContext(), "Enter the OTP manually.", Toast.LENGTH_LONG).show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects input that is empty or shorter than 4 characters. Longer input is sent
                // unchanged, so "12" shows the error while "12345" goes to the server.
                if (TextUtils.isEmpty(etOTP.getText()) || etOTP.getText().length() < 4) {
                    setErrorMessage(getContext().getString(R.string.err_invalid_otp));
                } else {
                    verifyOTP(etOTP.getText().toString());
                }
            }
        });
        etOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hides the error as soon as the field holds any text, so an old error clears on
                // the next edit.
                if (charSequence.length() > 0) {
                    setError(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void verifyOTP(String otp) {
        // Each submit starts a new task, which disables the button and the input while the request
        // runs.
        new TaskVerifyOTP(new WeakReference<>(this)).execute(otp);
    }

    private void setErrorMessage(String errorMessage) {
        // Every view update is skipped when the dialog is not showing, so a task that finishes
        // late does not touch a closed dialog.
        if (!isShowing()) {
            return;
        }
        setError(true);
        tvError.setText(errorMessage);
    }

    private void setError(boolean visible) {
        if (!isShowing()) {
            return;
        }
        tvError.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void changeInputFieldState(boolean disabled) {
        if (!isShowing()) {
            return;
        }
        etOTP.setEnabled(!disabled);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart so the receiver listens only while the dialog is started; a new
        // receiver is created on each start.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(otpBroadcastReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        otpBroadcastReceiver = new OtpBroadcastReceiver(new WeakReference<>(this));
        // Listens for the suffixed action that SmsBroadcastReceiver re-sends locally, not for the
        // raw platform action.
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION + "_KHEL");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(otpBroadcastReceiver, filter);
    }

    void setVerificationField(String verificationField) {
        this.verificationField = verificationField;
    }

    void setVerificationFieldData(String verificationData) {
        this.verificationData = verificationData;
    }

    /**
     * Static and holding only a weak reference, so a running request does not keep a dismissed
     * dialog alive. Each step checks that the reference is still set.
     */
    static class TaskVerifyOTP extends AsyncTask<String, Void, ForgotPasswordVerifyOTPV2Response> {
        private final WeakReference<ConfirmOTPDialog> weakReference;
        private final RestClient_ restClient;

        TaskVerifyOTP(WeakReference<ConfirmOTPDialog> weakReference) {
            this.weakReference = weakReference;
            // Built on the calling thread from the dialog's context, so the dialog must still be
            // reachable when the task is created.
            restClient = new RestClient_(weakReference.get().getContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (weakReference.get() == null || !weakReference.get().isShowing()) {
                return;
            }
            weakReference.get().changeButtonState(true, R.drawable.ic_btn_skin_gray_stretch);
            weakReference.get().changeInputFieldState(true);
        }

        @Override
        protected ForgotPasswordVerifyOTPV2Response doInBackground(String... otp) {
            ForgotPasswordOTPVerifyV2Request forgotPasswordOTPVerifyRequest = new ForgotPasswordOTPVerifyV2Request();
            forgotPasswordOTPVerifyRequest.domainName = "www.card-portal.example";
            forgotPasswordOTPVerifyRequest.verificationCode = otp[0];
            // Returns no response if the dialog is gone, and onPostExecute then does nothing.
            ConfirmOTPDialog dialog = weakReference.get();
            if (dialog == null) {
                return null;
            }
            forgotPasswordOTPVerifyRequest.verificationField = dialog.verificationField;
            forgotPasswordOTPVerifyRequest.verificationType = "RESET_PWD";
            if (TextUtils.equals(forgotPasswordOTPVerifyRequest.verificationField, "mobile")) {
                forgotPasswordOTPVerifyRequest.mobileNumber = dialog.verificationData;
            } else {
                forgotPasswordOTPVerifyRequest.emailId = dialog.verificationData;
            }
            try {
                return restClient.verifyOTPV2(forgotPasswordOTPVerifyRequest);
            } catch (Exception e) {
                // Maps failures to codes: HTTP client and server errors keep their status, so a
                // 404 becomes 404; ResourceAccessException becomes 204; any other exception stays
                // -1. In onPostExecute, 404 and -1 both fall through to the timeout message.
                int errorCode = -1;
                if (e instanceof HttpClientErrorException) {
                    errorCode = ((HttpClientErrorException) e).getStatusCode().value();
                } else if (e instanceof HttpServerErrorException) {
                    errorCode = ((HttpServerErrorException) e).getStatusCode().value();
                } else if (e instanceof ResourceAccessException) {
                    errorCode = 204;
                }
                ForgotPasswordVerifyOTPV2Response verifyOTPResponse = new ForgotPasswordVerifyOTPV2Response();
                verifyOTPResponse.errorCode = errorCode;
                return verifyOTPResponse;
            }
        }

        @Override
        protected void onPostExecute(ForgotPasswordVerifyOTPV2Response verifyOTPResponse) {
            super.onPostExecute(verifyOTPResponse);
            ConfirmOTPDialog dialog = weakReference.get();
            if (dialog == null || verifyOTPResponse == null) {
                return;
            }
            Context context = dialog.getContext();
            // Re-enables the input and button before branching, so the dialog is usable again
            // after any error.
            dialog.changeButtonState(false, R.drawable.ic_btn_green_stretch);
            dialog.changeInputFieldState(false);
            if (verifyOTPResponse.errorCode == 0) {
                // On code 0, the reset dialog opens with the returned token before this one is
                // dismissed.
                dialog.showResetPasswordDialog(verifyOTPResponse.token);
                dialog.dismiss();
            } else if (verifyOTPResponse.errorCode == 204) {
                dialog.setErrorMessage(context.getString(R.string.disconnect_msg));
            } else if (verifyOTPResponse.errorCode == 103) {
                dialog.setErrorMessage(context.getString(R.string.err_match_otp));
            } else if (verifyOTPResponse.errorCode == 10010) {
                // For this code, the server's own response message is shown as is.
                dialog.setErrorMessage(verifyOTPResponse.responseMessage);
            } else {
                dialog.setErrorMessage(context.getString(R.string.network_error_time_out));
            }

        }
    }

    private void changeButtonState(boolean disabled, int resourceId) {
        if (!isShowing()) {
            return;
        }
        // Shows loading text while disabled and submit text otherwise. The background comes from
        // the caller: gray while loading, green afterwards.
        if (disabled) {
            submit.setText(getContext().getString(R.string.loading));
        } else {
            submit.setText(getContext().getString(R.string.submit_otp));
        }
        submit.setEnabled(!disabled);
        submit.setBackgroundResource(resourceId);
    }

    private void showResetPasswordDialog(String authToken) {
        ResetPasswordDialog resetPasswordDialog = ResetPasswordDialog.newInstance(getContext());
        resetPasswordDialog.setToken(authToken);
        resetPasswordDialog.setVerificationField(verificationField);
        resetPasswordDialog.show();
        // Clears these window flags so the reset dialog's input fields can take focus and bring up
        // the soft keyboard.
        resetPasswordDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public static class SmsBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Acts only on the platform SMS action. It renames the intent with the suffix, limits
            // it to this package, and sends it both as a normal broadcast and through
            // LocalBroadcastManager, which is where OtpBroadcastReceiver listens.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                intent.setAction(SmsRetriever.SMS_RETRIEVED_ACTION + "_KHEL");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    class OtpBroadcastReceiver extends BroadcastReceiver {
        private final WeakReference<ConfirmOTPDialog> weakReference;

        public OtpBroadcastReceiver(WeakReference<ConfirmOTPDialog> weakReference) {
            this.weakReference = weakReference;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Only SUCCESS is handled; any other status code is ignored and the code must be
            // typed.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if (TextUtils.isEmpty(message)) {
                        break;
                    }
                    // The word boundaries require exactly four digits standing alone. In "Code
                    // 1234 valid" it takes 1234, a run of 12345 does not match, and only the first
                    // match is used.
                    Pattern pattern = Pattern.compile("\\b[0-9]{4}\\b");
                    Matcher matcher = pattern.matcher(message);
                    if (!matcher.find()) {
                        break;
                    }
                    String filteredNumber = message.substring(matcher.start(), matcher.end());
                    weakReference.get().onOTPReceive(filteredNumber);
                    break;
            }
        }
    }

    private void onOTPReceive(String filteredNumber) {
        etOTP.setText(filteredNumber);
        // Goes through the same click handler as a manual tap, including the length check.
        submit.performClick();
    }
}
