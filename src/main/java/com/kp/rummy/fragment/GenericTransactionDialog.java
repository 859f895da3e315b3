/*
 * Dialog fragment that shows a title, a message and either a Yes/No pair or a single OK button,
 * passing each click to a listener supplied in newInstance. newInstance keeps the three listeners
 * in static fields and puts the title, message and OK/Cancel flag in the arguments. The title and
 * flag are injected into fields, while the message is read back in onCreateDialog unless
 * setMessage has already set one. setUpDialog runs once the views are bound and chooses which
 * buttons to show and what they say. Each button dismisses the dialog before calling its listener.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_khel_generic)
public class GenericTransactionDialog extends AbstractKhelDialogFragment {

    /**
     * These are static, so every instance shares them: each newInstance call replaces the
     * listeners of any dialog already showing.
     */
    static View.OnClickListener sYesBtnClickListener;
    static View.OnClickListener sNoBtnClickListener;
    public static View.OnClickListener sOkBtnClickListener;
    private static final String TAG_DLG_TITLE = "Dialog_Title";
    private static final String TAG_DLG_MSG = "Dialog_Msg";
    private static final String TAG_ISDLG_OKCANCEL = "Is_Dlg_OkCancel";

    /**
     * dlgMsg is not injected as an argument; it is filled from TAG_DLG_MSG in onCreateDialog or
     * set directly by setMessage.
     */
    String dlgMsg;
    @FragmentArg(TAG_DLG_TITLE)
    String dlgTitle;
    @FragmentArg(TAG_ISDLG_OKCANCEL)
    boolean isDlgOkCancel;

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

    private int width;

    public static GenericTransactionDialog_ newInstance(View.OnClickListener yesBtnClick,
            View.OnClickListener noBtnClick, View.OnClickListener okBtnClick, String title, String msg,
            boolean isCancel, boolean isDlgOkCancel) {
        sYesBtnClickListener = yesBtnClick;
        sNoBtnClickListener = noBtnClick;
        sOkBtnClickListener = okBtnClick;
        Bundle arg = new Bundle();
        arg.putString(TAG_DLG_TITLE, title);
        arg.putString(TAG_DLG_MSG, msg);
        arg.putBoolean(TAG_ISDLG_OKCANCEL, isDlgOkCancel);
        GenericTransactionDialog_ dialog = new GenericTransactionDialog_();
        dialog.setArguments(arg);
        // The dialog is cancellable by default; only a false isCancel turns that off, after which
        // the back key cannot close it.
        if (!isCancel) {
            dialog.setCancelable(false);
        }
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);

        // remove title bar
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // if canceled from other than buttons, let button click to dismiss
        dialog.setCanceledOnTouchOutside(false);

        // custom dialog animation
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A non-empty message already set through setMessage is kept; otherwise the one passed to
        // newInstance is used.
        if (TextUtils.isEmpty(dlgMsg)) {
            dlgMsg = getArguments().getString(TAG_DLG_MSG);
        }
        return dialog;
    }

    @AfterViews
    void setUpDialog() {
        // The leave-table title is only a default, which a non-null dlgTitle below replaces.
        tvTitle.setText(getResources().getString(R.string.title_leave_table_dlg,
                getResources().getString(R.string.app_name)));
        // The Yes/No pair takes precedence: with a Yes listener, the OK button keeps its layout
        // visibility even if an OK listener was given. With neither a Yes nor an OK listener, this
        // method makes no button visible.
        if (sYesBtnClickListener != null) {
            btnYes.setVisibility(View.VISIBLE);
            btnNo.setVisibility(View.VISIBLE);
        } else if (sOkBtnClickListener != null) {
            btnOk.setVisibility(View.VISIBLE);
        }
        // This only relabels the Yes/No pair; for example, newInstance(yes, no, null, t, m, true,
        // true) shows OK and Cancel buttons wired to yes and no.
        if (isDlgOkCancel) {
            btnYes.setText(getString(R.string.btntxt_ok));
            btnNo.setText(getString(R.string.cancel_btn));
        }
        if (dlgTitle != null) {
            tvTitle.setText(dlgTitle);
        }
        tvMsg.setText(dlgMsg);
    }

    @Click(R.id.btn_yes)
    void onBtnYesClicked(View v) {
        // The dialog is dismissed before the listener runs, and state loss is allowed, so the
        // dismiss also works after the activity has saved its state.
        this.dismissAllowingStateLoss();
        if (sYesBtnClickListener != null) {
            sYesBtnClickListener.onClick(v);
        }
    }

    @Click(R.id.btn_no)
    void onBtnNoClicked(View v) {
        this.dismissAllowingStateLoss();
        if (sNoBtnClickListener != null) {
            sNoBtnClickListener.onClick(v);
        }
    }

    @Click(R.id.btn_ok)
    void onBtnOkClicked(View v) {
        this.dismissAllowingStateLoss();
        if (sOkBtnClickListener != null) {
            sOkBtnClickListener.onClick(v);
        }
    }

    public void setMessage(String msg) {
        this.dlgMsg = msg;
        // Before the views are bound, only the field changes; setUpDialog later copies it into
        // tvMsg.
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
    }

    /**
     * Only whether this value is nonzero matters: onResume then sets the window to the
     * dialog_choose_payment_width dimension with a wrap-content height.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (width != 0) {
            int dialogWidth = getActivity().getResources().getDimensionPixelOffset(
                    R.dimen.dialog_choose_payment_width);
            getDialog().getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
