package com.kp.cricket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.kp.rummy.R;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Circular countdown: a green arc shrinks once per second while the centre text shows the count,
 * and the listener runs when the count runs out without a stop.
 */
public class CricketTimerView extends View {

    private final int mOutlineColor = Color.parseColor("#B5300809");
    private final int mProgressShadowColor = Color.parseColor("#E5004000");
    private final int mTextShadowColor = Color.parseColor("#ef0e0203");

    // Default size if dimensions are not set
    private int mDefaultWidth = 140;
    private int mDefaultHeight = 140;

    // Values for XML attributes
    private float mProgressArcWidth = 0;
    private float mCropSize = 0;
    private int mBitmapId = -1;
    private String mProgressText = "0";

    private BlockingQueue<Runnable> mQueue = new ArrayBlockingQueue<Runnable>(1000);

    private int mTextSize = 25;

    // Values for progress arc
    private int mMaxProgress = 100;
    private boolean mAnimateProgress = false;
    private float mSweepAngle;

    // Various view properties
    private Paint mCirclePaint;
    private Paint mProgressArcPaint;
    private Paint mProgressBgPaint;
    private Paint mBitmapPaint;
    private Paint mProgressTextPaint;
    private boolean mStopTimer;
    private Thread mAnimThread;
    private Runnable mAnimRunnable;
    private int mRepeatCount;
    private Bitmap mBackground;
    private OnTimerStopListener listener;
    private Bundle mSavedState;
    private boolean mReloadState;
    private int lastProgress;

    public CricketTimerView(Context context) {
        this(context, null);
    }

    public CricketTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Fetch attributes from R.styleable.CricketTimerView
        try {
            // If reading the attributes throws, the field defaults above stay in effect.
            TypedArray safeArray = getResources().obtainAttributes(attrs, R.styleable.CricketTimerView);
            // These indexes are positions within R.styleable.CricketTimerView, so reordering the
            // declared attributes changes which value each one reads.
            mProgressArcWidth = safeArray.getDimension(3, mProgressArcWidth);
            mCropSize = safeArray.getDimension(1, mCropSize);
            mBitmapId = safeArray.getResourceId(0, mBitmapId);
            mTextSize = safeArray.getDimensionPixelSize(2, mTextSize);
            safeArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialize paints
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(mOutlineColor);

        mProgressBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressBgPaint.setColor(Color.WHITE);
        mProgressBgPaint.setStyle(Paint.Style.STROKE);
        mProgressBgPaint.setStrokeWidth(getProgressArcWidth());

        mProgressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressArcPaint.setColor(Color.GREEN);
        mProgressArcPaint.setStyle(Paint.Style.STROKE);
        mProgressArcPaint.setStrokeWidth(getProgressArcWidth());
        mProgressArcPaint.setShadowLayer(6, 0, 0, mProgressShadowColor);

        mProgressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressTextPaint.setColor(Color.WHITE);
        mProgressTextPaint.setTextSize(mTextSize);
        mProgressTextPaint.setTypeface(SquareFont.loadFont(context)); // SquareFont
        mProgressTextPaint.setFakeBoldText(true);
        mProgressTextPaint.setShadowLayer(4, 0, 0, mTextShadowColor);

        mAnimRunnable = new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        mQueue.take().run();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // Shadow layers on shapes such as arcs need software rendering on older API levels. The
        // second call replaces the paint set by the first.
        setLayerType(LAYER_TYPE_SOFTWARE, mProgressBgPaint);
        setLayerType(LAYER_TYPE_SOFTWARE, mProgressArcPaint);
    }

    /**
     * Calculate stroke width of the progress arc as a fraction of the configured arc width.
     */
    private float getProgressArcWidth() {
        // For example, an arc width of 30 gives a stroke of 10.02.
        return mProgressArcWidth *0.334f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0;
        int heightSize = 0;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                widthSize = mDefaultWidth;
                break;
            case MeasureSpec.EXACTLY:
                widthSize = widthSpecSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                widthSize = Math.min(mDefaultWidth, widthSpecSize);
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightSize = mDefaultHeight;
                break;
            case MeasureSpec.EXACTLY:
                heightSize = heightSpecSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                heightSize = Math.min(mDefaultHeight, heightSpecSize);
                break;
        }

        // The view is always square, using the larger side. AT_MOST ignores the offered size and
        // uses the 140 default.
        int size = Math.max(widthSize, heightSize);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rebuild the bitmap when the width no longer matches the inner perimeter. A null result,
        // when mBitmapId does not decode, is retried on every draw.
        if (mBackground == null || mBackground.getWidth() != getInnerPerimeter()) {
            mBackground = loadScaledBitmap();
        }

        // Start view translated by crop size
        canvas.translate(-mCropSize, mCropSize);

        // Draw background
        canvas.drawCircle(getViewRadius(), getViewRadius(), getViewRadius(), mCirclePaint);

        // Draw background for progress arc
        canvas.drawArc(getProgressArcRect(), 270, 360, false, mProgressBgPaint);

        // Draw progress arc
        canvas.drawArc(getProgressArcRect(), getStartAngle(), mSweepAngle, false, mProgressArcPaint);

        if (mBackground != null) {
            canvas.drawBitmap(mBackground, getInnerLeft(), getInnerTop(), mBitmapPaint);
        }

        // Draw text
        canvas.drawText(mProgressText, getProgressTextLeft(), getProgressTextTop(), mProgressTextPaint);
    }

    private Bitmap loadScaledBitmap() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), mBitmapId);
        if (bmp == null) {
            return null;
        }

        // For example, a width of 140 and an arc width of 30 give a 110 x 110 bitmap.
        return Bitmap.createScaledBitmap(bmp, (int) getInnerPerimeter(), (int) getInnerPerimeter(), true);
    }

    /**
     * Get inner perimeter of progress arc
     *
     * @return Returns a float of total width of view minus progress arc line width
     */
    private float getInnerPerimeter() {
        return getWidth() - mProgressArcWidth;
    }

    /**
     * Get inner radius of progress arc
     *
     * @return Returns a float of inner perimeter divided by 2
     */
    private float getInnerRadius() {
        return getInnerPerimeter() / 2;
    }

    /**
     * Get distance of progress arc from left of view
     *
     * @return Returns a float of progress arc line width divided by 2
     */
    private float getInnerLeft() {
        return mProgressArcWidth / 2;
    }

    /**
     * Get distance of progress arc from top of view
     *
     * @return Returns a float of progress arc line width divided by 2
     */
    private float getInnerTop() {
        return mProgressArcWidth / 2;
    }

    /**
     * Get rectangle bounding progress arc
     *
     * @return Returns a RectF of progress arc dimensions
     */
    private RectF getProgressArcRect() {
        RectF oval = new RectF();
        // The inset equals the stroke width, and a stroke is centred on the oval, so its outer
        // edge sits half a stroke inside the view. For example, a width of 140 and an arc width of
        // 30 give an oval from 10.02 to 129.98.
        oval.left = mProgressArcWidth*0.334f;
        oval.top = mProgressArcWidth*0.334f;
        oval.right = getWidth() - mProgressArcWidth * 0.334f;
        oval.bottom = getHeight() - mProgressArcWidth *0.334f;
        return oval;
    }

    /**
     * Set seconds of cricket timer view and start timer for countdown
     *
     * @param seconds The total seconds to enter for countdown
     */
    public void setTimer(final int seconds) {
        mStopTimer = false;
        // The angle depends on getWidth(), so the countdown waits for a layout pass instead of
        // starting right away.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Check arc angle before starting
                if (Double.compare(getVisibleArcAngle(), Double.NaN) == 0) {
                    // acos gives NaN when its ratio falls outside -1..1, or for 0/0. Keep
                    // listening until a layout yields a real angle.
                    return;
                }

                // Remove listener after getting angle
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Start countdown in thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A state given to setState wins once over seconds. It is cleared
                        // afterwards so the next setTimer starts fresh.
                        if (mReloadState && mSavedState != null) {
                            mStopTimer = mSavedState.getBoolean("extra_stop_timer");
                            mRepeatCount = mSavedState.getInt("extra_repeat_count");
                            mSweepAngle = mSavedState.getFloat("extra_sweep_angle");

                            mReloadState = false;
                            mSavedState = null;
                        } else {
                            mRepeatCount = seconds;
                            // Get angle under progress arc after crop size
                            mSweepAngle = (float) getVisibleArcAngle();
                        }

                        // Degrees removed per count. For example, 270 degrees over 10 counts is 27
                        // per count: 30 steps of 0.9 degrees, 30 ms apart, plus a 100 ms pause,
                        // about one second per count. If the count is 0 or negative the loop never
                        // runs and the listener is called at once.
                        float duration = mSweepAngle / mRepeatCount;
                        mProgressText = String.valueOf(mRepeatCount);
                        // postInvalidate because this runs off the UI thread.
                        postInvalidate();
                        while (mRepeatCount > 0) {
                            // The stop flag is only checked between counts, so a stop can take up
                            // to about a second to land. A stopped countdown never calls the
                            // listener.
                            if (mStopTimer) {
                                return;
                            }

                            float mOneSecSweep = duration / 30;
                            for (int j = 0; j < 30; j++) {
                                mSweepAngle = mSweepAngle - mOneSecSweep;
                                postInvalidate();
                                try {
                                    Thread.sleep(30);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The text is set before the decrement, so the last value shown is 1
                            // when the listener fires.
                            mProgressText = String.valueOf(mRepeatCount);
                            postInvalidate();

                            mRepeatCount--;
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null) {
                            listener.onTimerStop();
                        }
                    }
                }).start();
            }
        });
    }

    public void stopTimer() {
        mStopTimer = true;
    }

    /**
     * Get angle of progress arc after crop size is set
     *
     * @return Returns a double of total visible angle of progress arc in degrees
     */
    private double getVisibleArcAngle() {
        // For example, a width of 140, an arc width of 30 and a crop of 30 give a crop point angle
        // of about 46.7, a visible angle of about 183.3 and a start angle of about 226.7.
        return 90 + 2 * getCropPointAngle();
    }

    /**
     * Get angle viewable from crop points
     *
     * @return Returns a double of total angle viewable by crop points in degrees
     */
    private double getCropPointAngle() {
        return 90 - Math.toDegrees((float) Math.acos((getViewRadius() - mCropSize) / getInnerRadius()));
    }

    /**
     * Radius of the entire view
     *
     * @return Radius of view
     */
    private float getViewRadius() {
        return getWidth() / 2f;
    }

    /**
     * Get start angle of progress arc
     *
     * @return Returns a float of progress arc start angle in degrees
     */
    private float getStartAngle() {
        // Canvas angles run clockwise from 3 o'clock, so 180 is 9 o'clock.
        return (float) (180 + getCropPointAngle());
    }

    /**
     * Get text top coordinate of text set in {@link #mProgressText}
     * Top = getViewRadius() - vertical center of text bounds;
     *
     * @return Returns an int coordinate
     */
    private int getProgressTextTop() {
        Rect rect = new Rect();
        mProgressTextPaint.getTextBounds(mProgressText, 0, mProgressText.length(), rect);
        // Text bounds are relative to the baseline, with top negative, so subtracting their centre
        // puts the text's middle on the view centre.
        return (int) (getViewRadius() - rect.exactCenterY());
    }

    /**
     * Get text left coordinate of text set in {@link #mProgressText}
     * Left = getViewRadius() - horizontal center of text bounds;
     *
     * @return Returns an int coordinate
     */
    private int getProgressTextLeft() {
        Rect rect = new Rect();
        mProgressTextPaint.getTextBounds(mProgressText, 0, mProgressText.length(), rect);
        return (int) (getViewRadius() - rect.exactCenterX());
    }

    public void setOnTimerStopListener(OnTimerStopListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimThread = new Thread(mAnimRunnable);
        mAnimThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This sets the stop flag, so the countdown thread ends at its next count boundary.
        stopTimer();
        if (mAnimThread != null) {
            mAnimThread.interrupt();
            mAnimThread = null;
        }
    }

    public int getProgress() {
        // mProgressText only ever holds "0" or a String.valueOf of an int, so it parses.
        return Integer.parseInt(mProgressText);
    }

    /**
     * These keys must match those read back in setTimer.
     */
    public Bundle getState() {
        Bundle mState = new Bundle();
        mState.putBoolean("extra_stop_timer", mStopTimer);
        mState.putInt("extra_repeat_count", mRepeatCount);
        mState.putFloat("extra_sweep_angle", mSweepAngle);
        return mState;
    }

    /**
     * The state is applied only on the next setTimer layout pass; this call alone does not restart
     * anything.
     */
    public void setState(Bundle state) {
        this.mReloadState = true;
        this.mSavedState = state;
    }

    public interface OnTimerStopListener {
        void onTimerStop();
    }

}
