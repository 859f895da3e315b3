/*
 * Creates and manages the chair views around a twenty-one card table. addSeats or addSeatsTablet
 * first builds one ChairLayoutTwenty per seat in `chairs`, keyed by seat id, and adds it to
 * chairs_lay. It then registers a global layout listener that places the chairs along an arc once
 * they have been measured. After that, server messages (111 seated, 112 left, 113 status), turn
 * timers, toss cards and the dealer marker update single chairs by seat id. `chairs`,
 * `playerSeatsId`, `noOfPlayer` and `onlay` are shared state, so the add methods must run before
 * anything that looks up a chair.
 */
package com.kp.rummy.utility;

import android.graphics.PorterDuff;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard;
import com.kp.rummy.customView.ChairLayoutTwenty;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.customView.MLRoundedImageView;
import com.kp.rummy.models.SeatedPlayers;

import java.util.ArrayList;
import java.util.HashMap;

public class ChairManagerTwenty extends ChairManager {

	/**
	 * Chair views keyed by seat id; every lookup by seat id in this class goes through this map.
	 */
	public SparseArray<ChairLayoutTwenty> chairs = new SparseArray<ChairLayoutTwenty>();

	TwentyOneCard activity;
 
	/**
	 * Seat ids in the order createChairs made them; setChairs pairs its i-th entry with the i-th
	 * chair when placing them.
	 */
	private ArrayList<Integer> playerSeatsId = new ArrayList<Integer>();

	/**
	 * Number of chairs to place; createChairs lowers it by one when the local player's own seat is
	 * skipped.
	 */
	private int noOfPlayer;
	
	/**
	 * Set once a layout pass has positioned the chairs, so later layout passes don't move them
	 * again; the add methods reset it to allow a fresh placement.
	 */
	private boolean onlay;

	/**
	 * The layout listener currently registered for positioning the chairs, if any.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	public ChairManagerTwenty(TwentyOneCard activity) {
		super(activity);
		this.activity = activity;
	}

	public void addSeats(int maxSeats, int seatId, int noOfPlayer) {
		
		this.noOfPlayer = noOfPlayer;
		
		// The listener retries on every layout pass until setXYForChairs finds the chairs
		// measured; it also waits while the activity is starting a new game.
		replaceLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (!onlay && !activity.startNewGame) {
							setXYForChairs(getNoOfPlayer());
						}
					}
				});

		// Runs after the listener is registered, and may change noOfPlayer before the first layout
		// pass reads it through getNoOfPlayer.
		createChairs(maxSeats, seatId, noOfPlayer);
		onlay=false;
	}
	
	public void addSeatsTablet(int maxSeats, int seatId, int noOfPlayer) {
		
		this.noOfPlayer = noOfPlayer;
		
		// Same as addSeats but uses the tablet geometry, and does not wait on startNewGame.
		replaceLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (!onlay) {
							setXYForChairsTablet(getNoOfPlayer());
						}
					}
				});

		createChairs(maxSeats, seatId, noOfPlayer);
		onlay=false;
	}

	private int getNoOfPlayer() {
		return noOfPlayer;
	}

	/**
	 * Removes the previous listener before adding the new one, so repeated seat setups don't stack
	 * listeners that each reposition the chairs.
	 */
	private void replaceLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
		ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
		if (layoutListener != null) {
			observer.removeGlobalOnLayoutListener(layoutListener);
		}
		layoutListener = listener;
		observer.addOnGlobalLayoutListener(listener);
	}
	
	private void setNoOfPlayer(int noOfPlayer) {
		this.noOfPlayer=noOfPlayer;
	}

	private ChairLayoutTwenty getChairLayout(){
		
		ChairLayoutTwenty chairLayout = new ChairLayoutTwenty(activity);
		chairLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		return chairLayout;
	}
	
	/**
	 * For each chair, works out its slot relative to the local player's seat (0 when not playing)
	 * and places it. For example, with seat 4, key 2 and 5 players: 4-2=2 gives slot index 1. With
	 * seat 0 and key 3: 0-3=-3, then -3+6=3 gives index 2. The slot must land in 1..noOfPlayer,
	 * and playerSeatsId must be in step with chairs.
	 */
	private void setChairs(int[] xs, int[] ys) {
		
		int myPlayerSeatNumber = 0;
		
		if (activity.isGameStarted(activity.getPlayerId())) {
			
			myPlayerSeatNumber = activity.getmGEClient().getSeatIdFromPlayerId(activity.getPlayerId());
			
		}
		
		for (int i = 0; i < chairs.size(); i++) {

			int key = playerSeatsId.get(i);
			
			int myPlayerNo = myPlayerSeatNumber - key;

			if (myPlayerNo <= 0) {

				myPlayerNo = myPlayerNo + getNoOfPlayer() + 1;
			}

			chairs.get(key).setX(xs[myPlayerNo - 1]);
			chairs.get(key).setY(ys[myPlayerNo - 1]);
			
		}
		
		// Listeners and avatars are set only after positioning, because this runs once per
		// placement.
		setChairClickListener();
		
		activity.setAvatar();

	}

	/**
	 * Computes phone chair positions from the screen metrics and the size of the first chair. It
	 * returns early, leaving onlay false, while the chairs are still unmeasured, so a later layout
	 * pass can retry.
	 */
	private void setXYForChairs(int noOfPlayer) {
		int[] xs = new int[noOfPlayer];
		int[] ys = new int[noOfPlayer];
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;

		int firstKey = chairs.keyAt(0);
		

		if (chairs.get(firstKey) == null) {
			return;
		}

		int chairWidth = chairs.get(firstKey).getWidth();
		int chairHeight = chairs.get(firstKey).getHeight();
		if (chairHeight == 0 && chairWidth == 0) {
			return;
		}

		onlay=true;
		
		// a quarter of the shorter screen side
		int visibleHeightArea;

		if (h < w) {
			visibleHeightArea = h / 4;

		} else {
			visibleHeightArea = w / 4;
		}
		
		// chairs are laid out along the screen width (the longer side in landscape)
		int layoutWidth = w;

		// Free width left after placing all chairs edge to edge. For example, w=1280,
		// chairWidth=200 and 5 players give 280, so diff=280/6=46 and the x values are 46, 292,
		// 538, 784, 1030.
		int distance = layoutWidth - chairWidth * noOfPlayer;
		int diff;

		if (distance < 0) {
			// chairs overlap when they don't fit
			diff = distance / (noOfPlayer - 1);
		} else {
			diff = distance / (noOfPlayer + 1);
		}

		// Base y raises each chair by about 55% of its height above the quarter line. For example,
		// h=720 and chairHeight=180 give 180-100=80.
		int y = (int) (visibleHeightArea - chairHeight / (float) 1.8);// UI shifts upwards

		xs[0] = diff < 0 ? 0 : diff;
		ys[0] = y;

		for (int i = 1; i < noOfPlayer; i++) {
			xs[i] = xs[i - 1] + chairs.get(firstKey).getWidth() + diff;
			ys[i] = y;
		}
		
		int half ;
		
		// half is the number of chairs on one side including the middle one, i.e. ceil(n/2).
		if(noOfPlayer % 2 == 0 ) {
			
			half = noOfPlayer / 2 ;
		} else {
			
			half = noOfPlayer / 2+1 ;
		}
		
		//where 0.15 is 15% of layout height
		
		int shiftUpTreshold = (int)((h - visibleHeightArea ) * (float)0.15);
		
		// Per-step drop. For example, h=720 with visible area 180 gives 540*0.15=81, and with
		// half=3 the step is 27.
		shiftUpTreshold /= half;
		
		// Lowers mirrored pairs by step*(half-1-i), so the outer chairs sit lowest and the middle
		// ones not at all, which forms an arc. With step 27 and 5 chairs the offsets are 54, 27,
		// 0, 27, 54. For odd n the middle index is hit twice, but with an offset of 0.
		for (int i = 0; i < half; i++) {

        	ys[i] += shiftUpTreshold * (half - 1 - i );
			
			ys[ noOfPlayer - i - 1] += shiftUpTreshold * (half - 1 - i );

			// When the chairs overlap, the innermost pair is pushed apart by |diff|/2 each. For
			// odd n both indexes are the same middle chair, so the shifts cancel out.
			if (diff < 0 && half - i == 1) {
				xs[i] -= Math.abs(diff) / 2;
				xs[noOfPlayer - i - 1] += Math.abs(diff) / 2;
			}
		}

		setChairs(xs, ys);

	}
	
	/**
	 * Tablet variant of setXYForChairs: identical steps, except the base line uses a third of the
	 * shorter screen side instead of a quarter.
	 */
	private void setXYForChairsTablet(int noOfPlayer) {
		int[] xs = new int[noOfPlayer];
		int[] ys = new int[noOfPlayer];
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;

		int firstKey = chairs.keyAt(0);
		

		if (chairs.get(firstKey) == null) {
			return;
		}

		int chairWidth = chairs.get(firstKey).getWidth();
		int chairHeight = chairs.get(firstKey).getHeight();
		if (chairHeight == 0 && chairWidth == 0) {
			return;
		}

		onlay=true;
		
		// a third of the shorter screen side
		int visibleHeightArea;

		if (h < w) {
			visibleHeightArea = h / 3;

		} else {
			visibleHeightArea = w / 3;
		}
		
		// chairs are laid out along the screen width (the longer side in landscape)
		int layoutWidth = w;

		int distance = layoutWidth - chairWidth * noOfPlayer;
		int diff;

		if (distance < 0) {
			// chairs overlap when they don't fit
			diff = distance / (noOfPlayer - 1);
		} else {
			diff = distance / (noOfPlayer + 1);
		}

		int y = (int) (visibleHeightArea - chairHeight / (float) 1.8);// UI shifts upwards

		xs[0] = diff < 0 ? 0 : diff;
		ys[0] = y;

		for (int i = 1; i < noOfPlayer; i++) {
			xs[i] = xs[i - 1] + chairs.get(firstKey).getWidth() + diff;
			ys[i] = y;
		}
		
		int half ;
		
		if(noOfPlayer % 2 == 0 ) {
			
			half = noOfPlayer / 2 ;
		} else {
			
			half = noOfPlayer / 2+1 ;
		}
		
		//where 0.15 is 15% of layout height
		
		int shiftUpTreshold = (int)((h - visibleHeightArea ) * (float)0.15);
		
		shiftUpTreshold /= half;
		
		for (int i = 0; i < half; i++) {

        	ys[i] += shiftUpTreshold * (half - 1 - i );
			
			ys[ noOfPlayer - i - 1] += shiftUpTreshold * (half - 1 - i );

			if (diff < 0 && half - i == 1) {
				xs[i] -= Math.abs(diff) / 2;
				xs[noOfPlayer - i - 1] += Math.abs(diff) / 2;
			}
		}

		setChairs(xs, ys);

	}
	
	/**
	 * Builds the chairs by walking seats backwards from just before the local player's seat,
	 * wrapping from 1 to maxSeats. For example, with maxSeats=6, the client list [11..16] and
	 * seatId=13, the 1-based position is 3 and five chairs are keyed 12, 11, 16, 15, 14, so the
	 * local seat gets no chair. When the seat is not found, every seat gets a chair.
	 */
	private void createChairs(int maxSeats, int seatId, int noOfPlayer) {

		playerSeatsId.clear();

		int myPlayerSeatNumberIS = 0;

		if (seatId > 0) {

			// 1-based position of the player's seat, 0 if not found
			myPlayerSeatNumberIS = activity.getmGEClient().playerSeatsId.indexOf(seatId);
			myPlayerSeatNumberIS++;

		}
		
		int loopLimit;
		
		if(myPlayerSeatNumberIS > 0){
		
			loopLimit = maxSeats - 1;
			setNoOfPlayer(noOfPlayer - 1 );		
			
		} else if(myPlayerSeatNumberIS == 0){
			
			// Starting one past the last seat makes the first decrement land on maxSeats.
			myPlayerSeatNumberIS = maxSeats + 1;
			loopLimit = maxSeats;
			setNoOfPlayer(noOfPlayer);
		
		} else {
			
			myPlayerSeatNumberIS = maxSeats + 1;
			loopLimit = maxSeats;
			setNoOfPlayer(noOfPlayer);
		}
		

		for (int i = 0; i < loopLimit; i++) {

			myPlayerSeatNumberIS--;

			if (myPlayerSeatNumberIS == 0 ) {

				myPlayerSeatNumberIS = maxSeats;

			}
			
			// For seatId of 0 or more the key is the server seat id at that position; for negative
			// seatId the position itself is the key.
			chairs.put(seatId > -1 ? activity.getmGEClient().playerSeatsId.get(myPlayerSeatNumberIS -1) : myPlayerSeatNumberIS,
					getChairLayout());
			
			((ViewGroup) activity.findViewById(R.id.chairs_lay)).addView(chairs
					.get(seatId > -1 ? activity.getmGEClient().playerSeatsId.get(myPlayerSeatNumberIS -1) : myPlayerSeatNumberIS));
			
			playerSeatsId.add(seatId > -1 ? activity.getmGEClient().playerSeatsId.get(myPlayerSeatNumberIS -1) : myPlayerSeatNumberIS);
		}

	}

	/**
	 * Returns a chair to its empty take-seat look without removing its view.
	 */
	private void resetChair(int key) {
		
		ChairLayoutTwenty v = chairs.get(key);
		
		v.setProfileImage(R.drawable.game_user_icon);
		v.setUsernameVisibility(View.INVISIBLE);
		v.setTakeSeatText();
		v.setTakeSeatVisibility(View.VISIBLE);
		v.setPointVisibility(View.INVISIBLE);
		v.setAutoPlayVisibility(View.INVISIBLE);
	}

	public void removeAllChairs() {
		ViewGroup view = (ViewGroup) activity.findViewById(R.id.chairs_lay);
		// Always removes at index 0, because removing while walking the indexes would shift the
		// keys that are still left; playerSeatsId is left to createChairs to clear.
		while (chairs.size() != 0) {
			int key = chairs.keyAt(0);
			view.removeView(chairs.get(key));
			chairs.remove(key);
		}

	}

	private void removeChair(int key) {

		// After cut the deck, the seat is removed outright from the view, the local list and the
		// client's list. Before that, it is only reset, so the table layout stays fixed.
		if (activity.isCutTheDeckOver()) {

			ViewGroup view = (ViewGroup) activity.findViewById(R.id.chairs_lay);
			view.removeView(chairs.get(key));
			// The Integer cast selects remove(Object), so the seat id is matched by value instead
			// of being used as a list index.
			playerSeatsId.remove((Integer)key);
			activity.getmGEClient().playerSeatsId.remove((Integer)key);
			chairs.remove(key);
		} else {
			resetChair(key);
		}

	}

	public void updateChair(int messageType, int seat_id, String gameType,
			SeatedPlayers seatedplayer) {

		ChairLayoutTwenty view = null;
		// Messages for seats without a chair are ignored.
		if ((view = chairs.get(seat_id)) == null) {
			return;
		}

		switch (messageType) {
		// Seat taken: hides take-seat, shows the name and a formatted score, then the avatar and
		// the status icon.
		case 111:
			view.setTakeSeatVisibility(View.INVISIBLE);
			view.setUsername(seatedplayer.getPlayer_name());
			view.setUsernameVisibility(View.VISIBLE);

			view.setPointTxtType(1);

			String s = "";

			// In pool games the score is truncated through float, e.g. "120.0" becomes "120".
			// Otherwise an integer string is kept as is, and anything else is parsed as a double
			// and formatted by Utils.getKhelDoubleValue.
			if (gameType.split("-")[0].equalsIgnoreCase("pool")) {
				s = String.valueOf(Float.valueOf(seatedplayer
						.getPlayer_score()).intValue());
			} else {
				try {
					Integer.valueOf(seatedplayer.getPlayer_score());
					s = seatedplayer.getPlayer_score();
				} catch (NumberFormatException e) {
					double dot = Double.valueOf(seatedplayer.getPlayer_score());
					s = Utils.getKhelDoubleValue(dot);
				}
			}

			// In time tournaments, points are shown only once a rank exists, and the local
			// player's points are also passed to the activity.
			if (activity.getmGEClient().roomUpdates!=null && activity.getmGEClient().roomUpdates.getGroupId() != null && activity.getmGEClient().roomUpdates.getGroupId()
					.equalsIgnoreCase("tournamentGameRoom") && activity.getTournamentGroupType().equalsIgnoreCase("Time") ) {

				if (!seatedplayer.getRankOfPlayer().equalsIgnoreCase("none")) {

					// toString on the parsed HTML yields plain text, so the chair name becomes
					// "name (rank)".
					view.setUsername(Html.fromHtml(
							seatedplayer.getPlayer_name()
									+ "<b><font color=#ffc14d24> ("
									+ seatedplayer.getRankOfPlayer() + ")</font></b>")
							.toString());

					view.setPoint(s);
					view.setPointVisibility(View.VISIBLE);

					if(Integer.parseInt(seatedplayer.getPlayer_id()) == activity.getPlayerId())
					{
						activity.setPointsTime(s);
					}
				}

			} else {

				view.setPoint(s);
				view.setPointVisibility(View.VISIBLE);
			}

			if (activity.getmGEClient().mSeatedPlayersAvatar
					.containsKey(seatedplayer.getPlayer_id())) {
				view.setProfileBitmap(activity,activity.getmGEClient().mSeatedPlayersAvatar.get(seatedplayer
						.getPlayer_id()), activity.isPlayerFound(seatedplayer.getPlayer_id()));
			}

			setPlayerStatus(seat_id, seatedplayer);

			break;

		// Seat left: point rooms keep the chair and reset it; other rooms remove it only while any
		// seated players remain.
		case 112:
			if (activity.getmGEClient().isPointGameRoom()) {
				resetChair(seat_id);
			} else
			{
				if (activity.getmGEClient().mSeatedPlayers.size() > 0) {
					removeChair(seat_id);
				}
			}

			if (activity.getmGEClient().mSeatedPlayers.size()==0) {
				activity.setWaitMsgTxtVisibility(View.INVISIBLE);
			}

			break;
			
		case 113:

			setPlayerStatus(seat_id, seatedplayer);

			break;

		default:

			break;
		}
	}

	/**
	 * Shows one status icon by priority: disconnected, autoplay, wrong show, dropped, waiting.
	 * Otherwise it hides the icon. Only the local player's status also changes the activity's
	 * buttons or wait message.
	 */
	private void setPlayerStatus(int seat_id, SeatedPlayers seatedplayer) {
		ChairLayoutTwenty view;
		view = chairs.get(seat_id);

		if (seatedplayer.isDisconnected()) {

			view.setAutoPlayImg(R.drawable.game_disconnect_icon);
			view.setAutoPlayVisibility(View.VISIBLE);

		} else if (seatedplayer.isAutoplay()) {
			
			view.setAutoPlayImg(R.drawable.game_autoplay_icon);
			view.setAutoPlayVisibility(View.VISIBLE);
			
			 // Switching to autoplay controls and closing dialogs is skipped while the reconnect
			 // view is shown.
			 if(Integer.parseInt(seatedplayer.getPlayer_id()) == activity.getPlayerId() && !activity.mCardLayout.isShowReconnect()){
				 
				 activity.setButtonsForAutoPlay();
				 activity.removeAlertDialogs();
			 }

		}  else if (seatedplayer.isWrongShow()) { 
			
			view.setAutoPlayImg(R.drawable.game_wrongshow_icon);
			view.setAutoPlayVisibility(View.VISIBLE);
			
			if(Integer.parseInt(seatedplayer.getPlayer_id()) == activity.getPlayerId()){
				activity.setWaitMsgTxt("user_placed_wrongshow", "");
			}
			
		} else if(seatedplayer.isDropped()){
			
			view.setAutoPlayImg(R.drawable.game_dropped_icon);
			view.setAutoPlayVisibility(View.VISIBLE);
			
			if(Integer.parseInt(seatedplayer.getPlayer_id()) == activity.getPlayerId()){
				activity.setWaitMsgTxt("", "");
			}
			
			
		}else if(seatedplayer.isWaiting()){
			
			view.setAutoPlayImg(R.drawable.game_wait_icon);
			view.setAutoPlayVisibility(View.VISIBLE);
			
			if(Integer.parseInt(seatedplayer.getPlayer_id()) == activity.getPlayerId()){
				activity.setWaitMsgTxt("wait_mode_msg", "");
			}
			
		}else {
			view.setAutoPlayVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides every chair whose seat is not taken.
	 */
	public void resetPlayerWaiting() {
		for (int i = 0; i < chairs.size(); i++) {

			int key = chairs.keyAt(i);

			if (!chairs.get(key).isSeatTaken()) {

				chairs.get(key).setVisibility(View.INVISIBLE);

			}
		}
	}

	public void playerChairActive(int key) {

		chairs.get(key).setAutoPlayVisibility(View.GONE);

	}
	
	public void updatePlayerAvatar(String playerId, String pic, boolean updateToDB){
		
		for(SeatedPlayers sp: activity.getmGEClient().mSeatedPlayers){
			if(sp.getPlayer_id().equals(playerId)){
				if(chairs.get(Integer.parseInt(sp.getSeat_id())) != null)
					chairs.get(Integer.parseInt(sp.getSeat_id())).setProfileBitmap(activity,pic, updateToDB);
				}
		}
		
	}
	
	public void showTossCard(HashMap<String, String> seatsWithTossCards){
		
		String tossCard = "";	
		
		for(SeatedPlayers sp : activity.getmGEClient().mSeatedPlayers){
			tossCard = seatsWithTossCards.get(sp.getPlayer_id());
			if(chairs.get(Integer.parseInt(sp.getSeat_id())) != null)
				chairs.get(Integer.parseInt(sp.getSeat_id())).prepareTossCard(tossCard);
		}
		
	}
	
	public void resetTossCard(){
		
		for(int i=0; i<chairs.size(); i++){
			
			int key = chairs.keyAt(i);
			
			chairs.get(key).setTossCardVisibility(View.GONE);
			
		}
	}
	
	public void resetProfileImgRing()
	{
		for(int i=0; i<chairs.size(); i++){
			
			int key = chairs.keyAt(i);
			
			chairs.get(key).setProfileBackgroundResource(R.drawable.game_white_ring);
		}
	}
	
	public void resetTimers()
	{
		for(int i=0; i<chairs.size(); i++){
			
			int key = chairs.keyAt(i);
			
			chairs.get(key).setTimerLayVisibility(View.INVISIBLE);
			chairs.get(key).setExtraTimerVisibility(View.INVISIBLE);
		}
	}

	public int getSmileyId(int seatId) {
	
		return chairs.get(seatId).getSmileyImgId();
	}

	public int getChairX(int seatId) {
		return (int) chairs.get(seatId).getX();
	}

	public int getChairY(int seatId) {
		return (int) chairs.get(seatId).getY();
	}

	public View getChairFor(int seatId) {
		return chairs.get(seatId);
	}
	
	public void setExtraTimerVisibility(int seatId, int visibility){
		chairs.get(seatId).setExtraTimerVisibility(visibility);
	}

	public void setTurnUidView(int seat_id, int uid_image, int totalTime) {
		
		ChairLayoutTwenty chairLayout = chairs.get(seat_id);
		chairLayout.setTimerLayVisibility(View.VISIBLE);
		chairLayout.setProfileBackgroundResource(uid_image);	
		chairLayout.setMaxTime(totalTime);  
		chairLayout.setTimerSeekVisibility(View.VISIBLE);
		chairLayout.setTimerVisibility(View.VISIBLE);
		
	}
	
	
	
	/**
	 * Each listener captures its own seat key, so tapping a chair's profile asks the activity to
	 * join that exact seat.
	 */
	private void setChairClickListener()
	 {
		 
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
	 * Self-rescheduling progress tick. While progCount is within the chair's max time, it tints
	 * and advances the bar, then posts message 104 with arg1=progCount+1 and arg2=seatId after 500
	 * ms. Past the max time it hides the bar instead of posting.
	 */
	public void setProgressBar(int seatId, final int progCount)
	{
		int totalTime = -1;
		ChairLayoutTwenty layt = chairs.get(seatId);
		
		totalTime = layt.getMaxTime();

		if (progCount <= totalTime) {
			
			int myColor = activity.getProgBarColor(totalTime, progCount);

			if (layt.getTimeProgressDrawable() != null) {

				layt.getTimeProgressDrawable()
				.setColorFilter(myColor, PorterDuff.Mode.SRC_IN);
				
				layt.setTimeProgress(progCount);
				
			}
			
			activity.getUIHandler().sendMessageDelayed(
					Message.obtain(activity.getUIHandler(), 104, progCount + 1, seatId), 500);
		}
		
		else
		{
			layt.setTimerSeekVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shows the remaining seconds and posts handler_name with arg1=time-1 and arg2=seatId after
	 * one second. This method has no stop condition, so ending the countdown rests on the handler.
	 */
	public void setTurnTimer(int seatId, int time,
			final int handler_name) {
		chairs.get(seatId).setTimer(String.valueOf(time + "s"));
		int t = time - 1;
		activity.getUIHandler().sendMessageDelayed(
				Message.obtain(activity.getUIHandler(), handler_name, t, seatId),
				1000);
		
		// When 3 or 1 seconds remain, the current card groups are sent to the game client.
		if(t == 3 || t == 1){
			activity.getmGEClient().updateGroupCards(activity.getmCardLayout().getGroupCards());
		}
		
		if(activity.getTurnId().equals(Integer.toString(activity.getPlayerId())) && t <= 2 )
		{
			for(SeatedPlayers sp: activity.getmGEClient().mSeatedPlayers)
			{
				if(activity.getTurnId().equals(sp.getPlayer_id()))
				{
					sp.getPlayer_extraTime();
				}
			}
		}
	}
	
	/**
	 * Shows the dealer marker only on the chair whose key matches seatId and hides it on all
	 * others.
	 */
	public void setDealer(int seatId)
	{
		for(int i=0; i<chairs.size(); i++)
		{
			int key = chairs.keyAt(i);
			if(key == seatId)
			{
				chairs.get(key).setDealerVisibility(View.VISIBLE);
			}
			else
			{
				chairs.get(key).setDealerVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Finds the player's seat through the seated-player list. It returns null when the player is
	 * not seated or the seat has no chair.
	 */
	public KhelTextView getCashDropMsgView(String playerId)
	{
		for(SeatedPlayers sp: activity.getmGEClient().mSeatedPlayers)
		{
			if(sp.getPlayer_id().equals(playerId))
			{
				if(chairs.get(Integer.parseInt(sp.getSeat_id())) != null)
				{
					return chairs.get(Integer.parseInt(sp.getSeat_id())).getCDMsgTv();
				}	
			}
		}
		return null;
	}
	
	/**
	 * Same seat lookup as getCashDropMsgView, returning the profile image view or null.
	 */
	public MLRoundedImageView getProfileImgView(String playerId)
	{
		for(SeatedPlayers sp: activity.getmGEClient().mSeatedPlayers)
		{
			if(sp.getPlayer_id().equals(playerId))
			{
				if(chairs.get(Integer.parseInt(sp.getSeat_id())) != null)
				{
					return chairs.get(Integer.parseInt(sp.getSeat_id())).getProfileImg();
				}	
			}
		}
		return null;
	}

}
