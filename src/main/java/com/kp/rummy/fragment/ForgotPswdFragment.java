/*
 * Screen where a user enters an email address to request a password reset. Submitting, by the
 * button or the keyboard's done action, first validates the address locally. It then disables the
 * input, shows a progress bar, and lets forgotPassword call the REST client off the UI thread. The
 * outcome becomes a response code and message that forgotPasswordResponseReceived handles on the
 * UI thread: it re-enables the input and either shows a toast and goes back, marks the email as
 * not found, or reports an error. A validation error marks the field until the user next edits it.
 */
package com.kp.rummy.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.SplashActivity;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.ForgotPasswordModel;
import com.kp.rummy.models.GenericResponse;
import com.kp.rummy.utility.FlurryManager;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

@EFragment(R.layout.frag_forgot_pswd)
public class ForgotPswdFragment extends Fragment {
    /**
     * RESPONSE_NO_NETWORK is the local code used for any failed request; RESPONSE_INVALID_EMAIL is
     * compared with the server's error code.
     */
    private String RESPONSE_NO_NETWORK = "-333";
    private String RESPONSE_INVALID_EMAIL = "508";

    @ViewById
    View progressBar;
    @ViewById
    EditText email;
    @ViewById(R.id.email_error)
    TextView emailError;
    @ViewById(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Activity captured in onAttach; on success it is cast to SplashActivity to go back.
     */
    private Context callingActivity;

    @RestService
    RestClient mRestClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsLogger.lastScreen(getClass().getSimpleName());
    }

    @AfterViews
    public void afterView() {
        FlurryManager.logScreenVisited(getActivity(), "Forgot_Password");

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an insertion that is exactly one space is dropped, such as typing a single
                // space; inserted text of any other content passes through unchanged.
                if (source.equals(" ")) {
                    return "";
                } else {
                    return source;
                }
            }
        };
        email.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callingActivity = activity;
    }

    @EditorAction(R.id.email)
    boolean emailEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // done pressed.
            submitBtnClicked();
        }
        // Every branch returns false, leaving the action unconsumed so the default IME handling
        // still runs.
        return false;
    }

    @Click(R.id.btn_submit)
    public void submitBtnClicked() {
        // The progress bar and the request start only when validation passes; otherwise the error
        // is already on screen.
        if (isEditTextValid()) {
            showProgressBar();
            forgotPassword();
        }
    }

    @Background
    public void forgotPassword() {
        // The email text is read on the background thread that runs this method.
        ForgotPasswordModel forgotPasswordModel = new ForgotPasswordModel(email.getText().toString());

        try {
            GenericResponse genericResponse = mRestClient.forgotPassword(forgotPasswordModel);
            // Both success and server-reported errors arrive through the response's error code.
            forgotPasswordResponseReceived(genericResponse.getErrorCode(), genericResponse.getRespMsg());
        } catch (HttpClientErrorException e) {
            // When the status code's text matches the statuscode_403 or statuscode_502 string
            // resource, the session is ended through SplashActivity; other client errors are
            // reported as a network error.
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403))
                    || e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                ((SplashActivity) getActivity()).sessionOut(true);
            } else {
                forgotPasswordResponseReceived(RESPONSE_NO_NETWORK, getString(R.string.network_error));
            }
        } catch (HttpServerErrorException e) {
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403))
                    || e.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                // This runs on the background thread; the views are changed on the UI thread.
                getActivity().runOnUiThread(this::hideProgressBar);
                ((SplashActivity) getActivity()).sessionOut(true);
            } else {
                forgotPasswordResponseReceived(RESPONSE_NO_NETWORK, getString(R.string.network_error));
            }
        } catch (Exception e) {
            // For any other failure, a result is reported only while the view still exists.
            if (getView() != null) {
                forgotPasswordResponseReceived(RESPONSE_NO_NETWORK, getString(R.string.network_error));
            }
        }
    }

    @UiThread
    void forgotPasswordResponseReceived(String respCode, String respMsg) {
        // The request may finish after the view is gone; nothing is updated then, because the view
        // fields may already be null.
        if (getView() == null) {
            return;
        }
        hideProgressBar();

        // Code "0" counts as success: the server's message is shown, and the screen closes through
        // onBackPressed.
        if (respCode.equals("0")) {
            Utils.showToast(callingActivity, respMsg);
            ((SplashActivity) callingActivity).onBackPressed();
        } else if (respCode.equals(RESPONSE_INVALID_EMAIL)) {
            emailError.setText(getString(R.string.error_email_not_found));
            setError();
        } else if (respCode.equals(RESPONSE_NO_NETWORK)) {
            Utils.showToast(getActivity(), respMsg);
        } else {
            // Any other code shows the server's message in an error dialog.
            Utils.showErrorDialog(getActivity(), respMsg, getActivity().getSupportFragmentManager());
        }
    }


    private boolean isEditTextValid() {

        // An empty entry and a malformed address get different messages; both return false, so no
        // request is sent.
        if (email.getText().toString().isEmpty()) {
            emailError.setText(getString(R.string.error_email_empty));
            setError();
            return false;
        } else if (!Utils.isEmailValid(email.getText().toString())) {
            emailError.setText(getString(R.string.error_email_invalid));
            setError();
            return false;
        }
        setValid();
        return true;
    }

    void setError() {
        emailError.setVisibility(View.VISIBLE);
        email.setBackgroundResource(R.drawable.bg_splash_edittxt_error);

        // The tag records that a one-shot watcher is already attached, so repeated errors do not
        // stack watchers.
        String oldTag = (String) email.getTag();
        if (oldTag == null || !oldTag.equals("TextChangeListener_Set")) {
            email.setTag("TextChangeListener_Set");
            email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // On the first edit the error is cleared, and the watcher removes itself and
                    // resets the tag, so the next error attaches a new one.
                    setValid();
                    email.removeTextChangedListener(this);
                    email.setTag("");

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        }

    }

    void setValid() {
        // INVISIBLE rather than GONE keeps the space, so the layout does not shift when the error
        // appears.
        emailError.setVisibility(View.INVISIBLE);
        email.setBackgroundResource(R.drawable.bg_splash_edittxt);
    }

    private void showProgressBar() {
        // Disabling the email field and submit button prevents a second request while one is
        // running.
        setViewsEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
        setViewsEnabled(true);
    }

    private void setViewsEnabled(boolean isEnabled) {
        email.setEnabled(isEnabled);
        btnSubmit.setEnabled(isEnabled);
    }

}
