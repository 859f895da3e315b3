/*
 * Lists tournament tables, each row showing a table value and a deal value in the first two
 * columns of the winner-row layout, with the other two columns hidden. Rows alternate between two
 * background colours by position, and the row at selectedPosition, when that is not negative, gets
 * a highlight colour instead.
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
import com.kp.rummy.models.TournamentTableModel;

import java.util.ArrayList;

public class TournamentTableAdapter extends BaseAdapter {

    ArrayList<TournamentTableModel> tournamentTableModelsList = new ArrayList<TournamentTableModel>();
    TournamentTableModel tournamentTableModel;
    private LayoutInflater inflater = null;
    ViewHolder viewHolder;
    /**
     * -1 means no row is selected. The field is public, so outside code can set it, and the change
     * appears when rows are next bound.
     */
    public int selectedPosition = -1;
    String groupType;
    Activity activity;

    public TournamentTableAdapter(Activity activity, String groupType, ArrayList<TournamentTableModel> tournamentTableModelsList) {
        this.tournamentTableModelsList = tournamentTableModelsList;
        this.groupType = groupType;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return tournamentTableModelsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_winner_tournament, null);

            viewHolder = new ViewHolder();

            viewHolder.rank = (TextView) convertView.findViewById(R.id.rank);
            // The holder's player field holds the registrationCloses view and chips holds the
            // player view; the setText and visibility calls below depend on this mapping.
            viewHolder.player = (TextView) convertView.findViewById(R.id.registrationCloses);
            viewHolder.chips = (TextView) convertView.findViewById(R.id.player);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        tournamentTableModel = tournamentTableModelsList.get((position));

        // Both extra columns are hidden on every bind, so only rank and player carry text.
        viewHolder.chips.setVisibility(View.GONE);
        viewHolder.status.setVisibility(View.GONE);

        viewHolder.rank.setText(tournamentTableModel.getTable());
        viewHolder.player.setText(tournamentTableModel.getDeal());

        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.pop_up_bg_color));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.tournament_list_item_bg_odd));

        // The highlight is applied after the alternating colour so that it overrides it. For
        // example, with selectedPosition 3, row 3 gets the selected colour and every other row
        // keeps the alternation.
        if (selectedPosition > -1 && position == selectedPosition)
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.gameplay_sideview_selected_bg));

        return convertView;
    }

    public static class ViewHolder {
        public TextView rank, player, chips, status;
    }
}
