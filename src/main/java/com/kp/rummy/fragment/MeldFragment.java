/*
 * Shows a full-screen dialog that cannot be cancelled, in which the player arranges dealt cards
 * beside a joker card and melds them before a countdown ends. onCreateView reads the card string,
 * joker string and timing from the arguments bundle, then posts two messages to UIHandler: a
 * once-per-second MSG_UPDATE_TIME tick and a single SEND_GROUP_CARD that sends the current
 * grouping 3000 ms before the meld time ends. When the tick reaches zero, or the player confirms
 * through the meld button, meldCard sends the groups to the game engine, cancels both messages and
 * disables the button. extraTimer restarts the countdown in extra-time mode, where reaching zero
 * melds at once.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.SoundManager;
import com.kp.rummy.customView.cards.HandCardsUtil;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.customView.cards.PlayCard;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.OnOneClickListener;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class MeldFragment extends AbstractKhelDialogFragment implements View.OnClickListener,
		View.OnTouchListener{

	/**
	 * Injected by AndroidAnnotations; receives meld and grouping updates and holds the
	 * seated-player list that hasExtraTime reads.
	 */
	@Bean
	public KhelPlayGameEngine mGEClient;

	@Bean
	public SoundManager mSoundManager;

	/**
	 * Confirmation dialog opened by the meld button; kept so onDestroyView can dismiss it if it is
	 * still visible.
	 */
	KhelCustomDialog dlg;
	
	Dialog dialog;

	@ViewById(R.id.txt_meld_timer)
	TextView meldTimerText;
	
	@ViewById(R.id.text_meld_title)
	TextView meldTitleText;

	HandCardsView mCardLayout;
	Button mMeldButton;
	FrameLayout mGroupButton;
	
	PlayCard jokerCard;
	
	private TextView mTimerTxt;
	private TextView mExtraTime;

	/**
	 * Seconds left on the countdown; set from the arguments, extraTimer or hasExtraTime, and
	 * decremented once per tick.
	 */
	int time;

	private static final int MSG_UPDATE_TIME = 555;
	private static final int SEND_GROUP_CARD = 999;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the fragment; every timer action of this class goes through it.
	 */
	Handler UIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			// A message that arrives while the dialog is hidden is dropped, and a dropped tick is
			// not posted again, so the countdown stops there.
			if(!dialog.isShowing())
				return;
			
			if (msg.what == MSG_UPDATE_TIME) {
				// With time 3 the text shows 3, 2 and 1 one second apart, and the fourth tick
				// finds 0 and falls through to the branches below.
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
				// Sends the grouping as it stands without melding, so the engine has the player's
				// arrangement shortly before time runs out.
				mGEClient.updateGroupCards(mCardLayout.getGroupCards());
			}

		}
	};
	



	// Only the logged-in player's entry is checked; its extra time, if any, restarts the countdown.
	private boolean hasExtraTime() {
		// Player ids are strings parsed as int, so a non-numeric id throws NumberFormatException;
		// the first entry whose id matches the login response decides the result, and no match
		// gives false.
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

	public static MeldFragment newInstance(Bundle bundle) {
		MeldFragment_ md = new MeldFragment_();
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

		View view = iinflater.inflate(R.layout.dialog_meld, container, false);
		mCardLayout = (HandCardsView) view.findViewById(R.id.layout_card_meld);
		
		mMeldButton = (Button) view.findViewById(R.id.btn_meld);
		mGroupButton = (FrameLayout) view.findViewById(R.id.btn_group_meld);
		mTimerTxt = (TextView) view.findViewById(R.id.img_timer_bottom);
		mExtraTime = (TextView) view.findViewById(R.id.img_extratimer_bottom);

		jokerCard = (PlayCard) view.findViewById(R.id.card_meld_joker);

		// The meld is not sent on this click; it opens a yes/no dialog and melds only from that
		// dialog's OK listener.
		mMeldButton.setOnClickListener(new OnOneClickListener() {
			
			@Override
			public void onOneClick(View v) {
				View.OnClickListener okListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The activity may be gone by the time OK is pressed; when present it is
						// cast to KhelPlayActivity_ to stop the extra-timer sound.
						if(getActivity() != null)
						((KhelPlayActivity_) getActivity()).stopExtraTimerSound();
						meldCard();
					}
				};
				
				String meldMsg = "";
				
				
				// Zero ungrouped cards gives the all-grouped text; 3 ungrouped gives 3, a space
				// and the not-grouped text.
				if(mCardLayout.getUngroupedCardCount() == 0) {
					meldMsg = getString(R.string.meld_all_grouped_msg);
				}
				else {
					meldMsg = mCardLayout.getUngroupedCardCount() + " " + getString(R.string.meld_not_grouped_msg); 
				}
				
				dlg = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG, null, meldMsg, okListener, false);
				dlg.show(getActivity().getSupportFragmentManager(), "MELD_UNGROUPED");
				
			}
		});
		mGroupButton.setOnClickListener(this);

		// onTouch returns false, so the click listener above still receives the click.
		mMeldButton.setOnTouchListener(this);

		// Arguments must be set, as newInstance does; MELDCARD and TAG JOKER CARD give the hand
		// and joker strings.
		Bundle bundle = getArguments();
		String cardStr = bundle.getString("MELDCARD");
		String jokerCardStr = bundle.getString("TAG JOKER CARD");

		mCardLayout.addCardsStr(cardStr);
		HandCardsView.Card joker = HandCardsUtil.createCard(jokerCardStr);
		jokerCard.setCard(joker);

		// The extra amount is passed to extraTimer as a string, which parses it back to an int.
		if (getArguments().getBoolean("TAG MELD EXTRATIMER", false)) {
			extraTimer(getArguments().getInt("TAG MELD EXTRATIME") + "");
		} else {
			mTimerTxt.setText(R.string.timer);
			mExtraTime.setVisibility(View.INVISIBLE);
			time = bundle.getInt("MELDTIME");
			UIHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
			// MELDTIME 30 gives a delay of 27000 ms. A delay at or below zero is delivered without
			// waiting.
			UIHandler
					.sendEmptyMessageDelayed(SEND_GROUP_CARD, bundle
							.getInt("MELDTIME") * 1000 - 3000);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_group_meld:
			// Only hides the group button; this class sends no grouping request from it.
			mGroupButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	public void meldCard() {
		String grouped_cards = mCardLayout.getGroupCards();
		mGEClient.meldCards(grouped_cards);
		mGEClient.updateGroupCards(grouped_cards);

		// Cancels a pending group update so none is sent after the meld, and stops the countdown
		// so it does not meld again.
		UIHandler.removeMessages(SEND_GROUP_CARD);
		// The same grouping string has just been sent both as the meld and as a group update.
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
		// Sizes the dialog window width from a dimension resource each time the fragment resumes,
		// with the height wrapping content.
		int decorViewWidth = res.getDimensionPixelOffset(R.dimen.game_meld_card_layout_width);
		dialog.getWindow().setLayout(decorViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		super.onResume();
	}

	public void extraTimer(String time) {

		Utils.log("Khel", " Meld Extra Timer: " + time);
		mSoundManager.playSound(2302);
		// Removing the pending tick first keeps a single countdown running; time "20" shows 20
		// down to 1 and posts a group update after 17000 ms. A non-numeric string throws
		// NumberFormatException.
		UIHandler.removeMessages(MSG_UPDATE_TIME);

		this.time = Integer.parseInt(time);
		UIHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
		UIHandler.sendEmptyMessageDelayed(SEND_GROUP_CARD, Integer
				.parseInt(time) * 1000 - 3000);

		mTimerTxt.setVisibility(View.INVISIBLE);
		// Showing mExtraTime switches the handler's zero case to melding directly.
		mExtraTime.setVisibility(View.VISIBLE);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UIHandler.removeMessages(SEND_GROUP_CARD);
		UIHandler.removeMessages(MSG_UPDATE_TIME);
		
		// A confirmation still open is dismissed and the sound stopped; any exception from dismiss
		// is printed and ignored.
		if (dlg != null && dlg.isVisible()) {
			mSoundManager.stopPlaying();
			
			try {
				dlg.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == R.id.btn_meld) {

			// Dims the meld button to half opacity while it is pressed or dragged and restores it
			// on any other action.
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

	public void addCards(String cards) {
		// Appends more cards to the layout only while the fragment is visible; calls at other
		// times are ignored.
		if(isVisible() && mCardLayout != null) {
			mCardLayout.addCardsStr(cards);
		}
	}

}
