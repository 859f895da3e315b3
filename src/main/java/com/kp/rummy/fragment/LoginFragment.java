/*
 * Runs the login screen: it checks that the username and password fields are filled, then sends
 * the credentials to the server on a background task. A login starts from the login button or the
 * keyboard Done action, or from the host activity calling loginBtnClicked(true) for fingerprint
 * login. The fragment checks connectivity and copies the credentials into txtUsername and
 * txtUserPassword. It then logs in at once or after a weak-network dialog is confirmed. LoginTask
 * maps the outcome to onLoginResult codes 1 (success), 2 (server rejected) or 3 (no response or
 * error); HTTP 403 and 502 end the session instead. The code depends on a SplashActivity host for
 * the progress bar, timeouts and post-login handling, and isLoginHappening blocks the back key
 * while a request runs.
 */
package com.kp.rummy.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.login.widget.LoginButton;
import com.kp.rummy.KhelActivitiesHandler;
import com.kp.rummy.R;
import com.kp.rummy.SplashActivity;
import com.kp.rummy.SplashActivity_;
import com.kp.rummy.customView.KhelAppCompatEditText;
import com.kp.rummy.customView.KhelButton;
import com.kp.rummy.customView.KhelCheckBox;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.fragment.dialogs.GenerateOTPDialog;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.PlayerLoginModel;
import com.kp.rummy.utility.Crypto;
import com.kp.rummy.utility.LocaleHelper;
import com.kp.rummy.utility.Utils;

import io.fabric.sdk.android.Fabric;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

/**
 * View fields are assigned in onCreateView, so any method that touches them without a null check
 * must run after the view exists.
 */
public class LoginFragment extends Fragment {

    /**
     * Built in code and never added to the layout; facebookLogin hands it to the activity and
     * clicks it for the user.
     */
    private LoginButton fbBtn;
    private ImageView bannerImageView;

    /**
     * Checks a field only when it loses focus, so an empty field is flagged once the user moves on
     * rather than while typing; the null checks cover calls made before onCreateView.
     */
    void onFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            int id = v.getId();
            if (id == R.id.user_name) {
                if (username != null)
                    validateEditText(errUserName, username);
            } else if (id == R.id.password) {
                if (password != null)
                    validateEditText(errPassword,  password);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private boolean validateEditText(TextView errorText, KhelAppCompatEditText editText) {
        boolean isEntered = true;
        if (editText == null)
            return false;
        if(editText.getText().toString().isEmpty()) {
            setError(errorText, editText);
            isEntered = false;
        } else {
            setValid(editText.getId());
        }
        return isEntered;
    }

    /**
     * Shows the error text and error icon, then attaches a one-shot watcher that clears both on
     * the next edit. The tag records that a watcher is already attached, so repeated failed
     * submits do not stack watchers.
     */
    void setError(final TextView errrorText, final KhelAppCompatEditText editText) {
        errrorText.setVisibility(View.VISIBLE);
        setLeftDrawable(editText, true);
        String tag = (String) editText.getTag();
        if (tag == null || !tag.equals("TextChangeListener_Set")) {
            editText.setTag("TextChangeListener_Set");
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after any change, deletions included, so the error clears even if the
                    // field is still empty; the field is only checked again on the next
                    // validation.
                    setValid(editText.getId());
                    // Removing the watcher and resetting the tag lets a later setError attach a
                    // fresh one.
                    editText.removeTextChangedListener(this);
                    editText.setTag("");
                    setLeftDrawable(editText, false);
                }
            });
        }
    }

    /**
     * Chooses the start icon by view id; any other id leaves the icon unchanged.
     */
    private void setLeftDrawable(KhelAppCompatEditText editText, boolean isError) {

        if (isError)
        {
            if(editText.getId() == R.id.user_name)
                editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_error, 0,0,0);

            if(editText.getId() == R.id.password)
                editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password_error, 0,0,0);
        }
        else{
            if(editText.getId() == R.id.user_name)
                editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user, 0,0, 0);
            if(editText.getId() == R.id.password)
                editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0,0, 0);
        }


    }

    /**
     * Hides the matching error text; ids other than the two fields are ignored.
     */
    void setValid(int id) {
        if(id == R.id.user_name) {
            errUserName.setVisibility(View.GONE);
        }
        if(id == R.id.password) {
            errPassword.setVisibility(View.GONE);
        }
    }

    /**
     * Locks or unlocks the form controls together around a request; every field must already be
     * inflated.
     */
    public void setViewsEnabled(boolean enabled) {
        username.setEnabled(enabled);
        password.setEnabled(enabled);
        btnLogin.setEnabled(enabled);
        forgotPassword.setEnabled(enabled);
        register.setEnabled(enabled);
        loginFb.setEnabled(enabled);
        loginFp.setEnabled(enabled);
    }
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //Views
    private KhelButton btnLogin;
    private KhelAppCompatEditText username;
    private KhelCheckBox rememberPassword;
    private KhelTextView forgotPassword;
    private KhelTextView register;
    private KhelTextView fingerprintTitle;
    private View loginFb;
    private View loginFp;

    private KhelTextView errUserName;
    private KhelAppCompatEditText password;
    private KhelTextView errPassword;
    public KhelPlayGameEngine mGEClient;
    private RestClient mRestClient;
    private KhelTextView newUser;
    private KhelTextView orTv;
    private View content;
    private View loginFbCenter;
    private View loginAlt;
    private View layoutFbCenter;

    /**
     * Credentials of the current attempt, set by loginBtnClicked and read later by LoginTask and
     * by the success case of onLoginResult, so they must be set before login() runs.
     */
    private String txtUsername;
    private String txtUserPassword;
    /**
     * Set in LoginTask.onPreExecute and cleared on failure, error or pause; a successful result
     * leaves it set.
     */
    private boolean isLoginHappening = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this screen's name for crash reports.
        CrashlyticsLogger.lastScreen(this.getClass().getSimpleName());
        // Applies the saved locale before inflation, so strings loaded afterwards follow it.
        LocaleHelper.updateLocale(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_login, container, false);

        btnLogin = view.findViewById(R.id.submit);
        username = view.findViewById(R.id.user_name);
        rememberPassword = view.findViewById(R.id.remember_password);
        forgotPassword = view.findViewById(R.id.forgot_password);
        register = view.findViewById(R.id.register);
        loginFb = view.findViewById(R.id.login_fb);
        loginFp = view.findViewById(R.id.login_fingerprint);
        fingerprintTitle = view.findViewById(R.id.fp_title);
        errUserName = view.findViewById(R.id.err_user_name);
        password = view.findViewById(R.id.password);
        errPassword = view.findViewById(R.id.err_password);
        // The game engine comes from a shared instance, while a new REST client is made each time
        // the view is created.
        mGEClient = KhelPlayGameEngine_.getInstance_(getContext());
        mRestClient = new RestClient_(getContext());
        fbBtn = new LoginButton(getContext());
        newUser = view.findViewById(R.id.new_user);
        orTv = view.findViewById(R.id.or_tv);
        //alternate views
        content = view.findViewById(R.id.content);
        loginFbCenter = view.findViewById(R.id.login_fb_center);
        loginAlt = view.findViewById(R.id.login_alt);
        layoutFbCenter = view.findViewById(R.id.layout_fb_center);
        bannerImageView = view.findViewById(R.id.banner_image);
        KhelTextView headerTitle = view.findViewById(R.id.header_title);
        // The header string resource holds HTML, which is parsed into styled text.
        headerTitle.setText(Html.fromHtml(getString(R.string.login_boast_text)));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // afterViews calls getView(), which only returns the view after onCreateView has returned,
        // so it runs here and not earlier.
        afterViews();
    }

    public void afterViews() {

        bannerImageView.setImageResource(R.drawable.ic_free_login_banner);

        // Only inserted text equal to a single space is rejected; any longer inserted text passes
        // as it is.
        InputFilter nameFilter = (source, start, end, dest, dstart, dend) -> {
            if(source.equals(" ")){
                return "";
            }
            return source;
        };
        username.setFilters(new InputFilter[]{nameFilter});

        // Makes the root view focusable so it gets key events. The listener returns true,
        // consuming the event, only for a back-key release while a login runs, so back does
        // nothing during a request.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_BACK && isLoginHappening);
        }

        // The fingerprint support check runs only on API 23 and up; the cast requires the host to
        // be SplashActivity_.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ((SplashActivity_) getActivity()).checkDeviceFingerprintSupport();
        btnLogin.setOnClickListener(v -> onLoginBtnClicked());

        forgotPassword.setOnClickListener(v -> forgotBtnClicked());

        register.setOnClickListener(v -> signUpBtnClicked());

        loginFp.setOnClickListener(v -> fingerPrintBtnClicked());

        loginFb.setOnClickListener(v -> facebookLogin());

        loginFbCenter.setOnClickListener(v -> facebookLogin());

        //When 'Done' is clicked in the Android Keyboard
        password.setOnEditorActionListener((v, actionId, event) -> passwordEditorAction(actionId));

        //check if the rememberMe was clicked last
        String user = Utils.getSharedPrefString(getContext(),"LAST_USERNAME");
        String pass = Utils.getSharedPrefString(getContext(),"LAST_PASSWORD");
        if(!TextUtils.isEmpty(user))
            username.setText(user);

        if(TextUtils.equals(Utils.getSharedPrefString(getContext(),"REMEMBER"),"true")) {
            if (!TextUtils.isEmpty(pass)) {
                Crypto crypto = new Crypto();
                pass = crypto.decrypt(pass);
                password.setText(pass);
            }
        }
        // The checkbox shows the same REMEMBER setting that controls the password prefill.
        rememberPassword.setChecked(TextUtils.equals(Utils.getSharedPrefString(getContext(),"REMEMBER"),"true"));
    }

    //Update FP UI
    public void updateFingerPrintUI() {
        // Shows the alternate login row and hides the centred Facebook layout; when no fingerprint
        // is registered, the title changes to the registration prompt.
        loginAlt.setVisibility(View.VISIBLE);
        layoutFbCenter.setVisibility(View.GONE);
        if (!Utils.getSharedPrefBool(getActivity(), "ISFINGER_REGISTERED"))
            fingerprintTitle.setText(getString(R.string.txt_reg_fingerprint));
    }

    private boolean passwordEditorAction(int actionId) {
        // Consumes only the Done action; returning false for other actions leaves them to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onLoginBtnClicked();
            return true;
        }
        return false;
    }


    void onLoginBtnClicked() {
        // Clears the Facebook flag so later handling treats this as a password login.
        Utils.setSharedPref(getContext(), "IS_FB_LOGIN", false);
        boolean validUserName = validateEditText(errUserName, username);
        // Both fields are checked before either result is used, so two empty fields show two
        // errors at once rather than one.
        boolean validPassword = validateEditText(errPassword, password);
        if (validUserName && validPassword)
            loginBtnClicked(false);
    }

    //Finger print
    public void loginBtnClicked(boolean fromFingerPrint) {
        // Shared entry for password and fingerprint logins; when offline it only shows a toast and
        // changes no state.
        if (!Utils.isInternetOn(getActivity())) {
            Utils.showToastLong(getActivity(), getString(R.string.network_error));
            return;
        }

        // The fingerprint path reads the saved fingerprint credentials and decrypts the password,
        // so the form fields may be empty.
        if (fromFingerPrint) {
            txtUsername = Utils.getSharedPrefString(getActivity(), "FINGERPRINT_USERNAME");
            Crypto crypto = new Crypto();
            txtUserPassword = crypto.decrypt(Utils.getSharedPrefString(getActivity(), "FINGERPRINT_PASSWORD"));
        } else {
            txtUsername = username.getText().toString();
            txtUserPassword = password.getText().toString();
        }

        // On a fast connection the request starts at once. Otherwise any dialog tagged RUMMY is
        // dismissed first, so only one is shown, and the weak-network OK dialog starts the login
        // from its click handler.
        if (Utils.isHighBandwidth(getActivity())) {
            showProgressBar();
            login();
        } else {
            KhelCustomDialog mCustomDialog = (KhelCustomDialog) getActivity().getSupportFragmentManager().findFragmentByTag("RUMMY");
            if (mCustomDialog != null) {
                if (mCustomDialog.isAdded()) {
                    mCustomDialog.dismissAllowingStateLoss();
                }
            }

            View.OnClickListener ocl = v -> {
                showProgressBar();
                login();
            };
            KhelCustomDialog fragmentDialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, getString(R.string.weak_network_error), ocl, false);
            fragmentDialog.show(getActivity().getSupportFragmentManager(), "RUMMY");
        }
    }

    void forgotBtnClicked() {
        GenerateOTPDialog dialog = GenerateOTPDialog.newInstance(getContext());
        dialog.show();
        // Clearing these window flags lets the dialog's inputs take focus and bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Passes the action to the host activity; the cast fails unless the host is a SplashActivity.
     */
    void signUpBtnClicked() {
        ((SplashActivity) getActivity()).onSignUpBtnClicked();
    }

    void fingerPrintBtnClicked() {
        ((SplashActivity) getActivity()).onFingerPrintBtnClicked();
    }

    void login() {
        // A new task is made for each attempt because an AsyncTask instance can be executed only
        // once.
        LoginTask task = new LoginTask();
        task.execute();
    }

    public void onLoginResult(int result, String message, String errorCode) {

        Log.d("Check", this.getView() +", " + KhelActivitiesHandler.isAppFromBackground());
        // Returns early once the fragment's view is gone, e.g. when a result arrives after the
        // view was destroyed, so no form field is touched.
        if (this.getView() == null)
            return;

        switch (result) {

            // On success the progress bar stays up and the activity receives the credentials, the
            // remember choice and the login type "Default".
            case 1://Success
                ((SplashActivity_) getActivity()).
                    onWeaverLoginResult(txtUsername, txtUserPassword, rememberPassword.isChecked(), true, "Default");
                break;

            case 2://Failure
                // A server rejection unlocks the form, stops the activity timeout and shows the
                // server's message.
                hideProgressBar();
                isLoginHappening = false;
                ((SplashActivity) getActivity()).stopTimeOut();
                //Show error message and remain on the login page.
                Utils.showErrorDialog(getActivity(), message, getActivity().getSupportFragmentManager());
                break;

            case 3://Exception
                hideProgressBar();
                isLoginHappening = false;
                //Show some error like server down or website is not working properly.
                ((SplashActivity) getActivity()).stopTimeOut();
                // The toast is posted to the UI thread so this case works from whatever thread
                // reports it.
                getActivity().runOnUiThread(() -> Utils.showToastLong(getActivity(), getString(R.string.network_error)));
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Records this screen as the last one visited.
        Utils.setSharedPrefString(getActivity(), "LAST_VISITED_SCREEN", "Login");

        // Dismisses any leftover RUMMY dialog, such as the weak-network prompt, when the screen
        // comes back.
        KhelCustomDialog mCustomDialog = (KhelCustomDialog) getActivity().getSupportFragmentManager().findFragmentByTag("RUMMY");
        if (mCustomDialog != null) {
            if (mCustomDialog.isAdded()) {
                mCustomDialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPause() {

        // Resets the in-progress state on pause unless a Facebook login is under way, so pausing
        // for that flow does not unlock the form.
        if(!KhelActivitiesHandler.ismIsFacebookLogin())
            setLoginHappeningFalse();

        super.onPause();
    }

    void showProgressBar() {
        // Posted to the UI thread so it can be called from any thread; getActivity() must still be
        // non-null when the call is made.
        getActivity().runOnUiThread(() -> {
            setViewsEnabled(false);
            ((SplashActivity) getActivity()).showProgressBar();
        });
    }

    void hideProgressBar() {
        getActivity().runOnUiThread(() -> {
            setViewsEnabled(true);
            ((SplashActivity) getActivity()).hideProgressBar();
        });
    }

    public void setLoginHappeningFalse() {
        // Clears the flag before unlocking the views so the back key works again.
        isLoginHappening = false;
        hideProgressBar();
    }

    public void facebookLogin() {
        // The global flag is set first so that onPause skips the reset while the Facebook flow
        // runs.
        KhelActivitiesHandler.setmIsFacebookLogin(true);
        SplashActivity activity = (SplashActivity) getActivity();
        activity.facebookLogin(fbBtn);
        // The activity sets up the hidden button first, and then a programmatic click starts its
        // login.
        fbBtn.performClick();
    }

    /**
     * An inner class that reads the fragment's credentials and client and reports back through
     * onLoginResult.
     */
    class LoginTask extends AsyncTask<Void, Void, LoginResponse> {

        /**
         * Set only by doInBackground; onPostExecute uses it to choose between the response path
         * and the error path.
         */
        Exception exception;
        private PlayerLoginModel loginRequest;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the network call: it marks the login as running, starts
            // the activity timeout and builds the request from the saved credentials and the
            // activity's location.
            isLoginHappening = true;
            ((SplashActivity) getActivity()).startTimeOut();
            loginRequest = new PlayerLoginModel();
            loginRequest.setUserName(txtUsername);
            loginRequest.setPassword(txtUserPassword);
            loginRequest.setCity(((SplashActivity) getActivity()).getCity());
            loginRequest.setState(((SplashActivity) getActivity()).getState());
            Log.d("LoginFragment", loginRequest.getCity() + "," + loginRequest.getState());
            loginRequest.setCurrAppVer("1.7.7");
            loginRequest.setApp_type("ANDROID_APP_FREE");
            loginRequest.setDeviceType(Utils.getDeviceType());
            loginRequest.setUserAgent(Utils.userAgent);
        }

        @Override
        protected LoginResponse doInBackground(Void... params) {
            try {
                // Any exception is stored and null is returned, so every outcome is decided in
                // onPostExecute on the UI thread.
                return mRestClient.playerLogin(loginRequest);
            } catch (Exception e) {
                this.exception = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(LoginResponse loginInfo) {
            super.onPostExecute(loginInfo);

            if (exception == null) {
                // A null response without an exception is reported as result 3.
                if (loginInfo == null) {
                    onLoginResult(3, null, "-1");
                    return;
                }
                // Error code "0" means success. The response is stored in the game engine, and
                // crash reports are tagged with the player's name and id when Fabric is
                // initialized.
                if (loginInfo.getErrorCode().equals("0")) {
                    KhelPlayGameEngine.setsLoginResponse(loginInfo);
                    if (Fabric.isInitialized()) {
                        Crashlytics.setUserName(loginInfo.getPlayerLoginInfo().getUserName());
                        Crashlytics.setUserIdentifier(loginInfo.getPlayerLoginInfo().getPlayerId().toString());
                    }
                    onLoginResult(1, "", loginInfo.getErrorCode());
                } else {
                    // A non-zero code passes the server's message on as a rejection.
                    onLoginResult(2, loginInfo.getRespMsg(), loginInfo.getErrorCode());
                }
            } else {
                // Exceptions that are not HTTP errors report result 3. For HTTP status errors,
                // 403 and 502 end the session, and other codes also report result 3.
                int errStatusCode = 0;
                // The status code is read from client (4xx) or server (5xx) HTTP errors. Any other
                // exception reports result 3 and leaves the code at 0, so the checks below do
                // nothing more.
                if (exception instanceof HttpClientErrorException) {
                    errStatusCode = ((HttpClientErrorException) exception).getStatusCode().value();
                } else if (exception instanceof HttpServerErrorException) {
                    errStatusCode = ((HttpServerErrorException) exception).getStatusCode().value();
                } else {
                    exception.printStackTrace();
                    onLoginResult(3, null, "-1");
                }
                //Session timeout
                if (errStatusCode == 403 || errStatusCode == 502) {
                    if (getActivity() != null)
                        ((SplashActivity) getActivity()).sessionOut(true);
                } else if (errStatusCode != 0) {
                    onLoginResult(3, null, String.valueOf(errStatusCode));
                }
            }
        }
    }
}
