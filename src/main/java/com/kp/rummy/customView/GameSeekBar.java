/*
 * Draws a horizontal stepped slider over a list of integer values and lets the user pick one. The
 * user can drag a bitmap knob, tap the track, or press the minus and plus buttons at either end.
 * setTableList loads the values and the starting index, and setKnobText and resetValues turn these
 * into the knob label and the start, middle and end labels. Each onDraw recomputes one tick x
 * position per value into linesX, and the touch handlers snap knobPosition to those positions, so
 * touch handling uses the ticks from the latest draw. getSelectedKnobValue reads the value at
 * knobPosition.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.kp.rummy.R;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.util.ArrayList;

public class GameSeekBar extends ViewGroup{

    private int defaultWidth = 500, defaultHeight;
    /**
     * Set when a press lands on the knob or its label and cleared on release; move events drag the
     * knob only while it is set.
     */
    boolean isToMoveKnob;
    int textTop = getTop(), knobTop, trackTop, buttonCY;
    /**
     * buttonX is one and a half button diameters (the diameter plus the half-diameter track
     * height) and is the first tick's offset; knobPosition indexes both values and linesX.
     */
    private int buttonX, knobPosition;
    /**
     * Left edge of the knob bitmap, kept between events so that a press can be tested against the
     * knob's current box.
     */
    private float knobLeft;

    private String knobText = "";
    private String startText = "";
    private String middleText = "";
    private String endText = "";
    private String minBuyInText;

    private int knobDrawableId;
    private int knobHeight, knobWidth, trackHeight, buttonDiameter;
    private int knobTextSize, marginKnobAndText, knobTextColor, trackTextColor, trackTextSize, padding, strokeWidth;
    private boolean isToShowMinBuyIn;
    private Bitmap knobBitmap;
    /**
     * values holds the selectable amounts; linesX holds one tick x per value, rebuilt on every
     * draw in the same order, so index i in one matches index i in the other.
     */
    private ArrayList<Integer> values, linesX;
    private Paint knobTextPaint, trackPaint, buttonPaint, trackPaintStroke, trackTextPaint, minBuyInPaint;

    /**
     * Chooses the label format: the cash variant wraps numbers in the rs_value string, and any
     * other variant prints them bare.
     */
    private int gameVarient = KhelConstants.VALUE_GAME_VARIANT_PRACTICE;


    public GameSeekBar(Context context) {
        this(context, null);
    }

    public GameSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GameSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        knobTop = textTop + marginKnobAndText;
        trackTop = knobTop + knobHeight - trackHeight/2;
        buttonCY = trackTop + trackHeight/2;

        linesX = new ArrayList<>();
        values = new ArrayList<>();
        resetValues();

        knobDrawableId = R.drawable.slider_arrow;

        knobTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_seekbar_knob);
        knobTextColor = getResources().getColor(R.color.white);
        trackTextColor = getResources().getColor(R.color.seekbar_track_text);
        marginKnobAndText = getResources().getDimensionPixelSize(R.dimen.margin_knob_and_knob_text);
        buttonDiameter = getResources().getDimensionPixelSize(R.dimen.seekbar_button_diameter);
        padding = getResources().getDimensionPixelSize(R.dimen.padding_seekbar);
        trackTextSize = getResources().getDimensionPixelSize(R.dimen.track_text_size);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.seekbar_stroke_width);

        isToShowMinBuyIn = false;

        // XML attributes override the resource defaults read above; if reading them throws, the
        // defaults stay and the stack trace is printed.
        TypedArray a = null;
        try {
            a = getResources().obtainAttributes(attrs, R.styleable.GameSeekBar);

            // Indexes into R.styleable.GameSeekBar
            knobTextSize = a.getDimensionPixelSize(5, knobTextSize);
            knobTextColor = a.getColor(4, knobTextColor);
            trackTextColor = a.getColor(8, trackTextColor);
            marginKnobAndText = a.getDimensionPixelSize(2, marginKnobAndText);
            buttonDiameter = a.getDimensionPixelSize(0, buttonDiameter);
            padding = a.getDimensionPixelSize(6,padding);
            trackTextSize = a.getDimensionPixelSize(9,trackTextSize);
            strokeWidth = a.getDimensionPixelSize(7,strokeWidth);

            isToShowMinBuyIn = a.getBoolean(1, isToShowMinBuyIn);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is released even when reading an attribute
            // fails.
            if (a != null)
                a.recycle();
        }
        // Derived only after the attributes are read so that they follow a custom button diameter:
        // a 40 px diameter gives a 20 px track and a first tick offset of 60 px.
        trackHeight = buttonDiameter/2;
        buttonX = buttonDiameter + trackHeight;
        // Must come after the attribute read because the paints take their colors, text sizes and
        // stroke width from those fields, and the min buy-in paint is created only when the flag
        // is set.
        initializeView();

        if(isToShowMinBuyIn)
            minBuyInText = getResources().getString(R.string.minimum_buy_in);

        // A ViewGroup skips onDraw by default; without this call the slider would never be
        // painted.
        setWillNotDraw(false);
    }

    private void initializeView(){
        knobBitmap = BitmapFactory.decodeResource(getResources(), knobDrawableId);
        knobWidth = knobBitmap.getWidth();
        knobHeight = knobBitmap.getHeight();

        knobTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobTextPaint.setColor(knobTextColor);
        knobTextPaint.setTextSize(knobTextSize);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(getResources().getColor(R.color.seekbar_track_solid_color));

        trackPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaintStroke.setColor(getResources().getColor(R.color.seekbar_stroke));
        trackPaintStroke.setStyle(Paint.Style.STROKE);
        trackPaintStroke.setStrokeWidth(strokeWidth);

        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setColor(getResources().getColor(R.color.seekbar_button_and_track_lines));
        buttonPaint.setStyle(Paint.Style.STROKE);
        buttonPaint.setStrokeWidth(strokeWidth);

        trackTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackTextPaint.setColor(trackTextColor);
        trackTextPaint.setTextSize(trackTextSize);

        if(isToShowMinBuyIn){
            minBuyInPaint = new Paint(trackTextPaint);
            minBuyInPaint.setTextSize(knobTextSize);
        }
    }

    /**
     * Has no children to place; everything is painted directly in onDraw.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // defaultHeight stacks the knob, three text heights, two knob-text margins and a button
        // diameter: a 30 px knob, 12 px text, 6 px margin and 40 px button give 30 + 36 + 12 + 40
        // = 118 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Calculate the height required for this view to display the items that are layed out vertically
        defaultHeight = knobHeight + knobTextSize + marginKnobAndText + buttonDiameter + knobTextSize + marginKnobAndText + knobTextSize;

        int widthSize;
        int heightSize = 0;

        //Choose the width based on the measure mode
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                //Parent lets the view choose a size based on its content
                //defaultWidth = fixed width
                widthSize = defaultWidth;
                break;

            case MeasureSpec.AT_MOST:
                //Parent lets the view choose a size which cannot be larger than a particular value
                //defaultWidth = fixed width

                widthSize = Math.max(getSuggestedMinimumWidth(), defaultWidth);
                break;

            case MeasureSpec.EXACTLY:
                //Parent specifies an exact size for the view ( match_parent )

                widthSize = MeasureSpec.getSize(widthMeasureSpec);

                break;
            // Any other mode gives zero width; heightSize starts at 0 for the same case below.
            default:
                widthSize = 0;
        }

        //Choose the height based on the measure mode
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                heightSize = defaultHeight;
                break;

            case MeasureSpec.AT_MOST:
                heightSize = Math.max(getSuggestedMinimumHeight(), defaultHeight);
                break;

            case MeasureSpec.EXACTLY:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rebuilt from scratch here because tick positions depend on the current width and on the
        // number of values.
        linesX.clear();

        // Vertical positions are recomputed on each draw from the view top and padding: the knob
        // sits marginKnobAndText below the label baseline, and the track is centred on the knob's
        // bottom edge.
        textTop = getTop() + padding;
        knobTop = textTop + marginKnobAndText;
        trackTop = knobTop + knobHeight - trackHeight/2;
        buttonCY = trackTop + trackHeight/2;

        int rectTop = trackTop;
        int rectLeft = buttonDiameter + padding; //start track position
        int rectRight = getRight() - buttonDiameter  - padding; //end track position
        int buttonCY = rectTop + trackHeight/2;

        //Track
        canvas.drawRect(rectLeft, rectTop, rectRight, rectTop + trackHeight, trackPaint);

        // First tick, drawn whenever there is at least one value; it becomes linesX index 0.
        if(values.size() > 0){
            canvas.drawLine(buttonX + padding, rectTop,
                    buttonX + padding, rectTop + trackHeight,
                    buttonPaint);
            linesX.add(buttonX + padding);
        }

        int startX = getLeft() + buttonX + padding;
        int endX = getRight() - buttonX - padding;

        int total = endX - startX;
        // With n values above two there are n-1 intervals and n-2 interior ticks; with two or
        // fewer there is one interval and no interior tick. For example, 5 values over 400 px give
        // 100 px intervals and interior ticks at startX+100, +200 and +300.
        int intervals = values.size() > 2 ? values.size() - 1 : 1;
        int intervalWidth = total / intervals;

        for (int i = 1; i < intervals; i++) {
            int currentX = startX + intervalWidth * i;
            canvas.drawLine(currentX, rectTop,
                    currentX, rectTop + trackHeight,
                    buttonPaint);
            linesX.add(currentX);
        }

        // Last tick at endX, added only when there are at least two values, so linesX ends up with
        // exactly one entry per value.
        if(values.size() > 1){
            canvas.drawLine(endX, rectTop,
                    endX, rectTop + trackHeight,
                    buttonPaint);
            linesX.add(endX);
        }

        //Track Stroke
        rectTop = trackTop; //top of track
        rectLeft = buttonDiameter + padding; //start track position
        rectRight = getRight() - buttonDiameter  - padding; //end track position
        // Drawn after the tick lines so the outline sits over their ends.
        canvas.drawRect(rectLeft, rectTop, rectRight, rectTop + trackHeight, trackPaintStroke);

        //Start button
        canvas.drawCircle(getLeft() + buttonDiameter/2 + padding, buttonCY, (float)buttonDiameter/ 2, buttonPaint);

        //End button
        canvas.drawCircle(getRight() - buttonDiameter/2 - padding, buttonCY, (float)buttonDiameter/ 2, buttonPaint);
        // A horizontal bar across the start circle marks it as minus, and the vertical and
        // horizontal bars at the end circle mark it as plus; each bar spans a third of the
        // diameter.
        canvas.drawLine(getLeft() + buttonDiameter/2  + padding - buttonDiameter/6.0F, buttonCY,
                getLeft() + buttonDiameter/2 + padding + buttonDiameter/6.0F, buttonCY,
                buttonPaint);
        rectLeft = getRight() - buttonDiameter/2 - padding;
        canvas.drawLine(rectLeft, buttonCY - buttonDiameter/6.0F,
                rectLeft, buttonCY + buttonDiameter/6.0F,
                buttonPaint);
        rectLeft = getRight() - buttonDiameter/2 - padding;
        canvas.drawLine(rectLeft - buttonDiameter/6.0F, buttonCY,
                rectLeft + buttonDiameter/6.0F, buttonCY,
                buttonPaint);

        //Knob
        if(values.size() > 0)
            knobLeft = linesX.get(knobPosition) - knobWidth/2.0F;
        // The knob is centred on the tick for knobPosition; with no values it keeps its previous
        // left edge.
        canvas.drawBitmap(knobBitmap, knobLeft, knobTop, buttonPaint);

        int knobTextWidth = getTextWidth(knobText, knobTextPaint);
        float knobTextLeft = knobLeft;

        // Centres the label over the knob: with a 40 px knob, a 60 px label starts 10 px left of
        // the knob and a 20 px label starts 10 px right of it.
        if(knobTextWidth < knobWidth)
            knobTextLeft += (float)Math.abs(knobTextWidth-knobWidth)/2;
        else
            knobTextLeft -= (float)Math.abs(knobTextWidth-knobWidth)/2;

        canvas.drawText(knobText, knobTextLeft, textTop, knobTextPaint);

        // Baseline for the track labels, measured from the view top: below the knob, its label and
        // the upper half of the button row.
        int trackTextTop = knobHeight + knobTextSize + marginKnobAndText + buttonDiameter/2 + padding;

        if(values.size() > 0) {
            int trackTextWidth = getTextWidth(startText, trackTextPaint);
            canvas.drawText(startText, linesX.get(0) - (float) trackTextWidth / 2, getTop() + trackTextTop, trackTextPaint);
        }

        if(values.size() > 2){
            int trackTextWidth = getTextWidth(middleText, trackTextPaint);
            // linesX has one entry per value, so its middle index matches the value that
            // resetValues used for middleText.
            canvas.drawText(middleText, linesX.get(linesX.size()/2) - (float)trackTextWidth/2, getTop() + trackTextTop, trackTextPaint);
        }
        if(values.size() > 1){
            int trackTextWidth = getTextWidth(endText, trackTextPaint);
            canvas.drawText(endText, linesX.get(linesX.size()-1) - (float)trackTextWidth/2, getTop() + trackTextTop, trackTextPaint);
        }
        if(isToShowMinBuyIn){
            int minBuyInTextWidth = getTextWidth(minBuyInText, minBuyInPaint);
            // The x value equals getLeft() + (getWidth() - textWidth) / 2, which centres the text;
            // the text is placed one track-text height plus half the padding below the track
            // labels.
            canvas.drawText(minBuyInText, getRight() - ((getWidth() + minBuyInTextWidth) / 2.0F), getTop() + trackTextTop + trackTextSize + (padding / 2), minBuyInPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The hit box spans the knob's width and runs from the label baseline down to the
                // knob bottom.
                if (x >= knobLeft && x <= knobLeft + knobWidth && y >= textTop && y <= knobTop + knobHeight ) {
                    isToMoveKnob = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                isToMoveKnob = false;
                //left
                if(x >= getLeft() && x <= getLeft() + buttonDiameter + padding && y >= buttonCY - buttonDiameter/2 && y<= buttonCY + buttonDiameter/2){
                    // A release on the left button steps down one index. At index 0 the step is
                    // skipped, and the release falls through to the right-button test and then to
                    // moveKnob.
                    if((knobPosition-1)>=0){
                        knobPosition = knobPosition -1;
                        setKnobText();
                        knobLeft = linesX.get(knobPosition) - knobWidth/2;
                        invalidate();
                        break;
                    }
                }

                //right
                if(x >= getRight() - buttonDiameter - padding && x <= getRight() && y >= buttonCY - buttonDiameter/2 && y<= buttonCY + buttonDiameter/2){
                    // Mirrors the left button but steps upward, bounded by the last index of
                    // values.
                    if((knobPosition+1)<values.size()){
                        knobPosition = knobPosition + 1;
                        setKnobText();
                        knobLeft = linesX.get(knobPosition) - knobWidth/2;
                        invalidate();
                        break;
                    }
                }

                // A release elsewhere, or on a button that cannot step further, snaps the knob to
                // the nearest tick if the touch falls inside the track area.
                moveKnob(x, y);
                break;


            case MotionEvent.ACTION_MOVE:
                if(isToMoveKnob)
                    moveKnob(x, y);
                break;
        }
        // Consuming every event keeps the rest of the gesture's move and up events coming to this
        // view.
        return true;
    }

    /**
     * Formats the value at knobPosition for the game variant; an empty list or an out-of-range
     * index leaves the previous text.
     */
    private void setKnobText(){
        if(!Utils.isListEmpty(values)){
            if(values.size() > knobPosition){
                if(gameVarient==KhelConstants.VALUE_GAME_VARIANT_CASH){
                    knobText = getResources().getString(R.string.rs_value, values.get(knobPosition));
                }else{
                    knobText = String.valueOf(values.get(knobPosition));
                }
            }
        }
    }

    private void moveKnob(float x, float y){

        // Touches over the end buttons, or past the last knob width before the right button, are
        // ignored.
        Rect rect = new Rect(getLeft() + buttonDiameter, getTop(), getRight() - buttonDiameter - knobWidth, getBottom());
        if(rect.contains((int)x, (int)y)){
            int total = linesX.size();
            for(int i=0; i<total-1; i++){
                int current = linesX.get(i);
                int next = linesX.get(i+1);
                // Snaps to the closer of the two ticks around x, with ties going to the lower one:
                // with ticks at 100 and 200, x = 160 picks the upper tick and x = 150 the lower.
                // When x lands exactly on a tick, both neighbouring pairs match and both choose
                // that same tick.
                if(x >= current && x <= next){
                    if(x - current > next - x){
                        knobPosition = i+1;
                        knobLeft = linesX.get(i+1) - knobWidth/2;
                        setKnobText();
                        invalidate();
                    }else{
                        knobPosition = i;
                        knobLeft = linesX.get(i) - knobWidth/2;
                        setKnobText();
                        invalidate();
                    }
                }
            }
        }
    }

    /**
     * Replaces the values and puts the knob on the last value below minimumBuyIn, then refreshes
     * the labels and queues a redraw, which rebuilds linesX for the new list. Elements are copied
     * into values, so later changes to the caller's list do not reach the slider.
     */
    public void setTableList(ArrayList<Integer> list, int minimumBuyIn){
        values.clear();
        values.addAll(list);
        knobPosition = findClosest(values, minimumBuyIn);
        setKnobText();
        resetValues();
        invalidate();
    }

    /**
     * Prefers an exact match for tableValue, parsed as a decimal and truncated, so "250.0" selects
     * 250; a missing value or unparseable text falls back to the minimumBuyIn rule.
     */
    public void setTableList(ArrayList<Integer> list, String tableValue, int minimumBuyIn){
        values.clear();
        values.addAll(list);
        try{
            int selectedValue = (int) Double.parseDouble(tableValue);
            knobPosition = values.indexOf(selectedValue);
            if(knobPosition == -1)
                knobPosition = findClosest(values, minimumBuyIn);
        }catch(NumberFormatException e){
            knobPosition = findClosest(values, minimumBuyIn);
        }

        setKnobText();
        resetValues();
        invalidate();
    }

    // Index of the last value below v, or 0 if none
    private int findClosest(ArrayList<Integer>list, int v){

        int closest = 0;
        // The loop stops at the first value not below v, so it expects ascending values: for [10,
        // 20, 50, 100] and v = 50 it returns 1.
        for(int i=0, total=list.size(); i<total && list.get(i) < v; i++){
            closest = i;
        }
        return closest;
    }

    /**
     * The middle label uses index size/2, which is index 2 for five values and index 1 for two.
     * These labels are refreshed only here, so setGameVarient must be called before setTableList
     * for its format to apply to them.
     */
    private void resetValues(){
        if(!Utils.isListEmpty(values)){
            if(gameVarient==KhelConstants.VALUE_GAME_VARIANT_CASH){
                startText =  getResources().getString(R.string.rs_value, values.get(0));
                middleText =  getResources().getString(R.string.rs_value, values.get(values.size()/2));
                endText =  getResources().getString(R.string.rs_value, values.get(values.size()-1));
            }else{
                startText = String.valueOf(values.get(0));
                middleText = String.valueOf(values.get(values.size()/2));
                endText = String.valueOf(values.get(values.size()-1));
            }
        }

    }

    /**
     * Returns the width of the text's painted bounds rather than its advance width.
     */
    private int getTextWidth(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Returns -1 when no values are loaded.
     */
    public double getSelectedKnobValue(){
        if(values != null){
            if( values.size()>0){
                return values.get(knobPosition);
            }
        }

        return -1;
    }

    /**
     * Only stores the variant; it takes effect on the next setTableList or knob move.
     */
    public void setGameVarient(int gameVarient) {
        this.gameVarient = gameVarient;
    }
}
