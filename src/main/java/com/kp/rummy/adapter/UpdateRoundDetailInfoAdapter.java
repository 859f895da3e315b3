/*
 * Shows each round detail bean as a row with its table rank and status, using
 * item_prize_structure_table_list. The constructor stores the caller's list by reference.
 * refreshItem replaces the whole list and notifies the view, so the rows always mirror the list
 * held at the last notify.
 */
package com.kp.rummy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.models.UpdateRoundDetailsBeans;

import java.util.ArrayList;

public class UpdateRoundDetailInfoAdapter extends BaseAdapter {

    ArrayList<UpdateRoundDetailsBeans> roundDetailInfo = new ArrayList<>();
    private LayoutInflater inflater = null;
    Activity mActivity;
    UpdateRoundDetailInfoAdapter.ViewHolder viewHolder;


    public UpdateRoundDetailInfoAdapter(Activity activity, ArrayList<UpdateRoundDetailsBeans> roundDetailInfo) {
        this.roundDetailInfo = roundDetailInfo;
        mActivity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return roundDetailInfo.size();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Child views are looked up once per inflated row and then read from the tag when the view
        // is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_prize_structure_table_list, null);

            viewHolder = new UpdateRoundDetailInfoAdapter.ViewHolder();
            viewHolder.tableRank = (TextView) convertView.findViewById(R.id.table_rank_value);
            viewHolder.tableStatus = (TextView) convertView.findViewById(R.id.status_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UpdateRoundDetailInfoAdapter.ViewHolder) convertView.getTag();
        }

        // Both columns are rewritten on every bind, so recycled rows never keep old text.
        viewHolder.tableRank.setText(roundDetailInfo.get(position).getTableRank());
        viewHolder.tableStatus.setText(roundDetailInfo.get(position).getStatus());

        return convertView;
    }

    /**
     * Replaces rather than merges: the passed list becomes the only data, and it is kept by
     * reference.
     */
    public void refreshItem(ArrayList<UpdateRoundDetailsBeans> rounddetailinfo) {
        this.roundDetailInfo = rounddetailinfo;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView tableRank, tableStatus;
    }

}
