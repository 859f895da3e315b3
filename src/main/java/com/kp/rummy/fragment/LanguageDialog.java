/*
 * Language picker that lists the entries of language_list as radio buttons and checks the one that
 * matches the stored "LANGUAGE" preference. OK saves the chosen language code. On the splash
 * screen it then updates the locale and calls setValues; on any other activity it recreates the
 * activity. getLanguage and getLanguageCode translate between display text and code, know only
 * "en" and "hi", and fall back to English. A first-time dialog cannot be cancelled and hides its
 * close button.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.SplashActivity_;
import com.kp.rummy.utility.LocaleHelper;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_language)
public class LanguageDialog extends AbstractKhelDialogFragment {

    private static final String TAG_DLG_ISFIRSTTIME = "Dialog_IsFirstTime";

    @FragmentArg(TAG_DLG_ISFIRSTTIME)
    boolean isFirstTime;
    Dialog dialog;
    @ViewById(R.id.language)
    RadioGroup languageRadioGroup;

    @ViewById(R.id.btn_close)
    ImageView btnClose;

    public static LanguageDialog_ newInstance(boolean isFirstTime) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(TAG_DLG_ISFIRSTTIME, isFirstTime);
        LanguageDialog_ dialog = new LanguageDialog_();
        // A first-time dialog cannot be dismissed with the back key, so the user must pick a
        // language.
        dialog.setCancelable(!isFirstTime);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @AfterViews
    public void setupFrag() {
        // INVISIBLE hides the button while keeping its space in the layout.
        if (isFirstTime) {
            btnClose.setVisibility(View.INVISIBLE);
        }
        setUpLanguages();
    }

    void setUpLanguages() {
        String[] allLanguages = getResources().getStringArray(R.array.language_list);
        String currentLanguage = Utils.getSharedPrefString(getActivity(), "LANGUAGE");
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_8dp);

        for (String language : allLanguages) {
            RadioButton radioButton = new RadioButton(getActivity());
            // Entries may hold HTML, so each button shows the rendered text, and getLanguageCode
            // later compares against that text.
            radioButton.setText(Html.fromHtml(language));
            radioButton.setButtonDrawable(R.drawable.radio_button_selector);
            // The same margin_8dp size serves as the left padding and as the top and bottom
            // margins.
            radioButton.setPadding(leftMargin, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, leftMargin, 0, leftMargin);
            languageRadioGroup.addView(radioButton, layoutParams);

            // getLanguage turns the stored code into display text, so a missing or unknown code
            // checks the English entry, provided the array entry equals that string exactly.
            if (TextUtils.equals(language, getLanguage(currentLanguage))) {
                radioButton.setChecked(true);
            }
        }
    }

    @Click(R.id.btn_ok)
    void clickOk() {
        setSelectedLanguage();
    }

    @Click(R.id.btn_close)
    void btnClose() {
        // The splash activity also gets setValues when the dialog closes without a choice.
        if (getActivity() instanceof SplashActivity_) {
            ((SplashActivity_) getActivity()).setValues();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Tablets and landscape screens get a fixed dimension width; otherwise the dialog wraps
        // its content.
        if (getResources().getBoolean(R.bool.isTabletUI) || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = getActivity().getResources().getDimensionPixelOffset(R.dimen.avatar_dlg_width);
        }

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    protected void setSelectedLanguage() {
        // The checked button's visible text is mapped back to a code, so the saved preference is
        // always "en" or "hi".
        RadioButton selected = (RadioButton) languageRadioGroup.findViewById(languageRadioGroup.getCheckedRadioButtonId());
        Utils.setSharedPrefString(getActivity(), "LANGUAGE", getLanguageCode(selected.getText().toString()));

        if (getActivity() instanceof SplashActivity_) {
            LocaleHelper.updateLocale(KhelPlayApp.getAppContext());
            ((SplashActivity_) getActivity()).setValues();
        } else {
            getActivity().recreate();
            LocaleHelper.updateLocale(KhelPlayApp.getAppContext());
        }

        dismissAllowingStateLoss();
    }

    /**
     * Example: "hi" returns hindi_txt, while "en", null or "fr" all return english_txt.
     */
    protected String getLanguage(String language) {
        if (TextUtils.equals(language, "en")) {
            return getString(R.string.english_txt);
        } else if (TextUtils.equals(language, "hi")) {
            return getString(R.string.hindi_txt);
        }
        return getString(R.string.english_txt);
    }

    protected String getLanguageCode(String language) {
        if (TextUtils.equals(language, getString(R.string.english_txt))) {
            return "en";
        } else if (TextUtils.equals(language, Html.fromHtml(getString(R.string.hindi_txt)))) {
            return "hi";
        }
        return "en";
    }
}
