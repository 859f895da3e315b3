/*
 * Shows the end-of-round result of a 21- or 27-card game as a full-screen dialog fragment.
 * newInstance packs the round data into arguments. onAttach and onCreateView read them back and
 * wire the joker strip, result list, do-not-play checkbox and rejoin/split button against the
 * shared KhelPlayGameEngine singleton. A countdown runs through UIHandler messages: setTimer shows
 * a value and posts the next one a second later until zero, and onDismiss drops any pending
 * messages. The host activity is either TwentyOneCard_ or KhelPlayActivity_, and several steps
 * cast to reach its flags and dialogs.
 */
package com.kp.rummy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard_;
import com.kp.rummy.adapter.ResultAdapterTwentyAllCards;
import com.kp.rummy.adapter.ResultAdapterTwentySummary;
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

/**
 * The Class ResultFragmentTwentyOne. This dialog fragment shows the result of a round.
 */
public class ResultFragmentTwentyOne extends ResultFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Argument keys written by newInstance and read back by onAttach, onCreateView and setTopBar;
	 * the card count uses a literal key instead.
	 */
	private final static String TAG_PLINFO = "PLINFO";
	private final static String TAG_IS_LASTRESULT = "IS_LASTRESULT";
	private final static String TAG_ROUNDID = "ROUND_ID";
	private final static String TAG_GAMETYPE = "GAME_TYPE";
	private final static String TAG_WILD_CARD = "WILD_CARD";
	private final static String TAG_MAXRANK = "MAX_RANK";
	private final static String TAG_IS_SEATED = "IS_SEATED";
	private final static String TAG_RANK = "RANK";
	private final static String TAG_IS_WATCH_MODE = "IS_WATCH_MODE";

	/**
	 * The timer argument is in seconds; setTopBar uses it as the first countdown value and, times
	 * 1000, as the delay in milliseconds for UPDATE_TEXT.
	 */
	private final static String TAG_TIMER = "RESULT_TIMER";
	/**
	 * Message codes for UIHandler: UPDATE_TIMER carries the seconds to show in arg1, while
	 * UPDATE_TEXT only swaps the text to the wait message.
	 */
	private final int UPDATE_TIMER = 111;
	private final int UPDATE_TEXT = 112;
	/**
	 * Last value for which setTimer scheduled a follow-up tick; a tick of 0 schedules nothing, so
	 * after a full countdown this stays at 1.
	 */
	private int leftTime;
	String gameType;
	/**
	 * Per-player result rows read in onAttach and handed to both list adapters.
	 */
	ArrayList<ResultPlInfo> plInfo;
	KhelPlayGameEngine mGEClient;
	/**
	 * Indicate whether this last result of game or not
	 */
	boolean isLastResult;
	boolean isSeated;
	CheckBox cb_dnd;
	TextView text_deal;

	ListView list;
	/**
	 * Card count as text, expected to be "21" or "27"; for any other value getUpDownJoker returns
	 * an empty list and the neighbour cards are left unset.
	 */
	String numOfCard;

	TextView mTextRound;
	TextView mResultTimer;
	TextView mRejoinButton;

	TextView mAllCards, mSummary;
	/**
	 * Joker strip: the wild card in the middle, upCard/downCard beside it, and the outer cards and
	 * images, which setJokerCard hides when only three cards apply.
	 */
	PlayCard mJokerCard;
	PlayCard downCard;
	PlayCard oneDownCard;
	PlayCard oneUpCard;
	PlayCard upCard;
	PlayCard mJokerPrintedJoker;
	ImageView twoUpImage;

	ImageView twoDownImage;
	View mView;

	private LinearLayout linearLayoutDND;

	/**
	 * Listeners set before onCreateDialog are also attached to the dialog; the fragment
	 * additionally calls them itself with a null dialog from onViewCreated, onStop and
	 * onDestroyView, so they must accept null and repeated calls.
	 */
	private DialogInterface.OnShowListener onShowListener;
	private ResultAdapterTwentyAllCards adapterTwentyAllCards;
	private TextView cashDropLayout;
	private LinearLayout resultHeaderAllCards, resultHeaderSummary;
	private DialogInterface.OnDismissListener onDismissListener;
	String jokerCardWild;
	/**
	 * Set when the own player's split value is anything but "false"; onClick then opens the split
	 * dialog instead of rejoining. A rebuy offer clears it again.
	 */
	boolean isSplit = false;

	/**
	 * Creates a new instance of {@code ResultFragmentTwentyOne}
	 */
	public static ResultFragmentTwentyOne newInstance(ArrayList<ResultPlInfo> plInfo, boolean isLastResult,
			String wildcard, boolean isWatchMode, int timer, String gameType, boolean isSeated, int roundID,
			String MaxRankInRound, String myRank, String noofCardsr) {
		// Every value goes into the argument Bundle so it survives the framework recreating the
		// fragment; nothing is read here.
		ResultFragmentTwentyOne frag = new ResultFragmentTwentyOne();
		Bundle args = new Bundle();

		args.putParcelableArrayList(TAG_PLINFO, plInfo);
		args.putBoolean(TAG_IS_LASTRESULT, isLastResult);
		args.putString(TAG_WILD_CARD, wildcard);
		args.putBoolean(TAG_IS_SEATED, isSeated);
		args.putBoolean(TAG_IS_WATCH_MODE, isWatchMode);
		args.putInt(TAG_TIMER, timer);
		args.putString(TAG_GAMETYPE, gameType);
		args.putInt(TAG_ROUNDID, roundID);
		args.putString(TAG_MAXRANK, MaxRankInRound);
		args.putString(TAG_RANK, myRank);
		args.putString("number of card result", noofCardsr);
		frag.setArguments(args);

		return frag;
	}

	/**
	 * Sets the timer.
	 * 
	 * @param time
	 *            in secs
	 */
	public void setTimer(int time) {
		// Without a view no further tick is posted, so the countdown chain ends silently once the
		// view is gone.
		if (getView() == null)
			return;

		if (!getActivity().isFinishing()) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						mResultTimer.setText(Html.fromHtml(getString(R.string.text_sec,
								getString(R.string.game_start_msg), time)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Example: a timer of 3 shows 3, 2, 1 and 0 one second apart; the call for 0
					// posts nothing and replaces the text with the wait message.
					if (time - 1 >= 0) {
						leftTime = time;
						UIHandler.sendMessageDelayed(UIHandler.obtainMessage(UPDATE_TIMER, time - 1, 0), 1000);
					} else {
						mResultTimer.setText(getString(R.string.please_wait));
					}
				}
			});
		}
	}

	public void hideTimer() {
		if (mResultTimer != null) {
			mResultTimer.setVisibility(View.INVISIBLE);
		}
	}

	public void showTimer() {
		if (mResultTimer != null) {
			mResultTimer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * creates the fragment. Each UPDATE_TIMER message re-enters setTimer, which posts the next
	 * one.
	 */
	Handler UIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == UPDATE_TIMER) {
				int time = msg.arg1;
				setTimer(time);
				// At 5 seconds left in a point game the current KhelConstants.IS_NEXT_POINTS
				// choice is sent to the engine again.
				if (time == 5 && gameType.split("-")[0].equalsIgnoreCase("point") && getActivity() != null) {
					ResultFragmentTwentyOne.this.mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
				}
				// If the wild card was empty when the dialog opened, each tick retries with the
				// wild card the host activity holds, so the joker appears once it is known.
				if (mJokerCard.getVisibility() == View.INVISIBLE) {
					if (getActivity() instanceof TwentyOneCard_) {
						setJokerCard(((TwentyOneCard_) getActivity()).wildCardJoker);
					} else {
						setJokerCard(((KhelPlayActivity_) getActivity()).wildCardJoker);
					}
				}
			} else if (msg.what == UPDATE_TEXT) {
				// Posted by setTopBar with a delay of the full timer, so it shows the wait text
				// near the end of the countdown independently of the tick chain.
				try {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mResultTimer.setText(getString(R.string.please_wait));
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only the values needed before the view exists are read here; the rest are read in
		// onCreateView and setTopBar.
		Bundle bundle = getArguments();
		plInfo = bundle.getParcelableArrayList(TAG_PLINFO);
		isLastResult = bundle.getBoolean(TAG_IS_LASTRESULT);
		isSeated = bundle.getBoolean(TAG_IS_SEATED);
		numOfCard = bundle.getString("number of card result");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Kept in the dialog field, which onResume uses to force a full-screen layout.
		dialog = new Dialog(getActivity(), R.style.FullScreenDialogStyle);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Listeners set after this point are not attached to the dialog, but onViewCreated, onStop
		// and onDestroyView still invoke them.
		if (onShowListener != null)
			dialog.setOnShowListener(onShowListener);
		if (onDismissListener != null)
			dialog.setOnDismissListener(onDismissListener);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_result_twenty, null);
		linearLayoutDND = (LinearLayout) v.findViewById(R.id.linearLayoutDND);
		cb_dnd = (CheckBox) v.findViewById(R.id.cb_dnd_result);

		// Registered before initDoNotPlayCB calls setChecked, so restoring a checked state also
		// fires onCheckedChanged and resends the choice.
		cb_dnd.setOnCheckedChangeListener(this);

		mJokerCard = (PlayCard) v.findViewById(R.id.card_joker);
		mJokerPrintedJoker = (PlayCard) v.findViewById(R.id.card_joker_printed_joker);
		upCard = (PlayCard) v.findViewById(R.id.card_joker_up);
		oneUpCard = (PlayCard) v.findViewById(R.id.card_joker_up1);
		downCard = (PlayCard) v.findViewById(R.id.card_joker_down);
		oneDownCard = (PlayCard) v.findViewById(R.id.card_joker_down1);
		twoUpImage = (ImageView) v.findViewById(R.id.image_two_up_result);
		twoDownImage = (ImageView) v.findViewById(R.id.image_two_down_result);
		cashDropLayout = (TextView) v.findViewById(R.id.cash_drop_layout);
		mResultTimer = (TextView) v.findViewById(R.id.text_resultTime);
		mGEClient = KhelPlayGameEngine_.getInstance_(getContext());

		resultHeaderAllCards = (LinearLayout) v.findViewById(R.id.layout_result_list_header_twenty_all_cards);
		resultHeaderSummary = (LinearLayout) v.findViewById(R.id.layout_result_list_header_twenty_summary);

		mAllCards = (TextView) v.findViewById(R.id.result_twenty_all_cards);
		mSummary = (TextView) v.findViewById(R.id.result_twenty_summary);

		mAllCards.setOnClickListener(this);
		mSummary.setOnClickListener(this);

		// Without room data the host activity finishes with result code 1997 and the view returns
		// without timer, list or button setup.
		if (mGEClient.roomUpdates == null) {
			getActivity().setResult(1997);
			getActivity().finish();
			return v;
		}
		// Game type comes from the arguments, else from the room variable, else empty; wherever
		// the text before the first '-' equals "point" in any case, point-game behaviour applies.
		gameType = getArguments().getString(TAG_GAMETYPE) != null ? getArguments().getString(TAG_GAMETYPE)
				: mGEClient.roomUpdates.getVariable("gameType").getStringValue() != null ? mGEClient.roomUpdates
						.getVariable("gameType").getStringValue() : "";
		jokerCardWild = getArguments().getString(TAG_WILD_CARD);
		setTopBar(v);

		// Tournament rooms show the host's rejoin popup and any pending level-complete message.
		if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
			if (getActivity() instanceof TwentyOneCard_) {
				((TwentyOneCard_) getActivity()).rejoinPoup();
			} else {
				((KhelPlayActivity_) getActivity()).rejoinPoup();
			}
			levelCompleteStatus();
		}
		Utils.log("Khel", " setTopBar.");
		// The do-not-play row only appears for a live point-game result, not for the last-result
		// view.
		if (!isLastResult) {
			if (gameType.split("-")[0].equalsIgnoreCase("point")) {
				Utils.log("Khel", " !LastResult & GameType point.");
				initDoNotPlayCB();
			}
		}

		// The last-result view gets its own title and a close button, and hides the timer, which
		// setTopBar never started in this mode.
		if (isLastResult) {
			TextView title = (TextView) v.findViewById(R.id.title_result);
			title.setText(getString(R.string.gm_last_result));
			View close = v.findViewById(R.id.result_closebtn);
			close.setVisibility(View.VISIBLE);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissAllowingStateLoss();
				}
			});
			mResultTimer.setVisibility(View.INVISIBLE);
		}

		list = (ListView) v.findViewById(R.id.list_result);
		// The all-cards adapter is built once here, after list is found; the summary tab shown
		// first builds a fresh adapter on each selection.
		adapterTwentyAllCards = new ResultAdapterTwentyAllCards(getContext(), mGEClient, plInfo, gameType);
		handleResultSummary();
		mRejoinButton = (TextView) v.findViewById(R.id.btn_rejoin);
		mRejoinButton.setOnClickListener(this);
		mRejoinButton.setVisibility(View.GONE);
		int playerId = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo()
				.getPlayerId();
		if (!isLastResult) {
			for (int i = 0; i < plInfo.size(); i++) {

				// Only the own player's row decides the rejoin/split button.
				if (plInfo.get(i).getPlayerId() == playerId) {

					// The value is "false" or comma-separated entries whose part before ':' is a
					// player id; e.g. "12:x,34:y" with own id 34 shows the split button, flags the
					// host's splitFragIsShown and copies the whole string to
					// KhelPlayGameEngine.sSplitString.
					if (!plInfo.get(i).getIsSplit().equalsIgnoreCase("false")) {
						isSplit = true;
						String split[] = plInfo.get(i).getIsSplit().split(",");
						for (int j = 0; j < split.length; j++) {

							Utils.log("PLAY", split[j] + " ::" + playerId);
							if (split[j].split(":")[0].equalsIgnoreCase((playerId + ""))) {
								mRejoinButton.setVisibility(View.VISIBLE);
								mRejoinButton.setText(getString(R.string.txt_split));
								if (getActivity() instanceof KhelPlayActivity_) {
									((KhelPlayActivity_) getActivity()).splitFragIsShown = true;
								} else {
									if (getActivity() instanceof TwentyOneCard_) {
										((TwentyOneCard_) getActivity()).splitFragIsShown = true;
									}
								}
								KhelPlayGameEngine.sSplitString = plInfo.get(i).getIsSplit();
							}

						}

					}
					// Checked after the split entries, so a rebuy offer for a seated player
					// replaces the split text and clears isSplit.
					if (plInfo.get(i).getIsRejoin().equalsIgnoreCase("True")
							&& plInfo.get(i).getPlayerId().doubleValue() == KhelPlayGameEngine.getsLoginResponse(
									KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId().doubleValue()
							&& isSeated) {
						mRejoinButton.setVisibility(View.VISIBLE);
						mRejoinButton.setText(getString(R.string.rebuy));
						isSplit = false;
					}
				}

			}

		}

		// Watch mode hides the do-not-play row even if initDoNotPlayCB showed it.
		if (getArguments().getBoolean(TAG_IS_WATCH_MODE)) {
			Utils.log("Khel", " TAG_ISWATCH_MODE");
			linearLayoutDND.setVisibility(View.GONE);
		}

		return v;

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires the show listener once the view exists, with a null dialog.
		if (onShowListener != null) {
			onShowListener.onShow(null);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_rejoin:
			// The button hides itself on tap, so one tap sends at most one split or rejoin
			// request.
			mRejoinButton.setVisibility(View.GONE);
			if (isSplit) {
				if (getActivity() instanceof KhelPlayActivity_) {
					((KhelPlayActivity_) getActivity()).splitDialog();
				} else {
					if (getActivity() instanceof TwentyOneCard_) {
						((TwentyOneCard_) getActivity()).splitDialog();
					}
				}
			} else {
				Utils.log("Khel", " ReJoin Button Tapped");

				mGEClient.reJoin();
			}

			break;
		case R.id.result_twenty_all_cards:
			handleResultAllCard();
			break;
		case R.id.result_twenty_summary:
			handleResultSummary();
			break;

		default:
			break;
		}

	}

	public void makeSpltBtnGone() {
		mRejoinButton.setVisibility(View.GONE);
	}

	/**
	 * Sets up the top bar: the joker cards and, for a running game, the result timer.
	 * 
	 * @param v
	 *            the dialog's root view
	 */
	private void setTopBar(View v) {
		int roundNo = mGEClient.getRoundNo();
		if (gameType.split("-")[0] != null) {
			if (gameType.split("-")[0].equalsIgnoreCase("point")) {
				if (mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
					mGEClient.roomUpdates.getVariable("tournamentGroupType").getStringValue()
							.equalsIgnoreCase("Round");
				}
			} else {
				if (!isLastResult) {
					int round = getArguments().getInt(TAG_ROUNDID);
				}

			}
		}

		// mView must be set before setJokerCard, whose empty-wildcard branch finds the joker label
		// through it.
		String wildcard = getArguments().getString(TAG_WILD_CARD);
		mView = v;
		setJokerCard(wildcard);
		if (!isLastResult) {
			// Starts the countdown now and schedules the wait text for when it runs out; e.g. a
			// timer of 15 posts tick 15 at once and UPDATE_TEXT after 15000 ms.
			UIHandler.sendMessage(UIHandler.obtainMessage(UPDATE_TIMER, getArguments().getInt(TAG_TIMER), 0));
			UIHandler.sendMessageDelayed(UIHandler.obtainMessage(UPDATE_TEXT, getArguments().getInt(TAG_TIMER) * 1000, 0),
					getArguments().getInt(TAG_TIMER) * 1000);
		}
	}

	public void setJokerCard(String wildcard) {
		Utils.log("WildCard", "InsidesetJokerCard" + wildcard);
		if (!TextUtils.isEmpty(wildcard)) {
			mJokerCard.setVisibility(View.VISIBLE);
			// A printed joker as wild card makes the ace of spades the joker
			if (Utils.getCardTypeInt(wildcard) == 4) {
				mJokerCard.setCard(HandCardsUtil.createCard("S#A"));
				mJokerPrintedJoker.setCard(HandCardsUtil.createCard(wildcard));
				Utils.showView(mJokerPrintedJoker);
			} else {
				mJokerCard.setCard(HandCardsUtil.createCard(wildcard));
			}

			// Three entries come back for 21 cards and five for 27. Example: wild "H#A" with 27
			// cards gives H#3, H#2, H#A, H#K, H#Q, so oneUpCard shows H#3, upCard H#2, downCard
			// H#K and oneDownCard H#Q.
			ArrayList<String> jokerCards = getUpDownJoker(wildcard);
			if (jokerCards.size() == 3) {
				oneUpCard.setVisibility(View.INVISIBLE);
				oneDownCard.setVisibility(View.INVISIBLE);
				twoUpImage.setVisibility(View.INVISIBLE);
				twoDownImage.setVisibility(View.INVISIBLE);
				upCard.setCard(HandCardsUtil.createCard(jokerCards.get(0)));
				downCard.setCard(HandCardsUtil.createCard(jokerCards.get(2)));
			} else if (jokerCards.size() == 5) {
				upCard.setCard(HandCardsUtil.createCard(jokerCards.get(1)));
				downCard.setCard(HandCardsUtil.createCard(jokerCards.get(3)));
				oneDownCard.setCard(HandCardsUtil.createCard(jokerCards.get(4)));
				oneUpCard.setCard(HandCardsUtil.createCard(jokerCards.get(0)));
			}

		}

		else {
			// An empty wild card hides the joker and its label; the timer handler retries later
			// with the activity's wild card.
			mJokerCard.setVisibility(View.INVISIBLE);
			mView.findViewById(R.id.text_joker).setVisibility(View.INVISIBLE);

		}
	}

	public void initDoNotPlayCB() {

		Utils.log("Khel", " initDoNotPlayCB: " + KhelConstants.IS_NEXT_POINTS);
		// Tournament rooms hide the row, but the checkbox state is still synced below.
		if (!mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
			linearLayoutDND.setVisibility(View.VISIBLE);
		} else {
			linearLayoutDND.setVisibility(View.GONE);
		}
		// The checkbox is the inverse of the global flag: checked means
		// KhelConstants.IS_NEXT_POINTS is false.
		cb_dnd.setChecked(!KhelConstants.IS_NEXT_POINTS);
	}

	@Override
	public void onResume() {
		// Sizes the window before super.onResume so the dialog fills the screen when it becomes
		// visible.
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		super.onResume();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.cb_dnd_result) {
			if (isChecked) {
				// The global flag is updated before sending, so the 5-second resend in UIHandler
				// uses the same value.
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
		// Drops pending ticks and wait text so no message touches the view after dismissal.
		UIHandler.removeMessages(UPDATE_TIMER);
		UIHandler.removeMessages(UPDATE_TEXT);

	}

	public int getLeftTime() {
		return leftTime;
	}

	/**
	 * Shows the host's level-complete message in an OK dialog at most once, by clearing the host
	 * flag right after.
	 */
	public void levelCompleteStatus() {
		if (getActivity() instanceof KhelPlayActivity_) {
			if (((KhelPlayActivity_) getActivity()).levelCompleteStatus) {
				KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, ((KhelPlayActivity_) getActivity()).levelCompleteMsg, null,
						false).show(getActivity().getSupportFragmentManager(), "TOURNAMENT_PLAYER_E_DIALOG");
				((KhelPlayActivity_) getActivity()).levelCompleteStatus = false;
			}
		} else {
			if (getActivity() instanceof TwentyOneCard_) {
				if (((TwentyOneCard_) getActivity()).levelCompleteStatus) {
					KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, ((TwentyOneCard_) getActivity()).levelCompleteMsg, null, false)
							.show(getActivity().getSupportFragmentManager(), "TOURNAMENT_PLAYER_E_DIALOG");
					((TwentyOneCard_) getActivity()).levelCompleteStatus = false;
				}
			}
		}

	}

	/**
	 * Must be called before the dialog is created for the listener to be attached to it.
	 */
	public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
		this.onShowListener = onShowListener;
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	@Override
	public void onStop() {
		// Runs on every stop, including when the host goes to the background, and notifies the
		// dismiss listener with a null dialog.
		super.onStop();
		if (onDismissListener != null) {
			onDismissListener.onDismiss(null);
		}
	}

	public void showCashDrop(SFSObject params) {
		// Each call overwrites the banner text with the event's "message" value.
		String message = params.getText("message");
		cashDropLayout.setVisibility(View.VISIBLE);
		cashDropLayout.setText(message);
	}

	public void showCashDrop(List<SFSObject> events) {
		// Events are applied in order, so the last event's message is the one left showing.
		for (SFSObject param : events) {
			showCashDrop(param);
		}
	}

	private void handleResultAllCard() {
		// Marks the all-cards tab active and swaps the list header and adapter to match.
		mAllCards.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_orange_circular_corners));
		mSummary.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
		mAllCards.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		mSummary.setTextColor(ContextCompat.getColor(getContext(), R.color.game_type_tab_disable));

		resultHeaderAllCards.setVisibility(View.VISIBLE);
		resultHeaderSummary.setVisibility(View.GONE);
		list.setAdapter(adapterTwentyAllCards);
	}

	private void handleResultSummary() {
		// Marks the summary tab active; the list must already be found, as onCreateView ensures
		// before its first call.
		mSummary.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_orange_circular_corners));
		mAllCards.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
		mSummary.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		mAllCards.setTextColor(ContextCompat.getColor(getContext(), R.color.game_type_tab_disable));

		resultHeaderAllCards.setVisibility(View.GONE);
		resultHeaderSummary.setVisibility(View.VISIBLE);

		// Rebuilt on each selection from the current numOfCard and jokerCardWild.
		adapterTwentySummary = new ResultAdapterTwentySummary(getContext(), mGEClient, plInfo, gameType, numOfCard,
				jokerCardWild);
		list.setAdapter(adapterTwentySummary);

	}

	private ResultAdapterTwentySummary adapterTwentySummary;

	/**
	 * Builds the cards around the wild card: three for a 21-card game, five for a 27-card game.
	 */
	private ArrayList<String> getUpDownJoker(String wild) {
		ArrayList<String> ls = new ArrayList<String>();

		// Wild cards are strings like "S#A": suit letter first, then '#', then the rank; suit "J"
		// stands for the printed joker, which maps to the spade neighbours of the ace.
		String rank = Utils.getCardName(wild);
		String suit = wild.substring(0, 1);
		if (numOfCard.equalsIgnoreCase("21")) {

			if (suit.equalsIgnoreCase("J")) {
				ls.add("S#2");
				ls.add("S#A");
				ls.add("S#K");
			} else if (rank.equalsIgnoreCase("A")) {
				String up = suit + "#2";
				String down = suit + "#K";
				ls.add(up);
				ls.add(wild);
				ls.add(down);

			} else {
				String up = suit + "#" + Utils.getUpJoker(wild);
				String down = suit + "#" + Utils.getDownJoker(wild);
				ls.add(up);
				ls.add(wild);
				ls.add(down);
			}
		} else if (numOfCard.equalsIgnoreCase("27")) {
			if (suit.equalsIgnoreCase("J")) {
				ls.add("S#3");
				ls.add("S#2");
				ls.add("S#A");
				ls.add("S#K");
				ls.add("S#Q");
			}

			else if (rank.equalsIgnoreCase("A")) {
				String up = suit + "#2";
				String down = suit + "#K";
				String oneUP = suit + "#3";
				String oneDown = suit + "#Q";
				ls.add(oneUP);
				ls.add(up);
				ls.add(wild);
				ls.add(down);
				ls.add(oneDown);
			} else {
				String up = suit + "#" + Utils.getUpJoker(wild);
				String down = suit + "#" + Utils.getDownJoker(wild);
				String oneUP = suit + "#" + Utils.getOneUpJoker(wild);
				String oneDown = suit + "#" + Utils.getOneDownJoker(wild);
				ls.add(oneUP);
				ls.add(up);
				ls.add(wild);
				ls.add(down);
				ls.add(oneDown);
			}
		}

		// Empty when numOfCard is neither "21" nor "27".
		return ls;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Notifies the dismiss listener again with a null dialog when the view is torn down.
		if (onDismissListener != null) {
			onDismissListener.onDismiss(null);
		}
	}

}
