/*
 * A custom View that draws one card by copying that card's cell from a sprite-sheet bitmap and
 * scaling it into a destination rectangle. The XML constructor reads the card code from a styled
 * attribute and caps the width with a dimension resource, and onMeasure sizes the card from those.
 * The programmatic constructor sizes the card from a fraction of the screen width. The sprite and
 * the density are static, so all instances share them. The sprite is decoded only by the first
 * constructor call that finds it null. A selected card is drawn with a translucent dark overlay.
 */
package com.kp.rummy.customView.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.kp.rummy.R;

public class PlayCard extends View {
    public static final int CARD_IMAGE_WIDTH = 120;
    public static final int CARD_IMAGE_HEIGHT = 160;
    public static final float CARD_WIDTH_HEIGHT_RATIO = 0.75f;

    /**
     * Static and overwritten by each constructor, so calculateSrcRect uses the density of the most
     * recently built view.
     */
    private static float density;
    public static Bitmap cardSprite;

    private Rect bmpSrc;
    private Rect bmpDest;
    private int maxWidth;
    private boolean isMeldView, isResultView;
    private HandCardsView.Card card;
    private Paint bmpPaint;
    private final PorterDuffColorFilter filter;

    public PlayCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor sets maxWidth. In views built in code it stays 0, so onMeasure
        // takes the bmpDest branch.
        maxWidth = (int) getResources().getDimension(R.dimen.play_card_width);

        density = getResources().getDisplayMetrics().density;
        // use a fixed density in the layout editor
        if (isInEditMode()) {
            density = 1;
        }
        if (cardSprite == null) {
            cardSprite = BitmapFactory.decodeResource(getResources(), R.drawable.cards_spritesheet_android);
        }

        bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray reading = null;
        try {
            reading = context.obtainStyledAttributes(attrs, R.styleable.PlayCard);
            // Reads the first PlayCard attribute. If it is missing or empty, createCard returns
            // null and the view draws nothing.
            String cardReading = reading.getString(0);
            card = HandCardsUtil.createCard(cardReading);
        } finally {
            if (reading != null) {
                reading.recycle();
            }
        }
        // 0x33-alpha black is applied only over the card's own pixels (SRC_ATOP), which darkens
        // the card without tinting transparent corners.
        filter = new PorterDuffColorFilter(Color.parseColor("#33000000"), PorterDuff.Mode.SRC_ATOP);
    }

    public PlayCard(Context context, HandCardsView.Card card, boolean isMeldCard) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        // use a fixed density in the layout editor
        if (isInEditMode()) {
            density = 1;
        }
        if (cardSprite == null) {
            cardSprite = BitmapFactory.decodeResource(getResources(), R.drawable.cards_spritesheet_android);
        }

        bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.card = card;

        // For example, a 1080 px wide screen gives a meld card 118 px wide and (int)(118 / 0.75) =
        // 157 px tall.
        int cardWidth = (int) (getResources().getDisplayMetrics().widthPixels * (isMeldCard ? 0.11f : 0.09f));
        int cardHeight = (int) (cardWidth / CARD_WIDTH_HEIGHT_RATIO);

        setCardBmp(card, cardWidth, cardHeight);

        filter = new PorterDuffColorFilter(Color.parseColor("#33000000"), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The destination rectangle starts at the origin, so the card fills the view from its top-left
     * corner.
     */
    private void setCardBmp(HandCardsView.Card card, int cardWidth, int cardHeight) {
        bmpSrc = new Rect();
        bmpDest = new Rect();

        // card is picked from sprite sheet according to its value and suit
        // so initialise the rect
        bmpSrc = calculateSrcRect(card);

        // destination rect gives the drawn card size
        bmpDest.left = bmpDest.top = 0;
        bmpDest.right = cardWidth;
        bmpDest.bottom = cardHeight;
    }

    /**
     * Sprite cells are 120×160 units with 2-unit gaps. The column comes from the card value and
     * the row from the suit order, all scaled by density. For example, value 3, suit order 1 and
     * density 2 give left (6+240)×2=492, top (2+160)×2=324, right 732 and bottom 644. The joker
     * sits in column 0 below four suit rows.
     */
    private static Rect calculateSrcRect(HandCardsView.Card card) {
        Rect bmpSrc = new Rect();
        if (card.isJoker()) {
            bmpSrc.left = 0;
            bmpSrc.top = (int) ((8 * density) + (4 * density * CARD_IMAGE_HEIGHT));
        } else {
            bmpSrc.left = (int) ((card.getValue() * 2 + (card.getValue() - 1) * CARD_IMAGE_WIDTH) * density);
            bmpSrc.top = (int) ((card.getSuit().getOrder() * 2 + card.getSuit().getOrder() * CARD_IMAGE_HEIGHT) * density);
        }
        bmpSrc.right = (int) (bmpSrc.left + CARD_IMAGE_WIDTH * density);
        bmpSrc.bottom = (int) (bmpSrc.top + CARD_IMAGE_HEIGHT * density);
        return bmpSrc;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cardWidth;
        if (maxWidth > 0) {
            // The width is the offered size capped by maxWidth. The height always follows the 0.75
            // width-to-height ratio.
            cardWidth = Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth);

            if (isMeldView || isResultView) {
                // Meld cards shrink to 80% and result cards to 55%, so 100 becomes 80. The flags
                // are cleared at once, so each setter call scales only the next measure.
                cardWidth = (int) (cardWidth * (isMeldView ? 0.8f : 0.55f));
                isMeldView = false;
                isResultView = false;
            }

            int cardHeight = (int) (cardWidth / CARD_WIDTH_HEIGHT_RATIO);

            if (card != null) {
                setCardBmp(card, cardWidth, cardHeight);
            }
            setMeasuredDimension(cardWidth, cardHeight);
        } else {
            if (isMeldView || isResultView) {
                // Scales the existing rectangle in place. The compound assignment truncates back
                // to int: 118 becomes 94 for a meld card, and the bottom becomes 125.
                bmpDest.right *= (isMeldView ? 0.8f : 0.55f);
                bmpDest.bottom = (int) (bmpDest.width() / CARD_WIDTH_HEIGHT_RATIO);
                isMeldView = false;
                isResultView = false;
            }

            setMeasuredDimension(bmpDest.width(), bmpDest.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (card == null)
            return;

        // A selected card gets the dark overlay. Otherwise the filter is cleared so an earlier
        // selection does not linger.
        if (card.isSelected())
            bmpPaint.setColorFilter(filter);
        else {
            bmpPaint.setColorFilter(null);
            invalidate();
        }
        // Stretches the source cell into the destination size.
        canvas.drawBitmap(cardSprite, bmpSrc, bmpDest, bmpPaint);
    }

    @Override
    public String toString() {
        if (card == null) {
            return "";
        } else {
            return card.toString();
        }
    }

    public HandCardsView.Card getCard() {
        return card;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public Bitmap getBitmap() {
        Rect rect = calculateSrcRect(card);
        return Bitmap.createBitmap(cardSprite, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Only the source cell changes here. The destination size is recomputed on the next measure,
     * which requestLayout schedules.
     */
    public void setCard(HandCardsView.Card card) {
        this.card = card;
        bmpSrc = calculateSrcRect(card);
        requestLayout();
    }

    /**
     * With both rectangles empty and the card null, onDraw returns before drawing.
     */
    public void clear() {
        this.card = null;
        bmpSrc.setEmpty();
        bmpDest.setEmpty();
        invalidate();
    }

    public boolean isEmpty() {
        return card == null;
    }

    public void setWidth(int width) {
        // The height follows the aspect ratio, so a width of 90 gives a height of 120.
        setCardBmp(card, width, (int) (width / CARD_WIDTH_HEIGHT_RATIO));
        requestLayout();
    }

    public void setMeldView(boolean meldView) {
        this.isMeldView = meldView;
        requestLayout();
    }

    public void setResultView(boolean resultView) {
        this.isResultView = resultView;
        requestLayout();
    }

    /**
     * Selection is stored on the card rather than the View's own selected state, so a card must be
     * set first.
     */
    @Override
    public void setSelected(boolean isSelected) {
        card.setSelected(isSelected);
        invalidate();
    }

    public boolean isPicked() {
        return card.isSelected();
    }

}
