/*
 * Shows a full-screen dialog that lists the game tables matching one category pattern, with the
 * player's cash or practice balance in the header. onCreateDialog builds the dialog and inflates
 * the layout into the view field. onCreateView then fills that view; initView reads the arguments
 * first, because setTitle and setListItemVisibility depend on the values it sets. The fragment
 * registers itself as the room-list updater on sGameData once its view exists and unregisters in
 * onDismiss. Each room callback refills the adapter's own list instance on the UI thread and
 * notifies the adapter.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.adapter.GameListAdapter;
import com.kp.rummy.gameData.GameInfo;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.RoomListUpdateListner;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.util.ArrayList;
import java.util.Collections;

public class GameListingFragment extends AbstractKhelDialogFragment implements View.OnClickListener,RoomListUpdateListner{

	/**
	 * Read from the arguments in initView; setTitle uses it to choose cash or practice details,
	 * and any other value leaves the chip header unset.
	 */
	private int gameVarient;
	GameListAdapter listAdapter;
	private KhelPlayGameEngine_ mGEClient;
	String gameTypeRegex;
	/**
	 * The adapter holds this exact list, so updates clear and refill it in place rather than
	 * replacing it.
	 */
	ArrayList<GameInfo> listToDisplay;
	ListView mGameList;
	Dialog dialog;
	private ImageView mCloseButton;
	View view; 
	private ImageButton mFlipButton;
	private TextView mListChipAmnt,mListChipTitle,mEntryFeeView,mPointsTextView;
	int prevType;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		// Inflated here with no parent and kept in a field, because onCreateView returns this same
		// view instead of inflating its own.
		view = getActivity().getLayoutInflater().inflate(R.layout.dialog_list_tables,null);
		dialog.getWindow().setWindowAnimations(R.style.DialogFlipAnimation);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The engine must be fetched before initView, since getGameList reads sGameData while
		// building the first list.
		mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
		initView();
		setTitle();
		setListItemVisibility();
		return view;
	
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registration waits until the view exists so every callback finds the list and adapter
		// already built.
		mGEClient.sGameData.setRoomListUpdater(this);
	}
	
	private void initView() {
		mGameList = (ListView) view.findViewById(R.id.list_tables);
		Bundle args = getArguments();
		// Defaults to "(Point-)" when no DIALOG_TYPE is given; the same string later picks the
		// header layout and the fee comparator.
		gameTypeRegex = args.getString("DIALOG_TYPE", "(Point-)");
		gameVarient = args.getInt("KEY_GAME_VARIANT");
		mEntryFeeView = (TextView) view.findViewById(R.id.text_header_entry_fee);
		mPointsTextView = (TextView) view.findViewById(R.id.text_header_points);
		listToDisplay = getGameList();
		listAdapter = new GameListAdapter(getActivity(),dialog,listToDisplay,gameTypeRegex,
				getActivity().getSupportFragmentManager());
		mGameList.setAdapter(listAdapter);
		mListChipAmnt = (TextView) view.findViewById(R.id.text_table_list_chip_amnt);
		mListChipTitle = (TextView) view.findViewById(R.id.text_table_list_chip);
		mCloseButton = (ImageView) view.findViewById(R.id.btn_game_list_close);
		mFlipButton = (ImageButton) view.findViewById(R.id.btn_flip);
		mCloseButton.setOnClickListener(this);
		mFlipButton.setOnClickListener(this);
		
	}

	public void setListItemVisibility(){
		// Matches the exact pattern strings; any other pattern leaves both headers as the layout
		// defines them.
		switch (gameTypeRegex){
		case "(Point-)":
			mPointsTextView.setVisibility(View.VISIBLE);
			mEntryFeeView.setText(getString(R.string.bet_nxtline_amount));
			break;
		case "(Pool-)\\D":
		case "(Pool-)\\d":
			mPointsTextView.setVisibility(View.GONE);
			
			break;
		}
	}
	@Override
	public void onRoomListUpdate() {
		// Room callbacks may arrive off the UI thread, and the adapter's list must only change and
		// notify on it.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listToDisplay.clear();
				listToDisplay.addAll(getGameList());
				listAdapter.notifyDataSetChanged();
			}
		});
		
	}
	
	/**
	 * Collections.sort is stable, so each later sort only reorders by its own key. Tables that tie
	 * on the waiting comparison stay in fee order, and sortWatching is applied last.
	 */
	private ArrayList<GameInfo> getGameList(){
		ArrayList<GameInfo> gameList = mGEClient.sGameData.getGameList(gameTypeRegex);
     		
		if(gameTypeRegex.equals("(Point-)"))
			Collections.sort(gameList,new Utils.FeePointComparator());
		else
			Collections.sort(gameList,new Utils.FeePoolComparator());
		Collections.sort(gameList,new Utils.WaitingComparator());
		Utils.sortWatching(gameList);
		
		return gameList;
	}

	@Override
	public void onRoomAddDelete() {
		// Skipped when the fragment is no longer attached, since getActivity would then have no
		// activity to post to.
		if (isAdded()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listToDisplay.clear();
					listToDisplay.addAll(getGameList());
					listAdapter.notifyDataSetChanged();
				}
			});
		}
		
	}

	
	private void setCashDetails() {
		// intValue truncates the balance, so a cash balance of 150.75 is shown as the Rs string, a
		// space, then 150.
		int cashAmnt = KhelPlayGameEngine.getsLoginResponse
				(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getWalletBean().getCashBalance().intValue();
		mListChipAmnt.setText(getActivity().getResources().getString(R.string.Rs)
		                                      +" "+cashAmnt);
		mListChipTitle.setText(getActivity().getResources().getString(R.string.real_chips));
	}
	
	private void setPracticeDetails(){
		
		int practiceAmnt = KhelPlayGameEngine.getsLoginResponse
				(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getWalletBean().
				getPracticeBalance().intValue();
		// Practice chips are shown as a bare number, with no currency prefix.
		mListChipAmnt.setText(practiceAmnt+""); //int to string
		mListChipTitle.setText(getActivity().getResources().getString(R.string.practice_chips));
	}

	public void setTitle() {  //To differentiate between practice or cash table.
	
		switch (gameVarient)
		{
		case KhelConstants.VALUE_GAME_VARIANT_CASH: 
			setCashDetails(); 
			break;
		case KhelConstants.VALUE_GAME_VARIANT_PRACTICE : 
			setPracticeDetails();
			break;	
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_game_list_close:
			// The animation is swapped before dismissing, so closing plays the zoom animation
			// instead of the flip set in onCreateDialog.
			dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
			this.getDialog().dismiss();
			break;
		case R.id.btn_flip:
			// The flip button dismisses without changing the animation, so the flip animation set
			// at creation plays on exit.
			this.getDialog().dismiss();			
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		int width = getActivity().getResources()
				.getDimensionPixelOffset(R.dimen.game_list_dailog_width);
		// Width comes from a dimension resource and height fills the parent; this is reapplied on
		// every resume.
		dialog.getWindow().setLayout(width, WindowManager.LayoutParams.FILL_PARENT);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				 // Only the ACTION_DOWN of Back is consumed and dismisses; every other key event
				 // returns false and is handled normally.
				 if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					getDialog().dismiss();
					return true;
				 }
				return false;
			}
		});
		
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Clearing the updater stops sGameData from calling back into a dismissed fragment.
		mGEClient.sGameData.setRoomListUpdater(null);
		
	}

}
