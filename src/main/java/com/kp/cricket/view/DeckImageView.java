/*
 * Draws a team name and a player name over the image, each centred in a box whose corners are
 * fixed percentages of the view's width and height. onMeasure turns the percentage constants into
 * pixel box corners and sizes. setTeamName and setPlayerName store the text and its measured
 * bounds, then request a redraw. onDraw combines the box and text sizes to centre each string.
 * Text sizes come from XML attributes and are divided by screen density before the paints are
 * built.
 */
package com.kp.cricket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.kp.rummy.R;

public class DeckImageView extends AppCompatImageView {

    /**
     * These are percentages of the width (X) and height (Y) for the player-name box; on a
     * 200px-wide view, PX1 puts the left edge at 4.68 * 200 * 0.01 = 9.36px.
     */
    public static final float PX1 = 4.68f;
    public static final float PX2 = 80.27f;
    public static final float PY1 = 72.39f;
    public static final float PY2 = 81.66f;

    /**
     * These are percentages for the team-name box, read the same way as the player constants.
     */
    public static final float TX1 = 29.8f;
    public static final float TX2 = 52.51f;
    public static final float TY1 = 58.46f;
    public static final float TY2 = 65.28f;

    private Paint mTeamNamePaint;
    private Paint mPlayerNamePaint;
    private String teamName, playerName;
    private int teamTextSize = 10, playerTextSize = 10;
    private float teamNameX1, teamNameY1, teamNameX2, teamNameY2;
    private float playerNameX1, playerNameY1, playerNameX2, playerNameY2;
    private float teamNameWidth, teamNameHeight, teamBoxWidth, teamBoxHeight;
    private float playerNameWidth, playerNameHeight, playerBoxWidth, playerBoxHeight;

    public DeckImageView(Context context) {
        this(context, null);
    }

    public DeckImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DeckImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices 0, 1, 3 and 4 map to player name, player size, team name and team
        // size. If anything throws, reading stops, values already read are kept and the rest stay
        // at their defaults.
        try {
            TypedArray safeArray = getResources().obtainAttributes(attrs, R.styleable.DeckImageView);
            playerName = safeArray.getString(0);
            teamName = safeArray.getString(3);
            teamTextSize = safeArray.getDimensionPixelSize(4, teamTextSize);
            playerTextSize = safeArray.getDimensionPixelSize(1, playerTextSize);
            safeArray.recycle();
        } catch (Exception e) {
        }

        init();
    }

    private void init() {
        // The compound division truncates to int, so a 25px size at density 1.5 becomes 16.
        teamTextSize /= getResources().getDisplayMetrics().density;
        playerTextSize /= getResources().getDisplayMetrics().density;

        mTeamNamePaint = getPaint(teamTextSize);
        mTeamNamePaint.setColor(ContextCompat.getColor(getContext(), R.color.cricket_yellow_text));

        mPlayerNamePaint = getPaint(playerTextSize);
    }

    /**
     * Both name paints are built here: white, bold, antialiased, using the shared font from
     * SquareFont. The team paint is recoloured afterwards.
     */
    private Paint getPaint(int textSize) {
        Paint mTempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTempPaint.setColor(Color.WHITE);
        mTempPaint.setTextSize(textSize);
        mTempPaint.setFakeBoldText(true);
        mTempPaint.setTypeface(SquareFont.loadFont(getContext())); // Square Font
        return mTempPaint;
    }

    private Rect getTextBounds(String text, Paint paint) {
        Rect mBound = new Rect();
        paint.getTextBounds(text, 0, text.length(), mBound);
        return mBound;
    }

    /**
     * Each of these getters turns a percentage constant into pixels as constant * size / 100.
     */
    private float getPlayerNameX1(int width) {
        return PX1*width*0.01f;
    }

    private float getPlayerNameX2(int width) {
        return PX2*width*0.01f;
    }

    private float getPlayerNameY1(int height) {
        return PY1*height*0.01f;
    }

    private float getPlayerNameY2(int height) {
        return PY2*height*0.01f;
    }

    private float getTeamNameX1(int width) {
        return TX1*width*0.01f;
    }

    private float getTeamNameX2(int width) {
        return TX2*width*0.01f;
    }

    private float getTeamNameY1(int height) {
        return TY1*height*0.01f;
    }

    private float getTeamNameY2(int height) {
        return TY2*height*0.01f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Box positions use the raw spec sizes, not the measured dimensions that super.onMeasure
        // just set.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        teamNameX1 = getTeamNameX1(width);
        teamNameY1 = getTeamNameY1(height);
        teamNameX2 = getTeamNameX2(width);
        teamNameY2 = getTeamNameY2(height);

        teamBoxWidth = teamNameX2 - teamNameX1;
        teamBoxHeight = teamNameY2 - teamNameY1;

        playerNameX1 = getPlayerNameX1(width);
        playerNameY1 = getPlayerNameY1(height);
        playerNameX2 = getPlayerNameX2(width);
        playerNameY2 = getPlayerNameY2(height);

        playerBoxWidth = playerNameX2 - playerNameX1;
        playerBoxHeight = playerNameY2 - playerNameY1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Center each name inside its box without changing the measured box positions
        if (!TextUtils.isEmpty(teamName)) {
            // On a 200px-wide view the team box spans 59.6 to 105.02, so it is 45.42 wide. A
            // 20px-wide name starts at 59.6 + 12.71 = 72.31.
            float teamX = teamNameX1 + (teamBoxWidth - teamNameWidth)/2;
            // The baseline is the box top plus the text bounds height plus half the leftover box
            // height. Without the text height, the glyphs would sit above the box.
            float teamY = teamNameY1 + (teamNameHeight + (teamBoxHeight - teamNameHeight)/2);
            canvas.drawText(teamName, teamX, teamY, mTeamNamePaint);
        }

        if (!TextUtils.isEmpty(playerName)) {
            float playerX = playerNameX1 + (playerBoxWidth - playerNameWidth)/2;
            float playerY = playerNameY1 + (playerNameHeight + (playerBoxHeight - playerNameHeight)/2);
            canvas.drawText(playerName, playerX, playerY, mPlayerNamePaint);
        }
    }

    /**
     * To set team name text
     * @param teamName team name
     */
    public void setTeamName(String teamName) {
        // onDraw centres text using the width and height cached here. A name set only through an
        // XML attribute has zero cached size, so its text starts at the box centre.
        this.teamName = teamName;
        Rect mBounds = getTextBounds(teamName, mTeamNamePaint);
        teamNameWidth = mBounds.width();
        teamNameHeight = mBounds.height();
        invalidate();
    }

    /**
     * To set player name text
     * @param playerName player name
     */
    public void setPlayerName(String playerName) {
        // The player name uses the same caching as the team name, measured with the player paint's
        // size.
        this.playerName = playerName;
        Rect mBounds = getTextBounds(playerName, mPlayerNamePaint);
        playerNameWidth = mBounds.width();
        playerNameHeight = mBounds.height();
        invalidate();
    }

}
