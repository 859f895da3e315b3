package com.kp.rummy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.kp.rummy.customView.MLRoundedImageView;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.fragment.GameStartFragment;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.ChairManager;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.SFSConstants;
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
public class KhelPlayActivity extends KhelActivity implements
		 IGameUpdatesListener, ShowListner, View.OnClickListener {
	public boolean isWatchMode = false;

	public double refillPointBetAmount = 0;

	ChairManager chairManager;

	private boolean isCutTheDeckOver = false;

	@ViewById(R.id.layout_card_game_screen)
	public HandCardsView mCardLayout;

	private boolean mDontDisconnect;

	@Bean
	public KhelPlayGameEngine mGEClient;
	@Bean
	public SoundManager mSoundManager;

	@ViewById(R.id.wait_txt)
	public TextView wait_msg;

	String tournamentGroupType;


	LoginResponse sLoginResponse;

	private String turn_id = "-1";

	@ViewById
	public View player_1G;

	int joinedSeatId = -1;

	private boolean isJoinSeatConfirmed = false;

	String pointsTime;
	public boolean startNewGame;
    private boolean isGameStarted;

	/**
	 * The weak reference lets a queued message outlive the activity without keeping it in memory.
	 */
	Handler UIHandler = new UIHandler(new WeakReference<>(this));
	public boolean dummyRoom = false;

	private void mBottomLayoutVisibility(int visibility) {
		mCardLayout.setVisibility(visibility);
	}



	private void resetPlayer() {
		((MLRoundedImageView) findViewById(R.id.img_1G))
				.setImageResource(R.drawable.game_user_icon);
		findViewById(R.id.btn_auto_play1G).setVisibility(View.INVISIBLE);
		findViewById(R.id.d_1G).setVisibility(View.INVISIBLE);

		// Dummy rooms keep the name and point text of the slot when it is reset.
		if(!dummyRoom)
		{
			((TextView) findViewById(R.id.txt_1G)).setText(getString(R.string.take_seat));
			findViewById(R.id.txt_1G).setVisibility(View.INVISIBLE);
			findViewById(R.id.take_seat_1G).setVisibility(View.VISIBLE);
		}

		if(!dummyRoom)
		{
			((TextView)findViewById(R.id.txt_point_1G)).setText("");
		}

		findViewById(R.id.timerlay1G).setVisibility(View.INVISIBLE);
	}



	public void setGameSeats(boolean resetChairs, boolean resetPlayers) {
		Log.d("turn11","Khelplay setGameSeats");
		// While a new game is being started, seat updates are ignored.
		if(startNewGame){
			return;
		}
		updateShowCard("");
		int seatId = 0;
		dummyRoom=false;
		resetAllChairs(resetChairs, resetPlayers);
		RoomVariable maxPlayersrv = mGEClient.roomUpdates
				.getVariable("maxPlayers");
		String totalSeats = maxPlayersrv.getIntValue().toString();
		// Tournament rooms size the table from current occupancy instead of maxPlayers.
		if(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
		{
			totalSeats=getMaxPlayer();
		}



		for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
			int tmpId = Integer.parseInt(players.getPlayer_id());
			if (tmpId == getPlayerId()) {
				seatId = Integer.parseInt(players.getSeat_id());
				player_1G.setVisibility(View.VISIBLE);
				player_1G.setTag(players.getSeat_id());
			}
		}

		mGEClient.setPlayerSeatsId();

		// Point games in G_ROOM get a chair for every seat. Other rooms get chairs only for seated
		// players, within totalSeats.
		if(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM) && mGEClient.roomUpdates.getVariable("gameType").getStringValue().contains("Point")) {
            chairManager.addSeats(Integer.valueOf(totalSeats), seatId, Integer.valueOf(totalSeats));
        }else{
		chairManager.addSeats(mGEClient.mSeatedPlayers.size(),seatId, Integer.valueOf(totalSeats));
		}
	}

	private int getMaxSeatId() {
		int maxVal=0;
		for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
			if(maxVal<Integer.parseInt(players.getSeat_id()))
            {
                maxVal=Integer.parseInt(players.getSeat_id());
            }

		}
        return maxVal;
	}

	/**
	 * Rounds the table size up to the next 4- or 6-seat layout, using whichever is larger: the
	 * seated count or the highest seat id. For example, 3 seated with top seat id 5 gives "6", and
	 * 3 seated with top seat id 3 gives "4". A value of 2 or less, or above 6, is returned as is,
	 * so the initial "2" is always replaced.
	 */
	private String getMaxPlayer() {
		int val=0;
		String totalSeats="2";
		if(mGEClient.mSeatedPlayers.size()<getMaxSeatId()) {
		    val=getMaxSeatId();
		}
		else
		{
            val=mGEClient.mSeatedPlayers.size();
		}
        if(val>2 && val<=4)
        {
            totalSeats=String.valueOf(4);
        }
        else if(val>4 && val<=6)
        {
            totalSeats=String.valueOf(6);
        }
        else
        {
            totalSeats=String.valueOf(val);
        }
		return totalSeats;
	}

	@Click
	public void player_1G() {
		// The tag holds the seat id set in setGameSeats, and a click shows the name of the player
		// on that seat.
		String seatID = player_1G.getTag().toString();
		for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
			if(players.getSeat_id().equals(seatID))
			{
				Utils.showToast(this,players.getPlayer_name());
			}
		}

	}



	@UiThread
	public void joinSeat(String seatId) {

		RoomVariable gameTypeV = mGEClient.roomUpdates.getVariable("gameType") != null ? mGEClient.roomUpdates.getVariable("gameType") : null;
		String gameType = gameTypeV != null ? gameTypeV.getStringValue() : "";
		if (!isJoinSeatConfirmed) {
			// If the seat is already occupied, this only shows the occupant's name and returns
			// without joining.
			for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
				if (players.getSeat_id().equals(seatId)) {
					Utils.showToast(this, players.getPlayer_name());
					return;
				}
			}
			// Only the part before the first "-" picks the join request. For other types nothing
			// is sent, but joinedSeatId is still recorded.
			String[] splitGameType = gameType.split("-");
			if (splitGameType[0].equalsIgnoreCase("point")) {
			    showProgressBar();
                joinPointSeat(seatId);
			} else if (splitGameType[0].equalsIgnoreCase("pool")) {
			    showProgressBar();
				mGEClient.joinSeat(seatId);
			}
			joinedSeatId = Integer.parseInt(seatId);
		}
	}

	private void joinPointSeat(String seatId) {
		// A refillPointBetAmount of 0 means no refill is pending, so the bet is derived from the
		// balance. Any positive value is sent as is and flags the join as a refill.
		double betAmount = this.refillPointBetAmount == 0 ? this.calculateBetAmount() : this.refillPointBetAmount;
		mGEClient.joinSeatPoint(seatId, this.refillPointBetAmount > 0d, betAmount);
	}

	private double calculateBetAmount() {
        double betAmount = 0;
        RoomVariable betAmountV = mGEClient.roomUpdates.getVariable("betAmt");

        if(betAmountV == null){
            betAmount = 0d;
        } else {
            betAmount = betAmountV.getDoubleValue();
        }
        String cashOrPromo = mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue();
        double balance = 0.0;
        if(cashOrPromo.equalsIgnoreCase("PROMO")){
            balance = sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance();
        } else if(cashOrPromo.equalsIgnoreCase("Cash")){
            balance = sLoginResponse.getPlayerLoginInfo().getWalletBean().getCashBalance();
        }
        // Highest multiple (up to 3x) of the bet that the balance covers
        double totalAmount = betAmount;
        for(int i=1;i<=3;i++){
            double newAmount = i* betAmount;
            if(newAmount <=balance){
                totalAmount = newAmount;
            }
        }
        return totalAmount;
    }



	@Override
	@UiThread
	public void roomJoinError(String msg) {
		// A join error in a dummy room only closes the disconnect dialog. Tournament rooms leave
		// the table, and any other room closes the screen.
		if (dummyRoom) {
			dismissDisconnectDialog();
		} else {
			if (mGEClient.roomUpdates != null
					&& mGEClient.roomUpdates.getGroupId() != null
					&& mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(
							"tournamentGameRoom")) {
				onTableLeave();
			} else {
				finishActivity();
			}
		}
	}

	@Override
	public void finish() {
		// The game listener is detached first so no server callback reaches the activity while
		// sounds are released. Pending handler messages 34567 and 118 are dropped so they cannot
		// fire after finish.
		mDontDisconnect = true;
		mGEClient.setGameEventListener(null);
		mSoundManager.stopPlaying();
		mSoundManager.stopCardDistributionSound();
		mSoundManager.releaseSound();
		mGEClient.playerSeatsId.clear();
		UIHandler.removeMessages(34567);
		UIHandler.removeMessages(118);
		mGEClient.commonId=-1;
		super.finish();
	}


	@Override
	@UiThread
	public void playerActive(String player_id, int ConnectType) {
		if (dummyRoom) {
			dismissDisconnectDialog();
		}
		Utils.log("Khel", " player Active : playerId: " + player_id
				+ " connecttype: " + ConnectType);
		if (Integer.parseInt(player_id) == getPlayerId()) {
			Utils.log("Khel", " player Active - ");
			// Type 111 hides the reconnect overlay for the local player. Type 111 also ends
			// autoplay in the loop below.
			if (ConnectType == 111) {
				mCardLayout.showReconnect(false);
				if (TextUtils.equals(player_id, turn_id)
						&& mGEClient.isDrop())
					mCardLayout.showReconnect(false);
			}
		}
		for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
			if (players.getPlayer_id().equals(player_id)) {
				if (ConnectType == 111) {
					players.setAutoplay(false);
				}
				// A 112 reconnect does not clear the disconnected flag of a player who is dropped,
				// wrong-showed, on autoplay or waiting, so their status icon stays.
				if (ConnectType == 112
						&& (players.isDropped() || players.isWrongShow()
								|| players.isAutoplay() || players.isWaiting())) {
					continue;
				}
				players.setDisconnected(false);
				if (Integer.parseInt(player_id) != getPlayerId()) {
					Utils.showToast(this, players.getPlayer_name()+" "+getString(R.string.user_now_connected));
				}
				if (Integer.parseInt(players.getPlayer_id()) == getPlayerId()) {
					findViewById(R.id.btn_auto_play1G).setVisibility(
							View.GONE);
				} else {
					chairManager.playerChairActive(Integer.parseInt(players.getSeat_id()));
				}
			}
		}
	}

	@Override
	@UiThread
	public void playerDisconnected(String player_id, int ConnectType) {
		int disconnectCount = mGEClient.getDisconnectCount();
		mGEClient.setDisconnectService(disconnectCount);
		Utils.log("Khel",
				"player Disconnected  : playerId: " + player_id
						+ " disconnectType: " + ConnectType);
		// For the local player, type 111 keeps the table usable behind the reconnect overlay: it
		// takes back a card added but not yet committed and closes drop/show dialogs. Any other
		// type blocks the screen, cancels handler messages 101/102/104, and returns before the
		// seat list is touched.
		if (Integer.parseInt(player_id) == getPlayerId()) {
			if (ConnectType == 111) {
				hideProgressBar();
				mCardLayout.showReconnect(true);
				if(mCardLayout.canRemove())
				{
					mCardLayout.removeLastAddedCard();
				}
				removeAlertDialogs();
			} else {
				dismissRearrangeFragment();
				showReconnectingAlert();
				mSoundManager.stopPlaying();
				mSoundManager.stopCardDistributionSound();
				UIHandler.removeMessages(101);
				UIHandler.removeMessages(102);
				UIHandler.removeMessages(104);
				return;
			}
		}
		for (SeatedPlayers players : mGEClient.mSeatedPlayers) {
			if (players.getPlayer_id().equals(player_id)) {

				// Type 112 marks the player disconnected; any other type switches them to
				// autoplay. Both refresh only the icon, through mode 113.
				if (ConnectType == 112) {
					players.setDisconnected(true);
					if (Integer.parseInt(player_id) != getPlayerId()) {
						Utils.showToast(this, players.getPlayer_name()+" "+getString(R.string.player_disconnected));
					}
					updatePlayerInfo(113,
							Integer.parseInt(players.getSeat_id()), players);
				} else {
					if (Integer.parseInt(player_id) != getPlayerId()) {
						Utils.showToast(this, players.getPlayer_name()+" "+getString(R.string.auto_play_active));
					}
					players.setAutoplay(true);
					updatePlayerInfo(113,
							Integer.parseInt(players.getSeat_id()), players);
				}
			}
		}
	}





	/**
	 * Without a login response the session is ended and 0 is returned.
	 */
	public int getPlayerId() {
		if (sLoginResponse == null) {
			mGEClient.disconnect();
			sessionOut(false);
			return 0;

		}
		return sLoginResponse.getPlayerLoginInfo().getPlayerId();

	}


	public void removeAlertDialogs() {
		DialogFragment dialog = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag("MYTURN_DROP_DIALOG");
		dismissFragDialog(dialog);
		dialog = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag("OTHERSTURN_DROP_DIALOG");
		// Unlike the other two dialogs, this one is dismissed only while visible, allowing state
		// loss.
		if (dialog != null && dialog.isVisible()) {
			dialog.dismissAllowingStateLoss();
		}
		dialog = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag("CHECK_SHOW_DIALOG");
		dismissFragDialog(dialog);
	}


	@UiThread
	public void showReconnectingAlert() {
		// The prediction dialog is closed and touch is disabled while reconnecting.
		DialogFragment fragmentDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("PredictionQuestionsDialog");
		if (fragmentDialog != null && fragmentDialog.isVisible()) {
			fragmentDialog.dismissAllowingStateLoss();
		}
		enableTouchEvent(false);
		if(!Utils.isHighBandwidth(KhelPlayActivity.this))
		{
			dispatchTouchEvent(null);
		}

	}


	@Override
	@UiThread
	public void serverDisconnectionTimeout() {
		mGEClient.disconnect();
		UIHandler.removeMessages(101);
		UIHandler.removeMessages(102);
		UIHandler.removeMessages(104);
		KhelConstants.IS_NEXT_POINTS = true;
		Intent intent = new Intent(KhelPlayActivity.this, SplashActivity_.class);
		mGEClient.setGameEventListener(null);
		intent.putExtra("From", 1);
		// Restarts from the splash screen in a fresh task with From=1. The listener is detached
		// first so no game events reach this activity afterwards.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finishActivity();
	}

	@Override
	@UiThread
	public void updatePlayerInfo(int mode, int seatId, SeatedPlayers player) {
		RoomVariable gameTypeV = mGEClient.roomUpdates.getVariable("gameType") != null ? mGEClient.roomUpdates.getVariable("gameType") : null;
		String gameType = gameTypeV != null ? gameTypeV.getStringValue() : "";
		RoomVariable dealerId = mGEClient.roomUpdates.getVariable("dealerId");
		String dealerIdStr = dealerId != null ? dealerId.getStringValue() : "";

		if (!dealerIdStr.equals("")) {
			// Dealer index 0 marks the local player. Any other dealer is located by seat id.
			if(dealerIdStr.equals(Integer.toString(getPlayerId()))){
				findViewById(R.id.d_1G).setVisibility(View.VISIBLE);
                chairManager.setDealer(0);
			}else{
				findViewById(R.id.d_1G).setVisibility(View.INVISIBLE);
                chairManager.setDealer(mGEClient.getSeatIdFromPlayerId(Integer.valueOf(dealerIdStr)));
			}
		}


		// The player_1G slot is updated directly here; every other seat is delegated to
		// chairManager. Mode 111 fills the seat, 112 frees it, and 113 refreshes only the status
		// icon.
		if (isGameStarted(getPlayerId()) && Integer.parseInt(player.getPlayer_id()) == getPlayerId()) {
			switch(mode){
				case 111:
					findViewById(R.id.take_seat_1G).setVisibility(View.INVISIBLE);
					((TextView)findViewById(R.id.txt_1G)).setText(player
							.getPlayer_name());
					findViewById(R.id.txt_1G).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_point_1G).setVisibility(View.VISIBLE);

					((TextView)findViewById(R.id.txt_point_1G)).setTypeface(((TextView)findViewById(R.id.txt_point_1G)).getTypeface(), Typeface.BOLD);
					String ptsOrAmt="";
					// Pool scores are shown as a truncated integer, so "12.5" becomes "12". Point
					// scores are shown as the raw string.
					if (gameType.split("-")[0].equalsIgnoreCase("pool")) {

						ptsOrAmt = String.valueOf(Float.valueOf(player.getPlayer_score()).intValue());

					} else {
						try {
							ptsOrAmt = player.getPlayer_score();
						} catch (NumberFormatException e) {

							ptsOrAmt = Utils.getKhelDoubleValue(Double.valueOf(player.getPlayer_score()));
						}
					}


					if(mGEClient.roomUpdates!=null&&mGEClient.roomUpdates.getGroupId()!=null&&mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")&&tournamentGroupType.equalsIgnoreCase("Time"))
					{

						// In timed tournaments the name and score are rewritten only once a rank
						// exists. With rank "none" the previous text stays.
						if(!player.getRankOfPlayer().equalsIgnoreCase("none"))
						{
							((TextView) findViewById(R.id.txt_1G))
									.setText(Html.fromHtml(player
											.getPlayer_name()
											+ "<b><font color=#ffc14d24> (" + player.getRankOfPlayer()
											+ ")</font></b>"));
							((TextView) findViewById(R.id.txt_point_1G))
									.setText(ptsOrAmt);
							if(Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							{
								pointsTime=ptsOrAmt;
							}


						}
					}
					else
					{
						((TextView) findViewById(R.id.txt_point_1G))
								.setText(ptsOrAmt);
					}
					Utils.log("Khel", " txtId: 2131297809"
							+ " name: " + player.getPlayer_name() + " seatId: "
							+ player.getSeat_id() + " score: " + ptsOrAmt
							+ " ptsOrAmt: " + player.getPlayer_score());
					if(mGEClient.mSeatedPlayersAvatar.containsKey(player.getPlayer_id())){
						setImageBitmap(
								R.id.img_1G,
								mGEClient.mSeatedPlayersAvatar.get(player.getPlayer_id()),
								player_1G, player.getPlayer_id());
					}
					// Only one status icon shows at a time, with this precedence: disconnected,
					// autoplay, wrong show, dropped, waiting.
					ImageView imgView = (ImageView) findViewById(R.id.btn_auto_play1G);
					if (player.isDisconnected()) {
						imgView.setImageResource(R.drawable.game_disconnect_icon);
						imgView.setVisibility(View.VISIBLE);
					} else if (player.isAutoplay()) {
						imgView.setImageResource(R.drawable.game_autoplay_icon);
						imgView.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId() && !mCardLayout.isShowReconnect()) {
							mCardLayout.showReconnect(true);
							removeAlertDialogs();
						}
					} else if (player.isWrongShow()) {
						imgView.setImageResource(R.drawable.game_wrongshow_icon);
						imgView.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							setWaitMsgTxt("user_placed_wrongshow","");
					} else if (player.isDropped()) {
						imgView.setImageResource(R.drawable.game_dropped_icon);
						imgView.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							setWaitMsgTxt("","");
					} else if (player.isWaiting()) {
						imgView.setImageResource(R.drawable.game_wait_icon);
						imgView.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							setWaitMsgTxt("wait_mode_msg","");
					} else {
						imgView.setVisibility(View.INVISIBLE);
					}

					player_1G.invalidate();
					break;
				case 112:
					((MLRoundedImageView) findViewById(R.id.img_1G))
							.setImageResource(R.drawable.game_user_icon);
					findViewById(R.id.txt_1G).setVisibility(View.INVISIBLE);
					((TextView)findViewById(R.id.txt_1G)).setText(getString(R.string.take_seat));
					findViewById(R.id.take_seat_1G).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_point_1G).setVisibility(View.INVISIBLE);
					findViewById(R.id.btn_auto_play1G).setVisibility(View.INVISIBLE);
					player_1G.setEnabled(true);


					// Once the deck is cut in a pool game with more than one player, a freed slot
					// is hidden. If it was the dealer's, it is also made unclickable.
					if(mGEClient.roomUpdates.getVariable("gameType").getStringValue().contains("Pool")&&mGEClient.mSeatedPlayers.size()>1&&isCutTheDeckOver) {
						if (dealerIdStr.equals(player.getPlayer_id())) {
							findViewById(R.id.extratimer_1G).setVisibility(View.INVISIBLE);
							findViewById(R.id.extratimer_1G).setVisibility(View.INVISIBLE);
							findViewById(R.id.player_1G).setVisibility(View.INVISIBLE);
							player_1G.setEnabled(false);
						}else{
							player_1G.setVisibility(View.INVISIBLE);
						}
					}

					if(mGEClient.roomUpdates.getGroupId()!=null&&mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
					{
						Utils.log("FreeSeat", "UpdatePlayerInfo");
						player_1G.setVisibility(View.INVISIBLE);
					}


					if(mGEClient.mSeatedPlayers.size()==0){
						setWaitMsgTxtVisibility(View.INVISIBLE);
					}

					player_1G.invalidate();
					break;
				case 113:
					ImageView btn_auto_play_Imgview = (ImageView) findViewById(R.id.btn_auto_play1G);
					if (player.isDisconnected() ) {
						btn_auto_play_Imgview.setImageResource(R.drawable.game_disconnect_icon);
						btn_auto_play_Imgview.setVisibility(View.VISIBLE);
					}
					else  if (player.isAutoplay() ) {
						btn_auto_play_Imgview.setImageResource(R.drawable.game_autoplay_icon);
						btn_auto_play_Imgview.setVisibility(View.VISIBLE);
						if(Integer.parseInt(player.getPlayer_id()) == getPlayerId() &&
								!mCardLayout.isShowReconnect())
						{
							mCardLayout.showReconnect(true);
							removeAlertDialogs();
						}
					}
					else if(player.isWrongShow()){
						btn_auto_play_Imgview.setImageResource(R.drawable.game_wrongshow_icon);
						btn_auto_play_Imgview.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							setWaitMsgTxt("user_placed_wrongshow","");
					}
					else if (player.isDropped()) {
						btn_auto_play_Imgview.setImageResource(R.drawable.game_dropped_icon);
						btn_auto_play_Imgview.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId())
							setWaitMsgTxt("","");
					}
					else if (player.isWaiting()) {
						btn_auto_play_Imgview.setImageResource(R.drawable.game_wait_icon);
						btn_auto_play_Imgview.setVisibility(View.VISIBLE);
						if (Integer.parseInt(player.getPlayer_id()) == getPlayerId()) {
							setWaitMsgTxt("wait_mode_msg","");
						}
					}
					else {
						btn_auto_play_Imgview.setVisibility(View.INVISIBLE);
					}
					player_1G.invalidate();
					break;
			}
		} else {
			chairManager.updateChair(mode,seatId,gameType,player);
		}

		// When only one player is left seated, the start timer is closed, back is allowed, and the
		// wait message is shown.
		if (mGEClient.mSeatedPlayers.size()==1)
		{
			GameStartFragment gameStartFragment = (GameStartFragment) this.getSupportFragmentManager().findFragmentByTag("game_start_timer");
			if(gameStartFragment!=null && gameStartFragment.isVisible()){
				dismissGameStartFrag();
			}

			Utils.isGameBackEnabled=true;
			setWaitMsgTxt("wait_for_player","");
		}
		else if(isWatchMode&&!isPlayerSeated()&&isCutTheDeckOver){
			// A point table with exactly 6 seated players falls through to the pool watch message.
			if (gameType.split("-")[0].equalsIgnoreCase("point") && mGEClient.mSeatedPlayers.size() != 6) {
                setWaitMsgTxt("point_watch_mode_msg", "");
            }else{
				setWaitMsgTxt("pool_watch_mode_msg", "");
            }
		}
		else if(wait_msg.getText().equals(getString(R.string.wait_for_player)))
		{
			setWaitMsgTxtVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Returns false when the player's seat is one of chairManager's chairs, and true otherwise. A
	 * true result is what sends the player to the player_1G slot instead of a chair.
	 */
	public boolean isGameStarted(int playerId) {
		for(int i=0;i< chairManager.chairs.size();i++){
			if(mGEClient.getSeatIdFromPlayerId(playerId) == chairManager.chairs.keyAt(i)){
				return false;
			}
		}
		return true;
	}


	@Override
	public void updateAvatar(String seatId, String avatarUrl) {

		// The seatId argument is parsed and compared with the player id both here and in the
		// isGameStarted lookup.
		if(isGameStarted(Integer.parseInt(seatId)) && Integer.parseInt(seatId) == getPlayerId()){
			setImageBitmap(R.id.img_1G, avatarUrl, player_1G, seatId);

		}else{
			chairManager.updatePlayerAvatar(seatId,avatarUrl,isPlayerFound(seatId));

		}


	}


}
