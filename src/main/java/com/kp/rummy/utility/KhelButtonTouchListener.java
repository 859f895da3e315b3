/*
 * Gives touch feedback by dimming a view to half opacity while it is pressed or dragged, and
 * restoring full opacity on any other action.
 */
package com.kp.rummy.utility;

import android.view.MotionEvent;
import android.view.View;

public class KhelButtonTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE)
            view.setAlpha(0.5f);
        else
            view.setAlpha(1f);
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
