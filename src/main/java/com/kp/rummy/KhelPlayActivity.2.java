package com.kp.rummy;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import com.kp.cricket.view.DeckImageView;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.RejoinDialog_;
import com.kp.rummy.fragment.WaitTimerDialog_;
import com.kp.rummy.fragment.dialogs.PermissionSettingsDialog;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.xmlpull.v1.XmlPullParserException;

import sfs2x.client.entities.Room;
import sfs2x.client.entities.variables.RoomVariable;

@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements IGameUpdatesListener, ShowListner,
        View.OnClickListener {

    public static boolean rejoinDialog;

	public boolean isPaused = false;
	public boolean dummyRoom = false;

	private boolean isJoinSeatConfirmed = false;
	private boolean isCutTheDeckOver = false;

	private boolean mDontDisconnect;

	Handler UIHandler = new UIHandler(new WeakReference<>(this));

	@ViewById(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;

	@ViewById(R.id.drawer_listview)
	ExpandableListView mDrawerListView;

	@ViewById
	public ImageView strayClosedCard;

	@ViewById(R.id.card_deck)
	DeckImageView closeCardDeck;

	@ViewById(R.id.viewpager_layout)
	View viewPagerLayout;

	@ViewById(R.id.view_pager)
	ViewPager viewPager;

	Handler startDlgHandler = new Handler();

    @Bean
    public KhelPlayGameEngine mGEClient;

    @Bean
    public SoundManager mSoundManager;

    LoginResponse sLoginResponse;

	KhelCustomDialog startDlg;

	@Click({R.id.btn_chat, R.id.btn_promotions})
	void onWidgetBtnClicked(final View view) {
		switch (view.getId()) {
		case R.id.btn_chat:
			// Chat must be switched on and the cut of the deck over.
			if (Utils.isChat) {
				if (isCutTheDeckOver)
					showChatDialog();
				else
					Utils.showToast(this,
							getString(R.string.notavail_before_gamestarts));
			} else {
				Utils.showToast(this, getString(R.string.chat_off_msg));
			}
			break;
		case R.id.btn_promotions:
			if (isCutTheDeckOver) {
				// Promotions need the cut of the deck to be over, a confirmed seat and no wait
				// mode.
				if (!isWaitMode() && isJoinSeatConfirmed) {
					viewPagerLayout.setVisibility(View.VISIBLE);
					// Page 1 of the pager holds the promotions.
					viewPager.setCurrentItem(1);
				} else {
					Utils.showToast(this,
							getString(R.string.promotions_notavail_watchmode));
				}
			} else
				Utils.showToast(this,
						getString(R.string.notavail_before_gamestarts));
			break;
		}
	}

	@Click(R.id.widget_arrow)
	void onWidgetArrowClicked() {
		viewPagerLayout.setVisibility(View.GONE);
	}

	long pauseElapsedRealtime = 0;

	@Override
	protected void onPause() {
		super.onPause();
		mGEClient.unregisterNetworkStateReceiver(this);
		pauseElapsedRealtime = SystemClock.elapsedRealtime();
		Utils.log("khelplay", "ON PAUSE OF KHELPLAY ACTIVITY-------------------");
		// Pending messages with these codes are dropped so they cannot run while the activity is
		// paused.
		UIHandler.removeMessages(101);
		UIHandler.removeMessages(102);
		UIHandler.removeMessages(104);

		if (startDlg != null && startDlg.isVisible()) {
			// Pending callbacks are cleared before the dismissal so none of them touches the start
			// dialog afterwards.
			startDlgHandler.removeCallbacksAndMessages(null);
			startDlg.dismissAllowingStateLoss();
		}

        // mDontDisconnect is one-shot: it spares a single pause from the teardown and is cleared
        // here, so the next pause tears down as usual.
        if (!mDontDisconnect) {
            // disconnect from the game once the logout time has passed in background
            UIHandler.sendEmptyMessageDelayed(34567, mGEClient.getGameLogoutTime());
            KhelCustomDialog dg = (KhelCustomDialog) getSupportFragmentManager()
                    .findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");
            if (dg != null) {
                dg.dismissAllowingStateLoss();
            }

            KhelCustomDialog dialogSessionOut = (KhelCustomDialog) getSupportFragmentManager()
                    .findFragmentByTag("TAG SESSION OUT");
            if (dialogSessionOut != null) {
                dialogSessionOut.dismissAllowingStateLoss();
            }

            closeDialogs();
            closeSideViews();
            resetTossCards();
            mSoundManager.stopPlaying();
            mSoundManager.stopCardDistributionSound();
            dismissRearrangeFragment();
            onBonusToCashCloseClicked();
        } else {
            mDontDisconnect = false;
        }

        isPaused = true;
    }

	void disconnectGame() {
		resetAllChairs(true, false);
		resetTimers();
		if(!dummyRoom){
			setWaitMsgTxtVisibility(View.INVISIBLE);
		}
		mGEClient.disconnect();
		// Marks the app as in the background, so the next reconnectServer recreates the client.
		KhelActivitiesHandler.setIsAppInbackground(true);
		dismissGameStartFrag();
		dismissRearrangeFragment();
		onBonusToCashCloseClicked();
	}

	RejoinDialog_ oldRejoinDialog;

    @Override
	protected void onResume() {
		super.onResume();
		mGEClient.registerNetworkStateReceiver(this);
		// Within 400 ms of a pause, with a client that is not connected, the whole resume is
		// skipped: isPaused stays set and the delayed disconnect message is not cancelled. The
		// first resume always passes, as pauseElapsedRealtime starts at 0.
		if (((SystemClock.elapsedRealtime() - pauseElapsedRealtime) < 400) && mGEClient.mSFSClient != null
				&& !mGEClient.mSFSClient.isConnected()) {
			return;
		}
		sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
		if (mGEClient.mSFSClient != null && mGEClient.mSFSClient.isConnected()) {
			dismissHCRestartDialog(true);
		}
		if (isPaused) {
			reconnectServer();
		}

		isPaused = false;

		UIHandler.removeMessages(34567);
        // The previous rejoin dialog is closed on resume only while the static rejoinDialog flag
        // is false.
        if (oldRejoinDialog != null && oldRejoinDialog.isAdded() && rejoinDialog == false) {
            oldRejoinDialog.dismissAllowingStateLoss();
        }

        PermissionSettingsDialog permissionDlg = (PermissionSettingsDialog) getSupportFragmentManager()
                .findFragmentByTag("PermissionSettingsDialog");
        if (permissionDlg != null && permissionDlg.isVisible()) {
            permissionDlg.dismiss();
        }
    }

	public void reconnectServer() {
		showReconnectingAlert();
		// The client is only recreated, and the leave and session-out dialogs closed, when the app
		// comes back from the background. The flag is cleared so this happens once.
		if (KhelActivitiesHandler.isAppFromBackground()) {
			KhelActivitiesHandler.setIsAppInbackground(false);
			mGEClient.createSfs(this);

			KhelCustomDialog d = (KhelCustomDialog) getSupportFragmentManager()
					.findFragmentByTag("TAG_LEAVE_TABLE_DIALOG");
			if (d != null) {
				d.dismissAllowingStateLoss();
			}

			KhelCustomDialog dialogSessionOut = (KhelCustomDialog) getSupportFragmentManager()
					.findFragmentByTag("TAG SESSION OUT");
			if (dialogSessionOut != null) {
				dialogSessionOut.dismissAllowingStateLoss();
			}

			closeDialogs();
			closeSideViews();
			setDiscardHistoryAvailable(false);
		}
		if (Utils.isInternetOn(this)) {
			if (dummyRoom) {
				mGEClient.triggerActionCount = 0;
			}
			mGEClient.reConnectOnNetwork("KPActivity");
		}

		Room roomUpated = mGEClient.roomUpdates;
		Utils.log("Khel", "roomUpdates resume==" + roomUpated);
		WaitTimerDialog_ dialog = (WaitTimerDialog_) getSupportFragmentManager()
				.findFragmentByTag("HC RESTART");
		// While the restart dialog is shown, the result is not processed again and seats are not
		// rearranged.
		if (dialog != null && dialog.isAdded()) {
			return;
		}
		if (roomUpated != null) {
			String roomState = "";
			RoomVariable roomVarRoomstate = roomUpated.getVariable("roomState");
			if (roomVarRoomstate != null)
				roomState = roomVarRoomstate.getStringValue();
			Utils.log("Khel", "roomState resume==" + roomState);

			String gameType = "";
			RoomVariable gameTypeVar = roomUpated.getVariable("gameType");
			if (gameTypeVar != null) {
				gameType = gameTypeVar.getStringValue();
			}
			// A stored result is processed again only for point games, where the first "-"
			// separated part of gameType is "point", e.g. "point-x" gives "point".
			if (roomState.equalsIgnoreCase("RESULT")
					&& mGEClient.getResultObject() != null && gameType != null
					&& gameType.split("-")[0].equalsIgnoreCase("point")) {
				mGEClient.processResult(mGEClient.getResultObject());
			}

			// These matches are case-sensitive, unlike the RESULT check, so "cutTheDeckResp" must
			// match exactly.
			if (!roomState.equals("JOIN") && !roomState.equals("GAMESTART")
					&& !roomState.equals("CUTTHEDECK") && !(roomState.equals("cutTheDeckResp"))) {

                rearrangePlayerSeats(true, true);
            }
        }
	}

	@Click(R.id.btn_menu)
	public void onMenuClicked() {
		mDrawerListView.setSelection(0);
		mDrawerLayout.openDrawer(Gravity.RIGHT);
	}

    @Click(R.id.textViewPrizeInfo)
    public void onPrizeMenuClicked() {
        if (dummyRoom) {
            Utils.showToastLong(this, getString(R.string.khelplayactivity_msg_1));
        } else {
        	mGEClient.tournamentInfoReq();
        }
    }

	public void setBackground() {

        View layout = (View) findViewById(R.id.game_watch_layout);
        String themeName = Utils.getSharedPrefString(this, "Theme_Bg");
        // The preference must start with "theme_bg", or substring throws. For example, "theme_bg3"
        // gives "3" and the tile "theme_bg_tile3", while "1" uses a plain colour.
        themeName = themeName.substring("theme_bg".length());
        if (themeName.equals("1")) {
            layout.setBackgroundResource(R.color.lobby_background);
        } else {
            int resId = Utils.getResourceIdentifier(this, "theme_bg_tile" + themeName);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // setting tile modes to the drawable
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            layout.setBackgroundDrawable(drawable);
        }

    }

    public void setDeckTheme() {
        setDeckTheme(null, null);
    }

	public void setDeckTheme(String from, String to) {
		// deck changes
		String deckName = Utils.getSharedPrefString(this, "Theme_Deck");
		// For example, "theme_deck2" gives "2": the closed deck shows "theme_card_pack2", and the
		// pick animation and stray card show "theme_deck2".
		deckName = deckName.substring("theme_deck".length());
		Utils.getSharedPrefBool(this, "fantasy");
		int resId = Utils.getResourceIdentifier(this, "theme_card_pack" + deckName);
		int thresId = Utils.getResourceIdentifier(this, "theme_deck" + deckName);
		closeCardDeck.setImageResource(resId);
		DeckImageView pickDeck = (DeckImageView) findViewById(R.id.card_pick_anim);
		pickDeck.setImageResource(thresId);
		strayClosedCard.setImageResource(thresId);
	}

	private void setUpDrawer() {
		try {
			ArrayList<String> menuList = new ArrayList<String>();
			HashMap<String, ArrayList<String>> menuMap = new HashMap<String, ArrayList<String>>();
			String menuFilePath;
			// Tablets list the leave-table and discard-history buttons on screen and use their own
			// menu file.
			if (getResources().getBoolean(R.bool.isTabletGameplay)) {
				menuFilePath = "menu/game_menu_tablet.xml";
				findViewById(R.id.btn_leave_table).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_discard_history).setVisibility(View.VISIBLE);
			} else {
				menuFilePath = "menu/game_menu.xml";
			}

			Utils.parseMenuXml(this, menuFilePath, menuList, menuMap);
			handleReportAProblem(menuList, menuMap);
			initialiseDrawer(menuList, menuMap);
		} catch (XmlPullParserException e) {
			Utils.log("khelplay", "Parsing: XmlPullParserException");
			e.printStackTrace();
		} catch (IOException e) {
			Utils.log("khelplay", "Parsing: IOException");
			e.printStackTrace();
        }
    }

	private void handleReportAProblem(ArrayList<String> menuList, HashMap<String, ArrayList<String>> menuMap) {
		if (mGEClient.roomUpdates != null) {
			// The report-a-problem item is removed only for rooms that are not cash. If the
			// variable is missing, the item stays.
			if (mGEClient.roomUpdates.getVariable("cashOrPromo") != null
					&& !mGEClient.roomUpdates.getVariable("cashOrPromo").getStringValue()
							.equalsIgnoreCase("Cash")) {
				String reportProblem = getResources().getString(R.string.gm_report_problem);
				menuList.remove(reportProblem);
				menuMap.remove(reportProblem);
			}
		}
	}

}
