package com.kp.rummy;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import com.kp.rummy.customView.ChairLayout;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.MeldFragment;
import com.kp.rummy.fragment.MeldFragment_;
import com.kp.rummy.fragment.ResultFragment;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.ChairManager;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.OnOneClickListener;
import com.kp.rummy.utility.Utils;
import java.lang.ref.WeakReference;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Game table screen. Engine callbacks run on the UI thread, and player ids arrive as strings,
 * doubles or ints and are compared after parsing.
 */
@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements IGameUpdatesListener, ShowListner, View.OnClickListener {

    @Bean
    public KhelPlayGameEngine mGEClient;

    @ViewById(R.id.card_deck_anim)
    ImageView deckAnimView;

    @ViewById(R.id.cb_dnd_game_play)
    CheckBox cb_dnd;

    @ViewById(R.id.layout_card_game_screen)
    public HandCardsView mCardLayout;

    LoginResponse sLoginResponse;

    public boolean isWatchMode = false;

    public String wildCardJoker;

    public boolean isPaused = false;

    public boolean dummyRoom = false;

    @Bean
    public SoundManager mSoundManager;


    private boolean isMeldExtraTimer = false;


    private int mTimer = 0;


    /**
     * Held as a string so it can be compared directly with seat player ids. It is parsed to an int
     * for the local-player checks.
     */
    private String turn_id = "-1";



    private String showPlacedPlayerName = null;

    /**
     * Index 0 is the open deck card on top and index 1 is the one beneath it. After a pick, index
     * 1 moves into 0 and also keeps its value.
     */
    private String[] openDeckCards = new String[2];



    ChairManager chairManager;

    Handler UIHandler = new UIHandler(new WeakReference<>(this));

    @Override
    @UiThread
    public void cardPick(int response, String playerID, String deck, String card) {

        Utils.log("khelplay", "^^^^^^^^^^^^^^^^^^^^^Card Pick: deck: " + deck + " Card: '" + card + "' Resp: " + response);

        if (card != null) {
            card.split("#");
        }

        // These stay 0 unless the turn belongs to another seated player, so the pick animation
        // then starts from the origin.
        int pickX = 0, pickY = 0;

        for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
            // turn_id is parsed for every seat. A non-numeric value throws NumberFormatException.
            if ((seatedPlayers.getPlayer_id().equalsIgnoreCase(turn_id))
                    && (Integer.parseInt(turn_id) != getPlayerId())) {
                ChairLayout layout = chairManager.getChairFor(Integer.parseInt(seatedPlayers.getSeat_id()));

                // The start point is the chair's horizontal centre, raised by half its height. For
                // example, x=200, width=120 gives 260, and y=500, height=80 gives 460.
                pickX = (int) layout.getX() + layout.getWidth() / 2;

                pickY = (int) layout.getY() - layout.getHeight() / 2;
            }
        }

        switch (response) {

            case 100:
                hideProgressBar();

                if (!isPaused) {
                    mSoundManager.playSound(2307);
                }

                // The local player picked from the open deck. The top card joins the hand only
                // when it is non-empty, and the deck shifts either way.
                if (deck.equals("OD") && Integer.parseInt(playerID) == getPlayerId()
                        && Integer.parseInt(turn_id) == getPlayerId()) {

                    String odTopCard = openDeckCards[0];

                    if (!TextUtils.isEmpty(odTopCard)) {

                        mCardLayout.add(odTopCard, (ImageView) findViewById(R.id.card_pick_anim));

                    }

                    openDeckCards[0] = openDeckCards[1];
                    ODCards(openDeckCards);

                } else if (deck.equals("OD") && Integer.parseInt(turn_id) != getPlayerId()) {

                    if (card != null) {
                        mCardLayout.startCardPickAnimation(pickX, pickY,
                                (ImageView) findViewById(R.id.card_pick_anim));
                    }

                    openDeckCards[0] = openDeckCards[1];
                    ODCards(openDeckCards);

                }

                break;

            case 101:

                // This branch does not check the deck argument. On the local turn a non-empty card
                // joins the hand. Otherwise the card animates toward the picking player's chair.
                if (Integer.parseInt(turn_id) == getPlayerId()) {

                    if (!TextUtils.isEmpty(card)) {
                        mCardLayout.add(card, deckAnimView);
                    }
                } else {
                    mCardLayout.startCardPickAnimation(pickX, pickY, deckAnimView);
                }

                break;
        }
    }

    @Override
    @UiThread
    public void closedDeckReshuffle() {
        if (isPaused) {
            return;
        }
        // Toasts are suppressed while paused.
        Utils.showToast(KhelPlayActivity.this, getString(R.string.closed_deck_reshuffle));
    }

    /*
     * Function called whenever a player places SHOW.
     */
    @Override
    @UiThread
    public void showPlaced(double playerId) {
        // Reset so an earlier placer's name is never reused. Only another player's show sets a
        // name and shows a toast, so the local player's own show leaves it null.
        showPlacedPlayerName = null;
        for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {

            Utils.log("khelplay", "GAMEPLAY SHOW PLACED***************** PLID: " + playerId + " seatedPLSID: " + seatedPlayers.getPlayer_id());

            if (Integer.parseInt(seatedPlayers.getPlayer_id()) == playerId
                    && (int) playerId != getPlayerId()) {

                showPlacedPlayerName = seatedPlayers.getPlayer_name();
                Utils.showToast(KhelPlayActivity.this, seatedPlayers.getPlayer_name() + " " + getString(R.string.user_placed_show));

                break;
            }
        }
    }

    /*
     * Shows the meld screen, or the meld wait dialog when the player can't meld.
     */
    @Override
    @UiThread
    public void showMeldState() {

        // Pending handler messages 101, 102 and 104 are removed before any early return, so they
        // are cancelled even in a dummy room or while paused.
        UIHandler.removeMessages(101);
        UIHandler.removeMessages(102);
        UIHandler.removeMessages(104);

        // A dummy room returns before sound is stopped. A paused screen returns after stopping
        // sound but before any layout or dialog change.
        if (dummyRoom)
            return;

        mSoundManager.stopPlaying();
        if (isPaused) {
            return;
        }

        mBottomLayoutVisibility(View.INVISIBLE);
        cb_dnd.setVisibility(View.INVISIBLE);

        String meldCards = mCardLayout.getGroupCards();

        if (!isWatchMode) {
            mSoundManager.playSound(2306);
        }

        int meldTime = 0;
        removeAlertDialogs();

        // In extra-timer mode the time is the local player's extra time, and it stays 0 if no seat
        // matches. Otherwise it is the room's "waitTime". If reading that throws, meldTime stays
        // 0.
        if( isMeldExtraTimer) {

            for(SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers){
                if(seatedPlayers.getPlayer_id().equals(""+ sLoginResponse.getPlayerLoginInfo().getPlayerId())){
                    meldTime = seatedPlayers.getPlayer_extraTime();
                    Utils.log("Khel", "&&&&&&&&&&&&&&&&&&&&&& : meldTime: "+meldTime);
                    break;
                }

            }

        }else {
            try {
                meldTime = mGEClient.roomUpdates.getVariable("waitTime").getIntValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FragmentManager fm = getSupportFragmentManager();

        Bundle args = new Bundle();
        args.putString("MELDCARD", meldCards);
        args.putInt("MELDTIME", meldTime);
        args.putString("TAG JOKER CARD", wildCardJoker);
        args.putBoolean("TAG MELD EXTRATIMER", isMeldExtraTimer);
        // The same value is passed under both time keys.
        args.putInt("TAG MELD EXTRATIME", meldTime);


        if (!isPaused) {
            mSoundManager.vibrate(KhelPlayActivity.this);
        }

        // The leave-table dialog is closed so it cannot sit over the meld screen.
        final String NEXT_TAG = "TAG_LEAVE_TABLE_DIALOG";
        KhelCustomDialog fragRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

        if (fragRegisterDialog != null && fragRegisterDialog.isVisible()) {
            fragRegisterDialog.dismissAllowingStateLoss();
        }

        MeldFragment_ meldFragment = MeldFragment.newInstance(args);
        SeatedPlayers mSelfPlayer = null;
        for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
            SeatedPlayers seatPlayers = mGEClient.mSeatedPlayers.get(i);
            int plID = Integer.parseInt(seatPlayers.getPlayer_id());
            if (plID == getPlayerId()) {
                mSelfPlayer = seatPlayers;
                break;
            }
        }

        // A missing own seat, a wrong show, a drop or a waiting state all lead to the wait dialog
        // with the generic show message instead of the meld screen. The meld fragment built above
        // is then discarded unused.
        if (mSelfPlayer == null || mSelfPlayer.isWrongShow() || mSelfPlayer.isDropped() || mSelfPlayer.isWaiting()) {
            Utils.log("Khel", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&Show Meld Wait Dialog 567");
            Utils.log("MeldState", "dummyroom 4");
            showMeldWaitDialog(111, null);
            return;
        }

        // Other dialogs, side views and timers are cleared just before the meld screen opens, so
        // nothing overlaps it.
        DialogFragment reportFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("REPORT_BUG_FRAG");
        dismissFragDialog(reportFrag);

        closeDialogs();
        closeSideViews();
        resetTimers();

        meldFragment.show(fm, "MELDFRAG");
    }

    /*
     * Function called with showStatus for sync whenever a player gets / re-connects to game
     */
    @Override
    @UiThread
    public void handleMeldStatus(String mStatus) {

        // Nothing happens until room updates and "turnUID" exist. mStatus must be numeric, or
        // parseInt throws.
        if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getVariable("turnUID") != null) {
            int showStatus = Integer.parseInt(mStatus);

            Utils.log("khelplay", " $$$$$$$$$$$$$$$$ RECONNECT Meld Status: " + mStatus);

            // The turn owner is treated as the show placer. The toast appears even when that is
            // the local player, unlike in showPlaced.
            showPlacedPlayerName = null;

            String plID = mGEClient.roomUpdates.getVariable("turnUID").getStringValue();
            for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {

                if (seatedPlayers.getPlayer_id().equals(plID)) {

                    showPlacedPlayerName = seatedPlayers.getPlayer_name();
                    Utils.showToast(KhelPlayActivity.this, seatedPlayers.getPlayer_name() + " " + getString(R.string.user_placed_show));

                    break;
                }
            }

            switch (showStatus) {

                // Any open wait dialog and meld screen are dismissed first, so rebuilding through
                // showMeldState on reconnect does not stack a second copy.
                case 0:
                    final String NEXT_TAG = "Show_Meld_WaitTimer";
                    KhelCustomDialog fragRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

                    if (fragRegisterDialog != null && fragRegisterDialog.isVisible()) {
                        fragRegisterDialog.dismissAllowingStateLoss();
                    }

                    MeldFragment_ meldFragment = (MeldFragment_) getSupportFragmentManager().findFragmentByTag("MELDFRAG");

                    if (meldFragment != null && meldFragment.isVisible()) {
                        meldFragment.dismissAllowingStateLoss();
                    }

                    showMeldState();

                    break;

                case 1:
                    Utils.log("Khel", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&Show Meld Wait Dialog 2");
                    mBottomLayoutVisibility(View.INVISIBLE);
                    cb_dnd.setVisibility(View.INVISIBLE);

                    if (showPlacedPlayerName != null) {
                        Utils.log("MeldState", "dummyroom 5");
                        showMeldWaitDialog(111, showPlacedPlayerName);

                    } else {
                        Utils.log("MeldState", "dummyroom 6");
                        showMeldWaitDialog(111, null);

                    }

                    break;

                case 2:
                    Utils.log("Khel", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&Show Meld Wait Dialog 3");
                    mBottomLayoutVisibility(View.INVISIBLE);
                    cb_dnd.setVisibility(View.INVISIBLE);
                    if (!isPaused) {
                        mSoundManager.playSound(2309);
                    }
                    Utils.log("MeldState", "dummyroom 7");
                    showMeldWaitDialog(222, null);

                    break;

            }
        }
    }


    /*
     * Handles the meld result of the user or another player.
     */
    @Override
    @UiThread
    public void meldResp(int plID, boolean status) {

        dismissDisconnectDialog();
        dismissRearrangeFragment();

        // Watch mode keeps the wait dialog here, but the wrong-show branches below still dismiss
        // it.
        if (!isWatchMode) {
            final String NEXT_TAG = "Show_Meld_WaitTimer";
            KhelCustomDialog fragRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

            if (fragRegisterDialog != null && fragRegisterDialog.isVisible()) {
                fragRegisterDialog.dismissAllowingStateLoss();
            }
        }

        if (!status && !isPaused) {
            mSoundManager.playSound(2311);
        }

        if ((plID == getPlayerId()) && (status)) {

            MeldFragment_ meldFragment = (MeldFragment_) getSupportFragmentManager().findFragmentByTag("MELDFRAG");

            if (!isPaused) {
                mSoundManager.playSound(2309);
            }

            if (meldFragment != null && meldFragment.isVisible()) {
                meldFragment.dismissAllowingStateLoss();
            }

            Utils.log("Khel", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&Show Meld Wait Dialog 1");
            Utils.log("MeldState", "dummyroom 8");
            showMeldWaitDialog(222, null);

        } else if (plID == getPlayerId() && !status) {
            MeldFragment_ meldFragment = (MeldFragment_) getSupportFragmentManager().findFragmentByTag("MELDFRAG");

            if (meldFragment != null && meldFragment.isVisible()) {
                meldFragment.dismissAllowingStateLoss();
            }


            final String NEXT_TAG = "Show_Meld_WaitTimer";
            KhelCustomDialog fragRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

            if (fragRegisterDialog != null && fragRegisterDialog.isVisible()) {
                fragRegisterDialog.dismissAllowingStateLoss();
            }


            mBottomLayoutVisibility(View.INVISIBLE);
            cb_dnd.setVisibility(View.INVISIBLE);

            setWaitMsgTxt("user_placed_wrongshow", "");

            SeatedPlayers mSelfPlayer = null;
            for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
                SeatedPlayers seatPlayers = mGEClient.mSeatedPlayers.get(i);
                int playerID = Integer.parseInt(seatPlayers.getPlayer_id());
                if (playerID == plID) {
                    mSelfPlayer = seatPlayers;
                    mSelfPlayer.setWrongShow(true);
                }
            }

            if (mSelfPlayer != null) {
                updatePlayerInfo(113, Integer.parseInt(mSelfPlayer.getSeat_id()), mSelfPlayer);
            }
        } else if (plID != getPlayerId()) {
            SeatedPlayers shownPlayer = null;
            SeatedPlayers selfPlayer = null;
            for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
                SeatedPlayers seatPlayers = mGEClient.mSeatedPlayers.get(i);
                if (Integer.parseInt(seatPlayers.getPlayer_id()) == plID) {
                    shownPlayer = seatPlayers;
                }
                if (Integer.parseInt(seatPlayers.getPlayer_id()) == getPlayerId()) {
                    selfPlayer = seatPlayers;
                }
            }
            // The wait text is hidden only while the local player is still active in the round.
            if (selfPlayer != null && !selfPlayer.isWrongShow() && !selfPlayer.isWaiting()) {
                setWaitMsgTxtVisibility(View.INVISIBLE);
            }

            if (shownPlayer != null && !status) {
                MeldFragment_ meldFragment = (MeldFragment_) getSupportFragmentManager().findFragmentByTag("MELDFRAG");
                if (meldFragment != null && meldFragment.isVisible()) {
                    meldFragment.dismissAllowingStateLoss();
                }
                Utils.showToast(KhelPlayActivity.this, shownPlayer.getPlayer_name() + " " + getString(R.string.meld_wrongshow_msg));
                shownPlayer.setWrongShow(true);
                updatePlayerInfo(113, Integer.parseInt(shownPlayer.getSeat_id()), shownPlayer);

                // The bottom controls come back only if the local player has neither shown wrong
                // nor dropped.
                if (selfPlayer != null && !selfPlayer.isWrongShow() && !selfPlayer.isDropped()) {
                    mBottomLayoutVisibility(View.VISIBLE);
                }

                final String NEXT_TAG = "Show_Meld_WaitTimer";
                KhelCustomDialog fragRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

                if (fragRegisterDialog != null && fragRegisterDialog.isVisible()) {
                    fragRegisterDialog.dismissAllowingStateLoss();
                }

                DialogFragment dlg = (DialogFragment) getSupportFragmentManager().findFragmentByTag("game_start_timer");
                dismissFragDialog(dlg);
            }
        }

        // Runs after every branch, so the engine is told the result was handled even when no
        // player matched.
        mGEClient.meldRespCompleted();

    }

    public void showMeldWaitDialog(int type, String who) {

        // In extra-timer mode this method does nothing.
        if (!isMeldExtraTimer) {

            final String NEXT_TAG = "Show_Meld_WaitTimer";
            KhelCustomDialog loginRegisterDialog = (KhelCustomDialog) getSupportFragmentManager().findFragmentByTag(NEXT_TAG);

            if (loginRegisterDialog != null && loginRegisterDialog.isVisible()) {
                loginRegisterDialog.dismissAllowingStateLoss();
                loginRegisterDialog = null;
            }

            // A dialog found under this tag but not visible is left as is and nothing new is
            // shown. Only a visible one is replaced.
            if (loginRegisterDialog == null) {
                FragmentManager fm = getSupportFragmentManager();

                String msg = "";
                // Type 111 names the show placer when one is given. Type 222 uses the generic wait
                // text. Any other type leaves the message empty.
                switch (type) {
                    case 111:

                        if (who != null) {
                            msg = who + " " + getString(R.string.meld_showwait_msg);
                        } else {
                            msg = getString(R.string.meld_show_msg);
                        }

                        break;

                    case 222:
                        msg = getString(R.string.meld_wait_msg);
                        break;

                }

                KhelCustomDialog meldWaitTimer = KhelCustomDialog.newInstance(null, msg, false);

                ResultFragment resultsDialog = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");

                // Nothing is shown while the results dialog is visible. show() can throw once the
                // activity state is saved, and that exception is swallowed.
                if ((resultsDialog == null || !resultsDialog.isVisible())
                        && !meldWaitTimer.isVisible() && !meldWaitTimer.isAdded()) {
                    try {
                        meldWaitTimer.show(fm, NEXT_TAG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void drop(final boolean isTurnOver) {
        // Show Dialog to confirm drop
        if (!isTurnOver) {

            // Confirming only ticks the drop option. Nothing is sent to the engine from here, and
            // nothing happens at all when isTurnOver is true.
            View.OnClickListener positiveListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCardLayout.setDropChecked(true);
                }
            };

            KhelCustomDialog dropTurnDialog = KhelCustomDialog.newInstance(4, null,
                    getString(R.string.drop_othersturn_confirmation_msg), positiveListener, null, false);

            dropTurnDialog.show(getSupportFragmentManager(), "OTHERSTURN_DROP_DIALOG");
        }
    }

    public void dropNow() {
        // Confirming clears the hand, hides the drop button and drops through the engine.
        // Tournaments also mark the round over.
        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardLayout.removeAll();
                mCardLayout.hideDropButton();
                mGEClient.dropGame();

                if (mGEClient.isTournament()) {
                    mCardLayout.setRoundOver();
                }
            }
        };


        KhelCustomDialog dialog = KhelCustomDialog.newInstance(4, null,
                getString(R.string.drop_myturn_confirmation_msg), positiveListener, false);

        dialog.show(getSupportFragmentManager(), "MYTURN_DROP_DIALOG");
    }

    @UiThread
    public void showCheckDialog(final int showCardIndex) {

        if (mCardLayout.canRemove()) {
            OnOneClickListener positiveListener = new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {

                    // Below 3 on mTimer the card is returned instead of placing a show.
                    if (mTimer < 3) {
                        resetCard(showCardIndex);

                    } else {
                        // canRemove is checked again because the hand may change while the dialog
                        // is open.
                        if (mCardLayout.canRemove()) {
                            mCardLayout.onShowOptionPositive();
                            showCardPlaced(mCardLayout.getCardAt(showCardIndex).getStringRep());
                        }
                    }
                }
            };

            View.OnClickListener negativeListener = new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    mCardLayout.onShowOptionNegative();
                    // A failure while returning the card is swallowed so the dialog can still
                    // close.
                    try {
                        resetCard(showCardIndex);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            KhelCustomDialog dialog = KhelCustomDialog.newInstance(4, null, getString(R.string.show_confirmation_msg), positiveListener, negativeListener, false);
            dialog.show(getSupportFragmentManager(), "CHECK_SHOW_DIALOG");
        }
    }

    /**
     * method to call event on next point changing from drop to play or Vice Versa.
     */
    @CheckedChange(R.id.cb_dnd_game_play)
    public void doNotDeal(CompoundButton buttonView, boolean isChecked) {

        // Checked means IS_NEXT_POINTS is false. The static flag is shared, and every change is
        // sent to the engine. setChecked from code also triggers this method.
        if (isChecked) {
            KhelConstants.IS_NEXT_POINTS = false;
            Utils.log("PLAY", "IS NEXT FROM GAME PLAY" + KhelConstants.IS_NEXT_POINTS);
            mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
        } else {
            KhelConstants.IS_NEXT_POINTS = true;
            Utils.log("PLAY", "IS NEXT FROM GAME PLAY" + KhelConstants.IS_NEXT_POINTS);
            mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
        }
    }

    /*
     * Function to handle a player dropping from the game.
     */
    @Override
    @UiThread
    public void userDroped(double userId) {

        if (!isPaused) {


            mSoundManager.playSound(2304);
        }

        Utils.log("khelplay", " USRDROPPED: playerID: " + userId + " info plID: " + sLoginResponse.getPlayerLoginInfo().getPlayerId());

        // Stays empty when the room has no "gameType".
        String gameType = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        if ((int) userId == getPlayerId()) {

            mBottomLayoutVisibility(View.INVISIBLE);
            cb_dnd.setVisibility(View.INVISIBLE);
            for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
                if (Integer.parseInt(seatedPlayers.getPlayer_id()) == userId) {

                    seatedPlayers.setDropped(true);
                    updatePlayerInfo(113, Integer.parseInt(seatedPlayers.getSeat_id()), seatedPlayers);
                    setWaitMsgTxt("", "");
                }
            }
            Utils.log("Khel", " Pool game invalid show 1");
            if (gameType == null) {
                return;
            }
            // Only the text before the first '-' is compared, so any value starting with "Point-"
            // never enters watch mode. Other types switch to watch mode only with more than 2
            // seated players.
            if (!gameType.split("-")[0].equalsIgnoreCase("Point") && mGEClient.mSeatedPlayers.size() > 2) {
                Utils.log("Khel", " Pool game invalid show");
                isWatchMode = true;
            }

            // Pending handler messages 101, 102 and 104 are cancelled so no queued turn step runs
            // after the local player drops.
            UIHandler.removeMessages(101);
            UIHandler.removeMessages(102);
            UIHandler.removeMessages(104);

            resetTimers();
        } else {

            for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
                if (Integer.parseInt(seatedPlayers.getPlayer_id()) == userId) {
                    Utils.showToast(KhelPlayActivity.this, seatedPlayers.getPlayer_name() + " " + getString(R.string.has_dropped_game));
                    seatedPlayers.setDropped(true);
                    updatePlayerInfo(113, Integer.parseInt(seatedPlayers.getSeat_id()), seatedPlayers);
                }
            }
        }
    }

}
