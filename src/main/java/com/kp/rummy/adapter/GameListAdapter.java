/*
 * Fills a table list with one row per GameInfo, showing the entry fee, the seated and total player
 * counts, and the point value for point games. Each row has a watch control and a join button.
 * Both first check how many tables the game client already holds, then start either the 21/27-card
 * screen or the general play screen with a "Watch" flag and a room id, and then dismiss the dialog
 * that hosts the list. The type string given at construction decides which fields are shown and
 * how the fee is filled. An empty table list still yields one row, with its text fields hidden.
 */
package com.kp.rummy.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard_;
import com.kp.rummy.activity.GameSelectionActivity;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.gameData.GameInfo;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;

public class GameListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<GameInfo> data = new ArrayList<>();
    FragmentManager manager;
    private Dialog dialog;
    private String mType;

    /**
     * Keeps the table list by reference rather than copying it; the loop only logs each table's
     * common id.
     */
    public GameListAdapter(Activity a, Dialog dialogFragment, ArrayList<GameInfo> tables, String type, FragmentManager manager) {
        activity = a;
        this.dialog = dialogFragment;
        this.data = tables;
        this.manager = manager;
        for (GameInfo game : data) {
            Utils.log("gameid", "game common id : " + game.getmCommonId());
        }
        this.mType = type;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reports one row for an empty list so that getView can draw a placeholder row with its
        // fee and player counts hidden.
        if (data.size() <= 0)
            return 1;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the GameInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in a ViewHolder stored as the
        // tag, so recycled rows reuse the holder.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_table_list, null);

            holder = new ViewHolder();
            holder.entryFee = (TextView) vi.findViewById(R.id.text_list_entry_fee);
            holder.seatedPlayers = (TextView) vi.findViewById(R.id.text_seated_player_count);
            holder.totalPlayers = (TextView) vi.findViewById(R.id.text_total_player_count);
            holder.watchIcon = (ImageView) vi.findViewById(R.id.img_watch_icon);
            holder.watchText = (TextView) vi.findViewById(R.id.text_watch_icon);
            holder.watchLayout = vi.findViewById(R.id.watch_layout);
            // mType is matched exactly against these literal strings; for any other value
            // holder.points stays null and the points field is never touched.
            switch (mType) {
                case "(Pool-)\\D":
                case "(Pool-)\\d":
                    holder.points = (TextView) vi.findViewById(R.id.text_list_points);
                    holder.points.setVisibility(View.GONE);
                    break;
                case "(Point-)":
                    holder.points = (TextView) vi.findViewById(R.id.text_list_points);
                    holder.points.setVisibility(View.VISIBLE);
                    break;
            }
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        if (data.size() <= 0) {
            holder.entryFee.setVisibility(View.GONE);
            holder.seatedPlayers.setVisibility(View.GONE);
            holder.totalPlayers.setVisibility(View.GONE);
        } else {
            final GameInfo info = data.get(position);
            // Joining passes this table id as the room id, while the watch path parses the table's
            // common id instead.
            final int mRoomId = info.mTableId;
            holder.totalPlayers.setText(info.mTotalPlayers);
            holder.seatedPlayers.setText(info.getmGroupTotalPlayers());
            // The position is stored on the watch layout so that the click handler reads the table
            // for the position the row was last bound to, even after the view is recycled.
            holder.watchLayout.setTag(position);

            holder.watchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At most 3 tables can be active at a time
                    if (((LobbyActivity) activity).mGEClient.myTables.size() == 3) {
                        showMaxTablesDialog();
                        dialog.dismiss();
                    } else {
                        int pos = (int) v.getTag();
                        GameInfo info = data.get(pos);
                        // Integer.parseInt throws NumberFormatException when the group player
                        // count or the common id is not a plain integer, and that happens here in
                        // the log call before the check below.
                        Utils.log("watch", "watching the game + position : " + pos + " group players : " + Integer.parseInt(info.getmGroupTotalPlayers()) + info.getmCommonId());
                        // Watching only goes ahead when at least one player is seated; with zero
                        // seated players the click does nothing and the dialog stays open.
                        if ((Integer.parseInt(info.getmGroupTotalPlayers()) > 0)) {
                            Intent intent;
                            // Only point tables with 21 or 27 cards open TwentyOneCard_; every
                            // other table, including all pool tables, opens KhelPlayActivity_.
                            // Both paths use request code 1213, so the host sees the same code in
                            // its result handler.
                            if (mType.equalsIgnoreCase("(Point-)") && ("21".equalsIgnoreCase(info.getNumOfCard()) || "27".equalsIgnoreCase(info.getNumOfCard()))) {
                                intent = new Intent(activity, TwentyOneCard_.class);
                                intent.putExtra("Watch", true);
                                intent.putExtra("roomid", Integer.parseInt(info.getmCommonId()));
                                activity.startActivityForResult(intent, 1213);
                            } else {
                                intent = new Intent(activity, KhelPlayActivity_.class);
                                intent.putExtra("Watch", true);
                                intent.putExtra("roomid", Integer.parseInt(info.getmCommonId()));
                                activity.startActivityForResult(intent, 1213);
                            }
                            dialog.dismiss();
                        }
                    }
                }
            });

            // With zero seated players the watch text stays visible, but the icon, text and layout
            // are disabled, so the control shows while taps on the disabled layout are not
            // delivered.
            if (Integer.parseInt(info.getmGroupTotalPlayers()) > 0) {
                holder.watchText.setVisibility(View.VISIBLE);
                holder.watchText.setEnabled(true);
                holder.watchIcon.setEnabled(true);
                holder.watchLayout.setEnabled(true);
            } else {
                holder.watchText.setVisibility(View.VISIBLE);
                holder.watchIcon.setEnabled(false);
                holder.watchLayout.setEnabled(false);
                holder.watchText.setEnabled(false);
            }

            switch (mType) {
                case "(Pool-)\\D":
                case "(Pool-)\\d":
                    holder.entryFee.setText(info.mEntryFee);
                    break;
                case "(Point-)":
                    // Both strings must parse as doubles or parseDouble throws. The fee is shown
                    // truncated to an int, so a bet amount of 12.75 displays as "12".
                    Double dOne = Double.parseDouble(info.getmPointValue());
                    Double dTwo = Double.parseDouble(info.getmBetAmount());

                    holder.points.setText("" + Utils.getKhelDoubleValue(dOne));
                    holder.entryFee.setText("" + dTwo.intValue());
                    break;
            }

            // The join listener is set again on every bind and captures this row's info and table
            // id directly, unlike the watch handler, which reads the position from the tag.
            vi.findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At most 3 tables can be active at a time
                    if (((GameSelectionActivity) activity).mGEClient.myTables.size() == 3) {
                        showMaxTablesDialog();
                        dialog.dismiss();
                    } else {
                        Intent intent;
                        if (mType.equalsIgnoreCase("(Point-)") && ("21".equalsIgnoreCase(info.getNumOfCard()) || "27".equalsIgnoreCase(info.getNumOfCard()))) {
                            intent = new Intent(activity, TwentyOneCard_.class);
                            intent.putExtra("Watch", false);
                            intent.putExtra("roomid", mRoomId);
                            activity.startActivityForResult(intent, 1213);
                        } else {
                            intent = new Intent(activity, KhelPlayActivity_.class);
                            intent.putExtra("Watch", false);
                            intent.putExtra("roomid", mRoomId);
                            activity.startActivityForResult(intent, 1213);
                        }
                        dialog.dismiss();
                    }
                }
            });
        }

        return vi;
    }

    /**
     * Holds a row's child views so that recycled rows skip findViewById; points is set only for
     * the recognised type strings.
     */
    public static class ViewHolder {
        public View watchLayout;
        public TextView entryFee;
        public TextView seatedPlayers;
        public TextView totalPlayers;
        public TextView points;
        public ImageView watchIcon;
        public TextView watchText;
    }

    private void showMaxTablesDialog() {
        // Builds a custom dialog carrying the maximum-table message and shows it on the fragment
        // manager passed to the constructor.
        KhelCustomDialog
                .newInstance(5, null, activity.getString(R.string.game_max_table), null, false)
                .show(manager, null);
    }
}
