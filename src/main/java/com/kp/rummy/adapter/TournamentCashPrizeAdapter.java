/*
 * Binds a list of rank and prize pairs to rows of the item_winner_tournament layout, with
 * alternating row colours.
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
import com.kp.rummy.models.TournamentCashPrize;

import java.util.ArrayList;

public class TournamentCashPrizeAdapter extends BaseAdapter {

	
	Activity activity;
	TournamentCashPrize tournamentCashPrize;
	/**
	 * Holder of the row most recently bound. Each row view keeps its own holder as its tag, and
	 * this field is reassigned on every getView call.
	 */
	ViewHolder viewHolder;
	ArrayList<TournamentCashPrize> tournamentCashPrizesList = new ArrayList<TournamentCashPrize>();
	private LayoutInflater inflater = null;

	

	public TournamentCashPrizeAdapter(Activity a, ArrayList<TournamentCashPrize> tournamentCashPrizesList) {
		this.activity = a;
		this.tournamentCashPrizesList = tournamentCashPrizesList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tournamentCashPrizesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the prize object; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {

		TextView rank;
		TextView prize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_winner_tournament,
					null);
			viewHolder = new ViewHolder();
			viewHolder.rank = (TextView) convertView
					.findViewById(R.id.rank);
			// The prize text goes into the registrationCloses view of the shared row layout.
			viewHolder.prize = (TextView) convertView
					.findViewById(R.id.registrationCloses);
			
			
			convertView.setTag(viewHolder);
		}

		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Even positions use login_bg and odd ones tournament_list_item_bg_odd. The colour is set
		// on each bind because a recycled view keeps its old background.
		if(position%2==0)
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.login_bg));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.tournament_list_item_bg_odd));
		tournamentCashPrize = tournamentCashPrizesList.get(position);
		
		viewHolder.rank
		.setText(tournamentCashPrize.getRank());
		viewHolder.prize.setText(tournamentCashPrize.getPrize());
		return convertView;
	}
}
