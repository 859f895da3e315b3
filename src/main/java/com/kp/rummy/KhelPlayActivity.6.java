package com.kp.rummy;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import com.kp.cricket.fragment.dialog.PredictionQuestionsDialog;
import com.kp.cricket.model.PredictionResponse;
import com.kp.cricket.network.CricketRestClient;
import com.kp.cricket.util.CricketUtil;
import com.kp.rummy.customView.MLRoundedImageView;
import com.kp.rummy.fragment.CutTheDeckDialog;
import com.kp.rummy.fragment.GameStartFragment;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.ResultFragment;
import com.kp.rummy.fragment.WaitTimerDialog_;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.ChairManager;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.SFSConstants;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements
		IGameUpdatesListener, ShowListner, android.view.View.OnClickListener {


	public boolean isWatchMode = false;
	public boolean isPaused = false;
	public boolean dummyRoom = false;

	int joinedSeatId = -1;

	/**
	 * KhelPlayGameEngine reference
	 */
	@Bean
	public KhelPlayGameEngine mGEClient;
	/**
	 * The SoundManager for the current scene
	 */
	@Bean
	public SoundManager mSoundManager;

	@ViewById
	public View player_1G;

	ChairManager chairManager;

	public boolean startNewGame;

	int tournamentTableId;
	public double refillPointBetAmount = 0.0;

	@RestService
	CricketRestClient cricketRestClient;

	String gameVariant;

	private boolean isJoinSeatConfirmed = false;

	private boolean isCutTheDeckOver = false;

	private String bonusToCashMsg;

	@ViewById(R.id.cb_dnd_game_play)
	CheckBox cb_dnd;
	@ViewById(R.id.theme_deck_layout)
	View mThemeDeckLayout;
	@ViewById(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;


	public void setAvatar() {
				for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
					updateAvatar(player.getPlayer_id(), player.getAvatar());
				}
			}



	public boolean isPlayerFound(String player_id) {
		for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
			// Ids are compared as strings.
			if (player.getPlayer_id().equals(player_id)) {
				return true;
			}
		}
		return false;
	}

	@UiThread
	public void setImageBitmap(int player, String image, View layout,
							   String player_id) {
		// check, is player_id is not found in this room anymore then we don't need to refresh the image
		if(!isPlayerFound(player_id)){
			return;
		}
		try {
			// player is a view id; 0 means there is no view to update. A thumbnail placeholder URL
			// falls back to the default icon.
			if (player != 0 && image.contains("edit-thumbnai")) {
				MLRoundedImageView img = (MLRoundedImageView) findViewById(player);
				img.setImageResource(R.drawable.game_user_icon);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (player != 0) {
			Utils.setProfileImage(this, image, (ImageView) findViewById(player),
					true);
			if (layout != null) {
				layout.invalidate();
			}
		}
	}



	@Override
	public void finishActivity() {
		mGEClient.setResultObject(null);
		// A new game finishes without setting any result. Otherwise result 55 is set, carrying the
		// bonus-to-cash delay and message only when the timer is positive.
		if(startNewGame) {
			this.finish();
			return;
		} else if(bonusToCashTimer > 0) {
			Intent intent = new Intent();
			intent.putExtra("BonusToCash_Balance_Delay", bonusToCashTimer);
			intent.putExtra("BonusToCash_Msg", bonusToCashMsg);
			setResult(55, intent);
		} else {
			setResult(55);
		}
                PredictionQuestionsDialog predictionsDialog = (PredictionQuestionsDialog) getSupportFragmentManager()
                        .findFragmentByTag("PredictionQuestionsDialog");
                // When a prediction dialog is still counting down, finishing waits progress
                // seconds (e.g. 5 gives 5000 ms) or ends early when the dialog is dismissed.
                // isDelayedFinish stops a second call from scheduling again or finishing at once.
                if (predictionsDialog != null && predictionsDialog.isAdded() && predictionsDialog.getProgress() > 0 && !isDelayedFinish) {
                    isDelayedFinish = true;
                    player_1G.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDelayedFinish = false;
                            Log.d("ForceClose", "False");
                            finish();
                        }
                    }, predictionsDialog.getProgress() * 1000L);
                    predictionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    return;
                }else if (!isDelayedFinish) {
                    this.finish();
                }
                Log.d("ForceClose", "True");
	}

	private boolean isDelayedFinish;
	@Override
	public void removeThumbnail() {
			// Finishes only for tournament rooms, or when the room or its group id is unknown.
			if((mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId()!=null && !mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))) {
				return;
			}
			finishActivity();
	}


	@Override
	@UiThread
	public void seatConfirmation(int playerId, int seatId,
								 boolean is_join_seat_confirmed) {
		if (!isPaused)
			mSoundManager.playSound(2305);
		if (playerId == getPlayerId()) {
			hideProgressBar();
			// -1 means no seat request is pending. The own player's confirmation clears it and the
			// refill bet amount.
			joinedSeatId = -1;
			isJoinSeatConfirmed = is_join_seat_confirmed;
			refillPointBetAmount = 0.0;
		}
		// Retries only when another player's confirmation arrives for the seat this player is
		// still asking for, since the own-player branch above has already reset joinedSeatId to
		// -1.
		if (!isJoinSeatConfirmed && joinedSeatId == seatId) {
			takeSeat();
		}
	}

	@Override
	@UiThread
	public void freeSeat(String player_name_id) {
		for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
			// Players are matched by display name here, not by player id, so the argument must be
			// the name.
			if (player.getPlayer_name().equals(player_name_id)) {
				int seatIndex = Integer.parseInt(player.getSeat_id());
				updatePlayerInfo(112, seatIndex, player);
				// The leave toast is shown only for other players.
				if (Integer.parseInt(player.getPlayer_id()) != getPlayerId()) {
					Utils.showToast(
							this,
							player.getPlayer_name() + " "
									+ getString(R.string.user_left));
				}
				// Removing inside the for-each is only safe because the loop breaks right after;
				// letting it continue would throw ConcurrentModificationException.
				mGEClient.mSeatedPlayers.remove(player);
				break;
			}
		}
	}

	@Override
	public void onTableLeave() {
		// Dummy rooms are left by the tournament table id instead of the SmartFox room id.
		if (dummyRoom) {
			mGEClient.leaveTable(tournamentTableId);
		} else {
			mGEClient.leaveTable(mGEClient.SFS_RoomID);
		}
	}

    @Override
    public void onUserExitRoom() {

        // In a tournament the exit is handled only once leaveTournamentTable is set, and the flag
        // is cleared so it applies to one exit.
        if (isFinishing() || (mGEClient.isTournament() && !mGEClient.leaveTournamentTable))
            return;
        mGEClient.leaveTournamentTable = false;
        int commonID = -1;
        // commonId is read only for non-dummy G_ROOM tables; otherwise -1 is returned as
        // COMMON_ID.
        if(!dummyRoom) {
            if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM))
                commonID = mGEClient.roomUpdates.getVariable("commonId").getIntValue();
        }
        sendGamePlayJoinOrLeaveEvents("Join and Leave","Join and Leave");

        isGameStarted = false;
        // Final copy so the delayed runnable and the dismiss listener can capture it.
        final int cmnId = commonID;
        if (!startNewGame) {
            PredictionQuestionsDialog predictionsDialog = (PredictionQuestionsDialog) getSupportFragmentManager()
                    .findFragmentByTag("PredictionQuestionsDialog");
            if (predictionsDialog != null && predictionsDialog.isAdded() && predictionsDialog.getProgress() > 0 && !isDelayedFinish) {
                isDelayedFinish = true;
                player_1G.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDelayedFinish = false;
                        Log.d("ForceClose", "False");
                        if(!dummyRoom){
                            Intent intent = new Intent();
                            intent.putExtra("COMMON_ID", cmnId);
                            intent.putExtra("KEY_GAME_VARIANT", gameVariant);
                            setResult(156,intent);
                        }
                        finish();
                    }
                }, predictionsDialog.getProgress() * 1000L);
                predictionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(!dummyRoom){
                            Intent intent = new Intent();
                            intent.putExtra("COMMON_ID", cmnId);
                            intent.putExtra("KEY_GAME_VARIANT", gameVariant);
                            setResult(156, intent);
                        }
                        finish();
                    }
                });
            } else if (!isDelayedFinish) {
                if(!dummyRoom){
                    Intent intent = new Intent();
                    intent.putExtra("COMMON_ID", commonID);
                    intent.putExtra("KEY_GAME_VARIANT", gameVariant);
                    setResult(156,intent);
                }
                finish();
            }
        }
    }

	@Override
	public void blockSameIP(SFSObject data) {

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog's button leaves the current SmartFox room.
				mGEClient.leaveTable(mGEClient.SFS_RoomID);

			}
		};

		KhelCustomDialog newInstance = KhelCustomDialog.newInstance(
				5, null,
				data.getText("msg"), onClickListener,
				false);
		newInstance.show(getSupportFragmentManager(), "SAME_IP_RESP_DIALOG");

	}


	@Override
	@UiThread
	public void updateDontDealCB(boolean isChecked) {
		Utils.log("PLAY", "IS NEXT FROM GAME PLAY" + KhelConstants.IS_NEXT_POINTS);
		if (!isWatchMode) {
			// The next-points response goes out on every call unless watching.
			mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
			// The checkbox is shown only after the deck cut, and never at tournament tables.
			if(isCutTheDeckOver){
				if(mGEClient.roomUpdates.getGroupId()!=null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")){
					cb_dnd.setVisibility(View.INVISIBLE);
				}else {
					cb_dnd.setVisibility(View.VISIBLE);
				}
			}

			// The checkbox shows the opposite of the value passed in.
			cb_dnd.setChecked(!isChecked);

		}
	}

	private int bonusToCashTimer = 0;

	@Override
	@UiThread
	public void showWaitTimer(int time, int tableId) {

		Utils.log("Khel", "*************join Wait time: " + time);
		Utils.log("khelplay", "WaitTimer" + time);
		if (!isPaused) {
			// Ignored while paused or when no time is left.
			if (time > 0) {

				// Result, meld-wait and leave dialogs are closed before the countdown shows, using
				// state-loss-tolerant dismissal.
				dismissSplitDialog();

				ResultFragment fragResult = (ResultFragment) getSupportFragmentManager()
						.findFragmentByTag("RESULTFRAG");
				if (fragResult != null && fragResult.isVisible()) {
					fragResult.dismissAllowingStateLoss();
				}

				KhelCustomDialog showPointsWaitTimer = (KhelCustomDialog) getSupportFragmentManager()
						.findFragmentByTag("Show_Meld_WaitTimer");

				if (showPointsWaitTimer != null && showPointsWaitTimer.isVisible()) {
					showPointsWaitTimer.dismissAllowingStateLoss();
				}

				DialogFragment leaveDialog = (DialogFragment) getSupportFragmentManager()
						.findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");
				if (leaveDialog != null && leaveDialog.isVisible()) {
					leaveDialog.dismissAllowingStateLoss();
				}

				boolean isTournament = (mGEClient.roomUpdates.getGroupId()
						.equalsIgnoreCase("tournamentGameRoom"));
				GameStartFragment startTimerFragment = (GameStartFragment) getSupportFragmentManager()
						.findFragmentByTag("game_start_timer");

				GameStartFragment timerFragment = null;

				String gameType="";
				if(mGEClient.roomUpdates.getVariable("gameType")!=null){
					gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
				}
				if(Utils.getGameCategory(mGEClient.roomUpdates.getVariable("gameType").getStringValue())== "Point") {
					if (mGEClient.roomUpdates.getVariable("pointValue") != null) {
						if (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
							timerFragment = GameStartFragment.newInstance(time, isTournament, "", "", "", null);
						else{
							timerFragment = GameStartFragment.newInstance(
									time, isTournament,gameType,
									mGEClient.roomUpdates.getVariable("roomId").getIntValue() + "",
									Utils.getKhelDoubleValue(mGEClient.roomUpdates.getVariable("betAmt").getDoubleValue() + ""),mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue());
						}

					}
				} else {
					timerFragment = GameStartFragment.newInstance(
							time, isTournament,gameType,
							mGEClient.roomUpdates.getVariable("roomId").getIntValue() + "",
							Utils.getKhelDoubleValue(mGEClient.roomUpdates.getVariable("entryFee").getIntValue() + ""),mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue());
				}

				if (!isPaused) {
					// A visible timer is updated in place instead of being replaced, so only one
					// game_start_timer fragment exists.
					if (startTimerFragment != null
							&& startTimerFragment.isVisible()) {
						startTimerFragment.updateTime(time);
					} else {
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.frag_gamestart_container, timerFragment, "game_start_timer")
								.commit();
					}
				}
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				mThemeDeckLayout.setVisibility(View.GONE);
				showPredictionQuestion();
			}
		}
	}

    private void showPredictionQuestion() {
        try {
            // Questions are shown only at cash tables to a seated, non-watching player. A missing
            // room variable throws the caught NullPointerException and counts as not eligible.
            if (!(TextUtils.equals(mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue(),
                    "CASH") && !isUserWatching())) {
                return;
            }
            if (!(TextUtils.equals(mGEClient.roomUpdates.getGroupId(), SFSConstants.G_ROOM))) {
                return;
            }
        }catch (NullPointerException e ){
            e.printStackTrace();
            return;
        }
        if (!CricketUtil.isShowPredictionQuestion(KhelPlayActivity.this)) {
            return;
        }
        PredictionResponse response = CricketUtil.getPredictionResponse();
        if (response != null) {
            if (response.getErrorCode() == 0 && CricketUtil.isPredictionTimeValid(response.getStartTime()) &&
                    response.getQuestions() != null && response.getQuestions().size() != 0) {
                DialogFragment predictionQuestionsDialog = (DialogFragment) getSupportFragmentManager()
                        .findFragmentByTag("PredictionQuestionsDialog");
                // Reuses an existing dialog by tag so at most one is added.
                if (predictionQuestionsDialog == null) {
                    predictionQuestionsDialog = PredictionQuestionsDialog.newInstance();
                }
                if (!predictionQuestionsDialog.isAdded()) {
                    predictionQuestionsDialog.show(getSupportFragmentManager(),
                            "PredictionQuestionsDialog");
                }
            }
            // Loading the next set does not depend on whether a dialog was shown.
            if(CricketUtil.shouldLoadPredictionQues(response.getStartTime())) {
                loadPredictionQuestions();
            }
        }
    }

    private boolean isUserWatching() {
        boolean isWatching = hasExtraWatch();
        int playerID = getPlayerId();
        boolean isPlaying = false;
        for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
            if (Integer.parseInt(player.getPlayer_id()) == playerID) {
                isPlaying = true;
            }
        }
        // The player counts as watching when opened with the watch extra or not found among the
        // seated players.
        return !isPlaying || isWatching;
    }

    /**
     * Runs on a background thread, keeping the network call off the UI thread.
     */
    @Background
    void loadPredictionQuestions() {
        CricketUtil.loadPredictionQuestions(cricketRestClient,KhelPlayActivity.this);
    }


    public void dismissGameStartFrag() {

		Utils.log("Khel", "************* dismiss GameStartFrag 1");

		dismissDisconnectDialog();
		GameStartFragment startTimerFragment = (GameStartFragment) getSupportFragmentManager()
				.findFragmentByTag("game_start_timer");

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		if (startTimerFragment != null) {
			transaction.remove(startTimerFragment);
			// Allowing state loss keeps removal from throwing after the activity state is saved.
			// Commit is asynchronous, so the log below may still find the fragment.
			transaction.commitAllowingStateLoss();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

			Utils.log(
					"Khel",
					"************* dismiss GameStartFrag 2"
							+ (GameStartFragment) getSupportFragmentManager()
							.findFragmentByTag("game_start_timer"));
		}

	}

	@Override
	@UiThread
	public void disableLeave() {
		DialogFragment leaveDialog = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");
		dismissFragDialog(leaveDialog);
		GameStartFragment startTimerFragment = (GameStartFragment) getSupportFragmentManager()
				.findFragmentByTag("game_start_timer");
		if (startTimerFragment != null) {
			if (startTimerFragment.isVisible()) {
				startTimerFragment.disableLeave();
			}
		}
	}


	@Override
	@UiThread
	public void handletoss(HashMap<String, String> resultString,
						   HashMap<String, String> playMap) {

        // Set before any dialog work so later exits know a deal is under way.
        isGameStarted = true;

        hideProgressBar();

        GameStartFragment gameStartFragment = (GameStartFragment) getSupportFragmentManager()
                .findFragmentByTag("game_start_timer");
        if (gameStartFragment != null && gameStartFragment.isVisible()) {
            dismissGameStartFrag();
        }

        chairManager.showTossCard(resultString);
        Message ms = Message.obtain();
        ms.obj = playMap;
        ms.what = 111;
        // playMap reaches the handler under what 111 two seconds later, leaving the toss cards on
        // screen until then.
        UIHandler.sendMessageDelayed(ms, 2000);

		sendGamePlayJoinOrLeaveEvents("Gameplay","Gameplay");
	}

	private void updatePlayerSeatId(HashMap<String, String> resultString) {
		int i;
		String player_id;
		// Cleared first so seats from the previous deal do not survive.
		mGEClient.playerSeatsId.clear();

		for (i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
			player_id = mGEClient.mSeatedPlayers.get(i).getPlayer_id();
			if (resultString.get(player_id) != null) {
				mGEClient.mSeatedPlayers.get(i).setseatID(resultString.get(player_id));
			}
		}

		String maxPlayers = mGEClient.roomUpdates.getVariable("maxPlayers").getIntValue().toString();

		// Seats run 1 to 6 and must appear in the map as the decimal strings "1" to "6" to match.
		for (i = 1; i <= 6; i++) {
			// && binds tighter than ||: a seat is kept if the toss map assigned it, or, for Point
			// games in G_ROOM, if it is within maxPlayers. Example: maxPlayers 2 and seats "1" and
			// "5" assigned gives [1, 2, 5].
			if (resultString.containsValue("" + i) || i <= Integer.valueOf(maxPlayers) && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase(SFSConstants.G_ROOM)&&  mGEClient.roomUpdates.getVariable("gameType").getStringValue().contains("Point")) {
					mGEClient.playerSeatsId.add(i);
			}
		}
	}


	@UiThread
	public void showRearrangingMessage(HashMap<String, String> resultString) {
		// Seat ids must be updated before the seats are rearranged below.
		updatePlayerSeatId(resultString);
		dismissGameStartFrag();
		// The rearranging dialog is not stacked over a result or cut-the-deck dialog, and the tag
		// check keeps it from opening twice.
		if (!isResultDialogShowing() && !isCutDeckDialogShowing()
				&& !isPaused && isPlayerSeated()) {
			WaitTimerDialog_ frg = (WaitTimerDialog_) getSupportFragmentManager()
					.findFragmentByTag("REARRANGING SEATS");
			if (frg == null || !frg.isAdded()) {
				frg = new WaitTimerDialog_();
				frg.setCancelable(false);
				frg.setTimerInfo("0", getString(R.string.rearranging_seat_msg), -1);
				
				frg.show(getSupportFragmentManager(), "REARRANGING SEATS");
			}
		}
		resetTossCards();
		Utils.log("Khel", "roomState showRearrangingMessage==");
		rearrangePlayerSeats(true, false);
	}

	private boolean isCutDeckDialogShowing() {
		CutTheDeckDialog cutDialog = (CutTheDeckDialog) getSupportFragmentManager()
				.findFragmentByTag("cut_the_deck_timer");
		return cutDialog != null && cutDialog.isVisible();
	}

	private boolean isResultDialogShowing() {
		ResultFragment fragResult = (ResultFragment) getSupportFragmentManager()
				.findFragmentByTag("RESULTFRAG");
		return fragResult != null && fragResult.isVisible();
	}

	private boolean isGameStarted;
	@UiThread
	public void rearrangePlayerSeats(boolean isFinishMove,
									 boolean isWaitMove) {
        // Dummy rooms skip seat layout entirely.
        if (dummyRoom) {
            dismissDisconnectDialog();
            return;
        }

        // Defaults to watch mode, so a player not in the seated list only watches; a seated player
        // follows the waiting flag.
        isWatchMode = true;
        for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
            if (Integer.parseInt(player.getPlayer_id()) == getPlayerId()) {
                isWatchMode = player.isWaiting();
            }
        }

        Utils.log("Khel", " rearrange Player seats isWatchMode: " + isWatchMode);
        if (isWatchMode) {
            Utils.log("updatePlayerInfo", "isWatchMode If");
            for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
                this.updatePlayerInfo(111, Integer.parseInt(player.getSeat_id()), player);
            }

        } else {
            // Only an active player gets the game seat layout before every player's info is
            // redrawn.
            setGameSeats(isFinishMove, isWaitMove);
            Utils.log("updatePlayerInfo", "isWatchMode Else");
            for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
                this.updatePlayerInfo(111, Integer.parseInt(player.getSeat_id()), player);
            }

        }

    }

    Handler UIHandler = new UIHandler(new WeakReference<KhelPlayActivity>(this));

}
