/*
 * Spinner adapter for strings that reports one fewer row than its stored count, so the last list
 * item is never shown (5 items show 4, 0 show 0). The count is taken once at construction and
 * changes only through setCount, not when the list changes.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String> {
	
	int count = 0;
	public SpinnerAdapter(Context context, int resource,
			int textViewResourceId, List<String> objects) {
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
