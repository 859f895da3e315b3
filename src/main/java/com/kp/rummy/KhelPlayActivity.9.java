package com.kp.rummy;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.MeldFragment_;
import com.kp.rummy.fragment.PointBetFragment;
import com.kp.rummy.fragment.ResultFragment;
import com.kp.rummy.fragment.SplitFragment;
import com.kp.rummy.fragment.WaitTimerDialog_;
import com.kp.rummy.fragment.WinnerFragment;
import com.kp.rummy.fragment.WinnerFragment_;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.OnOneClickListener;
import com.kp.rummy.utility.SFSConstants;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements IGameUpdatesListener, ShowListner, View.OnClickListener {

    @ViewById(R.id.layout_card_game_screen)
    public HandCardsView mCardLayout;

    @ViewById(R.id.cb_dnd_game_play)
    CheckBox cb_dnd;

    @Bean
    public KhelPlayGameEngine mGEClient;

    @Bean
    public SoundManager mSoundManager;

    public boolean isShutDown = false;
    public boolean isWatchMode = false;
    public boolean isPaused = false, dummyRoom = false;
    int waitTime = 0, resultTimer;
    String winnerName;
    Double winnerAmt;
    public String wildCardJoker;

    private boolean isJoinSeatConfirmed = false;

    private boolean isCutTheDeckOver = false;
    private boolean isMeldExtraTimer = false;
    private boolean isGameStarted;
    /**
     * This stays 0 until the result dialog is first shown. The winner timing treats 0 as not
     * shown.
     */
    private long resultDialogShowTimeMillis;
    Handler UIHandler = new UIHandler(new WeakReference<>(this));
    LoginResponse sLoginResponse;
    PointBetFragment pointFrag;
    private List<SFSObject> cashDropUserList = new ArrayList<>();


    @Override
    @UiThread
    public void result(ArrayList<ResultPlInfo> users1, String time, int finishedDecks, String resultSummary, Boolean italyRejoinWaitTime) {
        mCardLayout.setRoundOver();
        dismissDisconnectDialog();
        waitTime = Integer.parseInt(time);

        for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
            players.clearAllState();
        }
        // Report-bug and leave-table dialogs are closed before the result dialog appears.
        DialogFragment reportBugFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("REPORT_BUG_FRAG");
        DialogFragment leaveTableFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");

        dismissFragDialog(reportBugFrag);
        dismissFragDialog(leaveTableFrag);

        closeDialogs();
        closeSideViews();
        setDiscardHistoryAvailable(false);
        mSoundManager.stopPlaying();

        String GT = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            GT = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }

        // Exceptions from showing the result are caught here, so the game-finish event below is
        // still sent.
        try {
            KhelCustomDialog meldFrag = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
                if(meldFrag!=null) {
                    if (meldFrag.isVisible()) {
                        meldFrag.dismissAllowingStateLoss();
                    }
                }
                showResultDialog(users1, false, wildCardJoker, Integer.parseInt(time), finishedDecks, resultSummary, italyRejoinWaitTime);

            // Pending handler messages 101, 102 and 104 are dropped once the round has a result.
            // The same messages are cleared after a discard and on session out.
            UIHandler.removeMessages(101);
            UIHandler.removeMessages(102);
            UIHandler.removeMessages(104);
            setCenterCardsVisibility(View.INVISIBLE);
            resetTimers();
            resetProfileImgRings();
            resultTimer = time != null ? Integer.parseInt(time) : 15;
            isMeldExtraTimer = false;

        }catch (Exception e){
            e.printStackTrace();
        }
        sendGameFinishEvent(users1, GT, 1);

    }

    private void showResultDialog(ArrayList<ResultPlInfo> users, boolean isReconnected, String wildCardJoker, int time, int finishedDecks, String resultSummary, Boolean italyRejoinWaitTime) {

        // Only one result dialog is shown at a time. Later calls while one is showing do nothing.
        if (isResultDialogShowing()) {
            return;
        }
        // The time is reduced to what remains of the result period. A negative value means it has
        // expired, and then only a reconnect still shows the dialog.
        time = mGEClient.getRemainingResultTime(time);
        if (time < 0 && !isReconnected)
            return;

        // A dummy room never shows results. Any visible result dialog is dismissed instead.
        if (dummyRoom) {
            ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
            if (resultFrag != null) {
                if (resultFrag.isVisible()) {
                    resultFrag.dismissAllowingStateLoss();
                }
            }
            return;
        }

        String GT = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            GT = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        final FragmentManager manager = getSupportFragmentManager();
        boolean isRejoin = isPlayerSeated();
        String currPlayerWin = mGEClient.getRankOfCurrPlayer(getPlayerId());
        final ResultFragment resultFrag = ResultFragment.newInstance(users, isReconnected, wildCardJoker, isWatchMode, time, GT, isRejoin, finishedDecks, resultSummary, currPlayerWin, italyRejoinWaitTime);
        // The cash-drop list is shown when the dialog opens. On dismiss, the list is emptied and
        // the result flag is reset, so later results do not show stale entries.
        if (mGEClient.isResultCmd()) {
            resultFrag.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    resultFrag.showCashDrop(cashDropUserList);
                }
            });
            resultFrag.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    cashDropUserList.clear();
                    mGEClient.setResultCmd(false);
                    Log.d("OnDismiss", cashDropUserList.size() + ", " + mGEClient.isResultCmd());
                }
            });
        }
        // A fresh result must stay until the server moves on. Only a reconnect result can be
        // cancelled by the user.
        if (!isReconnected)
            resultFrag.setCancelable(false);

        // While paused, the dialog is not shown and its show time is not recorded, so the winner
        // timing below falls back to its default.
        if (!isPaused) {
            resultDialogShowTimeMillis = System.currentTimeMillis();
            resultFrag.show(manager, "RESULTFRAG");
            if (!isReconnected) {
                mBottomLayoutVisibility(View.INVISIBLE);
                cb_dnd.setVisibility(View.INVISIBLE);
                mCardLayout.showReconnect(false);
            }
        }
        Utils.log("khelplay", " SHOW WINNER FRAGMENT: " + "WINNERNAME: " + winnerName + " " + "WINNERAMT: " + winnerAmt);
        // The winner dialog may only appear 3 s after the result dialog was shown. Example: the
        // result dialog was shown 1200 ms ago, so message 112 is posted after the remaining 1800
        // ms. If the result dialog has never been shown, the elapsed time defaults to 1000 ms,
        // giving a 2000 ms delay.
        if (winnerName != null && winnerAmt != null) {
            long resumeTimeMillis = 1 * 1000;
            long showTimerMillis = 3 * 1000;
            long pausedTimeMillis = resumeTimeMillis;
            if (resultDialogShowTimeMillis > 0) {
                pausedTimeMillis = System.currentTimeMillis() - resultDialogShowTimeMillis;
            }
            if (pausedTimeMillis >= showTimerMillis) {
                UIHandler.sendEmptyMessage(112);
            } else {
                Utils.log("khelplay", " RESULT FRAG IS NOT VISIBLE!!! WAITING FOR RESULT.");
                long waitTimeSec = showTimerMillis - pausedTimeMillis;
                UIHandler.sendEmptyMessageDelayed(112, waitTimeSec);
            }
        }

        showPointLowTableBalDialog(users, manager, GT, time);
    }

    private void showPointLowTableBalDialog(ArrayList<ResultPlInfo> users, final FragmentManager manager, String gameType, int time) {

        int balance;
        /**
         * Show point bet insufficient dialog
         */
        if (!TextUtils.isEmpty(gameType)) {
            // Only point games get this dialog, which is decided by the part of gameType before
            // the first "-". It is also limited to rooms in the G_ROOM group.
            String[] gameTypes = gameType.split("-");
            if (gameTypes[0].equalsIgnoreCase("point")) {
                ResultPlInfo winner = null;
                if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
                    // The current player's row is used only if the player did not leave. A leaver
                    // never sees the bet dialog.
                    for (ResultPlInfo resultPlInfo : users) {
                        if (resultPlInfo.getPlayerId().intValue() == sLoginResponse.getPlayerLoginInfo().getPlayerId().intValue()
                                && !TextUtils.equals(resultPlInfo.getResultType(), "Left")) {
                            winner = resultPlInfo;
                            break;
                        }
                    }

                    // minChaalAmt is the shortfall between the bet and what the player has left,
                    // truncated to whole units. Example: betAmt 80 and remAmt 30.7 give 80 - 30 =
                    // 50, so the dialog appears only if the wallet balance is at least 50.
                    if (winner != null) {
                        Double amt = winner.getRemAmt();
                        int betAmt = mGEClient.roomUpdates.getVariable("betAmt") == null ? 0 : mGEClient.roomUpdates.getVariable("betAmt").getDoubleValue().intValue();
                        int minChaalAmt = betAmt - amt.intValue();
                        String cashOrPromo = mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue();
                        if (cashOrPromo.equalsIgnoreCase("PROMO")) {
                            balance = sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance().intValue();
                        } else {
                            if (cashOrPromo.equalsIgnoreCase("Cash")) {
                                balance = sLoginResponse.getPlayerLoginInfo().getWalletBean().getCashBalance().intValue();
                            } else {
                                // Any other cashOrPromo value gives a balance of 0. That never
                                // passes the check below, because minChaalAmt is positive whenever
                                // amt is below betAmt.
                                balance = 0;
                            }
                        }
                        if (amt.intValue() < betAmt && balance >= minChaalAmt) {
                            pointFrag = PointBetFragment.newInstance(amt, time);
                            pointFrag.show(manager, "POINT_BET_FRAG");
                        }
                    }
                }
            }
        }
    }


    @Override
    @UiThread
    public void winner(String winnerName, double amount) {

        if (isPaused) {
            finishActivity();
        }
        dismissDisconnectDialog();
        final FragmentManager manager = getSupportFragmentManager();

        OnOneClickListener oooCL = new OnOneClickListener() {

            @Override
            public void onOneClick(View v) {
                if (v != null) {

                    switch (v.getId()) {
                        case R.id.btn_yes_winner:

                            if (Config.isCleverTapEnabled) {
                                if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM) && isPlayerSeated())
                                    CleverTapManager.getInstance().setGameJoinType("Reconfirm");
                            }
                            setTableSeats();
                            mBottomLayoutVisibility(View.INVISIBLE);
                            cb_dnd.setVisibility(View.INVISIBLE);
                            setCenterCardsVisibility(View.INVISIBLE);
                            setWaitMsgTxtVisibility(View.INVISIBLE);
                            clearChat();
                            mGEClient.resetRoundNo();
                            ((TextView) findViewById(R.id.layout_round_value)).setText("-");
                            ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
                            if (resultFrag != null) {
                                if (resultFrag.isVisible()) {
                                    resultFrag.dismissAllowingStateLoss();
                                }
                            }
                            KhelCustomDialog meldFrag = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
                            if (meldFrag != null) {
                                if (meldFrag.isVisible()) {
                                    meldFrag.dismissAllowingStateLoss();
                                }
                            }
                            // Reconfirm is sent only while the table is not shut down. A shut-down
                            // table instead ends the game state and closes the screen.
                            if (!isShutDown)
                                mGEClient.reConfirm();
                            if (isShutDown) {
                                isGameStarted = false;
                                finishActivity();
                            }
                            break;

                        case R.id.btn_no_winner:

                            // With no result fragment, the remaining time stays 0 and message 114
                            // is sent at once. Otherwise it fires after the seconds the result
                            // dialog still shows. For example, 7 s left gives 7000 ms.
                            int resultTimerSec = 0;
                            ResultFragment resultDialogFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
                            if (resultDialogFrag != null) {
                                resultTimerSec = resultDialogFrag.getLeftTime();
                                resultDialogFrag.showTimer();
                            }
                            long resultTimerMillis = resultTimerSec * 1000;
                            UIHandler.sendEmptyMessageDelayed(114, resultTimerMillis);

                            break;

                        default:
                            break;
                    }

                }
            }

        };


        long resumeTimeMillis = 1 * 1000;
        long showTimerMillis = 3 * 1000;
        long pausedTimeMillis = resumeTimeMillis;
        if (resultDialogShowTimeMillis > 0) {
            pausedTimeMillis = System.currentTimeMillis() - resultDialogShowTimeMillis;
        }
        // This uses the same 3 s window as showResultDialog. Until it has passed, or while no
        // result fragment exists, the name and amount are stored and message 112 is scheduled
        // instead of showing the dialog.
        if (pausedTimeMillis >= showTimerMillis) {
            String wildCardJoker = "";
            WinnerFragment_ fragmentWinner = WinnerFragment.newInstance(winnerName, String.valueOf(amount),
                    mGEClient.roomUpdates.getVariable("cashOrPromo") == null ? "" : mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue());
            // The yes/no buttons are wired only when the seat join was confirmed. Otherwise the
            // winner dialog gets no click listener.
            fragmentWinner.setBtnClickListener(isJoinSeatConfirmed ? oooCL : null);

            ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
            Utils.log("khelplay", " resultFrag: " + resultFrag);
            // The winner dialog needs an existing result fragment, which it hides the timer of.
            // Without one, this retries after 1 s.
            if (resultFrag != null && !fragmentWinner.isVisible() && !fragmentWinner.isAdded()) {
                Utils.log("khelplay", " RESULT FRAG IS VISIBLE");
                fragmentWinner.show(manager, "WINNER_FRAG");
                resultFrag.hideTimer();
                // Message 113 is delayed by the whole result timer in seconds. For example, 15
                // becomes 15000 ms.
                int timeMilli = resultTimer * 1000;
                UIHandler.sendEmptyMessageDelayed(113, timeMilli);
                // These fields are cleared once the winner dialog is shown, so the next
                // showResultDialog does not schedule the winner display again. The else branches
                // keep them set for a later retry.
                this.winnerName = null;
                this.winnerAmt = null;

                    // The empty local wildCardJoker, which hides the field, is the game type sent
                    // when the room has no gameType variable.
                    sendGameFinishEvent(null, mGEClient.roomUpdates.getVariable("gameType") != null ? mGEClient.roomUpdates.getVariable("gameType").getStringValue() : wildCardJoker, 2);
            } else {
                Utils.log("khelplay", " RESULT FRAG IS NOT VISIBLE!!! WAITING FOR RESULT.");
                UIHandler.sendEmptyMessageDelayed(112, 1 * 1000);
                this.winnerName = winnerName;
                this.winnerAmt = amount;
            }
        } else {
            Utils.log("khelplay", " RESULT FRAG IS NOT VISIBLE!!! WAITING FOR RESULT.");
            long waitTimeSec = showTimerMillis - pausedTimeMillis;
            UIHandler.sendEmptyMessageDelayed(112, waitTimeSec);
            this.winnerName = winnerName;
            this.winnerAmt = amount;
        }

        showPredictionQuestion();
    }


    @Override
    @UiThread
    public void roundOver() {
        isCutTheDeckOver = false;
        clearChat();
        mBottomLayoutVisibility(View.INVISIBLE);
        cb_dnd.setVisibility(View.INVISIBLE);
        setCenterCardsVisibility(View.INVISIBLE);
        ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
        Utils.log("khelplay", " resultFrag: " + resultFrag);
        if (resultFrag != null) {
            if (resultFrag.isVisible()) {
                // Message 113 is cancelled before the result dialog is dismissed, so it does not
                // fire after the round is over.
                UIHandler.removeMessages(113);
                resultFrag.dismissAllowingStateLoss();
            }
        }
        KhelCustomDialog meldFrag = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
        Utils.log("khelplay", " RESULT FRAG - MELDWAITFRAG: " + meldFrag + " ISVISIBLE: " + (meldFrag != null ? meldFrag.isVisible() : "null"));
        if (meldFrag != null) {
            if (meldFrag.isVisible()) {
                meldFrag.dismissAllowingStateLoss();
            }
        }
        dismissDisconnectDialog();
        if (mGEClient.mSeatedPlayers.isEmpty())
            setWaitMsgTxtVisibility(View.INVISIBLE);

    }

    public void dismissSplitDialog() {
        SplitFragment splitFragment = (SplitFragment) getSupportFragmentManager().findFragmentByTag("SPLIT_FRAG");
        if (splitFragment != null) {
            if (splitFragment.isVisible()) {
                splitFragment.dismissAllowingStateLoss();
            }

        }
    }

    @Override
    public void updateDealer(String newPosition) {
        for (SeatedPlayers p : mGEClient.mSeatedPlayers) {
            // The dealer is matched by player id compared with newPosition. The seat id must parse
            // as an integer.
            if (p.getPlayer_id().equals(newPosition)) {
                updatePlayerInfo(113, Integer.parseInt(p.getSeat_id()), p);
            }

        }
    }


    @Override
    @UiThread
    public void sessionOut(boolean isMaintenance) {

        dismissDisconnectDialog();
        // Disconnect failures are ignored so the session-out dialog is still shown.
        try {
            mGEClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View.OnClickListener negListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(22);
                finish();
            }
        };

        String sessionOutMsg = getString(R.string.sessionout_msg);
        KhelCustomDialog sessionOutDialog = KhelCustomDialog.newInstance(
                5,
                null,
                isMaintenance ? getString(R.string.server_maintenance_msg) : sessionOutMsg,
                negListener,
                false
        );
        // If the dialog cannot be shown, the screen closes at once with the same result code 22
        // that the dialog's button would set.
        try {
            sessionOutDialog.show(getSupportFragmentManager(), "TAG SESSION OUT");
        } catch (Exception e) {
            e.printStackTrace();
            setResult(22);
            finish();
        }
        UIHandler.removeMessages(101);
        UIHandler.removeMessages(102);
        UIHandler.removeMessages(104);
    }


    @Override
    @UiThread
    public void updateServerInfo(String timeStr, boolean isServerRunning) {
        ((TextView) findViewById(R.id.tv_network_status)).setText(getString(isServerRunning ? R.string.connected_text : R.string.disconnected_text));
        ((ImageView) findViewById(R.id.img_network_status)).setImageResource(isServerRunning ? R.drawable.lobby_network_on : R.drawable.lobby_network_off);
        if (timeStr != null) {
            // The server time uses a 12-hour clock with an AM/PM marker and is shown reformatted
            // with a month name.
            Date date = Utils.makeDateFromString("yyyy/MM/dd hh:mm:ss a", timeStr);
            ((TextView) findViewById(R.id.tv_network_time)).setText(Utils.getFormattedDate("dd MMM yyyy  hh:mm:ss a", date));
        }
    }


    @Override
    @UiThread
    public void cardDiscard(int userId, String cardsObj) {
        Utils.log("PLAY", "CARD DISCARDED BY :" + userId);
        mSoundManager.stopPlaying();
        // The discard sound is stopped always but replayed only while the screen is active.
        if (!isPaused)
            mSoundManager.playSound(2307);
        hideProgressBar();
        if (userId == getPlayerId()) {
            hideProgressBar();
            if (mCardLayout != null && mCardLayout.canRemove()) {
                // "n/a" marks that no discard is pending. The local card is removed only when the
                // server's discarded card matches the pending one.
                if (!getDiscardCardName().equalsIgnoreCase("n/a")) {
                    if (getDiscardCardName().equalsIgnoreCase(cardsObj)) {
                        setDiscardCardName(cardsObj);
                        mCardLayout.remove();
                        setDiscardCardName("n/a");
                        setDiscardCard(null);
                        mGEClient.isConnect();

                        UIHandler.removeMessages(101);
                        UIHandler.removeMessages(102);
                        UIHandler.removeMessages(104);
                    }
                }
            }
        }
    }


    @Override
    public void updateUserPointRejoin(String userId, double totalPoint, double points) {

        String GT = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            GT = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        for (SeatedPlayers p : mGEClient.mSeatedPlayers) {
            if (p.getPlayer_id().equals(userId)) {
                p.setScore(points);
                // Other players' rejoins produce a toast. The player's own rejoin only updates the
                // CleverTap profile, and only in G_ROOM rooms.
                if (!p.getPlayer_id().equals(getPlayerId() + "")) {
                    showRejoinToast(p.getPlayer_name());
                } else {
                    if (Config.isCleverTapEnabled) {
                        if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
                            CleverTapManager cleverTapManager = CleverTapManager.getInstance();
                            String ts = Utils.getUTCdatetimeAsString();
                            HashMap<String, Object> updateProfile = new HashMap<>();
                            updateProfile.put("Last Rejoin Date", ts);
                            cleverTapManager.updateProfile(updateProfile);
                        }
                    }
                }
            }
        }
    }

    @UiThread
    public void showRejoinToast(String playerName) {
        Toast.makeText(this, playerName + "\t " + getString(R.string.has_rejoined_table),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    @UiThread
    public void meldExtraTimerUsersList(int timer, String users) {
        KhelCustomDialog meldFrag = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
        Utils.log("Khel", " meldExtraTimerUsersList: timer: " + timer + " userList: " + users);
        if (meldFrag != null) {
            if (meldFrag.isVisible()) {
                meldFrag.dismissAllowingStateLoss();
            }
        }

        MeldFragment_ meldF = (MeldFragment_) getSupportFragmentManager().findFragmentByTag("MELDFRAG");

        WaitTimerDialog_ dialog = null;
        try {
            dialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("REARRANGING SEATS");
        }catch (Exception e){
            e.printStackTrace();
        }
        Utils.log("Khel", " meldExtraTimerUsersList dialog: " + dialog);
        if (dialog == null) {
            dialog = new WaitTimerDialog_();
            dialog.setCancelable(false);
            dialog.setTimerInfo(timer + "", users, 0);
            Utils.log("Khel", " meldExtraTimerUsersList WaitTimerDialog_1");
            // A new wait dialog is shown only when not paused and the meld screen is not visible.
            // A dialog that is not shown is never added, so the next call builds a new one.
            if (!isPaused && (meldF == null || !meldF.isVisible())) {
                dialog.show(getSupportFragmentManager(), "REARRANGING SEATS");
                Utils.log("Khel", " meldExtraTimerUsersList WaitTimerDialog_2");
            }
        } else {
            Utils.log("Khel", " meldExtraTimerUsersList WaitTimerDialog_3");
            dialog.setTimerInfo(timer + "", users, 0);
        }
    }

    @Override
    @UiThread
    public void maxUsersReached(String msg) {
        // The toast is suppressed while paused.
        if (isPaused) {
            return;
        }
        Utils.showToast(this, msg);
    }

    @Override
    @UiThread
    public void meldExtraTimer(String time) {

        // The server's time is replaced by the current player's own extra time when that player is
        // seated.
        for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
            if (players.getPlayer_id().equals("" + getPlayerId())) {
                time = "" + players.getPlayer_extraTime();
            }
        }
        Utils.log("Khel", " meldExtraTimer: timer: " + time);
        MeldFragment_ meldF = (MeldFragment_) getSupportFragmentManager().findFragmentByTag("MELDFRAG");
        // Extra time reaches the meld screen only while it is visible. Otherwise it is dropped.
        if (meldF != null) {
            if (meldF.isVisible()) {
                Utils.log("Khel", " meldExtraTimer is visible: " + time);
                meldF.extraTimer(time);
            }
        }

    }

}
