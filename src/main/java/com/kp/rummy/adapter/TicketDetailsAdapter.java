/*
 * Shows a paged list of ticket records with one extra footer row after the last ticket. Each page
 * passed to setmTicketList first goes through setPagination, which trims an overflow entry,
 * advances the offset and sets the load-more flag. The page is then appended to the adapter's list
 * and the view is refreshed. getView renders ticket rows from that list and turns the footer into
 * a progress indicator while isToLoadMore is true. clearData resets the list, the offset and the
 * flag together, so the next page starts again from zero.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.models.TicketList;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketDetailsAdapter extends BaseAdapter {

    LayoutInflater inflater;


    Context mContext;

    private List<TicketList> mTicketList;

    /**
     * Count of entries already paged past. It grows by 50 for every page that overflowed and
     * returns to 0 only in clearData.
     */
    private int offset;

    /**
     * True while the last page received was an overflowing one; drives the footer's progress bar.
     */
    private boolean isToLoadMore;

    public TicketDetailsAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mTicketList = new ArrayList<>();
        offset = 0;
        isToLoadMore=false;
    }

    public List<TicketList> getmTicketList() {
        return mTicketList;
    }

    /**
     * Trimming must happen before addAll so the dropped overflow entry never reaches the list. The
     * caller's own list is shortened by one as a side effect.
     */
    public void setmTicketList(List<TicketList> mTicketList) {
        setPagination(mTicketList);
        this.mTicketList.addAll(mTicketList);
        notifyDataSetChanged();
    }


    // A page holding more than 50 entries means more data is available; the extra entry is dropped.
    private <T> void setPagination(T list) {

        // The cast is unchecked, and the argument must be a mutable List because remove is called
        // on it.
        List<T> tempList = (List<T>) list;
        Log.d("dev_user", "Size before remove last element " + tempList.size());

        // Example: a page of 51 sets the flag, moves offset from 0 to 50 and keeps 50 entries. A
        // following page of 30 clears the flag and leaves offset at 50. A page of exactly 50
        // counts as the last page.
        if (tempList.size() > 50) {
            isToLoadMore = true;
            this.offset = offset + 50;
            tempList.remove(tempList.size() - 1);
        } else {
            isToLoadMore = false;

        }

    }

    @Override
    public int getCount() {
        if (mTicketList == null) {
            return 0;
        }
        // One more than the ticket count to make room for the footer row, so an empty list still
        // yields one row.
        return mTicketList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ticket_details_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvDate = convertView.findViewById(
                    R.id.date);
            viewHolder.tvTicket = convertView.findViewById(
                    R.id.ticket);
            viewHolder.tvStatus = convertView.findViewById(
                    R.id.status);
            viewHolder.tvCount = convertView.findViewById(
                    R.id.count);
            viewHolder.tvPendingTickets = convertView.findViewById(
                    R.id.pendingTickets);

            viewHolder.tvExpiryDate = convertView.findViewById(
                    R.id.expirydate);
            viewHolder.linRow = convertView.findViewById(
                    R.id.header);

            viewHolder.progressBarReports = convertView.findViewById(
                    R.id.progressBarReports);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recycled views may carry a footer's state, so the progress bar is hidden and the ticket
        // row shown again before each bind.
        Utils.hideViewByGone(viewHolder.progressBarReports);
        Utils.showView(viewHolder.linRow);

        // A position equal to the list size is the footer added by getCount. Its ticket fields are
        // left unset.
        if (position == mTicketList.size()) {
            Utils.hideViewByGone(viewHolder.linRow);
            if (isToLoadMore) {
                Utils.showView(viewHolder.progressBarReports);
            }

        } else {
            // Even rows are transparent and odd rows use view_table_item_1. The colour is set on
            // each bind because views are recycled.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            } else
                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.view_table_item_1));

            // The received date is trimmed, parsed with the year-first pattern and reformatted for
            // display as day/month/year with time.
            Date date = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",  Utils.getTrimmedDate(mTicketList.get(position).getReceivedDate()));
            viewHolder.tvDate.setText("" + Utils.getFormattedDate("dd/MM/yyyy HH:mm:ss", date));
            viewHolder.tvTicket.setText("" + mTicketList.get(position).getTicketCode());
            viewHolder.tvStatus.setText("" + mTicketList.get(position).getStatus());
            viewHolder.tvCount.setText("" + mTicketList.get(position).getTicketCount());
            viewHolder.tvPendingTickets.setText("" + mTicketList.get(position).getPendingTickets());
            // An expiry string containing the text 3000 is replaced by the txt_none string; any
            // other value is shown as received.
            viewHolder.tvExpiryDate.setText(mTicketList.get(position).getExpiredDate().contains("3000")?mContext.getString(R.string.txt_none):mTicketList.get(position).getExpiredDate());

        }
        return convertView;

    }

    public void clearData() {
        mTicketList.clear();
        offset = 0;
        isToLoadMore=false;
        notifyDataSetChanged();
    }

    public int getOffset() {
        return offset;
    }


    private class ViewHolder {
        private TextView tvDate;
        private TextView tvTicket;
        private TextView tvStatus;
        private TextView tvCount;
        private TextView tvPendingTickets;
        private TextView tvExpiryDate;
        private LinearLayout linRow;
        private ProgressBar progressBarReports;
    }

    public boolean isToLoadMore() {
        return isToLoadMore;
    }
}
