/*
 * Lists tournament rounds as rows reading the round title string followed by the round's position,
 * and highlights the round that is running. The adapter keeps the caller's list by reference. Each
 * row parses its bean's position string as an integer and compares it with that bean's current
 * running round.
 */
package com.kp.rummy.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.models.RoundBean;

import java.util.ArrayList;

public class UpdatePrizeRoundAdapter extends BaseAdapter {

    ArrayList<RoundBean> roundInfo = new ArrayList<>();
    private LayoutInflater inflater = null;
    Activity mActivity;
    UpdatePrizeRoundAdapter.ViewHolder viewHolder;


    /**
     * Stores the caller's list itself, so changes to it appear after a notify.
     */
    public UpdatePrizeRoundAdapter(Activity activity, ArrayList<RoundBean> roundInfo) {
        this.roundInfo = roundInfo;
        mActivity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return roundInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A single viewHolder field is reused for each row; it is reassigned from the tag or a new
     * holder before use.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_round_table_list, null);

            viewHolder = new UpdatePrizeRoundAdapter.ViewHolder();
            viewHolder.nameOfTournament = (TextView) convertView.findViewById(R.id.no_of_round);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UpdatePrizeRoundAdapter.ViewHolder) convertView.getTag();
        }

        viewHolder.nameOfTournament.setText(mActivity.getString(R.string.sb_listtitle_round) + " " + roundInfo.get(position).getPosition());

        // parseInt throws NumberFormatException when the position string is not numeric.
        if (Integer.parseInt(roundInfo.get(position).getPosition()) == roundInfo.get(position).getCurrentRunning()) {
            // View.setBackground exists only from API 16, so older devices get a plain background
            // color instead of the drawable.
            if (Build.VERSION.SDK_INT >= 16) {
                viewHolder.nameOfTournament.setBackground(KhelPlayApp.getAppContext().getResources().getDrawable(R.drawable.bg_splash_edittxt));
            } else {
                viewHolder.nameOfTournament.setBackgroundColor(KhelPlayApp.getAppContext().getResources().getColor(R.color.browse_textcolor));
            }
        } else {
            // Resets the text color and background because a recycled view may have been
            // highlighted.
            viewHolder.nameOfTournament.setTextColor(KhelPlayApp.getAppContext().getResources().getColor(R.color.black));
            viewHolder.nameOfTournament.setBackgroundColor(KhelPlayApp.getAppContext().getResources().getColor(R.color.transparent));

        }


        return convertView;
    }

    public static class ViewHolder {
        public TextView nameOfTournament;
    }

}
