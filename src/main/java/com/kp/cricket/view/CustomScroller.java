/*
 * Scroller that changes how long each startScroll animation runs by dividing the requested
 * duration by a factor.
 */
package com.kp.cricket.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scroll speed is multiplied by a factor: below 1 pages settle more slowly.
 */
public class CustomScroller extends Scroller {

    private float scrollVelocityFactor = 1f;

    public CustomScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollVelocityFactor(float scrollVelocityFactor) {
        this.scrollVelocityFactor = scrollVelocityFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Dividing stretches the time for factors below 1: 250 ms at factor 0.5 becomes 500 ms.
        // The int cast drops any fraction.
        super.startScroll(startX, startY, dx, dy, (int) (duration / scrollVelocityFactor));
    }
}
