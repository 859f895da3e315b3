/*
 * List adapter for promo code offers, showing one striped row per offer with the bonus name, the
 * promo code and a composed description line. setDataList replaces the whole list and refreshes
 * the view. getView reuses rows through a holder stored as the view tag.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.models.PromoCodeList;
import com.kp.rummy.utility.Utils;

import java.util.List;

public class BonusAdapter extends BaseAdapter {
	private List<PromoCodeList> mBonusList;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public BonusAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setDataList(List<PromoCodeList> bonusList) {
		mBonusList = bonusList;
		notifyDataSetChanged();	
	}
	
	
	@Override
	public int getCount() {
		if(mBonusList==null)
			return 0;
		else 
			return mBonusList.size();
	}

	@Override
	public Object getItem(int position) {
		if(mBonusList==null)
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
		// The holder is created once per inflated row and found again through the tag on recycled
		// rows, so findViewById does not run on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_bonus_layout, null);
			holder = new BonusHolder();
			holder.linRow = (LinearLayout) convertView.findViewById(R.id.lin_bonus_row);
			holder.tvBonusName = (TextView) convertView.findViewById(R.id.tv_bonusname);
			holder.tvPromoCode = (TextView) convertView.findViewById(R.id.tv_promocode);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_bonus_desc);
			convertView.setTag(holder);
		} else {
			holder = (BonusHolder) convertView.getTag();
		}
		
		// Even and odd positions get alternating backgrounds, and the colour is set on every bind
		// because a recycled row keeps its old colour.
		if (position % 2 == 0) {
			holder.linRow.setBackgroundColor(mContext.getResources().getColor(
					R.color.table_evenitem_background));
		} else {
			holder.linRow.setBackgroundColor(mContext.getResources().getColor(
					R.color.table_odditem_background));
		}
		
		// Concatenating with an empty string turns any value into text, so a null name or code
		// shows as the word null.
		holder.tvBonusName.setText(mBonusList.get(position).getBonusName()+"");
		holder.tvPromoCode.setText(mBonusList.get(position).getPromoCode()+"");
		
		Utils.log("Bonus Details", mBonusList.get(position).getBonusName());
		Utils.log("Bonus Detaos", mBonusList.get(position).getPromoCode());
		
		String descMsg;

		// PERCENT, in any letter case, shows the bonus value followed by a % sign; any other type
		// shows it as an amount prefixed by the Rs string. Both forms print the minimum and
		// maximum deposit through intValue, so 100.75 shows as 100.
		if (mBonusList.get(position).getBonusValueType().equalsIgnoreCase("PERCENT")) {
			descMsg = mContext.getString(R.string.txt_deposit_between)
					+ " "
					+ mContext.getResources().getString(R.string.Rs) 
					+ mBonusList.get(position).getActivityValueMin()
							.intValue()
					+ " - "
					+ mBonusList.get(position).getActivityValueMax()
							.intValue() + " "
					+ mContext.getString(R.string.txt_and_get)
					+ " "
					+ Utils.getKhelDoubleValue(mBonusList.get(position)
							.getBonusValue().doubleValue())
					+ "% "
					+ mContext.getString(R.string.txt_bonus)
					+ "*";	
		} else {
			descMsg = mContext.getString(R.string.txt_deposit_between)
					+ " "
					+ mContext.getResources().getString(R.string.Rs) 
					+ mBonusList.get(position).getActivityValueMin()
							.intValue()
					+ " - "
					+ mBonusList.get(position).getActivityValueMax()
							.intValue() + " "
					+ mContext.getString(R.string.txt_and_get)
					+ " "
					+ mContext.getResources().getString(R.string.Rs) + " "
					+ Utils.getKhelDoubleValue(mBonusList.get(position)
							.getBonusValue().doubleValue())
					+ " "
					+ mContext.getString(R.string.txt_bonus)
					+ "*";	
		}
		
		holder.tvDesc.setText(descMsg);
		return convertView;
	}

	private class BonusHolder {
		LinearLayout linRow;
		TextView tvBonusName,tvPromoCode,tvDesc;
	}
	
}
