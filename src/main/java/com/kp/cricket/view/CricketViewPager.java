/*
 * Swaps ViewPager's private scroller for a CustomScroller so page changes scroll at a different
 * speed. It uses reflection to reach the private mScroller and static sInterpolator fields, and
 * keeps the interpolator ViewPager already uses. Only the two-argument constructor installs the
 * custom scroller. If a field lookup fails, the stack trace is printed and the change stops at
 * that point.
 */
package com.kp.cricket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class CricketViewPager extends ViewPager {

    private CustomScroller mScroller;
    private float scrollVelocityFactor = 0.7f;

    public CricketViewPager(Context context) {
        super(context);
    }

    public CricketViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomScroller();
    }

    private void setCustomScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            mScroller = new CustomScroller(getContext(), (Interpolator) interpolator.get(null));
            // This must run after mScroller is assigned on the line above, because
            // setScrollVelocityFactor calls straight into mScroller.
            setScrollVelocityFactor(scrollVelocityFactor);
            scroller.set(this, mScroller);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void setScrollVelocityFactor(float scrollVelocityFactor) {
        mScroller.setScrollVelocityFactor(scrollVelocityFactor);
    }

}
