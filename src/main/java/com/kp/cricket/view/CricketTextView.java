/*
 * A text view that sets the SquareFont typeface in its three-argument constructor. The shorter
 * constructors delegate to it with the platform's default text view style attribute, and the
 * one-argument form also passes no attributes.
 */
package com.kp.cricket.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CricketTextView extends AppCompatTextView {


    public CricketTextView(Context context) {
        this(context, null);
    }

    public CricketTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CricketTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(SquareFont.loadFont(context));
    }
}
