/*
 * Shows a rounded popup listing joker cards: open fills it with a title, a close icon and one
 * PlayCard per card code, and close empties and hides it. onMeasure sizes the popup to the wider
 * of the header row and the card row. onLayout puts the title top-left, the icon top-right and the
 * cards in a centred row under the icon. Card positions come from each card's index tag and from
 * cardListSize, which open sets. open does nothing while the popup is shown, so close must run
 * before the popup can be refilled.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.customView.cards.HandCardsUtil;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.customView.cards.PlayCard;

import java.util.ArrayList;
import java.util.List;

public class JokerListPopup extends ViewGroup {

    private Rect childRect = new Rect();
    /**
     * imgViewBottom is written when the close icon is laid out and read as the top of the card
     * row.
     */
    private int padding4dp = (int) getResources().getDimension(R.dimen.padding_4dp), imgViewBottom;

    /**
     * Card count from the last open, used to centre the card row.
     */
    private int cardListSize;
    private final int dp_1;

    public JokerListPopup(Context context) {
        this(context, null);
    }

    public JokerListPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JokerListPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.round_joker_list);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        // In the layout editor four sample cards are added so the preview has content.
        if (isInEditMode()) {
            List<String> slotCardNoList = new ArrayList<>();
            slotCardNoList.add("S#1");
            slotCardNoList.add("S#2");
            slotCardNoList.add("S#3");
            slotCardNoList.add("S#4");
            open(slotCardNoList);
        }
       dp_1 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    public void open(List<String> cardNoList) {
        // Returning early while visible also stops a second open from adding another set of
        // children.
        if (isShown()) {
            return;
        }
        if (!isInEditMode()) {
            setVisibility(VISIBLE);
        }
        cardListSize = cardNoList.size();
        bringToFront();

        TextView tv = new TextView(getContext());
        tv.setText(R.string.joker_list_title);
        tv.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        addView(tv);

        // The icon is added before the cards, which onLayout relies on: cards read imgViewBottom,
        // which is set while the icon is laid out.
        ImageView imgView = new ImageView(getContext());
        imgView.setImageResource(R.drawable.close_jokepop);
        addView(imgView);

        imgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        int index = 0;
        for (String cardNo : cardNoList) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            HandCardsView.Card card = HandCardsUtil.createCard(cardNo);
            PlayCard imgCard = new PlayCard(getContext(), card, true);
            // Each card is 5% of the screen width, for example 54 px on a 1080 px wide screen; the
            // tag records the card's slot in the row.
            imgCard.setWidth((int) (screenWidth * 0.05f));
            imgCard.setTag(index);
            addView(imgCard);
            index++;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0, top = 0, bottom = 0, right = 0;

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);

            if (child instanceof TextView) {
                left = padding4dp;
                top = dp_1;
                right = childRect.left + child.getMeasuredWidth() + padding4dp;
                bottom = childRect.top + child.getMeasuredHeight();
            } else if (child instanceof ImageView) {
                left = getMeasuredWidth() - child.getMeasuredWidth() - dp_1;
                top = dp_1;
                right = left + child.getMeasuredWidth();
                bottom = top + child.getMeasuredHeight();
                imgViewBottom = bottom;
            } else if (child instanceof PlayCard) {
                // Offset by slot times card width, then centred in the width left inside the side
                // padding: a width of 200, padding of 8 and four 30 px cards give (184 - 120) / 2
                // = 32, so slot 2 starts at 60 + 8 + 32 = 100.
                left = ((((Integer) child.getTag() * (child.getMeasuredWidth()))) + padding4dp)
                        + (((getWidth() - padding4dp * 2) - (cardListSize * child.getMeasuredWidth())) / 2);
                top = imgViewBottom + dp_1;
                right = left + child.getMeasuredWidth();
                bottom = top + child.getMeasuredHeight();
            }
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cardListWidth = 0, cardListHeight = 0;
        int headerWidth = 0, headerHeight = 0;

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // PlayCard is tested before the TextView and ImageView branches, so cards are counted
            // in the card row.
            if (child instanceof PlayCard) {
                cardListWidth = cardListWidth + child.getMeasuredWidth();
                cardListHeight = Math.max(cardListHeight, child.getMeasuredHeight());
            } else if (child instanceof TextView) {
                headerWidth = headerWidth + child.getMeasuredWidth();
                headerHeight = Math.max(child.getMeasuredHeight(), headerHeight);
            } else if (child instanceof ImageView) {
                headerWidth = headerWidth + child.getMeasuredWidth();
                headerHeight = Math.max(child.getMeasuredHeight(), headerHeight);
            }
        }

        // Header children are summed side by side, as are the cards; the wider row plus padding on
        // both sides sets the width.
        int width = Math.max(cardListWidth, headerWidth) + (padding4dp * 2) + dp_1;
        int height = headerHeight + cardListHeight + padding4dp + dp_1;

        Log.d("jokerlist", width + "," + height);
        setMeasuredDimension(width, height);
    }

    /**
     * Removing the children lets the next open rebuild them from scratch.
     */
    public void close() {
        this.removeAllViews();
        setVisibility(GONE);
    }
}
