/*
 * Meld dialog for games in which the card layout reports 21 or 27 cards, built on MeldFragment but
 * declaring its own engine, sound, view, timer and handler fields, so the methods here work on
 * those copies while the window still comes from the inherited dialog field. Beyond the hand and
 * joker, onCreateView asks getUpDownJoker for the cards next to the printed joker and places them
 * in two or four side slots. The timer flow matches the parent: a per-second MSG_UPDATE_TIME tick
 * and one SEND_GROUP_CARD message, both cancelled by meldCard and onDestroyView. The card layout
 * gets this fragment as its meld listener and calls setGroupButtonEnabled, and the group button
 * asks the layout to do the grouping.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.SoundManager;
import com.kp.rummy.TwentyOneCard_;
import com.kp.rummy.customView.KhelButton;
import com.kp.rummy.customView.cards.HandCardsMeldListener;
import com.kp.rummy.customView.cards.HandCardsUtil;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.customView.cards.PlayCard;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.OnOneClickListener;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class MeldFragmentTwentyOne extends MeldFragment
		implements View.OnTouchListener, HandCardsMeldListener {
	
	/**
	 * These fields hide the parent's fields of the same names; code in this class reads these
	 * copies, while inherited code still reads the parent's.
	 */
	@Bean
	public KhelPlayGameEngine mGEClient;
	
	@Bean
	public SoundManager mSoundManager;

	KhelCustomDialog dlg;
	

	@ViewById(R.id.txt_meld_timer)
	TextView meldTimerText;
	
	@ViewById(R.id.text_meld_title)
	TextView meldTitleText;

	HandCardsView mCardLayout;
	Button mMeldButton;
	KhelButton mGroupButton;
	
	/**
	 * cardMeldPrintedJoker is filled and shown only when the joker's card type is 4.
	 */
	PlayCard jokerCard, cardMeldPrintedJoker;
	/**
	 * Neighbour slots filled from getUpDownJoker; the one-up and one-down slots are used only for
	 * a five-entry list.
	 */
	PlayCard upCard, downCard, oneUpCard, oneDownCard;
	ImageView twoUpImage, twoDownImage;
	
	private TextView mTimerTxt;
	private TextView mExtraTime;

	int time;
	private int numOfCards; 

	private static final int MSG_UPDATE_TIME = 555;
	private static final int SEND_GROUP_CARD = 999;

	/**
	 * Same tick and group-update handling as the parent's handler, but working on this class's
	 * fields.
	 */
	Handler UIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			// dialog is the inherited field, assigned in this class's onCreateDialog.
			if(!dialog.isShowing())
				return;
			
			if (msg.what == MSG_UPDATE_TIME) {
				if (time > 0) {
					meldTimerText.setText(time + "");
					time--;
					UIHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
				}
				else if(mExtraTime.getVisibility() == View.VISIBLE && time <= 0) {
					meldCard();
				}
				
				else if (! hasExtraTime()) {
					Utils.log("khelplay", " CANCLE MELD FRAGMENT ************************");
					meldCard();
				}
			} else if (msg.what == SEND_GROUP_CARD) {
				mGEClient.updateGroupCards(mCardLayout.getGroupCards());
			}

		}
	};

	



	// Only the logged-in player's entry is checked; its extra time, if any, restarts the countdown.
	private boolean hasExtraTime() {
		// A non-numeric player id throws NumberFormatException; the first matching entry decides,
		// and no match returns false.
		for(SeatedPlayers player : mGEClient.mSeatedPlayers) {
			if(Integer.parseInt(player.getPlayer_id()) == KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext())
					.getPlayerLoginInfo().getPlayerId()){
			if(player.getPlayer_extraTime() > 0){
				time = player.getPlayer_extraTime();
				return true;
			} else return false;
			}			
		}
		return false;

	}

	/**
	 * Returns the generated subclass type, with cancelling turned off so Back cannot close the
	 * dialog.
	 */
	public static MeldFragmentTwentyOne_ newInstance(Bundle bundle) {
		MeldFragmentTwentyOne_ md = new MeldFragmentTwentyOne_();
		md.setArguments(bundle);
		md.setCancelable(false);
		return md;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(),
				R.style.DialogNoBorderNoBackGround);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater iinflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = iinflater.inflate(R.layout.dialog_meld_twentyone_design, container, false);
		mCardLayout = (HandCardsView) view.findViewById(R.id.layout_card_meld_twenty_one);
		// Registers this fragment so the card layout can call setGroupButtonEnabled.
		mCardLayout.setHandCardsMeldListener(this);
		
		mMeldButton = (Button) view.findViewById(R.id.btn_meld);
		mGroupButton = (KhelButton) view.findViewById(R.id.btn_group_meld);
		
		mGroupButton.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The card layout does the grouping itself; this listener adds nothing else.
				mCardLayout.groupOnMeldScreen();
				
			}
		});
		
		mTimerTxt = (TextView) view.findViewById(R.id.img_timer_bottom);
		mExtraTime = (TextView) view.findViewById(R.id.img_extratimer_bottom);

		mMeldButton.setOnClickListener( new OnOneClickListener() {
			
			@Override
			public void onOneClick(View v) {
				View.OnClickListener okListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The activity can be either of two generated activity types, and each
						// stops its own extra-timer sound; with no activity the meld still goes
						// ahead.
						if(getActivity() != null && getActivity() instanceof KhelPlayActivity_) {
							((KhelPlayActivity_) getActivity()).stopExtraTimerSound();
						} else if(getActivity() != null && getActivity() instanceof TwentyOneCard_) {
							((TwentyOneCard_) getActivity()).stopExtraTimerSound();
						}
						meldCard();
						
						
					}
				};
				String meldMsg = "";
				// Zero ungrouped cards gives the all-grouped text; 4 ungrouped gives 4, a space
				// and the not-grouped text.
				if(mCardLayout.getUngroupedCardCount() == 0) {
					meldMsg = getActivity().getResources().getString(R.string.meld_all_grouped_msg);
				} else {
					meldMsg = mCardLayout.getUngroupedCardCount() + " " +
					getActivity().getResources().getString(R.string.meld_not_grouped_msg); 
				}
				
				
				dlg = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG, null, meldMsg, okListener, false);
				dlg.show(getActivity().getSupportFragmentManager(), "MELD_UNGROUPED");
			}
		});
		

		jokerCard = (PlayCard) view.findViewById(R.id.card_meld_joker);
		cardMeldPrintedJoker = (PlayCard) view.findViewById(R.id.card_meld_printed_joker);
		upCard = (PlayCard) view.findViewById(R.id.card_meld_joker_up);
		oneUpCard = (PlayCard) view.findViewById(R.id.card_meld_joker_1up);
		downCard = (PlayCard) view.findViewById(R.id.card_meld_joker_down);
		oneDownCard = (PlayCard) view.findViewById(R.id.card_meld_joker_1down);

		twoDownImage = (ImageView) view.findViewById(R.id.image_two_down);
		twoUpImage = (ImageView) view.findViewById(R.id.image_two_up);

		Bundle bundle = getArguments();
		String cardStr = bundle.getString("MELDCARD");
		String jokerCardStr = bundle.getString("TAG JOKER CARD");
		// Bundle.getInt returns 0 when the key is absent.
		numOfCards =  bundle.getInt("Number Of Cards");
		mCardLayout.addCardsStr(cardStr);
		
		// getUpDownJoker asks mCardLayout for the game size, so this call must come after
		// mCardLayout is found above.
		ArrayList<String> updownCards = getUpDownJoker(jokerCardStr);
		
		// For card type 4 the joker slot shows S#A and the extra slot shows the Joker card; any
		// other type shows the joker string as given.
		if(Utils.getCardTypeInt(jokerCardStr) == 4) {

			HandCardsView.Card spadeA = HandCardsUtil
					.createCard("S#A");
			jokerCard.setCard(spadeA);
			
			spadeA = HandCardsUtil.createCard("Joker");
			cardMeldPrintedJoker.setCard(spadeA);
			Utils.showView(cardMeldPrintedJoker);
			
		} else {
			HandCardsView.Card joker = HandCardsUtil
					.createCard(jokerCardStr);
			jokerCard.setCard(joker);
		}
		
		// Three entries are up, printed joker, down: index 0 goes to upCard and index 2 to
		// downCard, and the outer slots and their images are hidden. For an ace of spades the list
		// S#2, S#A, S#K puts S#2 in upCard and S#K in downCard.
		if(updownCards.size() == 3) {
			oneUpCard.setVisibility(View.INVISIBLE);
			oneDownCard.setVisibility(View.INVISIBLE);
			
			twoUpImage.setVisibility(View.INVISIBLE);
			twoDownImage.setVisibility(View.INVISIBLE);
			
			HandCardsView.Card tempCard = HandCardsUtil.createCard(updownCards.get(0));
			upCard.setCard(tempCard);
			tempCard = HandCardsUtil.createCard(updownCards.get(2));
			downCard.setCard(tempCard);
		}
		else if(updownCards.size() == 5) {
			
			// Five entries fill every slot: 0 goes to oneUpCard, 1 to upCard, 3 to downCard and 4
			// to oneDownCard, while index 2, the printed joker, is skipped. Any other size, such
			// as the empty list when the layout is neither 21 nor 27 cards, leaves the side slots
			// unset.
			HandCardsView.Card tempCard = HandCardsUtil.createCard(updownCards.get(1));
			upCard.setCard(tempCard);
			tempCard = HandCardsUtil.createCard(updownCards.get(3));
			downCard.setCard(tempCard);
			
			tempCard = HandCardsUtil.createCard(updownCards.get(4));
			oneDownCard.setCard(tempCard);
			tempCard = HandCardsUtil.createCard(updownCards.get(0));
			oneUpCard.setCard(tempCard);
			
		}

		// Same start-up as the parent: either extra-time mode or a normal countdown from MELDTIME.
		if (getArguments().getBoolean("TAG MELD EXTRATIMER", false)) {
			extraTimer(getArguments().getInt("TAG MELD EXTRATIME") + "");
		} else {
			mTimerTxt.setText(R.string.timer);
			mExtraTime.setVisibility(View.INVISIBLE);
			time = bundle.getInt("MELDTIME");
			UIHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
			// The delay is MELDTIME, converted from seconds to ms, minus 3000 ms, and any result at
			// or below zero is delivered at once.
			UIHandler
					.sendEmptyMessageDelayed(SEND_GROUP_CARD, bundle
							.getInt("MELDTIME") * 1000 - 3000);
		}
		ViewTreeObserver vto = mMeldButton.getViewTreeObserver(); 

		// Once laid out, give the group button the meld button's size.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			@Override 
			public void onGlobalLayout() { 
				// Removing the listener first makes the resize run only once; measured sizes are
				// valid only after layout, which is why this waits for the callback.
				mMeldButton.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
				int width  = mMeldButton.getMeasuredWidth(); 
				int height = mMeldButton.getMeasuredHeight(); 
				ViewGroup.LayoutParams layoutParams = mGroupButton.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = height;
				mGroupButton.setLayoutParams(layoutParams);
				
			} 
	 });

		return view;
	}

	public void meldCard() {
		// The same grouping string is sent as the meld and as a group update, then both timer
		// messages are cleared and the button is disabled.
		String grouped_cards = mCardLayout.getGroupCards();
		mGEClient.meldCards(grouped_cards);
		mGEClient.updateGroupCards(grouped_cards);

		// Cancels a pending group update so none is sent after the meld, and stops the countdown
		// so it does not meld again.
		UIHandler.removeMessages(SEND_GROUP_CARD);
		UIHandler.removeMessages(MSG_UPDATE_TIME);
		setMeldEnable(false);
	}

	public void setMeldEnable(boolean enable) {
		// Ignored when the fragment is not visible or before the view exists.
		if (this.isVisible() && mMeldButton != null) {
			mMeldButton.setEnabled(enable);
		}
	}

	@Override 
	public void onResume() {
		Resources res = getActivity().getResources();
		// Uses the width dimension for this layout; here the window size is set after
		// super.onResume.
		int decorViewWidth = res.getDimensionPixelOffset(R.dimen.game_meld_card_layout_width_twe);
		
		super.onResume();
		dialog.getWindow().setLayout(decorViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void extraTimer(String time) {

		Utils.log("Khel", " Meld Extra Timer: " + time);
		mSoundManager.playSound(2302);
		// Clearing the pending tick keeps one countdown running; time "15" shows 15 down to 1 and
		// sends a group update after 12000 ms, and a non-numeric string throws
		// NumberFormatException.
		UIHandler.removeMessages(MSG_UPDATE_TIME);

		this.time = Integer.parseInt(time);
		UIHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
		UIHandler.sendEmptyMessageDelayed(SEND_GROUP_CARD, Integer
				.parseInt(time) * 1000 - 3000);

		mTimerTxt.setVisibility(View.INVISIBLE);
		// The visible extra-time label is what makes the handler meld at zero.
		mExtraTime.setVisibility(View.VISIBLE);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops further ticks and group updates once the view is gone, then dismisses a
		// confirmation that is still open and stops the sound.
		UIHandler.removeMessages(SEND_GROUP_CARD);
		UIHandler.removeMessages(MSG_UPDATE_TIME);
		
		if (dlg != null && dlg.isVisible()) {
			mSoundManager.stopPlaying();
			
			try {
				// Any exception from dismiss is printed and ignored.
				dlg.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == R.id.btn_meld) {

			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				v.setAlpha((float) .5);
			} else
				v.setAlpha((float) 1);
		}
		return false;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	// Builds the cards around the printed joker: three for a 21-card game, five for a 27-card game.
	private ArrayList<String> getUpDownJoker(String printedJoker) {
		
		// The series is the first character of the string, and neighbour names are built as
		// series, '#', rank; an empty string makes substring throw. For 21 cards the list has
		// three entries and for 27 cards five; for any other layout it stays empty.
		ArrayList<String> returnArray = new ArrayList<String>();
		
		
		String firstChar = Utils.getCardName(printedJoker);
		String cardSeries = printedJoker.substring(0, 1);
		
		if(mCardLayout.is21CardsGame()) {
			
			
			
			if(! cardSeries.equalsIgnoreCase("J")) {
				
				// An ace wraps around, so its neighbours are 2 and K; S#A gives S#2, S#A, S#K.
				if(firstChar.equalsIgnoreCase("A")) {
					String upjoker = cardSeries + "#" + "2";
					String down_joker = cardSeries + "#" + "K";
					
					returnArray.add(upjoker);
					returnArray.add(printedJoker);
					returnArray.add(down_joker);
					
				}
				else {
					// Other ranks take their neighbours from Utils.getUpJoker and
					// Utils.getDownJoker, kept in the same series.
					String upjoker = cardSeries + "#" + Utils.getUpJoker(printedJoker);
					String down_joker = cardSeries + "#" + Utils.getDownJoker(printedJoker);
					
					returnArray.add(upjoker);
					returnArray.add(printedJoker);
					returnArray.add(down_joker);
				}
			}
			else {
				// A J series gets the fixed spade list S#K, S#A, S#2, so upCard shows S#K and
				// downCard shows S#2.
				String upjoker = "S#K";
				String down_joker = "S#A";
				String printed_joker = "S#2";
				
				returnArray.add(upjoker);
				returnArray.add(down_joker);
				returnArray.add(printed_joker);
			}
		} else if(mCardLayout.is27CardsGame()) {
			{
				
				
				
				if(! cardSeries.equalsIgnoreCase("J")) {
					
					// For an ace in a 27-card game, S#A gives S#3, S#2, S#A, S#K, S#Q, so
					// oneUpCard shows S#3, upCard S#2, downCard S#K and oneDownCard S#Q.
					if(firstChar.equalsIgnoreCase("A")) {
						String upjoker = cardSeries + "#" + "2";
						String down_joker = cardSeries + "#" + "K";
						String oneDownCard = cardSeries + "#" + "3";
						String oneUpCard = cardSeries + "#" + "Q";
						
						returnArray.add(oneDownCard);
						returnArray.add(upjoker);
						returnArray.add(printedJoker);
						returnArray.add(down_joker);
						returnArray.add(oneUpCard);
						
					}
					else {
						String upjoker = cardSeries + "#" + Utils.getUpJoker(printedJoker);
						String down_joker = cardSeries + "#" + Utils.getDownJoker(printedJoker);
						// The string named oneDownCard, taken from getOneUpJoker, goes at index 0,
						// which onCreateView shows in oneUpCard; the one named oneUpCard goes at
						// index 4.
						String oneDownCard = cardSeries + "#" + Utils.getOneUpJoker(printedJoker);
						String oneUpCard = cardSeries + "#" + Utils.getOneDownJoker(printedJoker);
						
						returnArray.add(oneDownCard);
						returnArray.add(upjoker);
						returnArray.add(printedJoker);
						returnArray.add(down_joker);
						returnArray.add(oneUpCard);
					}
				}
				else {
					
					// Fixed list for a J series, S#Q, S#K, S#A, S#2, S#3, shown as oneUpCard S#Q,
					// upCard S#K, downCard S#2 and oneDownCard S#3.
					String upjoker = "S#Q";
					String down_joker = "S#K";
					String printed_joker = "S#A";
					String oneUpCard = "S#2";
					String oneDownCard = "S#3";
					
				
					returnArray.add(upjoker);
					returnArray.add(down_joker);
					returnArray.add(printed_joker);
					returnArray.add(oneUpCard);
					returnArray.add(oneDownCard);
				}
			
			}
		}
		
		return returnArray;
	}

	public void addCards(String cards) {
		// Appends cards only while the fragment is visible; other calls are ignored.
		if(isVisible() && mCardLayout != null) {
			mCardLayout.addCardsStr(cards);
		}
	}

	@Override
	public void setGroupButtonEnabled(boolean isEnabled ) {
		// Called by the card layout through HandCardsMeldListener, which is registered in
		// onCreateView.
		mGroupButton.setEnabled(isEnabled);
	}
}
