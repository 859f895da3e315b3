/*
 * Shows the end-of-round result as a full-screen dialog: a list of per-player results, a round or
 * level header, the wild-card joker and a countdown to the next game. The factory packs every
 * input into the arguments Bundle. onCreateView builds the views and calls setTopBar, which sets
 * the joker and, unless this is a last-result view, posts the first UPDATE_TIMER message.
 * UIHandler and setTimer then tick once a second down to zero, and two seconds later REMOVE_RESULT
 * dismisses the dialog. A rejoin, rebuy or split button and a do-not-play checkbox, which writes
 * the shared KhelConstants.IS_NEXT_POINTS flag and sends it to the game engine, act on the
 * player's own row.
 */
package com.kp.rummy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard_;
import com.kp.rummy.adapter.ResultAdapter;
import com.kp.rummy.customView.cards.HandCardsUtil;
import com.kp.rummy.customView.cards.PlayCard;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.List;

public class ResultFragment extends AbstractKhelDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private static final String TAG_MAXRANK = "MAX_RANK";
	private static final String TAG_RANK = "RANK";
	private static final String TAG_WILD_CARD = "WILD_CARD";
	private static final String TAG_TIMER = "RESULT_TIMER";
	private static final String TAG_PL_INFO = "PLINFO";	
	private static final String TAG_IS_LASTRESULT = "IS_LASTRESULT";
	private static final String TAG_IS_WATCH_MODE = "IS_WATCH_MODE";
	private static final String TAG_IS_SEATED = "IS_SEATED";
	/**
	 * Message codes for UIHandler; an UPDATE_TIMER message carries the seconds left in arg1.
	 */
	private static final int UPDATE_TIMER = 111;
	private static final int REMOVE_RESULT = 112;
	private static final String TAG_ROUNDID = "ROUND_ID";
	private static final String TAG_GAMETYPE = "GAME_TYPE";
    public static final String TAG_TIE_BREAKER = "tieBreaker";
	String gameType;
	private ResultAdapter adapter;
	private int leftTime;
	ArrayList<ResultPlInfo> plInfo;
	ListView list;
	TextView mTextRound ;
	View mView ;
	/**
	 * Chooses what the rejoin button does in onClick: true opens the host's split dialog, false
	 * asks the engine to rejoin.
	 */
	boolean isSplit = false;
	boolean isLastResult ,isSeated;
	TextView mResultTimer;
	private TextView cashDropLayout;
	TextView mTotalScore,mGameScore;
	TextView mTotalPoints;
	TextView mTotalChips;
	TextView text_deal, mTieBreakerTv;
	private LinearLayout linearLayoutDND;
	TextView mRejoinButton;
	KhelPlayGameEngine mGEClient;
	PlayCard mJokerCard;
	Dialog dialog;
	CheckBox cb_dnd;
	private DialogInterface.OnShowListener onShowListener;
	private DialogInterface.OnDismissListener onDismissListener;



	/**
	 * tieBreaker is a boxed Boolean that putBoolean unboxes, so passing null throws a
	 * NullPointerException here.
	 */
	public static ResultFragment newInstance(ArrayList<ResultPlInfo> plInfo , boolean isLast,String wildCardJoker, boolean isWatchModeEnabel,
											 int timer,String gType, boolean isseatedTwenyOne, int roundId, String maxRank, String rank, Boolean tieBreaker){
		
		ResultFragment fragment = new ResultFragment();		
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(TAG_PL_INFO, plInfo);
		bundle.putBoolean(TAG_IS_LASTRESULT, isLast);
		bundle.putString(TAG_WILD_CARD, wildCardJoker);
		bundle.putBoolean(TAG_IS_SEATED, isseatedTwenyOne);
		bundle.putBoolean(TAG_IS_WATCH_MODE, isWatchModeEnabel);
		bundle.putInt(TAG_TIMER, timer);
		bundle.putString(TAG_GAMETYPE, gType);
		bundle.putInt(TAG_ROUNDID, roundId);
		bundle.putString(TAG_MAXRANK, maxRank);
		bundle.putString(TAG_RANK, rank);
        bundle.putBoolean(TAG_TIE_BREAKER, tieBreaker);

		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	/**
	 * The no-argument Handler runs on the Looper of the thread that creates the fragment; pending
	 * messages are cleared in onDismiss.
	 */
	Handler UIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == UPDATE_TIMER) {
				final int time = msg.arg1;
				setTimer(time);
				// With five seconds left in a points game, the current IS_NEXT_POINTS choice is
				// sent to the engine again, so a choice made on an earlier screen is repeated for
				// this round.
				if (time == 5) {
					if (gameType.split("-")[0].equalsIgnoreCase("point")) {
						if (getActivity() != null) {
							mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
						}
					}
				}
				// INVISIBLE means setJokerCard had no wild card, so each tick retries with the
				// host activity's current wildCardJoker; the cast assumes the host is one of the
				// two activity types.
				if (mJokerCard.getVisibility() == View.INVISIBLE) {
					if (getActivity() instanceof TwentyOneCard_) {
						setJokerCard(((TwentyOneCard_) getActivity()).wildCardJoker);
					}else
					setJokerCard(((KhelPlayActivity_)getActivity()).wildCardJoker);
				}
				
			} else if (msg.what == REMOVE_RESULT) {
				// Any split dialog on the host is closed first; dismissAllowingStateLoss lets the
				// dismissal go through even after the activity has saved its state.
				if (getActivity() instanceof KhelPlayActivity) {
					((KhelPlayActivity)getActivity()).dismissSplitDialog();
				}
				dismissAllowingStateLoss();
			}
		}
	};
	
	/**
	 * Shows the seconds and schedules the next tick. Example with 3: it shows 3, 2, 1 and 0 a
	 * second apart, then "please wait", and REMOVE_RESULT fires two seconds later, about five
	 * seconds in all.
	 */
	public void setTimer(final int time) {	
		
			// Returning without posting ends the countdown, since each tick posts the next one.
			if(getView() == null)
			{
				return;
			}
		if(getActivity().isFinishing()){
			return;
		}
		getActivity().runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				try {
					// A failure while formatting the text is only printed, and the countdown goes
					// on.
					mResultTimer.setText(Html.fromHtml(getString(R.string.text_sec,getString(R.string.game_start_msg), time)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (time - 1 >= 0) {
					// Set only for values of one or more, so after the final tick leftTime stays
					// at 1, not 0.
					leftTime = time;
					UIHandler.sendMessageDelayed(UIHandler.obtainMessage(UPDATE_TIMER,time - 1, 0), 1000);	
				}else{
					mResultTimer.setText(getString(R.string.please_wait));
					UIHandler.sendMessageDelayed(UIHandler.obtainMessage(REMOVE_RESULT),2000);
				}				
			}
		});		
	}
	
	public void hideTimer(){	
		if (mResultTimer != null)
			mResultTimer.setVisibility(View.INVISIBLE);	
	}
	
	public void showTimer(){
		if (mResultTimer != null)
			mResultTimer.setVisibility(View.VISIBLE);	
	}

	
	/**
	 * Only these three arguments are cached; the others are read from getArguments() where they
	 * are used.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments(); 
		plInfo = bundle.getParcelableArrayList(TAG_PL_INFO);
		isLastResult = bundle.getBoolean(TAG_IS_LASTRESULT);
		isSeated = bundle.getBoolean(TAG_IS_SEATED);
	}
	
	/**
	 * The show and dismiss listeners are attached to the dialog only if they were set before this
	 * runs; listeners set later are still called from onViewCreated, onStop and onDestroyView.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(),R.style.FullScreenDialogStyle);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (onShowListener != null) {
			dialog.setOnShowListener(onShowListener);
		}
		if (onDismissListener != null) {
			dialog.setOnDismissListener(onDismissListener);
		}

		return dialog;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are ignored; onResume stretches
		// the window to match the screen.
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_result, null);
		linearLayoutDND = (LinearLayout)view.findViewById(R.id.linearLayoutDND);
		cb_dnd = (CheckBox) view.findViewById(R.id.cb_dnd_result);
		cb_dnd.setOnCheckedChangeListener(this);
		mTextRound = (TextView)view.findViewById(R.id.text_round);
		text_deal = (TextView)view.findViewById(R.id.text_deal);
		mJokerCard = (PlayCard)view.findViewById(R.id.card_joker);
		cashDropLayout = (TextView)view.findViewById(R.id.cash_drop_layout);
		mTotalScore = (TextView)view.findViewById(R.id.text_header_total_score);
		mGameScore = (TextView)view.findViewById(R.id.text_header_game_score);
		mResultTimer=(TextView)view.findViewById(R.id.text_resultTime);
		mTotalPoints=(TextView)view.findViewById(R.id.text_header_points_won);
		mTotalChips=(TextView)view.findViewById(R.id.text_header_total_chips);
		mTieBreakerTv=(TextView)view.findViewById(R.id.tieBreakerTv);
		mGEClient = KhelPlayGameEngine_.getInstance_(getContext());
		// With no room data, the host activity finishes with result code 1997 and the view is
		// returned without any setup.
		if(mGEClient.roomUpdates == null){
			getActivity().setResult(1997);
			getActivity().finish();
		    return view ;
		}else {


			// The game type comes from the arguments first, then from the room's "gameType"
			// variable, and falls back to an empty string.
			gameType = (getArguments().getString(TAG_GAMETYPE)!=null?getArguments().getString(TAG_GAMETYPE):
					(mGEClient.roomUpdates.getVariable("gameType").getStringValue()!=null? mGEClient.roomUpdates.getVariable("gameType").getStringValue() : ""));
			setTopBar(view);

			// In a tournament room the host shows its rejoin popup, and a level-complete message
			// waiting there is shown once.
			if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
				if (getActivity() instanceof TwentyOneCard_) {
					((TwentyOneCard_) getActivity()).rejoinPoup();
				}else
				((KhelPlayActivity_)getActivity()).rejoinPoup();
				levelCompleteStatus();
			}
			Utils.log("Khel", " setTopBar.");
			// The do-not-play row appears only in a points game that is not a last-result view;
			// tournaments swap the game-score column for points and chips columns.
			if (!isLastResult && gameType.split("-")[0].equalsIgnoreCase("point")) {
				Utils.log("Khel", " !LastResult & GameType point.");
				initDoNotPlayCB();
				mTotalScore.setText(getActivity().getResources().getString(R.string.chips_));
				if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
					mTotalPoints.setVisibility(View.VISIBLE);
					mTotalChips.setVisibility(View.VISIBLE);
					mGameScore.setVisibility(View.GONE);
				}
			}

			// The last-result view gets a close button and no countdown; setTopBar also skips
			// starting the timer in this case.
			if (isLastResult) {
				((TextView) view.findViewById(R.id.title_result)).setText(getString(R.string.gm_last_result));
				View view1 = view.findViewById(R.id.result_closebtn);
				view1.setVisibility(View.VISIBLE);
				view1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ResultFragment.this.dismissAllowingStateLoss();
					}
				});
				mResultTimer.setVisibility(View.INVISIBLE);
			}

			list = (ListView) view.findViewById(R.id.list_result);
			adapter = new ResultAdapter(getContext(), mGEClient, plInfo, gameType);
			list.setAdapter(adapter);

			mRejoinButton = (TextView) view.findViewById(R.id.btn_rejoin);
			mRejoinButton.setOnClickListener(this);
			mRejoinButton.setVisibility(View.GONE);
			// The logged-in player's id is compared with each row's player id to find the player's
			// own result.
			int playerId = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId();
			if (!isLastResult) {
				for (int i = 0; i < plInfo.size(); i++) {
					if (plInfo.get(i).getPlayerId().doubleValue() == playerId) {
						// A split value other than "false" is a comma-separated list whose entries
						// start with a player id before a colon; for "12:300,15:280" and player 12
						// the split button appears, and the full string is kept in the static
						// sSplitString.
						if (!plInfo.get(i).getIsSplit().equalsIgnoreCase("false")) {
							isSplit = true;
							String[] str = plInfo.get(i).getIsSplit().split(",");
							for (int j = 0; j < str.length; j++) {
								Utils.log("PLAY", str[j] + " ::" + playerId);
								if (str[j].split(":")[0].equalsIgnoreCase(playerId + "")) {
									mRejoinButton.setVisibility(View.VISIBLE);
									mRejoinButton.setText(getString(R.string.txt_split));
									if (getActivity() instanceof KhelPlayActivity_) {
										((KhelPlayActivity_) getActivity()).splitFragIsShown = true;
									} else if (getActivity() instanceof TwentyOneCard_) {
										((TwentyOneCard_) getActivity()).splitFragIsShown = true;
									}
									KhelPlayGameEngine.sSplitString = plInfo.get(i).getIsSplit();
								}
							}

						}
						
					 // A rebuy offer, which needs a seated player, overrides a split offer on the
					 // same row: isSplit is reset, so the button sends a rejoin.
					 if (plInfo.get(i).getIsRejoin().equalsIgnoreCase("True") && 
							    plInfo
								.get(i).getPlayerId().doubleValue() == KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext())
								.getPlayerLoginInfo().getPlayerId()
								.doubleValue() && isSeated) {
							mRejoinButton.setVisibility(View.VISIBLE);
							mRejoinButton.setText(getString(R.string.rebuy));
							isSplit = false;
						}
					}
				}
			}
			// This runs after initDoNotPlayCB, so in watch mode the do-not-play row stays hidden
			// even if that method showed it.
			if (getArguments().getBoolean(TAG_IS_WATCH_MODE)) {
				Utils.log("Khel", " TAG_ISWATCH_MODE");
				linearLayoutDND.setVisibility(View.GONE);
			}
			if (getArguments().getBoolean(TAG_TIE_BREAKER)) {
				mTieBreakerTv.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}

	/**
	 * The show listener is called with a null dialog, so it must not rely on its argument.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (onShowListener != null) {
			onShowListener.onShow(null);
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_rejoin){
			// The button is hidden at once, so it cannot be tapped a second time.
			mRejoinButton.setVisibility(View.GONE);
			if (isSplit) {
				if (getActivity() instanceof KhelPlayActivity_) {
					((KhelPlayActivity_)getActivity()).splitDialog();	
				}else if (getActivity() instanceof TwentyOneCard_) {
					((TwentyOneCard_) getActivity()).splitDialog();
				}
			} else {
				Utils.log("Khel", " ReJoin Button Tapped");
				mGEClient.reJoin();
			}
		}
	}
	
	public void makeSpltBtnGone(){
		mRejoinButton.setVisibility(View.GONE);
	}
	
	/**
	 * Builds the header by game type. Tournament points games show round and deal, or level and
	 * rank, depending on "tournamentGroupType", and other points games leave the header blank.
	 * Other types show a round: a last result shows the engine's round minus one, and otherwise a
	 * round id of 0 falls back to the engine's round, so round id 0 with round 4 shows round 4.
	 */
	private void setTopBar(View v) {
		
		getActivity();
		int roundNo = mGEClient.getRoundNo();
		if (gameType.split("-")[0] != null) {
			
			if (gameType.split("-")[0].equalsIgnoreCase("point")) {
				if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
					text_deal.setVisibility(View.VISIBLE);
					if(mGEClient.roomUpdates.getVariable("tournamentGroupType").getStringValue().equalsIgnoreCase("Round")){
						mTextRound.setText("Round" + " - " + mGEClient.getLevelNo()+"/"+mGEClient.getMaxLevelNo());
						text_deal.setText(getString(R.string.txt_deal) + " - " + mGEClient.getCurrentDeal()+"/"+mGEClient.getMaxDeal());
					}else{
						mTextRound.setText(getString(R.string.txt_level) + " - " + mGEClient.getLevelNo()+"/"+mGEClient.getMaxLevelNo());
						text_deal.setText(getString(R.string.rank) + " - " + getArguments().getString(TAG_RANK)+"/"+getArguments().getString(TAG_MAXRANK));
					}
				}else {
					mTextRound.setText("");
					text_deal.setText("");
				}
			} else {
					if (isLastResult) {
						mTextRound.setText(getString(R.string.sb_listtitle_round) + " - " + (roundNo - 1));
					}else {			
						int roundId = getArguments().getInt(TAG_ROUNDID);
						if(roundId != 0){
							mTextRound.setText(getString(R.string.sb_listtitle_round) + " - " + roundId);
						}else{
							mTextRound.setText(getString(R.string.sb_listtitle_round) + " - " + roundNo);
						}
				}
			}
		}	
		String wildCardJoker = getArguments().getString(TAG_WILD_CARD);
				// mView must be set before setJokerCard, which looks up the joker label through
				// it.
				mView = v;	
		setJokerCard(wildCardJoker);
		
		if (!isLastResult) {
			UIHandler.sendMessage(UIHandler.obtainMessage(UPDATE_TIMER,getArguments().getInt(TAG_TIMER), 0));
		}
	}
	
	/**
	 * A null or empty wild card hides the joker card and its label. INVISIBLE keeps their space
	 * and is the state that makes the timer retry.
	 */
	public void setJokerCard(String wildCardJoker) {

		Utils.log("WildCard", "InsidesetJokerCard" + wildCardJoker);
		if (!TextUtils.isEmpty(wildCardJoker)) {
			mJokerCard.setVisibility(View.VISIBLE);
			mView.findViewById(R.id.text_joker).setVisibility(View.VISIBLE);
			mJokerCard.setCard(HandCardsUtil.createCard(wildCardJoker));
		} else { 
			mJokerCard.setVisibility(View.INVISIBLE);
			mView.findViewById(R.id.text_joker).setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * A checked box means "don't play next", the inverse of IS_NEXT_POINTS. setChecked fires
	 * onCheckedChanged only when the state changes, and then the value is sent to the engine.
	 */
	public void initDoNotPlayCB() {
		Utils.log("Khel", " initDoNotPlayCB: " + KhelConstants.IS_NEXT_POINTS);
		if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
			linearLayoutDND.setVisibility(View.GONE);
		}else {
			linearLayoutDND.setVisibility(View.VISIBLE);
		}
		cb_dnd.setChecked(!KhelConstants.IS_NEXT_POINTS);
	}
	
	@Override
	public void onResume() {
		// The window is stretched to full screen before the dialog resumes.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		super.onResume();
	}

	/**
	 * Checking sets IS_NEXT_POINTS to false and unchecking sets it to true. The static value is
	 * shared with the five-second resend in UIHandler, and both branches send it to the engine.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.cb_dnd_result) {
			if (isChecked) {
				KhelConstants.IS_NEXT_POINTS = false;
				Utils.log("PLAY", "IS NEXT FROM GAME PLAY" + KhelConstants.IS_NEXT_POINTS);
				mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
			} else {
				KhelConstants.IS_NEXT_POINTS = true;
				Utils.log("PLAY", "IS NEXT FROM GAME PLAY" + KhelConstants.IS_NEXT_POINTS);
				mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
			}
		}
		
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Clears pending ticks so the countdown stops and REMOVE_RESULT cannot fire after the
		// dialog is gone.
		UIHandler.removeMessages(UPDATE_TIMER);
		UIHandler.removeMessages(REMOVE_RESULT);
	}

	/**
	 * The last positive second shown, or 0 if the countdown never ran.
	 */
	public int getLeftTime() {
        return leftTime;
    }
	
    /**
     * A waiting level-complete message is shown once in an OK dialog, then the host's flag is
     * cleared so it does not appear again.
     */
    public void levelCompleteStatus(){

    	if (getActivity() instanceof KhelPlayActivity_) {
    		if (((KhelPlayActivity_)getActivity()).levelCompleteStatus) {
				KhelCustomDialog		dailog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, ((KhelPlayActivity_)getActivity()).levelCompleteMsg, null, false);
				dailog.show(getActivity().getSupportFragmentManager(), "TOURNAMENT_PLAYER_E_DIALOG");
				((KhelPlayActivity_)getActivity()).levelCompleteStatus = false;
    		}
		}else if (getActivity() instanceof TwentyOneCard_) {
			if (((TwentyOneCard_)getActivity()).levelCompleteStatus) {
				KhelCustomDialog	dailog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, ((TwentyOneCard_)getActivity()).levelCompleteMsg, null, false);
				dailog.show(getActivity().getSupportFragmentManager(), "TOURNAMENT_PLAYER_E_DIALOG");
				((TwentyOneCard_)getActivity()).levelCompleteStatus = false;
			}
		}
	}

	public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
		this.onShowListener = onShowListener;
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	/**
	 * onStop and onDestroyView both call the dismiss listener with a null dialog, so one dismissal
	 * can reach the listener more than once.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (onDismissListener!=null)
		onDismissListener.onDismiss(null);
	}

	/**
	 * Shows the server message's "message" text in the cash-drop label.
	 */
	public void showCashDrop(SFSObject data) {
		String s=data.getText("message");
		cashDropLayout.setVisibility(View.VISIBLE);
		cashDropLayout.setText(s);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(onDismissListener!=null)
			onDismissListener.onDismiss(null);

	}

	/**
	 * Each message replaces the label's text, so only the last message in the list stays visible.
	 */
	public void showCashDrop(List<SFSObject>  arrayList) {

		for(SFSObject sfsObject:arrayList)
		showCashDrop(sfsObject);
	}
}
