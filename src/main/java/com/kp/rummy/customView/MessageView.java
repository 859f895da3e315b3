/*
 * A text view that styles itself in code: a background_message_view background, equal
 * message_view_padding on all four sides, centred content and white text.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.kp.rummy.R;

/**
 * This is a message view where we would be showing some subtle messages pertaining
 * to a user.
 */
public class MessageView extends AppCompatTextView {

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These calls run after super, so they override any background, padding, gravity or colour
        // coming from XML attributes or the style.
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_message_view));
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        int padding = (int) getResources().getDimension(R.dimen.message_view_padding);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }
}
