/*
 * Lets the player pick a points, deals or pool table for a cash or practice variant and hands the
 * chosen room id back to the caller as an activity result. A deep-link URI in the intent can skip
 * the screen entirely: its query parameters filter the loaded game list, and on a match the result
 * is returned before any layout is set. Otherwise a view pager shows one fragment per game type,
 * three tab labels are restyled to mark the current page, and a header shows the wallet balance
 * from the stored login response. While stopped, a timer disconnects the game engine client after
 * the lobby logout time, and while started a local ACTION_DISCONNECT broadcast closes the screen.
 */
package com.kp.rummy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.adapter.GameTypeSelectionFragmentAdapter;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.customView.NonSwipeableViewPager;
import com.kp.rummy.fragment.GameTypeDealFragment;
import com.kp.rummy.fragment.GameTypePointFragment;
import com.kp.rummy.fragment.GameTypePoolFragment;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.gameData.GameInfo;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.listener.ChipsRefreshListener;
import com.kp.rummy.listener.PlayButtonClickListener;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.DeepLinkFilterBuilder;
import com.kp.rummy.utility.DeepLinkFilterable;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.util.Timer;
import java.util.TimerTask;

public class GameSelectionActivity extends BaseActivity implements PlayButtonClickListener, ChipsRefreshListener {
	public static final String NAME_TIMER_THREAD = "GameSelectionActivity_DisconnectionTimer";
	/**
	 * Only this action is accepted by DisconnectionBroadcastReceiver; it is registered through
	 * LocalBroadcastManager, so it must be sent inside this app.
	 */
	public static final String ACTION_DISCONNECT = "khelplay.rummy.connection.DISCONNECT";

	private NonSwipeableViewPager nonSwipeableViewPagerGameType;
	private TextView textViewGameTypePool;
	private TextView textViewGameTypeDeal;
	private TextView textViewGameTypePoint;
	private TextView textViewGameTypeTitle;
	private TextView textViewHeaderChipsAmount;
	private KhelTextView textViewBackArrow;
	/**
	 * Cash or practice variant constant read from the intent; it picks the header balance and is
	 * passed to fillGameData and the pager adapter.
	 */
	private int gameVarient;
	private LoginResponse sLoginResponse;
	private GameTypeSelectionFragmentAdapter gameTypeSelectionFragmentAdapter;
	/**
	 * Balance shown in the header, truncated to an int; stays 0 and chipsText stays empty for any
	 * other variant.
	 */
	private int walletAmount;
	private String chipsText;
	private DisconnectionBroadcastReceiver disconnectionBroadcastReceiver;
	/**
	 * Created fresh in each onStart and cancelled there and in onDestroy, so a disconnect
	 * scheduled by onStop fires only if the screen is not started again.
	 */
	private Timer disconnectionTimer;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the deep link resolves to a table the activity has already finished, so the layout,
		// receiver and views are never set up.
		if (handleDeepLink()) {
			return;
		}
		setContentView(R.layout.game_selection_layout);
		disconnectionBroadcastReceiver = new DisconnectionBroadcastReceiver();
		initializeView();
	}

	/**
	 * Returns true only when the URI has a gId and a matching table is found. Missing or malformed
	 * amount, players or cards become 0: Float.parseFloat(null) throws NullPointerException, hence
	 * the extra catch, while Integer.parseInt(null) throws NumberFormatException. For example
	 * players=abc gives 0 players.
	 */
	private boolean handleDeepLink() {
		if (getIntent().getParcelableExtra("deeplink_uri") != null) {
			Uri deeplinkUri = getIntent().getParcelableExtra("deeplink_uri");

			String gameId = deeplinkUri.getQueryParameter("gId");
			float amount = 0;
			try {
				amount = Float.parseFloat(deeplinkUri.getQueryParameter("amount"));
			} catch (NumberFormatException | NullPointerException e) {
				e.printStackTrace();
			}
			int players = 0;
			try {
				players = Integer.parseInt(deeplinkUri.getQueryParameter("players"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			int cards = 0;
			try {
				cards = Integer.parseInt(deeplinkUri.getQueryParameter("cards"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String gameVarient = deeplinkUri.getQueryParameter("gameType");
			if (gameId != null) {
				GameInfo gameInfo = getFilteredTable(DeepLinkFilterBuilder.build(gameId, gameVarient, amount, players, cards));
				if (gameInfo != null) {
					Intent intent = new Intent();
					intent.putExtra("roomid", gameInfo.mTableId);
					// The card count is attached only for 21 or 27, here as an int, while
					// onPlayClick puts a String under the same key.
					if (cards == 21 || cards == 27) {
						intent.putExtra("Number Of Cards", cards);
					}
					setResult(Activity.RESULT_OK, intent);
					finish();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first entry of mGameList the filter accepts, or null when game data is not
	 * loaded or nothing matches.
	 */
	private GameInfo getFilteredTable(DeepLinkFilterable filterable) {
		GameData gameData = mGEClient.getsGameData();
		if (gameData == null) {
			return null;
		}
		for (GameInfo gameInfo : gameData.mGameList) {
			if (filterable.filter(gameInfo)) {
				return gameInfo;
			}
		}
		return null;
	}

	@Override
	protected void onNetworkAvailable(boolean isNetworkAvailable) {
		// Losing the network closes the screen rather than leaving stale tables on show.
		if (!isNetworkAvailable) {
			finish();
		}
	}

	private void initializeView() {
		Intent intent = getIntent();
		gameVarient = intent.getIntExtra("KEY_GAME_VARIANT", KhelConstants.VALUE_GAME_VARIANT_PRACTICE);
		int tabPosition = 0;

		Bundle data = null;
		// Only when the caller passes a tab position is the chips listener added and, for cash, a
		// balance refresh requested; the same bundle is handed to the adapter, which otherwise
		// gets null.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("KEY_TABLE_TYPE_POSITION")) {
			data = getIntent().getExtras();
			tabPosition = data.getInt("KEY_TABLE_TYPE_POSITION", 0);

			mGEClient.addChipsRefreshListener(this);
			if (gameVarient == KhelConstants.VALUE_GAME_VARIANT_CASH) {
				mGEClient.refreshBalance("cash");
			}
		}
		// Game data is filled for the variant before the adapter builds its fragments.
		fillAllGameData();
		textViewGameTypeTitle = findViewById(R.id.textViewGameTitleViewTables);
		textViewHeaderChipsAmount = findViewById(R.id.textViewHeaderChipsAmountViewTables);
		textViewBackArrow = findViewById(R.id.textViewBackArrowViewTables);
		textViewGameTypePool = findViewById(R.id.textViewGameTypePool);
		textViewGameTypeDeal = findViewById(R.id.textViewGameTypeDeal);
		textViewGameTypePoint = findViewById(R.id.textViewGameTypePoint);
		textViewGameTypePool.setOnClickListener(this);
		textViewGameTypeDeal.setOnClickListener(this);
		textViewGameTypePoint.setOnClickListener(this);
		sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
		setHeaderDetails();

		nonSwipeableViewPagerGameType = findViewById(R.id.nonSwipeableViewPagerGameType);

		gameTypeSelectionFragmentAdapter = new GameTypeSelectionFragmentAdapter(getSupportFragmentManager(), gameVarient, data);
		nonSwipeableViewPagerGameType.setAdapter(gameTypeSelectionFragmentAdapter);
		// Deal styling is applied first as a baseline, so a game type outside 0 to 2 leaves the
		// deals tab selected; for example KEY_GAME_TYPE 5 matches no case below.
		handleClickOnDeal();

		int gameType = getIntent().getIntExtra("KEY_GAME_TYPE", -1);
		// An explicit KEY_GAME_TYPE wins; -1 means it was absent, so the tab position from the
		// extras is used.
		gameType = gameType == -1 ? tabPosition : gameType;
		selectGameType(gameType);
		// Keeps up to three pages on each side of the current one alive, so switching tabs does
		// not rebuild fragments.
		nonSwipeableViewPagerGameType.setOffscreenPageLimit(3);
	}

	// 0 = points, 1 = deals, 2 = pool
	private void selectGameType(int gameType) {
		switch (gameType) {
			case 2:
				handleClickOnPool();
				break;
			case 1:
				handleClickOnDeal();
				break;
			case 0:
				handleClickOnPoint();
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A cancelled Timer cannot be reused, so the old one is cancelled, dropping any pending
		// disconnect, and a new one is made.
		if(disconnectionTimer != null) {
			disconnectionTimer.cancel();
		}
		disconnectionTimer = new Timer(NAME_TIMER_THREAD);
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilterDisconnect = new IntentFilter(ACTION_DISCONNECT);
		localBroadcastManager.registerReceiver(disconnectionBroadcastReceiver, intentFilterDisconnect);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localBroadcastManager.unregisterReceiver(disconnectionBroadcastReceiver);

		// Disconnect and close if the screen stays in the background past the lobby logout time
		TimerTask disconnectTask = new TimerTask() {
			@Override
			public void run() {
				mGEClient.disconnect();
				finish();
			}
		};
		// The delay is taken in milliseconds by Timer.schedule; the task runs on the timer thread,
		// not the UI thread.
		disconnectionTimer.schedule(disconnectTask, mGEClient.getLobbyLogoutTime());
	}

	private void fillAllGameData() {
		GameData gameData = mGEClient.getsGameData();
		if (gameData != null) {
			gameData.fillGameData(gameVarient);
		}
	}

	/**
	 * Balances are cut with intValue, so 150.75 shows as 150. The text is parsed as HTML, and the
	 * back-arrow listener is set again on every call, including from onChipsRefresh.
	 */
	private void setHeaderDetails() {
		walletAmount = 0;
		switch (gameVarient) {
			case KhelConstants.VALUE_GAME_VARIANT_CASH:
				textViewGameTypeTitle.setText(getString(R.string.cash_game));
				walletAmount = sLoginResponse.getPlayerLoginInfo().getWalletBean().getCashBalance().intValue();
				chipsText = getString(R.string.chips_formatted, walletAmount);
				break;
			case KhelConstants.VALUE_GAME_VARIANT_PRACTICE:
				textViewGameTypeTitle.setText(getString(R.string.practice_game));
				walletAmount = sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance().intValue();
				chipsText = getString(R.string.practice_chips_with_value, walletAmount);
				break;
			default:
				chipsText = "";
				break;
		}
		textViewHeaderChipsAmount.setText(Html.fromHtml(chipsText));

		textViewBackArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isValid = v.getId() == R.id.textViewBackArrowViewTables;
				if (isValid) finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Tabs switch only once rooms are loaded; otherwise the user is told to wait and the
		// screen closes.
		if((mGEClient.sGameData != null) && (mGEClient.sGameData.getRoomList() != null) && (mGEClient.sGameData.getRoomList().size() > 0)) {
			switch (v.getId()) {
				case R.id.textViewGameTypeDeal:
					handleClickOnDeal();
					break;
				case R.id.textViewGameTypePoint:
					handleClickOnPoint();
					break;
				case R.id.textViewGameTypePool:
					handleClickOnPool();
					break;
				default:
					break;
			}
		} else {
			Utils.showToast(getResources().getString(R.string.wait_data_load));
			finish();
		}
	}

	private void handleClickOnPool() {
		CrashlyticsLogger.lastScreen(GameTypePoolFragment.class.getSimpleName());
		textViewGameTypePool.setBackground(ContextCompat.getDrawable(GameSelectionActivity.this, R.drawable.img_orange_circular_corners));
		textViewGameTypePoint.setBackgroundColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.transparent));
		textViewGameTypeDeal.setBackgroundColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.transparent));
		textViewGameTypePool.setTextColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.white));
		textViewGameTypeDeal.setTextColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.game_type_tab_disable));
		textViewGameTypePoint.setTextColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.game_type_tab_disable));
		// Page 2 is pool, matching the index mapping used by selectGameType.
		nonSwipeableViewPagerGameType.setCurrentItem(2);
	}

	private void handleClickOnDeal() {
		CrashlyticsLogger.lastScreen(GameTypeDealFragment.class.getSimpleName());
		textViewGameTypeDeal.setBackground(ContextCompat.getDrawable(GameSelectionActivity.this, R.drawable.img_orange_circular_corners));
		textViewGameTypePoint.setBackgroundColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.transparent));
		textViewGameTypePool.setBackgroundColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.transparent));
		textViewGameTypeDeal.setTextColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.white));
		textViewGameTypePoint.setTextColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.game_type_tab_disable));
		textViewGameTypePool.setTextColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.game_type_tab_disable));
		nonSwipeableViewPagerGameType.setCurrentItem(1);
	}

	private void handleClickOnPoint() {
		CrashlyticsLogger.lastScreen(GameTypePointFragment.class.getSimpleName());
		textViewGameTypePoint.setBackground(ContextCompat.getDrawable(GameSelectionActivity.this, R.drawable.img_orange_circular_corners));
		textViewGameTypePool.setBackgroundColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.transparent));
		textViewGameTypeDeal.setBackgroundColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.transparent));
		textViewGameTypePoint.setTextColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.white));
		textViewGameTypePool.setTextColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.game_type_tab_disable));
		textViewGameTypeDeal.setTextColor(ContextCompat.getColor(GameSelectionActivity.this, R.color.game_type_tab_disable));
		nonSwipeableViewPagerGameType.setCurrentItem(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(disconnectionTimer != null) {
			disconnectionTimer.cancel();
		}
		// Game data held on the shared client is cleared when the screen is destroyed.
		if (mGEClient.sGameData != null) {
			mGEClient.sGameData.clearGameData();
		}
	}

	public int getWalletAmount() {
		return walletAmount;
	}

	public String getHeaderChipsText() {
		return chipsText;
	}

	/**
	 * Re-reads the stored login response and always shows the practice balance, whatever
	 * gameVarient is.
	 */
	public void setHeaderPracticeChipsText(){
		sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
		walletAmount = sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance().intValue();
		chipsText = getString(R.string.practice_chips_with_value, walletAmount);
		textViewHeaderChipsAmount.setText(Html.fromHtml(chipsText));
	}

	@Override
	public void onPlayClick(int roomId, String numberOfCards) {
		// Same loaded-rooms guard as onClick; in every branch the activity finishes.
		if((mGEClient.sGameData != null) && (mGEClient.sGameData.getRoomList() != null) && (mGEClient.sGameData.getRoomList().size() > 0)) {
			Intent intent = new Intent();
			// With three tables already open the dialog is shown and the returned intent carries
			// no room id.
			if (mGEClient.myTables.size() == 3){
				showMaxTablesDialog();
			}else if(numberOfCards.equalsIgnoreCase("21") || numberOfCards.equalsIgnoreCase("27")){
				intent.putExtra("roomid", roomId);
				intent.putExtra("Number Of Cards", numberOfCards);
			}else {
				intent.putExtra("roomid", roomId);
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			Utils.showToast(getResources().getString(R.string.wait_data_load));
			finish();
		}
	}

	protected void showMaxTablesDialog() {
		KhelCustomDialog gameMaxTableDialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, getString(R.string.game_max_table), null, false);
		gameMaxTableDialog.show(getSupportFragmentManager(), null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the listener here, and again after a refresh, means the header is updated at
		// most once per registration in initializeView.
		mGEClient.removeChipsRefreshListener(this);
	}

	@Override
	public void onChipsRefresh(final LoginResponse loginResponse) {
		// The refresh may arrive off the UI thread; the response is stored globally and locally,
		// the header rebuilt and the adapter told to redraw its pages.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				KhelPlayGameEngine.setsLoginResponse(loginResponse);
				GameSelectionActivity.this.sLoginResponse = loginResponse;
				setHeaderDetails();
				gameTypeSelectionFragmentAdapter.notifyDataSetChanged();
				mGEClient.removeChipsRefreshListener(GameSelectionActivity.this);
			}
		});
	}

	private class DisconnectionBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again even though the filter registered in onStart admits only
			// ACTION_DISCONNECT.
			if(TextUtils.equals(intent.getAction(), ACTION_DISCONNECT)) {
				finish();
			}
		}
	}
}
