/*
 * Shows a countdown dialog before a game starts, with game type, table id and buy-in, and a button
 * to leave the table. newInstance packs the values into arguments, onCreate reads the time and
 * tournament flag, and onCreateView fills the labels and posts the first tick. Handler h then
 * counts mtime down once a second and hides the leave button once the time reaches the engine's
 * remove-leave time. At zero it swaps the countdown for a waiting message. The leave button and
 * the leave-time check both reach into the host activity, which must be TwentyOneCard_ or
 * KhelPlayActivity_.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard;
import com.kp.rummy.TwentyOneCard_;
import com.kp.rummy.utility.Utils;

public class GameStartFragment extends AbstractKhelDialogFragment implements View.OnClickListener {

	private static final String ARG_TIME    = "param1";
	/**
	 * The what-code of the self-reposting tick message; onDismiss removes it by this value.
	 */
	private static final int MSG_UPDATE_TIME = 100;  
	private static final String IS_TOURNAMENT = "isTournament";
	private static final String GAME_TYPE = "gametype";
	private static final String TABLE_ID = "tableid"; 
	private static final String BUY_IN = "buyin";
	private static final String CASH_OR_PROMO = "cashorpromo";

	TextView time_view, game_type, table_id, buy_in, msg_view;
	Dialog dialog;

	private int mtime;
	boolean isTournament;
	LinearLayout gameTypeLayout, tableIdLayout,buyInLayout;

	Button btn_disable_leave;
	
	public static GameStartFragment newInstance(int time, boolean isTournament, String gameType, String tableID, 
			String buy_in, String cashtype) {
		GameStartFragment fragment = new GameStartFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TIME, time);
		args.putBoolean(IS_TOURNAMENT, isTournament);
		args.putString(GAME_TYPE, gameType);
		args.putString(TABLE_ID, tableID);
		args.putString(BUY_IN, buy_in);
		args.putString(CASH_OR_PROMO, cashtype);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Only sets the remaining seconds; a running countdown picks the new value up on its next
	 * tick, but nothing restarts a countdown that has already reached zero.
	 */
	public void updateTime(int time) {
		mtime = time;
	}

	public int getTime() {
		return mtime;
	}

	public GameStartFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mtime = getArguments().getInt(ARG_TIME);
			isTournament = getArguments().getBoolean(IS_TOURNAMENT);

		}

		// The shared back flag is cleared as soon as this dialog is created; nothing here sets it
		// back.
		Utils.isGameBackEnabled = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Removes any views the container is still animating out before the new layout is
		// inflated.
		container.clearDisappearingChildren();
		View view = inflater.inflate(R.layout.dialog_wait_timer, container, false);
		view.setBackgroundResource(R.drawable.pop_up_bg);

		btn_disable_leave = (Button) view.findViewById(R.id.btn_leave_table);
		btn_disable_leave.setOnClickListener(this);

		time_view = (TextView) view.findViewById(R.id.txt_time);
		game_type = (TextView) view.findViewById( R.id.txt_game_type_value);
		table_id = (TextView) view.findViewById(R.id.txt_table_id_value);
		buy_in    = (TextView) view.findViewById(R.id.txt_buy_in_Value);

		gameTypeLayout = (LinearLayout) view.findViewById(R.id.game_type_layout);
		tableIdLayout = (LinearLayout) view.findViewById(R.id.table_id_layout);
		buyInLayout = (LinearLayout) view.findViewById(R.id.buy_in_layout);
		
		String gameTypeValue = getArguments().getString(GAME_TYPE);

		// The three detail rows are made visible only for a non-empty game type; otherwise they
		// keep their layout visibility.
		if (gameTypeValue != null && !gameTypeValue.equalsIgnoreCase("")) {
			gameTypeLayout.setVisibility(View.VISIBLE);
			tableIdLayout.setVisibility(View.VISIBLE);
			buyInLayout.setVisibility(View.VISIBLE);
			if (!isTournament) {
				if(gameTypeValue.toLowerCase().contains("point")) {
					game_type.setText(gameTypeValue);
				} else {
					// For non-point types only the text after the first hyphen is shown, so
					// "Pool-101" displays as "101".
					String[] arr = gameTypeValue.split("-");
					game_type.setText(arr[1]);
				}
			} 
		}
		
		table_id.setText(getArguments().getString(TABLE_ID));

		String cashOrPromoValue = getArguments().getString(CASH_OR_PROMO);
		String buyInValue = "";
		// The Rs prefix is added only when the cash type is "CASH" in any case; for example, cash
		// type "cash" with buy-in "1000" shows the prefix followed by the comma-formatted 1000.
		if (cashOrPromoValue != null && !cashOrPromoValue.trim().equals("")) {
			if(cashOrPromoValue.equalsIgnoreCase("CASH")) {
				buyInValue = getString(R.string.Rs) + " ";
			}
		}
		buyInValue += Utils.getKhelCommaFormat(getArguments().getString(BUY_IN));
		buy_in.setText(buyInValue);

		msg_view = (TextView) view.findViewById(R.id.txt_msg);
		msg_view.setText(getString(R.string.game_start_msg));
		// A zero delay queues the first tick right away, so the initial time is drawn without
		// waiting a second.
		h.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 0);

		// Tournaments hide the leave button immediately instead of waiting for the remove-leave
		// time.
		if (isTournament) {
			disableLeave();
		}

		return view;
	}

	@Override
	public void onClick(View v) {

		if(v.getId() ==R.id.btn_leave_table)
		{
			// The cast depends on the host class; any host other than these two types fails the
			// cast.
			if( getActivity() instanceof TwentyOneCard_)
			{
				((TwentyOneCard_) getActivity()).mGEClient.clickLeaveTable();
				((TwentyOneCard_) getActivity()).onTableLeave();
				((TwentyOneCard_) getActivity()).dismissGameStartFrag();
			}
			else{
				((KhelPlayActivity_) getActivity()).mGEClient.clickLeaveTable();
				((KhelPlayActivity_) getActivity()).onTableLeave();
				((KhelPlayActivity_) getActivity()).dismissGameStartFrag();
			}
		}
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the fragment.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE_TIME) {

				// Example: with mtime 2, the first tick shows 2, the next shows 1, and the third
				// finds 0, hiding the button and timer and showing the waiting message.
				if(mtime>0){
					FragmentActivity fragActivity = getActivity();
					if(fragActivity!=null){
						if( fragActivity instanceof TwentyOneCard_ ){
							// Once the remaining time is at or below the engine's remove-leave
							// time the leave button is hidden; with a remove time of 5, it
							// disappears on the tick that shows 5.
							if(mtime<=((TwentyOneCard) fragActivity).mGEClient.getRemoveLeaveTime()){
								disableLeave();
							}

						} else {
							if(mtime<=((KhelPlayActivity) fragActivity).mGEClient.getRemoveLeaveTime()){
								disableLeave();
							}                    	
						}
					}
					// Guarded because getString throws once the fragment is detached, and a throw
					// here would skip the decrement and the re-post.
					try {
						time_view.setText(mtime + " "+ getString(R.string.txt_sec) + ".");
					} catch (Exception e) {
						e.printStackTrace();
					}
					mtime--;
					// The tick re-posts itself; the chain ends only when mtime reaches zero or
					// onDismiss removes the pending message.
					h.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
				} else {

					btn_disable_leave.setVisibility(View.GONE);
					time_view.setVisibility(View.GONE);
					msg_view.setText(R.string.wait_msg);

				}
			}
		}
	};
	
	public void disableLeave(){
		// Posted through runOnUiThread so callers on other threads can use it; on the UI thread it
		// runs at once.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.log("Khel", " DISABLE LEAVE IN WAITTIMER DIALOG");
				btn_disable_leave.setEnabled(false);
				btn_disable_leave.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Dropping the queued tick stops the countdown from updating views after the dialog is
		// gone.
		h.removeMessages(MSG_UPDATE_TIME);
	}
}
