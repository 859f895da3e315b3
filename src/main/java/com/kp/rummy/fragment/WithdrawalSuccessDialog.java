/*
 * Shows a borderless, full-screen, title-less dialog summing up a withdrawal: a message, a date,
 * an amount and a status. newInstance packs these values into the argument bundle under the KEY_
 * constants. Once the views exist, setupDialog reads them back, turns the date from year-first
 * into day-first form, and fills four text views. onCreateDialog stores the dialog in a field that
 * onResume later sizes, so it must run before onResume. The OK button only dismisses.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.utility.Utils;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.withdrawal_success)
public class WithdrawalSuccessDialog extends AbstractKhelDialogFragment {

    public static final String KEY_NET_AMOUNT = "key_net_amount";
    public static final String KEY_TXN_DATE = "key_txn_date";
    public static final String KEY_AMOUNT = "key_amount";
    public static final String KEY_STATUS = "key_status";
    public static final String KEY_TXN_ID = "key_txn_id";
    public static final String KEY_MSG = "key_msg";

    Dialog dialog;

    /**
     * Returns the WithdrawalSuccessDialog_ subclass because that subclass binds the OK click and
     * calls setupDialog after the view is created. Only status, amount, date and message are
     * stored.
     */
    public static WithdrawalSuccessDialog_ newInstance(String status, double amount, String dateTime,
                                                       String msg) {
        Bundle args = new Bundle();
        args.putString(KEY_STATUS, status);
        args.putDouble(KEY_AMOUNT, amount);
        args.putString(KEY_TXN_DATE, dateTime);
        args.putString(KEY_MSG, msg);
        WithdrawalSuccessDialog_ frag = new WithdrawalSuccessDialog_();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because onResume needs it to set the window width.
        dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close it, so the OK button is the visible way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onResume() {
        // Width comes from a dimension resource and height wraps the content. It is applied on
        // each resume, after onCreateDialog has set the field.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.withdrawal_dialog_width);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    @AfterViews
    public void setupDialog() {
        Bundle args = getArguments();
        // The amount is shown later through String.valueOf, so 500 is displayed as 500.0. A
        // missing key reads as 0.0.
        double amount = args.getDouble(KEY_AMOUNT);
        String status = args.getString(KEY_STATUS);
        String dateTime = args.getString(KEY_TXN_DATE);
        String str = args.getString(KEY_MSG);
        // The raw string is trimmed and parsed with the year-month-day pattern, then written out
        // again day-month-year with the same time of day.
        Date dateFormat = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss", Utils.getTrimmedDate(dateTime));
        String transactionDate = Utils.getFormattedDate("dd-MM-yyyy HH:mm:ss",
            dateFormat);
        ((TextView) getView().findViewById(R.id.withdrawal_success_message)).setText(str);
        ((TextView) getView().findViewById(R.id.date_field)).setText(transactionDate);
        ((TextView) getView().findViewById(R.id.amount_field)).setText(String.valueOf(amount));
        ((TextView) getView().findViewById(R.id.status_field)).setText(status);
    }

    @Click(R.id.btn_ok)
    public void onOkClicked() {
        // Allows the dismissal even after the fragment's state has been saved, where plain dismiss
        // would throw.
        dismissAllowingStateLoss();
    }
}
