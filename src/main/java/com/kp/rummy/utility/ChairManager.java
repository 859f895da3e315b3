/*
 * Places and updates the seat views (ChairLayout) around a card table, keyed by seat id in a
 * SparseArray. addSeats builds the chairs and registers one global layout listener. Once the first
 * chair has been measured, setXYForChairs computes an arc of screen positions. setChairs then
 * gives each chair a slot relative to the local player's seat and wires click-to-join listeners.
 * The onlay flag stops later layout passes from re-placing chairs until addSeats clears it, and
 * the remaining public methods update chair contents by seat id: seating, leaving, status icons,
 * avatars, toss cards, dealer mark and turn timers that reschedule themselves through the
 * activity's UI handler.
 */
package com.kp.rummy.utility;

import android.graphics.PorterDuff;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.R;
import com.kp.rummy.customView.ChairLayout;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.customView.MLRoundedImageView;
import com.kp.rummy.models.SeatedPlayers;

import java.util.ArrayList;
import java.util.HashMap;

public class ChairManager {

    /**
     * Chair views keyed by seat id; index-based iteration over a SparseArray follows ascending
     * key, not creation order. The field is public, so other code may read or change it directly.
     */
    public SparseArray<ChairLayout> chairs;
    KhelPlayActivity activity;
    /**
     * Number of layout slots passed to setXYForChairs; createChairs may store one less than the
     * value given to addSeats.
     */
    private int noOfPlayer;
    /**
     * Set true by setXYForChairs once chairs are placed, so later global layout passes return
     * early; addSeats resets it.
     */
    private boolean onlay = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Seat ids in the order createChairs built the chairs; setChairs walks this list by index and
     * expects one entry per chair.
     */
    private ArrayList<Integer> playerSeatsId;

    public ChairManager(KhelPlayActivity activity) {
        this.activity = activity;
        chairs = new SparseArray<>();
        playerSeatsId = new ArrayList<>();

    }

    /**
     * seatIndex goes to createChairs, where a positive value found in the client's seat list marks
     * a seat that gets no chair. The listener sits on the decor view and fires on every layout
     * pass, so real placement waits until the new chairs have a size.
     */
    public void addSeats(final int playersJoined, int seatIndex, final int noOfPlayer) {
        this.noOfPlayer = noOfPlayer;
        // A single listener is registered. It reads the onlay flag and the current
        // noOfPlayer.
        if (layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Skip placement while chairs are already placed or the activity's
                    // startNewGame flag is set.
                    if (onlay || activity.startNewGame)
                        return;
                    setXYForChairs(getNoOfPlayer());
                }
            };
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        createChairs(playersJoined, seatIndex, noOfPlayer);
        // Lets the layout listener position the new chairs
        onlay = false;
    }


    private int getNoOfPlayer() {
        return noOfPlayer;
    }

    private void setNoOfPlayer(int noOfPlayer) {
        this.noOfPlayer = noOfPlayer;
    }

    /**
     * Chairs start as wrap-content views with no placement rules; setXYForChairs later moves them
     * with setX and setY.
     */
    private ChairLayout getChairLayout() {
        ChairLayout chairLayout = new ChairLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        chairLayout.setLayoutParams(layoutParams);
        return chairLayout;
    }

    /**
     * c and r hold the x and y of slots 1..n, with slot 1 at index 0. Before the game starts the
     * reference seat is 0, so a chair's slot is noOfPlayer+1-seatId; e.g. with noOfPlayer 5, seat
     * 2 lands in slot 4 (index 3).
     */
    private void setChairs(int c[], int r[]) {
        int players = 0;
        boolean isGameStarted = activity.isGameStarted(activity.getPlayerId());
        if (isGameStarted) {
            // Once the local player is playing, slots are counted from their own seat id, so the
            // table turns around them.
            players = activity.getmGEClient().getSeatIdFromPlayerId(activity.getPlayerId());
        }
        int i = 0;
        while (i < chairs.size()) {
            int seatId = playerSeatsId.get(i);
            // Position relative to the own seat, wrapping around the table
            int pos;
            pos = players - seatId;
            // Example: own seat 3, noOfPlayer 5: seat 1 gives pos 2, seat 5 gives -2+6 = 4. Every
            // chair must resolve to a pos between 1 and the array length.
            if (pos <= 0)
                pos = pos + getNoOfPlayer() + 1;
            chairs.get(seatId).setX(c[pos - 1]);
            chairs.get(seatId).setY(r[pos - 1]);
            i++;
        }
        // Click listeners are reattached on each placement, replacing earlier ones.
        setChairClickListener();
        activity.setAvatar();
    }

    /**
     * Lays out the given number of slots in one row across the screen width, then lowers them
     * symmetrically so the outer slots sit lowest, forming an arc. The first chair's measured size
     * is used for every slot.
     */
    private void setXYForChairs(int players) {
        int[] userXs = new int[players];
        int[] userYs = new int[players];
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        int j = 0;
        // This local int shadows the field of the same name and holds the first chair's key, the
        // lowest seat id.
        int playerSeatsId = chairs.keyAt(j);
        if (chairs.get(playerSeatsId) == null) {
            return;
        }
        int avatarW = chairs.get(playerSeatsId).getWidth();
        int avatarH = chairs.get(playerSeatsId).getHeight();
        // Chairs not yet measured: return without setting onlay, so the next layout pass tries
        // again.
        if (avatarH == 0 && avatarW == 0) {
            return;
        }
        // Set before placing, so every later layout pass returns early until addSeats clears the
        // flag.
        onlay = true;
        int paddingY = 0;

        int dx = 0;
        int dy = 0;
        int m = 0;
        int n = 0;

        // Half the shorter screen side plus a dimension resource gives the row's base y.
        int tableHalf = w < h ? w / 2 : h / 2;

        tableHalf = tableHalf + activity.getResources().getDimensionPixelSize(R.dimen.pl4G_bottom_margin);

        paddingY = tableHalf;
        // Free space runs along the screen width (the longer side in landscape). With w=1920, avatarW=200 and 5 players,
        // 920 is left, giving dx = 920/6 = 153 as equal margins and gaps. A negative value turns
        // dx into an overlap shared over the players-1 gaps.
        int freeSpace = w - (avatarW * (players));
        if (freeSpace < 0) dx = freeSpace / (players - 1);
        else
            dx = (freeSpace / (players + 1));

        // The row's y sits above paddingY by the chair height divided by 1.8.
        dy = (int) (paddingY - (avatarH / 1.8f));

        // With overlap the first chair starts at the left edge.
        int pos1X = dx < 0 ? 0 : dx;
        userXs[m++] = pos1X;

        userYs[n++] = dy;


        for (int i = 1; i < players; m++, n++, i++) {
            // Each next x steps by one chair width plus dx, e.g. 153 + 200 + 153 = 506 for the
            // second chair in the example above.
            userXs[m] = userXs[m - 1] + chairs.get(playerSeatsId).getWidth() + dx;
            userYs[n] = dy;
        }

        // size counts the mirrored pairs, with an odd middle slot as a pair of its own (5 players
        // give 3).
        int size = (players % 2 == 0) ? (players / 2) : (players / 2) + 1;

        int extraSpaceAvailable = h - paddingY;

        // A quarter of the space below paddingY is shared out as arc depth; e.g. 480 px below
        // gives 120 and, with size 3, a depth of 40, so the y offsets for 5 slots are 80, 40, 0,
        // 40, 80.
        int extraSpace = (int) (0.25f * extraSpaceAvailable);

        int depth = extraSpace / size;

        // Lower the outer chairs more than the middle ones to form an arc
        int ci = 0;
        while (ci < size) {

            userYs[ci] = userYs[ci] + ((size - 1 - ci) * depth);

            int np = players - ci - 1;
            // np mirrors ci from the right end; for an odd count the middle slot is hit twice with
            // the same index, adding 0 both times.
            userYs[np] = userYs[np] + ((size - 1 - ci) * depth);

            if (dx < 0) {
                // Only the innermost pair is pushed apart, by half the overlap each; for an odd
                // count both shifts land on one slot and cancel out.
                if (size - ci == 1) {
                    userXs[ci] = userXs[ci] - (Math.abs(dx) / 2);
                    userXs[np] = userXs[np] + (Math.abs(dx) / 2);
                }
            }
            ci++;
        }
        setChairs(userXs, userYs);
    }

    /**
     * Builds chairs for seats counted backwards from a start position, wrapping at 0. If
     * AdditionalPlayer is positive and found in the client's seat list, its 1-based position is
     * the start, that seat gets no chair and noOfPlayer is lowered by one; otherwise all
     * playersJoined seats get chairs. playerSeatsId is cleared here but chairs is not, so a put on
     * an existing seat id replaces that entry.
     */
    private void createChairs(int playersJoined, int AdditionalPlayer, int noOfPlayer) {
        playerSeatsId.clear();
        int players = 0;
        // indexOf returns -1 for a missing seat, making players 0 and taking the branch that
        // builds every seat.
        if (AdditionalPlayer > 0) {
            players = activity.getmGEClient().playerSeatsId.indexOf(AdditionalPlayer) + 1;
        } else {
            players = AdditionalPlayer;
        }
        int chairCount;
        if (players > 0) {
            chairCount = playersJoined - 1;
            setNoOfPlayer(noOfPlayer - 1);
        } else {
            players = playersJoined + 1;
            setNoOfPlayer(noOfPlayer);
            chairCount = playersJoined;
        }

        // Walk the seats backwards, wrapping from the first to the last
        for (int i = 0; i < chairCount; i++) {
            // Example: playersJoined 4 and start position 2 give positions 1, 4, 3, so list
            // entries 0, 3 and 2; entry 1 is left out.
            players--;
            if (players == 0) {
                players = playersJoined;
            }

            // With AdditionalPlayer of 0 or more the key is the client's seat id at that position;
            // with a negative value the position itself is the key.
            chairs.put((AdditionalPlayer > -1) ? activity.getmGEClient().playerSeatsId.get(players - 1) : players, getChairLayout());
            ((ViewGroup) activity.findViewById(R.id.chairs_lay)).addView(chairs.get((AdditionalPlayer > -1) ? activity.getmGEClient().playerSeatsId.get(players - 1) : players));
            playerSeatsId.add((AdditionalPlayer > -1) ? activity.getmGEClient().playerSeatsId.get(players - 1) : players);
        }

    }

    /**
     * Turns a chair back into an empty seat with the default icon and take-seat text, keeping its
     * view and its slot.
     */
    private void resetChair(int pos) {
        ChairLayout chairLayout = chairs.get(pos);
        chairLayout.setProfileImage(R.drawable.game_user_icon);
        chairLayout.setUsernameVisibility(View.INVISIBLE);
        chairLayout.setTakeSeatText();
        chairLayout.setTakeSeatVisibility(View.VISIBLE);
        chairLayout.setPointVisibility(View.INVISIBLE);
        chairLayout.setAutoPlayVisibility(View.INVISIBLE);
    }

    /**
     * i never changes, so each pass removes the entry at index 0 until the array is empty.
     * playerSeatsId is left as it is.
     */
    public void removeAllChairs() {
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.chairs_lay);
        int i = 0;
        while (chairs.size() != 0) {
            int pos = chairs.keyAt(i);
            viewGroup.removeView(chairs.get(pos));
            chairs.remove(pos);
        }
    }

    /**
     * After the cut-the-deck phase the chair is removed outright; before it, the seat stays as an
     * empty take-seat chair.
     */
    private void removeChair(int pos) {
        if (activity.isCutTheDeckOver()) {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.chairs_lay);
            viewGroup.removeView(chairs.get(pos));

            // Boxing to Integer makes both List.remove calls drop the seat id value rather than
            // the element at that index.
            Integer seatTaken = pos;
            playerSeatsId.remove(seatTaken);
            activity.getmGEClient().playerSeatsId.remove(seatTaken);
            chairs.remove(pos);
        } else {
            resetChair(pos);
        }
    }

    /**
     * Does nothing when no chair exists for pos. mSeatedPlayers is read only by events 111 and
     * 113; groupType is read only by 111 and must be non-null there.
     */
    public void updateChair(int event, int pos, String groupType, SeatedPlayers mSeatedPlayers) {
        ChairLayout chairLayout = chairs.get(pos);
        if (chairLayout != null) {
            switch (event) {
                // Seat taken by a player
                case 111:
                    chairLayout.setTakeSeatVisibility(View.INVISIBLE);
                    chairLayout.setUsername(mSeatedPlayers.getPlayer_name());
                    chairLayout.setUsernameVisibility(View.VISIBLE);
                    int id = 1;
                    chairLayout.setPointTxtType(id);
                    float pointsF = 0;
                    String pointsF1 = "";
                    // The text before the first '-' of groupType picks the score format.
                    String[] gType = groupType.split("-");
                    if (gType[0].equalsIgnoreCase("pool")) {
                        // Pool scores are parsed as float and truncated, e.g. 12.7 shows as 12.
                        pointsF = Float.valueOf(mSeatedPlayers.getPlayer_score());
                        pointsF1 = "" + (int) pointsF;
                    } else {
                        try {
                            // Whole-number scores are shown as they are
                            Integer.valueOf(mSeatedPlayers.getPlayer_score());
                            pointsF1 = "" + mSeatedPlayers.getPlayer_score();
                        } catch (NumberFormatException e) {
                            // Fractional scores are formatted through Utils.getKhelDoubleValue.
                            double v = Double.valueOf(mSeatedPlayers.getPlayer_score());
                            pointsF1 = Utils.getKhelDoubleValue(v);
                        }
                    }
                    // In time tournaments the rank joins the name, and the points update only when
                    // a rank other than none is given.
                    if (activity.getmGEClient().roomUpdates != null && activity.getmGEClient().roomUpdates.getGroupId() != null && activity.getmGEClient().roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom") && activity.getTournamentGroupType().equalsIgnoreCase("Time")) {
                        if (!mSeatedPlayers.getRankOfPlayer().equalsIgnoreCase("none")) {
                            String txt = mSeatedPlayers.getPlayer_name() + "<b><font color=#ffc14d24> (" + mSeatedPlayers.getRankOfPlayer() + ")</font></b>";
                            Spanned input = Html.fromHtml(txt);
                            // toString keeps only the characters of the parsed HTML, so the name
                            // shows as name followed by the rank in parentheses, without styling.
                            txt = input.toString();
                            chairLayout.setUsername(txt);
                            chairLayout.setPoint(pointsF1);
                            chairLayout.setPointVisibility(View.VISIBLE);
                            if (Integer.parseInt(mSeatedPlayers.getPlayer_id()) == activity.getPlayerId()) {
                                // The local player's own score is also handed to the activity.
                                activity.setPointsTime(pointsF1);
                            }
                        }
                    } else {
                        chairLayout.setPoint(pointsF1);
                        chairLayout.setPointVisibility(View.VISIBLE);
                    }

                    // The avatar is set only when the client already holds one for this player id;
                    // updatePlayerAvatar sets it by player id at another time.
                    if (activity.getmGEClient().mSeatedPlayersAvatar.containsKey(mSeatedPlayers.getPlayer_id())) {
                        chairLayout.setProfileBitmap(activity, activity.getmGEClient().mSeatedPlayersAvatar.get(mSeatedPlayers.getPlayer_id()), activity.isPlayerFound(mSeatedPlayers.getPlayer_id()));
                    }

                    setPlayerStatus(pos, mSeatedPlayers);
                    break;
                // Seat freed
                case 112:
                    // Point rooms keep the empty seat available; other rooms remove the chair only
                    // while players remain seated.
                    if (activity.getmGEClient().isPointGameRoom()) {
                        resetChair(pos);
                    } else {

                        if (activity.getmGEClient().mSeatedPlayers.size() > 0) {
                            removeChair(pos);

                        }
                    }
                    // Checked after the removal, so an empty table hides the wait message.
                    if (activity.getmGEClient().mSeatedPlayers.size() == 0) {
                        activity.setWaitMsgTxtVisibility(View.INVISIBLE);
                    }
                    break;
                // Player status changed
                case 113:
                    setPlayerStatus(pos, mSeatedPlayers);
                    break;
            }
        }
    }

    /**
     * Shows one status icon in a fixed priority: disconnected, autoplay, wrong show, dropped,
     * waiting; the first flag that holds wins, and with none the icon is hidden. For the local
     * player the status also updates activity buttons or the wait message.
     */
    private void setPlayerStatus(int pos, SeatedPlayers mSeatedPlayers) {
        ChairLayout chairLayout = chairs.get(pos);
        if (mSeatedPlayers.isDisconnected()) {
            chairLayout.setAutoPlayImg(R.drawable.game_disconnect_icon);
            chairLayout.setAutoPlayVisibility(View.VISIBLE);
        } else if (mSeatedPlayers.isAutoplay()) {
            chairLayout.setAutoPlayImg(R.drawable.game_autoplay_icon);
            chairLayout.setAutoPlayVisibility(View.VISIBLE);
            // Autoplay controls are applied for the local player only when the card layout is not
            // showing reconnect.
            if (Integer.parseInt(mSeatedPlayers.getPlayer_id()) == activity.getPlayerId() && !activity.mCardLayout.isShowReconnect()) {
                activity.setButtonsForAutoPlay();
                activity.removeAlertDialogs();
            }
        } else if (mSeatedPlayers.isWrongShow()) {
            chairLayout.setAutoPlayImg(R.drawable.game_wrongshow_icon);
            chairLayout.setAutoPlayVisibility(View.VISIBLE);
            if (Integer.parseInt(mSeatedPlayers.getPlayer_id()) == activity.getPlayerId()) {
                activity.setWaitMsgTxt("user_placed_wrongshow", "");
            }
        } else if (mSeatedPlayers.isDropped()) {
            chairLayout.setAutoPlayImg(R.drawable.game_dropped_icon);
            chairLayout.setAutoPlayVisibility(View.VISIBLE);
            if (Integer.parseInt(mSeatedPlayers.getPlayer_id()) == activity.getPlayerId()) {
                activity.setWaitMsgTxt("", "");

            }
        } else if (mSeatedPlayers.isWaiting()) {
            chairLayout.setAutoPlayImg(R.drawable.game_wait_icon);
            chairLayout.setAutoPlayVisibility(View.VISIBLE);
            if (Integer.parseInt(mSeatedPlayers.getPlayer_id()) == activity.getPlayerId()) {
                activity.setWaitMsgTxt("wait_mode_msg", "");

            }
        } else {
            chairLayout.setAutoPlayVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides every chair whose seat is not taken, leaving occupied seats visible.
     */
    public void resetPlayerWaiting() {
        for (int i = 0; i < chairs.size(); i++) {
            int pos = chairs.keyAt(i);
            if (!chairs.get(pos).isSeatTaken()) {
                chairs.get(pos).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Uses GONE for the status icon; seat ids without a chair are ignored.
     */
    public void playerChairActive(int index) {
        if (chairs.get(index) != null) {
            chairs.get(index).setAutoPlayVisibility(View.GONE);
        }
    }

    /**
     * Seat ids arrive as strings on the seated player and are parsed to the int keys of chairs; a
     * player with no chair is skipped.
     */
    public void updatePlayerAvatar(String playerUid, String url, boolean isDownloaded) {
        for (SeatedPlayers seatedPlayer : activity.getmGEClient().mSeatedPlayers) {
            if (seatedPlayer.getPlayer_id().equals(playerUid)) {
                if (chairs.get(Integer.parseInt(seatedPlayer.getSeat_id())) != null)
                    chairs.get(Integer.parseInt(seatedPlayer.getSeat_id())).setProfileBitmap(activity, url, isDownloaded);
            }
        }
    }

    /**
     * A player missing from tossCard passes a null card to prepareTossCard.
     */
    public void showTossCard(HashMap<String, String> tossCard) {
        for (SeatedPlayers seatedPlayer : activity.getmGEClient().mSeatedPlayers) {
            String card = tossCard.get(seatedPlayer.getPlayer_id());
            if (chairs.get(Integer.parseInt(seatedPlayer.getSeat_id())) != null) {
                chairs.get(Integer.parseInt(seatedPlayer.getSeat_id())).prepareTossCard(card);
            }
        }
    }

    public void resetTossCard() {
        for (int pos = 0; pos < chairs.size(); pos++) {
            int seatId = chairs.keyAt(pos);
            chairs.get(seatId).setTossCardVisibility(View.GONE);
        }
    }

    public void resetProfileImgRing() {
        for (int pos = 0; pos < chairs.size(); pos++) {
            int seatId = chairs.keyAt(pos);
            chairs.get(seatId).setProfileBackgroundResource(R.drawable.game_white_ring);
        }
    }

    /**
     * Hides both the turn timer and the extra timer on every chair.
     */
    public void resetTimers() {
        for (int pos = 0; pos < chairs.size(); pos++) {
            int seatId = chairs.keyAt(pos);
            ChairLayout chairLayout = chairs.get(seatId);
            chairLayout.setTimerLayVisibility(View.INVISIBLE);
            chairLayout.setExtraTimerVisibility(View.INVISIBLE);
        }
    }

    /**
     * This and the following seat accessors expect a chair for the seat id; chairs.get returns
     * null for an unknown one.
     */
    public int getSmileyId(int forSeatId) {
        return chairs.get(forSeatId).getSmileyImgId();
    }

    public int getChairX(int forSeatId) {
        return (int) chairs.get(forSeatId).getX();
    }

    public int getChairY(int forSeatId) {
        return (int) chairs.get(forSeatId).getY();
    }

    public View getChairFor(int forSeatId) {
        return chairs.get(forSeatId);
    }

    public void setExtraTimerVisibility(int forSeatId, int visibility) {
        chairs.get(forSeatId).setExtraTimerVisibility(visibility);
    }

    /**
     * Starts a turn display: shows the timer views and sets the profile ring and the max time that
     * setProgressBar compares against.
     */
    public void setTurnUidView(int forSeatId, int resId, int time) {
        ChairLayout chairLayout = chairs.get(forSeatId);
        chairLayout.setTimerLayVisibility(View.VISIBLE);
        chairLayout.setProfileBackgroundResource(resId);
        chairLayout.setMaxTime(time);
        chairLayout.setTimerSeekVisibility(View.VISIBLE);
        chairLayout.setTimerVisibility(View.VISIBLE);
    }

    /**
     * key is copied into a final local so each listener joins its own seat.
     */
    private void setChairClickListener() {
        for (int i = 0; i < chairs.size(); i++) {
            final int key = chairs.keyAt(i);
            chairs.get(key).getProfileLay().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.joinSeat(Integer.toString(key));
                }
            });
        }
    }

    /**
     * A self-rescheduling loop: while time stays within the chair's max it tints and sets the
     * progress, then posts message 104 with time+1 after 500 ms, and the first call past the max
     * hides the bar. Example: max 30 starting at 0 gives 31 ticks before the bar hides.
     */
    public void setProgressBar(int forSeatId, int time) {
        ChairLayout chairLayout = chairs.get(forSeatId);
        int maxTimeLay = chairLayout.getMaxTime();
        if (time <= maxTimeLay) {

            int checkProgBarColor = activity.getProgBarColor(maxTimeLay, time);
            // Without a progress drawable the colour and progress are skipped, but the next tick
            // is still posted.
            if (chairLayout.getTimeProgressDrawable() != null) {
                chairLayout.getTimeProgressDrawable().setColorFilter(checkProgBarColor, PorterDuff.Mode.SRC_IN);
                chairLayout.setTimeProgress(time);
            }
            // Schedule the next progress step
            activity.getUIHandler().sendMessageDelayed(Message.obtain(activity.getUIHandler(), 104, ++time, forSeatId), 500);
        } else {
            chairLayout.setTimerSeekVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the remaining time with an s suffix and posts msgCode with the decremented value after
     * 1000 ms, so each call schedules the next second.
     */
    public void setTurnTimer(int forSeatId, int time, int msgCode) {
        chairs.get(forSeatId).setTimer(time + "s");
        activity.getUIHandler().sendMessageDelayed(Message.obtain(activity.getUIHandler(), msgCode, --time, forSeatId), 1000);
        // time is already decremented here, so the group cards are sent while 4s and 2s are shown.
        if (time == 3 || time == 1) {
            activity.getmGEClient().updateGroupCards(activity.getmCardLayout().getGroupCards());
        }
        if ((activity.getTurn_id()).equals(Integer.toString(activity.getPlayerId())) && time <= 2) {
            for (SeatedPlayers seatedPlayer : activity.getmGEClient().mSeatedPlayers) {
                if ((activity.getTurn_id()).equals(seatedPlayer.getPlayer_id())) {
                    seatedPlayer.getPlayer_extraTime();
                }
            }
        }
    }

    /**
     * Only the chair for forSeatId shows the dealer mark; if no chair has that id, every chair
     * hides it.
     */
    public void setDealer(int forSeatId) {
        for (int pos = 0; pos < chairs.size(); pos++) {
            int seatId = chairs.keyAt(pos);
            if (seatId == forSeatId) {
                chairs.get(seatId).setDealerVisibility(View.VISIBLE);
            } else {
                chairs.get(seatId).setDealerVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns null when no seated player has that id or their seat has no chair.
     */
    public KhelTextView getCashDropMsgView(String playerUid) {
        for (SeatedPlayers seatedPlayer : activity.getmGEClient().mSeatedPlayers) {
            if (seatedPlayer.getPlayer_id().equals(playerUid)) {
                if (chairs.get(Integer.parseInt(seatedPlayer.getSeat_id())) != null)
                    return chairs.get(Integer.parseInt(seatedPlayer.getSeat_id())).getCDMsgTv();
            }
        }
        return null;
    }

    /**
     * Same lookup as getCashDropMsgView, returning the chair's profile image view or null.
     */
    public MLRoundedImageView getProfileImgView(String playerUid) {
        for (SeatedPlayers seatedPlayer : activity.getmGEClient().mSeatedPlayers) {
            if (seatedPlayer.getPlayer_id().equals(playerUid)) {
                if (chairs.get(Integer.parseInt(seatedPlayer.getSeat_id())) != null)
                    return chairs.get(Integer.parseInt(seatedPlayer.getSeat_id())).getProfileImg();
            }
        }
        return null;
    }
}
