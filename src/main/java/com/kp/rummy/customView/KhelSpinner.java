package com.kp.rummy.customView;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A spinner variant that fixes some android behaviours such as not having to be clicked twice
 * when appearing from nothing/no tap on screen.
 *
 */
public class KhelSpinner extends AppCompatSpinner {

    public KhelSpinner(Context context) {
        super(context);
        setFocusableInTouchMode(true);  // Fixes initial 2 click issue.
    }

    public KhelSpinner(Context context, int mode) {
        super(context, mode);
        setFocusableInTouchMode(true);  // Fixes initial 2 click issue.
    }

    public KhelSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);  // Fixes initial 2 click issue.
    }

    public KhelSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusableInTouchMode(true);  // Fixes initial 2 click issue.
    }

    public KhelSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        setFocusableInTouchMode(true);  // Fixes initial 2 click issue.
    }

    /**
     * One-shot listener: when a tap gives the spinner focus, it detaches itself and opens the
     * spinner, so a single tap both focuses and opens.
     */
    private final View.OnFocusChangeListener clickOnFocus = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            setOnFocusChangeListener(null);
            performClick();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The listener is armed only while the spinner lacks focus. An already focused
                // spinner handles the tap the normal way.
                if (!hasFocus()) {
                    setOnFocusChangeListener(clickOnFocus);
                }
                break;

            // A cancelled gesture disarms the listener, so a later focus change cannot open the
            // spinner.
            case MotionEvent.ACTION_CANCEL:
                setOnFocusChangeListener(null);
                break;
        }
        return super.onTouchEvent(event);
    }
}
