/*
 * Feeds a list view with pages of withdrawal records, each row showing a serial number,
 * transaction id, request date, amount and status, followed by a footer slot with a progress bar
 * while more pages are expected. setDataList passes each fetched page through setPagination, which
 * trims it and decides whether another page exists, and then appends it. getCount adds the footer
 * slot, and getView draws that slot as a spinner instead of a record. getOffset and
 * getIsToLoadMore expose the paging state, and clearData resets the list, offset and flag
 * together. Pending withdrawals get a tappable cancel mark that reports to the listener passed in
 * with the data.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.fragment.TransactionDetails;
import com.kp.rummy.models.WithdrawalList;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WithdrawalAdapter extends BaseAdapter {

    /**
     * True when the last fetched page had more than 50 rows; it controls the extra footer slot in
     * getCount and the spinner in getView.
     */
    private boolean isToLoadMore;
    /**
     * Running count of rows already paged past, growing by 50 for each page that carried an extra
     * row, so two such pages give 100; only clearData sets it back to 0.
     */
    private int offset;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WithdrawalList> mWithdrawalList;
    /**
     * View cache kept in each row's tag so recycled rows skip the findViewById lookups.
     */
    private class WithdrawalHolder {
        LinearLayout linRow;
        TextView tvAmt;
        TextView tvReferenceDate;
        TextView tvReferenceNo;
        TextView tvReqDate;
        TextView tvSrNo;
        TextView tvStatus;
        TextView tvTransId;
        ImageView imgAction;
        ProgressBar progressBarReports;
    }

    public WithdrawalAdapter(Context paramContext)
    {
        this.mContext = paramContext;
        this.mInflater = LayoutInflater.from(paramContext);
        this.mWithdrawalList = new ArrayList();
        isToLoadMore = false;
        offset = 0;
    }

    /**
     * Receives cancel taps from pending rows; it is replaced on every setDataList call.
     */
    TransactionDetails.CancelPendingWithdrawalListener mListener;
    /**
     * Appends rather than replaces, so starting a fresh list needs clearData first; the caller's
     * list is trimmed in place by setPagination before it is copied in.
     */
    public void setDataList(List<WithdrawalList> wDetails,
                            TransactionDetails.CancelPendingWithdrawalListener listener)
    {
        // Must run before addAll so the extra row beyond 50 is never added to the shown list.
        setPagination(wDetails);
        WithdrawalAdapter.this.mWithdrawalList.addAll(wDetails);
        mListener = listener;
        notifyDataSetChanged();
    }

    // More than 50 rows means another page exists; the extra row is dropped
    private <T> void setPagination(T list) {
        // Example: a page of 51 rows sets the flag, moves offset from 0 to 50 and leaves 50 rows;
        // a page of 50 or fewer clears the flag and leaves offset unchanged.
        List<WithdrawalList> mFetchList = (List<WithdrawalList>) list;
        Log.d("PaginationDebug", "Size before remove last element "+mFetchList.size());
        if (mFetchList.size() > 50) {
            isToLoadMore = true;
            offset += 50;
            mFetchList.remove(mFetchList.size()-1);
        } else {
            isToLoadMore = false;
        }
    }

    /**
     * The extra slot exists only while more pages are expected, so 50 records with the flag set
     * report 51.
     */
    public int getCount()
    {
        if (this.mWithdrawalList == null)
            return 0;
        else
            return  this.mWithdrawalList.size() + (isToLoadMore ? 1 : 0);
    }

    public Object getItem(int paramInt)
    {
        if (this.mWithdrawalList == null)
            return null;
        else
            return this.mWithdrawalList.get(paramInt);
    }

    /**
     * Returns 0 for every position; rows are not told apart by id.
     */
    public long getItemId(int paramInt)
    {
        return 0L;
    }

    @Override
    public View getView(final int paramInt, View view, ViewGroup paramViewGroup) {
        final WithdrawalHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_withdrawaldetails,null);
            holder = new WithdrawalHolder();
            holder.linRow = (LinearLayout) view.findViewById(R.id.row_wdrwl_details);
            holder.tvSrNo = ((TextView) view.findViewById(R.id.tv_srno));
            holder.tvTransId = ((TextView)view.findViewById(R.id.tv_tranid));
            holder.tvReqDate = ((TextView)view.findViewById(R.id.tv_req_date));
            holder.tvAmt  = ((TextView)view.findViewById(R.id.tv_amt));
            holder.tvReferenceNo = ((TextView)view.findViewById(R.id.tv_referenceNo));
            holder.tvReferenceDate = ((TextView)view.findViewById(R.id.tv_referencedate));
            holder.tvStatus = ((TextView)view.findViewById(R.id.tv_status));
            holder.imgAction = (ImageView) view.findViewById(R.id.img_action);
            holder.progressBarReports = (ProgressBar) view.findViewById(R.id.progressBarReports);
            view.setTag(holder);
        } else {
            holder = (WithdrawalHolder) view.getTag();
        }
        // A recycled view may come from either a record slot or the footer slot, so the spinner
        // and the row are first reset to the record state.
        Utils.hideViewByGone(holder.progressBarReports);
        Utils.showView(holder.linRow);
        // A position equal to the record count can only be the footer slot added by getCount; the
        // record row is hidden and only the spinner shows.
        if (paramInt == mWithdrawalList.size()) {
            Utils.hideViewByGone(holder.linRow);
            if (isToLoadMore) {
                Utils.showView(holder.progressBarReports);
            } else {
                Utils.hideViewByGone(holder.progressBarReports);
            }
        } else {
            // Even and odd positions get alternating background colours, giving a striped table.
            if (paramInt % 2 == 0)
                holder.linRow.setBackgroundColor(mContext.getResources().getColor(R.color.table_evenitem_background));
            else
                holder.linRow.setBackgroundColor(mContext.getResources().getColor(R.color.table_odditem_background));

            // The serial number is 1-based, so position 0 shows 1.
            holder.tvSrNo.setText("" + (paramInt + 1));
            holder.tvTransId.setText("" + mWithdrawalList.get(paramInt).getTransactionId());
            // The date string is trimmed, parsed as yyyy-MM-dd HH:mm:ss and shown again as
            // dd/MM/yyyy HH:mm:ss.
            Date reqDate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",
                    Utils.getTrimmedDate(mWithdrawalList.get(paramInt).getTransactionDate()));
            holder.tvReqDate.setText("" + Utils.getFormattedDate("dd/MM/yyyy HH:mm:ss", reqDate));
            holder.tvAmt.setText("" +
                    Utils.getKhelDoubleValue(mWithdrawalList.get(paramInt).getAmount().doubleValue()));
            // Reference number and date are always blanked, which also overwrites any text left
            // over from a recycled row.
            holder.tvReferenceNo.setText(" ");
            holder.tvReferenceDate.setText(" ");
            holder.tvStatus.setText(" " + mWithdrawalList.get(paramInt).getStatus());

            setActionImage(mWithdrawalList.get(paramInt).getStatus(),
                    holder.imgAction,
                    mWithdrawalList.get(paramInt).getTransactionId().intValue(),
                    mWithdrawalList.get(paramInt).getAmount());
        }
        return view;
    }

    void setActionImage(String status,
                        ImageView img,
                        final long transactionId,
                        final double amount) {
        // Only a status equal to pending, ignoring case, gets the cancel mark and a click handler
        // carrying this row's id and amount; any other status clears the image and makes it
        // unclickable.
        if (status.equalsIgnoreCase("pending")) {
            img.setImageResource(R.drawable.not_ok_mark);
            img.setClickable(true);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read when the tap happens, so the tap goes to the listener from
                    // the latest setDataList call.
                    mListener.onCancelPendingWithdrawal(transactionId, amount);
                }
            });
        } else {
            img.setImageResource(android.R.color.transparent);
            img.setClickable(false);
        }
    }


    public Date getDateFromMillisecond(long miliseconds)
    {
        return new Date(miliseconds);
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Resets all paging state together so the next setDataList starts again from offset 0.
     */
    public void clearData() {
        mWithdrawalList.clear();
        offset = 0;
        isToLoadMore = false;
        notifyDataSetChanged();
    }

    public boolean getIsToLoadMore() {
        return isToLoadMore;
    }
}
