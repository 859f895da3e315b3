package com.kp.rummy.utility;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores repeated clicks arriving within MIN_CLICK_INTERVAL of the last one
 * it passed on, so a double tap runs the action once.
 */
public abstract class OnOneClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private long lastClickTime;

    public abstract void onOneClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) return;
        lastClickTime = now;
        onOneClick(v);
    }
}
