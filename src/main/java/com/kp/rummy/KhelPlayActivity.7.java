package com.kp.rummy;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.kp.cricket.view.DeckImageView;
import com.kp.rummy.customView.CardView;
import com.kp.rummy.customView.DiscardView;
import com.kp.rummy.customView.cards.HandCardsUtil;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.customView.cards.PlayCard;
import com.kp.rummy.fragment.CutTheDeckDialog_;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.MeldFragment;
import com.kp.rummy.fragment.ResultFragment;
import com.kp.rummy.fragment.WaitTimerDialog_;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.ChairManager;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.Utils;
import java.lang.ref.WeakReference;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import sfs2x.client.entities.variables.RoomVariable;

@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements IGameUpdatesListener, ShowListner, View.OnClickListener {

    @Bean public KhelPlayGameEngine mGEClient;

    @Bean public SoundManager mSoundManager;

    ChairManager chairManager;

    public boolean isWatchMode = false;

    public boolean isPaused = false;

    boolean discardCard = false;

    String discardCardName = "n/a";

    CardView cardView = null;

    @ViewById(R.id.card_deck_anim)
    ImageView deckAnimView;

    @ViewById(R.id.layout_card_game_screen)
    public HandCardsView mCardLayout;

    @ViewById(R.id.card_deck)
    DeckImageView closeCardDeck;

    @ViewById(R.id.discard_layout)
    DiscardView mDiscardView;

    @ViewById(R.id.game_od_holder)
    ImageView openDeck;

    @ViewById
    public ImageView strayClosedCard;

    @ViewById(R.id.wild_card)
    ImageView wildCardView;

    @ViewById(R.id.wait_txt)
    public TextView wait_msg;

    public String wildCardJoker;

    @ViewById(R.id.cb_dnd_game_play)
    CheckBox cb_dnd;

    private boolean isCutTheDeckOver = false;

    private boolean hasPicked = false;

    private boolean isDiscardHistoryAvailable = false;

    private String turn_id = "-1";

    private String[] openDeckCards = new String[2];

    /**
     * The handler holds the activity weakly, so queued timer messages do not keep a finished
     * activity alive.
     */
    Handler UIHandler = new UIHandler(new WeakReference<>(this));

    @Override
    @UiThread
    public void cutTheDeck(final String[] cards, double ctDSeconds) {
        Utils.log("khelplay", " CUT THE DECK ROUND: " + ctDSeconds);
        hideProgressBar();
        mBottomLayoutVisibility(View.INVISIBLE);        //Hide Bottom Layout
        setCenterCardsVisibility(View.INVISIBLE);       //Hide Center Layout
        cb_dnd.setVisibility(View.INVISIBLE);
        dismissDisconnectDialog();
        resetTableData();
        dismissSplitDialog();
        // Dialogs left from the previous round are dismissed before the new cut the deck dialog
        // opens.
        ResultFragment resultFrag = (ResultFragment) getSupportFragmentManager()
                .findFragmentByTag("RESULTFRAG");
        if(resultFrag != null && resultFrag.isVisible())
            resultFrag.dismissAllowingStateLoss();
        WaitTimerDialog_ waitFrag = (WaitTimerDialog_) getSupportFragmentManager()
                .findFragmentByTag("REARRANGING SEATS");
        if(waitFrag != null && waitFrag.isVisible())
            waitFrag.dismissAllowingStateLoss();
        KhelCustomDialog meldWaitFrag = (KhelCustomDialog) getSupportFragmentManager()
                .findFragmentByTag("Show_Meld_WaitTimer");
        Utils.log("khelplay", " RESULT FRAG - MELDWAITFRAG: " + meldWaitFrag
                + " ISVISIBLE: " + (meldWaitFrag != null ? meldWaitFrag.isVisible() : "null"));
        if(meldWaitFrag != null && meldWaitFrag.isVisible())
            meldWaitFrag.dismissAllowingStateLoss();
        KhelCustomDialog reJoinDialog = (KhelCustomDialog) getSupportFragmentManager()
                .findFragmentByTag("TOURNAMENT_PLAYER_REJOIN_DIALOG");
        if (reJoinDialog != null && reJoinDialog.isVisible())
            reJoinDialog.dismissAllowingStateLoss();
        if(wait_msg.getVisibility() == View.VISIBLE && !isWatchMode) {
            Utils.log("Khel", " Remove wait msg");
            setWaitMsgTxtVisibility(View.INVISIBLE);
        }
        // Defaults to 5 seconds unless the room's waitTime is zero or more.
        String cutTheDeckTime = "5";
        if(mGEClient.roomUpdates != null) {
            RoomVariable roomVar = mGEClient.roomUpdates.getVariable("waitTime");
            if(roomVar != null && roomVar.getIntValue() >= 0)
                cutTheDeckTime = roomVar.getIntValue().toString();
        }
        String gameType = "";
        if(mGEClient.roomUpdates.getVariable("gameType") != null){
            gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        CutTheDeckDialog_ cutTheDeckDialog = CutTheDeckDialog_.newInstance(cards, isWatchMode,
                Integer.parseInt(cutTheDeckTime), gameType);
        // The dialog is not shown while paused. A failed show is only logged, because showing
        // after the state is saved can throw.
        try {
            if(!isPaused)
                cutTheDeckDialog.show(getSupportFragmentManager(), "cut_the_deck_timer");
        } catch (Exception exc){
            Utils.log("khelplay", " Cut the deck show failed :(");
        }
        // The round label shows the point value for non-tournament point games, the round number
        // for pool games, and level/max level in tournaments. The game type is compared by its
        // part before the first '-'.
        if(gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")
                && mGEClient.roomUpdates.getGroupId() != null
                && !mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")){
            RoomVariable roomVar = mGEClient.roomUpdates.getVariable("pointValue");
            if(roomVar!=null){
                String pointVal = Utils.getKhelDoubleValue(roomVar.getDoubleValue());
                if(pointVal !=null){
                    ((TextView)findViewById(R.id.layout_round_value)).setText(pointVal);
                }
            }
        } else if(gameType != null && gameType.split("-")[0].equalsIgnoreCase("pool")) {
            ((TextView)findViewById(R.id.layout_round_value)).setText(String.valueOf(mGEClient.getRoundNo()));
        } else if(mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId()
                .equalsIgnoreCase("tournamentGameRoom")) {
                ((TextView)findViewById(R.id.layout_round_value)).setText(mGEClient.getLevelNo() + "/"
                        + mGEClient.getMaxLevelNo());
            }
        // Time tournaments refresh the seats here.
        if(mGEClient.roomUpdates != null && mGEClient.roomUpdates.containsVariable("tournamentGroupType")) {
            RoomVariable tgType = mGEClient.roomUpdates.getVariable("tournamentGroupType");
            if(tgType != null && tgType.getStringValue().equalsIgnoreCase("Time")) {
                setGameSeats(true, false);
            }
        }
    }

    @Override
    @UiThread
    public void cutTheDeckResp(double ctDRespSeconds) {
        dismissDisconnectDialog();
        mCardLayout.uncheckDropButton();
        isCutTheDeckOver = true;
        if(!isPaused)
            mSoundManager.playSound(2303);
        CutTheDeckDialog_ cutTheDeckDialog =
                (CutTheDeckDialog_) getSupportFragmentManager().findFragmentByTag( "cut_the_deck_timer");
        // When the dialog is not on screen there is nothing to animate, so the engine is told
        // directly that the cut the deck response is done.
        if(cutTheDeckDialog != null && cutTheDeckDialog.isVisible()) {
            cutTheDeckDialog.animate();
        } else {
            mGEClient.cuttheDeckRespCompleted();
        }
        String gameType = "";
        if(mGEClient.roomUpdates.getVariable("gameType") != null){
            gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        if(gameType != null && gameType.split("-")[0].equalsIgnoreCase("point") && !isWatchMode){
            updateDontDealCB(KhelConstants.IS_NEXT_POINTS);
        } else {
            cb_dnd.setVisibility(View.INVISIBLE);
        }
        if(isWatchMode && !isPlayerSeated()){
            // Watchers who are not seated see the pool message unless this is a point game with
            // fewer than 6 seated players.
            if((gameType == null || !(gameType != null && gameType.split("-")[0].equalsIgnoreCase("point"))
                    || mGEClient.mSeatedPlayers.size() == 6)) {
                setWaitMsgTxt("pool_watch_mode_msg", "");
            } else {
                setWaitMsgTxt("point_watch_mode_msg", "");
            }
        }
    }

    @UiThread
    public void resetTossCards() {
        dismissDisconnectDialog();
        chairManager.resetTossCard();
    }

    @Override
    public void showCardPlaced(final String meldString) {
        String showCards = mCardLayout.getGroupCardsTemp();
        // A null group string means no show card was chosen, so nothing is sent to the server.
        if(showCards != null) {
            mCardLayout.setVisibility(View.INVISIBLE);
            mGEClient.placeShow(meldString, showCards);
            mGEClient.isConnect();
            updateShowCard(meldString);
        } else {
            removeAlertDialogs();
            Toast.makeText(this, "Please select a show card.", Toast.LENGTH_SHORT).show();
        }
    }

    @UiThread
    public void updateShowCard(String meldCard) {
        PlayCard showCard = (PlayCard) findViewById(R.id.show_card);
        if(!meldCard.isEmpty())
            showCard.setCard(HandCardsUtil.createCard(meldCard));
    }

    @Override
    @UiThread
    public void updateUserCards(String cards) {
        // An open meld screen gets the new cards and is re-enabled before the hand is rebuilt.
        MeldFragment meldFragment = (MeldFragment) getSupportFragmentManager().
                findFragmentByTag("MELDFRAG");
        if(meldFragment != null && meldFragment.isVisible()) {
            meldFragment.setMeldEnable(true);
            meldFragment.addCards(cards);
        }
        hideProgressBar();
        dismissDisconnectDialog();
        Utils.isGameBackEnabled = true;
        setWaitMsgTxtVisibility(View.INVISIBLE);
        mBottomLayoutVisibility(View.VISIBLE);
        mCardLayout.removeAll();
        mCardLayout.setVisibility(View.VISIBLE);
        // A string with no '|' is made grouped and added with the deck animation. For example
        // "a,b" becomes "|a,b" and "a;b" becomes "a;b|". Only an already grouped string reports
        // completion to the engine here.
        if(!cards.contains("|"))
            if(!cards.contains(";")) {
                cards = "|" + cards;
                mCardLayout.addCardsStr(cards, true, deckAnimView);
            } else {
                cards = cards + "|";
                mCardLayout.addCardsStr(cards, true, deckAnimView);
            }
        else {
            mCardLayout.addCardsStr(cards);
            mGEClient.updateUserCardsCompleted();
        }
        dismissDisconnectDialog();
    }

    public void discard(boolean isDiscardCard) {
        // removeTemp returns an empty name when no card is selected. In that case the progress bar
        // is hidden and nothing is sent.
        if (mCardLayout.canRemove()) {
            discardCard = isDiscardCard;
            showProgressBar();
            discardCardName = mCardLayout.removeTemp();
            if(TextUtils.isEmpty(discardCardName)) {
                hideProgressBar();
                return;
            }
            setDiscardCardName(discardCardName);
            String groups = mCardLayout.getGroupCardsTemp();
            mGEClient.discardCard(discardCardName, groups);
            showProgressBar();
        }
    }

    public CardView getDiscardCard() {
        return cardView;
    }

    public void setDiscardCard(CardView discardCardView) {
        cardView = discardCardView;
    }

    public String getDiscardCardName() {
        return discardCardName;
    }

    public void setDiscardCardName(String discardCardName) {
        this.discardCardName = discardCardName;
    }

    @Click(R.id.game_od_holder)
    public void pickODCard() {
        Utils.log("khelplay", " CardPick from open deck b");
        // Picks are ignored when it is not this player's turn or a card was already picked this
        // turn.
        if (Integer.parseInt(turn_id) != getPlayerId() || hasPicked)
            return;
        if(!mCardLayout.isShowReconnect()) {
            // The open deck entry may hold two '#' separated parts, e.g. "X#7". The second part is
            // compared, or the whole string when there is no '#'.
            String[] oDCards = openDeckCards[0].split("#");
            String oDcard = "";
            if(oDCards.length == 2)
                oDcard = oDCards[1];
            else
                oDcard = oDCards[0];
            String[] wCJoker = wildCardJoker.split("#");
            // "A" is the value compared against when wildCardJoker has no '#' part.
            String wildCardVal = "A";
            if(wCJoker.length == 2)
                wildCardVal = wCJoker[1];
            // A joker or a card of the wild value may be picked from the open deck only while no
            // discard history exists.
            if(oDcard.equals("Joker") || oDcard.equals(wildCardVal)) {
                Utils.log("khelplay", "------------------------ IS A WILD CARD, JOKERPICKENABLED : "
                        + !isDiscardHistoryAvailable);
                if(!isDiscardHistoryAvailable) {
                    // hasPicked is set before canAdd is checked, so repeated taps in the same turn
                    // are ignored even if the add is refused.
                    hasPicked = true;
                    Utils.log("Khel", "****************************** Pick open deck card");
                    if (mCardLayout.canAdd()) {
                        showProgressBar();
                        mGEClient.pickCard("OD");
                    }
                }
                else
                    Utils.showToast(this, getString(R.string.joker_pick_notallowed));

            } else {
                hasPicked = true;
                if (mCardLayout.canAdd()) {
                    showProgressBar();
                    mGEClient.pickCard("OD");
                }
            }
        } else {
            Utils.showToast(this, getString(R.string.reconnect_to_play));
        }
    }

    @Click(R.id.card_deck)
    public void pickCDCard() {
        if (Integer.parseInt(turn_id) != getPlayerId() || hasPicked)
            return;
        if(!mCardLayout.isShowReconnect()) {
            // Same single-pick rule as the open deck.
            hasPicked = true;
            if (mCardLayout.canAdd()) {
                showProgressBar();
                mGEClient.pickCard("CD");
            }
        } else {
            Utils.showToast(this, getString(R.string.reconnect_to_play));
        }
    }

    @Override
    @UiThread
    public void WinnningAmount (String prizeVal){
        ((TextView)findViewById(R.id.layout_prize)).setText(getString(R.string.prize));
        ((TextView)findViewById(R.id.layout_prize_value)).setText(prizeVal);
    }

    @Override
    @UiThread
    public void wildCard(String card) {
        if(TextUtils.isEmpty(card))
            return;
        Utils.log("WildCard", "InsideWildCard " + card);
        closeCardDeck.setVisibility(View.VISIBLE);
        wildCardJoker = card;
        wildCardView.setImageBitmap(HandCardsUtil.getCardBitmap(this, wildCardJoker, true));
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The card is 8% of the screen width and 4:3 tall, e.g. 1080 px gives 86 by 114 px.
        int cardWidth = (int) (screenWidth * 0.08f);
        ViewGroup.LayoutParams params;
        params = wildCardView.getLayoutParams();
        params.width = cardWidth;
        params.height = (int) (cardWidth / 0.75f);
        wildCardView.setLayoutParams(params);
        wildCardView.setRotation(-90.0f);
        // The wild card is kept hidden here. ODCards shows it once its image is set.
        wildCardView.setVisibility(View.INVISIBLE);
    }

    @Override
    @UiThread
    public void ODCards(String [] ODCard){
        openDeckCards[0] = ODCard[0];
        openDeckCards[1] = ODCard[1];
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Either a null entry or the text "null" clears the open deck image.
        if(ODCard[0] == null || ODCard[0].equalsIgnoreCase("null")) {
            openDeck.setImageDrawable(null);
        } else {
            HandCardsView.Card openDeckCard = HandCardsUtil.createCard(ODCard[0]);
            PlayCard show = new PlayCard(this, openDeckCard, true);
            openDeck.setImageBitmap(show.getBitmap());
        }
        ViewGroup.LayoutParams params;
        params = (ViewGroup.LayoutParams) openDeck.getLayoutParams();
        int cardWidth = (int) (screenWidth * 0.08f);
        params.width = cardWidth;
        params.height = (int) (params.width / 0.75f);
        openDeck.setLayoutParams(params);
        // If no wild card image is set yet, it is loaded from the room's wildCard variable.
        if(wildCardView.getDrawable() == null
                && mGEClient.roomUpdates.getVariable("wildCard") != null) {
            wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
        } else {
            if(wildCardView.getDrawable() != null) {
                params = wildCardView.getLayoutParams();
                params.width = cardWidth;
                params.height = (int) (cardWidth / 0.75f);
                wildCardView.setLayoutParams(params);
                wildCardView.setRotation(-90.0f);
                wildCardView.setVisibility(View.VISIBLE);
            }
        }
        params = closeCardDeck.getLayoutParams();
        params.width = cardWidth;
        params.height = (int) (params.width / 0.75f);
        closeCardDeck.setLayoutParams(params);
        params = (ViewGroup.LayoutParams) findViewById(R.id.card_pick_anim).getLayoutParams();
        params.width = cardWidth;
        params.height = (int) (params.width / 0.75f);
        strayClosedCard.setLayoutParams(params);
        View view = (View)findViewById(R.id.show_card_layout);
        params.width = cardWidth;
        params.height = (int) (params.width / 0.75f);
        view.requestLayout();
        setCenterCardsVisibility(View.VISIBLE);
        dismissDisconnectDialog();
    }


    @Override
    @UiThread
    public void updateDiscardHistory() {
        // Once discard history is available it stays available. Only a false state is rechecked.
        if(!isDiscardHistoryAvailable) {
            if (checkIfDiscardHistoryAvailable())
                setDiscardHistoryAvailable(true);
        }
        if(isDiscardHistoryAvailable
                && mDiscardView != null && mDiscardView.isVisible())
            mDiscardView.updateDataSource();
    }

    /**
     * The discard variable is read as "player:cards" entries joined by ';'. It is true when any
     * entry has text after the ':', e.g. "1:;2:X" is true and "1:;2:" is false.
     */
    private boolean checkIfDiscardHistoryAvailable() {
        boolean val = false;
        RoomVariable discardVar = mGEClient.roomUpdates.getVariable("discard");
        if(discardVar != null) {
            String discards = discardVar.getStringValue();
            if(!TextUtils.isEmpty(discards)) {
                String[] players = discards.split(";");
                for(String player : players) {
                    String[] discardCards = player.split(":");
                    if(discardCards.length > 1 && discardCards[1] != null && !discardCards[1].isEmpty()) {
                        val = true;
                        break;
                    }
                }
            }

        }
        return val;
    }

    /**
     * The discard history button is enabled only while history exists.
     */
    private void setDiscardHistoryAvailable(boolean val) {
        isDiscardHistoryAvailable = val;
        findViewById(R.id.btn_discard_history).setEnabled(val);
    }

    @Override
    @UiThread
    public void turnUID(String turnID, String sec, int msgId){
        if(!Utils.isGameBackEnabled)
            Utils.isGameBackEnabled = true;
        if(!turnID.isEmpty()) {
            dismissFragDialog((DialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("MYTURN_DROP_DIALOG"));
            boolean isTurn = false;
            if(Integer.parseInt(turnID) == getPlayerId()) {
                isTurn = true;
                mCardLayout.setTurn(isTurn);
                DialogFragment drop = (DialogFragment) getSupportFragmentManager()
                        .findFragmentByTag("OTHERSTURN_DROP_DIALOG");
                if (drop != null && drop.isVisible()) {
                    drop.dismissAllowingStateLoss();
                }
                // With drop pre-checked, the drop is sent as soon as the turn arrives, and the
                // rest of the turn setup is skipped.
                if (mCardLayout.isDropChecked()) {
                    mGEClient.dropGame(); //Sending Drop Param
                    return;
                }
            } else {
                isTurn = false;
                mCardLayout.setTurn(isTurn);
            }
        }
        int turnSeconds = Integer.parseInt(sec);
        // The progress bar max is twice the turn seconds, e.g. sec "15" gives a max of 30.
        int turnTimer = turnSeconds * 2;
        // In watch mode with no known turn yet, a 102 message takes its turn and wait time from
        // the room variables. turnTimer has already been computed from the incoming sec, so only
        // the handler message uses the room's waitTime.
        if(isWatchMode && turn_id.equals("-1")  && msgId == 102) {
            // In watch mode with no known turn yet, take the turn from the room variables
            turnID = mGEClient.roomUpdates.getVariable("turnUID").getStringValue();
            sec = mGEClient.roomUpdates.getVariable("waitTime").getIntValue().toString();
        }
        // An empty turnID reuses the last known turn. A non-empty one becomes the new last known
        // turn.
        if(turnID.isEmpty())
            turnID = turn_id;
        else
            turn_id = turnID;
        resetTimers();
        resetProfileImgRings();
        Utils.log("khelplay", "seatedplayers==" + mGEClient.mSeatedPlayers.size() + ", " + turnID);
        int seat_id = 0;
        // The own seat uses the 1G views. Other seats are updated through chairManager by their
        // seat id.
        for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
            if(seatedPlayers.getPlayer_id().equals(turnID)) {
                seat_id = Integer.valueOf(seatedPlayers.getSeat_id());
                if(turnID.equals(Integer.toString(getPlayerId()))) {
                    if (msgId == 102)
                        findViewById(R.id.extratimer_1G).setVisibility(View.VISIBLE);
                    findViewById(R.id.timerlay1G).setVisibility(View.VISIBLE);
                    findViewById(R.id.img_1G_layout).setBackgroundResource(R.drawable.game_yellow_ring);
                    findViewById(R.id.timer_1G).setVisibility(View.VISIBLE);
                    ProgressBar timerSeek1 = (ProgressBar) findViewById(R.id.timer_seek1G);
                    timerSeek1.setVisibility(View.VISIBLE);
                    timerSeek1.setMax(turnTimer);
                } else {
                    if(msgId == 102) {
                        chairManager.setExtraTimerVisibility(Integer.parseInt(seatedPlayers.getSeat_id()), View.VISIBLE);
                    }
                    Log.d("turn11", "Khelplay turnUID");
                    chairManager.setTurnUidView(Integer.parseInt(seatedPlayers.getSeat_id()), R.drawable.game_yellow_ring, turnTimer);
                }
                if(msgId == 102 && !isPaused) {
                    mSoundManager.playSound(2302);
                    mSoundManager.vibrate(this);
                }
            }
        }
        // Pending 101, 102 and 104 messages are cleared first so that only one countdown runs for
        // the new turn.
        UIHandler.removeMessages(101);
        UIHandler.removeMessages(102);
        UIHandler.removeMessages(104);
        // arg1 carries the turn seconds and arg2 the seat id. seat_id stays 0 when no seated
        // player matches turnID.
        UIHandler.sendMessage(Message.obtain(UIHandler, msgId, Integer.parseInt(sec), seat_id));
        UIHandler.sendMessage(Message.obtain(UIHandler, 104, 0, seat_id));
        // turnID must parse as an integer here. The initial turn_id of "-1" does.
        if(Integer.parseInt(turnID) == getPlayerId()) {
            if (msgId == 101 && !isPaused) {
                mSoundManager.playSound(2308);
                mSoundManager.vibrate(this);
            }
            // If the hand can already discard and the player has not dropped, a card has been
            // picked and further picks are blocked.
            if (!mGEClient.isDrop() && mCardLayout.canRemove())
                hasPicked = true;
            // Any message other than 102 starts a fresh turn, so picking is allowed again. On 102
            // the value set above is kept.
            if(msgId != 102)
                hasPicked = false;
        }
        hideProgressBar();
        dismissDisconnectDialog();
    }

    /**
     * The own seat ring goes back to white along with the other seats.
     */
    private void resetProfileImgRings() {
        chairManager.resetProfileImgRing();
        findViewById(R.id.img_1G_layout).setBackgroundResource(R.drawable.game_white_ring);
    }

    /**
     * Sound is stopped and every seat's timer hidden before the next turn's timer is shown.
     */
    private void resetTimers() {
        mSoundManager.stopPlaying();
        chairManager.resetTimers();
        findViewById(R.id.timerlay1G).setVisibility(View.INVISIBLE);
        findViewById(R.id.extratimer_1G).setVisibility(View.INVISIBLE);
    }
}
