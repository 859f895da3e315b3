package com.kp.rummy;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.kp.rummy.customView.MLRoundedImageView;
import com.kp.rummy.customView.TournamentPrizeView;
import com.kp.rummy.fragment.DisconnectionDialog;
import com.kp.rummy.fragment.DisconnectionDialog_;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.RejoinDialog;
import com.kp.rummy.fragment.RejoinDialog_;
import com.kp.rummy.fragment.WaitTimerDialog_;
import com.kp.rummy.fragment.WinnerFragment;
import com.kp.rummy.fragment.WinnerFragment_;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.RoundBean;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.models.UpdateRoundDetailsBeans;
import com.kp.rummy.utility.Utils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements IGameUpdatesListener,
        ShowListner, View.OnClickListener {
    /**
     * This holds the instance of the KhelPlayGameEngine.
     */
    @Bean
    public KhelPlayGameEngine mGEClient;
    /**
     * This is set when a player is not in play table during any round play.
     */
    public boolean dummyRoom = false;
    /**
     * This is set when the player is eliminated from the tournament.
     */
    public boolean levelCompleteStatus = false;
    /**
     * This holds the player current position.
     */
    public String mPlayerRank = null;
    /**
     * This fragment is displayed when the user get disconnected from the server.
     */
    DisconnectionDialog_ disconnectFrag;
    /**
     * This holds the message shown when a player gets knocked out of the tournament.
     */
    public String levelCompleteMsg;
    /**
     * This views holds the details related to tournament prizes.
     */
    @ViewById(R.id.prize_structre_layout)
    TournamentPrizeView mPrizeStructure;
    @ViewById(R.id.game_widget)
    View gameWidget;
    /**
     * This holds the delay in seconds before a level complete message is handled.
     */
    int waitTime = 0;
    String pointsTime;
    /**
     * This holds the tournament entry fees.
     */
    String tournamentEntryFee;
    /**
     * This holds the login details of the player.
     */
    LoginResponse sLoginResponse;
    /**
     * This variable hold the id of the tournament table.
     */
    int tournamentTableId;
    /**
     * This variable hold the id of tournament.
     */
    String tournamentId;
    /**
     * This variable hold the name of tournament.
     */
    String tournamentName;
    /**
     * This variable hold the position of the player.
     */
    String tournamentPostion;
    /**
     * This variable hold the group type of the tournament (Round or Time).
     */
    String tournamentGroupType;
    /**
     * This holds the delay in seconds before the table is left.
     */
    int leaveTime;
    /**
     * The handler gets only a weak reference, so delayed messages do not keep a finished activity
     * reachable.
     */
    Handler UIHandler = new UIHandler(new WeakReference<>(this));
    /**
     * This view holds the player's own seat on the table.
     */
    @ViewById
    public View player_1G;
    /**
     * When set, tournament updates are ignored.
     */
    public boolean isPaused = false;
    /**
     * When cleared, the next touch shows the disconnection dialog instead of being dispatched.
     */
    protected boolean enableTouch = true;
    RejoinDialog_ oldRejoinDialog;
    private String rejoinChips, rejoinFrom, rejoinChipAmt;
    long startRejoinTime;

    public static boolean rejoinDialog;

    @Override
    @UiThread
    public void levelCompleteStatus(int leaveTimer, String tourneyMsg, int totalPlayers, int points) {
        // Tournament updates that arrive while paused are dropped, not queued.
        if (isPaused)
            return;
        mPrizeStructure.setVisibility(View.INVISIBLE);
        hideProgressBar();
        dismissDisconnectDialog();
        Message message = new Message();
        Utils.log("Level Complete Status Message", tourneyMsg);
        // These are substring checks tested in this order. A message containing both "eliminate"
        // and "qualifier" takes the elimination branch.
        if (tourneyMsg.contains("eliminate")) {
            String[] elimimateMsg = tourneyMsg.split("#");
            // The message needs at least three "#" parts. Part 1 is the finishing position, which
            // is also kept for showDummyTable, and part 2 goes into the dialog text.
            String eliminateMsg = getString(R.string.elminate_dlg_msg_one) + elimimateMsg[1] + getString(R.string.elminate_dlg_msg_two) + elimimateMsg[2] + getString(R.string.elminate_dlg_msg_three);
            tournamentPostion = elimimateMsg[1];
            leaveTime = leaveTimer;
            levelCompleteStatus = true;
            levelCompleteMsg = eliminateMsg;
            // These obj words are the same ones showDummyTable tests for.
            message.obj = "eliminate";
            message.what = 119;
            // Outside the "tournamentGameRoom" group the message is shown at once. Inside it, the
            // table is switched later through message 119.
            if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null
                    && !(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")))
                showMessage(eliminateMsg);
            else
                UIHandler.sendMessageDelayed(message, waitTime * 1000);
        } else if (tourneyMsg.contains("qualifier")) {
            dummyRoom = true;
            // tournamentGroupType must already be set, or this call throws. A -1 count or -1
            // points falls back to the plain "qualifier" text.
            if (tournamentGroupType.equalsIgnoreCase("Time") && totalPlayers != -1 && points != -1) {
                mPlayerRank = "" + totalPlayers;
                // The parts are joined with a backslash and a pipe. showDummyTable splits on the
                // pipe alone, so with 5 players and 120 points the text "qualifier\|5\|120"
                // becomes "qualifier\", "5\" and "120", and only the rank needs its backslash
                // removed.
                message.obj = "qualifier\\|" + totalPlayers + "\\|" + points;
                findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
                findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
                if (mPlayerRank != null && !mPlayerRank.equals("-1"))
                    ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName() + "(" + totalPlayers + ")");
                findViewById(R.id.txt_point_1G).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_point_1G)).setText(points + "");
            } else
                message.obj = "qualifier";
            message.what = 119;
            UIHandler.sendMessageDelayed(message, waitTime * 1000);
            return;
        } else if (tourneyMsg.contains("winner")) {
            String winnerMsg = null;
            String splitString[] = tourneyMsg.split("#");
            // The fourth "#" part may hold two values separated by a pipe. In that case the winner
            // dialog gets them joined as "a+b".
            String nn_amt[] = splitString[3].split("\\|");

            WinnerFragment_ winnerFrag;
            if (nn_amt.length == 2) {
                winnerMsg = getString(R.string.winner_msg_one) + splitString[1] + getString(R.string.winner_msg_two) + nn_amt[0];
                if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && !(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")))
                    showMessage(winnerMsg);
                else {
                    winnerFrag = WinnerFragment.newInstance(splitString[1], nn_amt[0] + "+" + nn_amt[1], splitString[2]);
                    winnerFrag.show(getSupportFragmentManager(), "WINNER_FRAG");
                }
            } else {
                winnerMsg = getString(R.string.winner_msg_one) + splitString[1] + getString(R.string.winner_msg_two) + splitString[3];
                if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && !(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")))
                    showMessage(winnerMsg);
                else {
                    winnerFrag = WinnerFragment.newInstance(splitString[1], splitString[3], splitString[2]);
                    winnerFrag.show(getSupportFragmentManager(), "WINNER_FRAG");
                }
            }
        } else if (tourneyMsg.contains("waitForTournamentFinish")) {
            dummyRoom = true;
            leaveTime = leaveTimer;
            mGEClient.notLeaveRoom(true);
            // The player count is the last part, so after the pipe split it carries no backslash.
            // For example, "waitForTournamentFinish\|12" yields "12" at index 1.
            message.obj = "waitForTournamentFinish\\|" + totalPlayers;
            message.what = 119;
            UIHandler.sendMessageDelayed(message, 0);
        }

    }

    private void showMessage(String message) {
        KhelCustomDialog.newInstance(5, null, message, null, false).show(getSupportFragmentManager(), "TOURNAMENT_CANCEL_DIALOG");
    }

    @UiThread
    public void showDummyTable(String message) {
        // A still-visible dialog under this tag is closed before the table is redrawn for the
        // player who is sitting out.
        KhelCustomDialog jckPotFrag = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("TOURNAMENT_PLAYER_E_DIALOG");
        if (jckPotFrag != null && jckPotFrag.isVisible()) {
            jckPotFrag.dismiss();
        }
        UIHandler.sendEmptyMessage(113);
        resetAllChairs(true, false);
        resetTimers();
        resetProfileImgRings();
        // Elimination is matched exactly, while the other two use contains because extra
        // pipe-separated fields follow their words.
        if (message.equalsIgnoreCase("eliminate")) {
            removeResult();
            String elminateMsg = getString(R.string.eliminate_msg, tournamentPostion);
            setWaitMsgTxt("eliminate_msg", tournamentPostion);
            if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && !(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")))
                showMessage(elminateMsg);
            else
                UIHandler.sendEmptyMessageDelayed(118, leaveTime * 1000);
        } else if (message.contains("qualifier")) {
            hideProgressBar();
            ((TextView) findViewById(R.id.layout_game_type_header)).setText(getString(R.string.game_type));
            ((TextView) findViewById(R.id.layout_game_type_value)).setText(tournamentName);
            ((TextView) findViewById(R.id.layout_table_id)).setText(getString(R.string.table_id));
            ((TextView) findViewById(R.id.layout_table_id_value)).setText(tournamentTableId + "");
            ((TextView) findViewById(R.id.layout_round)).setText(tournamentGroupType.equalsIgnoreCase("Round") ? "Round" : "Level");
            ((TextView) findViewById(R.id.layout_round_value)).setText(mGEClient.getLevelNo() + "/" + mGEClient.getMaxLevelNo());
            ((TextView) findViewById(R.id.layout_entry_fee)).setText(getString(R.string.entry_fee));
            ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(tournamentEntryFee);
            ((TextView) findViewById(R.id.layout_prize)).setText(getString(R.string.tournamentId));
            ((TextView) findViewById(R.id.layout_prize_value)).setText(tournamentId);
            gameWidget.setVisibility(View.INVISIBLE);
            player_1G.setVisibility(View.VISIBLE);
            findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
            findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
            // The avatar URL is the common content path followed directly by the avatar path.
            Utils.setProfileImage(KhelPlayActivity.this, sLoginResponse.getPlayerLoginInfo().getCommonContentPath() + sLoginResponse.getPlayerLoginInfo().getAvatarPath(), (ImageView) findViewById(R.id.img_1G), true);
            if (tournamentGroupType.equalsIgnoreCase("Time")) {
                // The message parts are joined with "\|", so the rank keeps a trailing backslash
                String[] setTopInfo = message.split("\\|");
                if (mPlayerRank != null && !mPlayerRank.equals("-1"))
                    ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName() + "(" + setTopInfo[1].replace("\\", "") + ")");
                findViewById(R.id.txt_point_1G).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_point_1G)).setText(setTopInfo[2] + "");
            } else {
                findViewById(R.id.txt_point_1G).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName());
            }
            setWaitMsgTxt("qualifier_msg", "");
        } else if (message.contains("waitForTournamentFinish")) {
            removeResult();
            player_1G.setVisibility(View.INVISIBLE);
            String setWaitMsg = message.split("\\|")[1];
            setWaitMsgTxt("tournament_finish_msg", setWaitMsg);
            UIHandler.sendEmptyMessageDelayed(118, leaveTime * 1000);
        }
    }

    @Override
    @UiThread
    public void tieBreakerRound(String rank) {
        // Updates that arrive while paused are dropped.
        if (isPaused)
            return;
        mPrizeStructure.setVisibility(View.INVISIBLE);
        resetAllChairs(true, false);
        resetTimers();
        // A null rank gives the generic tie-break wait message.
        String waitMsg = rank == null ? getString(R.string.tiebreak_wait_msg) : getString(R.string.tiebreak_round_msg, rank);
        KhelCustomDialog customDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
        // Any wait dialog under this tag is replaced, so only the latest tie-break message is on
        // screen.
        if (customDialog != null && customDialog.isVisible())
            customDialog.dismissAllowingStateLoss();
        customDialog = KhelCustomDialog.newInstance(null, waitMsg, false);
        if (!customDialog.isVisible() && !customDialog.isAdded())
            customDialog.show(getSupportFragmentManager(), "Show_Meld_WaitTimer");
    }

    @Override
    public void removeResult() {
        // This is the same message 113 that showDummyTable sends before resetting the chairs.
        UIHandler.sendEmptyMessage(113);
    }

    @Override
    public void noEntry(String title, String message) {
        // This uses the same tag as showMessage.
        KhelCustomDialog.newInstance(5, title, message, null, false).show(getSupportFragmentManager(), "TOURNAMENT_CANCEL_DIALOG");
    }

    @Override
    @UiThread
    public void isRejoin(String rejoinChips, String rejoinFrom, String rejoinChipAmt) {
        this.rejoinChips = rejoinChips;
        this.rejoinFrom = rejoinFrom;
        this.rejoinChipAmt = rejoinChipAmt;
        // The flag is static, so it is shared by every instance of this activity and is not
        // cleared here.
        rejoinDialog = true;
        findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
        findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
        if (mPlayerRank != null && !mPlayerRank.equals("-1"))
            ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName() + "(" + mPlayerRank + ")");

        // If a rejoin dialog is already attached, it keeps its original start time. The new values
        // are stored but not shown until rejoinPoup recreates the dialog.
        if (oldRejoinDialog != null && oldRejoinDialog.isAdded())
            return;
        startRejoinTime = System.currentTimeMillis();
        // The countdown starts at 10 seconds. startRejoinTime lets rejoinPoup resume from the time
        // that remains.
        oldRejoinDialog = RejoinDialog.newInstance(rejoinFrom, this.rejoinChips, Utils.parseEntryFee(rejoinChipAmt, true), 10);
        oldRejoinDialog.show(getSupportFragmentManager(), "TOURNAMNET_REJOIN");
    }

    public void rejoinPoup() {
        if (rejoinDialog) {
            // This handler uses the calling thread's looper, so rejoinPoup must run on a thread
            // that has one. The old dialog is replaced about 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (oldRejoinDialog != null && oldRejoinDialog.isAdded())
                        oldRejoinDialog.dismissAllowingStateLoss();
                    // Seconds left of the 10-second rejoin window, using integer division. For
                    // example, 3.7 s after the first show, 10 - 3700 / 1000 = 7. Past ten seconds
                    // the value is zero or below.
                    int span = 10 - (((int) (System.currentTimeMillis() - startRejoinTime)) / 1000);
                    oldRejoinDialog = RejoinDialog.newInstance(rejoinFrom, rejoinChips, Utils.parseEntryFee(rejoinChipAmt, true), span);
                    oldRejoinDialog.show(getSupportFragmentManager(), "TOURNAMNET_REJOIN");
                }
            }, 500);

        }
    }

    @Override
    @UiThread
    public void rejoinResp(int chips) {
        String chipsMsg = chips + getString(R.string.rejoin_chip_msg);
        findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
        findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
        if (mPlayerRank != null && !mPlayerRank.equals("-1"))
            ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName() + "(" + mPlayerRank + ")");
        KhelCustomDialog.newInstance(5, getString(R.string.rebuy), chipsMsg, null, false).show(getSupportFragmentManager(), "TOURNAMENT_PLAYER_REJOIN_DIALOG");
    }

    @Override
    @UiThread
    public void clearTable(int totalPlayers, int points) {
        dummyRoom = true;
        resetAllChairs(true, false);
        resetTimers();
        resetProfileImgRings();
        mPrizeStructure.setVisibility(View.INVISIBLE);
        hideProgressBar();
        ((TextView) findViewById(R.id.layout_game_type_header)).setText(getString(R.string.game_type));
        ((TextView) findViewById(R.id.layout_game_type_value)).setText(tournamentName);
        ((TextView) findViewById(R.id.layout_table_id)).setText(getString(R.string.table_id));
        ((TextView) findViewById(R.id.layout_table_id_value)).setText(tournamentTableId + "");
        ((TextView) findViewById(R.id.layout_round)).setText(tournamentGroupType.equalsIgnoreCase("Round") ? "Round" : "Level");
        ((TextView) findViewById(R.id.layout_round_value)).setText(mGEClient.getLevelNo() + "/" + mGEClient.getMaxLevelNo());
        ((TextView) findViewById(R.id.layout_entry_fee)).setText(getString(R.string.entry_fee));
        ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(tournamentEntryFee);
        ((TextView) findViewById(R.id.layout_prize)).setText(getString(R.string.tournamentId));
        ((TextView) findViewById(R.id.layout_prize_value)).setText(tournamentId);
        gameWidget.setVisibility(View.INVISIBLE);
        player_1G.setVisibility(View.VISIBLE);
        findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
        findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_1G)).setText(mGEClient.getNickName() + "(" + totalPlayers + ")");
        // A -1 in either value keeps the points label hidden, but the name label always shows
        // totalPlayers.
        if (totalPlayers != -1 && points != -1) {
            findViewById(R.id.txt_point_1G).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_point_1G)).setText(points + "");
        }
        Utils.setProfileImage(this, sLoginResponse.getPlayerLoginInfo().getCommonContentPath() + sLoginResponse.getPlayerLoginInfo().getAvatarPath(), (ImageView) findViewById(R.id.img_1G), true);

        setWaitMsgTxt("next_deal_msg", "");
    }

    @Override
    @UiThread
    public void tournamentPrize(String prizeData, int level) {
        // A blank prize string or "None" leaves the prize panel as it was and closes no side
        // views.
        prizeData = prizeData.trim();
        if (TextUtils.isEmpty(prizeData) || "None".equalsIgnoreCase(prizeData)) {
            return;
        }
        closeSideViews();
        mPrizeStructure.setVisibility(View.VISIBLE);
        ArrayList<RoundBean> lstRoundBeen = new ArrayList<>();
        ArrayList<UpdateRoundDetailsBeans> lstRoundDetails = null;
        HashMap<Integer, ArrayList<UpdateRoundDetailsBeans>> roundMap = new HashMap<>();
        // Rounds are separated by ";" and the fields of a round by "#". Fields 0 and 1 build the
        // RoundBean, and every later field is a "position,prize" pair. For example,
        // "R1#100#1,500#2,str:abc" gives RoundBean(level, "R1", "100") and details (1, parsed 500)
        // and (2, "abc").
        String prizeStructure[] = prizeData.split(";");
        for (int i = 0; i < prizeStructure.length; i++) {
            String tempRoundStr = prizeStructure[i].toString();
            String[] tempArr = tempRoundStr.split("#");
            lstRoundDetails = new ArrayList<>();
            for (int j = 0; j < tempArr.length; j++) {
                if (j == 0) {
                    // Each round needs at least two "#" fields, or reading tempArr[1] throws.
                    lstRoundBeen.add(new RoundBean(level, tempArr[0], tempArr[1]));
                } else if (j == 1) {
                    // Field 1 was already consumed by the RoundBean built at j == 0.
                    continue;
                } else
                {
                    String[] temp = tempArr[j].split(",");
                    // A prize marked "str" is shown as the text after its first ":". Any other
                    // prize goes through Utils.parsePrize.
                    if (temp[1].contains("str"))
                        lstRoundDetails.add(new UpdateRoundDetailsBeans(temp[0], temp[1].split(":")[1]));
                    else {
                        lstRoundDetails.add(new UpdateRoundDetailsBeans(temp[0], Utils.parsePrize(temp[1])));
                    }
                }
            }
            // Map keys are the 0-based round indexes. The trailing lstRoundDetails passed below is
            // the list of the last round only.
            roundMap.put(i, lstRoundDetails);

        }
        mPrizeStructure.updateRoundDataSource(this, tournamentEntryFee, mGEClient.getLevelNo() + "/" + mGEClient.getMaxLevelNo(), mGEClient.getCurrentDeal() + "/" + mGEClient.getMaxDeal(), lstRoundBeen, roundMap, lstRoundDetails);

    }

    @Override
    @UiThread
    public void tournamentTimePrize(String totalPlayers, String currentLevel, String currentDeal, String points, String prizePool) {
        closeSideViews();
        mPrizeStructure.setVisibility(View.VISIBLE);
        // The cast binds to the parsed double before the multiplication, so the fraction is
        // dropped first. For example, "12.7" gives 12 * 80 = 960, shown as "960/" plus
        // totalPlayers.
        mPrizeStructure.updateTimeDataSource(tournamentEntryFee,pointsTime,currentLevel + "/" + mGEClient.getMaxLevelNo(), currentDeal, points, prizePool, (int) Double.parseDouble(points) * 80 + "/" + totalPlayers);
    }

    public int getProgBarColor(int max, int val) {
        int r;
        int g;
        int b = 0;
        // The colour runs from green at 0, through yellow at half, to red at max. With max 100 and
        // val 75, g = 25 * 255 / 50 = 127, giving (255, 127, 0). With val 25, r = 127, giving
        // (127, 255, 0). max must be at least 2, or max / 2 is zero and the division throws.
        if (val > (max / 2)) {
            r = 255;
            g = (max - val) * 255 / (max / 2);
        } else if (val < max / 2) {
            r = val * 255 / (max / 2);
            g = 255;
        } else {
            r = 255;
            g = 255;
        }
        return Color.argb(255, r, g, b);
    }

    private boolean isCurrentPlayer(int seatId) {
        for (SeatedPlayers seatedPlayer : mGEClient.mSeatedPlayers) {
            // The seat id is parsed from its string form, and the first matching seat decides the
            // result.
            if (seatId == Integer.valueOf(seatedPlayer.getSeat_id())) {
                return seatedPlayer.getPlayer_id().equals(Integer.toString(getPlayerId()));
            }
        }
        return false;
    }

    private MLRoundedImageView getPlayerCDView(int playerId) {
        for (SeatedPlayers seatedPlayer : mGEClient.mSeatedPlayers) {
            if (TextUtils.isEmpty(seatedPlayer.getSeat_id()))
                continue;
            Integer.parseInt(seatedPlayer.getPlayer_id());
        }

        return null;
    }

    public void enableTouchEvent(boolean enabled) {
        enableTouch = enabled ? true : false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A disabled touch is consumed once and turns touch back on. So at most one dialog is
        // raised per disable.
        if (enableTouch)
            return super.dispatchTouchEvent(ev);
        enableTouch = true;

        // While the restart wait dialog is up, the touch goes to the normal dispatch instead of
        // raising the disconnection dialog.
        WaitTimerDialog_ restartDialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("HC RESTART");
        if (restartDialog != null && restartDialog.isAdded()) {
            if (ev != null) {
                if (!super.dispatchTouchEvent(ev))
                    return false;
            }
            return true;
        }

        boolean connected = Utils.isInternetOn(this);
        // An attached disconnection dialog is reused, so repeated touches do not stack copies.
        if (disconnectFrag == null || !disconnectFrag.isAdded()) {
            disconnectFrag = DisconnectionDialog.newInstance();
            disconnectFrag.setDisconnected(!connected);
            // FragmentManager.show throws IllegalStateException once the state has been saved. The
            // touch is still consumed.
            try {
                if (!disconnectFrag.isAdded())
                    disconnectFrag.show(getSupportFragmentManager(), "TAG_DISCONNECT_FRAG");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true keeps the touch away from the table views while the dialog is raised.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void hcSFSRestart(String info) {
        // A null info ends the restart wait. sessionOut(false) runs only if the restart dialog is
        // showing, and otherwise nothing happens.
        if (info == null) {
            WaitTimerDialog_ restartDialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("HC RESTART");
            if (restartDialog != null && restartDialog.isAdded())
                sessionOut(false);
            return;
        }
        try {
            WaitTimerDialog_ restartDialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("HC RESTART");
            // An existing restart dialog is updated in place rather than shown again under the
            // same tag.
            if (restartDialog != null && restartDialog.isAdded())
                restartDialog.updateRestartTimer(info);
            else {
                restartDialog = new WaitTimerDialog_();
                restartDialog.setCancelable(false);
                restartDialog.setTimerInfo("0", info, -2);
                restartDialog.show(getSupportFragmentManager(), "HC RESTART");
                // Other dialogs and side views are closed only when the restart dialog is newly
                // shown.
                removeAlertDialogs();
                closeDialogs();
                closeSideViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissHCRestartDialog(boolean infinity) {
        WaitTimerDialog_ restartDialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("HC RESTART");
        if (restartDialog != null && restartDialog.isAdded()) {
            // The ping is removed only when a restart dialog was actually attached.
            mGEClient.removeHCPing();
            restartDialog.dismissAllowingStateLoss();
        }
    }
}
