/*
 * Spinner adapter that shows each DetailInfoModel's name in item_spinner_generic. It always leaves
 * out the final list entry. The viewHolder and detailInfoModel fields are overwritten by every
 * getView call, so they only hold the row most recently bound.
 */
package com.kp.rummy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp.rummy.R;

import java.util.ArrayList;

public class SpinnerMoreDetailAdapter extends BaseAdapter{


	private LayoutInflater inflater = null;
	DetailInfoModel detailInfoModel;
	ViewHolder viewHolder;
	Activity activity;
	ArrayList<DetailInfoModel> detailInfoModels=new ArrayList<>();

	public SpinnerMoreDetailAdapter(Activity activity,ArrayList<DetailInfoModel> detailInfoModels){
		this.activity=activity;
		this.detailInfoModels=detailInfoModels;

		inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// An empty list reports 0 rows; otherwise one fewer than its size, e.g. 3 models show 2.
		// The list must not be null.
		if (detailInfoModels.size() == 0){
			return detailInfoModels.size();
		}

		return detailInfoModels.size()-1;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the model; callers must index detailInfoModels.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

	
		if(convertView==null){
			// Inflating with a null parent drops the layout parameters declared on the layout's
			// root.
			convertView = inflater.inflate(R.layout.item_spinner_generic, null);

			viewHolder=new ViewHolder();

			viewHolder.name=(TextView) convertView.findViewById(R.id.txt_spinner_item);

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();

		}
		detailInfoModel = detailInfoModels.get(position);
		viewHolder.name.setText(detailInfoModel.getName());

		return convertView;
	}
	public static class ViewHolder {
		public TextView name;
	}
}
