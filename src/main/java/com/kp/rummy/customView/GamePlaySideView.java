/*
 * Side panel with a grid for picking either a table background or a card deck theme. A styled XML
 * attribute sets the mode; after its views are bound, setUpView uses that mode to choose the
 * title, column count and adapter. Tapping a new grid item marks it as selected, saves its value
 * to shared preferences and asks the hosting screen to apply it. The close button hides the panel.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard;
import com.kp.rummy.TwentyOneCard_;
import com.kp.rummy.adapter.GamePlaySideViewAdapter;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.gameplay_sideview_layout)
public class GamePlaySideView extends RelativeLayout {

	@ViewById(R.id.gameplay_sideview_grid)
	GridView gridView;

	@ViewById(R.id.gameplay_sideview_title)
	TextView title;

	GamePlaySideViewAdapter gridAdapter;

	/**
	 * Read from attribute index 0 of KhelGamePlayView and defaults to 0; the context-only
	 * constructor never sets it, so it stays 0.
	 */
	private int mViewType;

	@Bean
	public KhelPlayGameEngine mGEClient;

	public GamePlaySideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The TypedArray is recycled right after the value is read, as the platform requires.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KhelGamePlayView);
		mViewType = a.getInteger(0, 0);
		a.recycle();

	}

	public GamePlaySideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KhelGamePlayView);
		mViewType = a.getInteger(0, 0);
		a.recycle();

	}

	public GamePlaySideView(Context context) {
		super(context);
	}

	@AfterViews
	void setUpView() {
		// If the type matches neither resource integer, gridAdapter stays null and the grid gets
		// no adapter.
		if (mViewType == getResources().getInteger(R.integer.viewtype_themechange_bg)) {
			title.setText(getResources().getString(R.string.theme_bg_title));
			gridView.setNumColumns(getResources().getInteger(R.integer.numcol_themebg_grid));
			// The second argument differs between the two modes (2 for background, 3 for deck) and
			// is passed straight to the adapter.
			gridAdapter = new GamePlaySideViewAdapter(getContext(), 2);
		} else if (mViewType == getResources().getInteger(R.integer.viewtype_themechange_deck)) {
			title.setText(getResources().getString(R.string.theme_deck_title));
			gridView.setNumColumns(getResources().getInteger(R.integer.numcol_themedeck_grid));
			gridAdapter = new GamePlaySideViewAdapter(getContext(), 3);
		}
		gridView.setAdapter(gridAdapter);
	}

	@ItemClick(R.id.gameplay_sideview_grid)
	void onGridItemClicked(int position) {

		if (mViewType == getResources().getInteger(R.integer.viewtype_themechange_bg)) {
			String selectedString = gridAdapter.getItem(position);
			// Tapping the item that is already selected does nothing, so preferences are not
			// rewritten and the theme is not reapplied.
			if ( gridAdapter.getSelectedItemPosition() != position) {
				gridAdapter.setItemSelected(position);
				// The preference key must match the one the screens read when they apply the
				// background.
				Utils.setSharedPrefString(getContext(), "Theme_Bg", selectedString);
				// Only the two screen types are handled; in any other context the choice is saved
				// but not applied until that screen reads the preference.
				if (getContext() instanceof KhelPlayActivity_) {
					((KhelPlayActivity) getContext()).setBackground();
				} else if (getContext() instanceof TwentyOneCard_) {
					((TwentyOneCard) getContext()).setBackground();
				}
			 }
		} else if (mViewType == getResources().getInteger(R.integer.viewtype_themechange_deck)) {
			String selectedString = gridAdapter.getItem(position);
			if (gridAdapter.getSelectedItemPosition() != position) {
				gridAdapter.setItemSelected(position);
				Utils.setSharedPrefString(getContext(), "Theme_Deck", selectedString);
				if (getContext() instanceof KhelPlayActivity_) {
					((KhelPlayActivity) getContext()).setDeckTheme();
				} else if (getContext() instanceof TwentyOneCard_) {
					((TwentyOneCard) getContext()).setDeckTheme();
				}
			}
		}
	}

	@Click(R.id.gameplay_sideview_closebtn)
	void onCloseBtnClicked() {
		// GONE frees the panel's space in the layout.
		setVisibility(GONE);
	}
}
