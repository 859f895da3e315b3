/*
 * Lists tournament rounds using the item_winner_tournament row, showing only the round name and
 * hiding the rank, chips and status views. Rows alternate background colours, and the row at
 * selectedPosition is drawn with a highlight colour instead.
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
import com.kp.rummy.models.TournamentRLModel;

import java.util.ArrayList;

public class TournamentProgressAdapter extends BaseAdapter {

	
	Activity activity;
	TournamentRLModel tournamentRLModel;
	ViewHolder viewHolder;
	ArrayList<TournamentRLModel> tournamentRLModelsList = new ArrayList<TournamentRLModel>();
	private LayoutInflater inflater = null;
	/**
	 * Index of the highlighted round, or -1 for none. It is set from outside and takes effect the
	 * next time rows are bound, for instance after notifyDataSetChanged.
	 */
	public int selectedPosition = -1;

	String groupType;

	public TournamentProgressAdapter(Activity a, String groupTypeArg,
			ArrayList<TournamentRLModel> tournamentRLModelsList) {
		this.tournamentRLModelsList = tournamentRLModelsList;
		groupType = groupTypeArg;
		this.activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tournamentRLModelsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the round model.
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
			viewHolder.chips = (TextView) convertView
					.findViewById(R.id.player);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.status);
			
			convertView.setTag(viewHolder);
		}

		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		tournamentRLModel = tournamentRLModelsList.get(position);
		// Only the player view stays visible, and it shows the round name from the model.
		viewHolder.rank.setVisibility(View.GONE);
		viewHolder.chips.setVisibility(View.GONE);
		viewHolder.status.setVisibility(View.GONE);
		
		viewHolder.player.setText(tournamentRLModel
				.getRound());
        // The stripe colour is set first so the selection check below can override it. With
        // selectedPosition 2, row 2 gets the selected colour and rows 0 and 1 keep their stripes.
        if(position%2==0)
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.pop_up_bg_color));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.tournament_list_item_bg_odd));

		// Highlight the currently selected round
		if(selectedPosition>-1 && position==selectedPosition)
			convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.gameplay_sideview_selected_bg));

		return convertView;
	}

}
