/*
 * Lays out a rummy hand as overlapping PlayCard children: one row for 10- and 13-card games, two
 * rows for 21- and 27-card games. It also draws group ribbons and its own control buttons straight
 * onto the canvas. Card data lives in a HandCardsImpl model; most mutating calls change the model
 * first and then rebuild the child views from getAllCards(), so child order follows card order.
 * Taps and drags on cards arrive through CardTouchListener and CardDragListener, which feed
 * onClick and dropCard; these update tappedCards and the flags that drawButtons and the view-level
 * touch listener read. onLayout fixes card positions, dispatchDraw derives ribbon geometry from
 * those positions on every frame, and a HandCardsViewListener receives sort, show, discard, drop,
 * reconnect and animation events.
 */
package com.kp.rummy.customView.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Dimension;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.utility.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the hand container and as its own click handler: onClick gets card views from
 * CardTouchListener and gets this view itself when the floating button drawn over the tapped cards
 * is hit.
 */
public class HandCardsView extends ViewGroup implements HandCards, OnCardClickListener {
    /**
     * Divisor that gives the strip of each card left visible before the next card overlaps it; a
     * 135px card shows Math.round(135 / 2.7) = 50px.
     */
    public static final float CARD_VISIBLE_AREA = 2.7f;
    /**
     * Values of the first styleable attribute that select the host screen; any other value,
     * including a missing attribute read as -1, is treated as the table screen.
     */
    public static final int PARENT_RESULT_VIEW = 0;
    public static final int PARENT_MELD_VIEW = 1;
    public static final int PARENT_TABLE_VIEW = 2;
    private static final String TAG = HandCardsView.class.getSimpleName();
    /**
     * Movement in pixels, on either axis, that a finger must exceed on a card before a system drag
     * starts.
     */
    private static final int MIN_PIX_DIFFERENCE = 20;
    /**
     * A touch is a click only if it moves no more than 5px on both axes; the same value is the
     * half-size of the hit box used to test the canvas-drawn buttons.
     */
    private static final int MIN_PIX_FOR_CLICK = 5;
    /**
     * Holds the cards, their group ids and the game type; size(), getAllCards() and the
     * is…CardsGame checks all delegate to it.
     */
    private final HandCardsImpl handCards;
    private final Bitmap bmpRibbonUpBlue;
    private final Bitmap bmpRibbonDownBlue;
    /**
     * Ribbon geometry for each drawn group; cleared in onLayout and rebuilt from child positions
     * on every dispatchDraw.
     */
    private List<GroupInfo> groupInfoList;
    /**
     * Card views currently raised by taps, in tap order: the last entry anchors the floating
     * button, and the first is the card shown or discarded.
     */
    private List<PlayCard> tappedCards;
    private CardTouchListener cardTouchListener;
    private CardDragListener cardDragListener;
    private Rect boundRect;
    private Rect btnBmpDest;
    private Rect btnSortRect;
    private Rect btnDropShowRect;
    private Rect btnCheckBoxRect;
    private Rect btnDiscardGroupRect;
    private Rect btnReconnectRect;
    private Bitmap bgButton;
    private Bitmap bgChecked;
    private Bitmap bgUnchecked;
    private Bitmap bmpRibbonRed;
    private Bitmap bmpRibbonBlue;
    private Bitmap bmpRibbonUpRed;
    private Bitmap bmpRibbonDownRed;
    private Paint btnTextPaint;
    private Paint groupRibbonTextWhitePaint;
    private Paint groupRibbonPaint;
    private Paint groupRibbonTextPaint;
    /**
     * View of the card picked most recently, kept selected; after a rebuild reInitLastAddedCard
     * points it at the new view for the same card.
     */
    private PlayCard lastAdded;
    /**
     * Label of the floating button above the last tapped card; it is drawn only while btnBmpDest
     * is non-empty.
     */
    private String btnText = "";
    private String sortText = getResources().getString(R.string.sort_cards);
    private final String reconnectText = getResources().getString(R.string.reconnect);
    private final String dropText = getResources().getString(R.string.drop);
    private final String showText = getResources().getString(R.string.show);
    private final String discardText = getResources().getString(R.string.txt_discard);
    private final String groupText = getResources().getString(R.string.txt_group);
    protected final String TEXT_GROUPED = getResources().getString(R.string.grouped);
    /**
     * Width reserved at the right edge for the button column; it stays 0 on result and meld
     * screens, so there the cards are centred over the full width.
     */
    private int buttonLayoutWidth;
    private float paddingBottom;
    private int groupRibbonHeight;
    /**
     * Number of cards in the top row of a two-row hand, set in addCardsStr to 8 for 21-card and 13
     * for 27-card games; child indexes from this value on form the lower row.
     */
    private int upperRowsCount;
    /**
     * Extra height above a resting single-row card that leaves room to lift it.
     */
    private int cardVerticalSpace;
    private int cardElevationSpace;
    private HandCardsViewListener listener;
    /**
     * While true the side buttons are not drawn and taps on them are ignored; the distribution
     * AnimatorSet sets it on start and clears it on end.
     */
    private boolean cardDistAnimRunning;

    private HandCardsMeldListener meldListener;

    // Various flags
    private boolean showSort;
    private boolean showDiscard;
    private boolean isResultView;
    private boolean isMeldView;
    private boolean isTurn;
    private boolean showDrop;
    private boolean isDrop;
    private boolean showGroup;
    private boolean showShow;
    private boolean showReconnect;
    private boolean hasDropped;
    private boolean isShowOrDiscard;
    private boolean isDropChecked;
    private boolean isRemoveByDrag;
    /**
     * Time of the last drop request forwarded to the listener, used to ignore repeats within
     * 500ms.
     */
    private long lastDropTimestamp;
    private boolean enableSort = true;
    /**
     * Set when dealt cards should start hidden; it is also the loop condition of the thread that
     * waits to start the distribution animation, which clears it once it begins.
     */
    private boolean animateCardDistribution;
    /**
     * Written on the UI thread in dispatchDraw and polled by the distribution thread, so it is
     * volatile to keep the background read current.
     */
    private volatile boolean isCardsLaidOut;
    /**
     * Index recorded by removeByDrag or showByDrag; while isRemoveByDrag is set it replaces the
     * single tapped card in remove(), removeTemp() and removeTempList().
     */
    private int removeByDragCardIndex;
    /**
     * Last pointer x in this view's coordinates during a drag; the ACTION_DRAG_ENDED handler uses
     * it to place a card released beside the row.
     */
    private float lastDragX;


    public HandCardsView(Context context) {
        this(context, null);
    }

    public HandCardsView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Reads the host-screen attribute to choose ribbon text size, button column and padding, then
     * decodes every bitmap once and creates the model and the shared touch and drag listeners.
     */
    public HandCardsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clears the ViewGroup default that skips its own drawing, since ribbons and buttons are
        // painted on this view's canvas.
        setWillNotDraw(false);
        groupInfoList = new ArrayList<>();
        tappedCards = new ArrayList<>();
        boundRect = new Rect();
        btnBmpDest = new Rect();
        btnSortRect = new Rect();
        btnDropShowRect = new Rect();
        btnCheckBoxRect = new Rect();
        btnDiscardGroupRect = new Rect();
        btnReconnectRect = new Rect();
        int groupRibbonTextSize = getResources().getDimensionPixelSize(R.dimen.group_ribbon_text);

        btnTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        btnTextPaint.setColor(Color.BLACK);
        btnTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.handcards_button_text));
        btnTextPaint.setFakeBoldText(true);

        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.HandCardsView);

            // Index 0 is the first attribute of the HandCardsView styleable; -1 when it is absent,
            // which sends the code to the table-screen branch.
            int parentView = a.getInt(0, -1);
            if (parentView == PARENT_RESULT_VIEW) {
                isResultView = true;
                groupRibbonTextSize = getResources().getDimensionPixelSize(R.dimen.result_group_ribbon_text);
            } else if (parentView == PARENT_MELD_VIEW) {
                isMeldView = true;
            } else {
                // Only the table screen reserves the button column and bottom padding, so
                // measuring and centring differ per screen.
                buttonLayoutWidth = getControlButtonWidth();
                paddingBottom = getResources().getDimension(R.dimen.padding_4dp);
            }

            groupRibbonHeight = calGroupRibbonHeight(parentView);

        } finally {
            // TypedArray instances are pooled, so recycle must run even if reading an attribute
            // throws.
            if (a != null)
                a.recycle();
        }

        cardVerticalSpace = (int) getResources().getDimension(R.dimen.card_vertical_space);
        cardElevationSpace = (int) getResources().getDimension(R.dimen.card_elevation_space);

        bgButton = BitmapFactory.decodeResource(getResources(), R.drawable.table_group_button);
        bgChecked = BitmapFactory.decodeResource(getResources(), R.drawable.signup_tick_p);
        bgUnchecked = BitmapFactory.decodeResource(getResources(), R.drawable.signup_tick);

        groupRibbonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        groupRibbonPaint.setColor(Color.RED);
        groupRibbonPaint.setStrokeWidth(25);
        groupRibbonTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        groupRibbonTextPaint.setColor(Color.YELLOW);
        groupRibbonTextPaint.setTextSize(groupRibbonTextSize);
        groupRibbonTextPaint.setFakeBoldText(true);
        groupRibbonTextWhitePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        groupRibbonTextWhitePaint.setColor(Color.WHITE);
        groupRibbonTextWhitePaint.setTextSize(groupRibbonTextSize);
        groupRibbonTextWhitePaint.setFakeBoldText(true);

        bmpRibbonRed = BitmapFactory.decodeResource(getResources(), R.drawable.ribbon);
        bmpRibbonBlue = BitmapFactory.decodeResource(getResources(), R.drawable.ribbon_blue);
        bmpRibbonUpRed = BitmapFactory.decodeResource(getResources(), R.drawable.up_arrow);
        bmpRibbonDownRed = BitmapFactory.decodeResource(getResources(), R.drawable.dowb_arrow);
        bmpRibbonUpBlue = BitmapFactory.decodeResource(getResources(), R.drawable.up_arrow_blue);
        bmpRibbonDownBlue = BitmapFactory.decodeResource(getResources(), R.drawable.down_arrow_blue);

        handCards = new HandCardsImpl();
        cardTouchListener = new CardTouchListener();
        cardDragListener = new CardDragListener();
        // Records the pointer over empty parts of the view so a drag released beside the row can
        // be placed.
        setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (isResultView)
                    return false;
                if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION)
                    lastDragX = event.getX();
                // Returns true to keep getting events for the whole drag and false on ACTION_DROP,
                // so a release over empty space is not consumed here; the card's ACTION_DRAG_ENDED
                // handler then places it using lastDragX.
                return event.getAction() != DragEvent.ACTION_DROP;
            }
        });

        // Layout previews get a sample hand so the row, the groups and the buttons render without
        // a running game.
        if (isInEditMode()) {
            addCardsStr("|S#5,S#10,S#J,S#A,S#3,C#4,C#10,C#Q,C#K,C#A,C#J,C#2,D#2,D#3,Joker,D#J,D#10,D#Q,H#2,H#4,H#4,H#7,H#8,H#10,H#J,H#7,Joker");
        }
    }

    /**
     * Picks the larger of 11% of the screen width and the reconnect label width plus 8dp padding;
     * on a 1920px screen that is 211px unless the label measures wider.
     */
    private int getControlButtonWidth() {
        return Math.max((int) (getResources().getDisplayMetrics().widthPixels * 0.11f),
                (int) (getTextWidth(reconnectText, btnTextPaint) + getResources().getDimension(R.dimen.padding_8dp)));
    }

    /**
     * Width always comes from the spec. Height is the tallest card, or twice it for two rows, plus
     * lift room and bottom padding off the result screen. With 200px cards, 40 vertical space, 20
     * elevation and 8 padding, a single row measures 200 + 40 + 20 + 8 = 268.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no cards there is nothing to size from, so the default measurement is used.
        if (size() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int maxChildHeight = 0;

        int i;
        for (i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int childHeight = child.getMeasuredHeight();
            if (maxChildHeight < childHeight)
                maxChildHeight = childHeight;
        }

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight;
        if (isResultView)
            measuredHeight = is10CardsGame() || is13CardsGame() ? maxChildHeight : 2 * maxChildHeight;
        else {
            measuredHeight = (is10CardsGame() || is13CardsGame() ? (maxChildHeight + cardVerticalSpace) : 2 * maxChildHeight) + cardElevationSpace + (int) paddingBottom;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Ribbon height is 3% of the screen height on the result screen and 4% elsewhere; a
     * 1080px-tall screen gives 32 or 43 pixels.
     */
    private int calGroupRibbonHeight(int parentType) {
        return (int) (getResources().getDisplayMetrics().heightPixels * (parentType == PARENT_RESULT_VIEW ? 0.03f : 0.04f));
    }

    /**
     * Places each child left to right at a step of visibleLeft, plus an extra gap each time the
     * group id changes from the previous card. The row is centred inside the width left after the
     * button column.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        groupInfoList.clear();
        int groupOffset = 0;
        // Integer.MIN_VALUE marks that no previous card has been seen, so the first card never
        // adds a gap.
        int groupId = Integer.MIN_VALUE;
        int currGroupId = Integer.MIN_VALUE;
        int startGroupIndex = -1;

        for (int i = 0; i < getChildCount(); ++i) {
            boundRect.setEmpty();
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int visibleLeft = getChildVisibleLeft(childWidth);
            currGroupId = ((PlayCard) child).getCard().groupId;

            if (is13CardsGame() || is10CardsGame()) {
                if (groupId != Integer.MIN_VALUE) {
                    if (groupId != currGroupId) {
                        if (groupId < 0 && currGroupId < 0) {
                            // Two neighbouring cards that both have negative ids get a slightly
                            // narrower gap: with a 135px card and 50px step the gap is 85 / 2.2,
                            // stored as 38, instead of 85 / 2.0, stored as 42.
                            groupOffset += (childWidth - visibleLeft) / 2.2f;
                        } else {
                            groupOffset += (childWidth - visibleLeft) / 2.0f;
                        }
                    }
                }

                // The total gap width of the row is computed once, at the first card, because
                // centring needs the full row width before any card is placed.
                if (startGroupIndex == -1) {
                    startGroupIndex = calGroupOffset(childWidth, visibleLeft, currGroupId);
                }

                // Worked case: content width 1000, 13 cards of 135px, step 50 and no gaps give a
                // row width of 135 + 12 * 50 = 735, so the row starts at (1000 - 735) / 2 = 132.
                int centerOffset = calCenterOffset(startGroupIndex, childWidth, visibleLeft, size());
                boundRect.left = centerOffset + (visibleLeft * i) + groupOffset;
                // Single-row cards rest bottom-aligned above the padding, which leaves the space
                // above them for lifting.
                boundRect.top = (int) (getMeasuredHeight() - childHeight - paddingBottom);
            } else if (is21CardsGame() || is27CardsGame()) {

                // In two-row games, indexes below upperRowsCount form the top row, whose top is
                // the elevation space.
                if (i < upperRowsCount) {
                    if (groupId != Integer.MIN_VALUE) {
                        if (groupId != currGroupId) {
                            if (groupId < 0 && currGroupId < 0) {
                                groupOffset += (childWidth - visibleLeft) / 2.2f;
                            } else {
                                groupOffset += (childWidth - visibleLeft) / 2.0f;
                            }
                        }
                    }

                    if (startGroupIndex == -1) {
                        startGroupIndex = calGroupOffset(i, childWidth, visibleLeft, currGroupId);
                    }
                    int centerOffset = calCenterOffset(startGroupIndex, childWidth, visibleLeft, upperRowsCount);
                    boundRect.left = centerOffset + (visibleLeft * i) + groupOffset;
                    boundRect.top = cardElevationSpace;
                    // After the last top-row card the accumulated gap and the row total are reset,
                    // so the lower row is centred on its own cards only.
                    if (i == (upperRowsCount - 1)) {
                        groupOffset = 0;
                        startGroupIndex = -1;
                    }
                } else {
                    if (groupId != Integer.MIN_VALUE) {
                        // The first lower-row card never adds a gap, even when its group differs
                        // from the last top-row card.
                        if (groupId != currGroupId && i - upperRowsCount != 0) {
                            if (groupId < 0 && currGroupId < 0) {
                                groupOffset += (childWidth - visibleLeft) / 2.2f;
                            } else {
                                groupOffset += (childWidth - visibleLeft) / 2.0f;
                            }
                        }
                    }

                    if (startGroupIndex == -1) {
                        startGroupIndex = calGroupOffset(i, childWidth, visibleLeft, currGroupId);
                    }

                    int contentWidth = (getWidth() - buttonLayoutWidth);
                    // Same centring as calCenterOffset, but counted over the lower-row cards:
                    // size() - upperRowsCount cards, of which one is full width.
                    int centerOffset = ((contentWidth - (startGroupIndex + childWidth + (size() - 1 - upperRowsCount) * visibleLeft)) / 2);
                    boundRect.left = centerOffset + ((i - upperRowsCount) * visibleLeft) + groupOffset;
                    boundRect.top = cardElevationSpace + childHeight;
                }
            }

            boundRect.right = boundRect.left + childWidth;
            boundRect.bottom = boundRect.top + childHeight;
            child.layout(boundRect.left, boundRect.top, boundRect.right, boundRect.bottom);
            groupId = currGroupId;
        }
    }

    /**
     * Converts a card width into the horizontal step between cards; 135 gives 50.
     */
    protected int getChildVisibleLeft(int childWidth) {
        return Math.round(childWidth / CARD_VISIBLE_AREA);
    }

    /**
     * Offset that centres a row of size cards: (content width - (total group gaps + one full card
     * + (size - 1) steps)) / 2.
     */
    private int calCenterOffset(int startGroupIndex, int childWidth, int visibleLeft, int size) {
        int contentWidth = (getWidth() - buttonLayoutWidth);
        return (contentWidth - (startGroupIndex + childWidth + (size - 1) * visibleLeft)) / 2;
    }

    /**
     * Children are drawn first, so ribbons and buttons paint over the cards. Ribbon positions are
     * recomputed here from the children's live X values, which lets them follow cards during
     * animation.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The first draw with children signals the waiting distribution thread that child
        // positions can now be read.
        if (getChildCount() > 0)
            isCardsLaidOut = true;
        calGroupDrawPosition();

        for (GroupInfo info : groupInfoList) {
            final Paint ribbonTextPaint = getRibbonTextPaint(info);

            if (is13CardsGame() || is10CardsGame()) {
                Rect groupRect = new Rect();
                groupRect.left = info.startPoint.x;
                groupRect.top = info.startPoint.y;
                groupRect.right = info.endPoint.x;
                groupRect.bottom = info.endPoint.y;

                canvas.drawBitmap(getRibbonBitmap(info), null, groupRect, groupRibbonPaint);
                drawGroupText(canvas, groupRect, ribbonTextPaint);
            } else if (is21CardsGame() || is27CardsGame()) {
                // A two-row group with no break points lies inside one row and gets one ribbon. A
                // group with two or more points spans both rows: the upper part ends at points[0]
                // and the lower part starts at points[1].
                if (info.points.size() == 0) {
                    Rect groupRect = new Rect();
                    groupRect.left = info.startPoint.x;
                    groupRect.top = info.startPoint.y;
                    groupRect.right = info.endPoint.x;
                    groupRect.bottom = info.endPoint.y;
                    canvas.drawBitmap(getRibbonBitmap(info), null, groupRect, groupRibbonPaint);
                    drawGroupText(canvas, groupRect, ribbonTextPaint);
                } else if (info.points.size() > 1) {
                    Rect groupRect1 = new Rect();
                    groupRect1.left = info.startPoint.x;
                    groupRect1.top = info.startPoint.y;
                    groupRect1.right = info.points.get(0).x;
                    groupRect1.bottom = info.points.get(0).y;

                    Rect groupRect2 = new Rect();
                    groupRect2.left = info.points.get(1).x;
                    groupRect2.top = info.points.get(1).y;
                    groupRect2.right = info.endPoint.x;
                    groupRect2.bottom = info.endPoint.y;
                    // Split ribbons use arrow bitmaps, blue for two-card groups and red otherwise,
                    // pointing down from the top row and up into the lower row.
                    canvas.drawBitmap(info.getCardCount() == 2 ? bmpRibbonDownBlue : bmpRibbonDownRed, null, groupRect1, groupRibbonPaint);
                    canvas.drawBitmap(info.getCardCount() == 2 ? bmpRibbonUpBlue : bmpRibbonUpRed, null, groupRect2, groupRibbonPaint);
                }
            }
        }

        // The floating discard or group button is drawn only while showButton has given btnBmpDest
        // a size.
        if (btnBmpDest.width() != 0) {
            canvas.drawBitmap(bgButton, null, btnBmpDest, groupRibbonPaint);
            final float textX = btnBmpDest.left + (btnBmpDest.width() - getTextWidth(btnText, btnTextPaint)) / 2.0f;
            final float textY = btnBmpDest.top + (btnBmpDest.height() + getTextHeight(btnText, btnTextPaint)) / 2.0f;
            canvas.drawText(btnText, textX, textY, btnTextPaint);
        }

        // Side buttons appear only on the table screen and not during dealing; their rectangles
        // are recomputed every frame because they are fractions of the current height.
        if (!isMeldView && !isResultView && !cardDistAnimRunning) {
            calButtonsPositions();
            drawButtons(canvas);
        }
    }

    /**
     * Centres the label: x leaves equal room on both sides of the measured text width, and the
     * baseline sits at top + (height + text height) / 2, which places the glyph box in the middle.
     */
    private void drawGroupText(Canvas canvas, Rect groupRect, Paint ribbonTextPaint) {
        final int textX = (int) groupRect.left + (int) (groupRect.width() - getTextWidth(TEXT_GROUPED, ribbonTextPaint)) / 2;
        final int textY = (int) groupRect.top + (int) (groupRect.height() + getTextHeight(TEXT_GROUPED, ribbonTextPaint)) / 2;
        canvas.drawText(TEXT_GROUPED, textX, textY, ribbonTextPaint);
    }

    /**
     * Drop and show share one rectangle, and discard and group share another that is used only in
     * two-row games, so their flags decide which label is painted there.
     */
    private void drawButtons(Canvas canvas) {
        float textX;
        float textY;
        if (showSort) {
            canvas.drawBitmap(bgButton, null, btnSortRect, groupRibbonPaint);
            textX = getButtonX(btnSortRect, sortText, btnTextPaint);
            textY = getButtonY(btnSortRect, sortText, btnTextPaint);
            canvas.drawText(sortText, textX, textY, btnTextPaint);
        }

        if (showReconnect) {
            canvas.drawBitmap(bgButton, null, btnReconnectRect, groupRibbonPaint);
            textX = getButtonX(btnReconnectRect, reconnectText, btnTextPaint);
            textY = getButtonY(btnReconnectRect, reconnectText, btnTextPaint);
            canvas.drawText(reconnectText, textX, textY, btnTextPaint);
        }

        if (isDrop) {
            if (showDrop && !showReconnect) {
                canvas.drawBitmap(bgButton, null, btnDropShowRect, groupRibbonPaint);
                textX = getButtonX(btnDropShowRect, dropText, btnTextPaint);
                textY = getButtonY(btnDropShowRect, dropText, btnTextPaint);
                canvas.drawText(dropText, textX, textY, btnTextPaint);
            }

            // When it is not the player's turn, drop is shown as a checkbox button. The label
            // shifts right by half the tick bitmap's width to clear the box.
            if (!showDrop && !isTurn && !showReconnect && size() > 0) {
                canvas.drawBitmap(bgButton, null, btnDropShowRect, groupRibbonPaint);
                canvas.drawBitmap(isDropChecked ? bgChecked : bgUnchecked, null, btnCheckBoxRect, groupRibbonPaint);
                textX = getButtonX(btnDropShowRect, dropText, btnTextPaint);
                textY = getButtonY(btnDropShowRect, dropText, btnTextPaint);
                canvas.drawText(dropText, textX + bgUnchecked.getWidth() / 2f, textY, btnTextPaint);
            }
        }

        if (showShow) {
            canvas.drawBitmap(bgButton, null, btnDropShowRect, groupRibbonPaint);
            textX = getButtonX(btnDropShowRect, showText, btnTextPaint);
            textY = getButtonY(btnDropShowRect, showText, btnTextPaint);
            canvas.drawText(showText, textX, textY, btnTextPaint);
        }

        if (is21CardsGame() || is27CardsGame()) {
            if (showDiscard) {
                canvas.drawBitmap(bgButton, null, btnDiscardGroupRect, groupRibbonPaint);
                textX = getButtonX(btnDiscardGroupRect, discardText, btnTextPaint);
                textY = getButtonY(btnDiscardGroupRect, discardText, btnTextPaint);
                canvas.drawText(discardText, textX, textY, btnTextPaint);
            }

            if (showGroup) {
                canvas.drawBitmap(bgButton, null, btnDiscardGroupRect, groupRibbonPaint);
                textX = getButtonX(btnDiscardGroupRect, groupText, btnTextPaint);
                textY = getButtonY(btnDiscardGroupRect, groupText, btnTextPaint);
                canvas.drawText(groupText, textX, textY, btnTextPaint);
            }
        }
    }

    private float getButtonX(final Rect btnRect, final String text, final Paint paint) {
        return btnRect.left + (btnRect.width() - getTextWidth(text, paint)) / 2.0f;
    }

    private float getButtonY(final Rect btnRect, final String text, final Paint paint) {
        return btnRect.top + (btnRect.height() + getTextHeight(text, paint)) / 2.0f;
    }

    /**
     * Splits the height into four equal slots, and each button takes a slot minus a gap of 10px in
     * single-row or 30px in two-row games. Height 400 with single-row spacing gives reconnect
     * 10–100, drop/show 210–300 and sort 310–400.
     */
    private void calButtonsPositions(){
        int div = getHeight()/4;
        int blankSpace;
        if(is10CardsGame() || is13CardsGame()){
            blankSpace = 10;
        }else {
            blankSpace = 30;
        }
        int wd = buttonLayoutWidth;
        // The two-row branch stacks drop/show and discard/group under btnReconnectRect as stored
        // by the previous call, since that field is rebuilt only further down. Its value depends
        // only on the view's width and height.
        if(is21CardsGame() || is27CardsGame()) {
            btnDropShowRect = new Rect();
            btnDropShowRect.left = btnReconnectRect.left;
            btnDropShowRect.top = btnReconnectRect.bottom + blankSpace;
            btnDropShowRect.right = btnReconnectRect.right;
            btnDropShowRect.bottom = btnDropShowRect.top + div - blankSpace;

            btnCheckBoxRect = new Rect();
            btnCheckBoxRect.left = btnDropShowRect.left + 10;
            btnCheckBoxRect.top = btnDropShowRect.top + (btnDropShowRect.height() - bgChecked.getHeight()) / 2;
            btnCheckBoxRect.right = btnCheckBoxRect.left + bgChecked.getWidth();
            btnCheckBoxRect.bottom = btnCheckBoxRect.top + bgChecked.getHeight();

            btnDiscardGroupRect = new Rect();
            btnDiscardGroupRect.left = btnDropShowRect.left;
            btnDiscardGroupRect.top = btnDropShowRect.bottom + blankSpace;
            btnDiscardGroupRect.right = btnDropShowRect.right;
            btnDiscardGroupRect.bottom = btnDiscardGroupRect.top + div - blankSpace;
        }

        if(is13CardsGame() || is10CardsGame()){
            btnDropShowRect = new Rect();
            btnDropShowRect.left = getWidth() - wd;
            btnDropShowRect.top = 2 * div + blankSpace;
            btnDropShowRect.right = btnDropShowRect.left + wd;
            btnDropShowRect.bottom = btnDropShowRect.top + div - blankSpace;
        }

        btnReconnectRect = new Rect();
        btnReconnectRect.left = getWidth() - wd;
        btnReconnectRect.top = blankSpace;
        btnReconnectRect.right = btnReconnectRect.left + wd;
        btnReconnectRect.bottom = btnReconnectRect.top + div - blankSpace;

        // The checkbox sits 10px inside the drop/show rectangle and is centred vertically on it,
        // using the tick bitmap's own size.
        btnCheckBoxRect = new Rect();
        btnCheckBoxRect.left = btnDropShowRect.left + 10;
        btnCheckBoxRect.top = btnDropShowRect.top + (btnDropShowRect.height() - bgChecked.getHeight()) / 2;
        btnCheckBoxRect.right = btnCheckBoxRect.left + bgChecked.getWidth();
        btnCheckBoxRect.bottom = btnCheckBoxRect.top + bgChecked.getHeight();

        btnSortRect = new Rect();
        btnSortRect.left = getWidth() - wd;
        btnSortRect.top = 3*div + blankSpace;
        btnSortRect.right = btnSortRect.left + wd;
        btnSortRect.bottom = btnSortRect.top + div - blankSpace;
    }

    /**
     * Measures the tight bounds of the glyphs rather than the advance width, so leading and
     * trailing spacing is not counted; text must not be null.
     */
    protected final int getTextWidth(String text, Paint paint) {
        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);
        return textRect.width();
    }

    protected final int getTextHeight(String text, Paint paint) {
        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);
        return textRect.height();
    }

    /**
     * Walks adjacent child pairs and records one GroupInfo per run of cards with a positive group
     * id; cards with an id of zero or less get no ribbon. Because the loop stops at the
     * second-to-last child, the last card can only close a group through the look-ahead checks.
     */
    private void calGroupDrawPosition() {
        groupInfoList.clear();
        int startGroupIndex = Integer.MIN_VALUE;
        int groupIndex = Integer.MIN_VALUE;
        int groupId = Integer.MIN_VALUE;
        GroupInfo info = null;
        for (int i = 0; i < getChildCount() - 1; i++) {
            PlayCard currentCard = (PlayCard) getChildAt(i);
            groupIndex = currentCard.getCard().getGroupId();
            if (groupIndex > 0) {
                if (is13CardsGame() || is10CardsGame()) {
                    // Closes the open group on the current card when the next card belongs to
                    // another group. A copy is stored so that info can be reset for the next
                    // group.
                    if (groupIndex != ((PlayCard) getChildAt(i + 1)).getCard().groupId && info != null) {
                        setEndPointUpperRow(info, currentCard);
                        info.endIndex = i;
                        GroupInfo newInfo = new GroupInfo(info);
                        groupInfoList.add(newInfo);
                        info = null;
                    }

                    // A change of group id opens a new ribbon, which starts two ribbon heights
                    // above the card's bottom.
                    if (groupId != groupIndex) {
                        info = new GroupInfo();
                        setStartPoint(info, currentCard, currentCard.getBottom() - groupRibbonHeight * 2);
                        info.startIndex = i;
                        groupId = groupIndex;
                    }

                    // Equivalent to: the next card is the last child, it is in the same group, and
                    // a group is open. The ribbon then ends on that last card.
                    if (!(i + 1 != getChildCount() - 1 || groupIndex != ((PlayCard) getChildAt(i + 1)).getCard().groupId
                            || info == null)) {
                        setEndPointUpperRow(info, (PlayCard) getChildAt(i + 1));
                        info.endIndex = i + 1;
                        GroupInfo newInfo = new GroupInfo(info);
                        groupInfoList.add(newInfo);
                    }
                } else {
                    // In two-row games, startGroupIndex works only as a state flag: MIN_VALUE
                    // means no group is open, and MAX_VALUE means the open group began in the top
                    // row and may continue below.
                    if (i < upperRowsCount) {
                        if (groupIndex != ((PlayCard) getChildAt(i + 1)).getCard().groupId && info != null) {
                            setEndPointUpperRow(info, currentCard);
                            info.endIndex = i;
                            GroupInfo newInfo = new GroupInfo(info);
                            groupInfoList.add(newInfo);
                            info = null;
                            startGroupIndex = Integer.MIN_VALUE;
                        }

                        // Top-row ribbons start at 65% of the card height below the row's resting
                        // top, so they cross the visible lower part of the cards.
                        if (groupId != groupIndex) {
                            info = new GroupInfo();
                            setStartPoint(info, currentCard,
                                    (int) (getRestedCardTop(indexOfChild(currentCard)) +
                                            currentCard.getHeight() * 0.65f));
                            info.startIndex = i;
                            groupId = groupIndex;
                            startGroupIndex = Integer.MAX_VALUE;
                        }

                        // A group still open at the last top-row card gets a break point at that
                        // card's right edge, one ribbon height below the start, which ends its
                        // upper segment.
                        if (startGroupIndex != Integer.MIN_VALUE) {
                            if (!(i != upperRowsCount - 1 || info == null)) {
                                Point p = new Point();
                                p.x = (int) currentCard.getX() + currentCard.getWidth();
                                p.y = info.startPoint.y + groupRibbonHeight;
                                info.points.add(p);
                            }

                        }

                    } else {

                        // The first lower-row card of a group carried over from the top row adds
                        // the second break point, where the lower segment begins.
                        if (startGroupIndex == Integer.MAX_VALUE && info != null && info.endPoint == null) {
                            Point p = new Point();
                            p.x = (int) currentCard.getX();
                            p.y = (int) (getRestedCardTop(indexOfChild(currentCard)) +
                                    currentCard.getHeight() * 0.65f);
                            info.points.add(p);
                        }

                        // Lower-row groups close at their last card, with the end y taken from the
                        // lower row's own resting top.
                        if (groupIndex != ((PlayCard) getChildAt(i + 1)).getCard().groupId && info != null) {
                            setEndPointLowerRow(info, currentCard);
                            info.endIndex = i;
                            GroupInfo newInfo = new GroupInfo(info);
                            groupInfoList.add(newInfo);
                            info = null;
                            startGroupIndex = Integer.MIN_VALUE;
                        }

                        if (groupId != groupIndex) {
                            info = new GroupInfo();
                            setStartPoint(info, currentCard,
                                    (int) (getRestedCardTop(indexOfChild(currentCard)) +
                                            currentCard.getHeight() * 0.65f));
                            info.startIndex = i;
                            groupId = groupIndex;
                        }

                        if (!(i + 1 != getChildCount() - 1 || groupIndex != ((PlayCard) getChildAt(i + 1)).getCard().groupId
                                || info == null)) {
                            setEndPointLowerRow(info, (PlayCard) getChildAt(i + 1));
                            info.endIndex = i + 1;
                            GroupInfo newInfo = new GroupInfo(info);
                            groupInfoList.add(newInfo);
                            startGroupIndex = Integer.MIN_VALUE;
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses getX(), which includes any translation, so the ribbon follows a card that is being
     * moved.
     */
    protected final void setStartPoint(GroupInfo info, PlayCard currentCard, int top) {
        Log.d("UpperRow", String.valueOf(top));
        Point p = new Point();
        p.x = (int) currentCard.getX();
        p.y = top;
        info.startPoint = p;
    }

    /**
     * Puts the end exactly one ribbon height below the start, so the rectangle is a single ribbon
     * tall.
     */
    protected final void setEndPointUpperRow(GroupInfo info, PlayCard currentCard) {
        setEndPoint(info, currentCard, info.startPoint.y + groupRibbonHeight);
    }

    private void setEndPointLowerRow(GroupInfo info, PlayCard currentCard) {
        int pos = (int) (getRestedCardTop(indexOfChild(currentCard)) +
                currentCard.getHeight() * 0.65f);
        setEndPoint(info, currentCard, pos + groupRibbonHeight);
    }

    /**
     * A ribbon reaches a card's right edge only when the card ends the hand or the top row;
     * otherwise it stops halfway across the card's hidden part. With x 300, width 135 and step 50,
     * an inner card ends at 392 and an edge card at 435.
     */
    private void setEndPoint(GroupInfo info, PlayCard currentCard, int top) {
        Point p = new Point();
        int visibleLeft = getChildVisibleLeft(currentCard.getWidth());
        int currentCardIndex = indexOfChild(currentCard);
        boolean isLastCard = currentCardIndex == size() - 1 || ((is21CardsGame() || is27CardsGame()) && currentCardIndex == upperRowsCount - 1);
        if (isLastCard) {
            p.x = (int) (currentCard.getX() + visibleLeft + currentCard.getWidth() - visibleLeft);
        } else {
            p.x = (int) (currentCard.getX() + visibleLeft + (currentCard.getWidth() - visibleLeft) / 2.0f);
        }
        p.y = top;
        info.endPoint = p;
    }

    /**
     * Two-card groups use the blue ribbon, all larger groups the red one.
     */
    protected final Bitmap getRibbonBitmap(GroupInfo info) {
        return (info.getCardCount() == 2) ? bmpRibbonBlue : bmpRibbonRed;
    }

    protected final Bitmap getRibbonBreakBitmap(GroupInfo info) {
        return (info.getCardCount() == 2) ? bmpRibbonUpBlue : bmpRibbonRed;
    }

    /**
     * White text goes on the blue ribbon and yellow text on the red one.
     */
    protected final Paint getRibbonTextPaint(GroupInfo info) {
        return (info.getCardCount() == 2) ? groupRibbonTextWhitePaint : groupRibbonTextPaint;
    }

    private boolean is10CardsGame() {
        return handCards.is10CardsGame();
    }

    private boolean is13CardsGame() {
        return handCards.is13CardsGame();
    }

    public boolean is21CardsGame() {
        return handCards.is21CardsGame();
    }

    public boolean is27CardsGame() {
        return handCards.is27CardsGame();
    }

    /**
     * Adds up every group gap in the row that holds index, using the same 2.2 / 2.0 rule as
     * onLayout, so the row can be centred with its gaps. Single-row games ignore index and count
     * all children; two-row games count the top or the lower slice of the model's card list.
     */
    private int calGroupOffset(int index, int childWidth, int visibleLeftSpace, int currGroupId) {
        int tempGroupId = Integer.MIN_VALUE;
        int groupOffset = 0;
        List<Card> allCards = getAllCards();
        if (is13CardsGame() || is10CardsGame()) {
            for (int j = 0; j < getChildCount(); ++j) {
                Card c = ((PlayCard) getChildAt(j)).getCard();
                if (tempGroupId != Integer.MIN_VALUE && tempGroupId != c.groupId) {
                    if (tempGroupId < 0 && c.groupId < 0) {
                        groupOffset += (childWidth - visibleLeftSpace) / 2.2f;
                    } else {
                        groupOffset += (childWidth - visibleLeftSpace) / 2.0f;
                    }
                }

                tempGroupId = c.groupId;
            }
        } else if (is21CardsGame() || is27CardsGame()) {
            if (index < upperRowsCount) {
                for (int j = 0; j < upperRowsCount; ++j) {
                    Card c = allCards.get(j);
                    if (tempGroupId != Integer.MIN_VALUE && tempGroupId != c.groupId) {
                        if (tempGroupId < 0 && c.groupId < 0) {
                            groupOffset += (childWidth - visibleLeftSpace) / 2.2f;
                        } else {
                            groupOffset += (childWidth - visibleLeftSpace) / 2.0f;
                        }
                    }
                    tempGroupId = c.groupId;
                }
            } else {
                for (int j = upperRowsCount; j < allCards.size(); ++j) {
                    Card c = allCards.get(j);
                    if (tempGroupId != Integer.MIN_VALUE && tempGroupId != c.groupId && j - upperRowsCount != 0) {
                        if (tempGroupId < 0 && c.groupId < 0) {
                            groupOffset += (childWidth - visibleLeftSpace) / 2.2f;
                        } else {
                            groupOffset += (childWidth - visibleLeftSpace) / 2.0f;
                        }
                    }
                    tempGroupId = c.groupId;
                }
            }
        }

        return groupOffset;
    }

    /**
     * Single-row overload; index -1 is ignored by the single-row branch.
     */
    private int calGroupOffset(int childWidth, int visibleLeftSpace, int currGroupId) {
        return calGroupOffset(-1, childWidth, visibleLeftSpace, currGroupId);
    }

    /**
     * Single-row resting and lifted tops: with vertical space 40 and elevation 20 a card rests at
     * 60 and lifts to 30, a rise of 30px.
     */
    public int getRestedCardTop() {
        return cardVerticalSpace + cardElevationSpace;
    }

    public int getElevatedCardTop() {
        return (int) (cardElevationSpace * 1.5f);
    }

    /**
     * Two-row resting top: the top row rests at the elevation space, and a lower-row card rests
     * one card height further down, using that child's own height.
     */
    public int getRestedCardTop(int index) {
        if (index < upperRowsCount) {
            return cardElevationSpace;
        } else {
            return cardElevationSpace + getChildAt(index).getHeight();
        }
    }

    /**
     * Two-row lifted top is 70% of the elevation space above the row's resting line; elevation 20
     * gives 14, a lift of 6px, which is just over the 4px tolerance onClick uses.
     */
    public int getElevatedCardTop(int index) {
        if (index < upperRowsCount) {
            return (int) (cardElevationSpace * 0.7f);
        } else {
            return (int) (cardElevationSpace * 0.7f + getChildAt(index).getHeight());
        }
    }

    /**
     * Does nothing while sorting is disabled. Raised cards are lowered and the tap list cleared
     * before the model sorts, so no stale lifted views remain. Then views for cards with a group
     * id of zero or less are dropped and views are re-added for cards the sorted model gives a
     * negative id, while grouped views stay. The listener must already be set.
     */
    @Override
    public void sort() {
        if (!enableSort)
            return;

        restElevatedCards();
        tappedCards.clear();
        hideButton();
        handCards.sort();
        updateControlButtons();
        listener.setShowCardLayoutVisibility(INVISIBLE);

        final List<Card> newCards = getAllCards();
        List<PlayCard> childrenToRemove = new ArrayList<>();

        for (int i = 0; i < getChildCount(); ++i) {
            PlayCard c = (PlayCard) getChildAt(i);
            if (c.getCard().getGroupId() <= 0) {
                childrenToRemove.add(c);
            }
        }

        for (PlayCard c : childrenToRemove) {
            removeView(c);
        }

        for (int i = 0; i < newCards.size(); ++i) {
            Card c = getCardAt(i);
            if (c.getGroupId() < 0) {
                PlayCard card = new PlayCard(getContext(), c, isSingleRow());
                card.setOnTouchListener(cardTouchListener);
                card.setOnDragListener(cardDragListener);
                addView(card);
            }
            // Re-selects the picked card by identity, relying on child i now holding model card i.
            if (lastAdded != null && c == lastAdded.getCard()) {
                ((PlayCard) getChildAt(i)).setSelected(true);
            }
        }
        listener.sortAction();
    }

    private boolean isSingleRow() {
        return is10CardsGame() || is13CardsGame();
    }

    /**
     * The model returns null when it rejects the card, and then nothing changes. The new view
     * starts hidden and selected; it becomes visible when the pick animation ends, and picking
     * ends the drop option.
     */
    @Override
    public Card add(String cardStr) {
        Card card = handCards.add(cardStr);
        if (card != null) {
            PlayCard playCard = new PlayCard(getContext(), card, isSingleRow());
            playCard.setVisibility(View.INVISIBLE);
            playCard.setOnTouchListener(cardTouchListener);
            playCard.setOnDragListener(cardDragListener);
            playCard.setSelected(true);
            lastAdded = playCard;
            if (is13CardsGame() || is10CardsGame()) {
                hideButton();
            }
            restElevatedCards();
            showDrop = false;
            addView(playCard);
            tappedCards.clear();
        }
        return card;
    }

    /**
     * The new view is the last child because add appends it and the model size already includes
     * it.
     */
    public void add(String cardStr, ImageView cardImageView) {
        Card card = add(cardStr);
        if (card != null) {
            PlayCard playCard = (PlayCard) getChildAt(size() - 1);
            startCardPickAnimation(playCard, cardImageView);
        }
    }

    @Override
    public void add(int index, Card card) {
    }

    /**
     * Builds views only and leaves the model alone; callers run removeAllViews first. Views start
     * hidden when distribution is animated, and drop becomes available when it is the player's
     * turn and a card can still be picked.
     */
    @Override
    public void addAll(List<Card> cards) {
        for (Card card : cards) {
            PlayCard playCard = new PlayCard(getContext(), card, isSingleRow());
            if (animateCardDistribution) {
                playCard.setVisibility(View.INVISIBLE);
            }
            playCard.setResultView(isResultView);
            playCard.setMeldView(isMeldView);
            playCard.setOnTouchListener(cardTouchListener);
            playCard.setOnDragListener(cardDragListener);
            addView(playCard);
        }
        showDrop = isTurn && canAdd();
    }

    /**
     * After a rebuild the old lastAdded view is detached. This finds the new view holding an equal
     * card by suit, value and joker flag; with duplicate cards the last match wins.
     */
    private void reInitLastAddedCard() {
        PlayCard lastAddedNew = null;
        for (int i = 0; i < getChildCount(); i++) {
            PlayCard playCard = (PlayCard) getChildAt(i);
            if (lastAdded != null && playCard.getCard().isEqual(lastAdded.getCard())) {
                lastAddedNew = playCard;
            }
        }
        if (lastAddedNew != null) {
            lastAdded = lastAddedNew;
            lastAdded.setSelected(true);
        }
    }

    /**
     * Fully resets the hand from a card string: model, tap state, buttons, row split and child
     * views. Clearing isCardsLaidOut makes the distribution thread wait for a fresh draw. If the
     * player can still pick a card, the old picked highlight is dropped, and a new touch listener
     * is installed on every call.
     */
    @Override
    public void addCardsStr(String cardsStr) {
        cardDistAnimRunning = false;
        showSort = true;
        showShow = false;
        isRemoveByDrag = false;
        handCards.addCardsStr(cardsStr);
        tappedCards.clear();
        hideButton();
        updateControlButtons();
        if (is21CardsGame())
            upperRowsCount = 8;
        else if (is27CardsGame())
            upperRowsCount = 13;
        removeAllViews();
        isCardsLaidOut = false;
        addAll(getAllCards());
        if (canAdd() && lastAdded != null) {
            lastAdded.setSelected(false);
            lastAdded = null;
        }
        reInitLastAddedCard();

        setOnTouchListener(new HandCardsViewTouchListener());
    }

    /**
     * animateCardDistribution must be set before addCardsStr, so addAll creates the cards hidden;
     * the animation then reveals them one by one.
     */
    public void addCardsStr(String cardsStr, boolean animate, ImageView view) {
        animateCardDistribution = animate;
        cardDistAnimRunning = true;
        invalidate();
        addCardsStr(cardsStr);
        startCardDistributionAnimation(view);
    }

    @Override
    public void removeAll() {
        handCards.removeAll();
        removeAllViews();
    }

    /**
     * Changes the model first and touches views only if it agreed. resolveGrouping then lets the
     * model reassign lone cards and rebuilds every view, so child indexes follow the new model
     * order.
     */
    @Override
    public boolean remove(int index) {
        boolean removed = handCards.remove(index);
        isRemoveByDrag = false;

        if (removed) {
            removeViewAt(index);
            restElevatedCards();
            tappedCards.clear();
            hideButton();
            showShow = false;
            resolveGrouping();
        }
        return removed;
    }

    private void resolveGrouping() {
        handCards.manageLeftAloneCards();
        removeAllViews();
        addAll(getAllCards());
    }

    /**
     * The card comes from a recorded drag if removal started by drag, otherwise from the tap list
     * only when exactly one card is raised; none or several give -1 and false. lastAdded is
     * cleared on success so a later removeLastAddedCard cannot act on it.
     */
    public boolean remove() {
        int selectedCardIndex = -1;
        if (isRemoveByDrag) {
            selectedCardIndex = removeByDragCardIndex;
        }else {
            if (tappedCards.size() == 1)
                selectedCardIndex = indexOfChild(tappedCards.get(0));
        }
        setShowOrDiscard(false);
        listener.setShowCardLayoutVisibility(INVISIBLE);

        if (selectedCardIndex != -1 && selectedCardIndex < size()) {
            boolean removed = remove(selectedCardIndex);
            if (removed)
                lastAdded = null;
            return removed;
        }
        return false;
    }

    /**
     * Same selection rule as remove(), but passes the index to the model's removeTemp and returns
     * its string, or null when no single card is selected.
     */
    public String removeTemp() {
        int selectedCardIndex = -1;
        if (isRemoveByDrag) {
            selectedCardIndex = removeByDragCardIndex;
        } else {
            if (tappedCards.size() == 1)
                selectedCardIndex = indexOfChild(tappedCards.get(0));
        }

        if (selectedCardIndex != -1 && selectedCardIndex < size()) {
            return handCards.removeTemp(selectedCardIndex);
        }
        return null;
    }

    /**
     * Same selection as remove(); returns null when nothing is selected, and otherwise the model's
     * list for that index.
     */
    public List<Card> removeTempList() {
        int selectedCardIndex = -1;
        if (isRemoveByDrag) {
            selectedCardIndex = removeByDragCardIndex;
        } else {
            if (tappedCards.size() == 1)
                selectedCardIndex = indexOfChild(tappedCards.get(0));
        }

        if (selectedCardIndex == -1)
            return null;
        else
            return handCards.removeTempList(selectedCardIndex);
    }

    @Override
    public void group(String... params) {
    }

    /**
     * The model assigns the grouping, and then all views are rebuilt so group ids and order match.
     */
    @Override
    public void group(List<PlayCard> cardsToGroup) {
        handCards.group(cardsToGroup);
        updateGroupedCards();
    }

    private void updateGroupedCards() {
        removeAllViews();
        addAll(getAllCards());
    }

    @Override
    public void ungroup(int index, String joker) {
    }

    /**
     * Reorders views only; the model order is left as it was.
     */
    @Override
    public void move(int from, int to) {
        PlayCard card = (PlayCard) getChildAt(from);
        removeView(card);
        addView(card, to);
    }

    public void group() {
        if (tappedCards.size() == 0) {
            return;
        }
        group(tappedCards);
        tappedCards.clear();
    }

    @Override
    public int size() {
        return handCards.size();
    }

    @Override
    public List<Card> getAllCards() {
        return handCards.getAllCards();
    }

    /**
     * Called for the floating button (single-row only) and for card taps. On the button, one
     * raised card is discarded and several are grouped. On a card the tap toggles its lift and
     * membership in tappedCards, and in single-row games the show-card layout is visible only
     * while exactly one card is raised and a discard is allowed.
     */
    @Override
    public void onClick(View view) {
        if (isResultView)
            return;

        if (view instanceof HandCardsView && (is13CardsGame() || is10CardsGame())) {
            if (tappedCards.size() == 1) {
                removeTemp(indexOfChild(tappedCards.get(0)));
            } else {
                group(tappedCards);
                tappedCards.clear();
            }
            hideButton();
        } else {
            PlayCard pView = (PlayCard) view;
            // A card within 4px of its rested position counts as not elevated
            if (is13CardsGame() || is10CardsGame()) {
                if (getRestedCardTop() - pView.getY() <= 4.0f) {
                    if (!tappedCards.contains(pView))
                        addTappedCardUpdateUI(pView);
                    pView.setY(getElevatedCardTop());
                } else {
                    removeTappedCardUpdateUI(pView);
                    pView.setY(getRestedCardTop());
                }
                showButton();

                if (canRemove()) {
                    if (tappedCards.size() == 1) {
                        listener.setShowCardLayoutVisibility(VISIBLE);
                    } else {
                        listener.setShowCardLayoutVisibility(INVISIBLE);
                    }
                }
            } else {
                int index = indexOfChild(pView);
                // Upper-row cards guard against adding the same view twice; the lower row adds it
                // to the list without that check.
                if (index < upperRowsCount) {
                    if (getRestedCardTop(index) - pView.getY() <= 4.0f) {
                        if (!tappedCards.contains(pView))
                            addTappedCardUpdateUI(pView);
                        pView.setY(getElevatedCardTop(index));
                    } else {
                        removeTappedCardUpdateUI(pView);
                        pView.setY(getRestedCardTop(index));
                    }
                } else {
                    if (getRestedCardTop(index) - pView.getY() <= 4.0f) {
                        addTappedCardUpdateUI(pView);
                    } else {
                        removeTappedCardUpdateUI(pView);
                    }

                    // The lift uses the same 4px tolerance as the selection above.
                    if (getRestedCardTop(index) - pView.getY() <= 4.0f) {
                        pView.setY(getElevatedCardTop(index));
                    } else {
                        pView.setY(getRestedCardTop(index));
                    }
                }
            }
        }
    }

    /**
     * Every change to the tap list recomputes the button flags and redraws.
     */
    private void addTappedCardUpdateUI(PlayCard pView) {
        tappedCards.add(pView);
        updateControlButtons();
    }

    private void removeTappedCardUpdateUI(PlayCard pView) {
        tappedCards.remove(pView);
        updateControlButtons();
    }

    /**
     * Derives every button flag from the tap count and turn state: discard and show need exactly
     * one raised card and a removable turn, group follows canFormGroup, and drop stays available
     * while the hand is below the model's maximum during the player's turn.
     */
    private void updateControlButtons() {
        final int tappedCardsCount = tappedCards.size();
        showDiscard = tappedCardsCount == 1 && canRemove() && isTurn;
        showGroup = canFormGroup();

        showShow = showDiscard;

        if (meldListener != null)
            meldListener.setGroupButtonEnabled(showGroup);

        showDrop = isTurn && handCards.getMaxCardsAllowed() > size();
        invalidate();
    }

    /**
     * Grouping needs at least two raised cards, a free group slot and no more raised cards than a
     * group may hold; in a 13-card game that means fewer than 7 groups and at most 7 cards.
     */
    private boolean canFormGroup() {
        return tappedCards.size() > 1 && handCards.getGroupCount() < getMaxGroupsAllowed() && tappedCards.size() <= getMaxCardsInGroupAllowed();
    }

    private void hideButton() {
        btnBmpDest.setEmpty();
        invalidate();
    }

    /**
     * Positions the floating button above the last raised card. It reads discard when one card is
     * raised and the hand holds its extra card (size equals getCardDiscardCount, such as 14 for
     * 13-card), and group when canFormGroup holds. Its rectangle runs from the card's y minus the
     * lifted top plus padding down to the card's y.
     */
    private void showButton() {
        if (tappedCards.size() != 0 && !isShowOrDiscard && (tappedCards.size() == 1 || (tappedCards.size() <= getMaxCardsInGroupAllowed()
                && handCards.getGroupCount() != getMaxGroupsAllowed()))) {
            View view = tappedCards.get(tappedCards.size() - 1);
            if (tappedCards.size() == 1 && getCardDiscardCount() == size()) {
                btnText = discardText;
            } else if (canFormGroup()) {
                btnText = groupText;
            } else if (tappedCards.size() == 0 || getCardDiscardCount() != size()) {
                hideButton();
                return;
            }
            btnBmpDest.left = view.getLeft();
            btnBmpDest.top = (int) (view.getY() - getElevatedCardTop() + paddingBottom);
            btnBmpDest.right = view.getRight();
            btnBmpDest.bottom = (int) (view.getY());
            invalidate();
        } else {
            hideButton();
        }
    }

    /**
     * Hand size once a card has been picked: one more than the dealt count, and 28 for any game
     * type not matched first.
     */
    private int getCardDiscardCount() {
        if (is10CardsGame())
            return 11;
        else if (is13CardsGame())
            return 14;
        else if (is21CardsGame())
            return 22;
        else
            return 28;
    }

    /**
     * Never intercepts, so each card's own touch listener always sees its touches first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Both axes must move 5px or less: (100,100) to (104,97) is a click, and (100,100) to
     * (106,100) is not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > MIN_PIX_FOR_CLICK || differenceY > MIN_PIX_FOR_CLICK);
    }

    /**
     * Show wins over drop when both flags are set. The shown card is the first raised card,
     * located by its index in the model; an empty tap list ends the call without notifying the
     * listener.
     */
    private void onDropShowTouch() {
        if (showShow) {
            PlayCard card;
            try {
                card = tappedCards.get(0);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
                return;
            }
            int index = handCards.getAllCards().indexOf(card.getCard());
            listener.onShowAction(index);
            listener.setShowCardLayoutVisibility(INVISIBLE);
        } else if (showDrop && isDrop) {
            onDropAction(isTurn);
        }
    }

    /**
     * Discard wins over group when both are allowed; each clears its own flag and redraws.
     */
    private void onDiscardGroupTouch() {
        if (showDiscard) {
            removeTemp(indexOfChild(tappedCards.get(0)));
            showDiscard = false;
            showShow = false;
            invalidate();
        } else if (showGroup) {
            group();
            showGroup = false;
            invalidate();
        }

    }

    /**
     * Only releases beyond the row's ends give an index: left of the first card gives 0, past the
     * right edge of the last card gives the last index, and anything in between gives -1. Drops
     * onto a card are handled by ACTION_DROP instead.
     */
    private int calIndexForPosition(float x, int width) {
        final float startX = getChildAt(0).getX();
        final float endX = getChildAt(getChildCount() - 1).getX();

        if (Float.compare(x, startX) < 0) {
            return 0;
        } else if (Float.compare(x, endX + width) > 0) {
            return getChildCount() - 1;
        }

        return -1;
    }

    /**
     * Drops a card onto another: nothing happens if the target's positive group already holds the
     * maximum, for example 7 cards in a 13-card game. Otherwise the dragged card takes the
     * target's group id and moves to its index in the model, and then the views are rebuilt.
     */
    private void dropCard(PlayCard playCard1, PlayCard playCard2) {
        int groupCardCount = handCards.cardsOfGroup(playCard2.getCard().getGroupId()).size();
        if (playCard2.getCard().getGroupId() > 0 && groupCardCount >= getMaxCardsInGroupAllowed())
            return;

        hideButton();
        tappedCards.clear();

        int index1 = indexOfChild(playCard1);
        int index2 = indexOfChild(playCard2);
        playCard1.getCard().setGroupId(playCard2.getCard().getGroupId());

        handCards.move(index1, index2);
        resolveGrouping();
        updateControlButtons();
    }

    /**
     * Moving a card to a row end sets its group id to 0, which ungroups it, before the model moves
     * it and resolveGrouping reassigns lone cards.
     */
    private void dropCard(int index, int dropIndex) {
        hideButton();
        tappedCards.clear();
        PlayCard playCard = (PlayCard) getChildAt(index);
        playCard.getCard().setGroupId(0);
        handCards.move(index, dropIndex);
        resolveGrouping();
        updateControlButtons();
    }

    @Override
    public Card getCardAt(int index) {
        return handCards.getCardAt(index);
    }

    /**
     * Notifies the listener before the model's removeTemp runs, so it sees the hand before the
     * temporary removal.
     */
    public void removeTemp(int index) {
        if (isShowOrDiscard)
            hideButton();
        listener.setShowCardLayoutVisibility(INVISIBLE);
        listener.onDiscardAction();
        handCards.removeTemp(index);
    }

    public boolean canRemove() {
        return handCards.canRemove() && isTurn;
    }

    public boolean canAdd() {
        return handCards.canAdd() && isTurn;
    }

    public boolean isTurn() {
        return isTurn;
    }

    /**
     * At the start of a turn the show/discard mode ends and picked highlights are cleared. isTurn
     * must be stored before showDrop is computed, because canAdd reads it.
     */
    public void setTurn(boolean isTurn) {
        if (isTurn) {
            isShowOrDiscard = false;
            deselectLastAdded();
        }

        this.isTurn = isTurn;
        showDrop = this.isTurn && canAdd();
        invalidate();
    }

    /**
     * Clears selection on every child the view reports as picked, not only lastAdded.
     */
    private void deselectLastAdded() {
        for (int i = 0; i < getChildCount(); i++) {
            PlayCard card = (PlayCard) getChildAt(i);
            if (card.isPicked()) {
                card.setSelected(false);
            }
        }
    }

    /**
     * Hiding the reconnect button sends the current grouping string to the game engine singleton.
     * Showing it lowers and clears raised cards so no action can start while disconnected.
     */
    public void showReconnect(boolean showReconnect) {
        if (!showReconnect) {
            KhelPlayGameEngine_.getInstance_(getContext()).updateGroupCards(getGroupCards());
        }
        hideButton();
        listener.setShowCardLayoutVisibility(INVISIBLE);
        this.showReconnect = showReconnect;
        if (showReconnect) {
            restElevatedCards();
            tappedCards.clear();
            updateControlButtons();
        }
        setShowOrDiscard(false);
        invalidate();
    }

    public boolean isShowReconnect() {
        return showReconnect;
    }

    public boolean isDropChecked() {
        return isDropChecked;
    }

    public void setOnHandCardsViewListener(HandCardsViewListener listener) {
        this.listener = listener;
    }

    public String getGroupCards() {
        return handCards.getGroupCards(handCards.getAllCards());
    }

    /**
     * Passes the result of removeTempList, which is null when no single card is selected, straight
     * to the model.
     */
    public String getGroupCardsTemp() {
        List<Card> allCards = removeTempList();
        return handCards.getGroupCards(allCards);
    }

    public void enableSort(boolean enableSort) {
        this.enableSort = enableSort;
    }

    /**
     * Adds this view's own y to the card's y, so the vertical target is relative to this view's
     * parent; x is used as it is.
     */
    private PointF getCardPositionAt(int index) {
        return new PointF(getChildAt(index).getX(), getChildAt(index).getY() + getY());
    }

    private Dimension getCardDimensionsAt(int index) {
        View v = getChildAt(index);
        return new Dimension(v.getWidth(), v.getHeight());
    }

    /**
     * mockCard is one floating ImageView reused for every flight. After each 100ms flight it is
     * hidden and sent back to its start position and size, and the target card is revealed, so the
     * cards appear one at a time in child order.
     */
    public void startCardDistributionAnimation(final ImageView mockCard) {
        // A background thread waits until the cards have been drawn once, then posts to the UI
        // thread, which builds one 100ms flight per child and plays them in sequence. Clearing
        // animateCardDistribution makes the body run at most once per start.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Polls until the first draw has laid out the children. Clearing
                // animateCardDistribution before posting makes the body run once per start.
                while (animateCardDistribution) {
                    if (!isCardsLaidOut)
                        continue;

                    animateCardDistribution = false;

                    post(new Runnable() {
                        @Override
                        public void run() {
                    List<Animator> animators = new ArrayList<>();

                    // This runs on the UI thread, so every child's position and size are read
                    // directly; the show and image-change runnables are queued ahead of the
                    // AnimatorSet start.
                    for (int i = 0; i < getChildCount(); ++i) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mockCard.setVisibility(VISIBLE);
                            }
                        });

                        post(new Runnable() {
                            @Override
                            public void run() {
                                // The card back comes from the theme stored in shared preferences,
                                // turned into a drawable name.
                                String deck = Utils.getSharedPrefString(getContext(), "Theme_Deck").substring(10);
                                int resId = Utils.getResourceIdentifier(getContext(), "theme_deck" + deck);
                                mockCard.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
                            }
                        });

                        PointF endPoint = getCardPositionAt(i);
                        Dimension endDim = getCardDimensionsAt(i);
                        animators.add(createTranslateAnimation(mockCard.getX(), endPoint.x, mockCard.getY(),
                                endPoint.y, mockCard.getWidth(), endDim.getWidth(), mockCard.getHeight(),
                                endDim.getHeight(), new WeakReference<>(getChildAt(i)), new WeakReference<>(mockCard)));
                    }


                    final AnimatorSet set = new AnimatorSet();
                    set.playSequentially(animators);

                    // Toggling cardDistAnimRunning here hides the side buttons and blocks button
                    // taps for the whole sequence, and the listener is told when dealing begins
                    // and ends.
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            listener.onAnimationEnd();
                            cardDistAnimRunning = false;
                            invalidate();
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            listener.onAnimationStart();
                            cardDistAnimRunning = true;
                            invalidate();
                        }
                    });

                    // Posted so it runs after the runnables queued above, which show the mock card
                    // and set its image.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            set.start();
                        }
                    });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Animates the image's X, Y, width and height linearly over 100ms by replacing its layout
     * params on each frame. At the end the target view is made visible and the image is hidden and
     * returned to its start. Weak references keep the animation from holding either view, and
     * either reference may be null.
     */
    private ValueAnimator createTranslateAnimation(final float fromX, final float toX, final float fromY, final float toY,
                                                   final int fromWidth, final int toWidth, final int fromHeight,
                                                   final int toHeight, final WeakReference<View> viewWeakReference,
                                                   final WeakReference<ImageView> imgviewWeakReference) {
        ValueAnimator animator = new ValueAnimator();
        animator.setValues(
                PropertyValuesHolder.ofFloat("X", fromX, toX),
                PropertyValuesHolder.ofFloat("Y", fromY, toY),
                PropertyValuesHolder.ofInt("WIDTH", fromWidth, toWidth),
                PropertyValuesHolder.ofInt("HEIGHT", fromHeight, toHeight));
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (imgviewWeakReference != null) {
                    if (imgviewWeakReference.get() != null) {
                        imgviewWeakReference.get().setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewWeakReference != null) {
                    if (viewWeakReference.get() != null) {
                        viewWeakReference.get().setVisibility(VISIBLE);
                    }
                }

                if (imgviewWeakReference != null) {
                    if (imgviewWeakReference.get() != null) {
                        imgviewWeakReference.get().setVisibility(INVISIBLE);
                        imgviewWeakReference.get().setX(fromX);
                        imgviewWeakReference.get().setY(fromY);
                        // Replaces the params with RelativeLayout params, so the image is expected
                        // to sit in a RelativeLayout.
                        imgviewWeakReference.get().setLayoutParams(new RelativeLayout.LayoutParams(fromWidth, fromHeight));
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue("X");
                float y = (float) animation.getAnimatedValue("Y");
                int width = (int) animation.getAnimatedValue("WIDTH");
                int height = (int) animation.getAnimatedValue("HEIGHT");
                if (imgviewWeakReference != null) {
                    if (imgviewWeakReference.get() != null) {
                        imgviewWeakReference.get().setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                        imgviewWeakReference.get().setX(x);
                        imgviewWeakReference.get().setY(y);
                    }
                }
            }
        });

        return animator;
    }

    /**
     * Called after add(), so the new card is the last child. The image flies to one visible step
     * to the right of the previous card, and the new card is revealed when it lands; at least two
     * cards are needed.
     */
    public void startCardPickAnimation(PlayCard mockCard, ImageView cardImageView) {
        cardImageView.setImageBitmap(mockCard.getBitmap());
        PointF end = new PointF();
        View playCard = getChildAt(size() - 2);
        end.x = playCard.getX() + getChildVisibleLeft(mockCard.getWidth());
        end.y = playCard.getY() + getY();
        createTranslateAnimation(cardImageView.getX(), end.x, cardImageView.getY(), end.y, cardImageView.getWidth(),
                playCard.getWidth(), cardImageView.getHeight(), playCard.getHeight(), new WeakReference<>(mockCard),
                new WeakReference<>(cardImageView)).start();
    }

    /**
     * seat and cardsCount are used directly as the target x and y. The image shrinks to zero size
     * and no hand view is revealed.
     */
    public void startCardPickAnimation(int seat, int cardsCount, ImageView mockCard) {
        Log.d("chair", "Seat " + cardsCount + ", card " + mockCard.getY());
        ValueAnimator animator = createTranslateAnimation(mockCard.getX(), seat, mockCard.getY(), cardsCount,
                mockCard.getWidth(), 0, mockCard.getHeight(), 0, null, new WeakReference<>(mockCard));
        animator.start();
    }

    /**
     * Starts the flight from the first raised card's position and shrinks the image to zero size
     * at the target.
     */
    public void startCardDiscardAnimation(int endX, int endY, ImageView mockCard) {
        PlayCard discardCard = tappedCards.get(0);
        if (discardCard == null)
            return;

        ValueAnimator animator = createTranslateAnimation(discardCard.getX(), endX, discardCard.getY(), endY,
                mockCard.getWidth(), 0, mockCard.getHeight(), 0, null, new WeakReference<>(mockCard));
        animator.start();
    }

    /**
     * Acts only when a card was picked and the turn allows removal. The card is found in the model
     * by list lookup, and -1 leaves the hand as it is.
     */
    public void removeLastAddedCard() {
        if (lastAdded != null && canRemove()) {
            updateControlButtons();
            int lastAddedIndex = handCards.getAllCards().indexOf(lastAdded.getCard());

            Log.d("LastCard", lastAdded.toString() + "index: " + lastAddedIndex);

            if (lastAddedIndex == -1)
                return;

            remove(lastAddedIndex);
        }
    }

    @Override
    public int getUngroupedCardCount() {
        return handCards.getUngroupedCardCount();
    }

    /**
     * Resets per-round state. Because the tap list is cleared first, the recomputed discard, group
     * and show flags all come out false.
     */
    public void setRoundOver() {
        lastAdded = null;
        tappedCards.clear();
        isDropChecked = false;
        Log.d("tappedCards", "setRoundOver");
        isDropChecked = false;
        showDiscard = tappedCards.size() == 1 && canRemove() && isTurn;

        showGroup = canFormGroup();

        showShow = showDiscard;
        hideButton();
        isCardsLaidOut = false;
        animateCardDistribution = false;
        isShowOrDiscard = false;
        isRemoveByDrag = false;
    }

    public void setIsDrop(boolean isDrop) {
        this.isDrop = isDrop;
    }

    public void hideDropButton() {
        showDrop = false;
        invalidate();
    }

    public void uncheckDropButton() {
        isDropChecked = false;
    }

    /**
     * Selects a card from outside during the player's turn. Forcing it to the resting top makes
     * onClick treat it as lowered, so it is raised and added, and the show/discard flag keeps the
     * floating button hidden.
     */
    public void addTappedCard(View view) {
        if (!isTurn)
            return;

        hideButton();
        setShowOrDiscard(true);
        ((PlayCard) view).setY(getRestedCardTop());
        onClick(view);
    }

    public void setShowOrDiscard(boolean isShowOrDiscard) {
        this.isShowOrDiscard = isShowOrDiscard;
    }

    public void setDropChecked(boolean isDropChecked) {
        this.isDropChecked = isDropChecked;
        invalidate();
    }

    /**
     * Records the dragged index so later remove(), removeTemp() and removeTempList() use it
     * instead of the tap list; resetRemoveByDrag or a full reset clears it.
     */
    public void removeByDrag(int index) {
        isRemoveByDrag = true;
        removeByDragCardIndex = index;
        removeTemp(index);
    }

    public void showByDrag(int index) {
        isRemoveByDrag = true;
        removeByDragCardIndex = index;
        listener.onShowAction(index);
    }

    public void resetRemoveByDrag() {
        isRemoveByDrag = false;
    }

    /**
     * Largest group size per game type: 6, 7, 8 or 10, and 0 for an unknown type, which makes
     * canFormGroup false.
     */
    private int getMaxCardsInGroupAllowed() {
        if (is10CardsGame()) {
            return 6;
        } else if (is13CardsGame()) {
            return 7;
        } else if (is21CardsGame()) {
            return 8;
        } else if (is27CardsGame()) {
            return 10;
        }
        return 0;
    }

    /**
     * Largest number of groups per game type; 0 for an unknown type.
     */
    private int getMaxGroupsAllowed() {
        if (is10CardsGame()) {
            return 5;
        } else if (is13CardsGame()) {
            return 7;
        } else if (is21CardsGame()) {
            return 8;
        } else if (is27CardsGame()) {
            return 10;
        }
        return 0;
    }

    /**
     * Only repositions views; callers clear tappedCards themselves afterwards. Single-row cards
     * share one resting top, while two-row cards use their own row's top.
     */
    public void restElevatedCards() {
        for (int index = 0; index < tappedCards.size(); index++) {
            int y;
            if (is10CardsGame() || is13CardsGame()) {
                y = getRestedCardTop();
            } else {
                y = getRestedCardTop(indexOfChild(tappedCards.get(index)));
            }
            tappedCards.get(index).setY(y);
        }

    }

    public void onShowOptionNegative() {
        setShowOrDiscard(false);
        resetRemoveByDrag();
    }

    public void onShowOptionPositive() {
        hideButton();
    }

    public void setHandCardsMeldListener(HandCardsMeldListener listener) {
        this.meldListener = listener;
    }

    /**
     * Groups the raised cards and then tells the meld listener the group button is off again.
     */
    public void groupOnMeldScreen() {
        group();
        showGroup = false;
        invalidate();
        if (meldListener != null)
            meldListener.setGroupButtonEnabled(showGroup);
    }

    protected final int getViewType() {
        if (isResultView)
            return PARENT_RESULT_VIEW;
        else if (isMeldView)
            return PARENT_MELD_VIEW;
        else
            return PARENT_TABLE_VIEW;
    }

    protected final Paint getGroupRibbonPaint() {
        return groupRibbonPaint;
    }

    /**
     * Ignores requests within 500ms of the last forwarded one: taps at 1000 and 1300 ms forward
     * only the first.
     */
    private void onDropAction(boolean b) {
        if ((System.currentTimeMillis() - lastDropTimestamp) < 500) {
            return;
        }

        lastDropTimestamp = System.currentTimeMillis();
        listener.onDropAction(b);
    }

    /**
     * Screen geometry of one group ribbon plus the inclusive range of child indexes it covers.
     * points stays empty for a one-row ribbon and holds the break points when the group continues
     * into the lower row.
     */
    public static class GroupInfo {
        Point startPoint;
        Point endPoint;
        List<Point> points = new ArrayList<>();

        private int startIndex;
        private int endIndex;

        GroupInfo() {
        }

        /**
         * The copy gets new start and end Points, but the Point objects in points are shared with
         * the source list.
         */
        GroupInfo(GroupInfo info) {
            this();
            if (info.startPoint != null)
                startPoint = new Point(info.startPoint.x, info.startPoint.y);
            if (info.endPoint != null)
                endPoint = new Point(info.endPoint.x, info.endPoint.y);
            points.addAll(info.points);
            startIndex = info.startIndex;
            endIndex = info.endIndex;
        }

        Point getStartPoint() {
            return startPoint;
        }

        public void setStartPoint(Point startPoint) {
            this.startPoint = startPoint;
        }

        Point getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(Point endPoint) {
            this.endPoint = endPoint;
        }

        public List<Point> getPoints() {
            return points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }

        public int getStartIndex() {
            return startIndex;
        }

        void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }

        /**
         * The range is inclusive: start 3 and end 5 give 3 cards.
         */
        int getCardCount() {
            return endIndex - startIndex + 1;
        }
    }

    public enum Suit {
        CLUB(0), DIAMOND(1), HEART(2), SPADE(3);

        private int order;

        Suit(int order) {
            this.order = order;
        }

        public int getOrder() {
            return order;
        }
    }

    /**
     * A playing card with value 1–13, or -1 for the Joker token. The joker flag is separate from
     * the value and is not set by the parsing constructor. The group id is 0 by default; positive
     * ids are grouped, and negative ids get the narrow gap in layout.
     */
    public static class Card {
        private final Suit suit;
        private final int value;
        private boolean isJoker;
        private int groupId;
        private boolean isSelected;

        public Card(Card card) {
            this.suit = card.suit;
            this.value = card.value;
            this.isJoker = card.isJoker;
            this.groupId = card.groupId;
            this.isSelected = card.isSelected;
        }

        /**
         * Maps A, J, Q and K to 1, 11, 12 and 13 and "Joker" to -1; any other text is parsed as a
         * number, and non-numeric text throws NumberFormatException.
         */
        public Card(Suit suit, String value) {
            this.suit = suit;
            switch (value) {
                case "J":
                    this.value = 11;
                    break;
                case "A":
                    this.value = 1;
                    break;
                case "K":
                    this.value = 13;
                    break;
                case "Joker":
                    this.value = -1;
                    break;
                case "Q":
                    this.value = 12;
                    break;
                default:
                    this.value = Integer.parseInt(value);
                    break;
            }
        }

        public Suit getSuit() {
            return suit;
        }

        public int getValue() {
            return value;
        }

        public boolean isJoker() {
            return isJoker;
        }

        public void setJoker(boolean joker) {
            isJoker = joker;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public String getStringValue() {
            switch (value) {
                case -1:
                    return "Joker";
                case 1:
                    return "A";
                case 11:
                    return "J";
                case 12:
                    return "Q";
                case 13:
                    return "K";
                default:
                    return String.valueOf(value);
            }
        }

        /**
         * Gives suit letter and value joined by '#', such as "S#10"; a card without a suit is
         * "Joker".
         */
        public String getStringRep() {
            String s;

            if (suit == null) {
                return "Joker";
            }
            switch (suit) {
                case CLUB:
                    s = "C";
                    break;
                case HEART:
                    s = "H";
                    break;
                case SPADE:
                    s = "S";
                    break;
                case DIAMOND:
                    s = "D";
                    break;
                default:
                    s = "";
                    break;
            }
            return String.format("%s#%s", s, getStringValue());
        }

        @Override
        public String toString() {
            return "Card{" +
                    "suit=" + suit +
                    ", value=" + getStringValue() +
                    ", isJoker=" + isJoker +
                    ", groupId=" + groupId +
                    ", isSelected=" + isSelected +
                    '}';
        }

        /**
         * Compares only value, joker flag and suit, ignoring group and selection, so the same card
         * can be found again after views are rebuilt.
         */
        boolean isEqual(Object o) {
            if (this == o)
                return true;

            if (!(o instanceof Card))
                return false;

            Card other = (Card) o;

            return (value != other.value || isJoker != other.isJoker || suit != other.suit) ? false : true;
        }
    }

    /**
     * Registered on every card. Each drag event reaches every card's listener, so the dragged
     * card's own ACTION_DRAG_ENDED handles a release over empty space, and ACTION_DROP on another
     * card merges the two.
     */
    class CardDragListener implements OnDragListener {

        @Override
        public boolean onDrag(View view, final DragEvent event) {
            if (isResultView)
                return false;

            final PlayCard currentCardView = (PlayCard) event.getLocalState();
            PlayCard droppedCardView = (PlayCard) view;
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    hasDropped = false;
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:

                    // The drag has finished, so the show-card layout opened in ACTION_DRAG_STARTED
                    // is hidden again.
                    if (canRemove())
                        listener.setShowCardLayoutVisibility(INVISIBLE);

                    if (isShowOrDiscard)
                        return false;

                    // Only the dragged card's own listener reaches this, and only when no card
                    // received the drop; a drag that began as a removal is left to the removal
                    // flow.
                    if (currentCardView == droppedCardView && !hasDropped) {
                        if (!isRemoveByDrag) {
                            // Captured now because the posted runnable runs later, after lastDragX
                            // may have changed.
                            final float dropX = lastDragX;
                            // Deferred to the next UI pass, so views are rebuilt outside the drag
                            // event dispatch.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    int index = calIndexForPosition(dropX, currentCardView.getWidth());
                                    if (index > -1 && index < size() && (index != indexOfChild(currentCardView))) {
                                        dropCard(indexOfChild(currentCardView), index);
                                    }
                                }
                            });
                        }
                    }

                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    // Converts the card-local x into this view's coordinates, the same space
                    // calIndexForPosition compares with.
                    lastDragX = view.getX() + event.getX();
                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    if (canRemove())
                        listener.setShowCardLayoutVisibility(VISIBLE);
                    break;
                case DragEvent.ACTION_DROP:
                    // indexOfChild is -1 when the dragged view has already been removed, for
                    // example by a rebuild during the drag.
                    if (indexOfChild(currentCardView) == -1 || currentCardView == null || droppedCardView == null)
                        break;
                    hasDropped = true;
                    dropCard(currentCardView, droppedCardView);
                    requestLayout();
                    break;
            }
            return true;
        }
    }

    /**
     * Hit-tests the buttons painted on the canvas when a click is released. Checks run in priority
     * order: floating button, a block during dealing, discard/group (two-row only), sort,
     * drop/show, then reconnect. Any ACTION_UP is consumed.
     */
    private class HandCardsViewTouchListener implements OnTouchListener {
        private float moveX, moveY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (isResultView)
                return false;

            float newX, newY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moveX = event.getX();
                    moveY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    newX = event.getX();
                    newY = event.getY();
                    if (isAClick(moveX, newX, moveY, newY)) {
                        // A 10x10 box around the release point; a release at (200.4, 50.7) tests x
                        // 195–206 and y 45–56 against each rectangle.
                        int left = (int) Math.floor(newX - MIN_PIX_FOR_CLICK);
                        int top = (int) Math.floor(newY - MIN_PIX_FOR_CLICK);
                        int right = (int) Math.ceil(newX + MIN_PIX_FOR_CLICK);
                        int bottom = (int) Math.ceil(newY + MIN_PIX_FOR_CLICK);
                        if (btnBmpDest.intersects(left, top, right, bottom)) {
                            performClick();
                            onClick(HandCardsView.this);
                            return true;
                        }

                        if (cardDistAnimRunning) {
                            return true;
                        }

                        if (!is10CardsGame() && !is13CardsGame() && btnDiscardGroupRect.intersects(left, top, right, bottom)) {
                            onDiscardGroupTouch();
                            return true;
                        }

                        if (btnSortRect.intersects(left, top, right, bottom)) {
                            sort();
                            return true;
                        }

                        if (btnDropShowRect.intersects(left, top, right, bottom)) {
                            // When it is not the player's turn the button works as a checkbox:
                            // unchecked forwards a drop request with false, and checked is simply
                            // cleared.
                            if (isDrop && !isTurn) {
                                Log.d("dropChecked", String.valueOf(isDropChecked));
                                if (!isDropChecked)
                                    onDropAction(false);
                                else
                                    isDropChecked = false;
                                invalidate();
                                return true;
                            } else {
                                onDropShowTouch();
                                return true;
                            }
                        }
                        // The reconnect rectangle is always computed, so the visible flag must
                        // also hold for a hit to count.
                        if (btnReconnectRect.intersects(left, top, right, bottom) && showReconnect) {
                            listener.reconnectAction();
                            return true;
                        }
                        return true;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                default:
                    return false;
            }
        }
    }

    /**
     * Turns card touches into drags or clicks. Moving more than 20px on an axis starts one system
     * drag, with the card view as local state for CardDragListener. A release within 5px counts as
     * a click; moves between these limits do neither.
     */
    private final class CardTouchListener implements OnTouchListener {

        private float moveX, moveY;
        private float dX, dY;
        private boolean isStartDrag;

        @Override
        public boolean onTouch(View view, final MotionEvent event) {

            if (isResultView)
                return false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moveX = event.getX();
                    moveY = event.getY();
                    isStartDrag = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float newX = event.getX();
                    float newY = event.getY();
                    dX = Math.abs(moveX - newX);
                    dY = Math.abs(moveY - newY);
                    if (!isStartDrag && (dX > MIN_PIX_DIFFERENCE || dY > MIN_PIX_DIFFERENCE)) {
                        // The drag carries empty clip data, since drop handling reads only the
                        // local state view.
                        ClipData data = ClipData.newPlainText("", "");
                        DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

                        // startDragAndDrop exists from API 24; older systems use startDrag.
                        if (Build.VERSION.SDK_INT >= 24)
                            view.startDragAndDrop(data, shadowBuilder, view, 0);
                        else {
                            view.startDrag(data, shadowBuilder, view, 0);
                        }
                        isStartDrag = true;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    newX = event.getX();
                    newY = event.getY();
                    dX = Math.abs(moveX - newX);
                    dY = Math.abs(moveY - newY);
                    if (isAClick(moveX, newX, moveY, newY)) {
                        // Calls performClick for accessibility and then routes the tap to onClick,
                        // which toggles the card's lift.
                        view.performClick();
                        onClick(view);
                    }
                    isStartDrag = false;
                    return true;
                default:
                    return false;
            }
        }
    }
}
