package com.kp.rummy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.kp.cricket.fragment.dialog.PredictionQuestionsDialog;
import com.kp.rummy.customView.DiscardView;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.customView.TournamentPrizeView;
import com.kp.rummy.fragment.DisconnectionDialog_;
import com.kp.rummy.fragment.GameStartFragment;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.PointBetFragment;
import com.kp.rummy.fragment.ResultFragment;
import com.kp.rummy.fragment.ScoreBoardDialog;
import com.kp.rummy.fragment.WaitTimerDialog_;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.manager.TrackingManager;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.models.ScoreBoardRndInfo;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.GameInfoPopUpWindow;
import com.kp.rummy.utility.SFSConstants;
import com.kp.rummy.utility.Utils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sfs2x.client.entities.Room;
import sfs2x.client.entities.variables.RoomVariable;

@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements IGameUpdatesListener, ShowListner, OnClickListener {
	public boolean isShutDown = false;
	public boolean isPaused = false;
	public boolean isRefreshClicked = false;
	public boolean dummyRoom = false;
	protected boolean enableTouch = true;
	@ViewById(R.id.shutdown_text)
	KhelTextView shutdownText;
	@Bean
	public KhelPlayGameEngine mGEClient;
	@ViewById(R.id.discard_layout)
	DiscardView mDiscardView;
	@ViewById(R.id.history_layout)
	View mHistoryView;
	@ViewById(R.id.prize_structre_layout)
	TournamentPrizeView mPrizeStructure;
	@ViewById(R.id.theme_bg_layout)
	View mThemeBgLayout;
	@ViewById(R.id.theme_deck_layout)
	View mThemeDeckLayout;
	@ViewById(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;
	@ViewById(R.id.viewpager_layout)
	View viewPagerLayout;
	@Bean
	public SoundManager mSoundManager;

	private boolean mDontDisconnect;
	private boolean isGameStarted;
	GameInfoPopUpWindow gameInfoPopUpWindow;
	boolean onJoin = false;
	Handler startDlgHandler = new Handler();
	KhelCustomDialog startDlg;
	@ViewById(R.id.level_timer_layout)
	RelativeLayout levelTimer;
	@ViewById(R.id.level_timer)
	TextView timerValue;
	HashMap<String, String> sbPlayerNameMap;
	PointBetFragment pointFrag;
	LoginResponse sLoginResponse;
	TournamentGameInfo tournamentGameInfo;
	private boolean isJoinSeatConfirmed = false;
	@ViewById(R.id.bonustocash_view)
	public View bonusToCashView;
	private String bonusToCashMsg;
	private int bonusToCashTimer = 0;

	@Override
	@UiThread
	public void noRoomForWatch(String returnMsg) {
		isJoinSeatConfirmed = false;
		hideProgressBar();
		OnClickListener negativeClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment prevFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("LOW_BALANCE_IP_DIALOG");
				dismissFragDialog(prevFrag);
				finishToLaunchDepositPopup();
			}
		};
		OnClickListener finishClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		};
		OnClickListener refreshClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mGEClient.refreshBalance("promo");
				isRefreshClicked = true;
			}
		};
		String stringL = null;
		// An exactly zero practice balance picks the zero-balance text. Any other value picks the
		// low-balance text.
		if (sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance().doubleValue() == 0.0) {
			stringL = getString(R.string.addcash_playnowmsg_practice_zerobal);
		} else {
			stringL = getString(R.string.addcash_playnowmsg_practice_lowbal);
		}

		KhelCustomDialog dialog = KhelCustomDialog.newInstance(null, stringL, getString(R.string.btntxt_ok),
				getString(R.string.btntxt_cancel), refreshClickListener, finishClickListener, false);
		// The low-balance dialog is shown only for instant play. While paused the activity
		// finishes instead. Any earlier dialog with the same tag is dismissed first, so only one
		// is shown at a time.
		if (getIntent().hasExtra("instantPlay") && getIntent().getBooleanExtra("instantPlay", false)) {
			if (!isPaused) {
				dismissFragDialog((DialogFragment) getSupportFragmentManager().findFragmentByTag("LOW_BALANCE_DIALOG"));
				dialog.show(getSupportFragmentManager(), "LOW_BALANCE_DIALOG");
			} else {
				finishActivity();
			}
		}
	}

	@Override
	public void scoreBoardPlayerStr(HashMap<String, String> sbPlayerNameMap) {
		this.sbPlayerNameMap = sbPlayerNameMap;
	}

	@Override
	@UiThread
	public void scoreBoard(ArrayList<ScoreBoardRndInfo> scoreBoardRndInfos, HashMap<String, String> seatedPlayerList) {
		FragmentManager fm = getSupportFragmentManager();
		ScoreBoardDialog scoreBoardDialog = ScoreBoardDialog.newInstance(sbPlayerNameMap, scoreBoardRndInfos, seatedPlayerList);
		scoreBoardDialog.show(fm, "SCOREBOARD_FRAG");
	}

	@Override
	@UiThread
	public void bonusToCash(double totalBonusAmount, double bonusToCashAmount) {
		// Nothing is shown unless at least one amount is positive, and any running countdown is
		// left untouched in that case. The message variant depends on which of the two amounts is
		// positive.
		if(bonusToCashAmount>0.0 || totalBonusAmount >0.0) {
			if (bonusToCashAmount > 0.0 && totalBonusAmount > 0.0)
				bonusToCashMsg = getString(R.string.allBonus, String.valueOf(totalBonusAmount), String.valueOf(bonusToCashAmount));
			else if (bonusToCashAmount > 0.0) {
				bonusToCashMsg = getString(R.string.bonusAscash_msg, String.valueOf(bonusToCashAmount));

			} else
				bonusToCashMsg = getString(R.string.bonustocash_msg, String.valueOf(totalBonusAmount));

			((TextView) bonusToCashView.findViewById(R.id.bonustocash_tv)).setText(bonusToCashMsg);
			bonusToCashView.setVisibility(View.VISIBLE);

			RoomVariable roomVariable = mGEClient.roomUpdates.getVariable("gameType");
			// The countdown is 20 s by default and 10 s when the first dash-separated token of
			// gameType is not "point". For example, "point-x" keeps 20 and "pool-x" gets 10. A
			// value with no dash is compared whole.
			int sec = 20;//default time
			if(roomVariable!=null && roomVariable.getStringValue()!=null) {
				String value = roomVariable.getStringValue();
				String[] arry = value.split("-");
				if (arry != null && !arry[0].equalsIgnoreCase("point"))
					sec = 10;
			}
			// Any pending tick is removed before restarting, so only one countdown chain is queued
			// at a time.
			if(UIHandler.hasMessages(116)){
				UIHandler.removeMessages(116);
			}
			// The timer is reset to the full length before the first tick is queued one second
			// ahead.
			bonusToCashTimer = sec;
			UIHandler.sendEmptyMessageDelayed(116, 1 * 1000);
		}
	}

	/**
	 * Cancels the pending tick and zeroes the timer. The view is made INVISIBLE, so it keeps its
	 * layout space.
	 */
	@Click(R.id.bonustocash_close_btn)
	void onBonusToCashCloseClicked(){
		if(UIHandler.hasMessages(116)){
			UIHandler.removeMessages(116);
		}
		bonusToCashTimer = 0;

		bonusToCashMsg = "";
		bonusToCashView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The handler holds the activity through a WeakReference, so queued timer messages do not keep
	 * a destroyed activity alive.
	 */
	Handler UIHandler = new UIHandler(new WeakReference<KhelPlayActivity>(this));

	private void closeSideViews() {
		mPrizeStructure.setVisibility(View.GONE);
		mDiscardView.setVisibility(View.GONE);
		mHistoryView.setVisibility(View.GONE);
		viewPagerLayout.setVisibility(View.GONE);
		mThemeBgLayout.setVisibility(View.GONE);
		mThemeDeckLayout.setVisibility(View.GONE);
		if(gameInfoPopUpWindow!=null)
			gameInfoPopUpWindow.closePopUp();
	}

	private void closeDialogs() {
		FragmentManager fm = getSupportFragmentManager();
		DialogFragment scoreBoardFragDialog = (DialogFragment) fm.findFragmentByTag("SCOREBOARD_FRAG");
		dismissFragDialog(scoreBoardFragDialog);
		DialogFragment chatDialog = (DialogFragment) fm.findFragmentByTag("CHAT_FRAG");
		dismissFragDialog(chatDialog);
		DialogFragment promoDialog = (DialogFragment) fm.findFragmentByTag("PROMOTIONS_FRAG");
		dismissFragDialog(promoDialog);
		DialogFragment gameInfoDialog = (DialogFragment) fm.findFragmentByTag("HELP_FRAG");
		dismissFragDialog(gameInfoDialog);
		DialogFragment myTurnAutoDropDialog = (DialogFragment) fm.findFragmentByTag("MYTURN_DROP_DIALOG");
		dismissFragDialog(myTurnAutoDropDialog);
		DialogFragment otherTurnAutoDropDialog = (DialogFragment) fm.findFragmentByTag("OTHERSTURN_DROP_DIALOG");
		if (otherTurnAutoDropDialog != null && otherTurnAutoDropDialog.isVisible()) {
			otherTurnAutoDropDialog.dismissAllowingStateLoss();
		}
		DialogFragment meldDialog = (DialogFragment) fm.findFragmentByTag("MELDFRAG");
		dismissFragDialog(meldDialog);
		DialogFragment showDialog = (DialogFragment) fm.findFragmentByTag("Show_Meld_WaitTimer");
		dismissFragDialog(showDialog);
		DialogFragment showMeldDialog = (DialogFragment) fm.findFragmentByTag("CHECK_SHOW_DIALOG");
		dismissFragDialog(showMeldDialog);
		DialogFragment onWebFragDialog = (DialogFragment) fm.findFragmentByTag("TAG_WEBVIEW_FRAG");
		dismissFragDialog(onWebFragDialog);
		DialogFragment cuttheDeckTimer = (DialogFragment) fm.findFragmentByTag("cut_the_deck_timer");
		dismissFragDialog(cuttheDeckTimer);
		// The pending 15 s auto-dismiss is cancelled before the start dialog is closed. This
		// clears everything queued on startDlgHandler.
		if(startDlg!=null && startDlg.isVisible()){
			startDlgHandler.removeCallbacksAndMessages(null);
			startDlg.dismissAllowingStateLoss();
		}
		mDrawerLayout.closeDrawer(Gravity.RIGHT);
	}

	/**
	 * A null or non-visible dialog is ignored. dismissAllowingStateLoss lets this run after the
	 * instance state has been saved.
	 */
	private void dismissFragDialog(DialogFragment dialog) {
		if (dialog != null && dialog.isVisible()) {
			dialog.dismissAllowingStateLoss();
		}
	}

	private void dismissDisconnectDialog() {
		enableTouchEvent(true);
		DisconnectionDialog_ dialog = (DisconnectionDialog_) getSupportFragmentManager().findFragmentByTag("TAG_DISCONNECT_FRAG");
		if (dialog != null && dialog.isVisible()) {
			dialog.dismissAllowingStateLoss();
		}
	}

	@Override
	public void onBackPressed() {
		// While touch is disabled, back never navigates and is routed to dispatchTouchEvent with
		// null.
		if (!enableTouch) {
			dispatchTouchEvent(null);
		} else {
			if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
			} else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				super.onBackPressed();
			} else {
				// The flag is set even when the result screen suppresses the leave prompt.
				mGEClient.leaveTournamentTable = true;
				ResultFragment roundWinnerFrag = (ResultFragment) getSupportFragmentManager().findFragmentByTag("RESULTFRAG");
				if (roundWinnerFrag == null || !roundWinnerFrag.isVisible()) {
					showLeaveTableDlg();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears pending 116 ticks so no countdown message runs after destroy.
		UIHandler.removeCallbacksAndMessages(null);
		mDontDisconnect = true;
		// onJoin is set only by the tournament-start Go button, and that dialog exists only after
		// tournamentGameInfo is assigned, so it is non-null here. The activity is relaunched for
		// the tournament table with CLEAR_TOP under request code 1214.
		if (onJoin) {
			// Set before the relaunch so the lobby does not drop the connection while this
			// activity is torn down.
			LobbyActivity.mDontDisconnect = true;
			Intent intent = new Intent(this, KhelPlayActivity_.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Tournament", true);
			Utils.log("Tournament Leave", "onDestroy" + tournamentGameInfo.getmTableId());
			intent.putExtra("TABLEID", tournamentGameInfo.getmTableId());
			intent.putExtra("NAME", tournamentGameInfo.getTournamentName());
			intent.putExtra("TournamentId", tournamentGameInfo.getTournamentId());
			intent.putExtra("FEE", Utils.parseEntryFee(tournamentGameInfo.getmEntryFee(), false));
			intent.putExtra("GROUP", tournamentGameInfo.getmTournamentGroupType());
			startActivityForResult(intent, 1214);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("onkey", "down");
		// The menu key is consumed so it has no effect on this screen.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The leave-table prompt is dropped once the activity stops, so it is not left open on return.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FragmentManager fm = getSupportFragmentManager();
		KhelCustomDialog leaveDialog = (KhelCustomDialog) fm.findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");
		if (leaveDialog != null && leaveDialog.isVisible()) {
			leaveDialog.dismissAllowingStateLoss();
		}
	}

	public void stopExtraTimerSound() {
		mSoundManager.stopPlaying();
	}

	private void dismissRearrangeFragment() {
		FragmentManager fm = getSupportFragmentManager();
		WaitTimerDialog_ rearrangeFrag = (WaitTimerDialog_) fm.findFragmentByTag("REARRANGING SEATS");
		if (rearrangeFrag != null && rearrangeFrag.isVisible()) {
			rearrangeFrag.dismissAllowingStateLoss();
		}
	}

	private void sendGameFinishEvent(ArrayList<ResultPlInfo> finishPlayersInfo, String row, int mDWTStatus) {
		// Tracking is skipped only when the room is not G_ROOM and the player is also not seated.
		if (!isGRoomGroupId() && !isPlayerSeated()) {
			return;
		}
		TrackingManager.getInstance().updateGameFinishEvent(finishPlayersInfo, row, mDWTStatus, getPlayerId());

		// The profile event fires for status 2, or for status 1 on point games. row must be
		// non-null.
		if ((mDWTStatus == 2) || (mDWTStatus == 1 && row.split("-")[0].equalsIgnoreCase("point"))) {
			sendGameEventAndUpdateProfile("GameFinish", "GameFinish");
		}
	}

	private boolean isGRoomGroupId() {
		Room room = mGEClient.roomUpdates;
		if (room != null) {
			String groupId = room.getGroupId();
			// A null room or empty group ID counts as not G_ROOM, and the match ignores case.
			return !TextUtils.isEmpty(groupId) && groupId.equalsIgnoreCase(SFSConstants.G_ROOM);
		}
		return false;
	}

	private void sendGamePlayJoinOrLeaveEvents(String mJoinEventFired, String mPlayEventFired) {
		if (!isGRoomGroupId()) {
			return;
		}
		// Both labels must match. The join-and-leave event fires only before the game starts and
		// after the seat join was confirmed.
		if (mJoinEventFired.equalsIgnoreCase("Join and Leave") && mPlayEventFired.equalsIgnoreCase("Join and Leave")) {
			if (!isGameStarted && isJoinSeatConfirmed) {
				//send Join Table Event to App Tracking user
				sendGameEventAndUpdateProfile("Join and Leave", "Join and Leave");
			}
		} else if (mJoinEventFired.equalsIgnoreCase("Gameplay") && mPlayEventFired.equalsIgnoreCase("Gameplay")) {
			if (isPlayerSeated()) {
				if(Config.isCleverTapEnabled)
					CleverTapManager.getInstance().setActualPlayersInTable(mGEClient.mSeatedPlayers.size());
				sendGameEventAndUpdateProfile("Gameplay", "Gameplay");
			}
		}
	}

	/**
	 * The same tracker is called twice. The first call carries seating and player count, and the
	 * second carries instant-play and table type.
	 */
	private void sendGameEventAndUpdateProfile(String eventName1, String eventName2) {
		boolean isInstantPlay = getIntent().hasExtra("instantPlay") && getIntent().getBooleanExtra("instantPlay", false);
		String mTableType = ((TextView) findViewById(R.id.tv_network_time)).getText().toString().trim();

		boolean isPlayerSeated = isPlayerSeated();
		int noOfPlayerPlaying = getNoOfPlayerPlaying();
		TrackingManager.getInstance().sendGameEventAndUpdateProfile(eventName1, mGEClient, isPlayerSeated, noOfPlayerPlaying);

		TrackingManager.getInstance().sendGameEventAndUpdateProfile(eventName2, mGEClient, isInstantPlay, mTableType);
	}


	/**
	 * The count is the number of comma-separated entries in seatedPls, minus waiting players on
	 * point games. For example, "a,b,c" with one waiting gives 2. With no gameType, row stays ""
	 * and nothing is subtracted.
	 */
	int getNoOfPlayerPlaying() {
		RoomVariable playersVars = mGEClient.roomUpdates.getVariable("seatedPls");
		String row = "";
		if (mGEClient.roomUpdates.getVariable("gameType") != null) {
			row = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
		}
		int noOfPlayerPlaying = 0;
		if (playersVars != null) {
			noOfPlayerPlaying = playersVars.getStringValue().split(",").length;
		}
		if (row.split("-")[0].equalsIgnoreCase("point")) {
			int waitingCount = 0;
			for (SeatedPlayers seatedPlayers : mGEClient.mSeatedPlayers) {
				if (seatedPlayers.isWaiting()) {
					waitingCount++;
				}
			}
			noOfPlayerPlaying = noOfPlayerPlaying - waitingCount;
		}
		return noOfPlayerPlaying;
	}

	public boolean hasExtraWatch() {
		return getIntent().getBooleanExtra("Watch", false);
	}

	@Override
	@UiThread
	public void updateBalance(LoginResponse loginMyAccountData) {
		Utils.log("khelplay", "ENTERS LOBBY UPDATE BALANCE");
		KhelPlayGameEngine.setsLoginResponse(loginMyAccountData);
		this.sLoginResponse = loginMyAccountData;
		// Only a user-requested refresh triggers follow-up work, and the flag is cleared so later
		// balance updates stay silent.
		if (isRefreshClicked) {
			Utils.showToast(this, getString(R.string.msg_chips_refreshed));
			isRefreshClicked = false;
			if (getIntent().hasExtra("instantPlay") && getIntent().getBooleanExtra("instantPlay", false)) {
				// Instant play is retried with the original GameType and IsDeal extras now that
				// the balance is refreshed.
				String row = getIntent().getStringExtra("GameType");
				Boolean isPromo = getIntent().getBooleanExtra("IsDeal", false);
				mGEClient.instantPlay(row, isPromo);
			} else {
				if (pointFrag != null && pointFrag.isVisible()) {
					pointFrag.setDataInViews(sLoginResponse);
				}

			}
		}
	}

	@Override
	public void pingShutDownTime(String shutDownTime) {
		isShutDown = true;
		shutdownText.setVisibility(View.VISIBLE);
		shutdownText.setText(getString(R.string.shutdown_table_txt, shutDownTime));
	}

	@Override
	public void levelEndTimer(String timerValueShow) {
		// The timer shows only in tournamentGameRoom. This check is case-sensitive, unlike the
		// other group-ID checks.
		if (mGEClient.roomUpdates != null && TextUtils.equals(mGEClient.roomUpdates.getGroupId(), "tournamentGameRoom")) {
			levelTimer.setVisibility(View.VISIBLE);
			timerValue.setText(timerValueShow);
		}
	}

	@Override
	public void tournamentStarted(String status, TournamentGameInfo tournamentGameInfo, String msg) {
		OnClickListener goListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameStartFragment gameStartFragment = (GameStartFragment) getSupportFragmentManager().findFragmentByTag("game_start_timer");
				// Go leaves the table when the game-start timer is visible or the room is a
				// tournament room, and otherwise switches table. Setting onJoin makes onDestroy
				// relaunch for the tournament.
				if ((gameStartFragment != null && gameStartFragment.isVisible()) || (mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))) {
					onTableLeave();
				} else {
					mGEClient.switchTable();
				}
				onJoin = true;
				showProgressBar();
			}
		};

		// The status match ignores case, and any status other than cancelled is treated as a
		// start.
		if (status.equalsIgnoreCase("cancelled")) {
			KhelCustomDialog cancelDialog = KhelCustomDialog.newInstance(5, tournamentGameInfo.getTournamentName(), msg, null, false);
			cancelDialog.show(getSupportFragmentManager(), "TOURNAMENT_CANCEL_DIALOG");
		} else {
			// A prediction dialog that is showing is closed and its state kept. It is shown again
			// after the start dialog with that state restored.
			PredictionQuestionsDialog predictionQuestionsDialog = (PredictionQuestionsDialog) getSupportFragmentManager().findFragmentByTag("PredictionQuestionsDialog");
			Bundle state = null;
			if (predictionQuestionsDialog != null && predictionQuestionsDialog.isVisible()) {
				state = predictionQuestionsDialog.getState();
				predictionQuestionsDialog.dismissAllowingStateLoss();

			}
			this.tournamentGameInfo = tournamentGameInfo;
			// An existing start dialog only gets its message replaced, so repeated updates never
			// stack a second dialog.
			if (startDlg != null && (startDlg.isAdded() || startDlg.isVisible())) {
				startDlg.setMessage(msg);
			} else {
				startDlg = KhelCustomDialog.newInstance(4, null, msg, goListener, false);
				startDlg.show(getSupportFragmentManager(), "TOURNAMENT_START_DIALOG");
			}
			if (predictionQuestionsDialog != null && !predictionQuestionsDialog.isVisible()) {
				if (state != null) {
					predictionQuestionsDialog.setState(state);
				}
				predictionQuestionsDialog.show(getSupportFragmentManager(), "PredictionQuestionsDialog");
			}
			// Every update restarts the 15000 ms auto-dismiss window.
			if (startDlgHandler != null) {
				startDlgHandler.removeCallbacksAndMessages(null);
				startDlgHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (startDlg != null && startDlg.isVisible()) {
							startDlg.dismissAllowingStateLoss();
						}
					}
				}, 15000);
			}
		}
	}

	@Override
	@UiThread
	public void extraLevelTime() {
		// A dummy room always shows the toast, whatever the current room group.
		if (dummyRoom) {
			Utils.showToastLong(this, this.getString(R.string.levelExtraTime));
		} else {
			if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
				Utils.showToastLong(this, this.getString(R.string.levelExtraTime));
			}
		}
	}
}
