/*
 * Binds a RecyclerView of game tables. Each row shows a prize or point value, a buy-in, the
 * waiting and total player counts, and a play button. The regex string given at construction picks
 * the formatting. Point games show the point value and bet amount, pool games show the total prize
 * and entry fee, and the cash variant wraps amounts in rs_value_string. A tap on play goes to the
 * hosting Activity with the table id and the card count string.
 */
package com.kp.rummy.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kp.rummy.R;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.gameData.GameInfo;
import com.kp.rummy.listener.PlayButtonClickListener;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.util.ArrayList;

public class ViewTablesAdapter extends RecyclerView.Adapter<ViewTablesAdapter.TableViewHolder> {

    private ArrayList<GameInfo> games;
    private String gameTypeRegex;
    private int gameVariant;
    private Activity activityContext;
    private String numOfCards;

    /**
     * The games list is held by reference, so the caller must notify the adapter after changing
     * it.
     */
    public ViewTablesAdapter(Activity activity, ArrayList<GameInfo> games, String regex, int gameVariant, String numOfCards) {
        this.activityContext = activity;
        this.numOfCards = numOfCards;
        this.games = games;
        this.gameTypeRegex = regex;
        this.gameVariant = gameVariant;
    }

    @Override
    public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tableView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_table_item, parent, false);
        return new TableViewHolder(tableView);
    }

    @Override
    public void onBindViewHolder(TableViewHolder holder, int position) {

        // Position plus one is even for the 2nd, 4th and later rows, which get login_bg; the other
        // rows get the odd-row color.
        if ((position + 1) % 2 == 0)
            holder.linearLayoutViewTableRoot.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.login_bg));
        else
            holder.linearLayoutViewTableRoot.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.tournament_list_item_bg_odd));

        GameInfo info = games.get(position);

        // Matches the exact regex text, not a pattern match. Any other value leaves the prize and
        // buy-in views as they were.
        switch (gameTypeRegex) {
            case "(Point-)": {
                // parseDouble throws when the bet amount is null or not numeric.
                String dispFormat = Utils.getKhelDoubleValue(Double.parseDouble(info.getmBetAmount()));
                holder.textViewPrizeOrPointValue.setText(info.getmPointValue());
                if (gameVariant == KhelConstants.VALUE_GAME_VARIANT_CASH)
                    holder.textViewBuyIn.setText(activityContext.getString(R.string.rs_value_string, dispFormat));
                else
                    holder.textViewBuyIn.setText(dispFormat);
                break;
            }

            // Both pool patterns share one branch. The entry fee is shown as received, without
            // number formatting.
            case "(Pool-)\\d":
            case "(Pool-)\\D":
                String dispFormat = Utils.getKhelDoubleValue(Double.parseDouble(info.getTotalPrize()));

                if (gameVariant == KhelConstants.VALUE_GAME_VARIANT_CASH) {
                    holder.textViewPrizeOrPointValue.setText(activityContext.getString(R.string.rs_value_string, dispFormat));
                    holder.textViewBuyIn.setText(activityContext.getString(R.string.rs_value_string, info.getmEntryFee()));
                } else {
                    holder.textViewPrizeOrPointValue.setText(dispFormat);
                    holder.textViewBuyIn.setText(info.getmEntryFee());
                }
                break;
        }

        // The status shows how many players are waiting at this table, and the next view shows the
        // group total.
        holder.textViewStatus.setText(info.getmTotalPlayers() + " " + activityContext.getString(R.string.txt_waiting));
        holder.textViewTotalPlayers.setText(info.getmGroupTotalPlayers() + " " + activityContext.getString(R.string.view_players));
    }

    @Override
    public int getItemCount() {
        // Returns 0 rows when Utils.isListEmpty reports the list empty, so a null list never
        // reaches size().
        return Utils.isListEmpty(games) ? 0 : games.size();
    }

    class TableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private KhelTextView textViewPrizeOrPointValue;
        private KhelTextView textViewBuyIn;
        private KhelTextView textViewTotalPlayers;
        private KhelTextView textViewStatus;
        private KhelTextView buttonActionPlay;
        private LinearLayout linearLayoutViewTableRoot;

        public TableViewHolder(View tableView) {

            super(tableView);
            linearLayoutViewTableRoot = (LinearLayout) tableView.findViewById(R.id.linearLayoutViewTableRoot);
            textViewBuyIn = (KhelTextView) tableView.findViewById(R.id.textViewBuyIn);
            textViewPrizeOrPointValue = (KhelTextView) tableView.findViewById(R.id.textViewPrizeOrPointValue);
            textViewStatus = (KhelTextView) tableView.findViewById(R.id.textViewStatus);
            textViewTotalPlayers = (KhelTextView) tableView.findViewById(R.id.textViewTotalPlayers);
            buttonActionPlay = (KhelTextView) tableView.findViewById(R.id.buttonActionPlay);
            // The holder acts as its own listener, so one listener per row view serves every
            // rebind.
            buttonActionPlay.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buttonActionPlay) {
                // The position is read at click time because items may have moved since binding.
                // NO_POSITION means the row no longer maps to an item, so the click is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;

                // The Activity is cast to PlayButtonClickListener, which throws ClassCastException
                // if the Activity does not implement it.
                GameInfo info = games.get(position);
                ((PlayButtonClickListener) activityContext).onPlayClick(info.getmTableId(), numOfCards);

            }
        }
    }
}
