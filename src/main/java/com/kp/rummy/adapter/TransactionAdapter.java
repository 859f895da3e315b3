/*
 * Feeds a ListView from one of three paged result lists (transactions, tickets or TDS entries),
 * and each setter clears the other two so that only one list is ever active. Each setter first
 * runs setPagination, which treats a page of more than 50 items as the sign that another page
 * exists, drops the extra item and moves the offset forward by 50. The caller reads getOffset and
 * isToLoadMore to request the next page. getCount adds one trailing row, which getView turns into
 * a progress spinner while more pages remain. The type code passed with each list decides which
 * columns getView shows and fills.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.models.TDSDetails;
import com.kp.rummy.models.TicketList;
import com.kp.rummy.models.TxnList;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionAdapter extends BaseAdapter {

    private List<TxnList> mTransactionList;
    private List<TicketList> mTicketList;
    private List<TDSDetails> tdsDetails;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Type code passed with the last list; it selects the branch of the switch in getView.
     */
    private int mTransactionType;
    /**
     * Start index for the next page request; it grows by 50 for each page that arrives with an
     * extra item and goes back to 0 in clearData.
     */
    private int offset;
    /**
     * True only when the last page held more than 50 items; it drives the spinner on the trailing
     * row.
     */
    private boolean isToLoadMore;


    public TransactionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mTransactionList = new ArrayList<>();
        mTicketList = new ArrayList<>();
        tdsDetails = new ArrayList<>();
        isToLoadMore = false;
        offset = 0;

    }

    /**
     * Appends to the transactions already held, so successive pages build up in one list.
     * setPagination must run first so the extra item is not appended. For example, a page of 51
     * items has its last item removed, 50 are appended and the offset moves from 0 to 50.
     * setPagination removes that item from the caller's own list.
     */
    public void setDataList(List<TxnList> dataList, int type) {
        setPagination(dataList);
        Log.d("TxnPaging", "Size after remove last element " + dataList.size());
        mTransactionList.addAll(dataList);
        mTicketList.clear();
        tdsDetails.clear();
        mTransactionType = type;
        notifyDataSetChanged();
    }

    /**
     * Generic so the three list types can share it; the cast holds because every caller passes a
     * List. A page of exactly 50 items or fewer ends paging, and a page of 51 or more keeps it
     * going.
     */
    private <T> void setPagination(T mDataList) {
        List<T> mList = (List<T>) mDataList;
        Log.d("TxnPaging", "Size before remove last element " + mList.size());
        if (mList.size() > 50) {
            isToLoadMore = true;
            offset = offset + 50;
            mList.remove(mList.size() - 1);//extra element only signals that another page exists
        } else {
            isToLoadMore = false;
        }
    }


    /**
     * Tickets also build up across pages. Clearing the transaction and TDS lists makes getCount
     * and getView switch to tickets.
     */
    public void setTicketList(List<TicketList> ticketList, int requestType) {
        setPagination(ticketList);
        mTransactionList.clear();
        tdsDetails.clear();
        mTicketList.addAll(ticketList);
        mTransactionType = requestType;
        notifyDataSetChanged();
    }

    /**
     * Appends TDS rows across pages and empties the other two lists, so getView takes the TDS
     * branch.
     */
    public void setTDSList(List<TDSDetails> training, int mTransactionType) {
        setPagination(training);
        tdsDetails.addAll(training);
        mTransactionList.clear();
        mTicketList.clear();
        this.mTransactionType = mTransactionType;
        notifyDataSetChanged();
    }

    /**
     * Counts the single list that is filled. Transactions win whenever they are non-empty. The
     * result is 0 only when all three lists are empty; otherwise it is the list size plus one. For
     * example, 50 tickets give 51 rows, and row 51 is the load-more row.
     */
    @Override
    public int getCount() {

        if ((Utils.isCollectionEmpty(mTransactionList) && Utils.isCollectionEmpty(mTicketList))
                && Utils.isCollectionEmpty(tdsDetails)) {
            return 0;
        }
        int count;
        if (Utils.isCollectionEmpty(mTransactionList) && Utils.isCollectionEmpty(tdsDetails)) { //if tickets are non empty
            count = mTicketList.size();
        } else if (Utils.isCollectionEmpty(mTransactionList) && Utils.isCollectionEmpty(mTicketList)) {
            count = tdsDetails.size();
        } else {
            count = mTransactionList.size();//if mTransaction are non empty
        }
        //adding 1 for the trailing load-more row.
        return count + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Swaps in the caller's list by reference without calling notifyDataSetChanged, so the list
     * shows the new data only after the next notify. Later setDataList and clear calls then change
     * the caller's list.
     */
    public void updateDataset(List<TxnList> transactionList) {
        this.mTransactionList = transactionList;
    }


    /**
     * Inflates item_txndetails only for a new view and caches its children in a TransactionHolder
     * tag. Every row is first made visible with its spinner hidden, because a recycled view may
     * have been the hidden load-more row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_txndetails, null);
            holder = new TransactionHolder();
            holder.linRow = (LinearLayout) convertView.findViewById(R.id.row_txn_details);
            holder.tvSerialNo = (TextView) convertView.findViewById(R.id.tv_sr);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvId = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tvParticulars = (TextView) convertView.findViewById(R.id.tv_particulars);
            holder.tvCredit = (TextView) convertView.findViewById(R.id.tv_cr);
            holder.tvDebit = (TextView) convertView.findViewById(R.id.tv_dr);
            holder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.refNo = (TextView) convertView.findViewById(R.id.ref_no);
            holder.mLinCredit = (LinearLayout) convertView.findViewById(R.id.lin_credit);
            holder.mLinDebit = (LinearLayout) convertView.findViewById(R.id.lin_dedit);
            holder.progressBarReports = (ProgressBar) convertView.findViewById(R.id.progressBarReports);
            convertView.setTag(holder);
        } else {
            holder = (TransactionHolder) convertView.getTag();
        }
        // Even positions (serial numbers 1, 3, 5) get the even-item color, and odd positions get
        // the odd-item color.
        if (position % 2 == 0) {
            holder.linRow.setBackgroundColor(mContext.getResources().getColor(R.color.table_evenitem_background));
        } else {
            holder.linRow.setBackgroundColor(mContext.getResources().getColor(R.color.table_odditem_background));
        }
        holder.tvSerialNo.setText("" + (position + 1));
        Utils.hideViewByGone(holder.progressBarReports);
        Utils.showView(holder.linRow);

        // The order of these branches mirrors getCount. A position equal to the active list's size
        // is the trailing row: the other lists are empty, so it falls through to the final else.
        if (!Utils.isCollectionEmpty(mTransactionList) && (position != mTransactionList.size())) {
            // Trims the stored date, parses it as yyyy-MM-dd HH:mm:ss and shows it as dd/MM/yyyy
            // HH:mm:ss.
            Date formatDate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss", Utils.getTrimmedDate(mTransactionList.get(position).getTransactionDate()));
            holder.tvDate.setText("" + Utils.getFormattedDate("dd/MM/yyyy HH:mm:ss", formatDate));
            holder.tvId.setText("" + mTransactionList.get(position).getTransactionId());
            holder.tvParticulars.setText("" + mTransactionList.get(position).getParticular());
        } else if (!Utils.isCollectionEmpty(mTicketList) && (position != mTicketList.size())) {
            Date formatDate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss", Utils.getTrimmedDate(mTicketList.get(position).getReceivedDate()));
            holder.tvDate.setText("" + Utils.getFormattedDate("dd/MM/yyyy HH:mm:ss", formatDate));
            holder.tvId.setText("" + mTicketList.get(position).getTicketCode());
            holder.tvParticulars.setText("" + mTicketList.get(position).getStatus());
        } else if (!Utils.isCollectionEmpty(tdsDetails) && (position != tdsDetails.size())) {
            Date formatDate = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss", Utils.getTrimmedDate(tdsDetails.get(position).getTransactionDate()));
            holder.tvDate.setText("" + Utils.getFormattedDate("dd/MM/yyyy HH:mm:ss", formatDate));
            holder.tvId.setText("" + tdsDetails.get(position).getTransactionId());
            holder.tvParticulars.setText("" + tdsDetails.get(position).getParticulars());
            // For TDS rows the amount goes straight into the balance column before the type switch
            // runs.
            holder.tvBalance.setText("" + tdsDetails.get(position).getTdsAmount());
        } else {
            // The trailing row hides the data row and shows the spinner only while more pages
            // exist. Returning here skips the type switch, which would otherwise index the list at
            // its own size.
            Utils.hideViewByGone(holder.linRow);

            if (isToLoadMore) {
                Utils.showView(holder.progressBarReports);
            } else {
                Utils.hideViewByGone(holder.progressBarReports);
            }
            return convertView;
        }


        // Codes 1 to 9, 11 and 12 that read data read mTransactionList, and code 10 reads
        // mTicketList, so the code must arrive through the matching setter. Credit, debit and
        // reference visibility is set in each listed branch because recycled rows may keep another
        // row's state.
        switch (mTransactionType) {

            // Null credit or debit amounts are shown as a single space; the balance is formatted
            // through Utils.getKhelDoubleValue.
            case 1:
                holder.mLinCredit.setVisibility(LinearLayout.VISIBLE);
                holder.mLinDebit.setVisibility(LinearLayout.VISIBLE);
                holder.refNo.setVisibility(TextView.GONE);
                holder.tvCredit.setText("" + (mTransactionList.get(position).getCreditAmount() == null ?
                        " " : Utils.getKhelDoubleValue(mTransactionList.get(position).getCreditAmount().doubleValue())));
                holder.tvDebit.setText("" + (mTransactionList.get(position).getDebitAmount() == null ?
                        " " : Utils.getKhelDoubleValue(mTransactionList.get(position).getDebitAmount().doubleValue())));
                holder.tvBalance.setText("" + Utils.getKhelDoubleValue(mTransactionList.get(position).getBalance().doubleValue()));

                break;

            // Writes no text, so tvBalance keeps what the branch above wrote, such as the TDS
            // amount.
            case 11:
                holder.mLinCredit.setVisibility(LinearLayout.GONE);
                holder.mLinDebit.setVisibility(LinearLayout.GONE);
                holder.refNo.setVisibility(TextView.GONE);
                holder.tvBalance.setVisibility(View.VISIBLE);

                break;

            // Puts the debit amount in the balance column and hides the separate credit and debit
            // columns.
            case 3:
                holder.mLinCredit.setVisibility(LinearLayout.GONE);
                holder.mLinDebit.setVisibility(LinearLayout.GONE);
                holder.refNo.setVisibility(TextView.GONE);
                holder.tvBalance.setText("" + (mTransactionList.get(position).getDebitAmount() == null ?
                        " " : Utils.getKhelDoubleValue(mTransactionList.get(position).getDebitAmount().doubleValue())));

                break;
            case 4:
                holder.mLinCredit.setVisibility(LinearLayout.GONE);
                holder.mLinDebit.setVisibility(LinearLayout.GONE);
                holder.refNo.setVisibility(TextView.GONE);
                holder.tvBalance.setText("" + (mTransactionList.get(position).getDebitAmount() == null ?
                        " " : Utils.getKhelDoubleValue(mTransactionList.get(position).getDebitAmount().doubleValue())));

                break;
            // All five codes show the credit amount in the balance column, with the other columns
            // hidden.
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:

                holder.mLinCredit.setVisibility(LinearLayout.GONE);
                holder.mLinDebit.setVisibility(LinearLayout.GONE);
                holder.refNo.setVisibility(TextView.GONE);
                holder.tvBalance.setText("" + (mTransactionList.get(position).getCreditAmount() == null ?
                        " " : Utils.getKhelDoubleValue(mTransactionList.get(position).getCreditAmount().doubleValue())));

                break;

            // Shows the reference number in place of the credit and debit columns, with the credit
            // amount in the balance column.
            case 2:
                holder.refNo.setText(mTransactionList.get(position).getTxnRefNumber());
                holder.refNo.setVisibility(TextView.VISIBLE);
                holder.mLinCredit.setVisibility(LinearLayout.GONE);
                holder.mLinDebit.setVisibility(LinearLayout.GONE);
                holder.tvBalance.setText("" + (mTransactionList.get(position).getCreditAmount() != null ?
                        Utils.getKhelDoubleValue(mTransactionList.get(position).getCreditAmount().doubleValue()) : " "));
                break;
            // Ticket rows reuse the credit and debit views for ticket count and pending count. An
            // expiry string that contains "3000" is shown as the txt_none text instead.
            case 10:
                holder.refNo.setVisibility(TextView.GONE);
                holder.mLinCredit.setVisibility(LinearLayout.VISIBLE);
                holder.mLinDebit.setVisibility(LinearLayout.VISIBLE);
                holder.tvCredit.setText("" + mTicketList.get(position).getTicketCount());
                holder.tvDebit.setText("" + mTicketList.get(position).getPendingTickets());
                holder.tvBalance.setText(mTicketList.get(position).getExpiredDate().contains("3000")
                        ? mContext.getString(R.string.txt_none) : mTicketList.get(position).getExpiredDate());
                break;
            // Fills the same columns as code 1; execution then falls into default, which only
            // breaks.
            case 12:
                holder.mLinCredit.setVisibility(LinearLayout.VISIBLE);
                holder.mLinDebit.setVisibility(LinearLayout.VISIBLE);
                holder.refNo.setVisibility(TextView.GONE);
                holder.tvCredit.setText("" + (mTransactionList.get(position).getCreditAmount() == null ?
                        " " : Utils.getKhelDoubleValue(mTransactionList.get(position).getCreditAmount().doubleValue())));
                holder.tvDebit.setText("" + (mTransactionList.get(position).getDebitAmount() == null ?
                        " " : Utils.getKhelDoubleValue(mTransactionList.get(position).getDebitAmount().doubleValue())));
                holder.tvBalance.setText("" + Utils.getKhelDoubleValue(mTransactionList.get(position).getBalance().doubleValue()));

            default:
                break;

        }


        return convertView;
    }

    /**
     * Resets paging so the next request starts at offset 0 and new pages do not append to old
     * rows.
     */
    public void clearData() {
        mTicketList.clear();
        mTransactionList.clear();
        tdsDetails.clear();
        offset = 0;
        isToLoadMore = false;
        notifyDataSetChanged();
    }

    /**
     * Always false, so the ListView never switches to its empty view, even when getCount is 0.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }


    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    private class TransactionHolder {
        TextView tvSerialNo;
        TextView tvDate;
        TextView tvId;
        TextView tvParticulars;
        TextView tvCredit;
        TextView tvDebit;
        TextView tvBalance;
        TextView refNo;
        LinearLayout mLinCredit;
        LinearLayout mLinDebit;
        LinearLayout linRow;
        ProgressBar progressBarReports;
    }

    /**
     * Start index to send with the next page request.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Tells the caller whether a further page should be requested.
     */
    public boolean isToLoadMore() {
        return isToLoadMore;
    }
}
