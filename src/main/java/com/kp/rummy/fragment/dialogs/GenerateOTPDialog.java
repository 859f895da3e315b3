/*
 * Collects a mobile number or e-mail address, checks it locally, and asks the server to send a
 * one-time password for a password reset. Pressing continue runs isValid, which also records
 * whether the input was a mobile number or an e-mail, then starts TaskGenerateOTP with only a weak
 * reference to the dialog. The task greys out the button and locks the input before the request
 * and restores both afterwards. On error code "0" it opens ConfirmOTPDialog and closes this one;
 * otherwise it shows an error message. Every UI helper returns early when the dialog is not
 * showing, so task callbacks that arrive after dismissal change nothing.
 */
package com.kp.rummy.fragment.dialogs;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.kp.rummy.R;
import com.kp.rummy.customView.KhelAppCompatEditText;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.ForgotPasswordOTPV2Request;
import com.kp.rummy.models.GenericResponse;
import com.kp.rummy.utility.Utils;

import java.lang.ref.WeakReference;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;

/**
 * Reset Password Dialog to generate token for verification.
 *
 */
public class GenerateOTPDialog extends AlertDialog {

    private KhelTextView errMobile;
    private KhelAppCompatEditText mobile;
    private Button submit;
    /**
     * Set by isValid to "mobile" or "email" and handed to ConfirmOTPDialog; it reflects the last
     * input checked, even when that input failed validation.
     */
    private String verificationField;

    private GenerateOTPDialog(@NonNull Context context) {
        super(context, 0);
    }

    /**
     * Back press and outside taps cannot close the dialog; only the close button or a successful
     * request dismisses it.
     */
    public static GenerateOTPDialog newInstance(Context context) {
        GenerateOTPDialog dialog = new GenerateOTPDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_generate_otp);
        errMobile = (KhelTextView) findViewById(R.id.error);
        mobile = (KhelAppCompatEditText) findViewById(R.id.et_mobile_email);
        // Hides the error line as soon as the field holds any text, so a stale message does not
        // linger while the user corrects the input.
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    setError(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        submit = (Button) findViewById(R.id.btn_continue);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before any request, so an empty or malformed entry shows the
                // error and never starts the task.
                if (!isValid(mobile.getText().toString())) {
                    setErrorMessage(getContext().getString(R.string.err_invalid_email_mobile));
                    return;
                }
                generateOTP(mobile.getText().toString());
            }
        });
    }

    /**
     * The caller supplies the drawable: the task passes the grey background when a request starts
     * and the green one when it ends. Passing true also disables the button, so a second request
     * cannot start while one is pending.
     */
    private void changeButtonState(boolean isInProgress, int drawable) {
        if (!isShowing()) {
            return;
        }
        if (isInProgress) {
            submit.setText(getContext().getString(R.string.loading));
        } else {
            submit.setText(getContext().getString(R.string.generate_otp));
        }
        submit.setEnabled(!isInProgress);
        submit.setBackgroundResource(drawable);
    }

    private void generateOTP(String mobileNumber) {
        // Only a weak reference goes to the task, so a pending request does not keep a dismissed
        // dialog in memory.
        new TaskGenerateOTP(new WeakReference<>(this)).execute(mobileNumber);
    }

    static class TaskGenerateOTP extends AsyncTask<String, Void, GenericResponse> {

        private final WeakReference<GenerateOTPDialog> dialogWeakReference;
        private final RestClient_ restClient;

        TaskGenerateOTP(WeakReference<GenerateOTPDialog> dialog) {
            this.dialogWeakReference = dialog;
            // The client is built from the dialog's context on the calling thread, while the
            // dialog is still referenced.
            restClient = new RestClient_(dialog.get().getContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Skips the UI change when the dialog has already been collected or dismissed.
            if (dialogWeakReference.get() == null || !dialogWeakReference.get().isShowing()) {
                return;
            }
            dialogWeakReference.get().changeButtonState(true, R.drawable.ic_btn_skin_gray_stretch);
            dialogWeakReference.get().changeInputFieldState(true);
        }

        @Override
        protected GenericResponse doInBackground(String... mobileNumber) {
            ForgotPasswordOTPV2Request request = new ForgotPasswordOTPV2Request();
            // All-digit input is sent as a mobile number and anything else as an e-mail address;
            // isValid has already rejected empty input.
            if (TextUtils.isDigitsOnly(mobileNumber[0])) {
                request.mobileNumber = mobileNumber[0];
            } else {
                request.emailId = mobileNumber[0];
            }
            request.domainName = "www.cardgame.example";
            try {
                return restClient.generateOTPV2(request);
            } catch (Exception e) {
                // Failures become a GenericResponse instead of an exception. HTTP 4xx and 5xx
                // errors carry their status code, a ResourceAccessException (an I/O failure such
                // as no connection) is marked 204, and anything else is -1. onPostExecute relies
                // on these strings to choose the message.
                int errCode = -1;
                if (e instanceof HttpClientErrorException) {
                    errCode = ((HttpClientErrorException) e).getStatusCode().value();
                } else if (e instanceof HttpServerErrorException) {
                    errCode = ((HttpServerErrorException) e).getStatusCode().value();
                } else if (e instanceof ResourceAccessException) {
                    errCode = 204;
                }
                GenericResponse response = new GenericResponse();
                response.setErrorCode(String.valueOf(errCode));
                return response;
            }
        }

        @Override
        protected void onPostExecute(GenericResponse response) {
            super.onPostExecute(response);
            GenerateOTPDialog dialog = dialogWeakReference.get();
            if (dialog == null) {
                return;
            }
            Context context = dialog.getContext();
            dialog.changeButtonState(false, R.drawable.ic_btn_green_stretch);
            dialog.changeInputFieldState(false);
            // Error code "0" means the request succeeded. The confirm dialog opens first, while
            // this dialog's text field is still read from, and only then is this dialog dismissed.
            if (TextUtils.equals(response.getErrorCode(), "0")) {
                dialog.showConfirmOTPDialog();
                dialog.dismiss();
                return;
            }
            // A server message takes priority. Without one, "204" shows the disconnect text and
            // every other code, such as "-1" or "500", shows the timeout text.
            if (TextUtils.isEmpty(response.getRespMsg())) {
                if (TextUtils.equals(response.getErrorCode(), "204")) {
                    dialog.setErrorMessage(context.getString(R.string.disconnect_msg));
                } else {
                    dialog.setErrorMessage(context.getString(R.string.network_error_time_out));
                }
            } else {
                dialog.setErrorMessage(response.getRespMsg());
            }
        }
    }

    /**
     * Validate mobile number or e-mail address whether it is valid or not.
     *
     * @param mobile Mobile number or e-mail address.
     * @return true if valid else false.
     */
    private boolean isValid(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        if (TextUtils.isDigitsOnly(mobile)) {
            verificationField = "mobile";
            // A mobile number must have 10 digits and start with 5 to 9.
            if (mobile.length() != 10) {
                return false;
            }
            return mobile.matches("([56789]).*");
        } else {
            verificationField = "email";
            return Utils.isEmailValid(mobile);
        }
    }

    /**
     * Displays/Hide the error.
     *
     * @param isError true if error need to be shown else false.
     */
    private void setError(boolean isError) {
        if (!isShowing()) {
            return;
        }
        errMobile.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a Dialog to confirm the OTP received.
     */
    private void showConfirmOTPDialog() {
        ConfirmOTPDialog dialog = ConfirmOTPDialog.newInstance(getContext());
        // Hands over the identifier kind recorded by isValid and the same text that was sent in
        // the OTP request.
        dialog.setVerificationField(verificationField);
        dialog.setVerificationFieldData(mobile.getText().toString());
        dialog.show();
        // Lets the new dialog take focus and show the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Sets the error message and shows the error.
     *
     * @param message The error message.
     */
    private void setErrorMessage(String message) {
        if (!isShowing()) {
            return;
        }
        setError(true);
        errMobile.setText(message);
    }

    /**
     * Passing true disables the text field and false enables it, matching the in-progress flag
     * that changeButtonState receives.
     */
    private void changeInputFieldState(boolean isEnabled) {
        if (!isShowing()) {
            return;
        }
        mobile.setEnabled(!isEnabled);
    }
}
