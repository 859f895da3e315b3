/*
 * A RelativeLayout subclass with only the three standard view constructors, each passing its
 * arguments straight to RelativeLayout and adding nothing of its own.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PlayerInfoView extends RelativeLayout {
    public PlayerInfoView(Context context) {
        super(context);
    }

    public PlayerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
