/*
 * Builds a list with one row per username, each row showing that player's discarded cards as a
 * horizontal strip of card views. The username list fixes the row order and count, and the map
 * supplies each row's card strings keyed by username; updateDataSource swaps both and redraws the
 * list. Each row that has cards is padded with invisible cards up to the longest row's length,
 * then scrolled to its right end once it is laid out, so the rows line up and the newest cards are
 * visible.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.customView.CardView;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * This adapter class shows the discard history of players
 */
public class DiscardListAdapter extends BaseAdapter{
	private Map<String, ArrayList<String>> mDiscardMap;
	private ArrayList<String>mUsernames;
	private LayoutInflater mInflater;
	private Context mContext;
	
    private static final String HIPHEN = "-";

	/**
	 * Leaves the map and username list null, so getCount returns 0 and the list stays empty until
	 * updateDataSource supplies data.
	 */
	public DiscardListAdapter(Context context) {
		mContext = context;
        
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public DiscardListAdapter(Context c, Map dataSource, ArrayList<String> userNames) {
        mDiscardMap = dataSource;
        mUsernames = userNames;
        mContext = c;
        mInflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Stores the passed references without copying them, so later changes to that map or list
     * appear on the next redraw.
     */
    public void updateDataSource(Map dataSource, ArrayList<String> userNames) {
    	mDiscardMap = dataSource;
    	mUsernames =  userNames;
		
    	notifyDataSetChanged();
	}
    
    
	@Override
	public  int getCount() {
		if(mUsernames == null)
			return 0;
		else
			return mUsernames.size();
	}

	@Override
	public  ArrayList<String> getItem(int i) {
		// Returns null when either source is missing or when the map has no entry for that
		// username; getView and getMaxCardCount treat null as a row with no cards.
		if(mDiscardMap == null || mUsernames == null)
			return null;
		else
			return mDiscardMap.get(mUsernames.get(i));
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		
		if(view == null)
			view = mInflater.inflate(R.layout.item_list_discard, null);
		setViewBackGround(position, view);
		// The row height is the card height plus 10 pixels, which matches the 5-pixel top and
		// bottom margins that setCardSize gives each card.
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.card_height)+10));

		((TextView)view.findViewById(R.id.username)).setText(mUsernames.get(position));
		
		final HorizontalScrollView horScroll = (HorizontalScrollView) view.findViewById(R.id.horscroll_discard_history);
		final LinearLayout discardCardLayout = (LinearLayout)view.findViewById(R.id.discard_card_layout);
		// A recycled row may still hold another player's cards, so its old card views are cleared
		// before this player's cards are added.
		discardCardLayout.removeAllViews();

		ArrayList<String> discardCards = getItem(position);
		int cardCount = 0;
		
		if(discardCards != null)
			cardCount = discardCards.size(); 
		
		for(int count = 0; count < cardCount; count++) {
			
			View cardView = mInflater.inflate(R.layout.card_view_withstar_layout, null);
			CardView card = (CardView) cardView.findViewById(R.id.card);
			View star = cardView.findViewById(R.id.star);

			int cardType = Utils.getCardTypeInt(discardCards.get(count));
			String cardValue = Utils.getCardName(discardCards.get(count));
			
			// A card name that contains a hyphen keeps only the part before the first hyphen and
			// shows the star; for example "10-x" is drawn as "10" with the star visible, while
			// "10" is drawn with the star hidden.
			if(cardValue.contains(HIPHEN)) {
                cardValue = cardValue.substring(0, cardValue.indexOf(HIPHEN));
                star.setVisibility(View.VISIBLE);
            } else {
            	star.setVisibility(View.INVISIBLE);
            }
			card.cardNameText.setPadding(6, 0, 0, 0);
			card.cardNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());

			card.setValues(cardType, cardValue);

			discardCardLayout.addView(cardView);	
			
			setCardSize(cardView);
		}
		
		//Generate empty transparent cards to fill in max card count, used for correctly aligning scrollview
		for(int filler = cardCount; cardCount != 0 && filler < getMaxCardCount(); filler++) {
			// With rows of 3 and 5 cards, the first row gets 2 invisible fillers and the second
			// gets none. A row with zero cards gets no fillers at all. getMaxCardCount is
			// recomputed at each loop check, and each call scans every row.
			View cardView = mInflater.inflate(R.layout.card_view_withstar_layout, null);
			cardView.setVisibility(View.INVISIBLE);
			discardCardLayout.addView(cardView);
			
			setCardSize(cardView);
		}
		
		// Scrolling waits for the global layout pass so that it uses the strip's measured width.
		// The listener then removes itself so it runs once for this bind, and the API 16 check
		// chooses between the newer and the older removal method.
		horScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				horScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				if(Build.VERSION.SDK_INT >= 16)
					horScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					horScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					
			}
		});
		
		return view;
	}


	private void setCardSize(View cardView) {
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.card_width), 
				mContext.getResources().getDimensionPixelOffset(R.dimen.card_height));
		// Each card gets 10 pixels of space on its left and 5 above and below, and its size comes
		// from the same card dimensions that set the row height.
		lp.setMargins(10, 5, 0, 5);
		
		cardView.setLayoutParams(lp);
	}
	
	/*
	 * Method to loop through the discard list to get maximum card count,
	 * This used to align scrollview correctly, and it sets invisible cards in the end view
	 */
	private int getMaxCardCount() {
		
		int count = getCount();
		int max = 0;
		
		if(count == 0)
			return max;
		
		for(int c = 0; c < count; c++) {
			
			ArrayList<String> discardCards = getItem(c);
			// A null entry counts as zero cards, so a list whose rows are all empty or missing
			// gives a maximum of 0.
			if(discardCards != null && max < discardCards.size()) {
				max = discardCards.size();
			}
		}
		
		return max;
	}    

	private int getTextSize() {
        return mContext.getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type3);
    }
	
	/**
	 * Method sets discard cards background
	 */
	private void setViewBackGround(int position, View view) {
		
		// With a single player, position 0 takes the upper background because the first-row check
		// runs before the last-row check.
		if(position == 0)
			view.setBackgroundResource(R.drawable.discard_listbg_upper);
		else if(position == mUsernames.size()-1)
			view.setBackgroundResource(R.drawable.discard_listbg_lower);
		else
			view.setBackgroundResource(R.drawable.discard_listbg_middle);
	}
	
	
}
