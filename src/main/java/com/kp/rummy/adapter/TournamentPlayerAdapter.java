/*
 * Lists tournament players in rows of the item_winner_tournament layout, showing name, chip count
 * and status, plus the rank unless the group type is Round. Rows alternate between two background
 * colours.
 */
package com.kp.rummy.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.models.TournamentPlayerModel;

import java.util.ArrayList;

public class TournamentPlayerAdapter extends BaseAdapter {

	
	Activity activity;
	TournamentPlayerModel tournamentPlayerModel;
	ViewHolder viewHolder;
	ArrayList<TournamentPlayerModel> tournamentPlayerModelsList = new ArrayList<TournamentPlayerModel>();
	private LayoutInflater inflater = null;

	/**
	 * Fixed at construction. It is compared case-insensitively with Round on every bind to decide
	 * whether the rank view is hidden.
	 */
	String groupType;

	public TournamentPlayerAdapter(Activity a, String groupTypeArg,
			ArrayList<TournamentPlayerModel> tournamentPlayerModelsList) {
		this.tournamentPlayerModelsList = tournamentPlayerModelsList;
		groupType = groupTypeArg;
		this.activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tournamentPlayerModelsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the player model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {

		public TextView rank;
		public TextView player;
		public TextView chips;
		public TextView status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_winner_tournament,
					null);
			viewHolder = new ViewHolder();
			viewHolder.rank = (TextView) convertView
					.findViewById(R.id.rank);
			viewHolder.player = (TextView) convertView
					.findViewById(R.id.registrationCloses);
			// Chip counts go into the view with id player, while player names go into
			// registrationCloses.
			viewHolder.chips = (TextView) convertView
					.findViewById(R.id.player);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.status);
			
			convertView.setTag(viewHolder);
		}

		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		tournamentPlayerModel = tournamentPlayerModelsList.get(position);
		// Chips and status are forced visible on every bind, so a recycled row always shows them.
		viewHolder.chips.setVisibility(View.VISIBLE);
		viewHolder.status.setVisibility(View.VISIBLE);
		// With Round, the rank view is hidden and its text left as it was; any other group type
		// sets the rank text.
		if (groupType.equalsIgnoreCase("Round")) {
			
			viewHolder.rank.setVisibility(View.GONE);
		} else {
			
			viewHolder.rank
					.setText(tournamentPlayerModel.getRank());
		
			
		}
		viewHolder.player.setText(tournamentPlayerModel
				.getPlayer());
		viewHolder.status.setText(tournamentPlayerModel
				.getPlayerStatus());
		
		viewHolder.chips.setText(tournamentPlayerModel.getChipStatus());
        // Even positions use pop_up_bg_color and odd ones tournament_list_item_bg_odd, reapplied
        // on each bind for recycled rows.
        if(position%2==0)
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.pop_up_bg_color));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.tournament_list_item_bg_odd));
		return convertView;
	}
}
