/*
 * Lets a logged-in player change their password. The three fields are checked locally when each
 * loses focus and again on submit. The request then goes out on a background thread with the
 * player id, token, old password and new password, and the reply is handled on the UI thread. A
 * successful change is followed by a background logout call. After that, stored fingerprint or
 * remembered-login credentials are cleared, the game engine is disconnected and the listener is
 * told. The progress bar and the enabled state of the views bracket each network round trip.
 */
package com.kp.rummy.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.ChangePswdModel;
import com.kp.rummy.models.GenericResponse;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.PlayerLogoutModel;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

@EFragment(R.layout.frag_change_pswd)
public class ChangePswdFragment extends Fragment {

    /**
     * Assigned a fresh REST client by ChangePswdFragment_.init_ each time the fragment is created.
     */
    @RestService
    RestClient mRestClient;

    @ViewById
    View progressBar;

    @ViewById(R.id.textViewGameTitleViewTables)
    TextView title;

    @ViewById(R.id.edt_cur_pswd)
    EditText currentPassword;

    @ViewById(R.id.edt_new_pswd)
    EditText newPassword;

    @ViewById(R.id.edt_retype_pswd)
    EditText retypePassword;

    @ViewById(R.id.cur_pswd_error)
    TextView errorCurPswd;
    @ViewById(R.id.new_pswd_error)
    TextView errorNewPswd;
    @ViewById(R.id.retype_pswd_error)
    TextView errorRetypePswd;

    @ViewById(R.id.btn_change)
    Button btnOk;

    @Bean
    public KhelPlayGameEngine mGEClient;

    /**
     * Optional callback, called at the end of onLogoutResponse. When it is null, nobody is
     * notified.
     */
    private onChangePasswordListener mChangePasswordListener;

    /**
     * Local code passed to changePasswordResponseReceived when the change request throws anything
     * other than an HTTP 403 or 502 error. It only triggers the network-error toast.
     */
    private String RESPONSE_NO_NETWORK = "-333";
    /**
     * Reply code meaning the current password was wrong. The server message is then shown under
     * the current-password field instead of in a dialog.
     */
    private String RESPONSE_OLDPSWD_INCORECT = "408";

    /**
     * Returns the subclass with an empty argument Bundle, since this fragment reads no arguments.
     */
    public static ChangePswdFragment_ newInstance() {
        Bundle args = new Bundle();

        ChangePswdFragment_ fragment = new ChangePswdFragment_();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the runtime class's simple name, which is "ChangePswdFragment_" when the fragment
        // was built through newInstance.
        CrashlyticsLogger.lastScreen(this.getClass().getSimpleName());
    }



    /**
     * Define initial view state
     */
    @AfterViews
    public void afterView() {
        // The span runs from 0 to the full string length, so the whole title is bold.
        SpannableString text = new SpannableString(getString(R.string.change_pswd_title));
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.change_pswd_title).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(text);


        // input filter to ignore blank space
        InputFilter filter = new InputFilter() {
            // Rebuilds the inserted range without whitespace. For example, typing or pasting "ab
            // c" inserts "abc". It always returns a String, so the rebuilt text replaces the input
            // even when nothing was removed.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String inputString = "";
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);
                    if (!Character.isWhitespace(currentChar)) {
                        inputString += currentChar;
                    }
                }
                return inputString;
            }
        };
        // The whitespace filter runs before the 20-character LengthFilter, so stripped spaces
        // don't count toward the limit. The current-password field gets neither filter.
        newPassword.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        retypePassword.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
    }

    @EditorAction(R.id.edt_retype_pswd)
    boolean retypePswdEditorAction(int editorId) {
        // Submits on the keyboard's Done action. Returning false in both branches leaves the
        // TextView's default handling in place.
        if (editorId == EditorInfo.IME_ACTION_DONE) {
            onChangePasswordClicked();
            return false;
        } else return false;
    }

    @Click(R.id.btn_change)
    void onChangePasswordClicked() {
        // The three validators are called one by one, not inside a single && chain, so every
        // field's error label is refreshed rather than only the first failing one.
        boolean isOldPswdFilled = validateCurrentPassword();
        boolean isNewPswdFilled = validateNewPassword();
        boolean isReTypePswdFilled = validateRetypeNewPassword();

        if (isOldPswdFilled && isNewPswdFilled && isReTypePswdFilled) {
            // The progress bar goes up and the form is disabled before the request starts. On the
            // subclass, changePassword returns at once and runs on a background thread.
            showProgressBar();
            changePassword();
        }
    }

    @Background
    void changePassword() {

        // The player id and token come from the stored login response, not from the form.
        LoginResponse loginResp = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());

        ChangePswdModel model = new ChangePswdModel(String.valueOf(loginResp.getPlayerLoginInfo().getPlayerId())
                , loginResp.getPlayerToken(),
                currentPassword.getText().toString(),
                newPassword.getText().toString());
        try {
            GenericResponse genericResponse = mRestClient.changePassword(model);
            changePasswordResponseReceived(genericResponse.getErrorCode(), genericResponse.getRespMsg());
        } catch (HttpClientErrorException e) {
            // HTTP 403 or 502 ends the session through the activity. The status code's string form
            // is compared with the statuscode_403 and statuscode_502 resources. Any other 4xx
            // reaches the UI as the local network-error code.
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                changePasswordResponseReceived(RESPONSE_NO_NETWORK, null);
            }
        } catch (HttpServerErrorException e) {
            // The same 403/502 check is applied to 5xx errors, so a 502 also ends the session
            // rather than showing a network error.
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                changePasswordResponseReceived(RESPONSE_NO_NETWORK, null);
            }
        } catch (Exception e) {
            // Any other failure ends up here, including a null reply body, which throws when
            // getErrorCode is called.
            changePasswordResponseReceived(RESPONSE_NO_NETWORK, null);
        }
    }

    @UiThread
    void changePasswordResponseReceived(String responseCode, String respMsg) {
        // The reply can arrive after the view is gone. The subclass nulls every view field in
        // onDestroyView, so this returns before touching them.
        if (getView() == null)
            return;

        hideProgressBar();

        // Code "0" means success. The server message is shown as a toast and the progress bar goes
        // straight back up, so the form stays disabled during the logout call.
        if (responseCode.equals("0")) {
            Utils.showToast(getActivity(),respMsg);
            showProgressBar();
            logout();
        } else if (responseCode.equals(RESPONSE_OLDPSWD_INCORECT)) {
            errorCurPswd.setText(respMsg);
            // Arms the one-shot watcher, so the server's message under the current-password field
            // disappears on the next edit.
            setError(errorCurPswd, currentPassword);
        } else if (responseCode.equals(RESPONSE_NO_NETWORK)) {
            // The local network code shows a generic toast. After it, a code matching the
            // errorcode_203 resource ends the session with sessionOut(false). Every other code
            // shows respMsg in an error dialog.
            Utils.showToast(getActivity(), getString(R.string.network_error));
        } else if (responseCode.equals(getString(R.string.errorcode_203))) {
            ((LobbyActivity) getActivity()).sessionOut(false);
        } else
            Utils.showErrorDialog(getActivity(), respMsg, getActivity().getSupportFragmentManager());
    }

    @Background
    void logout() {

        try {
            LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());

            PlayerLogoutModel model = new PlayerLogoutModel(loginResponse.getPlayerToken());
            // The result code for onLogoutResponse is 1 when the server answers "0", 2 for any
            // other server code, and 3 for any exception, including a null reply.
            if (mRestClient.playerLogout(model).getErrorCode().equals("0")) {
                onLogoutResponse(1);
            } else {
                onLogoutResponse(2);
            }
        } catch (Exception e) {
            Utils.log("khelplay", "Logout Exception : " + e.getMessage());
            onLogoutResponse(3);
        }
    }

    @UiThread
    void onLogoutResponse(int response) {

        // Same guard as in changePasswordResponseReceived: nothing runs once the view fields have
        // been cleared.
        if (getView() == null)
            return;
        hideProgressBar();

        switch (response) {
            case 1:
                Utils.showToast(getActivity(), getString(R.string.logout_success));

                // disable FingerPrint for this user, otherwise forget the remembered login

                LoginResponse loginResp = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
                String prevEmailID = loginResp.getPlayerLoginInfo().getEmailId();
                String prevUserName = loginResp.getPlayerLoginInfo().getUserName();
                String fingerPrintUserID = Utils.getSharedPrefString(getActivity(), "FINGERPRINT_USERNAME");

                // If fingerprint login is registered and its stored user name matches this
                // player's user name or email, ignoring case, the fingerprint flag and its stored
                // credentials are wiped. Otherwise the remembered user name and password are
                // emptied and REMEMBER is set to "false". Only one of the two sets is cleared on
                // each logout.
                if (Utils.getSharedPrefBool(getActivity(), "ISFINGER_REGISTERED") &&
                        (fingerPrintUserID.equalsIgnoreCase(prevUserName) || fingerPrintUserID.equalsIgnoreCase(prevEmailID))) {
                    Utils.setSharedPref(getActivity(), "ISFINGER_REGISTERED", false);
                    Utils.setSharedPrefString(getActivity(), "FINGERPRINT_USERNAME", "");
                    Utils.setSharedPrefString(getActivity(), "FINGERPRINT_PASSWORD", "");
                } else {
                    Utils.setSharedPrefString(getActivity(), "LAST_USERNAME", "");
                    Utils.setSharedPrefString(getActivity(), "LAST_PASSWORD", "");
                    Utils.setSharedPrefString(getActivity(), "REMEMBER", "false");
                }
                break;
            case 2:

                // The logout failed, but the code still goes on below to disconnect and notify the
                // listener.
                Utils.showToast(getActivity(), getString(R.string.logout_failed));
                break;
            case 3:
                Utils.showToast(getActivity(), getResources().getString(R.string.network_error));
                break;

        }

        // Reached for codes 1, 2 and 3 alike. Whenever the view still exists, the engine is
        // disconnected and the listener is called, even after a failed logout.
        mGEClient.disconnect();
        if (mChangePasswordListener != null) {
            mChangePasswordListener.onPasswordChanged();
        }
    }

    @FocusChange({R.id.edt_cur_pswd, R.id.edt_new_pswd, R.id.edt_retype_pswd})
    void onFocusChanged(View v, boolean focus) {
        // Validates only when a field loses focus. The null checks skip validation once the
        // subclass has cleared the view fields.
        if (!focus) {
            switch (v.getId()) {
                case R.id.edt_cur_pswd:
                    if (currentPassword != null)
                        validateCurrentPassword();
                    break;
                case R.id.edt_new_pswd:
                    if (newPassword != null)
                        validateNewPassword();
                    break;
                case R.id.edt_retype_pswd:
                    if (retypePassword != null)
                        validateRetypeNewPassword();
                    break;
            }
        }
    }

    @Click(R.id.textViewBackArrowViewTables)
    void onBackPressed() {
        // Removes this fragment directly in a new transaction instead of popping the back stack.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    private boolean validateCurrentPassword() {
        boolean isCurrentPswdValid = true;

        // The current password only has to be non-empty. No length rule applies to it here.
        if (currentPassword.getText().toString().isEmpty()) {
            errorCurPswd.setText(getString(R.string.error_curpswd_empty));
            setError(errorCurPswd, currentPassword);
            isCurrentPswdValid = false;
        } else {
            setValid(errorCurPswd, currentPassword);
        }

        return isCurrentPswdValid;
    }

    /**
     * Checks run in order: empty, then outside PASSWORD_MIN_CHAR..PASSWORD_MAX_CHAR, then equal to
     * the current password. The first match sets the message. For example, a new password
     * identical to a non-empty current one, within bounds, gets the same-password error.
     */
    private boolean validateNewPassword() {
        boolean isNewPswdValid = true;
        String currentPwd = currentPassword.getText().toString();
        String newPwd = newPassword.getText().toString();

        if (newPwd.isEmpty()) {
            errorNewPswd.setText(getString(R.string.error_newpswd_empty));
            setError(errorNewPswd, newPassword);
            isNewPswdValid = false;
        } else if ((newPwd.length() < KhelConstants.PASSWORD_MIN_CHAR) || (newPwd.length() > KhelConstants.PASSWORD_MAX_CHAR)) {
            String format = getString(R.string.error_password_minmax, KhelConstants.PASSWORD_MIN_CHAR, KhelConstants.PASSWORD_MAX_CHAR);
            errorNewPswd.setText(format);
            setError(errorNewPswd, newPassword);
            isNewPswdValid = false;
        } else if (currentPwd.equals(newPwd)) {
            errorNewPswd.setText(getString(R.string.error_cur_new_pswd_same));
            setError(errorNewPswd, newPassword);
            isNewPswdValid = false;
        } else {
            setValid(errorNewPswd, newPassword);
        }
        return isNewPswdValid;
    }

    private boolean validateRetypeNewPassword() {
        boolean isRetypeNewPswdValid = true;
        String newPwd = newPassword.getText().toString();
        String retypeNewPwd = retypePassword.getText().toString();

        if (retypeNewPwd.isEmpty()) {
            errorRetypePswd.setText(getString(R.string.error_retypepswd_empty));
            setError(errorRetypePswd, retypePassword);
            isRetypeNewPswdValid = false;
        } else if ((retypeNewPwd.length() < KhelConstants.PASSWORD_MIN_CHAR) || (retypeNewPwd.length() > KhelConstants.PASSWORD_MAX_CHAR)) {
            String format = getString(R.string.error_password_minmax, KhelConstants.PASSWORD_MIN_CHAR, KhelConstants.PASSWORD_MAX_CHAR);
            errorRetypePswd.setText(format);
            setError(errorRetypePswd, retypePassword);
            isRetypeNewPswdValid = false;
        } else if (!newPwd.isEmpty() && !retypeNewPwd.isEmpty() && !newPwd.equals(retypeNewPwd)) {
            errorRetypePswd.setText(getString(R.string.error_pswd_no_match));
            setError(errorRetypePswd, retypePassword);
            isRetypeNewPswdValid = false;
        } else {
            setValid(errorRetypePswd, retypePassword);
        }
        return isRetypeNewPswdValid;
    }


    /**
     * The "TextChangeListener_Set" tag marks a field that already has a pending watcher, so
     * repeated errors don't stack watchers. On the first edit the watcher hides the label, removes
     * itself and clears the tag, so the next error can arm a new one.
     */
    private void setError(final TextView errorText, final EditText editText) {
        errorText.setVisibility(View.VISIBLE);
        String tag = (String) editText.getTag();
        if (tag == null || !tag.equals("TextChangeListener_Set")) {
            editText.setTag("TextChangeListener_Set");
            TextWatcher textWatcher = new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    setValid(errorText, editText);

                    editText.removeTextChangedListener(this);
                    editText.setTag("");
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            editText.addTextChangedListener(textWatcher);
        }
    }

    private void setValid(final TextView errorText, final EditText editText) {
        // INVISIBLE rather than GONE keeps the label's space, so the form doesn't shift when
        // errors appear and disappear.
        errorText.setVisibility(View.INVISIBLE);
    }

    private void showProgressBar() {
        setViewsEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
        setViewsEnabled(true);
    }

    /**
     * Called with false while a request is pending, so no second submit can start until
     * hideProgressBar runs.
     */
    private void setViewsEnabled(boolean enabled) {
        currentPassword.setEnabled(enabled);
        newPassword.setEnabled(enabled);
        retypePassword.setEnabled(enabled);
        btnOk.setEnabled(enabled);
    }


    /**
     * Call this before the logout step finishes, or onPasswordChanged won't be delivered.
     */
    public void setmChangePasswordListener(onChangePasswordListener listener) {
        this.mChangePasswordListener = listener;
    }

    public interface onChangePasswordListener {
        void onPasswordChanged();
    }
}
