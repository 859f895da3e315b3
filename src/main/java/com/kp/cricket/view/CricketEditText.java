/*
 * An EditText that sets the SquareFont typeface in its three-argument constructor, which the
 * shorter constructors reach by passing a null attribute set and -1 as style.
 */
package com.kp.cricket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CricketEditText extends EditText {


    public CricketEditText(Context context) {
        this(context, null);
    }

    public CricketEditText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CricketEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(SquareFont.loadFont(context));
    }
}
