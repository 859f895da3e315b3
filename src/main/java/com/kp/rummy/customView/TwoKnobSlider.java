/*
 * A horizontal two-knob range picker. It draws a stretched background bitmap, a coloured bar
 * between two knob bitmaps, and each knob's current value as text above it. setData supplies the
 * list of values. Each measure pass splits the width between two 4.5% side margins into one equal
 * region per value and moves the knobs onto their current values. During a touch, moves drag a
 * knob's edge to the finger, and resetKnobBounds clamps the knobs, keeps them apart and reads the
 * value under the knob's centre. On lift, the value is read from the region under the knob's outer
 * edge, and equal values are pushed apart.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.kp.rummy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The view registers itself as its own touch listener in init and returns true from onTouch, so it
 * receives every event of a gesture.
 */
public class TwoKnobSlider extends View implements View.OnTouchListener {

    private RectF leftKnobDest = new RectF();
    private RectF rightKnobDest = new RectF();
    private Rect src = new Rect();
    private Bitmap knobBmp;
    private Bitmap sliderBackgroundBmp;
    /**
     * These start as bitmap-derived defaults. Once onMeasure runs they hold the measured width and
     * the knob-area height, and all later geometry (offsets, regions, clamping) is computed from
     * them.
     */
    private int defaultWidth;
    private int defaultHeight;
    private Paint knobPaint;
    private Paint sliderBgPaint;
    private Paint rangePaint;
    private TextPaint textPaint;
    /**
     * This is the knob chosen on ACTION_DOWN. Nothing resets it on ACTION_UP, so it is only
     * replaced by the next ACTION_DOWN.
     */
    private Knob knob = Knob.UNSPECIFIED;
    /**
     * Candidate values in display order. Index i corresponds to regionData index i.
     */
    private List<Integer> startTimeData = new ArrayList<>();
    /**
     * One rectangle per value in startTimeData, rebuilt by divideDataRegions on every measure
     * pass.
     */
    private List<RectF> regionData = new ArrayList<>();
    /**
     * The selected values are kept as strings because they are drawn directly as text. The getters
     * parse them back to int.
     */
    private String startValue = "0";
    private String endValue = "0";
    /**
     * The vertical gap in pixels between the value text and the knob row.
     */
    private int textMarginVertical = 0;

    private enum Knob {
        LEFT, RIGHT, UNSPECIFIED
    }

    public TwoKnobSlider(Context context) {
        this(context, null);
    }

    public TwoKnobSlider(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TwoKnobSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        knobBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_knob_orange);
        sliderBackgroundBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_slider_bg_white);

        // The knob is enlarged when it is not more than 20 px taller than the slider background.
        if (knobBmp.getHeight() <= sliderBackgroundBmp.getHeight() + 20) {
            resizeKnobImage();
        }

        defaultWidth = Math.max(knobBmp.getWidth(), sliderBackgroundBmp.getWidth());
        // Both arguments are the knob height, so the default height is simply the knob height.
        defaultHeight = Math.max(knobBmp.getHeight(), knobBmp.getHeight());

        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sliderBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setColor(Color.parseColor("#DF7D2E"));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.tourn_info_text_size));
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setFakeBoldText(true);

        setOnTouchListener(this);

        textMarginVertical = (int) getResources().getDimension(R.dimen.margin_4dp);
    }

    private void resizeKnobImage() {
        // The new bitmap's width is 1.2 times the old width, and its height is that width divided
        // by the aspect ratio, which equals 1.2 times the old height. Both sides grow by 20%:
        // 40x30 becomes 48x36.
        float aspectRatio = (float) knobBmp.getWidth() / knobBmp.getHeight();
        float height = knobBmp.getWidth() * 1.2f;
        float width = height / aspectRatio;
        knobBmp = Bitmap.createScaledBitmap(knobBmp, (int) height, (int) width, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                widthSize = sliderBackgroundBmp.getWidth();
                break;
            case MeasureSpec.AT_MOST:
                widthSize = Math.min(defaultWidth, widthSize);
                break;
            case MeasureSpec.EXACTLY:
                widthSize = widthSize;
                break;
            default:
                widthSize = 0;
        }

        // Under UNSPECIFIED the knob row is as tall as the knob. Under AT_MOST it is capped by the
        // previous defaultHeight, as with width.
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                heightSize = knobBmp.getHeight();
                break;
            case MeasureSpec.AT_MOST:
                heightSize = Math.min(defaultHeight, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                heightSize = heightSize;
                break;
            default:
                heightSize = 0;
        }

        // From here on, these fields mean the measured size of the knob row and not the bitmap
        // defaults.
        defaultWidth = widthSize;
        defaultHeight = heightSize;

        // The extra height above the knob row is the taller of the start text plus its margin and
        // the end text, since both labels sit above the knobs.
        setMeasuredDimension(defaultWidth, defaultHeight + Math.max(getTextHeight(startValue) + textMarginVertical,
                getTextHeight(endValue)));

        // Every measure pass puts the knobs back over the values they show: setData's
        // requestLayout moves them to the first and last values, and a later pass keeps a dragged
        // selection.
        initLeftKnobRect();
        initRightKnobRect();

        divideDataRegions();
        // When a value string is not in the list, indexOf gives -1 and that knob stays at its
        // initialized end position.
        int start = startTimeData.indexOf(Integer.valueOf(startValue)), end = startTimeData.indexOf(Integer.valueOf(endValue));
        if (start >= 0) leftKnobDest.offsetTo(regionData.get(start).left, leftKnobDest.top);
        if (end >= 0) rightKnobDest.offsetTo(regionData.get(end).right - knobBmp.getWidth(), rightKnobDest.top);
    }

    /**
     * Each region spans the full knob-row height below the text. Example: width 1000 gives offset
     * 45 and usable width 910. With 5 values each region is 182 wide, so region 0 covers 45 to 227
     * and region 4 covers 773 to 955.
     */
    private void divideDataRegions() {
        regionData.clear();
        if (startTimeData == null || startTimeData.size() == 0) return;

        float usableWidth = getRegionDivisibleWidth();
        float rectWidth = usableWidth / startTimeData.size();
        for (int i = 0; i < startTimeData.size(); i++) {
            RectF rect = new RectF();
            rect.left = getKnobPositionOffset() + (i * rectWidth);
            rect.top = getTextHeight(startValue) + textMarginVertical;
            rect.right = rect.left + rectWidth;
            rect.bottom = rect.top + defaultHeight;
            regionData.add(rect);
        }
    }

    /**
     * This is the width between the left and right offsets, which is the track the knobs can
     * travel along.
     */
    private float getRegionDivisibleWidth() {
        return defaultWidth - (2 * getKnobPositionOffset());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The source rectangle is the whole background bitmap. Drawing order matters: background,
        // then the range bar, then both knobs on top, then the labels.
        src.left = 0;
        src.top = 0;
        src.right = sliderBackgroundBmp.getWidth();
        src.bottom = sliderBackgroundBmp.getHeight();
        canvas.drawBitmap(sliderBackgroundBmp, src, getSliderBgRectDest(), sliderBgPaint);
        canvas.drawRect(getRangeSrcRect(), rangePaint);
        canvas.drawBitmap(knobBmp, getKnobSrcRect(), leftKnobDest, knobPaint);
        canvas.drawBitmap(knobBmp, getKnobSrcRect(), rightKnobDest, knobPaint);

        Point left = getLeftKnobTextPoint();
        canvas.drawText(startValue, left.x, left.y, textPaint);

        Point right = getRightKnobTextPoint();
        canvas.drawText(endValue, right.x, right.y, textPaint);
    }

    /**
     * The bar starts 4 px inside the left knob's right edge and ends 4 px past the right knob's
     * left edge, so it runs under both knobs without a gap. It is inset 6 px from the background's
     * top and bottom.
     */
    private Rect getRangeSrcRect() {
        Rect rect = new Rect();
        rect.left = (int) (leftKnobDest.right - 4);
        rect.top = (int) Math.ceil(getSliderBgRectDest().top) + 6;
        rect.right = (int) rightKnobDest.left + 4;
        rect.bottom = (int) Math.ceil(getSliderBgRectDest().bottom) - 6;
        return rect;
    }

    /**
     * The right knob's right edge sits one offset in from the view's right side, on the same row
     * as the left knob, directly below the start text.
     */
    private void initRightKnobRect() {
        rightKnobDest.left = defaultWidth - knobBmp.getWidth() - getKnobPositionOffset();
        rightKnobDest.top = textMarginVertical + getTextHeight(startValue);
        rightKnobDest.right = rightKnobDest.left + knobBmp.getWidth();
        rightKnobDest.bottom = rightKnobDest.top + knobBmp.getHeight();
    }

    /**
     * The side margin is 4.5% of the current width. Knob clamping and region layout both use it,
     * so they line up.
     */
    private float getKnobPositionOffset() {
        return defaultWidth * 0.045f;
    }

    private Rect getKnobSrcRect() {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = knobBmp.getWidth();
        rect.bottom = knobBmp.getHeight();
        return rect;
    }

    /**
     * The left knob starts one offset in from the left edge, directly below the start text and its
     * margin.
     */
    private void initLeftKnobRect() {
        leftKnobDest.left = getKnobPositionOffset();
        leftKnobDest.top = textMarginVertical + getTextHeight(startValue);
        leftKnobDest.right = leftKnobDest.left + knobBmp.getWidth();
        leftKnobDest.bottom = leftKnobDest.top + knobBmp.getHeight();
    }

    private RectF getSliderBgRectDest() {
        RectF rectF = new RectF();
        rectF.left = 0;
        // The background is pushed down by a quarter of the spare knob-row height, using integer
        // division. Example: row 60 with background 20 gives (60-20)/4 = 10 px.
        rectF.top = textMarginVertical + getTextHeight("0") + ((defaultHeight - sliderBackgroundBmp.getHeight()) / 4);
        rectF.right = defaultWidth;
        rectF.bottom = rectF.top + sliderBackgroundBmp.getHeight();
        return rectF;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A knob is chosen only if the press lands inside its rectangle. The left knob
                // wins where the two overlap. A miss gives UNSPECIFIED, and later moves then do
                // nothing.
                knob = getKnob(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                resetKnobBounds();
                if (knob == Knob.LEFT) {
                    float posX = leftKnobDest.left;
                    // The left knob's value is taken from the region containing its left edge. The
                    // loop does not break, so on a shared region boundary the later region wins.
                    // This pass sets the value but does not snap the knob's position.
                    for (int i = 0; i < regionData.size(); i++) {
                        RectF rect = regionData.get(i);
                        if (posX >= rect.left && posX <= rect.right) {
                            startValue = String.valueOf(startTimeData.get(i));
                            invalidate();
                        }
                    }
                } else if (knob == Knob.RIGHT) {
                    // For the right knob, the right edge decides, matching how onMeasure aligns it
                    // to a region's right edge.
                    float posX = rightKnobDest.right;
                    for (int i = 0; i < regionData.size(); i++) {
                        RectF rect = regionData.get(i);
                        if (posX >= rect.left && posX <= rect.right) {
                            endValue = String.valueOf(startTimeData.get(i));
                            invalidate();
                        }
                    }
                }
                // This runs after the value is read, so two knobs ending on the same first or last
                // value are separated before the gesture ends.
                resolveSameKnobValues();
                break;
            case MotionEvent.ACTION_MOVE:
                if (knob == Knob.LEFT) {
                    // The knob moves only when the finger is outside it. Past the left edge, the
                    // left edge follows the finger, and past the right edge, the right edge does.
                    // A finger inside the knob leaves it still.
                    if (Float.compare(leftKnobDest.left, event.getX()) == 1 && canMoveLeft(Knob.LEFT)) {
                        leftKnobDest.left = event.getX();
                        leftKnobDest.right = leftKnobDest.left + knobBmp.getWidth();
                        resetKnobBounds();
                        invalidate();
                    } else if (Float.compare(leftKnobDest.right, event.getX()) == -1 && canMoveRight(Knob.LEFT)) {
                        leftKnobDest.right = event.getX();
                        leftKnobDest.left = leftKnobDest.right - knobBmp.getWidth();
                        resetKnobBounds();
                        invalidate();
                    }
                } else if (knob == Knob.RIGHT) {
                    if (Float.compare(rightKnobDest.right, event.getX()) == -1 && canMoveRight(Knob.RIGHT)) {
                        rightKnobDest.right = event.getX();
                        rightKnobDest.left = rightKnobDest.right - knobBmp.getWidth();
                        resetKnobBounds();
                        invalidate();
                    } else if (Float.compare(rightKnobDest.left, event.getX()) == 1 && canMoveLeft(Knob.RIGHT)) {
                        rightKnobDest.left = event.getX();
                        rightKnobDest.right = rightKnobDest.left + knobBmp.getWidth();
                        resetKnobBounds();
                        invalidate();
                    }
                }

                // This logs the background's vertical bounds on every move event.
                Log.d("KnobBg", getSliderBgRectDest().top + "," + getSliderBgRectDest().bottom +
                        ": " + getSliderBgRectDest().height());

                break;
        }
        // Returning true consumes every event, so the view keeps receiving moves and the up event
        // for the gesture.
        return true;
    }

    /**
     * The value is updated from the position before clamping. The active knob is then kept within
     * its side offset, and overlap is resolved.
     */
    private void resetKnobBounds() {
        setKnobValue();
        if (knob == Knob.LEFT) {
            if (Float.compare(leftKnobDest.left, getKnobPositionOffset()) == -1) {
                leftKnobDest.left = getKnobPositionOffset();
                leftKnobDest.right = leftKnobDest.left + knobBmp.getWidth();
            }
        } else if (knob == Knob.RIGHT) {
            if (Float.compare(rightKnobDest.right, defaultWidth - getKnobPositionOffset()) == 1) {
                rightKnobDest.left = defaultWidth - getKnobPositionOffset() - knobBmp.getWidth();
                rightKnobDest.right = rightKnobDest.left + knobBmp.getWidth();
            }
        }

        // Example with width 1000, offset 45 and knob 40: the left knob dragged to 500..540 while
        // the right knob is at 520..560 overlaps it. Since 520 - 85 >= 0, the left knob is placed
        // at 480..520, touching the right knob.
        if (leftKnobDest.intersects(rightKnobDest.left, rightKnobDest.top, rightKnobDest.right, rightKnobDest.bottom) ||
                Float.compare(leftKnobDest.right, rightKnobDest.left) == 1) {
            if ((rightKnobDest.left - (getKnobPositionOffset() + knobBmp.getWidth())) >= 0) {
                leftKnobDest.left = rightKnobDest.left - knobBmp.getWidth();
                leftKnobDest.right = leftKnobDest.left + knobBmp.getWidth();
            } else if (((defaultWidth - getKnobPositionOffset() - knobBmp.getWidth()) - rightKnobDest.right) > 0) {
                rightKnobDest.left = leftKnobDest.right;
                rightKnobDest.right = rightKnobDest.left + knobBmp.getWidth();
            }
        }
    }

    /**
     * The left knob may move left while it is right of the offset. The right knob may move left
     * while a gap remains after the left knob.
     */
    private boolean canMoveLeft(Knob knob) {
        if (knob == Knob.LEFT) {
            return Float.compare(leftKnobDest.left, getKnobPositionOffset()) == 1;
        } else {
            return Float.compare(rightKnobDest.left, leftKnobDest.right) == 1;
        }
    }

    /**
     * The left knob may move right while a gap remains before the right knob. The right knob may
     * move right until it reaches the right limit.
     */
    private boolean canMoveRight(Knob knob) {
        if (knob == Knob.LEFT) {
            return Float.compare(leftKnobDest.right, rightKnobDest.left) == -1;
        } else {
            return Float.compare(rightKnobDest.right, defaultWidth - getKnobPositionOffset()) == -1;
        }
    }

    private Knob getKnob(float x, float y) {
        if (leftKnobDest.contains(x, y)) {
            return Knob.LEFT;
        } else if (rightKnobDest.contains(x, y)) {
            return Knob.RIGHT;
        }
        return Knob.UNSPECIFIED;
    }

    /**
     * The first region whose centre strip overlaps the knob's centre strip supplies the value, and
     * the loop stops there. With no knob selected it returns at once, and with no match the value
     * stays as it is.
     */
    private void setKnobValue() {
        for (int i = 0; i < regionData.size(); i++) {
            RectF rect = regionData.get(i);
            RectF indicatorRect = new RectF(rect);
            indicatorRect.left = rect.left + ((rect.width() / 2) - 8);
            indicatorRect.right = indicatorRect.left + 8;

            RectF knobRect = null;
            if (knob == Knob.LEFT) {
                knobRect = new RectF(leftKnobDest);
            } else if (knob == Knob.RIGHT) {
                knobRect = new RectF(rightKnobDest);
            }

            if (knobRect == null) {
                return;
            }

            RectF intersectRect = new RectF();
            intersectRect.left = knobRect.left + ((knobRect.width() / 2) - 8);
            intersectRect.top = 0;
            intersectRect.right = intersectRect.left + 8;
            intersectRect.bottom = rect.height();

            // The knob strip spans y from 0 to the region height, so the vertical overlap needs
            // the region's top (text height plus margin) to be below that height.
            if (indicatorRect.intersects(intersectRect.left, intersectRect.top, intersectRect.right,
                    intersectRect.bottom)) {
                if (knob == Knob.LEFT) {
                    startValue = String.valueOf(startTimeData.get(i));
                } else if (knob == Knob.RIGHT) {
                    endValue = String.valueOf(startTimeData.get(i));
                }
                return;
            }
        }
    }

    /**
     * This returns the height of the string's tight glyph bounds, not the font's line height, so
     * it can differ between strings.
     */
    private int getTextHeight(String str) {
        Rect rect = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    private float getTextCenterX(String str) {
        Rect rect = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), rect);
        return rect.exactCenterX();
    }

    /**
     * The x position moves the text so the centre of its bounds sits over the knob's centre. The
     * baseline is set at the text height, so glyphs with nothing below the baseline end at the top
     * of the view.
     */
    private Point getLeftKnobTextPoint() {
        Point point = new Point();
        point.x = (int) (leftKnobDest.left + ((leftKnobDest.width() / 2) - getTextCenterX(startValue)));
        point.y = getTextHeight(startValue);
        return point;
    }

    private Point getRightKnobTextPoint() {
        Point point = new Point();
        point.x = (int) (rightKnobDest.left + ((rightKnobDest.width() / 2) - getTextCenterX(endValue)));
        point.y = getTextHeight(endValue);
        return point;
    }

    /**
     * A null or empty list is ignored. Otherwise the selection resets to the first and last
     * values, and requestLayout triggers onMeasure to rebuild the regions and place the knobs on
     * them.
     */
    public void setData(List<Integer> data) {
        if (data == null || data.size() == 0) return;
        // The caller's list itself is kept, not a copy, so later changes to it affect the regions
        // and values on the next measure.
        this.startTimeData = data;
        startValue = String.valueOf(startTimeData.get(0));
        endValue = String.valueOf(startTimeData.get(startTimeData.size() - 1));
        requestLayout();
    }

    /**
     * The value parses the string last drawn for the left knob. It is "0" until setData runs.
     */
    public int getStartValue() {
        return Integer.parseInt(startValue);
    }

    public int getEndValue() {
        return Integer.parseInt(endValue);
    }

    /**
     * Only equal values at the first or last index are changed. Equal values in the middle of the
     * list are left as they are.
     */
    private void resolveSameKnobValues() {

        if (TextUtils.equals(startValue, endValue)) {
            int index = startTimeData.indexOf(Integer.parseInt(startValue));

            // Both knobs on the same value: move one of them to the neighbouring region
            if (index == 0) {
                // At the first value, the right knob is aligned to the right edge of the second
                // region and takes its value.
                RectF rightPosition = regionData.get(index + 1);
                rightKnobDest.left = rightPosition.right - knobBmp.getWidth();
                rightKnobDest.right = rightKnobDest.left + knobBmp.getWidth();
                endValue = String.valueOf(startTimeData.get(index + 1));
            } else if (index == (startTimeData.size() - 1)) {
                RectF leftPosition = regionData.get(index - 1);
                leftKnobDest.left = leftPosition.left;
                leftKnobDest.right = leftKnobDest.left + knobBmp.getWidth();
                startValue = String.valueOf(startTimeData.get(index - 1));
            }
        }
    }
}
