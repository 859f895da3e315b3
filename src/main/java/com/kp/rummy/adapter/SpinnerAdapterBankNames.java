/*
 * Spinner adapter for BankNameSubtype entries that reports one fewer row than its stored count, so
 * the final entry is hidden (e.g. 4 entries show 3, none show none). The count changes only
 * through setCount, not when the list is modified.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.kp.rummy.fragment.BankNameSubtype;

import java.util.List;

public class SpinnerAdapterBankNames extends ArrayAdapter<BankNameSubtype> {
	
	int count = 0;
	public SpinnerAdapterBankNames(Context context, int resource,
			int textViewResourceId, List<BankNameSubtype> objects) {
		super(context, resource, textViewResourceId, objects);
		if(objects != null)
			count = objects.size();
	}
    @Override
    public int getCount() {
        return count==0 ? count : count-1;
    }
    
    public void setCount(int count){
    	this.count = count;
    }
}
