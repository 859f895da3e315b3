package com.kp.rummy;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.kp.rummy.adapter.GamePlayWidgetAdapter;
import com.kp.rummy.customView.CardView;
import com.kp.rummy.customView.CardView_;
import com.kp.rummy.customView.DiscardView;
import com.kp.rummy.fragment.ChatDialog;
import com.kp.rummy.fragment.GameStartFragment;
import com.kp.rummy.fragment.HelpDialog;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.ReportBugDialog;
import com.kp.rummy.fragment.ResultFragment;
import com.kp.rummy.fragment.SplitFragment;
import com.kp.rummy.fragment.SplitFragment_;
import com.kp.rummy.fragment.WinnerFragment;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.khelplayclient.SplitListner;
import com.kp.rummy.models.ChatMessage;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.utility.OnOneClickListener;
import com.kp.rummy.utility.Utils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import sfs2x.client.entities.variables.RoomVariable;
import sfs2x.client.entities.variables.SFSRoomVariable;

@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity
        implements IGameUpdatesListener, ShowListner, View.OnClickListener {

    LoginResponse sLoginResponse;
    int tournamentTableId;
    /**
     * noTableBal reads this. A positive amount retakes the seat instead of leaving.
     */
    public double refillPointBetAmount = 0;
    String tournamentName;
    private boolean isJoinSeatConfirmed = false;
    private boolean isCutTheDeckOver = false;
    private boolean isMeldExtraTimer = false;
    private ArrayList<ChatMessage> chatMsgList = new ArrayList<>();
    private int bonusToCashTimer = 0;
    private String bonusToCashMsg;
    @ViewById(R.id.view_pager)
    ViewPager viewPager;
    GamePlayWidgetAdapter widgetAdapter;
    @Bean
    public KhelPlayGameEngine mGEClient;
    /**
     * Player id to name, filled from the seated players when a split response reaches an open
     * split dialog.
     */
    public HashMap<String, String> seatedPlInfo = new HashMap<String, String>();

    public boolean isWatchMode = false;
    public boolean isPaused = false;
    public boolean splitFragIsShown = false;
    public boolean isRefreshClicked = false;
    public boolean dummyRoom = false;

    @ViewById(R.id.discard_layout)
    DiscardView mDiscardView;

    @ViewById(R.id.viewpager_layout)
    View viewPagerLayout;

    @ViewById(R.id.cb_dnd_game_play)
    CheckBox cb_dnd;

    /**
     * The handler receives the activity through a WeakReference, and delayed messages such as 114
     * are posted to it.
     */
    Handler UIHandler = new UIHandler(new WeakReference<>(this));

    @Override
    @UiThread
    public void playerConnect(double playerID, String timer, String OD_Str, String extraTimerType) {
        // The disconnect dialog is dismissed on any player's reconnect, before checking whether it
        // is me.
        dismissDisconnectDialog();
        Utils.log("khelplay", " USER CONNECTED BACK ID: " + playerID + " timer: " + timer + " OD: " + OD_Str + " extraTimerType: " + extraTimerType);
        // The id arrives as a double, and the cast drops any fraction before comparing with
        // getPlayerId().
        int pid = (int) playerID;
        if (pid == getPlayerId()) { // if its me, show OD cards and wild cards and on turn my timer
            removeAlertDialogs();
            closeDialogs();
            closeSideViews();

            // dismiss the reconnect wait timer dialog
            KhelCustomDialog waitMsgDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
            if (waitMsgDialog != null && waitMsgDialog.isVisible())
                waitMsgDialog.dismissAllowingStateLoss();

            // With one seated player or fewer, return here and skip restoring timers, OD cards and
            // the wild card. The dialogs closed above stay closed.
            if (mGEClient.mSeatedPlayers != null && mGEClient.mSeatedPlayers.size() <= 1) // if connectback event received after a player timeout/disconnect for one player to start
                return;

            // In JOIN state, a start-timer dialog that is still open writes its remaining time
            // back into "waitTime", so the room variable matches the screen. If the dialog is
            // gone, it is reopened from the stored "waitTime". This assumes the room has a
            // "roomState" variable.
            if (mGEClient.roomUpdates.getVariable("roomState").getStringValue().equals("JOIN")) {
                RoomVariable waitTimerVar = mGEClient.roomUpdates.getVariable("waitTime");
                if (waitTimerVar != null && waitTimerVar.getIntValue() > 0) {
                    GameStartFragment mDialog = (GameStartFragment) getSupportFragmentManager().findFragmentByTag("game_start_timer");
                    if (mDialog != null && mDialog.isAdded() && mDialog.isVisible()) {
                        mGEClient.roomUpdates.setVariable(new SFSRoomVariable("waitTime", mDialog.getTime()));
                    } else {
                        showWaitTimer(waitTimerVar.getIntValue(), Integer.parseInt(mGEClient.roomUpdates.getVariable("roomId").getIntValue().toString()));
                    }
                }
            }
            Utils.log("khelplay", " ^^^^^^^^^^^ Reconnect gone");
            Utils.log("khelplay", " ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^DISMISS DISCONNECTFRAG");

            // The three timer branches are tried in order and at most one runs: my meld extra
            // timer, then the turn timer in WATCH state, then only storing "waitTime". A
            // non-numeric timer makes Integer.parseInt throw NumberFormatException.
            if (timer != null && !timer.isEmpty() && Integer.parseInt(timer) > 0 && extraTimerType != null && extraTimerType.equalsIgnoreCase("meldExtraTimer")) {
                //        My Meld Extra Timer
                isMeldExtraTimer = true;
                // Only the first seat whose player id matches pid gets the extra time.
                for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
                    if (Integer.parseInt(mGEClient.mSeatedPlayers.get(i).getPlayer_id()) == pid) {
                        Utils.log("Khel", " MeldExtraTimer Time: " + Integer.parseInt(timer));
                        mGEClient.mSeatedPlayers.get(i).setPlayerExtraTime(Integer.parseInt(timer));
                        break;
                    }
                }
            } else if (timer != null && !timer.isEmpty() && Integer.parseInt(timer) > 0 && mGEClient.roomUpdates.getVariable("roomState").getStringValue().equalsIgnoreCase("WATCH") && mGEClient.roomUpdates.getVariable("turnUID") != null) {
                Utils.log("khelplay", " PLAYER TURN : timer: " + timer + " turnUI: " + pid);
                // The turn id is parsed to int and back, so "07" becomes "7". The type is 102 when
                // extraTimerType is "extraTimer" (any case), otherwise 101.
                turnUID("" + Integer.parseInt(mGEClient.roomUpdates.getVariable("turnUID").getStringValue()), timer, extraTimerType != null && extraTimerType.equalsIgnoreCase("extraTimer") ? 102 : 101);
            } else if (timer != null && !timer.isEmpty() && Integer.parseInt(timer) > 0 && mGEClient.roomUpdates != null) {
                mGEClient.roomUpdates.setVariable(new SFSRoomVariable("waitTime", Integer.parseInt(timer)));
            }
            // OD cards are restored only when the room has a wild card variable. The string is
            // split on commas, so "a,b" gives two entries.
            if (OD_Str != null && !OD_Str.isEmpty() && mGEClient.roomUpdates != null && mGEClient.roomUpdates.getVariable("wildCard") != null) {
                ODCards(OD_Str.split(","));
                if (mGEClient.roomUpdates.getVariable("wildCard") != null)
                    wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
            }
        } else playerActive("" + pid, 112);  // TO REMOVE RECONNECT TIMER OF OPPONENTS LOSES
    }

    public void sendSplitReq(String splitStatus, String opponentId) {
        mGEClient.split(opponentId, splitStatus);
    }

    SplitListner splitListner;

    public void setSplitListner(SplitListner splitListner) {
        this.splitListner = splitListner;
    }

    @UiThread
    public void splitDialog() {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("SPLIT_FRAG");
        FragmentManager ft = getSupportFragmentManager();
        if (prev == null) {
            Utils.log("khelplay", "prev is null : ");
            SplitFragment splitFrag = new SplitFragment_();
            Bundle bundle = new Bundle();
            splitFrag.setArguments(bundle);

            // show it
            splitFrag.show(ft, "SPLIT_FRAG");
            Utils.log("khelplay", "LAUNCHED FRAGMENT ");
        }
    }

    @Override
    @UiThread
    public void splitResponse(Double OtherBool, String OtherSplitStatus, Double SplitOtherPlId) {
        // Split responses are ignored unless the split fragment is flagged as shown.
        if (!splitFragIsShown) {
            return;
        }
        int plID = SplitOtherPlId.intValue();
        FragmentManager ft = getSupportFragmentManager();
        SplitFragment prev = null;
        ResultFragment mResult = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
        prev = (SplitFragment) getSupportFragmentManager().findFragmentByTag("SPLIT_FRAG");

        // If the result screen is visible but no split dialog is open, open one with the other
        // player's id and status and hide the result's split button. If a split dialog is already
        // visible, pass the response to the listener instead.
        if (prev == null && mResult != null && mResult.isVisible()) {
            SplitFragment splitFrag = new SplitFragment_();
            Bundle b = new Bundle();
            b.putString("SPLIT_OTHER_ID", "" + plID);
            b.putString("SPLIT_OTHER_BOOL", OtherSplitStatus);
            splitFrag.setArguments(b);
            splitFrag.show(ft, "SPLIT_FRAG");
            mResult.makeSpltBtnGone();
        } else if (prev != null && prev.isVisible()) {
            if (!("" + plID).equalsIgnoreCase("null")) {
                if (splitListner != null)
                    splitListner.onSplitReceieved(plID + "", OtherSplitStatus);
            }
            // Map id to name for every seated player. Existing ids are overwritten, and ids of
            // players no longer seated are kept.
            for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
                seatedPlInfo.put(mGEClient.mSeatedPlayers.get(i).getPlayer_id(), mGEClient.mSeatedPlayers.get(i).getPlayer_name());
            }
        }
    }

    @UiThread
    @Override
    public void autoSplit(String allWinId, String points) {
        // While paused, no winner dialog or finish event is produced.
        if (isPaused) {
            return;
        }
        Utils.log("khelplay", "***********************ENTERS CALL BACKFOR AUTO SPLIT");
        // Buttons get a listener only once the seat join is confirmed. Otherwise the winner dialog
        // receives null.
        OnOneClickListener listener = isJoinSeatConfirmed ? new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (v != null) {
                    int id = v.getId();
                    if (id == R.id.btnCloseWinner || id == R.id.btn_no_winner) {
                        ResultFragment resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
                        int timer = 0;
                        if (resultFragment != null) {
                            timer = resultFragment.getLeftTime();
                        }
                        // Close/No posts message 114 after the seconds left on the result timer,
                        // e.g. 7 s left gives 7000 ms. With no result fragment the delay is 0.
                        UIHandler.sendEmptyMessageDelayed(114, timer * 1000);
                    } else if (id == R.id.btn_yes_winner) {
                        // Yes resets the table for a new game: the bottom and centre views are
                        // hidden, chat is cleared, the round shows "-", the round number is reset
                        // and the seat is reconfirmed.
                        setTableSeats();
                        mBottomLayoutVisibility(View.INVISIBLE);
                        cb_dnd.setVisibility(View.INVISIBLE);
                        setCenterCardsVisibility(View.INVISIBLE);
                        setWaitMsgTxtVisibility(View.VISIBLE);
                        clearChat();
                        ((TextView) findViewById(R.id.layout_round_value)).setText("-");
                        ResultFragment resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
                        if (resultFragment != null && resultFragment.isVisible()) {
                            resultFragment.dismissAllowingStateLoss();
                        }
                        mGEClient.resetRoundNo();
                        mGEClient.reConfirm();
                    }
                }
            }
        } : null;
        FragmentManager ft = getSupportFragmentManager();
        WinnerFragment winner = WinnerFragment.newInstance(allWinId, points + "", mGEClient.roomUpdates.getVariable("cashOrPromo") == null ? "" : mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue());
        winner.setBtnClickListener(listener);

        if (!(winner.isVisible() || winner.isAdded())) {
            winner.show(ft, "WINNER_FRAG");
            // When the room has no "gameType" variable, the finish event is sent with an empty
            // game type.
            sendGameFinishEvent(null, mGEClient.roomUpdates.getVariable("gameType") != null ? mGEClient.roomUpdates.getVariable("gameType").getStringValue() : "", 3);
        }

        dismissSplitDialog();
        ResultFragment resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
        if (resultFragment != null)
            resultFragment.hideTimer();
        showPredictionQuestion();
    }

    @UiThread
    @Override
    public void firstHandHistory(String[] randomcards) {
        final LinearLayout linearLayout = (LinearLayout) mHistoryView.findViewById(R.id.history_card_layout);
        linearLayout.removeAllViews();
        for (String currCard : randomcards) {
            final int cardType = Utils.getCardTypeInt(currCard);
            final String cardValue = Utils.getCardName(currCard);
            final CardView mCardView = CardView_.build(this);
            mCardView.cardNameText.setPadding(6, 0, 0, 0);
            mCardView.cardNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, KhelPlayActivity.this.getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type3));
            mCardView.setValues(cardType, cardValue);
            linearLayout.addView(mCardView);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.card_width), getResources().getDimensionPixelOffset(R.dimen.card_height));
            // Margins are raw pixels, unlike the width and height taken from dimension resources.
            layoutParams.setMargins(10, 5, 0, 5);
            mCardView.setLayoutParams(layoutParams);
        }
    }

    public int getTextSize() {
        return KhelPlayActivity.this.getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type1);
    }

    @Override
    @UiThread
    public void lastResult(ArrayList<ResultPlInfo> allRes, String roundType) {
        showResultDialog(allRes, true, roundType, 0, 0, "", false);
    }

    @Override
    @UiThread
    public void noBalance(String message) {
        showLowBalancePopUp(message);
    }

    @UiThread
    public void showLowBalancePopUp(String message) {
        // Low balance cancels the seat confirmation, which also disables chat and the auto-split
        // buttons.
        isJoinSeatConfirmed = false;

        hideProgressBar();

        View.OnClickListener addCashListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = (DialogFragment) KhelPlayActivity.this.getSupportFragmentManager().
                        findFragmentByTag("LOW_BALANCE_DIALOG");
                dismissFragDialog(dialogFragment);

                leaveAndfinishToLaunchDepositPopup();
            }
        };

        View.OnClickListener leaveBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTableLeave();
            }
        };

        View.OnClickListener refreshListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh asks for the "promo" balance and records the click in isRefreshClicked.
                mGEClient.refreshBalance("promo");
                isRefreshClicked = true;
            }
        };

        String bonusType;
        if (mGEClient.roomUpdates.getVariable("cashOrPromo") != null)
            bonusType = mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue();
        else bonusType = "";
        KhelCustomDialog lowbalDialogFragment;
        // Cash rooms offer Add Cash or Cancel (leave). Every other type, including a missing
        // variable, gets the practice dialog. Its text depends on whether the practice balance is
        // exactly 0.
        if (bonusType.equalsIgnoreCase("Cash"))
            lowbalDialogFragment = KhelCustomDialog.newInstance(null,
                    getString(R.string.addcash_msg_cash_zerobal),
                    getString(R.string.btntxt_addcash), getString(R.string.btntxt_cancel),
                    addCashListener, leaveBtnListener, false);
        else {
            lowbalDialogFragment = KhelCustomDialog.newInstance(null,
                    sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance() == 0 ? getString(R.string.addcash_msg_practice_zerobal) : getString(R.string.addcash_msg_practice_lowbal),
                    getString(R.string.btntxt_ok), getString(R.string.btntxt_cancel),
                    refreshListener, leaveBtnListener, false);
        }

        // Any dialog already under LOW_BALANCE_DIALOG is dismissed first, so only the new one is
        // shown under that tag.
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().
                findFragmentByTag("LOW_BALANCE_DIALOG");
        dismissFragDialog(dialogFragment);

        lowbalDialogFragment.show(getSupportFragmentManager(), "LOW_BALANCE_DIALOG");
    }

    @UiThread
    public void leaveAndfinishToLaunchDepositPopup() {
        // Result 44 is set before leaving. A dummy room leaves by tournament table id, otherwise
        // by the SFS room id.
        setResult(44);
        if (dummyRoom) {
            mGEClient.leaveTable(tournamentTableId);
        } else
            mGEClient.leaveTable(mGEClient.SFS_RoomID);
        finish();
    }

    @UiThread
    public void finishToLaunchDepositPopup() {
        // A positive bonus-to-cash delay returns result 55 with the delay and message as extras.
        // Otherwise the result is 44 with no extras.
        if (bonusToCashTimer > 0) {
            Intent intentResult = new Intent();
            intentResult.putExtra("BonusToCash_Balance_Delay", bonusToCashTimer);
            intentResult.putExtra("BonusToCash_Msg", bonusToCashMsg);
            setResult(55, intentResult);
        } else setResult(44);

        finish();
    }

    @Override
    public void noTableBal() {
        isJoinSeatConfirmed = false;

        // A positive refill amount takes the seat again. Zero or less leaves the table.
        if (refillPointBetAmount > 0) {
            takeSeat();
        } else onTableLeave();
    }

    public void showChatDialog() {
        findViewById(R.id.img_newchat_phone).setVisibility(View.GONE);
        findViewById(R.id.img_newchat_tablet).setVisibility(View.GONE);
        viewPagerLayout.setVisibility(View.GONE);

        // Since isWaitMode already needs isJoinSeatConfirmed, this reduces to: confirmed, not
        // watching and not waiting.
        boolean chatEnabled = !(isWaitMode() || isPlayerWaiting()) && isJoinSeatConfirmed;
        FragmentManager ft = getSupportFragmentManager();
        ChatDialog chatDialog = ChatDialog.newInstance(chatEnabled, chatMsgList);
        chatDialog.show(ft, "CHAT_FRAG");
    }

    private boolean isWaitMode() {
        return isWatchMode && isJoinSeatConfirmed;
    }

    private void showHelpDialog(int section) {
        FragmentManager ft = getSupportFragmentManager();
        HelpDialog dialogFragment = HelpDialog.newInstance(section);
        dialogFragment.show(ft, "HELP_FRAG");
    }

    private void scrollSideViewToTop(View sideView) {
        GridView gridView = (GridView) sideView.findViewById(R.id.gameplay_sideview_grid);
        gridView.setSelection(0);
    }

    @Override
    @UiThread
    public void updateChat(ChatMessage message) {
        // The message is stored before the isChat check, so history keeps growing while chat is
        // off.
        chatMsgList.add(message);

        if (getResources().getBoolean(R.bool.isTabletGameplay)) {
            widgetAdapter.updateChat(chatMsgList);
        }

        // With chat off, neither the dialog nor the new-chat icons are updated.
        if (!Utils.isChat) return;

        ChatDialog chatDialog = (ChatDialog) getSupportFragmentManager().findFragmentByTag("CHAT_FRAG");
        if (chatDialog != null && chatDialog.isVisible()) { // Chat Dialog is Visible update it
            chatDialog.updateChat(chatMsgList);
        } else { //if chat dialog is not shown, then show new chat available icon
            // -1 is the chat page of the widget pager
            if (getResources().getBoolean(R.bool.isTabletGameplay)) {
                // Tablet with the pager visible: show the icon unless the chat page is current.
                // Pager hidden and player active after cut-the-deck: open the pager on the chat
                // page instead of showing an icon.
                if (viewPagerLayout.getVisibility() == View.VISIBLE) {
                    if (viewPager.getCurrentItem() != -1)
                        findViewById(R.id.img_newchat_tablet).setVisibility(View.VISIBLE);
                } else if (isCutTheDeckOver && isJoinSeatConfirmed && !isWaitMode()) {
                    viewPagerLayout.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(-1);
                } else {
                    findViewById(R.id.img_newchat_tablet).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.img_newchat_phone).setVisibility(View.VISIBLE);
            }
        }
    }

    public void onChatStateChanged(boolean newState) {
        if (getResources().getBoolean(R.bool.isTabletGameplay) &&
                viewPagerLayout.getVisibility() == View.VISIBLE &&
                viewPager.getCurrentItem() == -1) {
            widgetAdapter.setChatEnabled(newState);
        }

        // Disabling chat hides both new-chat icons, on phone and tablet.
        if (!newState) {
            findViewById(R.id.img_newchat_tablet).setVisibility(View.INVISIBLE);
            findViewById(R.id.img_newchat_phone).setVisibility(View.INVISIBLE);
        }
    }

    private void clearChat() {
        chatMsgList.clear();
        if (getResources().getBoolean(R.bool.isTabletGameplay)) {
            widgetAdapter.updateChat(chatMsgList);
            findViewById(R.id.img_newchat_tablet).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.img_newchat_phone).setVisibility(View.INVISIBLE);
        }
    }

    private void showReportBugDialog() {
        String topicType, topicNumber;
        // A dummy room uses the tournament name and table id. A room in the tournament group uses
        // the tournament name with the room id.
        if (dummyRoom) {
            topicType = tournamentName;
            topicNumber = String.valueOf(tournamentTableId);
        } else {
            topicType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
            topicNumber = String.valueOf(mGEClient.roomUpdates.getVariable("roomId").getIntValue());
            if (mGEClient.roomUpdates.getGroupId() != null)
                if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                    topicType = tournamentName;
                    if (dummyRoom)
                        topicNumber = String.valueOf(tournamentTableId);
                }
        }
        ReportBugDialog reportBugDialog = ReportBugDialog.newInstance(topicType, topicNumber);
        // A failure to show the dialog is printed, and the activity keeps running.
        try {
            reportBugDialog.show(getSupportFragmentManager(), "REPORT_BUG_FRAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDiscardView() {
        // Data is refreshed and the list scrolled to the top before the view becomes visible.
        mDiscardView.updateDataSource();
        ((ListView) mDiscardView.findViewById(R.id.lv_discard)).setSelection(0);
        mDiscardView.setVisibility(View.VISIBLE);
    }

    @Click(R.id.btn_history_close)
    void onHistoryCloseClicked() {
        mHistoryView.setVisibility(View.GONE);
    }

    @ViewById(R.id.history_layout)
    View mHistoryView;

    private void showHistoryView() {
        ((HorizontalScrollView) mHistoryView.findViewById(R.id.scroll_history)).scrollTo(0, 0);
        mHistoryView.setVisibility(View.VISIBLE);
    }
}
