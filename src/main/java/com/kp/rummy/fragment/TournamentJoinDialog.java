/*
 * Shows a confirmation dialog for joining, waiting on, or quitting a tournament table, built from
 * string arguments, and reports the user's choice to a click listener. newInstance packs the
 * arguments into a bundle and stores the listener in a static field shared by every instance; the
 * subclass copies the arguments into fields before the view exists. onCreateView inflates the
 * layout, binds the views and fills them from the fee string, and onResume sizes the window. The
 * join button turns the chosen fee radio into a buy-in token for the listener. Two public methods
 * let callers disable the join button or close the dialog by tournament id.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.adapter.TournamentListAdapter;
import com.kp.rummy.customView.KhelTextView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class TournamentJoinDialog extends AbstractKhelDialogFragment implements View.OnClickListener {

    @FragmentArg(DIALOG_NAME_TAG)
    String tName;
    @FragmentArg("DIALOG_TOURNAMENT_ID")
    String tournamentId;
    @FragmentArg(DIALOG_TABLEID_TAG)
    int tableId;
    @FragmentArg(DIALOG_TIME_TAG)
    String time;
    @FragmentArg(DIALOG_ENTRY_FEE_TAG)
    String fee;

    public static final String DIALOG_TABLEID_TAG = "TABLEID";
    public static final String DIALOG_NAME_TAG = "NAME";
    public static final String DIALOG_TIME_TAG = "TIME";
    public static final String DIALOG_ENTRY_FEE_TAG = "FEE";
    private static final String DIALOG_TOURNAMENT_ID = "DIALOG_TOURNAMENT_ID";
    public static final String DIALOG_JOIN_QUIT = "JQ";
    @FragmentArg(DIALOG_JOIN_QUIT)
    String joinOrQuit;

    View view;
    TextView tournamentName;
    TextView startTime;
    TextView startTimeValue;
    TextView entryCash;
    TextView entryCashValue;
    RadioGroup radioFeeGroup;
    RadioButton radioTicket, radioCash, radioKPP;
    KhelTextView yes, no;
    TextView confirmMsg;

    /**
     * Static, so each newInstance call replaces the listener for every live instance; only onClick
     * reads it, and with a null listener the join button just dismisses.
     */
    static TournamentListAdapter.TournamentClickListener tClickListener;

    /**
     * Arguments are stored under the same keys the subclass reads back, so renaming a key here
     * means changing it there too; tablesId goes in as an int and the rest as strings.
     */
    public static TournamentJoinDialog_ newInstance(String tournamentID, int tablesId, String tName, String time, String fee, String joinOrQuit,
                                                    TournamentListAdapter.TournamentClickListener tClickListener) {
        TournamentJoinDialog.tClickListener = tClickListener;
        Bundle args = new Bundle();
        args.putString(DIALOG_TOURNAMENT_ID, tournamentID);
        args.putInt(DIALOG_TABLEID_TAG, tablesId);
        args.putString(DIALOG_NAME_TAG, tName);
        args.putString(DIALOG_TIME_TAG, time);
        args.putString(DIALOG_ENTRY_FEE_TAG, fee);
        args.putString(DIALOG_JOIN_QUIT, joinOrQuit);
        TournamentJoinDialog_ newTournamentJoinDialog = new TournamentJoinDialog_();
        newTournamentJoinDialog.setArguments(args);
        return newTournamentJoinDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return mDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width defaults to the standard dimension; a fee with exactly three '+'-separated parts,
        // such as "A+B+C", uses the wider tournament_join_dialog_width_2, while one, two or four
        // parts keep the default.
        int tagFee = (int) getResources().getDimension(R.dimen.tournament_join_dialog_width);
        if (TextUtils.isEmpty(fee) == false) {
            String[] multipuleFee = fee.split("\\+");
            switch (multipuleFee.length) {
                case 3:
                    tagFee = (int) getResources().getDimension(R.dimen.tournament_join_dialog_width_2);
                    break;
            }
        }
        int height = (int) getResources().getDimension(R.dimen.tournament_join_dialog_height);

        // Before the dialog exists there is no window to resize, so the size is applied only when
        // getDialog() is non-null.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(tagFee, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.layout_tournament_join_confirm, null);
        // initView must run before setInfo, because setInfo writes into the views that initView
        // binds.
        initView();
        setInfo();
        return view;
    }

    /**
     * Any joinOrQuit value other than QUIT, JOIN or WAIT (case-insensitive) skips setLayout, which
     * leaves the name, time and fee views untouched; QUIT also relabels the yes button.
     */
    private void setInfo() {
        if (joinOrQuit.equalsIgnoreCase("QUIT")) {
            yes.setText(getString(R.string.quit_text));
            setLayout(joinOrQuit);
        } else if (joinOrQuit.equalsIgnoreCase("JOIN") || joinOrQuit.equalsIgnoreCase("WAIT")) {
            setLayout(joinOrQuit);
        }
    }

    private void setLayout(String aJoinOrQuitFlag) {
        // A fee containing '+' lists alternative payments, and each part is shown as a radio
        // button matched by substring; otherwise the whole fee string is shown as plain text.
        if (fee.contains("+")) {
            String[] multipuleFee = fee.split("\\+");
            for (String tFees : multipuleFee) {
                radioFeeGroup.setVisibility(View.VISIBLE);
                entryCashValue.setVisibility(View.GONE);
                if (tFees.contains(getString(R.string.Rs))) {
                    radioCash.setVisibility(View.VISIBLE);
                    radioCash.setText(tFees);

                } else if (tFees.contains(getString(R.string.lm_loyalty))) {
                    radioKPP.setVisibility(View.VISIBLE);
                    radioKPP.setText(tFees);

                } else if (tFees.contains("Ticket")) {
                    // The ticket radio keeps its layout text; only the cash and KPP radios take
                    // the fee part as their label.
                    radioTicket.setVisibility(View.VISIBLE);
                }

            }
            // Default selection: cash whenever it is visible beside another option, ticket when
            // only ticket and KPP are visible, and nothing when a single option matched. For "Rs
            // 10+Ticket", cash and ticket are shown and cash is checked.
            if (radioCash.getVisibility() == View.VISIBLE && radioTicket.getVisibility() == View.VISIBLE && radioKPP.getVisibility() == View.VISIBLE) {

                radioCash.setChecked(true);
            } else if (radioCash.getVisibility() == View.VISIBLE && radioTicket.getVisibility() == View.VISIBLE) {

                radioCash.setChecked(true);
            } else if (radioCash.getVisibility() == View.VISIBLE && radioKPP.getVisibility() == View.VISIBLE) {

                radioCash.setChecked(true);
            } else if (radioKPP.getVisibility() == View.VISIBLE && radioTicket.getVisibility() == View.VISIBLE) {

                radioTicket.setChecked(true);
            }
            // Quitting needs no payment choice, so every fee radio is cleared and locked; the quit
            // path never calls getSelectedBuyIn.
            if (aJoinOrQuitFlag.equalsIgnoreCase("QUIT")) {
                radioCash.setChecked(false);
                radioTicket.setChecked(false);
                radioCash.setEnabled(false);
                radioTicket.setEnabled(false);
                radioCash.setClickable(false);
                radioTicket.setClickable(false);
                radioKPP.setChecked(false);
                radioKPP.setEnabled(false);
                radioKPP.setClickable(false);
            }
        } else {
            entryCashValue.setVisibility(View.VISIBLE);
            entryCashValue.setText(fee);

        }
        if (aJoinOrQuitFlag.equalsIgnoreCase("QUIT")) {
            confirmMsg.setVisibility(View.VISIBLE);
            confirmMsg.setText(getString(R.string.confirm_msg));
        }

        tournamentName.setText(tName);
        startTimeValue.setText(time);
    }

    private void initView() {
        tournamentName = (TextView) view.findViewById(R.id.txt_tournament_name);
        startTimeValue = (TextView) view.findViewById(R.id.txt_start_time_value);
        entryCashValue = (TextView) view.findViewById(R.id.txt_entry_fee_value);
        radioFeeGroup = (RadioGroup) view.findViewById(R.id.layout_entry_fee_type);
        radioTicket = (RadioButton) view.findViewById(R.id.entry_fee_Ticket);
        radioKPP = (RadioButton) view.findViewById(R.id.entry_fee_Kpp);
        radioCash = (RadioButton) view.findViewById(R.id.entry_fee_cash);
        confirmMsg = (TextView) view.findViewById(R.id.txt_confirm_msg);
        yes = (KhelTextView) view.findViewById(R.id.btn_join);
        no = (KhelTextView) view.findViewById(R.id.btn_not_join);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join:
                // Join and wait send the table id with the buy-in token, while quit sends only the
                // table id; the dialog closes after either, even when no listener is set.
                if (tClickListener != null && (joinOrQuit.equalsIgnoreCase("JOIN") || joinOrQuit.equalsIgnoreCase("WAIT"))) {
                    tClickListener.playerJoinRequest(tableId, getSelectedBuyIn());
                } else if (tClickListener != null && joinOrQuit.equalsIgnoreCase("QUIT")) {
                    tClickListener.playerQuitRequest(tableId);
                }
                dismiss();
                break;
            case R.id.btn_not_join:
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Returns the token for the payment the user picked. With a combined fee, the first visible
     * checked radio in the order cash, KPP, ticket wins, and an empty string results if none is
     * checked. A single fee is matched by substring in the order "Free", then "Ticket", then the
     * loyalty string, else "Chip", so "Rs 25" gives "Chip".
     */
    public String getSelectedBuyIn() {
        String selectedBuyin = "";
        if (fee.contains("+")) {
            if (radioCash.getVisibility() == View.VISIBLE && radioCash.isChecked()) {
                selectedBuyin = "Chip";
            } else if (radioKPP.getVisibility() == View.VISIBLE && radioKPP.isChecked()) {
                selectedBuyin = "KPP";
            } else if (radioTicket.getVisibility() == View.VISIBLE && radioTicket.isChecked()) {
                selectedBuyin = "Ticket";
            }
        } else {
            if (fee.contains("Free")) {
                selectedBuyin = "Free";
            } else if (fee.contains("Ticket")) {
                selectedBuyin = "Ticket";
            } else if (fee.contains(KhelPlayApp.getAppContext().getString(R.string.lm_loyalty))) {
                selectedBuyin = "KPP";
            } else {
                selectedBuyin = "Chip";
            }
        }

        return selectedBuyin;
    }

    /**
     * Acts only when the id matches this dialog's tournament and the views have been bound; before
     * onCreateView, yes is null and the call does nothing.
     */
    public void disableJoinButton(String aTournamentID) {
        if (TextUtils.equals(tournamentId, aTournamentID) && yes != null) {
            yes.setEnabled(false);
            yes.setClickable(false);
            yes.setBackground(ContextCompat.getDrawable(KhelPlayApp.getAppContext(), R.drawable.ic_btn_skin_gray));
        }

    }

    /**
     * Uses state-loss-tolerant dismissal, so a call after the activity has saved its state does
     * not throw.
     */
    public void dismissDialog(String aTournamentID) {
        if (TextUtils.equals(tournamentId, aTournamentID)) {
            dismissAllowingStateLoss();
        }
    }
}
