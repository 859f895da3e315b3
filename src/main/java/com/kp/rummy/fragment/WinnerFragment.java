/*
 * Shows a winner dialog, either one winner as a sentence plus one row, or comma-separated winners
 * as up to six rows in a scroll list. Callers pass names, amounts and a kind string through
 * newInstance's arguments, may register a click listener, then show the dialog. onCreateView reads
 * the arguments and starts a four-second timer, and initialize fills the views once they are
 * bound. All three controls forward their click to the listener and then dismiss. When the timer
 * fires, or at once if the activity reports shutdown, updateWindow swaps the buttons for a wait
 * message, and dismissal cancels any pending timer message.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.R;
import com.kp.rummy.SoundManager;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.utility.OnOneClickListener;
import com.kp.rummy.utility.SFSConstants;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class WinnerFragment extends AbstractKhelDialogFragment {

    /**
     * Name cells for rows one to six. In the single-winner case, row one gets the raw name and
     * amount.
     */
    @ViewById(R.id.text_username_player1)
    TextView mUserName1;
    @ViewById(R.id.text_username_player2)
    TextView mUserName2;
    @ViewById(R.id.text_username_player3)
    TextView mUserName3;
    @ViewById(R.id.text_username_player4)
    TextView mUserName4;
    @ViewById(R.id.text_username_player5)
    TextView mUserName5;
    @ViewById(R.id.text_username_player6)
    TextView mUserName6;

    @ViewById(R.id.text_player1_chips)
    TextView mPlayer1Amount;
    @ViewById(R.id.text_player2_chips)
    TextView mPlayer2Amount;
    @ViewById(R.id.text_player3_chips)
    TextView mPlayer3Amount;
    @ViewById(R.id.text_player4_chips)
    TextView mPlayer4Amount;
    @ViewById(R.id.text_player5_chips)
    TextView mPlayer5Amount;
    @ViewById(R.id.text_player6_chips)
    TextView mPlayer6Amount;


    /**
     * Row containers. Rows two to six start hidden and are shown only by displayWinners for an
     * index present in both split lists.
     */
    @ViewById(R.id.layout_winner1_detail)
    LinearLayout mLayoutWinner1;
    @ViewById(R.id.layout_winner2_detail)
    LinearLayout mLayoutWinner2;
    @ViewById(R.id.layout_winner3_detail)
    LinearLayout mLayoutWinner3;
    @ViewById(R.id.layout_winner4_detail)
    LinearLayout mLayoutWinner4;
    @ViewById(R.id.layout_winner5_detail)
    LinearLayout mLayoutWinner5;
    @ViewById(R.id.layout_winner6_detail)
    LinearLayout mLayoutWinner6;

    /**
     * Hidden by initialize unless the activity reports shutdown.
     */
    @ViewById(R.id.btn_no_winner)
    Button mBtnContinueNO;

    @ViewById(R.id.btn_yes_winner)
    Button mBtnContinueYES;

    @ViewById(R.id.btnCloseWinner)
    ImageView btnClose;

    @ViewById(R.id.text_confirmation)
    TextView mTextConfirmation;

    /**
     * Parent of both buttons. It is hidden with INVISIBLE, which keeps its space in the layout.
     */
    @ViewById(R.id.layout_btn_winner)
    ViewGroup mLayoutBtnWinner;

    /**
     * Shown only for comma-separated amounts, while mWinnerTxt is shown only for a single amount.
     */
    @ViewById(R.id.scrll_winners_list)
    ScrollView mWinnersScrollView;

    @ViewById(R.id.tv_winner)
    TextView mWinnerTxt;

    /**
     * Supplies the seated-player list for getPLayerName and the room group id checked by
     * displayWinner.
     */
    @Bean
    KhelPlayGameEngine mGEClient;

    @Bean
    SoundManager mSoundManager;

    /**
     * Built in onCreateDialog and resized in onResume, so it must exist before onResume runs.
     */
    Dialog dialog;
    /**
     * Raw argument strings. mName and mAmt may be comma-separated lists that initialize splits in
     * parallel.
     */
    String mName;
    String mAmt;
    String mCashOrPromo;
    /**
     * Optional caller callback. When it is null, the confirmation text and buttons stay hidden and
     * updateWindow changes nothing.
     */
    private View.OnClickListener sYesBtnClickListener;
    /**
     * Message code used by timerHandler. onDismiss removes pending messages with this code.
     */
    private static final int UPDATE_WINDOW = 111;
    /**
     * Captured in onAttach, which runs before onCreateDialog and onCreateView, both of which read
     * it.
     */
    private Context mContext;
    private static final String TAG_CASH_OR_PROMO = "CASH_OR_PROMO";

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * fragment.
     */
    Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case UPDATE_WINDOW:
                    updateWindow();
                    break;
            }
        }
    };

    /**
     * The early return covers a timer that fires after the view is gone. With no listener nothing
     * changes, because initialize already hid the buttons.
     */
    @UiThread
    public void updateWindow() {

        if (getView() == null) {
            return;
        }

        if (sYesBtnClickListener != null) {
            mTextConfirmation.setVisibility(View.VISIBLE);
            mTextConfirmation.setText(getString(R.string.winner_wait_msg));
            mLayoutBtnWinner.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * wPlayer and wAmount are either single values or comma-separated lists of equal length, and
     * cashOrPromo picks the amount format in getAmountTxt. The back key cannot cancel the dialog.
     */
    public static WinnerFragment_ newInstance(String wPlayer, String wAmount, String cashOrPromo) {

        Bundle bundle = new Bundle();
        bundle.putString("WINNER_NAME", wPlayer);
        bundle.putString("WINNER_AMT", wAmount);
        bundle.putString(TAG_CASH_OR_PROMO, cashOrPromo);
        WinnerFragment_ dialog = new WinnerFragment_();
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Must be set before the view is bound, because initialize decides button visibility from it.
     */
    public void setBtnClickListener(View.OnClickListener btnListener) {
        sYesBtnClickListener = btnListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Full-screen, untitled and ignoring outside touches. requestFeature must run before any
        // content is set on the window.
        dialog = new Dialog(mContext, R.style.NewUIDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundleInstance) {

        // Inflated with no parent, so the root's XML layout parameters are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.dialog_winner, null);

        // A missing key yields null, and a null mAmt fails at the contains call in initialize.
        Bundle bundle = getArguments();
        mName = bundle.getString("WINNER_NAME");
        mAmt = bundle.getString("WINNER_AMT");
        mCashOrPromo = bundle.getString(TAG_CASH_OR_PROMO);

        // No sound plays in watch mode or when the host is not a KhelPlayActivity.
        if (mContext instanceof KhelPlayActivity) {
            if (!((KhelPlayActivity) mContext).isWatchMode) {
                mSoundManager.playSound(2310);
            }
        }

        // After 4 * 1000 ms the handler calls updateWindow to show the wait message.
        timerHandler.sendEmptyMessageDelayed(UPDATE_WINDOW, 4 * 1000);

        return view;

    }

    @AfterViews
    void initialize() {
        // During shutdown the wait message replaces the buttons at once instead of after the
        // delay.
        if (mContext instanceof KhelPlayActivity && ((KhelPlayActivity) mContext).isShutDown) {
            timerHandler.sendEmptyMessage(UPDATE_WINDOW);
        } else {
            mBtnContinueNO.setText(getString(R.string.no));
            mBtnContinueNO.setVisibility(View.GONE);

            mBtnContinueYES.setText(getString(R.string.yes));
        }

        // One shared listener, so a tap on any of the three controls forwards to the caller and
        // dismisses.
        mBtnContinueNO.setOnClickListener(btnOneClickListener);
        mBtnContinueYES.setOnClickListener(btnOneClickListener);
        btnClose.setOnClickListener(btnOneClickListener);

        // Any comma selects the list. For example, "500" shows the sentence, while "300,200" with
        // names "a,b" fills rows one and two.
        if (!mAmt.contains(",")) {
            mWinnerTxt.setVisibility(View.VISIBLE);
            mWinnersScrollView.setVisibility(View.GONE);
            displayWinner(mAmt, mName);

            mLayoutWinner2.setVisibility(View.GONE);
            mLayoutWinner3.setVisibility(View.GONE);
            mLayoutWinner4.setVisibility(View.GONE);
            mLayoutWinner5.setVisibility(View.GONE);
            mLayoutWinner6.setVisibility(View.GONE);

            // Row one shows the amount unformatted here, unlike the list path, which uses
            // getAmountTxt.
            mUserName1.setText("" + mName);
            mPlayer1Amount.setText("" + mAmt);

        } else {
            mWinnerTxt.setVisibility(View.GONE);
            mWinnersScrollView.setVisibility(View.VISIBLE);
            mLayoutWinner2.setVisibility(View.GONE);
            mLayoutWinner3.setVisibility(View.GONE);
            mLayoutWinner4.setVisibility(View.GONE);
            mLayoutWinner5.setVisibility(View.GONE);
            mLayoutWinner6.setVisibility(View.GONE);
            Utils.log("khelplay", "***********************ENTERS FRAG FOR AUTO SPLIT");
            // The name parts are player ids, which getPLayerName turns into display names.
            String[] mAmtSplit = mAmt.split(",");
            String[] mWinnerSplit = mName.split(",");

            // A length mismatch is only logged. For example, amounts "100,50,25" with names "x,y"
            // fill rows one and two only.
            if (mAmtSplit.length != mWinnerSplit.length) {
                Utils.log("khelplay", "INVALID AUTO SPLIT CONDITION " + mAmt + mName);
            }

            for (int j = 0; j < mAmtSplit.length && j < mWinnerSplit.length; j++) {
                displayWinners(j, mAmtSplit[j], mWinnerSplit[j]);
            }

        }
        // Without a callback, neither the confirmation nor the buttons show, but the close image
        // is still wired.
        if (sYesBtnClickListener == null) {
            mTextConfirmation.setVisibility(View.INVISIBLE);
            mLayoutBtnWinner.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The first form applies to any kind containing an uppercase C or T when the activity has a
     * dummy room or the group id differs from G_ROOM. Otherwise the announce form needs a non-null
     * amount, a non-null player and a live view.
     */
    @UiThread
    public void displayWinner(String wAmount, String wPlayer) {
        // Chip or ticket prizes outside a real group room use the alternate winner message
        if ((mCashOrPromo.contains("Chip") || mCashOrPromo.contains("Ticket") || mCashOrPromo.contains("C") || mCashOrPromo.contains("T"))
                && (((KhelPlayActivity) mContext).dummyRoom || !(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)))) {
            mWinnerTxt.setText(getString(R.string.winner_msg_one) + wPlayer + getString(R.string.winner_msg_two) + getAmountTxt(wAmount));
        } else if (wAmount != null && wPlayer != null) {
            // This runs later on the UI thread, so the view may already be destroyed.
            if (getView() == null) {
                return;
            }
            mWinnerTxt.setText(wPlayer + " " + getString(R.string.winner_announce_txt) + " " + getAmountTxt(wAmount));
        }
    }

    /**
     * Fills row index 0 to 5 with a display name and a formatted amount. Any other index changes
     * nothing, so at most six winners appear.
     */
    @UiThread
    public void displayWinners(int index, String mWinningAmt, String playerId) {
        Utils.log("khelplay", "**************************************HELOO : " + mWinningAmt + " : " + playerId + ":" + index);
        switch (index) {

            case 0:
                mLayoutWinner1.setVisibility(View.VISIBLE);
                mUserName1.setText(getPLayerName(playerId));
                mPlayer1Amount.setText(getAmountTxt(mWinningAmt));
                break;
            case 1:
                mLayoutWinner2.setVisibility(View.VISIBLE);
                mUserName2.setText(getPLayerName(playerId));
                mPlayer2Amount.setText(getAmountTxt(mWinningAmt));
                break;
            case 2:
                mLayoutWinner3.setVisibility(View.VISIBLE);
                mUserName3.setText(getPLayerName(playerId));
                mPlayer3Amount.setText(getAmountTxt(mWinningAmt));
                break;
            case 3:
                mLayoutWinner4.setVisibility(View.VISIBLE);
                mUserName4.setText(getPLayerName(playerId));
                mPlayer4Amount.setText(getAmountTxt(mWinningAmt));
                break;
            case 4:
                mLayoutWinner5.setVisibility(View.VISIBLE);
                mUserName5.setText(getPLayerName(playerId));
                mPlayer5Amount.setText(getAmountTxt(mWinningAmt));
                break;
            case 5:
                mLayoutWinner6.setVisibility(View.VISIBLE);
                mUserName6.setText(getPLayerName(playerId));
                mPlayer6Amount.setText(getAmountTxt(mWinningAmt));
                break;


        }

    }

    /**
     * A kind containing T shows the amount unchanged, exactly "PROMO" appends the chips label, and
     * any other non-null kind is prefixed with the Rs string. A null kind returns null. For
     * example, "PROMO" with "150" gives getKhelDoubleValue("150") plus a space and the chips
     * label.
     */
    public String getAmountTxt(String amount) {
        String amountTxt = null;

        if (mCashOrPromo != null) {
            // This test comes first, so a kind containing T never reaches the PROMO or Rs
            // branches.
            if (mCashOrPromo.contains("Ticket") || mCashOrPromo.contains("T")) {
                amountTxt = amount;
            } else if (mCashOrPromo.equals("PROMO")) {
                amountTxt = Utils.getKhelDoubleValue(amount) + " " + getString(R.string.chips_);
            } else {
                amountTxt = getString(R.string.Rs) + Utils.getKhelDoubleValue(amount);
            }
        }
        return amountTxt;
    }

    OnOneClickListener btnOneClickListener = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            if (sYesBtnClickListener != null) {
                sYesBtnClickListener.onClick(view);
            }
            // dismissAllowingStateLoss lets the dismissal proceed even after the host has saved
            // its state.
            dismissAllowingStateLoss();
        }
    };

    /**
     * Matches ids case-insensitively across all seated players. If several match, the last one
     * with a non-null name wins, and an unmatched id is returned as given.
     */
    public String getPLayerName(String player_id) {
        String player_Uname = player_id;
        for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
            if (mGEClient.mSeatedPlayers.get(i).getPlayer_id().equalsIgnoreCase(player_id)) {
                if (mGEClient.mSeatedPlayers.get(i).getPlayer_name() != null)
                    player_Uname = mGEClient.mSeatedPlayers.get(i).getPlayer_name();
            }
        }
        return player_Uname;
    }

    @Override
    public void onResume() {
        super.onResume();
        mContext.getResources().getDimensionPixelOffset(R.dimen.game_winner_dialog_layout_width);
        mContext.getResources().getDimensionPixelOffset(R.dimen.winner_dialog_height);
        // Sizes the window to wrap its content on each resume.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops a pending timer from calling updateWindow on a dismissed dialog.
        timerHandler.removeMessages(UPDATE_WINDOW);
    }
}
