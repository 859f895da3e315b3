/*
 * Takes a new password twice and sends it, together with a verification token and the identifier
 * kind, to the server to reset the password. The caller must set the token and the verification
 * field before the user submits, because the submit click and the task read both. Submitting
 * checks both fields locally and shows messages under each one. Only when both pass does it run
 * TaskResetPassword, which locks the inputs during the request. On error code "0" the inputs stay
 * locked and the button reports success; any other result shows a message under the new-password
 * field.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.ForgotPasswordResetV2Request;
import com.kp.rummy.models.GenericResponse;

import java.lang.ref.WeakReference;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;

/**
 * Reset Password Dialog to set a new password using the verification token.
 */
public class ResetPasswordDialog extends AlertDialog {

    /**
     * Internal keys that pick which error TextView setError and setErrorMessage act on; they are
     * not layout ids.
     */
    private static final int ERR_NEW_PWD = 241;
    private static final int ERR_CONFIRM_PWD = 242;

    private TextView errNewPwd;
    private TextView errConfirmPwd;
    private Button btnResetPwd;
    private EditText newPwd;
    private EditText confirmPwd;
    /**
     * Passed to the task as the first execute parameter when reset is pressed, so setToken must be
     * called before that.
     */
    private String token;
    /**
     * Read by the task while it builds the request, so it must be set before the user submits.
     */
    private String verificationField;

    private ResetPasswordDialog(@NonNull Context context) {
        super(context, 0);
    }

    /**
     * Back press and outside taps cannot close this dialog; the close button is the only way to
     * leave it without a request.
     */
    public static ResetPasswordDialog newInstance(Context context) {
        ResetPasswordDialog dialog = new ResetPasswordDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * @param token the token for verification.
     */
    void setToken(String token) {
        this.token = token;
    }

    /**
     * @param verificationField mobile or email for reset pwd attribute.
     */
    void setVerificationField(String verificationField) {
        this.verificationField = verificationField;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reset_password);
        errNewPwd = (TextView) findViewById(R.id.err_new_pwd);
        errConfirmPwd = (TextView) findViewById(R.id.err_confirm_pwd);
        btnResetPwd = (Button) findViewById(R.id.btn_reset);
        newPwd = (EditText) findViewById(R.id.et_password);
        confirmPwd = (EditText) findViewById(R.id.et_password_confirm);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Each watcher is bound to one error key, so typing in a field hides only that field's
        // error.
        final PasswordTextWatcher textWatcherNewPwd = new PasswordTextWatcher(ERR_NEW_PWD);
        final PasswordTextWatcher textWatcherConfirmPwd = new PasswordTextWatcher(ERR_CONFIRM_PWD);
        newPwd.addTextChangedListener(textWatcherNewPwd);
        confirmPwd.addTextChangedListener(textWatcherConfirmPwd);

        btnResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watchers are detached while isValid runs and re-attached afterwards on every
                // path, so exactly one of each stays registered.
                newPwd.removeTextChangedListener(textWatcherNewPwd);
                confirmPwd.removeTextChangedListener(textWatcherConfirmPwd);
                if (isValid()) {
                    // The fields' Editable contents go to the task as CharSequence parameters and
                    // are turned into strings in doInBackground.
                    new TaskResetPassword(new WeakReference<>(ResetPasswordDialog.this))
                            .execute(token, newPwd.getText(), confirmPwd.getText());
                }
                newPwd.addTextChangedListener(textWatcherNewPwd);
                confirmPwd.addTextChangedListener(textWatcherConfirmPwd);
            }
        });
    }

    /**
     * Displays/Hide the error.
     *
     * @param isError true if error need to be shown else false.
     */
    private void setError(boolean isError, int viewId) {
        if (!isShowing()) {
            return;
        }
        // A key that matches neither constant selects no view and is ignored, and nothing happens
        // once the dialog is no longer showing.
        TextView tv = null;
        if (viewId == ERR_NEW_PWD) {
            tv = errNewPwd;
        } else if (viewId == ERR_CONFIRM_PWD) {
            tv = errConfirmPwd;
        }
        if (tv != null) {
            tv.setVisibility(isError ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the error message and shows the error.
     *
     * @param message The error message.
     */
    private void setErrorMessage(String message, int viewId) {
        if (!isShowing()) {
            return;
        }
        TextView tv = null;
        if (viewId == ERR_NEW_PWD) {
            tv = errNewPwd;
        } else if (viewId == ERR_CONFIRM_PWD) {
            tv = errConfirmPwd;
        }
        setError(true, viewId);
        if (tv != null) {
            tv.setText(message);
        }
    }

    private boolean isValid() {
        // Every check runs even after an earlier one fails, so both fields can show errors at
        // once, and the mismatch check runs last and overwrites the confirm field's length
        // message. For example, new "secret1" with confirm "abc" ends with the mismatch message
        // under confirm. New "abc" with confirm "abcdef" gives a length error under new and a
        // mismatch under confirm.
        boolean valid = true;
        if (newPwd.getText().length() < 6 || newPwd.getText().length()
                > 30) {
            setErrorMessage(
                    getContext().getString(R.string.error_password_minmax, 6, 30), ERR_NEW_PWD);
            valid = false;
        }
        if (confirmPwd.getText().length() < 6
                || confirmPwd.getText().length() > 30) {
            setErrorMessage(getContext().getString(R.string.error_password_minmax, 6, 30),
                    ERR_CONFIRM_PWD);
            valid = false;
        }
        // An empty new password skips the mismatch check because the length check above already
        // flags it.
        if (!TextUtils.isEmpty(newPwd.getText())
                && !TextUtils.equals(newPwd.getText(), confirmPwd.getText())) {
            setErrorMessage(getContext().getString(R.string.err_match_new_confirm_pwd),
                    ERR_CONFIRM_PWD);
            valid = false;
        }
        return valid;
    }

    /**
     * Passing true shows the loading text, disables the button and applies the given background;
     * passing false restores the reset label and enables the button again.
     */
    private void changeButtonState(boolean isInProgress, int drawable) {
        if (!isShowing()) {
            return;
        }
        if (isInProgress) {
            btnResetPwd.setText(getContext().getString(R.string.loading));
        } else {
            btnResetPwd.setText(getContext().getString(R.string.reset_password));
        }
        btnResetPwd.setEnabled(!isInProgress);
        btnResetPwd.setBackgroundResource(drawable);
    }

    /**
     * Passing true disables both password fields, and false enables them.
     */
    private void changeInputFieldState(boolean isEnabled) {
        if (!isShowing()) {
            return;
        }
        newPwd.setEnabled(!isEnabled);
        confirmPwd.setEnabled(!isEnabled);
    }

    private class PasswordTextWatcher implements TextWatcher {
        private final int viewId;

        PasswordTextWatcher(int textViewId) {
            this.viewId = textViewId;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                setError(false, viewId);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Changes only the label; it has to be called after changeButtonState, which would otherwise
     * overwrite the text.
     */
    private void setButtonText(String message) {
        btnResetPwd.setText(message);
    }

    static class TaskResetPassword extends AsyncTask<CharSequence, Void, GenericResponse> {

        private final WeakReference<ResetPasswordDialog> dialogWeakReference;
        private final RestClient_ restClient;

        TaskResetPassword(WeakReference<ResetPasswordDialog> dialog) {
            this.dialogWeakReference = dialog;
            // Built from the dialog's context on the calling thread, while the dialog is still
            // referenced.
            restClient = new RestClient_(dialog.get().getContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogWeakReference.get().changeButtonState(true, R.drawable.ic_btn_skin_gray_stretch);
            dialogWeakReference.get().changeInputFieldState(true);
        }

        @Override
        protected GenericResponse doInBackground(CharSequence... params) {
            ForgotPasswordResetV2Request request = new ForgotPasswordResetV2Request();
            request.domainName = "www.cardgame.example";
            // The token and both passwords come from the execute parameters in the order token,
            // new password, confirm password.
            request.verificationField = dialogWeakReference.get().verificationField;
            request.token = params[0].toString();
            request.newPassword = params[1].toString();
            request.confirmPassword = params[2].toString();
            try {
                return restClient.resetPasswordV2(request);
            } catch (Exception e) {
                // Failures become a GenericResponse: HTTP errors keep their status code, a
                // ResourceAccessException becomes 204 and anything else -1, and onPostExecute
                // picks the message from these strings.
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
            // The UI returns to its idle state first, whatever the outcome.
            Context context = dialogWeakReference.get().getContext();
            dialogWeakReference.get().changeButtonState(false, R.drawable.ic_btn_green_stretch);
            dialogWeakReference.get().changeInputFieldState(false);
            // On "0" the idle state is undone again: the button and fields are locked and the
            // button text reports success, so the close button is left as the way out.
            if (TextUtils.equals(response.getErrorCode(), "0")) {
                dialogWeakReference.get().changeButtonState(true,R.drawable.ic_btn_skin_gray_stretch);
                dialogWeakReference.get().changeInputFieldState(true);
                dialogWeakReference.get().setButtonText("Password Changed Successfully");

                return;
            }
            // Every failure is shown under the new-password field: the server message if there is
            // one, otherwise the disconnect text for "204" and the timeout text for any other
            // code.
            if (TextUtils.isEmpty(response.getRespMsg())) {
                if (TextUtils.equals(response.getErrorCode(), "204")) {
                    dialogWeakReference.get().setErrorMessage(
                            context.getString(R.string.disconnect_msg), ERR_NEW_PWD);
                } else {
                    dialogWeakReference.get().setErrorMessage(
                            context.getString(R.string.network_error_time_out), ERR_NEW_PWD);
                }
            } else {
                dialogWeakReference.get().setErrorMessage(response.getRespMsg(), ERR_NEW_PWD);
            }
        }
    }
}
