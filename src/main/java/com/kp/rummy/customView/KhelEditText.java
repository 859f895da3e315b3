/*
 * An EditText that applies a font from its XML attributes through FontManager in both attribute
 * constructors, with no edit-mode check; the context-only constructor applies no font.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.kp.rummy.utility.FontManager;

public class KhelEditText extends EditText {

    public KhelEditText(Context context) {
        super(context);
    }

    public KhelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.setFontFromAttributeSet(context, attrs, this);
    }

    public KhelEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        FontManager.setFontFromAttributeSet(context, attrs, this);
    }
}
