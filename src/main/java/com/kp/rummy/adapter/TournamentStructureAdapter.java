/*
 * Lists a tournament's structure in one of two modes fixed by groupType at construction. "Round"
 * (in any case) shows per-round players, tables, qualifiers and break text. Any other value shows
 * time-based levels with schedule, point value, qualifying points, rebuy, reload chips and an
 * optional tea-break row. The constructor keeps only the list for the chosen mode, and getCount
 * and getView pick that list by the same test. Rows alternate between two background colours by
 * position.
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
import com.kp.rummy.models.TournamentRoundStructureModel;
import com.kp.rummy.models.TournamentTimeStructureModel;

import java.util.ArrayList;

public class TournamentStructureAdapter extends BaseAdapter {

    /**
     * Whichever list the constructor does not replace stays as this empty initial list, so it is
     * never null.
     */
    ArrayList<TournamentRoundStructureModel> tournamentRoundStructureList = new ArrayList<>();
    ArrayList<TournamentTimeStructureModel> tournamentTimeStructureList = new ArrayList<>();
    /**
     * Scratch field holding the current row's model; it is overwritten on every getView call in
     * time mode.
     */
    TournamentTimeStructureModel tournamentTimeStructureModel;
    TournamentRoundStructureModel tournamentRoundStructureModel;
    private LayoutInflater inflater = null;
    /**
     * Shared field that getView reassigns each time, either to a new holder or to the one tagged
     * on the recycled row.
     */
    ViewHolder viewHolder;
    Activity activity;
    String groupType;

    /**
     * groupType must not be null, because calling equalsIgnoreCase on it would throw a
     * NullPointerException here and again in getCount and getView.
     */
    public TournamentStructureAdapter(Activity activity, ArrayList<TournamentRoundStructureModel> tournamentRoundStructureList, ArrayList<TournamentTimeStructureModel> tournamentTimeStructureList, String groupType) {
        if (groupType.equalsIgnoreCase("Round"))
            this.tournamentRoundStructureList = tournamentRoundStructureList;
        else
            this.tournamentTimeStructureList = tournamentTimeStructureList;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupType = groupType;
    }

    @Override
    public int getCount() {
        if (groupType.equalsIgnoreCase("Round"))
            return tournamentRoundStructureList.size();
        else
            return tournamentTimeStructureList.size();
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


        // The holder is built once per inflated row and stored in the view's tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tournament_structure_list, null);

            viewHolder = new ViewHolder();
            viewHolder.roundNo = (TextView) convertView.findViewById(R.id.round_no);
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
        // Round mode hides the tea-break, rebuy and reload-chip columns, which only time mode
        // fills.
        if (groupType.equalsIgnoreCase("Round")) {
            viewHolder.teaTimeLayout.setVisibility(View.GONE);
            viewHolder.rebuy.setVisibility(View.GONE);
            viewHolder.reloadChip.setVisibility(View.GONE);
            tournamentRoundStructureModel = tournamentRoundStructureList.get((position));

            // The round status picks the label. "empty" gives a plain round label, while "s" and
            // "f" add semifinal or final on a second line. For example, status "f" with round 5
            // gives the round text, " 5", then a new line and the final text in brackets.
            if (tournamentRoundStructureModel.getTournamentRoundStatus().equalsIgnoreCase("empty"))
                viewHolder.roundNo.setText(activity.getString(R.string.sb_listtitle_round) + " " + tournamentRoundStructureModel.getRoundNo());
            else if (tournamentRoundStructureModel.getTournamentRoundStatus().equalsIgnoreCase("s"))
                viewHolder.roundNo.setText(activity.getString(R.string.sb_listtitle_round) + " " + tournamentRoundStructureModel.getRoundNo() +
                        "\n(" + activity.getString(R.string.txt_semifinal) + ")");

            else if (tournamentRoundStructureModel.getTournamentRoundStatus().equalsIgnoreCase("f"))
                viewHolder.roundNo.setText(activity.getString(R.string.sb_listtitle_round) + " " + tournamentRoundStructureModel.getRoundNo() +
                        "\n(" + activity.getString(R.string.txt_final) + ")");

            // The format string receives the player count first and the table count second.
            viewHolder.totalPlayers.setText(activity.getString(R.string.tournament_structure_msg_1, tournamentRoundStructureModel.getPlayers(), tournamentRoundStructureModel.getTables()));

            // "N/A" is shown as it is, and any other value is wrapped in the msg_2 format.
            if (tournamentRoundStructureModel.getQualifyingPlayer().equalsIgnoreCase("N/A"))
                viewHolder.playerQulify.setText(tournamentRoundStructureModel.getQualifyingPlayer());
            else
                viewHolder.playerQulify.setText(activity.getString(R.string.tournament_structure_msg_2, tournamentRoundStructureModel.getQualifyingPlayer()));

            // A break time of "empty" is replaced by the fixed msg_3 text.
            if (tournamentRoundStructureModel.getBreakTime().equalsIgnoreCase("empty"))
                viewHolder.breakTime.setText(activity.getString(R.string.tournament_structure_msg_3));
            else
                viewHolder.breakTime.setText(tournamentRoundStructureModel.getBreakTime());
        } else {
            // The tea layout is hidden first and shown again below only when this row has a break
            // time.
            viewHolder.teaTimeLayout.setVisibility(View.GONE);
            tournamentTimeStructureModel = tournamentTimeStructureList.get((position));
            viewHolder.roundNo.setText(activity.getString(R.string.txt_level) + " " + tournamentTimeStructureModel.getLevel());
            // Time mode reuses the round columns: total players shows the schedule time, the
            // qualify column shows the point value and the break column shows the qualifying
            // points.
            viewHolder.totalPlayers.setText((tournamentTimeStructureModel.getScheduleTime()));
            // set score and qualifying point
            viewHolder.playerQulify.setText(tournamentTimeStructureModel.getPointValue());
            viewHolder.breakTime.setText(tournamentTimeStructureModel.getQualifyPoints());
            viewHolder.rebuy.setText(tournamentTimeStructureModel.getRebuy());
            viewHolder.reloadChip.setText(tournamentTimeStructureModel.getReloadChips());

            // The tea-break row appears, with the break time formatted into msg_4, only when the
            // break time is not "empty".
            if (!tournamentTimeStructureModel.getBreakTime().equalsIgnoreCase("empty")) {
                viewHolder.teaTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.tea_time.setText(activity.getString(R.string.tournament_structure_msg_4, tournamentTimeStructureModel.getBreakTime()));
            } else
                viewHolder.teaTimeLayout.setVisibility(View.GONE);
        }
        // Even positions (0, 2, 4 and so on) get the popup background colour and odd positions get
        // the odd-row colour.
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.pop_up_bg_color));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.tournament_list_item_bg_odd));

        return convertView;
    }

    public static class ViewHolder {
        public TextView roundNo, totalPlayers, playerQulify, breakTime, tea_time, rebuy, reloadChip;
        public LinearLayout teaTimeLayout;
    }


}
