/*
 * A checkbox with the SquareFont typeface and a custom button drawable. Its initial state comes
 * from the first attribute of the CricketCheckBox styleable and defaults to false. A touch
 * listener flips the state on finger-up and consumes every touch event. Because of that, the
 * platform's own click handling neither toggles the box nor fires click listeners.
 */
package com.kp.cricket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kp.rummy.R;

public class CricketCheckBox extends AppCompatCheckBox {

    private boolean checked;


    public CricketCheckBox(Context context) {
        this(context, null);
    }

    public CricketCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public CricketCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setTypeface(SquareFont.loadFont(context));
        setButtonDrawable(R.drawable.cricket_predict_checkbox_drawable);
        try {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CricketCheckBox);
            // Index 0 is the first attribute declared in R.styleable.CricketCheckBox; if reading
            // fails, checked stays false.
            checked = arr.getBoolean(0, false);
            arr.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setChecked(checked);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setChecked(!isChecked());
                }
                // Returning true consumes every event, so onTouchEvent and performClick never run
                // and this listener alone toggles the box.
                return true;
            }
        });

    }


}
