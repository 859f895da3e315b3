/*
 * Supplies a grid of side-panel images of one kind, chosen at construction: type 1 gives 15
 * smileys, type 2 gives three theme backgrounds and type 3 gives six theme decks. Each item name
 * is a prefix plus the 1-based position, and that name is resolved to a drawable id. At most one
 * position is marked as selected with a highlight background. For the two theme types, the
 * starting selection is read back from the stored preference name.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kp.rummy.R;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.Utils;

public class GamePlaySideViewAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInflater;
    
    //variable to set the type of sideview - smiley / theme background / theme deck
    private int mAdapterType;
    
    private static final int SMILEY_COUNT = 15;
    private static final int THEME_DECK_COUNT = 6;
    private static final int THEME_BG_COUNT = 3;
    private int mSelectedPos = -1;

    public GamePlaySideViewAdapter(Context context, int smileyAdapterType) {
        mContext = context;
        mAdapterType = smileyAdapterType;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The stored name is the item prefix plus a 1-based index, and the digits after the prefix
        // are read back as a 0-based position. For example, "theme_bg2" skips 8 characters to give
        // 2 and then position 1, and "theme_deck4" skips 10 characters to give position 3. An
        // empty preference selects the first item, and type 1 keeps -1, meaning no item is
        // selected.
        if(smileyAdapterType == 2){
        	String theme = Utils.getSharedPrefString(mContext, "Theme_Bg");
        	if(!theme.isEmpty())
        		mSelectedPos = Integer.parseInt(theme.substring(8)) - 1;
        	else
        		mSelectedPos = 0;
        }else if(smileyAdapterType == 3){
        	String theme = Utils.getSharedPrefString(mContext, "Theme_Deck");
        	if(!theme.isEmpty())
        		mSelectedPos = Integer.parseInt(theme.substring(10)) - 1;
        	else
        		mSelectedPos = 0;
        }
    }

    @Override
    public int getCount() {
    	switch (mAdapterType) {
		case 1: return SMILEY_COUNT;
		case 2: return THEME_BG_COUNT;
		case 3: return THEME_DECK_COUNT;
		default: return 0;
		}
    }

    @Override
    public String getItem(int pos) {
    	String name = "";
    	switch (mAdapterType) {
		case 1: name = KhelConstants.SMILEY;
			break;
		case 2: name = "theme_bg";
			break;
		case 3: name = "theme_deck";
			break;
		}
    	// Position 0 maps to suffix 1, so type 2 at position 2 yields "theme_bg3".
    	return name + (pos+1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        
        if(view == null)
            view = mInflater.inflate(R.layout.item_grid_gameplay_sideview, null);
        
        ImageView smiley = (ImageView) view.findViewById(R.id.img);
        String item = getItem(position);
        
        smiley.setImageResource(Utils.getResourceIdentifier(mContext, item));
        
        // Both branches set the background so that a recycled cell does not keep a highlight from
        // another position.
        if(mSelectedPos == position)
        	smiley.setBackgroundResource(R.drawable.game_sideview_sel_bg1);
        else
        	smiley.setBackgroundResource(0);
        
        if(mAdapterType == 1){
        	int padding = (int) mContext.getResources().getDimension(R.dimen.game_smiley_image_padding);
        	smiley.setPadding(padding, padding, padding, padding);
        }else if(mAdapterType == 3){
        	smiley.setLayoutParams(new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.card_width), (int) mContext.getResources().getDimension(R.dimen.card_height)));
        	int padding = (int) mContext.getResources().getDimension(R.dimen.game_deck_image_padding);
        	smiley.setPadding(padding, padding, padding, padding);
        }else if(mAdapterType == 2){
        	smiley.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        	int padding = (int) mContext.getResources().getDimension(R.dimen.game_bg_image_padding);
        	smiley.setPadding(padding, padding, padding, padding);
        }
        	
        return view;
    }
    
    public void setItemSelected(int pos){
    	// Selecting the position that is already selected clears the selection to -1; any other
    	// position replaces the selection, and the redraw moves the highlight.
    	if(mSelectedPos == pos){
    		mSelectedPos = -1;
    	}else{
    		mSelectedPos = pos;
    	}
    	notifyDataSetChanged();
    }
    
    public int getSelectedItemPosition(){
    	return mSelectedPos;
    }
}
