package com.kp.rummy.fragment;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A basic spinner adapter that hides its last item.
 */
class DocTypeAdapter extends ArrayAdapter<String> {

    /**
     * @param context  Context reference.
     * @param layoutID Resource ID of the layout to be used by this array adapater.
     * @param id       Resource ID of the TextView widget inside the layout.
     */
    public DocTypeAdapter(Context context, int layoutID, int id) {
        super(context, layoutID, id);
    }

    /**
     * @param array Array of strings to be displayed.
     *              This method replaces the data used by this adapater.
     */
    public void setDataList(String[] array) {
        // Clearing first means the last element of the new array becomes the hidden one.
        clear();
        addAll(array);
    }

    /**
     * @return integer containing the size of the adapter minus one.
     * Returning list size - 1 hides the last item in the dropdown list
     */
    @Override
    public int getCount() {
        // With four strings the dropdown shows three, while getItem(3) still returns the fourth.
        return super.getCount() - 1;
    }

}
