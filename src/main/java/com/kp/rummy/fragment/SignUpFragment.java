/*
 * Runs the sign-up screen, where the user enters a username, an email address or mobile number,
 * and a password. Each field is checked locally when it loses focus, and the username and contact
 * fields also get an unchained server availability check. Pressing register validates all three
 * fields and then starts a chain on a worker pool: a username check, then an email or mobile
 * check, then the registration call. On success the credentials go to the hosting SplashActivity.
 * The isChecking flags and the task fields are shared by the focus-triggered checks and the
 * chained ones, so a new check cancels an unfinished one of the same kind.
 */
package com.kp.rummy.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kp.rummy.KhelActivitiesHandler;
import com.kp.rummy.R;
import com.kp.rummy.SplashActivity;
import com.kp.rummy.SplashActivity_;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.AvailabilityModel;
import com.kp.rummy.models.GenericResponse;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.RegistrationModel;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.Url;
import com.kp.rummy.utility.Utils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.HttpStatusCodeException;

public class SignUpFragment extends Fragment {
    /**
     * Codes returned by isEmailOrMobile, which returns 0 when the field is empty, and the chained
     * check then picks the email or the mobile task from them.
     */
    private static final int EMAIL_ID = 1;
    private static final int MOBILE_NUMBER = 2;
    private EditText password, emailOrPhone, usernameSignUp;
    private KhelTextView login, title;
    private ImageView bannerImageView;
    private TextView errEmailOrMobile, errPassword, errUsernameSignUp;
    private Button register;
    /**
     * Set when any sign-up response arrives and cleared in onRegisterButtonClicked and onResume;
     * when onResume finds it set, it pops the back stack.
     */
    private boolean isSuccess;
    /**
     * True from a contact task's onPreExecute to its onPostExecute; shared by EmailTask and
     * MobileNumberTask, so the focus listener skips a new check while either one is running.
     */
    private boolean isCheckingEmailOrPhone;
    /**
     * Same role as isCheckingEmailOrPhone, but for UsernameTask.
     */
    private boolean isCheckingUserName;
    private View fbRegister;
    private TextView termsConds;
    /**
     * The most recent task of each kind, kept so the next check of that kind can cancel it before
     * starting.
     */
    private EmailTask emailTask;
    private UsernameTask usernameTask;
    private MobileNumberTask mobileNumberTask;
    private RestClient mRestClient;
    /**
     * Created in code rather than taken from the layout; facebookLogin hands it to the activity
     * and clicks it to start the Facebook flow.
     */
    private LoginButton btnFb;

    /**
     * The bundle is empty; it is set only so the fragment has an arguments object.
     */
    public static SignUpFragment newInstance() {
        Bundle bundle = new Bundle();
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this screen's simple class name with the crash logger as the last screen shown.
        CrashlyticsLogger.lastScreen(this.getClass().getSimpleName());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_registration, container, false);
        // Every view lookup below must come before init(), which dereferences these fields
        // straight away.
        btnFb = new LoginButton(getContext());
        fbRegister = view.findViewById(R.id.register_fb);
        password = (EditText) view.findViewById(R.id.password);
        emailOrPhone = (EditText) view.findViewById(R.id.email);
        usernameSignUp = (EditText) view.findViewById(R.id.usernameSignUp);
        errUsernameSignUp = (TextView) view.findViewById(R.id.err_userNameSignUp);
        errPassword = (TextView) view.findViewById(R.id.err_password);
        errEmailOrMobile = (TextView) view.findViewById(R.id.err_email);
        termsConds = (TextView) view.findViewById(R.id.tandc);
        register = (Button) view.findViewById(R.id.register);
        login = (KhelTextView) view.findViewById(R.id.submit);
        title = (KhelTextView) view.findViewById(R.id.header_title);
        bannerImageView = (ImageView) view.findViewById(R.id.banner_image);
        mRestClient = new RestClient_(getContext());
        init();
        return view;
    }


    /**
     * Init UI and listeners
     **/
    private void init() {
        // registration banner
        bannerImageView.setImageResource(R.drawable.ic_free_register_banner);
        // drops a typed space
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only a source equal to exactly one space is dropped, so a single typed space is
                // blocked, but pasted text that contains spaces among other characters passes
                // unchanged.
                if (source.equals(" ")) {
                    return "";
                }
                return source;
            }
        };
        // Returns the lowercased source for every edit. Placed before the length filter on the
        // username field, so the length cap applies to the lowercased text.
        InputFilter textLowerCase = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return String.valueOf(source).toLowerCase();
            }
        };
        // Limit password length to 20
        password.setFilters(new InputFilter[]{spaceFilter, new InputFilter.LengthFilter(20)});
        // The contact field only drops spaces and has no length cap; its length rules are enforced
        // in isEmailOrMobileValid.
        emailOrPhone.setFilters(new InputFilter[]{spaceFilter});

        // Converting all character of the editText to lowercase
        usernameSignUp.setFilters(new InputFilter[]{textLowerCase, new InputFilter.LengthFilter(21)});

        // Html.fromHtml lets the string resource carry markup such as bold or colour for the
        // header.
        title.setText(Html.fromHtml(getString(R.string.login_boast_text)));
        String tNcString = getString(R.string.tnc);
        SpannableString ssStr = new SpannableString(tNcString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTermsAndConditions();
            }
        };
        // The clickable span runs from the first "T&C" to the end of the string. The tnc resource
        // must contain that text, because indexOf returns -1 otherwise, which is not a valid span
        // start.
        int startIndex = tNcString.indexOf("T&C");
        int color = ContextCompat.getColor(getContext(), R.color.login_lightest_brown);
        ssStr.setSpan(clickableSpan, startIndex, tNcString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsConds.setText(ssStr);
        // Without a LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not open the terms.
        termsConds.setMovementMethod(new LinkMovementMethod());
        termsConds.setLinkTextColor(color);
        // Goes back when the back stack has an entry, which returns to whatever screen opened
        // sign-up. Otherwise it loads LoginFragment through SplashActivity, so the activity must
        // be a SplashActivity.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checks if previous back stack has entry to back into then back else opens the login fragment
                if (SignUpFragment.this.getActivity().getSupportFragmentManager().getBackStackEntryCount()>0) {
                    SignUpFragment.this.getActivity().onBackPressed();
                } else {
                    ((SplashActivity)SignUpFragment.this.getActivity()).loadFragment(LoginFragment.newInstance(),false,
                            "Login_Fragment");
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRegisterButtonClicked();
            }
        });
        // Lets the keyboard's Done key on the password field act like the register button.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return passwordEditorAction(i);
            }
        });

        // Works only on focus loss. The contact field starts a server check only when its local
        // validation passes and no contact check is running. The username field does the same with
        // its own flag. The password field is only validated locally, because it has no server
        // check. All three use false for isChained, so the result is shown on the field and
        // sign-up never starts from here.
        focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    switch (view.getId()) {
                        case R.id.email:
                            if (SignUpFragment.this.isEmailOrMobileValid() && !isCheckingEmailOrPhone) {
                                int emailOrMobile = isEmailOrMobile();
                                if (emailOrMobile == EMAIL_ID)
                                    checkEmailAvailability(false);
                                else if (emailOrMobile == MOBILE_NUMBER)
                                    checkMobileNumberAvailability(false);
                                break;
                            }
                            break;
                        case R.id.password:
                            SignUpFragment.this.validatePassword();
                            break;
                        case R.id.usernameSignUp:
                            if (validateUserName())
                                if (!isCheckingUserName)
                                    checkUsernameAvailability(false);
                            break;
                    }
                }
            }
        };

        // One listener instance serves all three fields and tells them apart by view id, so the
        // ids must match the cases in the switch.
        password.setOnFocusChangeListener(focusChangeListener);
        emailOrPhone.setOnFocusChangeListener(focusChangeListener);

        // The Facebook row does not share the local validation or the availability checks; it goes
        // straight to facebookLogin.
        fbRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookLogin();
            }
        });
        usernameSignUp.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Gets called when register button is clicked
     **/
    private void onRegisterButtonClicked() {
        boolean isEmailOrMobileValid, isUsernameValid;
        // The three validators are called into separate variables before they are combined, so
        // each one runs and every invalid field shows its error at the same time; a short-circuit
        // && would stop at the first failure.
        isUsernameValid = validateUserName();
        boolean isPasswordValid = validatePassword();
        isEmailOrMobileValid = isEmailOrMobileValid();
        if (isPasswordValid && isEmailOrMobileValid && isUsernameValid) {
            // Clears any earlier success so that onResume pops the screen only after a response to
            // this attempt. The progress bar stays up through the username check, the contact
            // check and the sign-up call, and each failure point hides it.
            isSuccess = false;
            showProgressBar();
            // Check whether username is already in use
            checkUsernameAvailability(true);
        }
    }

    /**
     * Returns true only for IME_ACTION_DONE, which consumes the event after starting registration;
     * other actions return false so the keyboard handles them as usual.
     */
    private boolean passwordEditorAction(int i) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            onRegisterButtonClicked();
            return true;
        }
        return false;
    }

    /** Checks if email or mobile no is valid **/
    private boolean isEmailOrMobileValid() {
        boolean isvalid = false;
        // Returns false without showing an error when the view has not been created.
        if (emailOrPhone == null) {
            return isvalid;
        }
        // Digits-only text is treated as a mobile number and must be exactly 10 digits starting
        // with 5 to 9. For example, "9876543210" passes, while "1234567890" fails on its first
        // digit and "98765" fails on length. Any other text must pass Utils.isEmailValid. All
        // three failures show the same error string.
        String text = emailOrPhone.getText().toString();
        // empty field
        if (text.isEmpty()) {
            errEmailOrMobile.setText(R.string.error_email_mobile_empty_signup);
            setError(errEmailOrMobile, emailOrPhone);
        }
        // invalid mobile

        else if (TextUtils.isDigitsOnly(text) && (text.length() != 10 || !text.matches("([56789]).*"))) {
            errEmailOrMobile.setText(R.string.error_email_mobile_empty_signup);
            setError(errEmailOrMobile, emailOrPhone);
        }
        // invalid email
        else if (!TextUtils.isDigitsOnly(text) && Utils.isEmailValid(text) == false) {
            // A value such as "+919876543210" is not digits-only, so it is judged here as an email
            // address.
            errEmailOrMobile.setText(R.string.error_email_mobile_empty_signup);
            setError(errEmailOrMobile, emailOrPhone);
        } else {
            // valid emailOrPhone
            setValid(errEmailOrMobile, emailOrPhone);
            // A valid result only hides the error text. The left icon is reset by the one-shot
            // watcher from setError or by the availability callbacks.
            isvalid = true;
        }

        return isvalid;
    }

    /** Checks if username is valid **/
    private boolean validateUserName() {
        // Order of checks: empty, then the length bounds from KhelConstants, then the character
        // rule in Utils.isUsernameValid. Only the first failure is shown.
        boolean isvalid = false;

        if (usernameSignUp == null) {
            return isvalid;
        }

        // The text is already lowercase because of the input filter set in init.
        String text = usernameSignUp.getText().toString();

        // empty field


        if (text.isEmpty()) {
            errUsernameSignUp.setText(R.string.error_username_empty_signup);
            setError(errUsernameSignUp, usernameSignUp);
        }

        // username length check
        else if (text.length() < KhelConstants.USERNAME_MIN_LENGTH || text.length() > KhelConstants.USERNAME_MAX_LENGTH) {
            // The error string is formatted with the minimum and maximum lengths, so the message
            // follows the constants.
            String text1 = getString(R.string.error_username_length_signup, KhelConstants.USERNAME_MIN_LENGTH, KhelConstants.USERNAME_MAX_LENGTH);
            errUsernameSignUp.setText(text1);
            setError(errUsernameSignUp, usernameSignUp);
        }

        // username characters check
        else if (Utils.isUsernameValid(text) == false) {
            // A character-rule failure reuses the empty-field message rather than a message of its
            // own.
            errUsernameSignUp.setText(R.string.error_username_empty_signup);
            setError(errUsernameSignUp, usernameSignUp);
        }

        else {
            // valid username
            setValid(errUsernameSignUp, usernameSignUp);
            isvalid = true;
        }
        return isvalid;
    }

    /** Finds whether the given input is email or mobile **/
    private int isEmailOrMobile() {

        // Starting from an empty string lets a missing view give 0 through the same emptiness test
        // as an empty field.
        String input = "";

        if (emailOrPhone != null) {
            input = emailOrPhone.getText().toString();
        }

        if (!TextUtils.isEmpty(input)) {
            boolean digitsOnly = TextUtils.isDigitsOnly(input);
            if (digitsOnly) {
                return MOBILE_NUMBER;
            } else {
                return EMAIL_ID;
            }
        } else
            return 0;
    }

    /** Launches Webview to show T&C **/
    private void launchWebView(String title, String url) {
        // Shows the page in a WebViewFragment dialog on the activity's fragment manager, under the
        // tag TAG_WEBVIEW_FRAG.
        FragmentManager frag_manager = getActivity().getSupportFragmentManager();
        WebViewFragment fragment = WebViewFragment.newInstance(title, url);
        fragment.show(frag_manager, "TAG_WEBVIEW_FRAG");
    }

    /** Checks if password is valid **/
    private boolean validatePassword() {
        // Length is counted in characters against PASSWORD_MIN_CHAR and PASSWORD_MAX_CHAR. Typing
        // is separately capped at 20 by the input filter, and spaces cannot be typed.
        boolean isvalid = false;

        if (password == null) {
            return isvalid;
        }

        String text = password.getText().toString();

        // empty field
        if (text.isEmpty()) {
            errPassword.setText(R.string.error_password_empty);
            setError(errPassword, password);
        } else if (text.length() < KhelConstants.PASSWORD_MIN_CHAR || text.length() > KhelConstants.PASSWORD_MAX_CHAR) {
            // The message is formatted with both bounds so that it matches the constants used in
            // the test.
            String text1 = getString(R.string.error_password_minmax, KhelConstants.PASSWORD_MIN_CHAR, KhelConstants.PASSWORD_MAX_CHAR);
            errPassword.setText(text1);
            setError(errPassword, password);
        } else {
            setValid(errPassword, password);
            isvalid = true;
        }

        return isvalid;

    }

    /** Shows the error text and error icon for the edit text **/
    private void setError(final TextView errorText, final EditText editText) {
        // Shows the error text, sets the field's error icon, and ensures a one-shot watcher will
        // undo both on the next edit.
        errorText.setVisibility(View.VISIBLE);
        setLeftDrawable(editText.getId(), true);


        //Do not set text change listener if it is already set
        String tag = (String) editText.getTag();
        // The tag records that a watcher is already attached, so repeated errors on the same field
        // do not stack watchers.
        if (tag == null || !tag.equals("TextChangeListener_Set")) {
            editText.setTag("TextChangeListener_Set");

            //Add a text change listener to reset the error state on the next edit
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //nothing
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //nothing
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // On the first edit after an error, this hides the message and restores the
                    // normal icon. The watcher then removes itself and clears the tag, so the next
                    // setError attaches a fresh one.
                    setValid(errorText, editText);
                    setLeftDrawable(editText.getId(), false);
                    editText.removeTextChangedListener(this);
                    editText.setTag("");
                }
            });
        }

    }

    /** Sets input fields to valid **/
    private void setValid(TextView errText, EditText input) {
        // Only hides the message. The input parameter is not used, and the icon is left for
        // setLeftDrawable.
        errText.setVisibility(View.GONE);
    }

    /**
     * Maps a view id to its field and sets that field's left drawable to the error or the normal
     * icon; any other id does nothing. Only the left slot is set, and the other three are cleared.
     */
    private void setLeftDrawable(int editText, boolean isError) {
        if (isError) {
            switch (editText) {
                case R.id.password:
                    password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password_error, 0, 0, 0);
                    break;
                case R.id.email:
                    emailOrPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_mobile_error, 0, 0, 0);
                    break;
                case R.id.usernameSignUp:
                    usernameSignUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_error, 0, 0, 0);
                    break;
            }
        } else {
            switch (editText) {
                case R.id.password:
                    password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, 0, 0);
                    break;
                case R.id.email:
                    emailOrPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_mobile, 0, 0, 0);
                    break;
                case R.id.usernameSignUp:
                    usernameSignUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user, 0, 0, 0);
                    break;
            }
        }
    }

       /** Checks whether username is in use or available **/
    private void checkUsernameAvailability(boolean isChained) {
        //cancel any old running task
        if (!Utils.isAsyncTaskFinished(usernameTask)) {
            // Cancelling the old task means AsyncTask will not run its onPostExecute, so a stale
            // result cannot overwrite the newer check's outcome or continue a chain.
            usernameTask.cancel(true);
        }
        // isChained is true only from the register flow. On success it then moves on to the
        // contact check; an unchained check only updates the field's error state.
        usernameTask = new UsernameTask(isChained);

        // The thread pool executor lets this check run beside a contact or sign-up task instead of
        // waiting behind them on AsyncTask's serial default executor.
        usernameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Checks whether email is in use or available **/
    private void checkEmailAvailability(boolean isChained) {
        //cancel any old running task
        if (!Utils.isAsyncTaskFinished(emailTask)) {
            // Same replace-and-cancel rule as the username check. The email and mobile tasks are
            // tracked in separate fields, but both set the one isCheckingEmailOrPhone flag.
            emailTask.cancel(true);
        }
        emailTask = new EmailTask(isChained);
        emailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**Checks whether mobile number is in use or available **/
    private void checkMobileNumberAvailability(boolean isChained) {
        //cancel any old running task
        if (!Utils.isAsyncTaskFinished(mobileNumberTask)) {
            // A cancelled mobile task does not reach onPostExecute, so its flag reset does not
            // run. The new task sets the flag in its own onPreExecute and clears it when it
            // finishes.
            mobileNumberTask.cancel(true);
        }
        mobileNumberTask = new MobileNumberTask(isChained);
        mobileNumberTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Sign Up Success/Failure response **/
    private void onSignUpResponseReceived(int responseType, String respMsg) {
        // Set on entry, before the response type is examined, so every response that reaches here
        // makes the next onResume pop this screen.
        isSuccess = true;
        View fragView = getView();
        // Returning early here does not hide the progress bar; onResume hides it when the fragment
        // comes back.
        if (fragView == null || KhelActivitiesHandler.isAppFromBackground()) {
            return;
        }

        // 1 hands the credentials to the activity and leaves the progress bar to it; 2 shows the
        // server message in a dialog; 3 is a network or server error.
        switch (responseType) {
            case 1:
                // hand the new credentials to the activity to complete the login
                ((SplashActivity_) getActivity()).onWeaverRegisterResult(emailOrPhone.getText().toString(),
                        password.getText().toString(), false, true);
                break;
            case 2:
                // A rejection or an error ends the chain, so the progress bar is hidden here and
                // the fields are enabled again.
                hideProgressBar();
                Utils.showErrorDialog(getActivity(),respMsg, getActivity().getSupportFragmentManager());
                break;
            case 3:
                //in case of internet error don't show dialog just display as toast
                hideProgressBar();
                Utils.showToastLong(getContext(), respMsg);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any progress bar left up by a response that arrived while the app was in the
        // background.
        hideProgressBar();

        // A sign-up response that arrived while the screen was away is acted on here by removing
        // the screen from the back stack.
        if (isSuccess) {
            // On Signup Success, pop the register fragment out from stack
            isSuccess = false;
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
    /** Shows progress bar **/
    void showProgressBar() {
        // Does nothing unless the fragment is visible. runOnUiThread lets background callers use
        // this method, and it runs at once when called on the UI thread.
        if (isVisible()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setViewsEnabled(false);
                    ((SplashActivity) getActivity()).showProgressBar();
                }
            });
        }
    }

    /** Hides progress bar **/
    void hideProgressBar() {
        // Mirror of showProgressBar: it enables the fields again and asks SplashActivity to hide
        // its indicator, and also does nothing when the fragment is not visible.
        if (isVisible()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setViewsEnabled(true);
                    ((SplashActivity) getActivity()).hideProgressBar();
                }
            });
        }
    }

    /** Enables/Disables views **/
    public void setViewsEnabled(boolean enableViews) {
        // Used to block input while a request runs. The username field is not included in this
        // list.
        password.setEnabled(enableViews);
        emailOrPhone.setEnabled(enableViews);
        register.setEnabled(enableViews);
        login.setEnabled(enableViews);
        fbRegister.setEnabled(enableViews);
    }

    /**
     * Last step of the register chain, started by signUp once both availability checks pass. The
     * request model is built on the UI thread, sent on a worker thread, and the result is routed
     * to onSignUpResponseReceived.
     */
    @SuppressLint("StaticFieldLeak")
    private class SignUpTask extends AsyncTask<Void, Void, LoginResponse> {

        /**
         * Values are captured when signUp builds the task, so later edits to the fields do not
         * change the request.
         */
        private String userName;
        private String userInfo;
        private String password;
        private RegistrationModel registrationModel;
        private Exception exception;

        SignUpTask(String userName, String userInfo, String password) {
            this.userName = userName;
            this.userInfo = userInfo;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            // Built in onPreExecute because it needs getString and the hosting activity, which
            // must be a SplashActivity. The literal strings passed into the model are sent exactly
            // as written.
            registrationModel = new RegistrationModel(userName, password, userInfo, "MINI");
            Gson gson = new Gson();
            // The state_code_map resource is a JSON object of string pairs. The state name from
            // the activity is its key, so an unknown state leaves the state code null.
            Map<String, String> map = gson.fromJson(getString(R.string.state_code_map), new TypeToken<HashMap<String, String>>() {
            }.getType());
            registrationModel.setCurrentAppVersion("1.7.7");
            registrationModel.setLoginDevice("ANDROID_APP_FREE");
            registrationModel.setDeviceType(Utils.getDeviceType());
            registrationModel.setUserAgent(Utils.userAgent);
            registrationModel.setCity(((SplashActivity) getActivity()).getCity());
            registrationModel.setState(((SplashActivity) getActivity()).getState());
            registrationModel.setStateCode(map.get(registrationModel.getState()));
        }

        @Override
        protected LoginResponse doInBackground(Void... voids) {

            // Returns the parsed server response, or null after any exception; the exception field
            // tells onPostExecute which case applies.
            try {
                return mRestClient.playerRegistration(registrationModel);
            } catch (HttpClientErrorException ht) {
                // Status codes are compared as text against the statuscode_403 and statuscode_502
                // resources, and a match ends the session through the activity. Any other HTTP
                // error leaves exception null, so onPostExecute sees a null response and shows the
                // try-again message.
                if (ht.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || ht.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {

                    // Recording the exception makes onPostExecute skip its own message, because
                    // sessionOut on the activity has handled this status.
                    this.exception = ht;
                    ((SplashActivity) getActivity()).sessionOut(true);
                }
            } catch (HttpServerErrorException se) {
                // Server errors follow the same rule as client errors: only the two configured
                // status codes are recorded and end the session.
                if (se.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || se.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                    exception = se;
                    ((SplashActivity) getActivity()).sessionOut(true);
                }
            } catch (Exception e) {
                // Non-HTTP failures such as I/O errors are recorded and reported later as a
                // network error.
                e.printStackTrace();
                this.exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(LoginResponse signUpResponse) {
            //no exception
            if (exception == null) {
                // Reached when the call failed with an HTTP status other than the two session
                // codes, or returned no body.
                if (signUpResponse == null) {
                    onSignUpResponseReceived(3, getString(R.string.error_try_again));
                    return;
                }
                // Stored in the game engine before the error code is checked, so a failure
                // response is stored as well.
                KhelPlayGameEngine.setsLoginResponse(signUpResponse);
                //if success response
                if (TextUtils.equals("0", signUpResponse.getErrorCode())) {
                    // Error code "0" means success. In that case the message is passed on, but
                    // case 1 does not use it.
                    onSignUpResponseReceived(1, signUpResponse.getRespMsg());
                }
                //if failure response
                else {
                    onSignUpResponseReceived(2, signUpResponse.getRespMsg());
                }
            }
            //session errors are already handled by the activity
            else if (!(exception instanceof HttpClientErrorException) && !(exception instanceof HttpServerErrorException)) {
                // Only exceptions that are neither client nor server HTTP errors reach here,
                // because the session-ending HTTP ones were handled by sessionOut.
                onSignUpResponseReceived(3, getString(R.string.network_error));
            }
        }
    }

    /**
     * Checks whether the typed email address is already registered. It is started either by focus
     * loss (unchained) or by the register chain after the username passes (chained).
     */
    @SuppressLint("StaticFieldLeak")
    private class EmailTask extends AsyncTask<Void, Void, GenericResponse> {
        private Exception exception;
        /**
         * Carried through to onMobileAvailResponseReceived, where true means sign-up starts on
         * success.
         */
        private boolean isChained;
        public EmailTask(boolean isChained){
            this.isChained=isChained;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the request, so the focus listener sees the check as
            // running straight away.
            isCheckingEmailOrPhone = true;
        }

        @Override
        protected GenericResponse doInBackground(Void... params) {
            try {
                // The text is read on the worker thread when the task runs, not when the task was
                // created.
                String emailId = emailOrPhone.getText().toString();
                AvailabilityModel.EmailAvailabilityModel emailAvailabilityModel = new AvailabilityModel.EmailAvailabilityModel(emailId);
                return mRestClient.checkAvailability(emailAvailabilityModel);
            } catch (HttpClientErrorException ht) {
                if (ht.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || ht.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                    this.exception = ht;
                    ((SplashActivity) getActivity()).sessionOut(false);
                }
            } catch (HttpServerErrorException se) {
                if (se.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || se.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                    this.exception = se;
                    ((SplashActivity) getActivity()).sessionOut(false);
                }
            } catch (Exception e) {
                this.exception = e;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(GenericResponse response) {
            // Cleared before the isAdded test, so a result for a detached fragment still frees the
            // flag.
            isCheckingEmailOrPhone = false;
            if (!isAdded()) return;
            if (exception == null) {
                if (response == null) {
                    onMobileAvailResponseReceived(3, getString(R.string.error_try_again), isChained);
                    return;
                }
                // A response with error code "0" counts as available (type 1); any other code is a
                // rejection whose server message goes under the field (type 2).
                if (response.getErrorCode().equals("0")) {
                    onMobileAvailResponseReceived(1, response.getRespMsg(),isChained);
                } else {
                    onMobileAvailResponseReceived(2, response.getRespMsg(),isChained);
                }
            } else if (!(exception instanceof HttpClientErrorException) && !(exception instanceof HttpServerErrorException)) {
                onMobileAvailResponseReceived(3, getString(R.string.network_error),isChained);
            }
        }
    }

    /**
     * Checks whether the typed username is free. Unlike the contact tasks, it catches every
     * exception in doInBackground and sorts them out on the UI thread in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class UsernameTask extends AsyncTask<String, Void, GenericResponse> {
        private Exception exception;
        /**
         * True when started by the register button, so success moves on to the contact check
         * instead of stopping.
         */
        boolean isChained;
        public UsernameTask (boolean isChained){
            this.isChained=isChained;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isCheckingUserName = true;
        }


        @Override
        protected GenericResponse doInBackground(String... strings) {
            try {
                // Reads the current field text on the worker thread; the String parameters passed
                // to execute are not used.
                String username = usernameSignUp.getText().toString();
                AvailabilityModel.UsernameAvailabilityModel usernameAvailabilityModel = new AvailabilityModel.UsernameAvailabilityModel(username);
                return mRestClient.checkAvailability(usernameAvailabilityModel);
            } catch (Exception e) {
                // Every failure is stored, including HTTP status errors, so the session decision
                // happens on the UI thread.
                e.printStackTrace();
                this.exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(GenericResponse response) {
            // Cleared first so the focus listener can start a new check even when the fragment is
            // no longer added.
            isCheckingUserName = false;
            if (!isAdded()) return;
            // With an exception, the progress bar is hidden. An HTTP status of 403 or 502
            // (compared as text with the resources) ends the session, other HTTP statuses show try
            // again under the field, and a non-HTTP exception only hides the bar.
            if (exception != null) {
                hideProgressBar();
                if (exception instanceof HttpStatusCodeException) {
                    if (((HttpStatusCodeException) exception).getStatusCode().toString().equals(getString(R.string.statuscode_403)) || ((HttpStatusCodeException) exception).getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502)))
                        ((SplashActivity) getActivity()).sessionOut(false);
                    else
                        onFailCheckUserName(getString(R.string.error_try_again), isChained);
                }
            } else {
                // With no exception and no body, it returns without changing the field or the
                // chain.
                if (response == null) {
                    return;
                }
                if (response.getErrorCode().equals("0")) {
                    onSuccessCheckUserName(isChained);
                } else {
                    onFailCheckUserName(response.getRespMsg(), isChained);
                }
            }
        }
    }

    /**
     * Mobile counterpart of EmailTask: it sends the digits to the availability endpoint and
     * reports through the same callback with the same three result types.
     */
    @SuppressLint("StaticFieldLeak")
    private class MobileNumberTask extends AsyncTask<Void, Void, GenericResponse> {
        private Exception exception;
        private boolean isChained;
        MobileNumberTask(boolean isChained){
            this.isChained = isChained;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shares the flag with EmailTask because both check the one contact field.
            isCheckingEmailOrPhone = true;
        }

        @Override
        protected GenericResponse doInBackground(Void... params) {
            try {
                // The number is sent as typed, and it has already passed the 10-digit rule when
                // started from the focus listener or the register chain.
                String mobileNumber = emailOrPhone.getText().toString();
                AvailabilityModel.MobileNumberAvailabilityModel mobileNumberAvailabilityModel = new AvailabilityModel.MobileNumberAvailabilityModel(mobileNumber);
                return mRestClient.checkAvailability(mobileNumberAvailabilityModel);
            } catch (HttpClientErrorException ht) {
                if (ht.getStatusCode().toString().equals(getString(R.string.statuscode_403))|| ht.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502)) ) {

                    this.exception = ht;
                    ((SplashActivity) getActivity()).sessionOut(false);
                }
            } catch (HttpServerErrorException se) {
                if (se.getStatusCode().toString().equals(getString(R.string.statuscode_403))|| se.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                    this.exception = se;
                    ((SplashActivity) getActivity()).sessionOut(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(GenericResponse response) {
            isCheckingEmailOrPhone = false;
            // Tests isVisible rather than isAdded as EmailTask does, so a result that arrives
            // while the fragment is hidden is dropped.
            if (!isVisible()) {
                return;
            }
            if (exception == null) {
                if (response == null) {
                    onMobileAvailResponseReceived(3, getString(R.string.error_try_again), isChained);
                    return;
                }
                // TextUtils.equals accepts a null error code and treats it as a rejection.
                if (TextUtils.equals("0", response.getErrorCode())) {
                    onMobileAvailResponseReceived(1, response.getRespMsg(), isChained);
                } else {
                    onMobileAvailResponseReceived(2, response.getRespMsg(), isChained);
                }
            } else if (!(exception instanceof HttpClientErrorException) && !(exception instanceof HttpServerErrorException)) {
                onMobileAvailResponseReceived(3, getString(R.string.network_error), isChained);
            }
        }
    }

    /**
     * Assigned in init and shared by all three input fields.
     */
    private View.OnFocusChangeListener focusChangeListener;

    /**
     * Sets the activity-wide Facebook login flag before the login starts, then gives the activity
     * the hidden LoginButton and clicks it in code to open the Facebook login.
     */
    public void facebookLogin() {
        KhelActivitiesHandler.setmIsFacebookLogin(true);
        ((SplashActivity) getActivity()).facebookLogin(btnFb);
        btnFb.performClick();
    }

    /**
     * Opens the terms page from Url.URL_TNC in the web view dialog under the localized title; it
     * is called from the clickable span set up in init.
     */
    void showTermsAndConditions() {
        launchWebView(getString(R.string.lm_terms_n_cond), Url.URL_TNC);
    }
    /**
     * Handles results of both EmailTask and MobileNumberTask: 1 means available, 2 means rejected
     * with the server message shown under the field, and 3 means a network or server error shown
     * as a toast.
     */
    private void onMobileAvailResponseReceived(int responseType, String respMsg, boolean isChained) {
        View view = getView();
        // Results for a destroyed view, or results that arrive while the app is in the background,
        // are dropped without touching the progress bar.
        if (view == null || KhelActivitiesHandler.isAppFromBackground()) {
            return;
        }
        switch (responseType) {
            case 1:
                setValid(errEmailOrMobile, emailOrPhone);
                setLeftDrawable(emailOrPhone.getId(), false);
                // Chained means the register flow is still running, so the progress bar stays up
                // and sign-up starts; an unchained check only needs the bar hidden.
                if (isChained)
                    signUp();
                else
                    hideProgressBar();
                break;
            case 2:
                // The bar is hidden even for unchained checks; hideProgressBar only enables the
                // fields again and asks the activity to hide its indicator.
                hideProgressBar();
                errEmailOrMobile.setText(respMsg);
                setError(errEmailOrMobile, emailOrPhone);
                break;
            case 3:
                hideProgressBar();
                Utils.showToastLong(getContext(),respMsg);
                break;
        }
    }

    /**
     * Only a chained check showed the progress bar, so only a chained one hides it. The server
     * message or try-again text goes under the username field with the error icon.
     */
    private void onFailCheckUserName(String message, boolean isChained) {
        if(isChained)
            hideProgressBar();
        errUsernameSignUp.setText(message);
        setError(errUsernameSignUp, usernameSignUp);

    }

    /**
     * Restores the field's normal look. In the register flow it moves on to the contact check and
     * keeps the progress bar up.
     */
    private void onSuccessCheckUserName(boolean isChained) {
        setValid(errUsernameSignUp, usernameSignUp);
        setLeftDrawable(usernameSignUp.getId(), false);
        if(isChained)
            checkEmailOrPhone();
    }

    /**
     * Reads the three fields at this moment and starts the final registration request on the
     * worker pool. It is reached only from a chained contact check that returned available.
     */
    private void signUp() {
        String userInfo = emailOrPhone.getText().toString();
        String userName = usernameSignUp.getText().toString();
        SignUpTask signUpTask = new SignUpTask(userName, userInfo, password.getText().toString());
        signUpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void checkEmailOrPhone() {
        // When the field is empty, isEmailOrMobile returns 0, and no task is started, so the chain
        // stops here.
        int emailOrMobile = isEmailOrMobile();
        if (emailOrMobile == EMAIL_ID)
            checkEmailAvailability(true);
        else if (emailOrMobile == MOBILE_NUMBER)
            checkMobileNumberAvailability(true);
    }
}
