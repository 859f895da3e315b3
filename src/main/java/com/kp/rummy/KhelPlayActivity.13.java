package com.kp.rummy;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.DragEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import com.kp.cricket.view.DeckImageView;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.customView.MLRoundedImageView;
import com.kp.rummy.customView.RummyAnimationDrawable;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.customView.cards.PlayCard;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.MeldFragment;
import com.kp.rummy.fragment.ResultFragment;
import com.kp.rummy.fragment.WinnerFragment;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.location.LocationEngine;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.ChairManager;
import com.kp.rummy.utility.PermissionUtil;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements
        IGameUpdatesListener,ShowListner,View.OnClickListener {

    String  tournamentGroupType;
    LoginResponse sLoginResponse;
    public String wildCardJoker;
    @ViewById
    public View
            player_1G;
    ChairManager chairManager;
    private boolean isCricketTheme;
    String winnerName;
    Double winnerAmt;
    @ViewById(R.id.wait_txt)
    public TextView wait_msg;
    @ViewById(R.id.layout_card_game_screen)
    public HandCardsView mCardLayout;
    @Bean
    public KhelPlayGameEngine mGEClient;
    @Bean
    public SoundManager	mSoundManager;
    @ViewById(R.id.slidingDrawer)
    public SlidingDrawer topSlidingDrawer;
    @ViewById(R.id.card_deck)
    DeckImageView closeCardDeck;
    @ViewById(R.id.theme_deck_layout)
    View mThemeDeckLayout;
    long clickDelay = 0;
    String pointsTime;
    private boolean isCutTheDeckOver = false;
    private boolean mDontDisconnect;
    private int mTimer = 0;
    private String turn_id = "-1";
    private String showPlacedPlayerName = null;
    private long resultDialogShowTimeMillis;
    private String[] openDeckCards = new String[2];
    Handler UIHandler = new UIHandler(new WeakReference<KhelPlayActivity>(this));
    private LocationEngine locationEngine;
    private PermissionUtil permissionUtil;
    private View.OnClickListener checkLocationListener;
    private int bonusToCashTimer = 0;
    private List<SFSObject> cashDropUserList = new ArrayList();
    @UiThread
    @Override
    public void cashDrop(SFSObject sfsObject) {
        // Amount and player id are read even when unused, so a missing amount or a player id
        // outside int range throws before anything is shown.
        String message = sfsObject.getText("message");
        sfsObject.getDouble("amount").toString();
        String userId = sfsObject.getLong("playerId").toString();
        Integer.parseInt(userId);
        String drawerHandelText = message;
        // While results are being shown, cash drops are also queued for later display; a visible
        // result fragment shows them itself and nothing else is drawn here.
        if (mGEClient.isResultCmd()) {
            cashDropUserList.add(sfsObject);
        }
        if (getSupportFragmentManager().findFragmentByTag("RESULTFRAG") != null) {
            ResultFragment resultFragment =(ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
            if (resultFragment.isVisible()) {
                resultFragment.showCashDrop(sfsObject);
                return;
            }
        }
        if (!mGEClient.isResultCmd()) {
            showCashDrop(userId, drawerHandelText);
        }
    }


    /**
     * Returns -1 when the player is not seated; ids must be numeric strings or parsing throws.
     */
    private int getSeatIdForPlayerId(int playerId) {
        for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
            if (Integer.parseInt(seatedPlayers.getPlayer_id()) == playerId) {
                return Integer.parseInt(seatedPlayers.getSeat_id());
            }
        }
        return -1;
    }

    /**
     * Does nothing when the user has no profile image or message view, which covers a seat that
     * has emptied since the event.
     */
    public void showCashDrop(String userId, String drawerHandelText) {
        MLRoundedImageView profileImgView = chairManager.getProfileImgView(userId);
        if (profileImgView == null) {
            // This seat is empty now, so no need to show the cash drop message
            return;
        }

        final KhelTextView msgView = chairManager.getCashDropMsgView(userId);
        if (msgView == null) {
            // This is again invalid player. Ignore
            return;
        }
        msgView.setText(drawerHandelText);
        // The own seat's container is raised so the message is not drawn under neighbouring views.
        if (msgView.getId() == R.id.cd_msg_tv_1G) {
            player_1G.bringToFront();
        }

        AnimationDrawable cardsDeckAnimation = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.cash_drop_anim);
        RummyAnimationDrawable rAnimI = new RummyAnimationDrawable(cardsDeckAnimation) {
            @Override
            public void onAnimationStart() {
                msgView.setAlpha(0.0f);
                msgView.setVisibility(View.VISIBLE);
                Utils.animateAlpha(msgView, 0.0f, 1.0f, null);
            }

            @Override
            public void onAnimationEnd(ImageView imageView, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.animateAlpha(msgView, 1.0f, 0.0f, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                msgView.setVisibility(View.GONE);
                                getImageViewRef().clear();
                            }
                        });
                    }
                }, 4000);

            }
        };
        profileImgView.setAnimationDrawable(rAnimI);
        rAnimI.setImageViewRef(new WeakReference<>(profileImgView));
        rAnimI.start();
    }

    @UiThread
    @Override
    public void updateClosedDeckImage(String shortName, String bgColor) {
        // Switching to the cricket deck theme also hides the theme deck layout.
        isCricketTheme = true;
        setDeckTheme(shortName,bgColor);
        closeCardDeck.setTeamName(bgColor);
        closeCardDeck.setPlayerName(shortName);
        mThemeDeckLayout.setVisibility(View.GONE);
    }

    void resetTableData() {
        mCardLayout.removeAll();
        wildCardJoker = "";
        // Two fresh empty slots for open deck cards, so the next deal starts with nulls.
        openDeckCards = new String[2];
    }

    @UiThread
    public void onMyCardAnimationEnd() {
    }

    @Override
    public void onClick(View view) {

        // Clicks within 500 ms of the previous accepted click are ignored, across both buttons, to
        // stop double drop or discard.
        if((SystemClock.elapsedRealtime() - clickDelay < 500))
        {
            return;
        }
        clickDelay = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.btn_drop:
                dropNow();
                break;

            case R.id.btn_discard:
                discard(false);
                break;
        }
    }

    @Override
    public void meldSuccess(int playerId) {
        // Only the logged-in player's own meld closes the meld screen; if a show was already
        // placed, the wait dialog follows.
        if (playerId == sLoginResponse.getPlayerLoginInfo().getPlayerId().intValue()) {
            MeldFragment meldFragment = (MeldFragment) getSupportFragmentManager().findFragmentByTag("MELDFRAG");
            if (meldFragment != null && meldFragment.isVisible()) {
                meldFragment.dismissAllowingStateLoss();
                Log.d("Rummy", "MeldSuccess Close.");
            }
            if (showPlacedPlayerName != null) {
                Utils.log("MeldState", "dummyroom 3");
                showMeldWaitDialog(111, showPlacedPlayerName);
            }
        }
    }

    /**
     * Static, and holding the activity only through a weak reference, so queued delayed messages
     * do not keep a finished activity alive; every message is dropped once the activity is gone.
     */
    static class UIHandler extends Handler {
        private final WeakReference<KhelPlayActivity> actRef;

        public UIHandler(WeakReference<KhelPlayActivity> ref) {
            actRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            KhelPlayActivity act = null;
            super.handleMessage(msg);
            if (actRef == null || actRef.get() == null)
                return;

            switch (msg.what){
                // turn timer countdown
                case 101:

                    int seat = msg.arg2, timer = msg.arg1;
                    actRef.get().mTimer = timer;
                    try {
                        if (timer > 0) {
                            if (actRef.get().isCurrentPlayer(seat)) {
                                TextView tv = (TextView) actRef.get().findViewById(R.id.timer_1G);
                                tv.setText(timer + "s");
                                timer--;
                                sendMessageDelayed(Message.obtain(this, 101, timer, seat), 1000);
                                // The hand's grouping is sent to the engine when 3 and 1 seconds
                                // remain, so the server holds a recent arrangement before the turn
                                // ends.
                                if (timer == 3 || timer == 1) {
                                    actRef.get().mGEClient.updateGroupCards(actRef.get().mCardLayout.getGroupCards());
                                }

                                // Reached on the last displayed second; the progress bar is shown
                                // if any seated player, not only the one on turn, has no extra
                                // time left.
                                if (timer <= 0) {
                                    for (SeatedPlayers mUserSeat : actRef.get().mGEClient.mSeatedPlayers) {
                                        if (mUserSeat.getPlayer_extraTime() <= 0) {
                                            actRef.get().showProgressBar();
                                        }
                                    }
                                }
                            } else {
                                actRef.get().chairManager.setTurnTimer(seat, timer, 101);
                            }

                        } else {

                            actRef.get().resetTimers();
                        }

                    } catch (Exception ex) {
                        sendMessageDelayed(Message.obtain(this, 101, timer, seat), 1000);
                    }
                    break;
                // turn timer countdown that stops the sound when it runs out
                case 102:

                    seat = msg.arg2;
                    timer = msg.arg1;
                    actRef.get().mTimer = timer;
                    try {
                        if (timer > 0) {
                            if (actRef.get().isCurrentPlayer(seat)) {
                                TextView tv = (TextView) actRef.get().findViewById(R.id.timer_1G);
                                tv.setText(timer + "s");
                                timer--;
                                // For this player's own seat the following ticks are posted as
                                // 101, so only other seats continue under this code.
                                sendMessageDelayed(Message.obtain(this, 101, timer, seat), 1000);
                                if (timer == 3 || timer == 1) {
                                    actRef.get().mGEClient.updateGroupCards(actRef.get().mCardLayout.getGroupCards());
                                }

                                if ((actRef.get().turn_id).equals(actRef.get().sLoginResponse.getPlayerLoginInfo().getPlayerId()) && timer <= 2) {
                                    for (SeatedPlayers playerSeat : actRef.get().mGEClient.mSeatedPlayers) {
                                        if (actRef.get().turn_id.equals(playerSeat.getPlayer_id())) {
                                            playerSeat.getPlayer_extraTime();
                                        }
                                    }
                                }
                            } else {
                                actRef.get().chairManager.setTurnTimer(seat, timer, 102);
                            }
                        } else {
                            actRef.get().resetTimers();
                            actRef.get().mSoundManager.stopPlaying();
                        }
                    } catch (Exception ex) {

                        sendMessageDelayed(Message.obtain(this, 102, timer, seat), 1000);
                    }
                    break;
                // turn progress bar
                case 104:
                    seat = msg.arg2;
                    int prog = msg.arg1;
                    try {
                        if (actRef.get().isCurrentPlayer(seat)) {
                            ProgressBar pBar = (ProgressBar) actRef.get().findViewById(R.id.timer_seek1G);
                            int max = pBar.getMax();
                            if(prog <= max) {
                                int color = getProgBarColor(max, prog);
                                if(pBar.getProgressDrawable() != null) {
                                    pBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                                    pBar.setProgress(prog);
                                }
                                prog++;
                                sendMessageDelayed(Message.obtain(this, 104, prog, seat), 500);
                            }else {
                                pBar.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            actRef.get().chairManager.setProgressBar(seat, prog);
                        }
                    } catch (Exception ex) {
                        sendMessageDelayed(Message.obtain(this, 104, prog + 1, seat), 500);
                    }
                    break;
                case 112:
                    actRef.get().winner(actRef.get().winnerName, actRef.get().winnerAmt);
                    break;
                // A set mDontDisconnect cancels exactly one pending disconnect and is cleared, so
                // the next such message disconnects.
                case 34567:
                    if (actRef.get().mDontDisconnect) {
                        actRef.get().mDontDisconnect = false;
                    } else
                        actRef.get().disconnectGame();
                    break;
                // close result / winner popups
                case 113:
                    act = actRef.get();
                    ResultFragment resultFragment = (ResultFragment) act.getSupportFragmentManager()
                            .findFragmentByTag("RESULTFRAG");
                    WinnerFragment winnerFragment = (WinnerFragment) act.getSupportFragmentManager()
                            .findFragmentByTag("WINNER_FRAG");
                    if (winnerFragment != null && winnerFragment.isVisible()) {
                        winnerFragment.dismissAllowingStateLoss();
                    }
                    KhelCustomDialog khelCustomDialog = (KhelCustomDialog) act.getSupportFragmentManager().findFragmentByTag("Show_Meld_WaitTimer");
                    if (khelCustomDialog != null && khelCustomDialog.isVisible()) {
                        khelCustomDialog.dismissAllowingStateLoss();
                    }

                    if (resultFragment != null && resultFragment.isVisible()) {
                        resultFragment.dismissAllowingStateLoss();
                    }
                    act.resultDialogShowTimeMillis = 0;
                    break;
                case 114:
                    act = actRef.get();
                    act.onTableLeave();
                    break;
                case 115:
                    if (actRef.get().topSlidingDrawer.isOpened())
                    actRef.get().topSlidingDrawer.animateClose();
                    break;
                // bonus to cash countdown
                case 116:
                    actRef.get().bonusToCashTimer--;
                    if (actRef.get().bonusToCashTimer == 0) {
                        actRef.get().onBonusToCashCloseClicked();
                    } else {
                        sendEmptyMessageDelayed(116, 1000);
                    }
                    break;
                case 117:
                    actRef.get().topSlidingDrawer.animateOpen();
                    break;
                // leave the tournament table
                case 118:
                    if(actRef.get().mGEClient.roomUpdates != null && actRef.get().mGEClient.roomUpdates.getGroupId() != null && actRef.get().mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")){
                        actRef.get().mGEClient.leaveTournamentTable = true;
                        actRef.get().mGEClient.notLeaveRoom(false);
                        actRef.get().mGEClient.resetAndFinishTable();
                    }
                    break;
                case 119:
                    actRef.get().showDummyTable(msg.obj.toString());
                    break;

                // msg.obj must be a HashMap of strings, since the cast is unchecked.
                case 111:
                    HashMap<String,String> response = (HashMap<String, String>) msg.obj;
                    actRef.get().showRearrangingMessage(response);
                    break;

                // any other code is the id of a profile image view to clear
                default:
                    seat = msg.what;
                    ImageView imgvw = (ImageView) actRef.get().findViewById(seat);
                    imgvw.setImageResource(0);
                    break;
            }


        }

        /**
         * Fades from green through yellow at the midpoint to red; blue is always 0. With max 60:
         * progress 15 gives red 127 and green 255, progress 45 gives red 255 and green 127. A max
         * below 2 makes middle 0, and any progress other than 0 then divides by zero.
         */
        private int getProgBarColor(int max, int progress) {
            int r,g,b = 0;
            int  middle = max / 2;
            if (progress > middle) {
                r = 255;
                g = (max - progress) * 255 / middle;
            } else if (progress < middle) {
                g = 255;
                r = progress * 255 / middle;
            } else {
                r = 255;
                g = 255;
            }
            return Color.argb(255, r, g, b);
        }


    }


    class CardDragListener implements View.OnDragListener {

        /**
         * Returns true for every event while the card is present so this view keeps receiving the
         * drag, which Android requires from the drag start; the dragged local state must be a
         * PlayCard.
         */
        @Override
        public boolean onDrag(View target, DragEvent event) {
            PlayCard draggedView = (PlayCard) event.getLocalState();

            if (target != null && draggedView != null) {
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    int cardIndex = mCardLayout.indexOfChild(draggedView);
                    // A drop on the show area places a show with that card; a drop on any other
                    // target discards it.
                    if (target.getId() == R.id.show_card_layout) {
                        mCardLayout.showByDrag(cardIndex);
                    } else {
                        mCardLayout.removeByDrag(cardIndex);
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    public void setButtonsForAutoPlay(){

    }
    public void checkBlockedState() {
        if (!permissionUtil.hasFineLocationPermission()) {
            requestFineLocationPermission();
        } else {
            locationEngine.startLocationUpdates();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 93) {
            checkBlockedState();
        } else if(requestCode == 2314){
            if(resultCode == RESULT_OK){
                locationEngine.startTimeOutTimer();
                locationEngine.requestLocationUpdates();
            }else{
                //request location
                locationEngine.startLocationUpdates();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 141 is the code used when requesting below; a denial asks again, so the prompt repeats
        // until granted. Assumes at least one grant result.
        if (requestCode == 141) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                requestFineLocationPermission();
            }else{
                locationEngine.startLocationUpdates();
            }
        }
    }

    private void requestFineLocationPermission() {
        // This returns false both before the first request and after a permanent denial, and both
        // lead to the settings dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(KhelPlayActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionRationaleDialog(getString(R.string.location_permission_req), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permissionUtil.requestFineLocationPermission(141);
                }
            }, null);
        } else {
            showPermissionSettingsDialog(getString(R.string.location_permission_settings), true);
        }
    }

    @Override
    public KhelPlayGameEngine getGameEngine() {
        return mGEClient;
    }

    @Override
    public View.OnClickListener getLocationRetryListener() {
        return checkLocationListener;
    }

    /**
     * Only the elimination and tournament-finish messages use value; an unknown key still shows
     * the view with empty text.
     */
    public void setWaitMsgTxt(String key,String value) {
        String message_data = "";
        switch (key) {
            case "wait_mode_msg":
                message_data = getString(R.string.wait_mode_msg);
                break;
            case "wait_for_player":
                message_data = getString(R.string.wait_for_player);
                break;
            case "point_watch_mode_msg":
                message_data = getString(R.string.point_watch_mode_msg);
                break;
            case "eliminate_msg":
                message_data = getString(R.string.eliminate_msg, value);
                break;
            case "tournament_finish_msg":
                message_data = getString(R.string.tournament_finish_msg, value);
                break;
            case "pool_watch_mode_msg":
                message_data = getString(R.string.pool_watch_mode_msg);
                break;
            case "next_deal_msg":
                message_data = getString(R.string.next_deal_msg);
                break;
            case "user_placed_wrongshow":
                message_data = getString(R.string.user_placed_wrongshow);
                break;
            case "qualifier_msg":
                message_data = getString(R.string.qualifier_msg);
                break;
            default:
                break;
        }
        wait_msg.setText(message_data);
        wait_msg.setVisibility(View.VISIBLE);
    }

    public void setWaitMsgTxtVisibility(int visibility) {
        wait_msg.setVisibility(visibility);
    }

    public HandCardsView getmCardLayout() {
        return mCardLayout;
    }

    public boolean isCutTheDeckOver() {
        return isCutTheDeckOver;
    }

    public Handler getUIHandler() {
        return UIHandler;
    }

    public void setPointsTime(String pointsTime) {
        this.pointsTime = pointsTime;
    }

    public String getTournamentGroupType() {
        return tournamentGroupType;
    }

    public String getTurn_id() {
        return turn_id;
    }

    public KhelPlayGameEngine getmGEClient() {
        return mGEClient;
    }


    private void resetCard(int card){
    }
}
