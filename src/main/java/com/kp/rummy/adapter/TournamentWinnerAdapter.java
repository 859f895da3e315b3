/*
 * Lists tournament winners or prize rows using the structure-list row layout. groupType is matched
 * by substring: containing "Round", "players" or "prizeRound" selects the round-winner list, and
 * anything else selects the time-winner list. The constructor keeps only the matching list, and
 * getCount and getView use the same test. Within each mode, groupType and status decide which
 * columns are filled or hidden, and rows alternate between two background colours.
 */
package com.kp.rummy.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.models.TournamentRoundWinners;
import com.kp.rummy.models.TournamentTimeWinners;

import java.util.ArrayList;

public class TournamentWinnerAdapter extends BaseAdapter {

    ArrayList<TournamentTimeWinners> tournamentTimeWinners = new ArrayList<TournamentTimeWinners>();
    ArrayList<TournamentRoundWinners> tournamentRoundWinners = new ArrayList<TournamentRoundWinners>();
    TournamentTimeWinners timeWinners;
    TournamentRoundWinners roundWinners;
    private LayoutInflater inflater = null;
    ViewHolder viewHolder;
    Activity activity;
    /**
     * status is read only in time mode, where it decides whether the prize column is hidden.
     */
    String groupType, status;

    public TournamentWinnerAdapter(Activity activity, String groupType, String status, ArrayList<TournamentTimeWinners> tournamentTimeWinners, ArrayList<TournamentRoundWinners> tournamentRoundWinners) {
        // contains is case-sensitive, so "round" in lower case falls into time mode. A null
        // groupType would throw a NullPointerException.
        if (groupType.contains("Round") || groupType.contains("players") || groupType.contains("prizeRound"))
            this.tournamentRoundWinners = tournamentRoundWinners;
        else
            this.tournamentTimeWinners = tournamentTimeWinners;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupType = groupType;
        this.status = status;
    }

    @Override
    public int getCount() {
        if (groupType.contains("Round") || groupType.contains("players") || groupType.contains("prizeRound"))
            return tournamentRoundWinners.size();
        else
            return tournamentTimeWinners.size();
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
            convertView = inflater.inflate(R.layout.item_tournament_structure_list, null);

            viewHolder = new ViewHolder();
            viewHolder.roundNo = (TextView) convertView.findViewById(R.id.round_no);
            viewHolder.sNo = (TextView) convertView.findViewById(R.id.round_sn);
            viewHolder.totalPlayers = (TextView) convertView.findViewById(R.id.total_players);
            viewHolder.playerQulify = (TextView) convertView.findViewById(R.id.player_qualify);
            viewHolder.breakTime = (TextView) convertView.findViewById(R.id.break_time);
            viewHolder.teaTimeLayout = (LinearLayout) convertView.findViewById(R.id.tea_time_layout);
            viewHolder.tea_time = (TextView) convertView.findViewById(R.id.tea_time);
            viewHolder.rebuy = (TextView) convertView.findViewById(R.id.rebuy);
            viewHolder.reloadChip = (TextView) convertView.findViewById(R.id.reload_chip);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Round mode hides the serial-number, tea-break, rebuy and reload-chip views, leaving four
        // columns.
        if (groupType.contains("Round") || groupType.contains("players") || groupType.contains("prizeRound")) {

            viewHolder.teaTimeLayout.setVisibility(View.GONE);
            viewHolder.rebuy.setVisibility(View.GONE);
            viewHolder.reloadChip.setVisibility(View.GONE);
            viewHolder.sNo.setVisibility(View.GONE);

            roundWinners = tournamentRoundWinners.get((position));

            // "prizeRound" also contains "Round", so it needs its own branch here. It maps
            // position to the first column, round to the qualify column, player to the break
            // column and prize to the total-players column.
            if (groupType.contains("prizeRound")) {
                viewHolder.roundNo.setText(roundWinners.getPosition());
                viewHolder.playerQulify.setText(roundWinners.getRound());
                viewHolder.breakTime.setText(roundWinners.getPlayer());
                viewHolder.totalPlayers.setText(roundWinners.getPrize());
            } else {
                // For "players" the prize column is hidden. Any other round type, such as "Round",
                // shows the prize in the break column.
                if (groupType.contains("players"))
                    viewHolder.breakTime.setVisibility(View.GONE);
                else
                    viewHolder.breakTime.setText(roundWinners.getPrize());

                viewHolder.totalPlayers.setText(roundWinners.getPlayer());
                viewHolder.roundNo.setText(roundWinners.getPosition());
                viewHolder.playerQulify.setText(roundWinners.getChips());
            }
        } else {
            viewHolder.sNo.setVisibility(View.GONE);
            viewHolder.reloadChip.setVisibility(View.GONE);
            viewHolder.rebuy.setVisibility(View.GONE);
            viewHolder.teaTimeLayout.setVisibility(View.GONE);

            timeWinners = tournamentTimeWinners.get((position));

            viewHolder.roundNo.setText(timeWinners.getRank());
            viewHolder.playerQulify.setText(timeWinners.getChips());

            // The prize is hidden only for "prizeTime" while status is running, open or
            // registering, in any case. For example, "prizeTime" with status "completed" shows the
            // prize.
            if (groupType.contains("prizeTime") && (status.equalsIgnoreCase("running") || status.equalsIgnoreCase("open") || status.equalsIgnoreCase("registering")))
                viewHolder.breakTime.setVisibility(View.GONE);
            else
                viewHolder.breakTime.setText(timeWinners.getPrize());

            viewHolder.totalPlayers.setText(timeWinners.getPlayer());

        }

        // Even rows use login_bg here, unlike the popup colour that the structure adapter uses for
        // its even rows.
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.login_bg));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.tournament_list_item_bg_odd));

        return convertView;
    }

    public static class ViewHolder {
        public TextView roundNo, sNo, totalPlayers, playerQulify, breakTime, tea_time, rebuy, reloadChip;
        public LinearLayout teaTimeLayout;
    }
}
