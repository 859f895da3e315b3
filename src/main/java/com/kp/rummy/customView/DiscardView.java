/*
 * Shows each player's discarded cards in a list that is filled from the shared game engine.
 * Construction inflates the layout, wires the close button and attaches an empty adapter.
 * updateDataSource then reads the room variable "discard", splits it into an ordered player list
 * and a player-to-discards map, and hands both to the adapter. mGEClient is not set by this class,
 * so updateDataSource must only run after the engine has been injected.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.kp.rummy.R;
import com.kp.rummy.adapter.DiscardListAdapter;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;

@EViewGroup
public class DiscardView extends RelativeLayout {

	private ListView mDiscardListView;
	private LayoutInflater mInflater;
	private DiscardListAdapter mDiscardAdapter;
	private View mCloseBtn;
	@Bean
	public KhelPlayGameEngine mGEClient;

	public DiscardView(Context context) {
		super(context);
		// Each constructor stores the inflater before init() because init() uses it to inflate the
		// layout.
		mInflater = LayoutInflater.from(context);
		init();
	}

	public DiscardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		init();
	}

	public DiscardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
		init();
	}

	private void init() {
		mInflater.inflate(R.layout.discard_layout, this, true);
		mDiscardListView = (ListView) findViewById(R.id.lv_discard);
		mCloseBtn = findViewById(R.id.discard_closebtn);
		mCloseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 4 is View.INVISIBLE, so the view keeps its space in the layout while hidden.
				DiscardView.this.setVisibility(4);
			}
		});

		mDiscardAdapter = new DiscardListAdapter(getContext());
		mDiscardListView.setAdapter(mDiscardAdapter);
	}

	@UiThread
	public void updateDataSource() {
		Map discardMap = new HashMap();
		ArrayList<String> players = new ArrayList<String>();
		// If the variable is absent, nothing changes and the adapter keeps its previous data.
		if (mGEClient.roomUpdates.getVariable("discard") != null) {
			String discardStr = mGEClient.roomUpdates.getVariable("discard").getStringValue();

			Utils.log("khelplay", " mGEClient: " + mGEClient + " mRoomUpdates: " + mGEClient.roomUpdates
					+ " discardStr: " + discardStr);

			// An empty string still goes through the parsing below, because "".split(";") yields
			// one empty entry; this adds a player "" with null discards.
			if (discardStr.isEmpty()) {
				mDiscardListView.setVisibility(4);
			} else {
				mDiscardListView.setVisibility(0);
			}

			String delims1 = ";"; // list of players
			// Format is players joined by ";", each as name:card,card. For example "a:1,2;b:"
			// gives players [a, b], a→[1, 2] and b→null, because split drops the trailing empty
			// field and leaves tempArray with length 1.
			String[] playersInfo = discardStr.split(delims1);
			for (String playerInfo : playersInfo) {
				String delims2 = ":"; // player discards
				String[] tempArray = playerInfo.split(delims2);
				String player = tempArray[0];
				ArrayList<String> discards = null;
				if ((tempArray.length > 1) && (tempArray[1] != null) && (!tempArray[1].isEmpty())) {
					String delims3 = ","; // individual discards
					String[] discardArray = tempArray[1].split(delims3);
					discards = new ArrayList<String>(Arrays.asList(discardArray));
				}
				// The list keeps the order from the string, which the HashMap does not; a repeated
				// name is listed twice, but its map entry holds only the last discards.
				players.add(player);
				discardMap.put(player, discards);
			}
			mDiscardAdapter.updateDataSource(discardMap, players);
		}
	}

	public boolean isVisible() {
		// True only for VISIBLE; both INVISIBLE and GONE count as not visible.
		return this.getVisibility() == View.VISIBLE ? true : false;
	}

}
