package com.kp.rummy.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.utility.FontManager;

public class KhelTextView extends TextView {

	/**
	 * Read from attribute index 1 of KhelView and compared against the text_vertical integer
	 * resource. It defaults to text_horizontal.
	 */
	private int mOrientationType;

	/**
	 * Instantiates a new khel text view.
	 *
	 * @param context the context
	 */
	public KhelTextView(final Context context) {
		super(context);
	}

	/**
	 * Instantiates a new khel text view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public KhelTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KhelView);
			mOrientationType = typedArray.getInteger(1, getResources().getInteger(R.integer.text_horizontal));
			FontManager.setFontFromAttributeSet(context, attrs, this);
			typedArray.recycle();
		}
	}

	/**
	 * Instantiates a new khel text view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public KhelTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KhelView);
			mOrientationType = typedArray.getInteger(1, getResources().getInteger(R.integer.text_horizontal));
			FontManager.setFontFromAttributeSet(context, attrs, this);
			typedArray.recycle();
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For vertical text, the width and height specs are swapped before measuring and the
		// result is swapped back. Example: 200x40 text reports 40x200. Drawing is not rotated
		// here.
		if ((mOrientationType == getResources().getInteger(R.integer.text_vertical))) {
			super.onMeasure(heightMeasureSpec, widthMeasureSpec);
			setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
