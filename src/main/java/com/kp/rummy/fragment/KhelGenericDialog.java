/*
 * Shows a full-screen dialog with no title bar whose buttons and labels are chosen by its DlgType.
 * AndroidAnnotations handles the arguments, view binding and click wiring. newInstance writes the
 * type, title, message, close-icon flag and OK label into the arguments. It also stores the three
 * click listeners in static fields, which every instance shares. Once the views are bound,
 * setUpDialog shows the buttons the type needs and then applies the title, message and close icon.
 * Each button dismisses the dialog and then runs its static listener. Setters can change the
 * message, labels and OK font, and onResume sizes the window by orientation.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_khel_generic)
public class KhelGenericDialog extends AbstractKhelDialogFragment {
    private static final String TAG_DLG_TYPE = "Dialog_Type";
    private static final String TAG_DLG_TITLE = "Dialog_Title";
    private static final String TAG_DLG_MSG = "Dialog_Msg";
    private static final String TAG_IS_CLOSE_BTN = "TAG_IS_CLOSE_BTN";
    private static final String TAG_BUTTON_TEXT = "TAG_BUTTON_TEXT";

    /**
     * Shared by every instance. Each newInstance call replaces them, and a click runs whatever is
     * stored at click time, not what was stored when the dialog was created.
     */
    static View.OnClickListener sYesBtnClickListener;
    static View.OnClickListener sNoBtnClickListener;
    static View.OnClickListener sOkBtnClickListener;
    /**
     * Injected from the arguments under the same keys that newInstance writes.
     */
    @FragmentArg(TAG_DLG_TYPE)
    DlgType dlgType;
    @FragmentArg(TAG_DLG_TITLE)
    String dlgTitle;
    @FragmentArg(TAG_DLG_MSG)
    String dlgMsg;
    @ViewById(R.id.btn_yes)
    Button btnYes;
    @ViewById(R.id.btn_no)
    Button btnNo;
    @ViewById(R.id.btn_ok)
    Button btnOk;
    @ViewById(R.id.txt_title)
    TextView tvTitle;
    @ViewById(R.id.txt_msg)
    TextView tvMsg;
    @ViewById(R.id.btn_close)
    public ImageView btnClose;

    /**
     * Static, so it holds the timer view from whichever instance was bound last. setUpDialog shows
     * it only for SHUTDOWN_TIMER_DLG.
     */
    @ViewById(R.id.shutdow_timer)
    public static TextView ivShutDownTimer;

    /**
     * Shown, together with the text below, only for DOWNLOAD_PROGRESS_BAR.
     */
    @ViewById(R.id.download_progress_bar)
    public ProgressBar download_progress_bar;

    @ViewById(R.id.download_progress_text)
    public TextView download_progress_text;

    /**
     * Set by setFormattedMsg. When it is not null, setUpDialog shows it in place of the plain
     * message.
     */
    SpannableString formattedText;
    /**
     * Set by setBoldStyleBtn. Only the OK_DLG case reads it, so it takes effect only if set before
     * the views are bound.
     */
    boolean isBoldBtn;

    private int width;

    /**
     * A false isCancelable is applied at once through setCancelable, and true keeps the default.
     * No close flag or OK label is stored, so later reads give false and null: no close icon and
     * the resource OK label.
     */
    public static KhelGenericDialog_ newInstance(DlgType type, String title, String msg, boolean isCancelable,
                                                 View.OnClickListener yesBtnListener,
                                                 View.OnClickListener noBtnListener,
                                                 View.OnClickListener okBtnListener) {
        Bundle b = new Bundle();
        b.putSerializable(TAG_DLG_TYPE, type);
        b.putString(TAG_DLG_TITLE, title);
        b.putString(TAG_DLG_MSG, msg);
        KhelGenericDialog.sYesBtnClickListener = yesBtnListener;
        KhelGenericDialog.sNoBtnClickListener = noBtnListener;
        KhelGenericDialog.sOkBtnClickListener = okBtnListener;

        KhelGenericDialog_ dlgFragment = new KhelGenericDialog_();
        dlgFragment.setArguments(b);
        if (!isCancelable) dlgFragment.setCancelable(false);
        return dlgFragment;
    }

    /**
     * Adds the close-icon flag and a custom OK label. Only OK_DLG reads the label, and a null or
     * empty label falls back to btntxt_ok.
     */
    public static KhelGenericDialog_ newInstance(DlgType type, String title, String msg, boolean isCancelable, boolean isToShowCloseButton,
                                                 View.OnClickListener yesBtnListener,
                                                 View.OnClickListener noBtnListener,
                                                 View.OnClickListener okBtnListener, String btnOk) {
        Bundle b = new Bundle();
        b.putSerializable(TAG_DLG_TYPE, type);
        b.putString(TAG_DLG_TITLE, title);
        b.putString(TAG_DLG_MSG, msg);
        b.putBoolean(TAG_IS_CLOSE_BTN, isToShowCloseButton);
        b.putString(TAG_BUTTON_TEXT, btnOk);
        KhelGenericDialog.sYesBtnClickListener = yesBtnListener;
        KhelGenericDialog.sNoBtnClickListener = noBtnListener;
        KhelGenericDialog.sOkBtnClickListener = okBtnListener;

        KhelGenericDialog_ dlgFragment = new KhelGenericDialog_();
        dlgFragment.setArguments(b);
        if (!isCancelable) dlgFragment.setCancelable(false);
        return dlgFragment;
    }

    /**
     * Window setup: no title feature, zoom animation, full-screen flag, and outside touches do not
     * cancel the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog;
        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Refills an empty message from the arguments under the key newInstance used, so
        // setUpDialog has text to show.
        if (TextUtils.isEmpty(dlgMsg))
            dlgMsg = getArguments().getString(TAG_DLG_MSG);
        return dialog;
    }

    /**
     * Runs after view binding. Later steps override earlier ones: the type sets the default title
     * and buttons, then a caller title, the message and any formatted message are applied in that
     * order.
     */
    @AfterViews
    void setUpDialog() {
        if (dlgType != null) {
            // Every type starts with title_leave_table_dlg formatted with app_name, and a non-null
            // dlgTitle replaces it below. With a null type no default title is set.
            tvTitle.setText(getResources().getString(R.string.title_leave_table_dlg, getResources().getString(R.string.app_name)));
            switch (dlgType) {
                case SHUTDOWN_TIMER_DLG:
                    ivShutDownTimer.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    btnOk.setText(getString(R.string.btntxt_ok));
                    break;
                    // Shows the bar and its label, then resets the bar to 0 on a 0 to 100 scale.
                    case DOWNLOAD_PROGRESS_BAR:
                    download_progress_bar.setVisibility(View.VISIBLE);
                    download_progress_text.setVisibility(View.VISIBLE);
                    setupProgressBar();
                    break;
                case YES_NO_DLG:
                    btnYes.setVisibility(View.VISIBLE);
                    btnNo.setVisibility(View.VISIBLE);
                    btnYes.setText(getString(R.string.btntxt_yes));
                    btnNo.setText(getString(R.string.btntxt_no));
                    break;
                case OK_CANCEL_DLG:
                    btnYes.setVisibility(View.VISIBLE);
                    btnNo.setVisibility(View.VISIBLE);
                    btnYes.setText(getString(R.string.btntxt_ok));
                    btnNo.setText(getString(R.string.cancel_btn));
                    break;
                case GPS_PERMISSION:
                    btnOk.setVisibility(View.VISIBLE);
                    btnOk.setText(getString(R.string.btntxt_settings));
                    break;
                case ADDCASH_NOTNOW_DLG:
                    btnYes.setVisibility(View.VISIBLE);
                    btnNo.setVisibility(View.VISIBLE);
                    btnYes.setText(getString(R.string.btntxt_addcash));
                    btnNo.setText(getString(R.string.btntxt_cancel));
                    break;
                // Also hides OK, leaving only the upgrade and no buttons.
                case FREE_TO_CASH:
                    btnYes.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.GONE);
                    btnNo.setVisibility(View.VISIBLE);
                    btnYes.setText(R.string.upgrade_now);
                    btnNo.setText(R.string.no);
                    break;
                // A caller label takes precedence over the resource text. The bold Roboto asset
                // font is loaded only here, and only when setBoldStyleBtn was called.
                case OK_DLG:
                    btnOk.setVisibility(View.VISIBLE);
                    String buttonText = getArguments().getString(TAG_BUTTON_TEXT);
                    btnOk.setText(TextUtils.isEmpty(buttonText) ? getString(R.string.btntxt_ok) : buttonText);
                    if (isBoldBtn) {
                        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
                        btnOk.setTypeface(font, Typeface.BOLD);
                    }
                    break;
                case VERSION_OK_DLG:
                    btnOk.setVisibility(View.VISIBLE);
                    btnOk.setText(getString(R.string.btntxt_update_now));
                    break;
                case VERSION_YES_NO_DLG:
                    btnYes.setVisibility(View.VISIBLE);
                    btnNo.setVisibility(View.VISIBLE);
                    btnYes.setText(getString(R.string.btntxt_update_now));
                    btnNo.setText(getString(R.string.btntxt_later));
                    break;
                // The layout depends on which static listeners are set. With all three set there
                // are three buttons. With Yes and No set but not OK there are two. Every other
                // combination shows Cancel and Send feedback on the same two buttons.
                case RATE_DLG:
                    if (sYesBtnClickListener != null && sOkBtnClickListener != null && sNoBtnClickListener != null) {
                        btnYes.setVisibility(View.VISIBLE);
                        btnNo.setVisibility(View.VISIBLE);
                        btnOk.setVisibility(View.VISIBLE);
                        btnYes.setText(getString(R.string.btntxt_remind_later));
                        btnNo.setText(getString(R.string.btntxt_never));
                        btnOk.setText(getString(R.string.btntxt_ok_sure));
                        // secondParams is btnNo's own params object, so changing rightMargin also
                        // moves No. OK then shares that object and gets the same margin.
                        LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) btnYes.getLayoutParams();
                        LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) btnNo.getLayoutParams();
                        secondParams.rightMargin = firstParams.rightMargin;
                        btnOk.setLayoutParams(secondParams);


                    } else if (sYesBtnClickListener != null && sNoBtnClickListener != null) {
                        btnYes.setVisibility(View.VISIBLE);
                        btnNo.setVisibility(View.VISIBLE);
                        btnYes.setText(getString(R.string.btntxt_not_really));
                        btnNo.setText(getString(R.string.btntxt_yes));
                    } else {
                        btnYes.setVisibility(View.VISIBLE);
                        btnNo.setVisibility(View.VISIBLE);
                        btnYes.setText(getString(R.string.btntxt_cancel));
                        btnNo.setText(getString(R.string.btntxt_send_feedback));
                    }
                    break;
                case REFRESH_CHIPS_DLG:
                    btnYes.setVisibility(View.VISIBLE);
                    btnNo.setVisibility(View.VISIBLE);
                    btnYes.setText(getString(R.string.btntxt_ok));
                    btnNo.setText(getString(R.string.btntxt_cancel));
                    break;
                case NETWORK_DLG:
                    btnYes.setVisibility(View.VISIBLE);
                    btnNo.setVisibility(View.VISIBLE);
                    btnYes.setText(getString(R.string.btntxt_retry));
                    btnNo.setText(getString(R.string.btntxt_exit));
                    break;
                default:
                    break;
            }
        }
        if (dlgTitle != null) {
            tvTitle.setText(dlgTitle);
        }
        // The plain message is set first, so a formatted message overrides it when both are
        // present.
        tvMsg.setText(dlgMsg);
        if (formattedText != null) tvMsg.setText(formattedText);

        // A missing flag reads as false, as with the shorter newInstance, and the close icon keeps
        // its layout visibility.
        if (getArguments().getBoolean(TAG_IS_CLOSE_BTN))
            btnClose.setVisibility(View.VISIBLE);
    }

    /**
     * These label setters write to the buttons directly, so the views must be bound. Called after
     * setUpDialog, they replace the label the type chose.
     */
    public void setBtnOkText(String text){
        btnOk.setText(text);
    }

    public void setBtnYesText(String text){
        btnYes.setText(text);
    }

    public void setBtnNoText(String text){
        btnNo.setText(text);
    }

    /**
     * Dismisses first and then runs the listener, so the listener runs while the dialog is already
     * closing. A null listener means the click only dismisses.
     */
    @Click(R.id.btn_yes)
    void onBtnYesClicked(View v) {
        dismissAllowingStateLoss();
        if (sYesBtnClickListener != null)
            sYesBtnClickListener.onClick(v);
    }

    /**
     * Same order as Yes: dismiss, then the No listener, if one is set.
     */
    @Click(R.id.btn_no)
    void onBtnNoClicked(View v) {
        dismissAllowingStateLoss();
        if (sNoBtnClickListener != null)
            sNoBtnClickListener.onClick(v);
    }

    /**
     * Same order: dismiss, then the OK listener, if one is set.
     */
    @Click(R.id.btn_ok)
    void onBtnOkClicked(View v) {
        dismissAllowingStateLoss();
        if (sOkBtnClickListener != null)
            sOkBtnClickListener.onClick(v);
    }

    /**
     * Only dismisses the dialog and runs none of the static listeners.
     */
    @Click(R.id.btn_close)
    void onCloseButtonClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Stored in the arguments as a Serializable, and setUpDialog has a case for each value.
     */
    public static enum DlgType {
        YES_NO_DLG, OK_CANCEL_DLG, OK_DLG, ADDCASH_NOTNOW_DLG, VERSION_OK_DLG, VERSION_YES_NO_DLG, RATE_DLG, REFRESH_CHIPS_DLG,
        SHUTDOWN_TIMER_DLG, NETWORK_DLG, GPS_PERMISSION, DOWNLOAD_PROGRESS_BAR, FREE_TO_CASH
    }

    /**
     * Updates dlgMsg, and also the text view if it is already bound. Before binding, the view is
     * left for setUpDialog to fill.
     */
    public void setMessage(String msg) {
        dlgMsg = msg;
        if (tvMsg != null)
            tvMsg.setText(dlgMsg);
    }

    /**
     * Kept in a field that is not an argument, so if it is set before binding, setUpDialog shows
     * it in place of the plain message.
     */
    public void setFormattedMsg(SpannableString formattedString) {
        formattedText = formattedString;
        if (tvMsg != null)
            tvMsg.setText(formattedText);
    }

    /**
     * Takes effect only if called before setUpDialog runs, and only for OK_DLG.
     */
    public void setBoldStyleBtn() {
        isBoldBtn = true;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Runs on every resume. Landscape uses the dialog_generic_width_L dimension in whole pixels,
     * other orientations wrap content, and the height always wraps.
     */
    public void onResume() {
        super.onResume();
        int width = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE ?
                getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_generic_width_L) :
                ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Starts the bar empty on a 0 to 100 scale and draws it with the background_progress drawable.
     */
    private void setupProgressBar(){
        Drawable drawable = getResources().getDrawable(R.drawable.background_progress);
        download_progress_bar.setProgress(0);
        download_progress_bar.setMax(100);
        download_progress_bar.setProgressDrawable(drawable);
    }
}
