/*
 * Draws a hand as one horizontal row of overlapping card views, with a labelled ribbon over each
 * group of cards that has a positive group id. addCardsStr parses the card string into a
 * HandCardsImpl model and adds one PlayCard child per card. onMeasure sizes the strip to the
 * tallest card plus a bottom margin, and onLayout places the cards left to right, centred, with
 * extra gaps where the group id changes. After the children are drawn, dispatchDraw rebuilds
 * groupInfoList from the laid-out cards and paints a ribbon bitmap with TEXT_GROUPED over each
 * positive-id run, so layout must have run before drawing.
 */
package com.kp.rummy.customView.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.kp.rummy.R;

import java.util.ArrayList;
import java.util.List;

public class HandCardResultStrip extends HandCardsView {

    /**
     * Model holding the parsed cards; children are added in its list order, so child i shows card
     * i.
     */
    private HandCardsImpl handCards;
    /**
     * Ribbon rectangles for the current draw, rebuilt by calGroupDrawPosition on every
     * dispatchDraw.
     */
    private List<GroupInfo> groupInfoList = new ArrayList<>();
    private int groupRibbonHeight;
    private Rect boundRect = new Rect();
    private Paint groupRibbonPaint;
    private int groupTextSize;

    /**
     * Pixels kept free below the cards; added to the measured height and subtracted when placing
     * each card's top.
     */
    private final int paddingBottom = 5;

    public HandCardResultStrip(Context context) {
        this(context, null);
    }

    public HandCardResultStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        handCards = new HandCardsImpl();

        // Ribbon height is 2.5% of the screen height, e.g. 48 px on a 1920 px tall display.
        groupRibbonHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.025f);
        groupRibbonPaint = getGroupRibbonPaint();
        groupTextSize =  getResources().getDimensionPixelSize(R.dimen.result_group_ribbon_text_small);

        // In the layout editor the strip shows a sample hand; the leading '|' means no groups, so
        // all 27 cards get group id 0.
        if(isInEditMode()){
            addCardsStr("|S#5,S#10,S#J,S#A,S#3,C#4,C#10,C#Q,C#K,C#A,C#J,C#2,D#2,D#3,Joker,D#J,D#10,D#Q,H#2,H#4,H#4,H#7,H#8,H#10,H#J,H#7,Joker");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no cards the superclass decides the size; otherwise the width is whatever the
        // parent offers and the height is the tallest child plus paddingBottom, e.g. 120 px cards
        // give 125.
        if(size() == 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int measuredHeight = 0;
            for(int i = 0; i < getChildCount(); i++){
                View playCard = getChildAt(i);
                measureChild(playCard, widthMeasureSpec, heightMeasureSpec);
                int childMeasuredHeight = playCard.getMeasuredHeight();
                if(measuredHeight < childMeasuredHeight){
                    measuredHeight = childMeasuredHeight;
                }
            }

            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight + paddingBottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        groupInfoList.clear();

        // MIN_VALUE marks that no card has been seen yet, so the first card never adds a gap.
        int previousGroupId = Integer.MIN_VALUE;
        int groupSpacing = 0;
        int groupOffset = -1;

        for(int i = 0; i < getChildCount(); i++){
            boundRect.setEmpty();
            View card = getChildAt(i);
            int cardWidth = card.getMeasuredWidth();
            int cardHeight = card.getMeasuredHeight();

            // Step between successive card lefts, as given by the superclass for this card width.
            int xDiffPerCard = getChildVisibleLeft(cardWidth);

            int groupId = ((PlayCard)card).getCard().getGroupId();
            // A gap is added at every group-id change: half of the part of a card hidden by the
            // next one, or a narrower /2.2 share between two sort runs (both ids negative). With
            // cardWidth 60 and step 20 that is 20 px, or 18 px, because the compound += truncates
            // the float sum back to an int.
            if(previousGroupId != Integer.MIN_VALUE && previousGroupId != groupId){
                groupSpacing += (previousGroupId < 0 && groupId < 0) ? (cardWidth - xDiffPerCard) / 2.2f : (cardWidth - xDiffPerCard) / 2f;
            }
            previousGroupId = groupId;

            // The total of all gaps is computed once, on the first card, so the whole row
            // including its gaps can be centred.
            if(groupOffset == -1){
                groupOffset = calGroupOffset(cardWidth, xDiffPerCard);
            }

            // The offset is the same for every card; card i's left is that offset plus i steps
            // plus the gaps passed so far.
            int offset = calCenterOffset(groupOffset, cardWidth, xDiffPerCard, size());
            boundRect.left = offset + xDiffPerCard * i + groupSpacing;
            // Cards are bottom-aligned just above paddingBottom, so shorter cards line up with
            // taller ones at the bottom edge.
            boundRect.top = getMeasuredHeight() - cardHeight - paddingBottom;
            boundRect.right = boundRect.left + cardWidth;
            boundRect.bottom = boundRect.top + cardHeight;

            card.layout(boundRect.left, boundRect.top, boundRect.right, boundRect.bottom);
        }
    }

    /**
     * Repeats onLayout's gap rule over all children, using the first card's width for every gap,
     * and returns the summed width; onLayout needs this total before it places any card.
     */
    private int calGroupOffset(int cardWidth, int xDiffPerCard){
        int groupSpacing = 0;
        int prevGroupId = Integer.MIN_VALUE;

        for(int i = 0; i < getChildCount(); i++){
            PlayCard card = (PlayCard) getChildAt(i);
            Card cardObj = card.getCard();
            int groupId = cardObj.getGroupId();

            if(prevGroupId != Integer.MIN_VALUE && prevGroupId != cardObj.getGroupId()){
                groupSpacing += (prevGroupId < 0 && cardObj.getGroupId() < 0) ? (cardWidth - xDiffPerCard) / 2.2f : (cardWidth - xDiffPerCard) / 2f;
            }
            prevGroupId = groupId;
        }
        return groupSpacing;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so ribbons and labels paint over the cards.
        super.dispatchDraw(canvas);

        // Positions come from the children's current bounds, so they depend on onLayout having
        // placed them.
        calGroupDrawPosition();

        for(GroupInfo groupInfo : groupInfoList){

            Paint groupTextPaint = getRibbonTextPaint(groupInfo);
            groupTextPaint.setTextSize(groupTextSize);

            Rect boundRect = new Rect();
            boundRect.left = groupInfo.startPoint.x;
            boundRect.top = groupInfo.startPoint.y;
            boundRect.right = groupInfo.endPoint.x;
            boundRect.bottom = groupInfo.endPoint.y;

            Bitmap groupRibbon = getRibbonBitmap(groupInfo);
            // A null source rect scales the whole bitmap into the ribbon rectangle.
            canvas.drawBitmap(groupRibbon, null, boundRect, groupRibbonPaint);

            // Centres the label: x leaves equal space on both sides, and y is the baseline, half
            // the text height below the ribbon's vertical middle.
            int x = boundRect.left + (boundRect.width() - getTextWidth(TEXT_GROUPED, groupTextPaint)) / 2;
            int y = boundRect.top + (boundRect.height() + getTextHeight(TEXT_GROUPED, groupTextPaint)) / 2;

            canvas.drawText(TEXT_GROUPED, x, y, groupTextPaint);
        }
    }

    @Override
    public void addCardsStr(String cardsStr) {
        // Model and views are both emptied first, so each call replaces the hand rather than
        // appending to it.
        handCards.removeAll();
        removeAllViews();
        handCards.addCardsStr(cardsStr);

        for(Card card : handCards.getAllCards()){
            PlayCard playcard = new PlayCard(getContext(), card, true);
            float wPercent = 0.06f;
            // size() reads the model, already filled by the parse above, so this picks 5% for 27
            // or 28 cards and 6% otherwise; on a 1080 px wide screen that is 54 or 64 px per card.
            if(size() >= 27 && size() <= 28){
                wPercent = 0.05f;
            }
            playcard.setWidth(getCardWidth(wPercent));
            addView(playcard);
        }
    }

    private int getCardWidth(float percentWidth){
        return (int) (getResources().getDisplayMetrics().widthPixels * percentWidth);
    }

    @Override
    public int size() {
        return handCards.size();
    }

    private int calCenterOffset(int groupOffset, int cardWidth, int xDiffPerCard, int size) {
        // Total row width is the gaps plus one full card plus (size - 1) steps; e.g. width 1080,
        // gaps 40, card 60, step 20 and 13 cards give (1080 - 340) / 2 = 370.
        return (getWidth() - (groupOffset + cardWidth + xDiffPerCard * (size - 1))) / 2;
    }

    /**
     * Only positive group ids get a ribbon; sort runs (negative) and ungrouped cards (0) are
     * skipped.
     */
    private void calGroupDrawPosition() {
        groupInfoList.clear();

        int previousGroupId  = Integer.MIN_VALUE;
        GroupInfo tempGroupInfo = null;

        // Stops one short of the last child because each step compares with the next card; a group
        // that reaches the last card is closed by the block at the bottom.
        for(int i = 0; i < getChildCount() - 1; i++){
            PlayCard card = ((PlayCard)getChildAt(i));
            int groupId = card.getCard().getGroupId();

            if(groupId > 0){
                // Group End
                if(groupId != ((PlayCard)getChildAt(i + 1)).getCard().getGroupId()){
                    // A group is recorded only if its start was seen; the record is then cleared
                    // for the next group.
                    if(tempGroupInfo != null){
                        setEndPointUpperRow(tempGroupInfo, card);
                        tempGroupInfo.setEndIndex(i);

                        // The stored copy gets a fixed vertical band starting at 70% of the card
                        // height and one ribbon high, e.g. 70 to 118 px for 100 px cards and a 48
                        // px ribbon, replacing the y values set by the start and end helpers.
                        GroupInfo groupInfo = new GroupInfo(tempGroupInfo);
                        groupInfo.startPoint.y = (int) ((card.getHeight()) * 0.7f);
                        groupInfo.endPoint.y = groupInfo.startPoint.y + groupRibbonHeight;

                        groupInfoList.add(groupInfo);
                        tempGroupInfo = null;
                    }
                }

                // Group Start
                if (previousGroupId != groupId) {
                    tempGroupInfo = new GroupInfo();
                    setStartPoint(tempGroupInfo, card, card.getBottom() - groupRibbonHeight * 2);
                    tempGroupInfo.setStartIndex(i);

                    previousGroupId = groupId;
                }

                // Group running up to the last card
                if(i + 1 == getChildCount() - 1){
                    if(groupId == ((PlayCard)getChildAt(i + 1)).getCard().getGroupId()){
                        if(tempGroupInfo != null){
                            // The end point comes from the last child rather than from the current
                            // card.
                            card = ((PlayCard)getChildAt(i + 1));
                            setEndPointUpperRow(tempGroupInfo, card);
                            tempGroupInfo.setEndIndex(i + 1);

                            GroupInfo groupInfo = new GroupInfo(tempGroupInfo);
                            groupInfo.startPoint.y = (int) ((card.getHeight()) * 0.7f);
                            groupInfo.endPoint.y = groupInfo.startPoint.y + groupRibbonHeight;
                            groupInfoList.add(groupInfo);
                            tempGroupInfo = null;
                        }
                    }
                }
            }
        }
    }
}
