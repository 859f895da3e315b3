package com.kp.rummy.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.utility.FontManager;

public class AutoResizeTextView extends TextView {

    public interface OnTextResizeListener {
        /**
         * Callback on text size changed
         */
        void onTextResize(TextView textView, float oldSize, float newSize);
    }

    private static final String mEllipsis = "...";
    public static final float MIN_TEXT_SIZE = 5;
    public static final float MAX_TEXT_SIZE = 500;

    /** Text size that is set from code. This acts as a starting point for resizing */
    private float mTextSize = getTextSize();
    /** Temporary upper bounds on the starting text size */
    private float mMaxTextSize = MAX_TEXT_SIZE;

    /** Lower bounds for text size */
    private float mMinTextSize = MIN_TEXT_SIZE;

    /** Text view line spacing multiplier */
    private float mSpacingMult = 1.0f;

    /** Text view additional line spacing */
    private float mSpacingAdd = 0.0f;

    /** Add ellipsis to text that overflows at the smallest text size */
    private boolean mAddEllipsis = true;

    private boolean mNeedsResize = false;
    private OnTextResizeListener mTextResizeListener;

    /**
     * Constructor.
     *
     * @param context the context.
     */
    public AutoResizeTextView(Context context)
    {
        this(context, null);
    }

    /**
     * Constructor.
     *
     * @param context the context.
     * @param attrs   the attribute set.
     */
    public AutoResizeTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KhelView);
            FontManager.setFontFromAttributeSet(context, attrs, this);
            a.recycle();
        }
    }

    /**
     * Constructor.
     *
     * @param context  the context.
     * @param attrs    the attribute set.
     * @param defStyle the default style.
     */
    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KhelView);
            FontManager.setFontFromAttributeSet(context, attrs, this);
            a.recycle();
        }
    }


    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after)
    {
        // Starting again from the size set from code lets new text grow back instead of staying at
        // a size shrunk for older text.
        mNeedsResize = true;
        resetTextSize();
    }

    /**
     * If the text view size changed, set the force resize flag to true
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    /**
     * Register listener to observe text resizing
     */
    public void setOnResizeListener(OnTextResizeListener listener)
    {
        mTextResizeListener = listener;
    }

    /**
     * Override the set text size to update our internal reference values
     */
    @Override
    public void setTextSize(float size)
    {
        // resizeText also goes through these overrides, so after a resize the fitted size becomes
        // the size that resetTextSize restores.
        super.setTextSize(size);
        mTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size)
    {
        super.setTextSize(unit, size);
        mTextSize = getTextSize();
    }

    /**
     * Override the set line spacing to update our internal reference values
     */
    @Override
    public void setLineSpacing(float add, float mult)
    {
        // Kept so off-screen measurement in getTextHeight and the ellipsis layout use the same
        // spacing as the view.
        super.setLineSpacing(add, mult);
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    /**
     * Set the upper text size limit and invalidate the view
     */
    public void setMaxTextSize(float maxTextSize)
    {
        mMaxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Return upper text size limit
     */
    public float getMaxTextSize()
    {
        return mMaxTextSize;
    }

    /**
     * Set the lower text size limit and invalidate the view
     */
    public void setMinTextSize(float minTextSize)
    {
        mMinTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Return lower text size limit
     */
    public float getMinTextSize()
    {
        return mMinTextSize;
    }

    /**
     * Set the add ellipsis flag. Setting to true forces an ellipsis when the
     * required text size would otherwise be before the minTextSize point.
     * @param addEllipsis
     */
    public void setAddEllipsis(boolean addEllipsis)
    {
        this.mAddEllipsis = addEllipsis;
    }

    /**
     * Indicates whether this will add an ellipsis (...) to text that requires
     * a smaller text size than the minimum.
     */
    public boolean getAddEllipsis()
    {
        return mAddEllipsis;
    }

	/*
     * Restore the text size that was set from code, in pixels.
	 */
    public void resetTextSize()
    {
        // mTextSize is 0 until its field initializer runs, so calls made while the superclass
        // constructor is still running leave the size untouched.
        if (mTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
    }

    /**
     * Resize the text when the layout or the text changed
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || mNeedsResize) {
            // Compound padding is subtracted so space taken by compound drawables is not counted
            // as room for text.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Resize the text size with the view's current width and height
     *
     */
    public void resizeText()
    {
        int heightLimit = getHeight() - getPaddingBottom() - getPaddingTop();
        int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        resizeText(widthLimit, heightLimit);
    }

    /**
     * Resize the text size with specified width and height
     *
     */
    public void resizeText(int width, int height)
    {
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or there is no
        // text
        if (text == null || text.length() == 0 || height <= 0 || width <= 0
                || mTextSize == 0) {
            return;
        }

        // Get the text view's paint object
        TextPaint textPaint = getPaint();

        // Store the current text size
        float oldTextSize = textPaint.getTextSize();

        // Initialize the text with the default text size
        float high = mMaxTextSize;
        float low = mMinTextSize;

        // Get the required text height
        int textHeight = getTextHeight(text, textPaint, width, (low + high) / 2);

        // Bisect between the bounds until the text fits or the range is
        // narrower than one pixel
        int loop = 1;
        // With the default bounds of 5 and 500 px the range halves from 495 px to about 0.97 px
        // after 9 passes, so the 30-pass cap is reached only with a far wider range.
        while (true) {
            if (!((low + 1 < high) && loop < 30)) {
                break;
            }
            float midSize = (high + low) / 2;

            // Get the required text height
            textHeight = getTextHeight(text, textPaint, width, midSize);

            // Too tall moves the upper bound down; otherwise the size fits and becomes the new
            // lower bound, so low ends as the largest size tested that fit.
            if (textHeight > height) {
                high = midSize;
            } else {
                low = midSize;
            }
            loop++;
        }

        // Ensure that we are at least at our assigned minSize
        float mTextSize = Math.max(low, mMinTextSize);

        // Get the required text height
        textHeight = getTextHeight(text, textPaint, width, mTextSize);

        // If we had reached our minimum text size and still don't fit, append
        // an ellipsis
        if (mAddEllipsis && mTextSize == mMinTextSize && textHeight > height)
        {
            // A copy is measured so the view's own paint keeps its size until setTextSize is
            // applied.
            TextPaint ellipsisPaint = new TextPaint(textPaint);
            ellipsisPaint.setTextSize(mTextSize);

            // Draw using a static layout
            StaticLayout mLayout = new StaticLayout(text, ellipsisPaint, width,
                    Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);

            // Check that we have a least one line of rendered text
            if (mLayout.getLineCount() > 0) {
                // Since the line at the specific vertical position would be cut off,
                // we must trim up to the previous line and add an ellipsis
                int lastLine = mLayout.getLineForVertical(height) - 1;

                if (lastLine < 0) {
                    setText("");
                } else {
                    int start = mLayout.getLineStart(lastLine);
                    int end = mLayout.getLineEnd(lastLine);
                    float lineWidth = mLayout.getLineWidth(lastLine);
                    float ellipseWidth = ellipsisPaint.measureText(mEllipsis);

                    // Trim characters off until we have enough room to draw the
                    // ellipsis
                    while (width < lineWidth + ellipseWidth) {
                        end--;
                        lineWidth = ellipsisPaint.measureText(text.subSequence(
                                start, end + 1).toString());
                    }
                    setText(text.subSequence(0, end) + mEllipsis);
                }
            }
        }

        // Some devices try to auto adjust line spacing, so force default line
        // spacing
        // and invalidate the layout as a side effect
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        this.setLineSpacing(mSpacingAdd, mSpacingMult);

        // Notify the listener if registered
        if (mTextResizeListener != null) {
            mTextResizeListener.onTextResize(this, oldTextSize, mTextSize);
        }

        // Reset force resize flag
        mNeedsResize = false;
    }

    // Set the text size of the text paint object and use a static layout to
    // render text off screen before measuring
    private int getTextHeight(CharSequence source, TextPaint paint, int width,
                              float textSize) {
        // Update the text paint object
        TextPaint paintCopy = new TextPaint(paint);
        // Measuring on a copy leaves the view's paint unchanged across bisection steps.
        paintCopy.setTextSize(textSize);

        // Draw using a static layout
        StaticLayout layout = new StaticLayout(source, paintCopy, width,
                Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
        return layout.getHeight();
    }
}
