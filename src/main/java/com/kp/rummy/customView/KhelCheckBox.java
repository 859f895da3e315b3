/*
 * A CheckBox that applies a font chosen in its XML attributes through FontManager, but not in the
 * layout editor's edit mode; the context-only constructor applies no font.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.kp.rummy.utility.FontManager;

public class KhelCheckBox extends CheckBox {

	public KhelCheckBox(Context context) {
		super(context);
	}

	public KhelCheckBox(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			FontManager.setFontFromAttributeSet(context, attrs, this);
		}
	}

	public KhelCheckBox(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			FontManager.setFontFromAttributeSet(context, attrs, this);
		}
	}

}
