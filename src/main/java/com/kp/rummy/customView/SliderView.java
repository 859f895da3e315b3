/*
 * Draws a two-knob range slider over a list of integer entries and keeps the entries chosen by
 * each knob. After the views are bound, init sizes the track from the knob drawable and waits for
 * the first layout to learn the track width. refreshView then spreads the entries evenly between
 * two knob-center bounds. onTouchEvent picks the knob under the finger on press; on each move it
 * places that knob, the filled line and its label, and maps the finger to a list index.
 * refreshView and onTouchEvent share the bounds, the step and the stored list, so the layout
 * listener calls refreshView again once the real width is known.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.rummy.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.slider_view)
public class SliderView extends RelativeLayout
{
    @ViewById(R.id.slider_bg)
    View viewSliderBg;

    @ViewById(R.id.slider_filled_line)
    View viewSliderFilledLine;

    @ViewById(R.id.slider_left_knob)
    View viewLeftKnob;

    @ViewById(R.id.slider_right_knob)
    View viewRightKnob;

    @ViewById(R.id.tv_slider_minval)
    TextView tvSliderMinVal;

    @ViewById(R.id.tv_slider_maxval)
    TextView tvSliderMaxVal;

    /**
     * The list currently shown. It starts empty, so touches are ignored until refreshView supplies
     * entries. refreshView stores the caller's list object itself rather than a copy.
     */
    private ArrayList<Integer>  mEntryFeeList = new ArrayList<Integer>();

    private int mStartKnobValue;
    private int mEndKnobValue;
    /**
     * Id of the knob being dragged, set on press. 0 means neither knob was hit, so move events
     * change nothing.
     */
    private int mKnobId = 0;
    private int mKnobWidth;
    /**
     * Smallest x allowed for a knob center: half the knob width. This is where the left knob's
     * center sits when its x is 0.
     */
    private double mLeftXBound;
    /**
     * Largest x allowed for a knob center: track width plus half a knob width, set in the layout
     * callback. The right knob's center sits here when its x equals the track width.
     */
    private double mRightXBound;
    /**
     * Track width in pixels, read from the background view after layout. It stays 0 until the
     * first layout pass.
     */
    private double mSliderWidth;
    /**
     * Set in refreshView as the bound span divided by the entry count minus one. For example,
     * bounds 20 and 320 with four entries give (320 - 20) / 3 = 100.
     */
    private double mDelta;

    /**
     * When true, setKnobValues puts the Rs string resource in front of each number.
     */
    private boolean mHasRupeeKnob = false;

    public SliderView(Context context)
    {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    @AfterViews
    void init()
    {
        // Skipped in the layout editor preview, so there the margins and bounds keep their
        // defaults.
        if(!isInEditMode())
        {
            // Must run first because it sets mKnobWidth, which the layout callback uses to compute
            // mRightXBound.
            initSliderBgAndLine();
            getSliderWidth();
        }
    }

    /**
     * The width can't be read here because the background has not been measured yet. Instead this
     * registers a global layout listener that reads the width once layout completes and then
     * removes itself.
     */
    private void getSliderWidth()
    {
        ViewTreeObserver observer = viewSliderBg.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                mSliderWidth = viewSliderBg.getWidth();
                // mKnobWidth / 2 is integer division, so an odd width of 45 gives 22, the same
                // half that mLeftXBound uses.
                mRightXBound = mSliderWidth + (double)(mKnobWidth / 2);

                // Re-applies the stored list so the knob positions and mDelta use the real width.
                // A list passed in before layout was placed against a width of 0.
                if(mEntryFeeList != null)
                {
                    refreshView(mEntryFeeList);
                }

                // Removing the listener limits this to one run. removeOnGlobalLayoutListener
                // exists only from API 16, so older devices use the older, deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    viewSliderBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else
                {
                    viewSliderBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Decodes the three drawables only to read their pixel sizes. The background and filled line
     * get left and right margins of half a knob, so their ends sit under the knob centers. Their
     * top margin centers them on the knob: a 40-pixel knob over a 10-pixel track gives 20 - 5 =
     * 15.
     */
    private void initSliderBgAndLine()
    {
        Bitmap knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slider_entryfee_knob);
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slider_entryfee_bg);
        Bitmap lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slider_entryfee_line);

        mKnobWidth = knobBitmap.getWidth();
        mLeftXBound = (double)(mKnobWidth / 2);

        setMargins(viewSliderBg, knobBitmap.getWidth()/2, knobBitmap.getHeight()/2 - bgBitmap.getHeight()/2, knobBitmap.getWidth() / 2, 0);
        setMargins(viewSliderFilledLine, knobBitmap.getWidth()/2, knobBitmap.getHeight()/2 - lineBitmap.getHeight()/2, knobBitmap.getWidth() / 2, 0);
    }

    /**
     * Always returns true so this view keeps receiving the rest of a gesture, even when there are
     * no entries.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        int action = e.getAction();

        // With no entries there is nothing for the index walks to map to, so the event is consumed
        // and ignored.
        if(mEntryFeeList.size() < 1)
        {
            return true;
        }

        /**
         * Distance between two neighbouring entries of mEntryFeeList
         * along the slider.
         */
        double delta = mDelta;

        double touchX = (double)e.getX();
        double touchY = (double)e.getY();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // Reset on every press, so a press outside both knobs leaves no knob selected for
                // the moves that follow.
                mKnobId = 0;

                // The left knob is tested first, so where the two knobs overlap the left one is
                // picked.
                if(isInsideKnob(viewLeftKnob, touchX, touchY))
                {
                    mKnobId = viewLeftKnob.getId();
                }
                else if(isInsideKnob(viewRightKnob, touchX, touchY))
                {
                    mKnobId = viewRightKnob.getId();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Range of slider movements using touch
                if(touchX < mLeftXBound || touchX > mRightXBound)
                {
                    return true;
                }

                // Knob centers, each computed as the knob's left x plus the integer half width.
                float leftKnobMidX = viewLeftKnob.getX() + (float)(mKnobWidth / 2);
                float rightKnobMidX = viewRightKnob.getX() + (float)(mKnobWidth / 2);

                int knobVal = 0;

                if(mKnobId == R.id.slider_left_knob)
                {
                    if(touchX >= rightKnobMidX - mKnobWidth) // Keep the left knob from moving past the right knob
                    {
                        // Keeps a full knob width between the centers, so the knobs can touch edge
                        // to edge but never overlap. For example, a right center at 220 with a
                        // 40-pixel knob stops the left center at 180.
                        touchX = rightKnobMidX - mKnobWidth;
                    }

                    // Offsets by half a knob so that the knob's center follows the finger.
                    viewLeftKnob.setX((float)(touchX - (double)(mKnobWidth / 2)));

                    // Walks the entry positions mLeftXBound, mLeftXBound + delta, and so on from
                    // the left, keeping the last index whose position is at or before the finger,
                    // so it rounds down. With bounds 20 to 320 and delta 100, a finger at 250
                    // passes 20, 120 and 220, stops at 320, and gives index 2.
                    double tempLeftX = mLeftXBound;
                    int i = 0;
                    int leftIndex = 0;

                    // The filled line starts at the finger; passing -1 keeps the other three
                    // margins unchanged.
                    setMargins(viewSliderFilledLine, (int)touchX, -1, -1, -1);
                    while(tempLeftX <= mRightXBound)
                    {
                        if(touchX == tempLeftX)
                        {
                            leftIndex = i;
                            break;
                        }
                        else if(touchX > tempLeftX)
                        {
                            tempLeftX += delta;
                            leftIndex = i;
                        }
                        else
                        {
                            break;
                        }

                        i++;
                    }

                    knobVal = mEntryFeeList.get(leftIndex);

                    // Update the label only when the start value changes
                    if(knobVal != getStartKnobValue())
                    {
                        setStartKnobValue(knobVal);
                        setKnobValues(tvSliderMinVal, getStartKnobValue());
                    }

                    // Aligns the min label's left edge with the knob's left edge.
                    double knobTextX = touchX - (double)(mKnobWidth / 2);

                    // Keep the min label from overlapping the max label
                    if((knobTextX + (double)tvSliderMinVal.getWidth()) < tvSliderMaxVal.getX())
                    {
                        tvSliderMinVal.setX((float)knobTextX);
                    }
                    else
                    {
                        // Pins the label so its right edge meets the max label's left edge.
                        tvSliderMinVal.setX(tvSliderMaxVal.getX() - tvSliderMinVal.getWidth());
                    }
                }

                // A separate if rather than an else, but only one id can match, so at most one
                // knob moves per event.
                if(mKnobId == R.id.slider_right_knob)
                {
                    if (touchX <= leftKnobMidX + mKnobWidth) // Keep the right knob from moving past the left knob
                    {
                        // Mirrors the left clamp: the right center stays at least one knob width
                        // to the right of the left center.
                        touchX = leftKnobMidX + mKnobWidth;
                    }

                    viewRightKnob.setX((float)(touchX - (double)(mKnobWidth / 2)));

                    // Walks from mRightXBound leftward, keeping the last index whose position is
                    // at or after the finger, so it rounds up. With bounds 20 to 320, delta 100
                    // and four entries, a finger at 150 passes 320 and 220, stops at 120, and
                    // gives index 2.
                    double tempRightX = mRightXBound;
                    int i = mEntryFeeList.size() - 1;
                    int rightIndex = mEntryFeeList.size() - 1;

                    // The right margin is measured back from a span of track width plus one knob
                    // width. A 300-pixel track, a 40-pixel knob and a finger at 250 give 300 + 40
                    // - 250 = 90.
                    setMargins(viewSliderFilledLine, -1, -1, (int)(mSliderWidth + (double)mKnobWidth - touchX), -1);
                    while(tempRightX >= mLeftXBound)
                    {
                        if(touchX == tempRightX)
                        {
                            rightIndex = i;
                            break;
                        }
                        else if(touchX < tempRightX)
                        {
                            tempRightX -= delta;
                            rightIndex = i;
                        }
                        else
                        {
                            break;
                        }

                        i--;
                    }

                    knobVal = mEntryFeeList.get(rightIndex);

                    // Update the label only when the end value changes
                    if(knobVal != getEndKnobValue())
                    {
                        setEndKnobValue(knobVal);
                        setKnobValues(tvSliderMaxVal, getEndKnobValue());
                    }

                    // Aligns the max label's right edge with the knob's right edge.
                    double knobTextX = touchX + (double)(mKnobWidth / 2) - (double)tvSliderMaxVal.getWidth();

                    // Keep the max label from overlapping the min label
                    if((knobTextX) > tvSliderMinVal.getX() + tvSliderMinVal.getWidth())
                    {
                        tvSliderMaxVal.setX((float)knobTextX);
                    }
                    else
                    {
                        // Pins the label so its left edge meets the min label's right edge, which
                        // can place it to the right of the knob-aligned spot.
                        tvSliderMaxVal.setX(tvSliderMinVal.getX() + tvSliderMinVal.getWidth());
                    }
                }

                break;
        }

        return true;
    }

    /**
     * Resets both knobs to the ends of the range and both values to the first and last entries. An
     * empty list is stored but changes nothing else, and onTouchEvent then ignores touches. With a
     * single entry the divisor below is zero and mDelta becomes NaN, so each index walk stops
     * after one step and both knobs map to index 0.
     */
    public void refreshView(ArrayList<Integer> entryFeeList)
    {
        mEntryFeeList = entryFeeList;
        if(entryFeeList.size() >= 1)
        {
            setStartKnobValue(entryFeeList.get(0));
            setEndKnobValue(entryFeeList.get(entryFeeList.size() - 1));

            setKnobValues(tvSliderMinVal,entryFeeList.get(0));
            setKnobValues(tvSliderMaxVal,entryFeeList.get(entryFeeList.size() - 1));

            // An x of 0 puts the left center on mLeftXBound, and an x of mSliderWidth puts the
            // right center on mRightXBound.
            viewLeftKnob.setX(0);
            viewRightKnob.setX((float)mSliderWidth);

            tvSliderMinVal.setX(0);
            // Right-aligns the max label with the right knob's right edge.
            tvSliderMaxVal.setX((float)(mSliderWidth + (double)mKnobWidth - (double)tvSliderMaxVal.getWidth()));

            // The filled line spans the whole track again, inset by half a knob on each side like
            // the background.
            setMargins(viewSliderFilledLine, mKnobWidth/2, -1, mKnobWidth/2, 0);

            mDelta = ((double)mRightXBound - (double)mLeftXBound) / (mEntryFeeList.size() - 1);
        }

    }

    /**
     * Writes an entry value to a label, prefixed by the Rs string resource when hasRupeeKnob is
     * set. The stored knob values stay plain integers.
     */
    public void setKnobValues(TextView knob, int text)
    {
        String value = hasRupeeKnob() ? getContext().getString(R.string.Rs) + String.valueOf(text) : String.valueOf(text);

        knob.setText(value);
    }

    /**
     * Uses strict comparisons, so a touch exactly on a knob's edge counts as a miss. The event's
     * coordinates are compared directly with the knob's getX and getY position.
     */
    private boolean isInsideKnob(View v, double x, double y)
    {
        float left = v.getX();
        float top = v.getY();
        float right = left + v.getWidth();
        float bottom = top + v.getHeight();

        if ((x > left && x < right) && (y > top && y < bottom))
        {
            return true;
        }

        return false;
    }

    /**
     * Passing -1 for a side keeps that side's current margin, so a margin of exactly -1 can't be
     * set through here. The cast requires the view to have RelativeLayout params, and
     * setLayoutParams is called again so the change takes effect on the next layout.
     */
    private void setMargins(View view, int left, int top, int right, int bottom)
    {
        RelativeLayout.LayoutParams p = (LayoutParams) view.getLayoutParams();

        int lef = left == -1 ? p.leftMargin : left;
        int ri = right == -1 ? p.rightMargin : right;
        int top1 = top == -1 ? p.topMargin : top;
        int bot = bottom == -1 ? p.bottomMargin : bottom;
        p.setMargins(lef, top1, ri, bot);

        view.setLayoutParams(p);
    }

    /**
     * The entry under the left knob, set by refreshView and while dragging.
     */
    public int getStartKnobValue()
    {
        return mStartKnobValue;
    }

    public void setStartKnobValue(int val)
    {
        mStartKnobValue = val;
    }

    public boolean hasRupeeKnob()
    {
        return mHasRupeeKnob;
    }

    public void setHasRupeeKnob(boolean rupeeKnob)
    {
        mHasRupeeKnob = rupeeKnob;
    }

    /**
     * The entry under the right knob, set by refreshView and while dragging.
     */
    public int getEndKnobValue()
    {
        return mEndKnobValue;
    }

    public void setEndKnobValue(int val)
    {
        mEndKnobValue = val;
    }
}
