/*
 * An AppCompat text field that takes its font from XML attributes and turns a tap on its
 * right-hand compound drawable into a toggle between masked and plain text. The view is registered
 * as its own touch listener, so onTouch sees every touch. Only an ACTION_UP that lands inside the
 * drawable's box swaps the icon, switches the transformation method and flips passwordVisible. The
 * int overload of setCompoundDrawablesWithIntrinsicBounds keeps the current right drawable when a
 * caller passes 0 for it.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kp.rummy.R;
import com.kp.rummy.utility.FontManager;

public class KhelAppCompatEditText extends AppCompatEditText implements View.OnTouchListener {

    /**
     * False at construction, meaning the text starts out under whatever transformation the field
     * already has; each toggle flips it.
     */
    private boolean passwordVisible;

    public KhelAppCompatEditText(Context context) {
        this(context, null);
    }

    public KhelAppCompatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public KhelAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        FontManager.setFontFromAttributeSet(context, attrs, this);
        // onTouch always returns false, so the normal EditText touch handling (focus, caret
        // placement) still runs after the listener.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable; without one there is nothing to
        // hit-test.
        if (this.getCompoundDrawables()[2] == null)
            return false;
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        Drawable drawable = getCompoundDrawables()[2];

        Rect rect = new Rect();
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // The hit box is in screen coordinates. Its right edge is the start of the right padding
        // and its left edge is 10 px further left than the icon; vertically it is centred in the
        // content area. Example: field at screen x=100, width 400, right padding 20, icon 48 px
        // gives left = 100+400-20-48-10 = 422 and right = 422+48+10 = 480.
        rect.left = location[0] + getWidth() - getPaddingRight() - drawable.getIntrinsicWidth() - 10;
        rect.top = location[1] + getCompoundPaddingTop() + (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom() - drawable.getIntrinsicHeight()) / 2 - 10;
        rect.right = rect.left + drawable.getIntrinsicWidth() + 10;
        rect.bottom = rect.top + drawable.getIntrinsicHeight() + 10;

        // Raw coordinates are screen-based, matching getLocationOnScreen above.
        if (event.getRawX() >= rect.left && event.getRawX() <= rect.right && event.getRawY() >= rect.top && event.getRawY() <= rect.bottom) {
            // Picks the icon for the state being switched to; it reads passwordVisible before the
            // flag flips.
            int passwordDrawable = passwordVisible ? R.drawable.ic_password_hidden : R.drawable.ic_password_visible;

            // Keeps the left drawable, replaces the right one and clears top and bottom.
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], null, getResources().getDrawable(passwordDrawable), null);
            // Null shows the text plainly and a new PasswordTransformationMethod masks it. This
            // also reads the old flag value, so it must come before the flip.
            setTransformationMethod(passwordVisible ? new PasswordTransformationMethod() : null);
            this.passwordVisible = !this.passwordVisible;
            // Puts the caret after the last character once the display mode changes.
            setSelection(getText().length());
        }
        return false;
    }

    /**
     * When used, we are preserving the old behavior if a user drawable is set for the right button
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        Drawable drawableRight = getCompoundDrawables()[2];
        // A right id of 0 with a drawable already on the right means "keep it". In that case the
        // other ids are resolved (0 becomes no drawable) and the Drawable overload is called.
        // Example: (R.drawable.x, 0, 0, 0) on a field showing an eye icon keeps the eye.
        if (right == 0 && drawableRight != null) {
            Context context = getContext();
            Drawable drawableLeft = (left != 0 ? ContextCompat.getDrawable(context, left) : null);
            Drawable drawableTop = (top != 0 ? ContextCompat.getDrawable(context, top) : null);
            Drawable drawableBottom = (bottom != 0 ? ContextCompat.getDrawable(context, bottom) : null);
            setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        } else {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }
}
