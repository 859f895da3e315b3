/*
 * Collects a user name and password, signs in through the REST client on a background AsyncTask,
 * and on success saves the credentials in shared preferences for later fingerprint sign-in. A
 * submit click runs validateInput, which checks both fields, the network and the bandwidth. login
 * then starts LoginTask, whose onPostExecute maps the response to a status for onLoginResult.
 * onLoginResult either hands off to the host activity or restores the form and shows an error. The
 * isLoginHappening flag is shared by these steps and the back-key listener, and progress and
 * timeout handling go to the host, which must be a SplashActivity.
 */
package com.kp.rummy.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.kp.rummy.KhelActivitiesHandler;
import com.kp.rummy.R;
import com.kp.rummy.SplashActivity;
import com.kp.rummy.SplashActivity_;
import com.kp.rummy.customView.KhelAppCompatEditText;
import com.kp.rummy.customView.KhelButton;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.PlayerLoginModel;
import com.kp.rummy.utility.Crypto;
import com.kp.rummy.utility.Utils;

import io.fabric.sdk.android.Fabric;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

public class LoginWithFingerprintFragment extends Fragment {

    public static final String TAG = LoginWithFingerprintFragment.class.getName();

    /**
     * Created in onCreate from the fragment's context and used by LoginTask.doInBackground for the
     * login request.
     */
    private RestClient_ restClient;
    // UI references.
    private KhelAppCompatEditText username;
    private KhelAppCompatEditText password;

    private KhelTextView errUserName;
    private KhelTextView errPassword;
    private KhelTextView header;

    private KhelButton submit;

    /**
     * Set when login starts and cleared by a failure, a server error or onPause outside a Facebook
     * login; while it is true the back key is consumed. After a success it stays true and the
     * progress bar stays up, because the activity takes over.
     */
    private boolean isLoginHappening = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restClient = new RestClient_(getContext());
        CrashlyticsLogger.lastScreen(getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are only looked up here; listeners are attached in afterViews, which runs from
        // onViewCreated once getView() is non-null.
        View view = inflater.inflate(R.layout.frag_signup_fingerprint, container, false);

        // Set up the login form.
        username = (KhelAppCompatEditText) view.findViewById(R.id.user_name);
        password = (KhelAppCompatEditText) view.findViewById(R.id.password);

        errUserName = (KhelTextView) view.findViewById(R.id.err_user_name);
        errPassword = (KhelTextView)view.findViewById(R.id.err_password);

        submit = (KhelButton) view.findViewById(R.id.submit);

        header = (KhelTextView) view.findViewById(R.id.header_title);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViews();
    }

    public void afterViews() {
        // The header string resource holds HTML, so it is parsed with Html.fromHtml before it is
        // shown.
        header.setText(Html.fromHtml(getString(R.string.login_boast_text)));

        // Drops whitespace from the user name input.
        InputFilter space= new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the inserted range without whitespace, and the returned string replaces
                // the insertion, so pasting "a b" enters "ab".
                String result = "";

                for (int i = start; i <end ; i++) {
                    char c = source.charAt(i);

                    if (!Character.isWhitespace(c))
                      result += c ;
                }

                return result;
            }
        };

        username.setFilters(new InputFilter[] {space});

        // The root view takes focus so that its key listener receives the back key; getView() is
        // null only before the view exists.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Returning true consumes the back-key release while a login is running, so
                    // the user cannot leave mid-request; every other key passes through.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                        return isLoginHappening;
                    }
                    return false;
                }
            });
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 validateInput();
            }
        });


        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Both fields share onFocusChanged, which validates a field only when it loses
                // focus.
                onFocusChanged(view, b);
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                onFocusChanged(view, b);
            }
        });
    }

    public static LoginWithFingerprintFragment newInstance() {
        // Creates the fragment with an empty arguments bundle.
        Bundle bundle = new Bundle();
        LoginWithFingerprintFragment loginWithFingerprintFragment = new LoginWithFingerprintFragment();
        loginWithFingerprintFragment.setArguments(bundle);

        return loginWithFingerprintFragment;
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If fields are missing, the errors are presented and no actual
     * login attempt is made.
     */
    private void validateInput() {
        // Both fields are validated before either result is tested, so each error label is updated
        // even when the first field fails.
        boolean isUserValid = validateEditText(errUserName,username);
        boolean isPasswordValid =  validateEditText(errPassword,password);

        if(!isUserValid || !isPasswordValid){
            return;
        }

        // With no network a toast is shown, and neither a request nor a dialog follows.
        if (!Utils.isInternetOn(getActivity())) {
            Utils.showToastLong(getActivity(), getString(R.string.network_error));
            return;
        }

        // On a fast connection login starts at once. Otherwise any dialog tagged "RUMMY" is
        // dismissed first so only one is shown, and a weak-network OK dialog starts login when its
        // button is clicked.
        if (Utils.isHighBandwidth(getActivity())) {
            login();
        } else {
            KhelCustomDialog khelCustomDialog = (KhelCustomDialog) getActivity().getSupportFragmentManager().findFragmentByTag("RUMMY");
            if (khelCustomDialog != null && khelCustomDialog.isAdded()) {
                khelCustomDialog.dismissAllowingStateLoss();
            }
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    login();
                }
            };
            String weakNetwork = getString(R.string.weak_network_error);

            KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, weakNetwork, onClickListener,false).show(getActivity().getSupportFragmentManager(), "RUMMY");
        }
    }

    private void login() {
        // The progress bar and disabled inputs are set before the task starts; the field text is
        // read now and copied into the task.
        showProgressBar();
        isLoginHappening = true;
        new LoginTask(username.getText().toString(), password.getText().toString()).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Handles a status from LoginTask: 1 for success, 2 for a server rejection with its message
     * and error code, 3 for a request that threw. It reads the field text again rather than using
     * the values that were sent.
     */
    private void onLoginResult(int status, String message, String errorCode) {
        String userName = username.getText().toString();
        String userPassword = password.getText().toString();

        Log.d("Check",getView()+", "+ KhelActivitiesHandler.isAppFromBackground());
        // If the view was destroyed while the request ran, the result is dropped and the form is
        // not touched.
        if (getView() == null) {
            return;
        }

        switch (status) {
            case 1: //Login Success
                // On success the registration flag, the user name and the Crypto-encrypted
                // password are saved, then the activity's onWeaverLoginResult continues the flow.
                // The progress bar is left up and isLoginHappening stays true.
                Utils.setSharedPref(getActivity(),"ISFINGER_REGISTERED",true);
                Utils.setSharedPrefString(getActivity(),"FINGERPRINT_USERNAME",userName);
                Utils.setSharedPrefString(getActivity(),"FINGERPRINT_PASSWORD",new Crypto().encrypt(userPassword));
                ((SplashActivity_) getActivity()).onWeaverLoginResult(userName, userPassword,false,false,"FingerPrint");
                break;
            case 2: //Login Fail
                hideProgressBar();
                isLoginHappening = false;
                ((SplashActivity) getActivity()).stopTimeOut();

                // Error code 406 with an empty message clears the stored fingerprint registration
                // and asks the user to register again; any other rejection shows the server's
                // message.
                if(errorCode.equalsIgnoreCase("406") && TextUtils.isEmpty(message)){
                    try {
                        Utils.setSharedPref(getActivity(),"ISFINGER_REGISTERED", false);
                        Utils.setSharedPrefString(getActivity(),"FINGERPRINT_USERNAME", "");
                        Utils.setSharedPrefString(getActivity(),"FINGERPRINT_PASSWORD", "");

                        Utils.showErrorDialog(getActivity(), getString(R.string.error_re_register),getActivity().getSupportFragmentManager());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showErrorDialog(getActivity(), message,getActivity().getSupportFragmentManager());
                }
                break;
            case 3: //server Error
                hideProgressBar();
                isLoginHappening = false;
                ((SplashActivity) getActivity()).stopTimeOut();
                // Status 3 comes only after an exception in LoginTask; the form is restored and
                // the generic network error toast is shown.
                Utils.showToastLong(getActivity(), getString(R.string.network_error));
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any dialog tagged "RUMMY", such as the weak-network prompt, when the fragment
        // returns to the foreground.
        KhelCustomDialog khelCustomDialog = (KhelCustomDialog) getActivity().getSupportFragmentManager().findFragmentByTag("RUMMY");
        if (khelCustomDialog != null && khelCustomDialog.isAdded()) {
            khelCustomDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        // Outside a Facebook login, pausing clears the login flag and hides the progress bar even
        // if a request is still running.
        if(!KhelActivitiesHandler.ismIsFacebookLogin()) {
            setLoginHappeningFalse();
        }
        super.onPause();
    }

    private void onFocusChanged(View view, boolean b){

        // Gaining focus does nothing; only a field that loses focus is validated, matched by its
        // view id.
        if(b){
            return;
        }

        switch (view.getId()) {
            case R.id.user_name:
                if(username != null){
                    validateEditText(errUserName, username);
                }
                break;
            case R.id.password:
                if(password != null){
                    validateEditText(errPassword, password);
                }
                break;
        }
    }

    /**
     * Returns false and shows the error label for empty text, otherwise hides the label and
     * returns true. A null editText returns false without touching the label.
     */
    private boolean validateEditText(final TextView errorText, final EditText editText) {

        if (editText == null) {
            return false;
        }
        if (TextUtils.isEmpty(editText.getText())) {
            setError(errorText, editText);
            return false;
        }

        setValid(errorText);
        return true;
    }

    private void setError(final TextView errorText, final EditText editText) {
        errorText.setVisibility(View.VISIBLE);
        // The view tag marks a field that already has the one-shot watcher, so repeated failed
        // submits never stack a second watcher.
        String textChangeListener = (String) editText.getTag();

        if(textChangeListener == null || !textChangeListener.equals("TextChangeListener_Set")){
            editText.setTag("TextChangeListener_Set");
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // On the first edit after an error the label is hidden, the watcher removes
                    // itself and the tag is cleared, so a later error can attach a new watcher.
                    setValid(errorText);
                    editText.removeTextChangedListener(this);
                    editText.setTag("");
                }
            });
        }

    }

    private void setValid(final TextView errorText) {

        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // errors appear.
        errorText.setVisibility(View.INVISIBLE);
    }

    private void setViewsEnabled(boolean enable) {

        username.setEnabled(enable);
        password.setEnabled(enable);
        submit.setEnabled(enable);
    }

     void showProgressBar() {
        // Posted to the UI thread so callers on any thread can use it; the host SplashActivity
        // draws the progress bar itself.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setViewsEnabled(false);
                ((SplashActivity) getActivity()).showProgressBar();
            }
        });
    }

    void hideProgressBar() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setViewsEnabled(true);
                ((SplashActivity) getActivity()).hideProgressBar();
            }
        });
    }

    private void setLoginHappeningFalse() {
        isLoginHappening = false;
        hideProgressBar();
    }

    /**
     * Runs the login request off the UI thread, while onPreExecute and onPostExecute run on the UI
     * thread and call back into the fragment.
     */
    class LoginTask extends AsyncTask<Void, Void, LoginResponse> {

        private PlayerLoginModel loginRequest;
        private String username, password;
        /**
         * Set only when the request threw outside the session-out path; onPostExecute uses it to
         * tell a failure from a session-out null.
         */
        private boolean requestFailed = false;

        LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starts the host's timeout, which each failure path in onLoginResult stops. The
            // request model is then filled with the credentials, the fixed app version and type,
            // the device type and the user agent.
            isLoginHappening = true;
            ((SplashActivity) getActivity()).startTimeOut();
            loginRequest = new PlayerLoginModel();
            loginRequest.setUserName(username);
            loginRequest.setPassword(password);
            loginRequest.setCurrAppVer("1.7.7");
            loginRequest.setApp_type("ANDROID_APP_FREE");
            loginRequest.setDeviceType(Utils.getDeviceType());
            loginRequest.setUserAgent(Utils.userAgent);
        }

        @Override
        protected LoginResponse doInBackground(Void... voids) {
            try {
                return restClient.playerLogin(loginRequest);
            }catch (HttpClientErrorException e){
                // If the status code text matches the statuscode_403 or statuscode_502 resource,
                // only the activity's sessionOut is called and requestFailed stays false, so
                // onPostExecute reports nothing.
                if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                    ((SplashActivity) getActivity()).sessionOut(true);
                } else {
                    requestFailed = true;
                }
            } catch (HttpServerErrorException e) {
                if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                    ((SplashActivity) getActivity()).sessionOut(true);
                } else {
                    requestFailed = true;
                }
            } catch (Exception e) {
                // Any other exception counts as a failure and leads to status 3.
                requestFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(LoginResponse loginResponse) {
            super.onPostExecute(loginResponse);

            // A null response with requestFailed false is the session-out case, so the form is
            // left as it is.
            if(loginResponse == null){
                if (requestFailed) {
                    onLoginResult(3, null, "-1");
                }
                return;
            }

            // The response is stored in the game engine before its error code is checked, so a
            // rejected login is stored as well.
            KhelPlayGameEngine.setsLoginResponse(loginResponse);
            // Error code "0" means success, and Crashlytics gets the player's name and id only if
            // Fabric is initialized. The success message is passed on, but case 1 does not show
            // it.
            if (loginResponse.getErrorCode().equals("0")) {
                String successMessage = getString(R.string.toastmsg_login_success, loginResponse.getPlayerLoginInfo().getUserName()) ;

                if (Fabric.isInitialized()) {
                    Crashlytics.setUserName(loginResponse.getPlayerLoginInfo().getUserName());
                    Crashlytics.setUserIdentifier(loginResponse.getPlayerLoginInfo().getPlayerId().toString());
                }
                onLoginResult(1, successMessage , loginResponse.getErrorCode());

            } else {
                onLoginResult(2, loginResponse.getRespMsg() , loginResponse.getErrorCode());
            }
        }
    }
}
