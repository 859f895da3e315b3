/*
 * Shows a modal dialog that collects a player nickname, checks it locally, and saves it on the
 * server. Submit, or the keyboard's Done action, runs validateNickName; only a passing name goes
 * to updateNickName. updateNickName posts the login token, player id, and nickname through
 * CustomAsyncTask. The reply reaches onNickNameUpdateResult, which shows a network error, marks
 * the name as taken, reports an invalid session, or stores the nickname and starts the game-engine
 * connection through the host SplashActivity. Error styling uses a one-shot text watcher that
 * restores the normal look on the next edit. An info button opens a popup anchored above it.
 */
package com.kp.rummy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kp.rummy.KhelActivitiesHandler;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.SplashActivity;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.OnAsyncTaskCompleted;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.CustomAsyncTask;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EFragment(R.layout.dialog_nick_name)
public class NickNameDialog extends AbstractKhelDialogFragment {

    /**
     * Inclusive bounds: names of 5 through 21 characters pass, so 4 or 22 characters fail the
     * length check.
     */
    private static final int NICKNAME_MIN_CHAR = 5, NICKNAME_MAX_CHAR = 21;

    @Bean
    public KhelPlayGameEngine mGEClient;

    @ViewById(R.id.nickname_error)
    TextView nicknameError;

    @ViewById(R.id.nickname)
    EditText nickname;

    @ViewById(R.id.progress_bar)
    View progressBar;

    @ViewById(R.id.btn_submit)
    View submitBtn;

    @ViewById(R.id.btn_info)
    View infoBtn;

    @RestService
    RestClient mRestClient;

    /**
     * Kept so onResume and the result handler can reach the same window created here.
     */
    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);
        // requestFeature must be called before content is set, which is why it comes right after
        // constructing the Dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not dismiss it, so leaving the screen goes through the
        // result handler.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow()
                .setWindowAnimations(R.style.DialogZoomAnimation);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return dialog;
    }

    @Override
    public void onResume() {
        float screenWidth = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_txn_width);
        float screenHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.inbox_dlg_height);
        // Sizes the window to its content before the parent resumes.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    @AfterViews
    void setUpDialog() {
        // Records this screen under the LAST_VISITED_SCREEN preference key each time the views are
        // bound.
        Utils.setSharedPrefString(getActivity(), "LAST_VISITED_SCREEN", "NickName");
    }

    @EditorAction(R.id.nickname)
    boolean passwordEditorAction(int pActionId) {
        // The Done key submits exactly like the button; returning false leaves the event
        // unconsumed so default IME handling still happens.
        if (pActionId == EditorInfo.IME_ACTION_DONE) {
            onSubmitBtnClicked();
        }

        return false;
    }

    @Click(R.id.btn_submit)
    void onSubmitBtnClicked() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it hides the keyboard if shown and shows it
        // if hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        // No request is sent unless every local rule passes; failures only update the error label.
        boolean vaildation = validateNickName();

        if (vaildation) {
            updateNickName();
        }
    }

    void updateNickName() {
        // Progress stays visible until onNickNameUpdateResult hides it.
        showProgressBar();
        List<NameValuePair> mPostData = new ArrayList<>();
        LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(getContext());
        mPostData.add(new BasicNameValuePair("token", loginResponse.getPlayerToken()));
        mPostData.add(new BasicNameValuePair("playerId", String.valueOf(getPlayerId(loginResponse))));
        mPostData.add(new BasicNameValuePair("nickName", nickname.getText().toString()));
        // The endpoint is the SERVER_URL preference plus the saveNickName path; the callback
        // passes the raw response string to onNickNameUpdateResult.
        CustomAsyncTask license = new CustomAsyncTask(new OnAsyncTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onNickNameUpdateResult(result);
            }
        }, (Utils.getSharedPrefString(KhelPlayApp.getAppContext(), "SERVER_URL") + "/RummyGameEngine/saveNickName.action"), mPostData);
        license.execute();

    }

    /**
     * Returns 0 and dismisses the dialog when there is no login response; otherwise it returns the
     * id from the player login info.
     */
    public int getPlayerId(LoginResponse loginResponse) {
        int playerId = 0;

        if (loginResponse == null) {
            dismiss();
        } else {
            playerId = loginResponse.getPlayerLoginInfo().getPlayerId();
        }

        return playerId;
    }

    void onNickNameUpdateResult(String pResult) {
        // A reply arriving after the view is gone, or while the app is backgrounded, is dropped,
        // and the progress bar is left as is.
        if (getView() == null || KhelActivitiesHandler.isAppFromBackground()) return;
        hideProgressBar();
        if (pResult.equalsIgnoreCase(String.valueOf(3))) //error response.
        {
            // The "3" result produces only a toast; the dialog stays open for another try.
            Utils.showToastLong(getActivity(), getActivity().getString(R.string.network_error));
        } else {
            // Order matters: any reply containing "error" is treated as a taken name before
            // "sessionInvalid" is checked, so a reply holding both shows the taken message.
            if (pResult.contains("error")) {
                nicknameError.setText(getActivity().getResources().getString(R.string.error_nickname_taken));
                setError(nicknameError, nickname);
            } else if (pResult.contains("sessionInvalid")) {
                ((SplashActivity) getActivity()).invalidSession();
                dialog.dismiss();
            } else {
                ((SplashActivity) getActivity()).showProgressBar();
                dialog.dismiss();
                // The nickname is stored on the engine before connectSFS, and the activity's
                // timeout starts just before the connection attempt.
                mGEClient.setNickName(nickname.getText().toString());
                ((SplashActivity) getActivity()).startTimeOut();
                mGEClient.connectSFS();
            }
        }
    }

    /**
     * Rules are checked in order and only the first failure is reported. For example, "abc" (3
     * characters) gets the min/max message filled with 5 and 21, while "7abcde" passes the length
     * check but fails the first-letter check.
     */
    private boolean validateNickName() {
        String name = nickname.getText().toString();

        boolean vaildation = false;

        if (name.isEmpty()) {
            nicknameError.setText(R.string.error_nickname_empty);
            setError(nicknameError, nickname);
        } else if (name.length() < NICKNAME_MIN_CHAR || name.length() > NICKNAME_MAX_CHAR) {
            String errorMessage = getString(R.string.error_nickname_minmax, NICKNAME_MIN_CHAR, NICKNAME_MAX_CHAR);
            nicknameError.setText(errorMessage);
            setError(nicknameError, nickname);
        } else if (!Character.isLetter(name.charAt(0))) {
            nicknameError.setText(R.string.error_nickname_firstchar_alpha);
            setError(nicknameError, nickname);
        } else vaildation = true;
        return vaildation;
    }

    /**
     * Shows the error label and red field background, and attaches at most one watcher to clear
     * them.
     */
    void setError(final TextView errorText, final EditText editText) {
        errorText.setVisibility(View.VISIBLE);
        editText.setBackgroundResource(R.drawable.bg_splash_edittxt_error);

        String txtTag = (String) editText.getTag();

        // The tag marks a watcher as already attached, so repeated failed submits do not stack
        // duplicate watchers.
        if (txtTag == null || !txtTag.equals("TextChangeListener_Set")) {
            editText.setTag("TextChangeListener_Set");

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The first edit after an error restores the normal look, then the watcher
                    // removes itself and clears the tag so a later error can attach a fresh one.
                    setValid(errorText, editText);
                    editText.removeTextChangedListener(this);
                    editText.setTag("");
                }
            });
        }
    }

    void setValid(TextView errorLbl, EditText txtField) {
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // errors toggle.
        errorLbl.setVisibility(View.INVISIBLE);
        txtField.setBackgroundResource(R.drawable.bg_splash_edittxt);
    }


    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Click(R.id.btn_info)
    public void showNickNameInfo() {
        //Hide Keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nickname.getWindowToken(), 0);

        //Inflate Popup Window
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because the popup window hosts it.
        View topBarView = layoutInflater.inflate(R.layout.popup_nickname_info, null);

        //Create Popup
        final PopupWindow popup = new PopupWindow(topBarView,
                getResources().getDimensionPixelSize(R.dimen.lowbalance_popup_width),
                getResources().getDimensionPixelOffset(R.dimen.lowbalance_popup_height), true);
        // Gives the focusable popup a non-null background.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // The button in the info popup only closes it.
        Button addCashBtn = (Button) topBarView.findViewById(R.id.btn_add_cash);
        addCashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        int[] location = new int[2];
        infoBtn.getLocationInWindow(location);

        // Right-aligns the popup with the info button, then shifts it right by 5% of the popup
        // width using integer math. Example: button left 800, width 40, popup width 300 gives 800
        // - 300 + 40 + 15 = 555.
        int x = location[0] - getResources().getDimensionPixelOffset(R.dimen.lowbalance_popup_width)
                + infoBtn.getWidth() + (getResources().getDimensionPixelOffset(R.dimen.lowbalance_popup_width) * 5 / 100);
        // Places the popup's bottom 12 px below the button's top. Example: top 200, popup height
        // 150 gives y = 62.
        int y = location[1] - getResources().getDimensionPixelOffset(R.dimen.lowbalance_popup_height) + 12;

        // Gravity 0 means x and y are offsets from the window's top-left corner.
        popup.showAtLocation(getView(), 0, x, y);
    }
}
