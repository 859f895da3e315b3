/*
 * Runs a scripted, offline tutorial round of rummy against a single opponent seat that shows the
 * app name, with no server involved. onCreate applies the saved background and deck themes and
 * wires the card layout. A chain of Runnables on toolTipHandler then moves through a start timer,
 * a two-seat toss, a seat rearrangement and the deal of the fixed userCards hand. Tooltips then
 * prompt each move: sort, pick from the open deck, discard, pick from the closed deck, group and
 * finally show. User taps move the script forward, while hasPicked, openDeckCards and grpCounter
 * hold its progress. Any pause cancels every pending step, and the following resume either
 * relaunches or finishes the activity.
 */
package com.kp.rummy.tooltip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.customView.CardLayout;
import com.kp.rummy.customView.CardView;
import com.kp.rummy.customView.MLRoundedImageView;
import com.kp.rummy.fragment.GameStartFragment;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.WaitTimerDialog_;
import com.kp.rummy.fragment.WinnerFragment;
import com.kp.rummy.fragment.WinnerFragment_;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.utility.FlurryManager;
import com.kp.rummy.utility.OnOneClickListener;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class KPActivityTooltip extends AppCompatActivity implements ShowListner {

	@Bean
	public KhelPlayGameEngine mGEClient;
	@ViewById(R.id.drawer_layout)
	DrawerLayout rightDrawer;
	@ViewById(R.id.wait_txt)
	public TextView wait_msg;
	@ViewById(R.id.cb_drop)
	public CheckBox mDropCheckbox;
	@ViewById
	public View player_1G, player_2, player_4G;
	@ViewById
	public View player_5;
	@ViewById
	public CardView strayCard;
	@ViewById
	public ImageView strayClosedCard;

	@ViewById(R.id.slidingDrawer)
	public SlidingDrawer topSlidingDrawer;
	@ViewById(R.id.layout_card_game_screen)
	public CardLayout mCardLayout;
	@ViewById(R.id.show_card_layout)
	public ViewGroup mShowCardLayout;

	@ViewById(R.id.btn_group)
	public FrameLayout mGroupButton;
	@ViewById(R.id.btn_discard)
	public FrameLayout mDiscardButton;
	@ViewById(R.id.btn_sort_cards)
	public Button mSortButton;
	@ViewById(R.id.btn_drop)
	public Button mDropBtn;
	@ViewById(R.id.game_widget)
	View gameWidget;
	@ViewById(R.id.btn_yes)
	Button btnYes;
	@ViewById(R.id.bonustocash_view)
	public View bonusToCashView;

	@ViewById(R.id.btn_no_winner)
	public Button lobby;
	@ViewById(R.id.btn_yes_winner)
	public Button replay;

	/**
	 * The one tooltip tracked for later dismissal. hideToolTip dismisses and clears it, and
	 * showToolTip, showGameIntro, discard and onCardAnimationEnded each replace it.
	 */
	ToolTip mToolTip;
	/**
	 * Card views highlighted by the current intro tooltip, rebuilt by pickODCard and by each stage
	 * of showToolTipGroup.
	 */
	ArrayList<View> views;
	/**
	 * Seat entries are split on ";" and each then on ":". "1:Joker,1" gives seat "1" the value
	 * "Joker", because only the text before the first comma is kept, and "2:D#4,2" gives seat "2"
	 * the value "D#4".
	 */
	String tossResult = "1:Joker,1;2:D#4,2";
	/**
	 * Thirteen comma-separated cards with none of "|", ":" or ";", so updateUserCards deals them
	 * through the plain list path. The card indices used in pickODCard and showToolTipGroup assume
	 * this hand after sorting and one pick, so editing it changes which cards those stages
	 * highlight.
	 */
	String userCards = "H#5,C#2,D#5,D#10,D#9,C#4,S#K,S#Q,C#3,S#J,C#A,D#10,C#4";

	/**
	 * Message code that UIHandler turns into a showRearrangingMessage call.
	 */
	private final int SHOW_REARRANGE_MSG = 111;

	/**
	 * A one-element array so that the Runnable in onCreate can store the "please wait" tooltip and
	 * the Runnable in handletoss can later dismiss it.
	 */
	final ToolTip[] mToolTipForToss = new ToolTip[1];
	/**
	 * Set while a pick is being handled so that pickODCard and pickCDCard ignore a repeat tap;
	 * cardPick clears it again at its end.
	 */
	private boolean hasPicked = false;
	/**
	 * Index 0 is the card shown on the open deck and index 1 is the card revealed when index 0 is
	 * picked; ODCards writes both.
	 */
	private String[] openDeckCards = new String[2];
	public ArrayList<View> mPlayerList = new ArrayList<>();
	/**
	 * Delays in milliseconds, measured from when a stage is scheduled, for auto-selecting the
	 * highlighted cards one after another, 1400 ms apart, so the user sees each card picked in
	 * order.
	 */
	int FIRST_CARD_DELAY = 1100;
	int SECOND_CARD_DELAY = 2500;
	int THIRD_CARD_DELAY = 3900;
	int FOURTH_CARD_DELAY = 5300;
	/**
	 * All scripted steps are posted here, so the single removeCallbacksAndMessages(null) in
	 * onPause cancels the rest of the script.
	 */
	Handler toolTipHandler = new Handler();
	/**
	 * Set in onPause; onResume uses it to end the tour after any pause, and the lobby button in
	 * winner will not finish while it is set.
	 */
	boolean isPause = false;
	Handler UIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SHOW_REARRANGE_MSG) {
				showRearrangingMessage();
			}
		}
	};

	/**
	 * Builds the static table and starts the script: after 500 ms a "please wait" tooltip appears,
	 * and the start timer that afterViews queues leads to the toss.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The generated subclass injects the annotated views and runs afterViews during
		// setContentView, so fields such as strayClosedCard and mCardLayout can be used from here
		// on.
		setContentView(R.layout.khel_activity_tour);
		getSupportActionBar().hide();

		setBackground();
		setDeckTheme();
		ImageView pickAnim = (ImageView) findViewById(R.id.card_pick_anim);

		CardView openDeckLayoutCardView = (CardView) findViewById(R.id.game_od_holder);
		View cardButtonLayout = findViewById(R.id.card_btns);

		// Gives the stray closed card the same size as the pick animation image; ODCards repeats
		// this whenever it resizes the centre cards.
		strayClosedCard.setLayoutParams(pickAnim.getLayoutParams());
		strayClosedCard.requestLayout();
		// Hands the buttons, animation images, open deck view and show area to the card layout so
		// that it can drive them during picks, discards and shows.
		mCardLayout.addButtonReference(mGroupButton, mDiscardButton, mDropBtn);
		mCardLayout.addCardReference(pickAnim, strayCard, openDeckLayoutCardView, strayClosedCard);
		mCardLayout.addShowCardLayoutReference((RelativeLayout) mShowCardLayout);
		mCardLayout.addButtonLayoutReference(cardButtonLayout);

		// Show events from the card layout come back through showCardPlaced and sessionOut.
		mCardLayout.setShowListner(this);

		// The header clock shows the device's current time, formatted as day, full month name,
		// year and a 12-hour time.
		Calendar calendar = Calendar.getInstance();
		String strDate = Utils.getDateFormat("dd MMMM yyyy hh:mm:ss a").format(calendar.getTime());

		TextView tv = (TextView) findViewById(R.id.tv_network_time);
		tv.setText(strDate);
		// Both drawers stay locked for the whole tour so the user cannot open them.
		topSlidingDrawer.lock();
		rightDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		// Kept in a one-element final array so the Runnable can read it.
		final String[] demoTextToSendForToss = {getString(R.string.please_wait)};
		toolTipHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				String[] descriptions = demoTextToSendForToss;

				// Anchored at the img_5 avatar and stored in mToolTipForToss so handletoss can
				// dismiss it once the toss is shown.
				mToolTipForToss[0] = new ToolTip(KPActivityTooltip.this).setShowIntro(true).setText(null).setDescription(descriptions)
						.setLocationByAttachedView(findViewById(R.id.img_5)).setViewList(null)
						.setPointer(ToolTip.Pointer.NONE).setGravity(0).setOutsideColor(Color.TRANSPARENT).show();

			}
		}, 500);
		KhelPlayGameEngine.intializeshow(this);
	}

	/**
	 * Runs once the views are injected. The discard button gets an OnOneClickListener, and the two
	 * seats are set up.
	 */
	@AfterViews
	void afterViews() {
		findViewById(R.id.btn_discard).setOnClickListener(new OnOneClickListener() {
			@Override public void onOneClick(View v) {
				discard(false);
			}
		});
		setGamePlay();
	}

	/**
	 * Reads the "Theme_Bg" preference and uses the text from index 8 onward as the theme number;
	 * the stored value must be at least eight characters long or substring throws.
	 */
	public void setBackground(){//set bg tile background
		View bgImage = findViewById(R.id.game_watch_layout);
		String backgroundTheme = Utils.getSharedPrefString(KPActivityTooltip.this, "Theme_Bg");
		String bg = backgroundTheme.substring(8);
		BitmapDrawable bitmapDrawable = null;
		// Theme "1" is a plain colour; any other suffix n loads the drawable named "theme_bg_tile"
		// + n and tiles it across the layout.
		if(bg.equals("1")) {
			bgImage.setBackgroundResource(R.color.lobby_background);
		} else {
			int resourceNameStr = Utils.getResourceIdentifier(KPActivityTooltip.this, "theme_bg_tile"+bg);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceNameStr);
			bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

			// Set the drawable tiling mode as REPEAT.
			bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

			// Set the bitmap drawable as root layout background
			bgImage.setBackgroundDrawable(bitmapDrawable);
		}
	}

	/**
	 * Uses the text from index 10 onward of the "Theme_Deck" preference to pick the pack image for
	 * the closed deck and the card-back image shared by the pick animation and the stray closed
	 * card.
	 */
	public void setDeckTheme() {
		String deckKey = Utils.getSharedPrefString(this, "Theme_Deck");
		String deck = deckKey.substring(10);

		ImageView deckClosed = (ImageView) findViewById(R.id.card_deck);
		deckClosed.setImageResource(Utils.getResourceIdentifier(KPActivityTooltip.this, "theme_card_pack"+deck));

		deckClosed = (ImageView) findViewById(R.id.card_pick_anim);
		int resId = Utils.getResourceIdentifier(KPActivityTooltip.this, "theme_deck"+deck);
		deckClosed.setImageResource(resId);

		strayClosedCard.setImageResource(resId);
	}

	/**
	 * Show callback from the card layout: hides the show area and the discard button, then draws
	 * the shown card in the centre show slot.
	 */
	@Override public void showCardPlaced(String card) {
		mCardLayout.showLayoutVisible(false);
		mDiscardButton.setVisibility(View.GONE);
		updateShowCard(card);
	}

	/**
	 * Turns off both the tutorial and first-launch preference flags before closing the tour; the
	 * isSessionOut argument is not read.
	 */
	@Override
	public void sessionOut(boolean isSessionOut) {
		Utils.setSharedPrefString(this, "SHOW_TUTORIAL", "false");
		Utils.setSharedPrefString(this,"IS_FIRST_LAUNCH", "false");
		finish();
	}

	/**
	 * First seating: player_2 holds the user with tag "1" and player_5 holds the opponent,
	 * labelled with the app name, with tag "2". The hand and centre cards stay hidden until the
	 * seats are rearranged.
	 */
	@UiThread
	void setGamePlay() {
		player_2.setTag("1");
		player_2.setVisibility(View.VISIBLE);
		player_5.setTag("2");
		player_5.setVisibility(View.VISIBLE);

		mBottomLayoutVisibility(View.INVISIBLE);
		setCenterCardsVisibility(View.INVISIBLE);

		// An empty avatar path leaves the opponent's image unchanged in setImageBitmap.
		updatePlayerInfo(player_5.getTag().toString(),"",getString(R.string.app_name));
		updatePlayerInfo(player_2.getTag().toString(), KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getAvatarPath(), KhelPlayGameEngine.getsLoginResponse(KPActivityTooltip.this).getPlayerLoginInfo().getUserName());
		showWaitTimer("0");
	}

	/**
	 * Puts a GameStartFragment tagged "game_start_timer" in the start container, then runs the
	 * toss 3000 ms later.
	 */
	@UiThread
	public void showWaitTimer(String timerText) {
		GameStartFragment gameStartFragment = null;
		// timerText must parse as an int; setGamePlay passes "0".
		gameStartFragment = GameStartFragment.newInstance(Integer.parseInt(timerText), false, "", "", "", null);
		// commitAllowingStateLoss lets the transaction go through even if the state has already
		// been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.frag_gamestart_container, gameStartFragment, "game_start_timer").commitAllowingStateLoss();
		toolTipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				processToss();
			}
		}, 3000);
	}

	/**
	 * Finds the seat whose view tag equals tag, testing player_2, player_1G, player_5 and
	 * player_4G in that order, and fills in its name, points label and avatar. A null seat tag is
	 * compared as "", and the first match wins.
	 */
	@UiThread
	public void updatePlayerInfo(String tag, String botAvatarPath, String userName) {
		int textViewId = 0, seatId = 0, progressId = 0, playerPointId = 0, imageViewId = 0;
		View playerView = null;

		// After setGameSeats, player_2 and player_5 hold "0" and player_1G and player_4G hold the
		// Integers 1 and 2. Their toString values "1" and "2" then match here, so the same tags
		// now select the new seats.
		if (tag.equals(player_2.getTag() != null ? player_2.getTag().toString() : "")) {
			textViewId = R.id.txt_2;
			seatId = R.id.take_seat_2;
			progressId = R.id.btn_auto_play2;
			playerPointId = R.id.txt_point_2;
			imageViewId = R.id.img_2;
			playerView = player_2;
			findViewById(R.id.d_2).setVisibility(View.INVISIBLE);
			playerView.setVisibility(View.VISIBLE);
		} else if (tag.equals(player_1G.getTag() != null ? player_1G.getTag().toString() : "")) {
			textViewId = R.id.txt_1G;
			seatId = R.id.take_seat_1G;
			progressId = R.id.btn_auto_play1G;
			playerPointId = R.id.txt_point_1G;
			imageViewId = R.id.img_1G;
			playerView = player_1G;
			findViewById(R.id.d_1G).setVisibility(View.INVISIBLE);
			playerView.setVisibility(View.VISIBLE);
		} else if (tag.equals(player_5.getTag() != null ? player_5.getTag().toString() : "")) {
			textViewId = R.id.txt_5;
			seatId = R.id.take_seat_5;
			progressId = R.id.btn_auto_play5;
			playerPointId = R.id.txt_point_5;
			imageViewId = R.id.img_5;
			playerView = player_5;
			findViewById(R.id.d_5).setVisibility(View.VISIBLE);
			playerView.setVisibility(View.VISIBLE);
		} else if (tag.equals(player_4G.getTag() != null ? player_4G.getTag().toString() : "")) {
			textViewId = R.id.txt_4G;
			seatId = R.id.take_seat_4G;
			progressId = R.id.btn_auto_play4G;
			playerPointId = R.id.txt_point_4G;
			imageViewId = R.id.img_4G;
			playerView = player_4G;
			findViewById(R.id.d_4G).setVisibility(View.VISIBLE);
			playerView.setVisibility(View.VISIBLE);
		}
		// This stops the method when no seat matched and textViewId is still 0, or when the text
		// view is missing.
		if (findViewById(textViewId) == null) return;
		findViewById(seatId).setVisibility(View.INVISIBLE);
		((TextView) findViewById(textViewId)).setText(userName);
		findViewById(textViewId).setVisibility(View.VISIBLE);
		findViewById(playerPointId).setVisibility(View.VISIBLE);

		setImageBitmap(imageViewId, botAvatarPath, playerView);
		((ImageView) findViewById(progressId)).setVisibility(View.INVISIBLE);

		playerView.invalidate();
		wait_msg.setVisibility(View.INVISIBLE);
	}

	/**
	 * Turns tossResult into a map from seat number to card. With the current string that gives
	 * {"1" -> "Joker", "2" -> "D#4"}.
	 */
	private void processToss() {
		String[] result = tossResult.split(";");
		HashMap<String, String> data = new HashMap<>();
		for (int i = 0; i < result.length; ++i) {
			String[] seatCardValue = result[i].split(":");
			data.put(seatCardValue[0], seatCardValue[1].split(",")[0]);
		}
		handletoss(data);
	}

	/**
	 * Shows each seat's toss card and then plays the win tooltip. 5000 ms after this call, the
	 * flow moves on to the seat rearrangement.
	 */
	@UiThread
	public void handletoss(HashMap<String, String> tossData) {

		GameStartFragment gameStartFragment = (GameStartFragment) getSupportFragmentManager().findFragmentByTag("game_start_timer");
		if(gameStartFragment != null && gameStartFragment.isVisible()) {
			dismissGameStartFrag();
		}

		// Keys are looked up as "1" up to the map size. Only seats 1 and 2 have a toss view, so
		// any further key finds no card view and is skipped.
		for (int i = 1; i <= tossData.size(); ++i) {
			String cardValue = tossData.get(String.valueOf(i));
			View playerTossLayout = null;
			CardView cardView = null;
			if(i == 1) {
				cardView = (CardView) findViewById(R.id.toss_img_2);
				playerTossLayout = player_2;
			} else if(i == 2) {
				cardView = (CardView) findViewById(R.id.toss_img_5);
				playerTossLayout = player_5;
			}

			int textSize = getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type3);
			if (cardView != null) {
				cardView.cardNameText.setPadding(5, 0, 0, 0);
				cardView.cardNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				cardView.setValues(Utils.getCardTypeInt(cardValue), Utils.getCardName(cardValue));
				cardView.setVisibility(View.VISIBLE);
				playerTossLayout.invalidate();
			}
		}
		// A one-element array so the 5000 ms Runnable can dismiss the tooltip that the 1500 ms
		// Runnable creates. Both are posted on the same handler, so the earlier one runs first.
		final ToolTip[] mToolTip = new ToolTip[1];
		final String demoTextToSend[] = {getString(R.string.won_message)};
		toolTipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mToolTipForToss[0] != null)
				mToolTipForToss[0].dismiss();

				mToolTip[0] = new ToolTip(KPActivityTooltip.this).setShowIntro(true).setText(null).setDescription(demoTextToSend)
						.setLocationByAttachedView(findViewById(R.id.img_5)).setViewList(null)
						.setPointer(ToolTip.Pointer.NONE).setGravity(0).setOutsideColor(Color.TRANSPARENT).show();
			}
		}, 1500);
		toolTipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mToolTip[0].dismiss();
				// The rearrangement is sent through UIHandler 100 ms after the win tooltip closes.
				UIHandler.sendEmptyMessageDelayed(SHOW_REARRANGE_MSG, 100);

			}
		}, 5000);
	}

	/**
	 * Shows a non-cancelable "rearranging seats" dialog, moves both players to their game seats,
	 * and 3000 ms later closes the dialog and deals the table. The open deck stays disabled until
	 * then so it cannot be picked early.
	 */
	@UiThread
	public void showRearrangingMessage() {

		dismissGameStartFrag();
		findViewById(R.id.game_od_holder).setEnabled(false);
		findViewById(R.id.game_od_holder).setClickable(false);
		WaitTimerDialog_ waitDialog = new WaitTimerDialog_();
		waitDialog.setCancelable(false);
		waitDialog.setTimerInfo("0", getString(R.string.rearranging_seat_msg), -1);
		waitDialog.show(getSupportFragmentManager(), "REARRANGING SEATS");
		// Must come before setGameSeats, which hides the toss seats these cards belong to.
		resetTossCards();
		setGameSeats();
		toolTipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				WaitTimerDialog_ waitDialog = (WaitTimerDialog_) getSupportFragmentManager().findFragmentByTag("REARRANGING SEATS");
				if (waitDialog != null && waitDialog.isVisible()) waitDialog.dismissAllowingStateLoss();
				mSortButton.setVisibility(View.VISIBLE);
				// S#5 is the open deck's top card and S#A the one beneath it, so picking S#5 in
				// cardPick reveals S#A.
				ODCards(new String[]{"S#5", "S#A"});
				mBottomLayoutVisibility(View.VISIBLE);
				setCenterCardsVisibility(View.VISIBLE);
				updateUserCards(userCards);
				findViewById(R.id.game_od_holder).setEnabled(true);
			}
		}, 3000);
		// The tablet layout also shows the leave-table and discard-history buttons and the game
		// widget.
		if (getResources().getBoolean(R.bool.isTabletGameplay)) {
			findViewById(R.id.btn_leave_table).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_discard_history).setVisibility(View.VISIBLE);
			gameWidget.setVisibility(View.VISIBLE);
		}
	}

	@UiThread
	public void resetTossCards() {
		findViewById(R.id.toss_img_2).setVisibility(View.INVISIBLE);
		findViewById(R.id.toss_img_5).setVisibility(View.INVISIBLE);
	}

	/**
	 * Removes the start timer fragment if it is still attached; when it is absent nothing is
	 * committed.
	 */
	public void dismissGameStartFrag() {
		GameStartFragment gameStartFragment = (GameStartFragment) getSupportFragmentManager().findFragmentByTag("game_start_timer");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (gameStartFragment != null) {
			ft.remove(gameStartFragment);
			ft.commitAllowingStateLoss();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		}
	}

	/**
	 * An avatar path containing "edit-thumbnai" gets the default user icon. A path is loaded only
	 * when imageViewId is non-zero and the path is not empty, so the empty path passed for the
	 * opponent leaves the image as it was.
	 */
	@UiThread
	public void setImageBitmap(int imageViewId, String avatarPath, View mainLayout) {
		if (avatarPath.contains("edit-thumbnai")) {
			((MLRoundedImageView) findViewById(imageViewId)).setImageResource(R.drawable.game_user_icon);
		} else if (imageViewId != 0 && !avatarPath.equalsIgnoreCase("")) {
			Utils.setProfileImage(this, avatarPath, (ImageView) findViewById(imageViewId), true);
			if (mainLayout != null) mainLayout.invalidate();
		}
	}

	/**
	 * Moves play from the toss seats to the game seats. player_1G becomes the user with tag 1 and
	 * player_4G becomes the opponent with tag 2, while player_2 and player_5 are hidden and set
	 * back to "0".
	 */
	public void setGameSeats() {
		// An empty value skips setting a card and only resizes the show slot.
		updateShowCard("");
		player_2.setVisibility(View.INVISIBLE);
		player_2.setTag("0");
		player_5.setVisibility(View.INVISIBLE);
		player_5.setTag("0");
		mDropBtn.setVisibility(View.INVISIBLE);
		mDropCheckbox.setVisibility(View.GONE);

		player_1G.setVisibility(View.VISIBLE);
		// cardPick's userId "1" matches this tag, so closed-deck pick animations start from
		// player_1G.
		player_1G.setTag(1);

		player_4G.setVisibility(View.VISIBLE);
		player_4G.setTag(2);
		updatePlayerInfo(player_4G.getTag().toString(), "",getString(R.string.app_name));
		updatePlayerInfo(player_1G.getTag().toString(), KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getAvatarPath(), KhelPlayGameEngine.getsLoginResponse(KPActivityTooltip.this).getPlayerLoginInfo().getUserName());
	}

	/**
	 * Draws cardValue in the show slot unless it is empty, then sizes the slot. With the
	 * centreCardFromDimens flag the size comes from the centre dimensions; otherwise it comes from
	 * the card layout's measurement, read as width then height.
	 */
	@UiThread
	public void updateShowCard(String cardValue) {
		CardView cardView = (CardView) findViewById(R.id.show_card);
		if (!cardValue.isEmpty()) {
			cardView.setValues(Utils.getCardTypeInt(cardValue), Utils.getCardName(cardValue));
			cardView.cardNameText.setLayoutParams(new RelativeLayout.LayoutParams(mCardLayout.cardTextWidth, mCardLayout.cardTextWidth));
		}

		ViewGroup.LayoutParams params = cardView.getLayoutParams();
		if(getResources().getBoolean(R.bool.centreCardFromDimens)){
			params.width = getResources().getDimensionPixelOffset(R.dimen.card_width_centre);
			params.height = getResources().getDimensionPixelOffset(R.dimen.card_height_centre);
		}else {
			int[] measurement = mCardLayout.getMeasurement(1);
			params.width = measurement[0];
			params.height = measurement[1];
		}
		cardView.setLayoutParams(params);
		cardView.invalidate();
	}

	/**
	 * Clears and refills the hand. A string containing "|", ":" or ";" goes whole to
	 * addCardToLayout; otherwise it is split on commas, so userCards becomes 13 separate cards.
	 */
	@UiThread
	public void updateUserCards(String cards) {
		Utils.isGameBackEnabled = true;
		mCardLayout.clearCardLayout();
		mCardLayout.setVisibility(View.VISIBLE);
		wait_msg.setVisibility(View.INVISIBLE);

		mBottomLayoutVisibility(View.VISIBLE);
		// The card layout is given only the opponent seat.
		mPlayerList.clear();
		mPlayerList.add(player_4G);
		mCardLayout.addPlayerList(mPlayerList);

		try{
			if (cards.contains("|") || cards.contains(":") || cards.contains(";")) {
				mCardLayout.addCardToLayout(cards);
			} else {
				String[] cardList = cards.split(",");
				boolean fromServer = true;
				mCardLayout.addCardList(cardList, fromServer);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows or hides the card buttons row and the hand, and always hides the group and discard
	 * buttons; other steps show those buttons when they apply.
	 */
	private void mBottomLayoutVisibility(int VISIBILITY) {
		findViewById(R.id.card_btns).setVisibility(VISIBILITY);
		findViewById(R.id.layout_card_game_screen).setVisibility(VISIBILITY);
		mGroupButton.setVisibility(View.GONE);
		mDiscardButton.setVisibility(View.GONE);
	}

	/**
	 * Always disables the sort button, even when showing; onCardAnimationEnded enables it again.
	 */
	@UiThread
	public void setCenterCardsVisibility(int VISIBILITY) {
		findViewById(R.id.game_od_holder).setVisibility(VISIBILITY);
		findViewById(R.id.wild_card).setVisibility(VISIBILITY);
		findViewById(R.id.card_deck).setVisibility(VISIBILITY);
		mSortButton.setEnabled(false);
		mSortButton.setClickable(false);
	}

	/**
	 * Disables sorting and both decks.
	 */
	@UiThread
	public void onCardAnimationStarted() {
		mSortButton.setEnabled(false);
		findViewById(R.id.game_od_holder).setEnabled(false);
		findViewById(R.id.card_deck).setEnabled(false);
	}

	/**
	 * Disables every control except sort, shows "This is Joker" just above the wild card, and 5000
	 * ms later points a tooltip at the sort button. wildCardView must already have been set by
	 * ODCards.
	 */
	@UiThread
	public void onCardAnimationEnded() {
		setEnabled(false);
		mSortButton.setEnabled(true);
		String demoTextToSend[] = {"This is Joker"};
		int location[] = new int[2];

		wildCardView.getLocationOnScreen(location);
		// The tooltip's y position is the card's screen top minus its width, which is its visible
		// height after the -90 degree rotation. A card at (200, 400) that is 60 wide gives the
		// position (200, 340).
		int locationX = location[0], locationY = location[1] - wildCardView.getWidth();
		final int[] pos = {locationX, locationY};
		mToolTip = new ToolTip(KPActivityTooltip.this).setShowIntro(true).setText(null).setDescription(demoTextToSend)
				.setLocationByXY(pos, wildCardView, 1).setLocation(pos).setPointer(ToolTip.Pointer.NONE).setGravity(0)
				.setStyle(ToolTip.Style.Rectangle).setViewList(null).show();

		toolTipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showToolTip(getString(R.string.sort_cards_msg), mSortButton, null, ToolTip.Pointer.Top);
			}
		}, 5000);
	}

	/**
	 * Runs only when the hand holds more than 13 cards, meaning right after a pick. It moves the
	 * selected card to the open deck, waits 3000 ms, plays the opponent's discard of D#2, and 1400
	 * ms later points the user at the closed deck. isGameShow is not read.
	 */
	public void discard(boolean isGameShow) {
		String waitMsg[] = {getString(R.string.wait_message)};
		hideToolTip();

		if (mCardLayout.getCardViewlistCount() > 13) {
			mDiscardButton.setVisibility(View.GONE);
			mCardLayout.showLayoutVisible(false);
			// The discarded card becomes the top card, and the previous top drops to index 1.
			ODCards(new String[]{mCardLayout.discardCard(false, false, true), openDeckCards[0]});
			setEnabled(false);
			CardView cardView = (CardView) findViewById(R.id.game_od_holder);
			mToolTip = new ToolTip(KPActivityTooltip.this).setShowIntro(true).setText(null).setDescription(waitMsg)
					.setLocationByAttachedView(cardView).setPointer(ToolTip.Pointer.NONE).setGravity(0).setOutsideColor(Color.TRANSPARENT).show();
			toolTipHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// openDeckCards[0] still holds the user's discard here, so it ends up beneath
					// the opponent's D#2.
					ODCards(new String[]{"D#2", openDeckCards[0]});
					toolTipHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showToolTip(getString(R.string.closed_deck_message), findViewById(R.id.card_deck), null, ToolTip.Pointer.Right);
						}
					}, 1400);
				}
			}, 3000);
		}
	}

	/**
	 * Each group tap bundles the selected cards and moves showToolTipGroup to its next stage.
	 */
	@Click(R.id.btn_group)
	@UiThread
	public void groupCards() {
		mGroupButton.setVisibility(View.GONE);
		mCardLayout.addCardToGroup();
		showToolTipGroup();
	}

	/**
	 * Ignores a tap that comes within 1000 ms of the last accepted one. Taps at 5000 and 5600 ms
	 * run once; a third at 6100 ms runs again.
	 */
	@Click(R.id.btn_sort_cards)
	@UiThread
	public void sortCards() {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		mCardLayout.sortCards();

		CardView cardView = (CardView) findViewById(R.id.game_od_holder);
		// Every control is disabled first, but showToolTip enables its target, so only the open
		// deck stays tappable.
		setEnabled(false);
		showToolTip(getString(R.string.open_deck_message), cardView, null, ToolTip.Pointer.Right);
	}

	/**
	 * First pick of the tour: takes the open deck's top card, enables only discard, and after 1000
	 * ms highlights the card at index 12 and then auto-selects it.
	 */
	@Click(R.id.game_od_holder)
	public void pickODCard() {
		if (!hasPicked) {
			hasPicked = true;
			// Only the source 100 and the "OD" type matter here; cardPick takes the card from
			// openDeckCards, not from the "Joker" argument.
			cardPick(100, "OD", "Joker", "1");
			setEnabled(false);
			mDiscardButton.setEnabled(true);
			views = new ArrayList<>();
			views.add(mCardLayout.getCardViewList().get(12));
			toolTipHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showGameIntro(getString(R.string.discard), mDiscardButton, views, ToolTip.Pointer.Right);
					toolTipHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mCardLayout.cardSelected(mCardLayout.getCardViewList().get(12));
						}
					}, FIRST_CARD_DELAY);
				}
			}, 1000);

		}
	}

	/**
	 * Second pick: draws S#7 from the closed deck and starts the first grouping stage.
	 */
	@Click(R.id.card_deck)
	public void pickCDCard() {
		if (!hasPicked) {
			hasPicked = true;
			cardPick(101, "CD", "S#7", "1");
			setEnabled(false);
			showToolTipGroup();
		}
	}

	/**
	 * Assigned from the wild_card view in ODCards before wildCard or onCardAnimationEnded use it.
	 */
	CardView wildCardView;

	/**
	 * Does nothing for a null or empty value. Otherwise it draws the card, sizes it like the other
	 * centre cards, rotates it -90 degrees and leaves it hidden.
	 */
	@UiThread
	public void wildCard(String cardValue) {
		if (TextUtils.isEmpty(cardValue)) return;
		findViewById(R.id.card_deck).setVisibility(View.VISIBLE);
		int cardType = Utils.getCardTypeInt(cardValue);
		String num = Utils.getCardName(cardValue);

		wildCardView.setValues(cardType, num);
		wildCardView.cardNameText.setLayoutParams(new RelativeLayout.LayoutParams(mCardLayout.cardTextWidth, mCardLayout.cardTextWidth));

		ViewGroup.LayoutParams params = wildCardView.getLayoutParams();
		if(getResources().getBoolean(R.bool.centreCardFromDimens)){
			params.width = getResources().getDimensionPixelOffset(R.dimen.card_width_centre);
			params.height = getResources().getDimensionPixelOffset(R.dimen.card_height_centre);
		}else {
			int[] measurement = mCardLayout.getMeasurement(1);
			params.width = measurement[0];
			params.height = measurement[1];
		}
		wildCardView.setLayoutParams(params);

		wildCardView.setRotation(-90);
		wildCardView.setVisibility(View.INVISIBLE);
		wildCardView.cardNameText.setLayoutParams(new RelativeLayout.LayoutParams(mCardLayout.cardTextWidth, mCardLayout.cardTextWidth));

		// The open deck is sized from the centre dimensions here whether or not the
		// centreCardFromDimens flag is set.
		CardView cardView = (CardView) findViewById(R.id.game_od_holder);
		ViewGroup.LayoutParams params2 = cardView.getLayoutParams();
		params2.width = getResources().getDimensionPixelOffset(R.dimen.card_width_centre);
		params2.height = getResources().getDimensionPixelOffset(R.dimen.card_height_centre);
		cardView.setLayoutParams(params2);
	}

	/**
	 * Stores both open-deck values, draws the top one and resizes every centre card. It expects an
	 * array of at least two elements.
	 */
	@UiThread
	public void ODCards(String[] openDeck) {
		this.openDeckCards[0] = openDeck[0];
		this.openDeckCards[1] = openDeck[1];
		CardView cardView = (CardView) findViewById(R.id.game_od_holder);
		// A null value, or the text "null", shows an empty open deck slot.
		if (openDeck[0] == null || openDeck[0].equalsIgnoreCase("null"))
			cardView.setEmptyCard();
		else {
			cardView.setValues(Utils.getCardTypeInt(openDeck[0]), Utils.getCardName(openDeck[0]));
			cardView.cardNameText.setLayoutParams(new RelativeLayout.LayoutParams(mCardLayout.cardTextWidth, mCardLayout.cardTextWidth));
		}

		int[] measurement = mCardLayout.getMeasurement(1);
		ViewGroup.LayoutParams params = cardView.getLayoutParams();

		if(getResources().getBoolean(R.bool.centreCardFromDimens)){
			params.width = getResources().getDimensionPixelOffset(R.dimen.card_width_centre);
			params.height = getResources().getDimensionPixelOffset(R.dimen.card_height_centre);
		}else {
			params.width = measurement[0];
			params.height = measurement[1];
		}
		cardView.setLayoutParams(params);

		wildCardView = (CardView) findViewById(R.id.wild_card);
		if (wildCardView.isEmpty()) {
			// The first call fills the empty wild card with D#7. wildCard hides it, but
			// setCenterCardsVisibility at the end shows it again.
			wildCard("D#7");
		} else {
			if (wildCardView.isEmpty()) {
				Utils.log("Khel", " WILDCARD EMPTY");
			} else {
				ViewGroup.LayoutParams wildParams = wildCardView.getLayoutParams();
				if(getResources().getBoolean(R.bool.centreCardFromDimens)){
					wildParams.width = getResources().getDimensionPixelOffset(R.dimen.card_width_centre);
					wildParams.height = getResources().getDimensionPixelOffset(R.dimen.card_height_centre);
				}else {
					wildParams.width = measurement[0];
					wildParams.height = measurement[1];
				}
				wildCardView.setLayoutParams(wildParams);
				wildCardView.setRotation(-90);
				wildCardView.setVisibility(View.VISIBLE);
				wildCardView.invalidate();
			}
		}

		ImageView cardDeck = (ImageView) findViewById(R.id.card_deck);
		if(getResources().getBoolean(R.bool.centreCardFromDimens)){
			cardDeck.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.card_width_centre);
			cardDeck.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.card_height_centre);
		}else {
			cardDeck.getLayoutParams().width = measurement[0];
			cardDeck.getLayoutParams().height = measurement[1];
		}
		cardDeck.requestLayout();

		ImageView pickAnim = (ImageView) findViewById(R.id.card_pick_anim);
		if(getResources().getBoolean(R.bool.centreCardFromDimens)){
			pickAnim.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.card_width_centre);
			pickAnim.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.card_height_centre);
		}else {
			pickAnim.getLayoutParams().width = measurement[0];
			pickAnim.getLayoutParams().height = measurement[1];
		}
		pickAnim.requestLayout();
		strayClosedCard.setLayoutParams(pickAnim.getLayoutParams());
		strayClosedCard.requestLayout();
		View showCard = findViewById(R.id.show_card_layout);
		if(getResources().getBoolean(R.bool.centreCardFromDimens)){
			showCard.getLayoutParams().width = getResources()
					.getDimensionPixelOffset(R.dimen.card_width_centre);
			showCard.getLayoutParams().height = getResources()
					.getDimensionPixelOffset(R.dimen.card_height_centre);
		}else {
			showCard.getLayoutParams().width = measurement[0];
			showCard.getLayoutParams().height = measurement[1];
		}
		showCard.requestLayout();

		// Shows the open deck, the wild card and the closed deck, and leaves the sort button
		// disabled.
		setCenterCardsVisibility(View.VISIBLE);
	}

	/**
	 * Handles a pick from source 100, the open deck, or 101, the closed deck, then clears
	 * hasPicked and any tooltip.
	 */
	@UiThread
	public void cardPick(int source, String pickType, String cardValue, String userId) {
		String[] num = cardValue.split("#");
		View pickPlayerView = null;

		// The user's seat is found by tag; with userId "1" after setGameSeats this is player_1G.
		// For source 101 the id must match a seat, because the animation start point is read from
		// that view.
		if (userId.equals(player_1G.getTag() != null ? player_1G.getTag().toString() : "")) {
			pickPlayerView = player_1G;
		} else if (userId.equals(player_4G.getTag() != null ? player_4G.getTag().toString() : "")) {
			pickPlayerView = player_4G;
		}
		switch (source) {
			case 100:
				CardView openDeckLayoutCardView = (CardView) findViewById(R.id.game_od_holder);
				// Removing the listener means further taps on the open deck no longer reach
				// pickODCard.
				openDeckLayoutCardView.setOnClickListener(null);
				if (pickType.equals("OD")) {
					mDropBtn.setVisibility(View.INVISIBLE);
					String[] openDeck = {openDeckCards[0], openDeckCards[1]};
					String cardToPick = openDeck[0];
					// A two-part value such as "S#5" is picked as a card; a value without "#" that
					// equals "Joker" is picked as a joker.
					String[] cards = cardToPick.split("#");
					if (cardToPick != null && cards.length == 2)
						mCardLayout.pickCard(cards[0] + "#" + cards[1], openDeckLayoutCardView);
					else if (cardToPick != null && cards[0].equals("Joker")) {
						mCardLayout.pickCard("Joker", openDeckLayoutCardView);
					}
					// The card beneath moves up. Picking from {"S#5", "S#A"} leaves S#A showing.
					openDeckCards[0] = openDeckCards[1];
					ODCards(openDeckCards);
				}
				break;
			case 101:
				ImageView pickAnimationView = (ImageView) findViewById(R.id.card_pick_anim);
				View pickAnimImageContainer = findViewById(R.id.card_pick_anim);
				// The pick animation starts from the picking seat's position, measured from the
				// root view.
				mCardLayout.pickAnimation(null, pickAnimImageContainer, getRelativeLeft(pickPlayerView),
						getRelativeTop(pickPlayerView));

				if (cardValue != null && num.length == 2)
					mCardLayout.pickCard(num[0] + "#" + num[1], pickAnimationView);
				else if (cardValue != null && num[0].equals("Joker")) {
					mCardLayout.pickCard("Joker", pickAnimationView);
				}
				break;
		}

		hasPicked = false;
		hideToolTip();
	}

	/**
	 * Adds up getLeft for the view and each parent until reaching the view whose parent is the
	 * root. A view at 20 inside a parent at 100 whose parent is the root gives 120.
	 */
	private int getRelativeLeft(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}

	/**
	 * The same walk as getRelativeLeft, adding up getTop values.
	 */
	private int getRelativeTop(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	public int getTextSize() {
		return getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type1);
	}

	/**
	 * Time of the last accepted sort tap on the elapsedRealtime clock, used for the 1000 ms
	 * debounce.
	 */
	private long mLastClickTime = 0;

	@Click(R.id.btn_drop)
	public void dropNow() {
		showCheckDialog(-1);
	}

	/**
	 * Asks the user to confirm a show. Yes declares the user the winner; No undoes the show and
	 * puts the selection back. Nothing happens unless the hand holds more than 13 cards.
	 */
	@UiThread
	public void showCheckDialog(final int showCardReference) {

		getLayoutInflater().inflate(R.layout.dialog_khel_generic, null);
		if (mCardLayout.getCardViewlistCount() <= 13) return;

		OnOneClickListener positiveClck = new OnOneClickListener() {

			@Override
			public void onOneClick(View v) {
				// The count is checked again because the hand may have changed while the dialog
				// was open.
				if (mCardLayout.getCardViewlistCount() <= 13) return;
				mCardLayout.showCard();
				mCardLayout.setIsShowing(false);
				hideToolTip();
				// The user's login name and 101 are passed as the winner's name and chips.
				winner(KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getUserName(), 101);
			}
		};

		View.OnClickListener negativeClck = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If more than one group is pending, the latest is removed, and the discard button
				// comes back once exactly one remains. With exactly one pending, discard returns
				// and the unselected cards are cleared.
				mCardLayout.resetShowCard();
				mCardLayout.setIsShowing(false);
				if (mCardLayout.getToBeGroupedSize() != 1) {
					mCardLayout.showLayoutVisible(false);
					mCardLayout.removeLastToBeGrouped();
					if (mCardLayout.getToBeGroupedSize() == 1) {
						mDiscardButton.setVisibility(View.VISIBLE);
						mCardLayout.showLayoutVisible(true);
					}
				} else {
					mDiscardButton.setVisibility(View.VISIBLE);
					mCardLayout.removeNotSelectedCard();
				}
				// -1, which dropNow passes, means no card was hidden for the show, so there is
				// nothing to restore.
				if (showCardReference != -1) {
					mCardLayout.changeCardVisibility(View.VISIBLE, showCardReference);
				}
			}
		};

		KhelCustomDialog dialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG, null,
				getString(R.string.show_confirmation_msg), positiveClck, negativeClck, false);
		dialog.show(getSupportFragmentManager(), "CHECK_SHOW_DIALOG");
	}

	/**
	 * Shows the winner fragment with cashChips as text, so 101 appears as "101.0". Both of its
	 * buttons close the tour.
	 */
	@UiThread
	public void winner(String userName, double cashChips) {
		FragmentManager fm = getSupportFragmentManager();
		View.OnClickListener btnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_no_winner:
						// The lobby button is ignored while the activity is marked paused.
						if(!isPause) {
							finish();
						}
						break;
					case R.id.btn_yes_winner:FlurryManager.logScreenVisited(KPActivityTooltip.this,
							"App_Tour_Replay");
						// Replay sets the tutorial flag to "true" before finishing; onResume reads
						// the same flag.
						Utils.setSharedPrefString(KPActivityTooltip.this, "SHOW_TUTORIAL", "true");
						finish();
						break;
				}
			}
		};

		WinnerFragment_ winFragment = WinnerFragment.newInstance(userName,cashChips+"", "PROMO");
		winFragment.setBtnClickListener(btnListener);
		winFragment.show(fm, "WINNER_FRAG");
	}

	/**
	 * Dismisses the current tooltip, enables the target view, and on the next handler turn shows a
	 * rectangle tooltip that slides in along X from -800 to 0. Nothing is shown once the activity
	 * is finishing.
	 */
	public void showToolTip(final String info,
			final View view, final ArrayList<View> views, final ToolTip.Pointer pointerView) {
		if (isFinishing()) {
			return;
		}

		hideToolTip();
		view.setEnabled(true);

		toolTipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mToolTip = new ToolTip(KPActivityTooltip.this).setText(info).setLocationByAttachedView(view)
						.setAnimationTranslationShow(View.TRANSLATION_X, 350, -800f, 0)
						.setStyle(ToolTip.Style.Rectangle).setPointer(pointerView).setViewList(views).show();
			}
		}, 1);
	}

	/**
	 * Safe to call repeatedly; it does nothing when no tooltip is tracked.
	 */
	void hideToolTip() {
		if (mToolTip != null) {
			mToolTip.dismiss();
			mToolTip = null;
		}
	}

	/**
	 * Switches all six game controls together; callers then enable the one control the next step
	 * needs.
	 */
	void setEnabled(boolean enabled) {
		mSortButton.setEnabled(enabled);
		mGroupButton.setEnabled(enabled);
		mDiscardButton.setEnabled(enabled);
		mDropBtn.setEnabled(enabled);

		findViewById(R.id.game_od_holder).setEnabled(enabled);
		findViewById(R.id.card_deck).setEnabled(enabled);
	}

	public void showToolTipDiscard() {
		if (!mDiscardButton.isEnabled()) {
		}
	}

	/**
	 * Shows an intro tooltip with transparent colours on the target after a 100 ms delay,
	 * highlighting the given card views.
	 */
	public void showGameIntro(final String text, final View target, final ArrayList<View> views, final ToolTip.Pointer pointerView) {
		hideToolTip();
		toolTipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mToolTip = new ToolTip(KPActivityTooltip.this).setShowIntro(true).setText(text).setLocationByAttachedView(target).setViewList(views).
					setPointer(pointerView).setBackgroundColor(Color.TRANSPARENT).setOutsideColor(Color.TRANSPARENT).show();
			}
		}, 100);
	}

	/**
	 * The next grouping stage to show, from 0 to 4; showToolTipGroup advances it, and once it
	 * passes 4 nothing is shown.
	 */
	int grpCounter = 0;

	/**
	 * Each stage highlights the cards of one group by their index in the hand and auto-selects
	 * them at the preset delays. pickCDCard calls stage 0, and each group tap calls the next.
	 */
	public void showToolTipGroup() {

		hideToolTip();
		// Stage 0 selects indices 10, 1, 8 and 5 in that order, at 1100, 2500, 3900 and 5300 ms.
		switch (grpCounter) {
			case 0:

				views = new ArrayList<>();
				views.add(mCardLayout.getCardViewList().get(10));
				views.add(mCardLayout.getCardViewList().get(1));
				views.add(mCardLayout.getCardViewList().get(8));
				views.add(mCardLayout.getCardViewList().get(5));

				showGameIntro("Tap to group the pure sequence", mGroupButton, views, ToolTip.Pointer.Right);

				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(10));
					}
				}, FIRST_CARD_DELAY);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(1));
					}
				}, SECOND_CARD_DELAY);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(8));
					}
				}, THIRD_CARD_DELAY);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(5));
					}
				}, FOURTH_CARD_DELAY);
				grpCounter++;
				break;
			case 1:

				views = new ArrayList<>();
				views.add(mCardLayout.getCardViewList().get(0));
				views.add(mCardLayout.getCardViewList().get(2));
				views.add(mCardLayout.getCardViewList().get(12));

				showGameIntro("Tap to group the set", mGroupButton, views, ToolTip.Pointer.Right);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(0));
					}
				}, FIRST_CARD_DELAY);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(2));
					}
				}, SECOND_CARD_DELAY);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(12));
					}
				}, THIRD_CARD_DELAY);
				grpCounter++;
				break;
			case 2:

				views = new ArrayList<>();
				views.add(mCardLayout.getCardViewList().get(4));
				views.add(mCardLayout.getCardViewList().get(3));
				// Index 13 is the fourteenth card, which exists only after the closed-deck pick.
				views.add(mCardLayout.getCardViewList().get(13));

				showGameIntro("Tap to group the sequence with Joker", mGroupButton, views, ToolTip.Pointer.Right);

				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(4));
					}
				}, FIRST_CARD_DELAY);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(3));
					}
				}, SECOND_CARD_DELAY);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(13));
					}
				}, THIRD_CARD_DELAY);
				grpCounter++;
				break;
			case 3:

				views = new ArrayList<>();
				views.add(mCardLayout.getCardViewList().get(9));
				views.add(mCardLayout.getCardViewList().get(7));
				views.add(mCardLayout.getCardViewList().get(6));

				showGameIntro("Tap to group the pure sequence", mGroupButton, views, ToolTip.Pointer.Right);

				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(9));
					}
				}, FIRST_CARD_DELAY);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(7));
					}
				}, SECOND_CARD_DELAY);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(6));
					}
				}, THIRD_CARD_DELAY);
				grpCounter++;
				break;
			// Last stage: everything is disabled except the drop button, and index 11 is
			// auto-selected so the user can finish with a show.
			case 4:

				setEnabled(false);
				views = new ArrayList<>();
				views.add(mCardLayout.getCardViewList().get(11));
				mDropBtn.setEnabled(true);
				showGameIntro(getString(R.string.finish_msg), mDropBtn, views, ToolTip.Pointer.Top);
				toolTipHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCardLayout.cardSelected(mCardLayout.getCardViewList().get(11));
					}
				}, FIRST_CARD_DELAY);
				grpCounter++;
				break;
		}
	}

	/**
	 * Cancels every pending script step and the queued rearrangement message, then marks the
	 * activity paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			toolTipHandler.removeCallbacksAndMessages(null);
			UIHandler.removeCallbacksAndMessages(null);
		} catch(Exception e){
			e.printStackTrace();
		}
		isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once paused, the tour does not continue. It relaunches with the same intent when the
		// tutorial flag is "true", and finishes in both cases.
		if(isPause){
			if(Utils.getSharedPrefString(KPActivityTooltip.this,
					"SHOW_TUTORIAL").equalsIgnoreCase("true")){
				startActivity(getIntent());
			}
			finish();
		}
	}

	/**
	 * Calls super.finish only once, even though several paths call finish.
	 */
	@Override
	public void finish() {
		if (!this.isFinishing()) {
			super.finish();
		}
	}

	/**
	 * The back button is ignored during the tour.
	 */
	@Override
	public void onBackPressed() {
	}
}
