package com.kp.rummy;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.kp.cricket.view.DeckImageView;
import com.kp.rummy.customView.DiscardView;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.gameData.GameInfo;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.ChairManager;
import com.kp.rummy.utility.SFSConstants;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import sfs2x.client.entities.variables.RoomVariable;
import sfs2x.client.entities.variables.SFSRoomVariable;

/**
 * Game table screen: renders room variables from the game engine into the header, seats, center
 * cards and wait timer, and auto-seats the player in public rooms.
 */
@EActivity
@SuppressLint("Registered")
public class KhelPlayActivity extends KhelActivity implements IGameUpdatesListener, ShowListner, View.OnClickListener {

    public boolean isWatchMode = false;
    public boolean isPaused = false;
    public boolean dummyRoom = false;

    public double refillPointBetAmount = 0;

    private boolean isFromWatch;
    private boolean isJoinSeatConfirmed = false;

    ChairManager chairManager;
    @ViewById(R.id.layout_card_game_screen)
    public HandCardsView mCardLayout;
    @ViewById
    public View player_1G;
    @ViewById(R.id.discard_layout)
    DiscardView mDiscardView;
    @ViewById(R.id.card_deck)
    DeckImageView closeCardDeck;
    @ViewById(R.id.game_od_holder)
    ImageView openDeck;
    @ViewById(R.id.wild_card)
    ImageView wildCardView;
    @ViewById(R.id.cb_dnd_game_play)
    CheckBox cb_dnd;
    @ViewById(R.id.game_widget)
    View gameWidget;

    private boolean isCutTheDeckOver = false;
    String betAmt;

    @Bean
    public KhelPlayGameEngine mGEClient;

    //tournament declaration
    String tournamentGroupType;
    String tournamentId;
    String tournamentName;
    String tournamentEntryFee;
    int tournamentTableId;

    /**
     * update room info for game screen
     */
    @UiThread
    public void updateRoomInfoTop() {
        Utils.log("Khel", " update Room Info TOP START");
        dummyRoom = false;
        RoomVariable turnTypeVar = mGEClient.roomUpdates.getVariable("turnType");
        String turnType = "";
        if (turnTypeVar != null && turnTypeVar.getStringValue() != null) {
            // Any turn type other than "Normal" shows "(F)". A missing variable leaves the suffix
            // empty.
            turnType = turnTypeVar.getStringValue().equalsIgnoreCase("Normal") ? "(N)" : "(F)";
        }
        String gameType = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }
        Utils.log("khelplay", "GAME TYPE IN UPDATE ROOM INFO TOP : " + gameType);
        ((TextView) findViewById(R.id.layout_game_type_header)).setText(getString(R.string.game_type));
        // "Pool" is replaced by "Deals", so "Best of 3 Pool" shows as "Best of 3 Deals".
        if (gameType.contains("Best")) {
            ((TextView) findViewById(R.id.layout_game_type_value)).setText(gameType.replaceAll("Pool", "Deals") + " " + turnType);
        } else if (dummyRoom) {
            gameWidget.setVisibility(View.INVISIBLE);
        } else {
            if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                ((TextView) findViewById(R.id.layout_game_type_value)).setText(tournamentName + " " + turnType);
                gameWidget.setVisibility(View.INVISIBLE);
            } else {
                // A missing card count shows as "0".
                String numOfCards = mGEClient.roomUpdates.getVariable("numOfCard") == null ? "0" : mGEClient.roomUpdates.getVariable("numOfCard").getStringValue();
                ((TextView) findViewById(R.id.layout_game_type_value)).setText(numOfCards + " " + gameType + " " + turnType);
            }
        }

        ((TextView) findViewById(R.id.layout_table_id)).setText(getString(R.string.table_id));

        RoomVariable roomIdVar = mGEClient.roomUpdates.getVariable("roomId");
        if (roomIdVar != null && roomIdVar.getIntValue() != null) {
            ((TextView) findViewById(R.id.layout_table_id_value)).setText(roomIdVar.getIntValue() + "");
        }

        // Only the part before the first "-" is compared, so "Point-x" matches "point".
        if (gameType.split("-")[0].equalsIgnoreCase("point") && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
            ((TextView) findViewById(R.id.layout_round)).setText(getString(R.string.point_value));
            RoomVariable pointValueVar = mGEClient.roomUpdates.getVariable("pointValue");
            if (pointValueVar != null) {
                String pointValue = Utils.getKhelDoubleValue(pointValueVar.getDoubleValue());
                if (pointValue != null) {
                    ((TextView) findViewById(R.id.layout_round_value)).setText(pointValue);
                }
            }
            ((TextView) findViewById(R.id.layout_entry_fee)).setText(getString(R.string.min_bet_amount));
            RoomVariable betAmtVar = mGEClient.roomUpdates.getVariable("betAmt");
            RoomVariable cashOrPromoVar = mGEClient.roomUpdates.getVariable("cashOrPromo");
            if (cashOrPromoVar != null && cashOrPromoVar.getStringValue() != null && betAmtVar != null) {
                betAmt = Utils.getKhelDoubleValue(betAmtVar.getDoubleValue());
                if (betAmt != null) {
                    // Promo tables show the bare amount, and all others get the rupee prefix.
                    if (cashOrPromoVar.getStringValue().equals("PROMO")) {
                        ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(betAmt);
                    } else {
                        ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(getString(R.string.Rs) + betAmt);
                    }
                }
            }
            findViewById(R.id.prize_layout).setVisibility(View.GONE);
        } else if (gameType.split("-")[0].equalsIgnoreCase("pool") || gameType.split("-")[0].equalsIgnoreCase("point")
                && (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))) {
            ((TextView) findViewById(R.id.layout_round)).setText(getString(R.string.sb_listtitle_round));

            if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                ((TextView) findViewById(R.id.layout_round)).setText(tournamentGroupType.equalsIgnoreCase("Round") ? "Round" : "Level");
                ((TextView) findViewById(R.id.layout_round_value)).setText(mGEClient.getLevelNo() + "/" + mGEClient.getMaxLevelNo());
            } else {
                // The round value is set only in CUTTHEDECK, WATCH and MELD. A round number of -1
                // shows "-".
                String roomState = mGEClient.roomUpdates.getVariable("roomState").getStringValue();
                if (roomState.equals("CUTTHEDECK") || roomState.equals("WATCH") || roomState.equals("MELD")) {
                    ((TextView) findViewById(R.id.layout_round_value)).setText(String.valueOf(mGEClient.getRoundNo() != -1 ? mGEClient.getRoundNo() : "-"));
                }
            }
            ((TextView) findViewById(R.id.layout_entry_fee)).setText(getString(R.string.entry_fee));
            RoomVariable cashOrPromoVar = mGEClient.roomUpdates.getVariable("cashOrPromo");
            RoomVariable entryFeeVar = mGEClient.roomUpdates.getVariable("entryFee");

            if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(tournamentEntryFee);
                // In tournaments betAmt holds the entry fee text rather than a formatted amount.
                betAmt = tournamentEntryFee;
            } else {
                if (cashOrPromoVar != null && cashOrPromoVar.getStringValue() != null && entryFeeVar != null) {
                    if (cashOrPromoVar.getStringValue().equals("PROMO")) {
                        // Promo fees keep the raw integer. Other fees go through
                        // getKhelDoubleValue and may yield null, leaving the view unchanged.
                        betAmt = entryFeeVar.getIntValue() + "";
                        ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(entryFeeVar.getIntValue() + "");
                    } else {
                        betAmt = Utils.getKhelDoubleValue(entryFeeVar.getIntValue().intValue());
                        if (betAmt != null) {
                            ((TextView) findViewById(R.id.layout_entry_fee_value)).setText(getString(R.string.Rs) + betAmt);
                        }
                    }
                }
            }

            findViewById(R.id.prize_layout).setVisibility(View.VISIBLE);
            if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                ((TextView) findViewById(R.id.layout_prize)).setText(getString(R.string.tournamentId));
                ((TextView) findViewById(R.id.layout_prize_value)).setText(tournamentId);
            } else {
                ((TextView) findViewById(R.id.layout_prize)).setText(getString(R.string.prize));
                RoomVariable winningVar = mGEClient.roomUpdates.getVariable("winning");
                if (winningVar != null && winningVar.getStringValue() != null) {
                    ((TextView) findViewById(R.id.layout_prize_value)).setText(winningVar.getStringValue());
                }
            }
        }
        Utils.log("Khel", " update Room Info TOP END");
    }

    @Override
    @UiThread
    public void updateRoomInfo(SFSObject object, boolean isJoinSuccess) {

        // Fallback when the injected engine is absent: build it, create the connection and
        // register this activity for events.
        if (mGEClient == null) {
            mGEClient = KhelPlayGameEngine_.getInstance_(this);
            mGEClient.createSfs(this);
            mGEClient.setGameEventListener(this);
        }
        // No room data yet, so nothing can be drawn.
        if (mGEClient.roomUpdates == null) return;

        // A tournament dummy room is left and the seat at tournamentTableId is requested instead.
        // The early return skips all screen updates for the dummy room.
        if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom") && dummyRoom) {
            mGEClient.leaveTable(mGEClient.SFS_RoomID);
            mGEClient.notLeaveRoom(true);
            Utils.log("Tournament Leave", "updateRoomInfo" + tournamentTableId);
            mGEClient.playerTakeSeat(tournamentTableId, true);
            dummyRoom = false;
            return;
        }
        // The drop flag is applied before the header and seats are redrawn.
        mCardLayout.setIsDrop(mGEClient.isDrop());
        Utils.log("Khel", " update Room Info");
        updateRoomInfoTop();

        dismissGameStartFrag();
        dismissRearrangeFragment();

        String gameType = "";
        if (mGEClient.roomUpdates.getVariable("gameType") != null) {
            gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
        }

        if (!isJoinSuccess) {
            setWaitMsgTxtVisibility(View.INVISIBLE);
        } else {
            if (isWatchMode) {
                // A point table with any count other than 6 seated players gets the point watch
                // message.
                if (gameType.split("-")[0].equalsIgnoreCase("point") && mGEClient.mSeatedPlayers.size() != 6) {
                    setWaitMsgTxt("point_watch_mode_msg", "");
                } else {
                    setWaitMsgTxt("pool_watch_mode_msg", "");
                }
            }

        }

        String roomState = mGEClient.roomUpdates.getVariable("roomState").getStringValue();
        // True for every state other than JOIN, GAMESTART and CUTTHEDECK, for example WATCH, MELD
        // or RESULT.
        isCutTheDeckOver = !roomState.equals("JOIN") && !roomState.equals("GAMESTART") && !roomState.equals("CUTTHEDECK"); // if cut the deck is over

        // isPlayerSeated() is not a pure check. It sets isWatchMode to true when this player is
        // absent and to false when present, so every later read of isWatchMode in this method sees
        // that value.
        if (!isPlayerSeated() && gameType.split("-")[0].equalsIgnoreCase("Point")
                && !roomState.equals("JOIN")) {
            isWatchMode = true;
        }
        RoomVariable wildCardVar = mGEClient.roomUpdates.getVariable("wildCard");
        RoomVariable odVar = mGEClient.roomUpdates.getVariable("OD");


        if (roomState.equals("JOIN") || roomState.equals("GAMESTART") || isWatchMode) {
            Utils.log("Khel", " Update Room Info case - 1");
            if (isWatchMode && roomState.equals("WATCH")) {
                setCenterCardsVisibility(View.VISIBLE);
                if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                    wildCard(wildCardVar.getStringValue());
                }
                if (odVar != null && odVar.getStringValue() != null) {
                    ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
                }

            }
            // isWatchMode is read before isPlayerSeated() runs, because isPlayerSeated() rewrites
            // isWatchMode. Swapping the operands would change the result.
            if (isWatchMode && isPlayerSeated() && !isPlayerWaiting() && !roomState.equals("JOIN")) {
                setGameSeats(true, false);
                setWaitMsgTxtVisibility(View.INVISIBLE);

            } else {
                if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                    setWaitMsgTxtVisibility(View.INVISIBLE);
                }
                setTableSeats();
                Utils.log("Khel", " Update wait timer for 3rd player 1");
                // seatedPls is a comma list, so "3,7" counts as two players and starts the wait
                // timer.
                if (roomState.equals("JOIN") && mGEClient.roomUpdates.getVariable("seatedPls").getStringValue().split(",").length >= 2) {
                    Utils.log("Khel", " Update wait timer for 3rd player 2");
                    if (mGEClient.roomUpdates.getVariable("waitTime") != null) {
                        try {
                            // A server-sent timer overwrites the stored waitTime before the timer
                            // is shown. If reading it throws, the previous waitTime is still
                            // shown.
                            if (object.containsKey("timer")) {
                                int timer = object.getInt("timer");
                                RoomVariable wait = new SFSRoomVariable("waitTime", timer);
                                mGEClient.roomUpdates.setVariable(wait);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            Utils.log("Khel", "finally showWaitTimer");
                        }
                        showWaitTimer(mGEClient.roomUpdates.getVariable("waitTime").getIntValue(), mGEClient.SFS_RoomID);

                    }

                } else if (roomState.equals("CUTTHEDECK")) {
                    Utils.log("Khel", " Cut the deck ************ 1");
                    Utils.showToast(this, getString(R.string.please_wait));

                } else if (roomState.equals("RESULT")) {
                    Utils.log("Khel", " Result ************ 2");
                    if (odVar != null && odVar.getStringValue() != null) {
                        ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
                    }
                    if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                        wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
                    }
                    setCenterCardsVisibility(View.INVISIBLE);
                } else if (roomState.equals("MELD")) {
                    Utils.log("Khel", " Meld ************ 3");
                    if (odVar != null && odVar.getStringValue() != null) {
                        ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
                    }
                    if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                        wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
                    }
                    Utils.log("MeldState", "dummyroom 2");
                    showMeldWaitDialog(111, null);
                }
            }

        } else {
            Utils.log("Khel", " Update Room Info case - 2");
            if (mGEClient == null || mGEClient.roomUpdates == null) return;
            if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
            }
            if (odVar != null && odVar.getStringValue() != null) {
                ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
            }
            setGameSeats(true, false);
            // If several entries match, the last one sets SFS_SEAT_ID. If none match, SFS_SEAT_ID
            // keeps its old value.
            for (SeatedPlayers seats : mGEClient.mSeatedPlayers) {
                if (seats.getPlayer_id().equalsIgnoreCase(getPlayerId() + "")) {
                    mGEClient.SFS_SEAT_ID = seats.getSeat_id();
                }
            }


            if (roomState.equals("CUTTHEDECK")) {
                Utils.log("Khel", " Cut the deck ************ 1");
                Utils.showToast(this, getString(R.string.please_wait));

            } else if (roomState.equals("RESULT")) {
                Utils.log("Khel", " Result ************ 2");
                if (odVar != null && odVar.getStringValue() != null) {
                    ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
                }
                if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                    wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
                }
                setCenterCardsVisibility(View.INVISIBLE);
            } else if (roomState.equals("MELD")) {
                Utils.log("Khel", " Meld ************ 3");
                if (odVar != null && odVar.getStringValue() != null) {
                    ODCards(mGEClient.roomUpdates.getVariable("OD").getStringValue().split(","));
                }

                if (wildCardVar != null && wildCardVar.getStringValue() != null) {
                    wildCard(mGEClient.roomUpdates.getVariable("wildCard").getStringValue());
                }
                Utils.log("MeldState", "dummyroom 1");
                showMeldWaitDialog(111, null);
            }
        }
        if (checkIfDiscardHistoryAvailable()) {
            setDiscardHistoryAvailable(true);
            mDiscardView.updateDataSource();
        } else {
            setDiscardHistoryAvailable(false);
        }
        // contains("Point") is case sensitive, unlike the split checks. The DND box shows only
        // after the deck is cut and only for a seated player, and it stays hidden in tournament
        // rooms.
        if (mGEClient.roomUpdates.getVariable("gameType").getStringValue().contains("Point") && isCutTheDeckOver && !isWatchMode) {
            if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                cb_dnd.setVisibility(View.INVISIBLE);
            } else {
                cb_dnd.setVisibility(View.VISIBLE);
            }
        }

        hideProgressBar();

        // Only when opened with the Watch extra set and the room is in WATCH is the current turn
        // replayed, using the stored waitTime.
        if (getIntent().hasExtra("Watch") && getIntent().getBooleanExtra("Watch", false) && roomState.equals("WATCH")) {
            RoomVariable turnUidVar = mGEClient.roomUpdates.getVariable("turnUID");
            RoomVariable waitTimeVar = mGEClient.roomUpdates.getVariable("waitTime");
            if (turnUidVar != null && turnUidVar.getStringValue() != null && waitTimeVar != null) {
                turnUID(turnUidVar.getStringValue(), waitTimeVar.getIntValue().toString(), 101);
            }
        }

        if (!isPlayerSeated() && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)) {
            // Auto-seating happens only for a public room with no pending refill amount. It
            // applies in JOIN state, or in a point game not entered from watch.
            if ((roomState.equals("JOIN") || (gameType.split("-")[0].equalsIgnoreCase("Point") && !isFromWatch)) && refillPointBetAmount == 0) {
                takeSeat();
            }
        }

        // The engine is told last, after seats, cards and timers are already drawn.
        mGEClient.onUpdateRoomInfoCompleted(object, isJoinSuccess);
    }

    /**
     * Returns the lowest free seat in 1..maxPlayers, or -1 when all are taken. With maxPlayers 6
     * and seats "1","2","4" occupied, it returns 3.
     */
    public int selectPlayerSeat() {
        int seatNo = -1;
        int seatsCnt = mGEClient.roomUpdates.getVariable("maxPlayers").getIntValue();
        for (int i = 1; i <= seatsCnt; i++) {
            boolean isPlayerFound = isAnyOneSeated(i);
            if (!isPlayerFound) {
                seatNo = i;
                return seatNo;
            }
        }
        return seatNo;
    }

    public void takeSeat() {
        int seatNo = selectPlayerSeat();
        if (seatNo != -1) {
            joinSeat(Integer.toString(seatNo));

        } else {
            findNextTable(false);
        }
    }

    /**
     * When the current table is the matching entry, takeSeat is retried after 1000 ms. That retry
     * can land back here, so the search repeats about once a second until a seat frees or another
     * table with the same commonId appears.
     */
    public void findNextTable(boolean takeSeat) {
        if (takeSeat) {
            takeSeat();
        } else {
            for (GameInfo game : mGEClient.sGameData.mGameList) {
                if (game.getmCommonId().equals(Integer.toString(this.mGEClient.commonId))) {
                    if (game.getmTableId() != mGEClient.SFS_RoomID) {
                        mGEClient.joinAgain(mGEClient.mSFSClient.getRoomById(game.getmTableId()));
                        break;
                    } else
                    {
                        // Handler() binds to the calling thread's looper. A Runnable is posted for
                        // each matching entry that equals the current table.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                findNextTable(true);
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * Seat ids are compared as decimal strings, so a stored "01" would not match seat 1.
     */
    public boolean isAnyOneSeated(int seatNo) {
        boolean isInRoom = false;
        for (SeatedPlayers player : this.mGEClient.mSeatedPlayers) {
            if (player.getSeat_id().equals(Integer.toString(seatNo))) {
                return true;
            }
        }
        return isInRoom;
    }

    @UiThread
    public void resetPlayerWaiting(View player, int viewId) {
        // The player view is hidden only while its label still reads the take-seat text.
        if (((TextView) findViewById(viewId)).getText().toString().equalsIgnoreCase(getString(R.string.take_seat))) {
            player.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isPlayerWaiting() {
        for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
            if (Integer.parseInt(players.getPlayer_id()) == getPlayerId()) {
                Utils.log("Khel", " isPlayerWaiting: " + players.isWaiting());
                return players.isWaiting();
            }
        }
        return false;
    }

    /**
     * Side effects: a match sets isWatchMode to false and isJoinSeatConfirmed to true, and no
     * match sets isWatchMode to true. Player ids must be numeric strings or parseInt throws.
     */
    public boolean isPlayerSeated() {
        for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
            Utils.log("Khel", " isPlayerSeated: ,  " + (Integer.parseInt(players.getPlayer_id())) + ", " + getPlayerId());
            if (Integer.parseInt(players.getPlayer_id()) == getPlayerId()) {
                Utils.log("Khel", " isPlayerSeated: true");
                isWatchMode = false;
                isJoinSeatConfirmed = true;
                return true;
            }
        }
        Utils.log("Khel", " isPlayerSeated: false");
        isWatchMode = true;
        return false;
    }

    @UiThread
    public void setCenterCardsVisibility(int visibility) {
        openDeck.setVisibility(visibility);
        wildCardView.setVisibility(visibility);
        closeCardDeck.setVisibility(visibility);
    }


    private boolean hasPicked = false;
    private String turn_id = "-1";


    private void setTableSeats() {
        Utils.log("Khel", " set Tables Seates");
        resetAllChairs(true, false);
        dummyRoom = false;
        String maxPlayers = String.valueOf(mGEClient.roomUpdates.getVariable("maxPlayers").getIntValue());
        if (mGEClient.roomUpdates.getVariable("roomState").getStringValue().equals("JOIN")) {
            // In JOIN state the seat count is maxPlayers. Otherwise it is the number of occupied
            // seat ids, for example addSeats(4, 0, 6) with four of six seats taken.
            chairManager.addSeats(Integer.parseInt(maxPlayers), -1, Integer.parseInt(maxPlayers));
        } else {
            chairManager.addSeats(mGEClient.playerSeatsId.size(), 0, Integer.parseInt(maxPlayers));
        }
    }

    /**
     * When keepChairs is true the chairs are removed and the player slot is reset. A paused game
     * returns early, which keeps the bottom layout, the center cards, the DND box and the turn
     * state.
     */
    private void resetAllChairs(boolean keepChairs, boolean keepPaused) {
        Utils.log("Khel", " reset All Chairs" + keepPaused);

        if (keepChairs) {
            chairManager.removeAllChairs();
            player_1G.setTag("0");
            if (!dummyRoom)
                player_1G.setVisibility(View.INVISIBLE);
            resetPlayer();
            if (keepPaused || isPaused) return;
        }

        mBottomLayoutVisibility(View.INVISIBLE);
        mCardLayout.showReconnect(false);
        setCenterCardsVisibility(View.INVISIBLE);
        cb_dnd.setVisibility(View.INVISIBLE);

        // Reached only when not returning early, so turn tracking restarts from no pick and turn
        // "-1".
        hasPicked = false;
        turn_id = "-1";
    }
}
