/*
 * A custom ViewGroup that stacks five LobbyDrawerItem rows from top to bottom, each one fifth of
 * the screen's shorter side tall. Nothing is built until setInfoBundle supplies a Bundle. That
 * call rebuilds every row, gives each an item type and a value read from the bundle, and routes
 * its clicks to the hosting LobbyActivity. Afterwards, updateValue, updateProfileImage and
 * updateLoyaltyInfo change single rows in place by child index, so they rely on setInfoBundle
 * having run first.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

/**
 * The KhelLobbyDrawer is a Lobby's drawer stacking its info items vertically.
 *
 */
public class KhelLobbyDrawer extends ViewGroup {

	/**
	 * Rows in index order 0 to 4, the same order as the children; getItemType maps each index to
	 * its item type.
	 */
	private LobbyDrawerItem[] items=new LobbyDrawerItem[5];
	private int defaultWidth=200;
	/**
	 * The shorter screen side in pixels, set in init; it stays 0 until then, so rows measure 0
	 * tall before the first setInfoBundle.
	 */
	private int defaultHeight;
	private int minItemWidth;
	/**
	 * Init reads "Status" and the per-row keys from this bundle.
	 */
	public Bundle InfoBundle=new Bundle();
	private Rect mContainerRect = new Rect();
	private Rect mChildRect = new Rect();
	private Context mContext;
	public KhelLobbyDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public KhelLobbyDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Kept because init casts it to LobbyActivity, so this view must be created with that
		// activity as its context.
		mContext=context;
	}

	public KhelLobbyDrawer(Context context) {
		this(context, null);
	}

	private void init() {

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		int deviceScreenWidth = metrics.widthPixels;
		int deviceScreenHeight = metrics.heightPixels;
		// Using the shorter side keeps row height the same in both orientations. Example: on a
		// 1080x1920 screen defaultHeight is 1080 and each row is 216 px.
		if (deviceScreenWidth < deviceScreenHeight) {
			defaultHeight = deviceScreenWidth;
		} else {
			defaultHeight = deviceScreenHeight;
		}
		// Clearing first makes repeated setInfoBundle calls replace the five rows rather than
		// append more.
		removeAllViews();

		for (int i=0;i<5;i++) {
			LobbyDrawerItem item=null;
			item=new LobbyDrawerItem(getContext(),getItemType(i),getViewInfoBundle(i));
			// Uses integer division, while measure and layout use Math.round. Example: 1083/5
			// gives 216 here but round(216.6) gives 217 in onLayout.
			item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,(defaultHeight/5)));
			item.setState(getInfoBundle().getString("Status"));
			item.setBackgroundColor(getResources().getColor(R.color.lobby_info_drawer_item_background));
			item.setLobbyInfoClickListener((LobbyActivity)mContext);
			items[i]=item;
			addView(item);
		}

		defaultWidth = items[0].getMeasuredWidth();
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child goes at x=0 with top = i * row height, its own measured width and the rounded
		// row height. Gravity.LEFT in a container exactly the child's size leaves the rect
		// unchanged. Example: with 216 px rows, child 3 spans y 648 to 864.
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final int childWidth = child.getMeasuredWidth();
			final int childHeight = Math.round(defaultHeight/5.0F);
			mContainerRect.left = 0;
			mContainerRect.top = childHeight * i;
			mContainerRect.right = childWidth;
			mContainerRect.bottom = mContainerRect.top + childHeight;
			Gravity.apply(Gravity.LEFT, childWidth, childHeight,
					mContainerRect, mChildRect);
			child.layout(mChildRect.left, mChildRect.top, mChildRect.right,
					mChildRect.bottom);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is the widest child. The height ends as one row height (defaultHeight/5
		// rounded), since every child contributes the same value. Both are then raised to the
		// suggested minimums.
		int maxWidth = 0;
		int maxHeight = 0;
		int childState = 0;
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
			maxHeight = Math.max(maxHeight,
					Math.round(defaultHeight/5.0F));
			childState = combineMeasuredStates(childState,
					child.getMeasuredState());
		}

		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

		// resolveSizeAndState fits each size to the parent's spec and carries the children's
		// too-small state bits.
		setMeasuredDimension(
				resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
				resolveSizeAndState(maxHeight, heightMeasureSpec, childState));
	}

	/**
	 * Pushes the same state string to every row, as init does with "Status". It casts each child
	 * to LobbyDrawerItem, then re-lays out and redraws it.
	 */
	public void setActionOnView(String action){
		for(int i=0;i<getChildCount();i++){
			LobbyDrawerItem item=(LobbyDrawerItem) getChildAt(i);
			item.setState(action);
			item.requestLayout();
			item.invalidate();
		}
	}
	/**
	 * Maps row index to bundle key under "value"; row 4 and any other index get an empty bundle.
	 */
	private Bundle getViewInfoBundle(int pos){

		Bundle infoBundle=new Bundle();
		switch (pos) {
			case 0:
				infoBundle.putString("value", getInfoBundle().getString("UserName"));
				break;
			case 1:
				infoBundle.putString("value", getInfoBundle().getString("RealChips"));
				break;
			case 2:
				infoBundle.putString("value", getInfoBundle().getString("Bonus"));
				break;
			case 3:
				infoBundle.putString("value", getInfoBundle().getString("PracticeChips"));
				break;
			case 4:
				break;

			default:
		}

		return infoBundle;
	}

	public Bundle getInfoBundle() {
		return InfoBundle;
	}

	/**
	 * Replacing the bundle rebuilds all five rows through init.
	 */
	public void setInfoBundle(Bundle infoBundle) {
		InfoBundle = infoBundle;
		init();
	}

	/**
	 * Any index outside 0 to 4 falls back to the practice-chips type.
	 */
	private int getItemType(int index){

		switch(index){
			case 0:
				return KhelConstants.TYPE_PROFILE;
			case 1:
				return KhelConstants.TYPE_REAL_CHIPS;
			case 2:
				return KhelConstants.TYPE_BONUS;
			case 3:
				return KhelConstants.TYPE_PRAC_CHIPS;
			case 4:
				return KhelConstants.TYPE_ADDCASH;
			default:
				return KhelConstants.TYPE_PRAC_CHIPS;

		}
	}

	/**
	 * Inverse of getItemType: any unrecognised type updates row 4. getChildAt returns null before
	 * setInfoBundle has built the rows.
	 */
	public void updateValue(String value,int itemType){
		LobbyDrawerItem item =null;
		switch(itemType){
			case KhelConstants.TYPE_PROFILE:
				item=(LobbyDrawerItem) getChildAt(0);
				break;
			case KhelConstants.TYPE_REAL_CHIPS:
				item=(LobbyDrawerItem) getChildAt(1);
				break;
			case KhelConstants.TYPE_BONUS:
				item=(LobbyDrawerItem) getChildAt(2);
				break;
			case KhelConstants.TYPE_PRAC_CHIPS:
				item=(LobbyDrawerItem) getChildAt(3);
				break;
			default:
				item=(LobbyDrawerItem) getChildAt(4);
				break;

		}
		item.setValue(value);
		item.invalidate();
	}

	public void updateProfileImage(Bitmap bmp){
		LobbyDrawerItem item=(LobbyDrawerItem) getChildAt(0);
		// Scales the bitmap to a square profile_icon_size on each side before Utils processes it
		// and the row shows it.
		bmp=Bitmap.createScaledBitmap(bmp,
				getResources().getDimensionPixelSize(R.dimen.profile_icon_size),
				getResources().getDimensionPixelSize(R.dimen.profile_icon_size),false);
		bmp=Utils.GetBitmapClippedCircle(bmp,getResources());
		item.setIconBmp(bmp);
		item.invalidate();
	}

	/**
	 * Null inputs default to "bronze", "0.0" and "0.0", and non-numeric strings make parseDouble
	 * throw. Points are shown truncated to an int. Progress is current/max*100, truncated, or 0
	 * when max is 0. Example: "45.7" of "200" shows "45" with progress 22.
	 */
	public void updateLoyaltyInfo(String status, String Points, String maxPoints){
		LobbyDrawerItem item=(LobbyDrawerItem) getChildAt(0);
		if(status==null)
			status="bronze";
		item.setLoyaltyStatus(status);
		if(Points==null)
			Points="0.0";

		Double currentPoints=Double.parseDouble(Points);

		if(maxPoints==null){
			maxPoints="0.0";
		}
		Double points=Double.parseDouble(maxPoints);
		item.setLoyaltyPoints(""+currentPoints.intValue());
		item.setMaxLoyaltyPoints(points!=0 ? (int) ((currentPoints/points)*100) : 0);

		item.invalidate();
	}



	public int getMinItemWidth() {
		return minItemWidth;
	}

	public void setMinItemWidth(int minItemWidth) {
		this.minItemWidth = minItemWidth;
	}


}
