/*
 * Shows a dialog in which the player picks how much to refill into the point-game sub-wallet, and
 * counts down until it closes itself. Setup runs in a fixed order: onCreateView calls
 * initializeViews, which wires the click listeners and then calls setDataInViews; that reads the
 * fragment arguments and the room variables held by the game engine client. It builds up to three
 * refill amounts that fit the wallet balance, and the plus and minus buttons step through them. On
 * OK the chosen amount is written into the hosting activity's refillPointBetAmount field. A
 * UIHandler posts one-second ticks that update the countdown and finally dismiss the dialog.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard;
import com.kp.rummy.TwentyOneCard_;
import com.kp.rummy.customView.KhelButton;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import sfs2x.client.entities.variables.RoomVariable;

/**
 * Popup Fragment to choose the point bet refill amount
 */
public class PointBetFragment extends AbstractKhelDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in extractArguments; both sides must use
     * the same constant.
     */
    private static final String TAG_REMAINING_BET_AMT = "TAG_REMAINING_BET_AMT";
    private static final String TAG_RESULT_TIME = "TAG_RESULT_TIME";

    // For ui handler
    private static final int UPDATE_TIME = 99;
    /**
     * Values of Message.what that handleMessage switches on; onDismiss removes pending messages of
     * both kinds.
     */
    private static final int REMOVE_BET_AMOUNT_DIALOG = 100;
    private Dialog dialog;
    private UIHandler handler;
    private KhelButton buttonBuyIn;
    /**
     * leftTime is the countdown in seconds; balance is the whole-number wallet balance used to
     * filter the refill amounts.
     */
    private int leftTime, balance;
    private String cashOrPromo, pointValue =null;
    /**
     * minBetAmt comes from the room's betAmt variable, and refillBetAmount is the amount currently
     * selected in betAmounts.
     */
    private Double playerRemainingBetAmount, minBetAmt, refillBetAmount;
    /**
     * Holds at most three amounts, and they rise with the index, so the plus button moves to a
     * larger amount.
     */
    private ArrayList<Double> betAmounts;
    /**
     * Index into betAmounts; handleClickOnBetAmount keeps it between 0 and size-1.
     */
    private int selectedPosition;
    private KhelPlayGameEngine mGEClient;

    private KhelTextView textViewGameTitleViewTables,textViewBetDialogRealChips,textViewBetDialogSubWalletAmt,
            textViewBetDialogPointValue,textViewBetAmount,textViewBetAmountTimer;

    private ImageView imageViewBetDialogClose,imageViewMinusBetButton,imageViewPlusBetButton;

    /**
     * Handle timer update and dialog removal messages
     * @param msg message from the ui handler
     */
    private void handleMessage(Message msg) {
        // Called only through UIHandler, which drops the message unless the fragment is visible.
        switch (msg.what) {
            case UPDATE_TIME:
                setTimer(msg.arg1);
                break;
            case REMOVE_BET_AMOUNT_DIALOG:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }


    /**
     * @param timer set the timer value
     */
    public void setTimer(int timer) {
        // A tick first shows the value it was given; at zero that text is replaced straight away
        // by the please-wait text.
        textViewBetAmountTimer.setText(getString(R.string.you_have_time_left, timer));
        // Each tick with timer of 1 or more schedules the next one a second later with timer-1.
        // For example, a start value of 4 shows 4, 3, 2, 1 and 0, then asks for dismissal.
        if (timer - 1 >= 0) {
            leftTime = timer;
            handler.sendMessageDelayed(handler.obtainMessage(UPDATE_TIME, timer - 1, 0), 1000);
        } else {
            textViewBetAmountTimer.setText(getString(R.string.please_wait));
            // Dismissal goes through the handler, so it also needs the fragment to still be
            // visible.
            handler.sendMessage(handler.obtainMessage(REMOVE_BET_AMOUNT_DIALOG));
        }
    }


    /**
     * Create dialog for fragment
     * @return Dialog Created dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored in a field so that onResume can size this dialog's window.
        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);

        // hiding the title for the Dialog
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog; it closes through the close button, OK or
        // the timer.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }


    /**
     * To get new instance of this fragment
     * @param playerRemainingBetAmount The player sub wallet amount
     * @param leftTime Timer value
     * @return PointBetFragment new object of this fragment
     */
    public static PointBetFragment newInstance(Double playerRemainingBetAmount, int leftTime) {
        // The timer value is stored as given; extractArguments takes one second off it before the
        // countdown starts.
        PointBetFragment fragment = new PointBetFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble(TAG_REMAINING_BET_AMT, playerRemainingBetAmount);
        bundle.putInt(TAG_RESULT_TIME, leftTime);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_point_bet_amt, container, false);
        initializeViews(view);
        return view;
    }


    /**
     * @param view Initialize view for details
     */
    private void initializeViews(View view) {
        // The login response supplies the wallet balances that setDataInViews uses to limit the
        // refill amounts.
        LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
        // Must be assigned before setDataInViews, because extractArguments reads the room
        // variables through this client.
        mGEClient = KhelPlayGameEngine_.getInstance_(getContext());
        textViewGameTitleViewTables = (KhelTextView) view.findViewById(R.id.textViewGameTitleViewTables);
        imageViewBetDialogClose = (ImageView) view.findViewById(R.id.imageViewBetDialogClose);
        textViewBetDialogRealChips = (KhelTextView) view.findViewById(R.id.textViewBetDialogRealChips);
        textViewBetDialogSubWalletAmt = (KhelTextView) view.findViewById(R.id.textViewBetDialogSubWalletAmt);
        textViewBetDialogPointValue = (KhelTextView) view.findViewById(R.id.textViewBetDialogPointValue);
        imageViewMinusBetButton = (ImageView) view.findViewById(R.id.imageViewMinusBetButton);
        textViewBetAmount = (KhelTextView) view.findViewById(R.id.textViewBetAmount);
        textViewBetAmountTimer = (KhelTextView) view.findViewById(R.id.textViewBetAmountTimer);
        imageViewPlusBetButton = (ImageView) view.findViewById(R.id.imageViewPlusBetButton);
        buttonBuyIn = (KhelButton) view.findViewById(R.id.buttonBuyIn);

        // Listeners are registered before data is set, and the handler only exists once
        // setDataInViews has run.
        setListeners();

        setDataInViews(loginResponse);
    }

    /**
     * Register click event of view
     */
    private void setListeners() {
        buttonBuyIn.setOnClickListener(PointBetFragment.this);
        imageViewBetDialogClose.setOnClickListener(PointBetFragment.this);
        imageViewMinusBetButton.setOnClickListener(PointBetFragment.this);
        imageViewPlusBetButton.setOnClickListener(PointBetFragment.this);
    }


    /**
     * Set data in the view
     *
     * @param loginResponse  UserLoginInfo
     */
    public void setDataInViews(LoginResponse loginResponse) {
        extractArguments(loginResponse);
        String chips = "";
        // The comparisons ignore case. If cashOrPromo is neither value, balance keeps its earlier
        // value (0 on first use) and the chips text stays empty.
        if (cashOrPromo.equalsIgnoreCase("PROMO")) {
            // intValue drops the fraction, so a balance of 150.75 is compared as 150.
            balance = loginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance().intValue();
            chips = getString(R.string.practice_chips_with_value, balance);
        } else if (cashOrPromo.equalsIgnoreCase("Cash")) {
            balance = loginResponse.getPlayerLoginInfo().getWalletBean().getCashBalance().intValue();
            chips = getString(R.string.chips_formatted, balance);
        }
        textViewBetDialogRealChips.setText(Html.fromHtml(chips));

        textViewBetDialogSubWalletAmt.setText(getString(R.string.sub_wallet_amount, playerRemainingBetAmount.toString()));
        textViewBetDialogPointValue.setText(getString(R.string.info_pointvalue).concat(" ").concat(Utils.getKhelDoubleValue(pointValue)));

        betAmounts = new ArrayList<>();
        // Each candidate tops the sub-wallet up to i times the minimum bet. With minBetAmt 80,
        // remaining 30 and balance 150: i=1 gives 50 (kept), i=2 gives 130 (kept, and the plus
        // icon is enabled), i=3 gives 210 (skipped).
        for (int i = 1; i <= 3; i++) {
            double amount = i * minBetAmt - playerRemainingBetAmount;
            if (amount <= balance) {
                betAmounts.add(Utils.round(amount, 2));
                // The plus icon is switched to its enabled form only when a second amount exists.
                // Otherwise it keeps the look set by the layout.
                if (i == 2) {
                    imageViewPlusBetButton.setImageDrawable(ContextCompat.getDrawable(KhelPlayApp.getAppContext(),R.drawable.plus_icon));
                }
            }
        }

        // The dialog always opens on the smallest amount, which overwrites the value
        // extractArguments put into refillBetAmount.
        selectedPosition = 0;
        refillBetAmount = betAmounts.get(selectedPosition);
        textViewBetAmount.setText(String.valueOf(refillBetAmount));

        handler = new UIHandler(this);
        // The first tick runs at once with the reduced leftTime from extractArguments.
        handler.sendMessage(handler.obtainMessage(UPDATE_TIME, leftTime, 0));
    }


    /**
     * @param loginResponse UserLoginInfo
     */
    private void extractArguments(LoginResponse loginResponse) {
        playerRemainingBetAmount = getArguments().getDouble(TAG_REMAINING_BET_AMT);
        leftTime = getArguments().getInt(TAG_RESULT_TIME);
        // One second is taken off the time passed in before the countdown uses it.
        leftTime = leftTime-1;
        RoomVariable rv = mGEClient.roomUpdates.getVariable("betAmt");
        // A room without a betAmt variable gives a minimum bet of 0, which makes each candidate
        // amount negative or zero.
        minBetAmt = refillBetAmount = (rv == null ? 0 : rv.getDoubleValue());
        // The game type read here decides in setDataInViews whether the practice balance or the
        // cash balance is used.
        cashOrPromo =mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue();
        pointValue = mGEClient.roomUpdates.getVariable("pointValue").getDoubleValue().toString();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        // The window size is set from dimension resources on each resume, before the superclass
        // runs.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.bet_amt_dialog_width);
        int height = getActivity().getResources().getDimensionPixelOffset(R.dimen.bet_amt_dialog_height);
        dialog.getWindow().setLayout(width, height);
        super.onResume();
    }


    /**
     * Call when any sub views of the dialog clicked
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewMinusBetButton:
                handleClickOnBetAmount(false);
                break;

            case R.id.imageViewPlusBetButton:
                handleClickOnBetAmount(true);
                break;

            case R.id.buttonBuyIn:
                onOkButtonClicked();
                break;

            case R.id.imageViewBetDialogClose:
                dismissAllowingStateLoss();
                break;

            default:
                break;
        }
    }


    /**
     * Move the selected bet amount up or down and update the button icons
     * @param isPlus true to select the next higher amount, false for the lower one
     */
    private void handleClickOnBetAmount(boolean isPlus) {
        if (isPlus) {
            // Pressing plus at the last index changes nothing except re-showing the same amount.
            if (selectedPosition != betAmounts.size()-1) {
                selectedPosition++;
                // The plus icon turns to its disabled form when the top amount is reached, and any
                // step up re-enables minus.
                if (selectedPosition == betAmounts.size()-1) {
                    imageViewPlusBetButton.setImageDrawable(ContextCompat.getDrawable(KhelPlayApp.getAppContext(),R.drawable.plus_icon_disable));
                } else {
                    imageViewPlusBetButton.setImageDrawable(ContextCompat.getDrawable(KhelPlayApp.getAppContext(),R.drawable.plus_icon));
                }
                imageViewMinusBetButton.setImageDrawable(ContextCompat.getDrawable(KhelPlayApp.getAppContext(),R.drawable.minus_icon));
            }
        } else {
            // A step down is ignored at index 0; reaching index 0 greys out minus, and any step
            // down re-enables plus.
            if (selectedPosition != 0) {
                selectedPosition--;
                if (selectedPosition == 0) {
                    imageViewMinusBetButton.setImageDrawable(ContextCompat.getDrawable(KhelPlayApp.getAppContext(),R.drawable.minus_icon_disable));
                } else {
                    imageViewMinusBetButton.setImageDrawable(ContextCompat.getDrawable(KhelPlayApp.getAppContext(),R.drawable.minus_icon));
                }
                imageViewPlusBetButton.setImageDrawable(ContextCompat.getDrawable(KhelPlayApp.getAppContext(),R.drawable.plus_icon));
            }
        }
        // The text always shows the amount at the current index, even when the press was ignored
        // at a bound.
        refillBetAmount = betAmounts.get(selectedPosition);
        textViewBetAmount.setText(String.valueOf(refillBetAmount));
    }


    /**
     * Fetch values on ok button clicked
     */
    private void onOkButtonClicked() {
        // The checks test for the generated subclasses but assign through the base classes, where
        // the field is declared. If the activity is neither, no amount is stored but the dialog
        // still closes.
        if (getActivity() instanceof KhelPlayActivity_) {
            ((KhelPlayActivity) getActivity()).refillPointBetAmount = refillBetAmount;
        } else if (getActivity() instanceof TwentyOneCard_) {
            ((TwentyOneCard) getActivity()).refillPointBetAmount = refillBetAmount;
        }
        dismissAllowingStateLoss();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing both message kinds stops further ticks and stops a second dismissal after the
        // dialog has gone.
        handler.removeMessages(UPDATE_TIME);
        handler.removeMessages(REMOVE_BET_AMOUNT_DIALOG);
    }


    // Handler that forwards messages to the fragment while it is visible
    private static class UIHandler extends Handler {
        /**
         * A weak reference lets pending delayed messages run without keeping the fragment itself
         * reachable.
         */
        private final WeakReference<PointBetFragment> dialogFragment;

        UIHandler(PointBetFragment activityRefrence) {
            dialogFragment = new WeakReference<>(activityRefrence);
        }

        @Override
        public void handleMessage(final Message msg) {
            PointBetFragment dialog = dialogFragment.get();
            // Messages that arrive after the fragment is collected or hidden are dropped, so the
            // countdown stops and does not schedule another tick.
            if (dialog != null && dialog.isVisible()) {
                dialog.handleMessage(msg);
            }
        }
    }
}
