/*
 * Paged list adapter for bonus history that shows one striped row per bonus and a final extra row
 * holding a progress bar. Each setDataList call first lets setPagination trim the incoming page
 * and decide whether more pages exist, then appends the page. getOffset and getIsToLoadMore tell
 * the caller where the next request starts and whether to make it. clearData resets both the list
 * and the paging state before a fresh load.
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
import com.kp.rummy.models.BonusList;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BonusDetailsAdapter extends BaseAdapter {
	private List<BonusList> mBonusList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Start index for the next page request; it grows by 50 each time a page shows that more data
	 * exists.
	 */
	private int offset;
	/**
	 * True when the last page received had more than 50 items; it decides whether the last row
	 * shows the progress bar.
	 */
	private boolean isToLoadMore;

	public BonusDetailsAdapter(Context context) {
		mContext = context;
		mBonusList = new ArrayList<BonusList>();
		mInflater = LayoutInflater.from(context);
		offset = 0;
		isToLoadMore = false;
	}

	public void setDataList(List<BonusList> bonusList) {
		// Paging is decided before appending, because setPagination removes the extra item from
		// the caller's list in place.
		setPagination(bonusList);
		mBonusList.addAll(bonusList);
		notifyDataSetChanged();
	}
	
	private <T> void setPagination(T object) {
		Log.d("BonusDetails", "Size before remove last element "+((List)object).size());
		// A page carries one item beyond the 50 shown as a sign that more exist. With 51 items, 50
		// are kept, isToLoadMore becomes true and offset goes from 0 to 50. With 50 or fewer,
		// paging stops and offset stays unchanged.
		if(((List)object).size() > 50) {
			isToLoadMore = true;
			offset += 50;

			// Remove last element to match data and list size
			((List)object).remove(((List)object).size() - 1);
		} else {
			isToLoadMore = false;
		}
	}

	@Override
	public int getCount() {
		// The count is one more than the data size to make room for the progress row, so an empty
		// list still reports 1.
		if (mBonusList == null)
			return 0;
		else
			return mBonusList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (mBonusList == null)
			return null;
		else
			return mBonusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BonusHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_bonusdetails, null);
			holder = new BonusHolder();
			holder.linRow = (LinearLayout) convertView
					.findViewById(R.id.row_bonus_details);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvBonus = (TextView) convertView
					.findViewById(R.id.tv_bonus);
			holder.tvAmt = (TextView) convertView.findViewById(R.id.tv_amt);
			holder.tvWageringRequirements = (TextView) convertView
					.findViewById(R.id.tv_wagering_requirement);
			holder.tvWageringContribution = (TextView) convertView.
					findViewById(R.id.tv_wagering_contribution);
			holder.tvRedeemCash = (TextView) convertView
					.findViewById(R.id.tv_redeem_cash);
			holder.tvBonusCriteria = (TextView) convertView
					.findViewById(R.id.tv_bonus_criteria);
			holder.tvExpiryDate = (TextView) convertView
					.findViewById(R.id.tv_expirydate);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.progressBarReports = (ProgressBar) convertView
					.findViewById(R.id.progressBarReports);
		
			convertView.setTag(holder);
		} else {
			holder = (BonusHolder) convertView.getTag();
		}
		
		// A recycled view may have been the progress row, so both parts are reset to the data-row
		// state before binding.
		Utils.hideViewByGone(holder.progressBarReports);
		Utils.showView(holder.linRow);
		// the extra last row only shows the load-more progress bar
		if (position == mBonusList.size()) {
			Utils.hideViewByGone(holder.linRow);
			if (isToLoadMore)
				Utils.showView(holder.progressBarReports);
			else
				Utils.hideViewByGone(holder.progressBarReports);
			return convertView;
		}

		if (position % 2 == 0) {
			holder.linRow.setBackgroundColor(mContext.getResources().getColor(
					R.color.table_evenitem_background));
		} else {
			holder.linRow.setBackgroundColor(mContext.getResources().getColor(
					R.color.table_odditem_background));
		}

		// The received date is trimmed, parsed with the yyyy-MM-dd HH:mm:ss pattern and shown as
		// dd/MM/yyyy HH:mm:ss.
		Date dateReceived = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",
				Utils.getTrimmedDate(mBonusList.get(position).getReceivedDate()));

		String sDateReceived = Utils.getFormattedDate("dd/MM/yyyy HH:mm:ss",
				dateReceived);

		holder.tvDate.setText(sDateReceived + "");
		holder.tvBonus.setText(mBonusList.get(position)
				.getBonusCode() + "");
		holder.tvAmt.setText(Utils.getKhelDoubleValue(
				mBonusList.get(position).getAmount().doubleValue()) + "");
		holder.tvWageringRequirements.setText(mBonusList.get(position).getTarget()+ "");
		holder.tvWageringContribution.setText(Utils
				.getKhelDoubleValue(mBonusList.get(position).getContribution().doubleValue())
				+ "");
		holder.tvRedeemCash.setText(Utils
				.getKhelDoubleValue(mBonusList.get(position)
						.getRedeemedAmount().doubleValue()) + "");
		String expiredDate = mBonusList.get(position).getExpiredDate();
		// An expiry string that contains 3000 shows the txt_none text instead of a formatted date.
		if(expiredDate.contains("3000")) {
			holder.tvExpiryDate.setText(mContext.getString(R.string.txt_none));
		} else {
			Date dateExpired = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss",
					Utils.getTrimmedDate(expiredDate));

			String sDateExpired = Utils.getFormattedDate(
					"dd/MM/yyyy HH:mm:ss", dateExpired);
			holder.tvExpiryDate.setText(sDateExpired + "");
		}
		
		holder.tvStatus.setText(mBonusList.get(position).getStatus() + "");
		holder.tvBonusCriteria.setText(mBonusList.get(position).getBonusCriteria() + "");
		
		return convertView;
	}
	
	public int getOffset() {
		return offset;
	}

	public boolean getIsToLoadMore() {
		return isToLoadMore;
	}

	private class BonusHolder {
		LinearLayout linRow;
		TextView tvDate, tvBonus, tvAmt, tvWageringRequirements,
				tvWageringContribution, tvRedeemCash, tvBonusCriteria,
				tvExpiryDate, tvStatus;
		ProgressBar progressBarReports;
	}
	
	/**
	 * Setting offset back to 0 makes the next request start from the first page.
	 */
	public void clearData(){
		mBonusList.clear();
		offset = 0;
		isToLoadMore = false;
		notifyDataSetChanged();
	}
	
}
