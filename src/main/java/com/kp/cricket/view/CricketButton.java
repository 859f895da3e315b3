/*
 * A button that sets the typeface from SquareFont.loadFont; the shorter constructors delegate to
 * the three-argument one, passing a null attribute set and -1 as style.
 */
package com.kp.cricket.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CricketButton extends AppCompatButton {


    public CricketButton(Context context) {
        this(context, null);
    }

    public CricketButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CricketButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(SquareFont.loadFont(context));
    }
}
