/*
 * Lays out a hand of cards for the game result screen as overlapping card views in a
 * RelativeLayout, split into groups. addCardToLayout parses a hand string into card names and
 * sets. initCard builds one card view per name, all starting in group 0, the ungrouped set, and
 * each named set is then moved into a new group by addCardToGroup. groupList holds indexes into
 * mCardViewList, and each card's CardInfo tag stores a group number that must match its position
 * in groupList; reDraw restores that match after every change and re-adds all views.
 * getMeldCardStr turns the groups back into a string.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ResultCardLayout extends RelativeLayout {
    private final static int SUIT_DIAMOND = 0;
    private final static int SUIT_SPADE = 1;
    private final static int SUIT_HEART = 2;
    private final static int SUIT_CLUB = 3;
    private final static int JOKER = 4;

    /**
     * Base view id for cards: card j gets id RES_ID_CARDS + j, e.g. 1298, 1299, 1300, and the
     * RIGHT_OF and ribbon ALIGN rules refer to these ids.
     */
    private int RES_ID_CARDS = 1298;
    private LayoutInflater mInflater;
    private double cardWidth, cardHeight, cardMargin;
    /**
     * Side of the square card-name label set on each card in initCard, a fraction of cardWidth
     * fixed by getMeasurement.
     */
    public int cardTextWidth;
    private String[] cardsList;
    /**
     * One view per card, indexed by card ref; groups and the selection queue store these indexes
     * rather than the views.
     */
    private ArrayList<CardView21Result> mCardViewList = new ArrayList<CardView21Result>();
    /**
     * Card refs queued for the next addCardToGroup, in the order they were last selected.
     */
    private ArrayList<Integer> toBeGroupedList = new ArrayList<Integer>();
    /**
     * Refs of every card after initCard; this same list object becomes group 0, so it is the
     * ungrouped set.
     */
    private ArrayList<Integer> cardSet = new ArrayList<Integer>();

    /**
     * Group 0 holds ungrouped cards and groups 1 and up are formed sets; addCardView draws the
     * highest index leftmost and group 0 rightmost.
     */
    private ArrayList<ArrayList<Integer>> groupList = new ArrayList<ArrayList<Integer>>();

    private LinkedHashMap<Integer, CardPosition> selectedPosMap = new LinkedHashMap<Integer, CardPosition>();

    /**
     * The set strings from the first section of the hand string, filled by getAllCards and
     * consumed by addCardToLayout.
     */
    ArrayList<String> mGroupedGroups = new ArrayList<String>();

    public ResultCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        // Card sizes are computed once here from resources, so every later layout pass reuses the
        // same cardWidth, cardHeight and cardMargin.
        getMeasurement();
    }

    public ResultCardLayout(Context context, AttributeSet attri) {
        this(context, attri, 0);
    }

    public ResultCardLayout(Context context) {
        this(context, null);
    }

    public void addCardList(ArrayList<String> cardsList) {
        // The array must be filled before initCard, which iterates over it.
        this.cardsList = cardsList.toArray(new String[cardsList.size()]);// convert arrayList to array
        initCard();
    }

    private void getMeasurement() {
        // The layout width is divided into 9.5 card widths; e.g. a 950 px width gives cardWidth
        // 100 and cardHeight 135.
        cardWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.game_result_card_layout_width) / 9.5;// from dimens.xml
        cardHeight = cardWidth * 1.35;// by default card ratio, hence width*1.35

        // With cardWidth 100, a tablet gets cardMargin 68 and a 32 px label, and a phone gets
        // cardMargin 70 and a 30 px label; cardMargin later becomes the negative left overlap
        // between cards.
        if (getContext().getResources().getBoolean(R.bool.isTabletUI)) {
            //set margin for tablet UI
            cardMargin = cardWidth * .68;
            cardTextWidth = (int) (cardWidth * .32);
        } else {
            //set margin for non tablet UI
            cardMargin = cardWidth * .7;
            cardTextWidth = (int) (cardWidth * .30);
        }

    }

    /**
     * Toggles a card between raised and resting. A card not yet selected moves up by one sixth of
     * its height (22.5 px for a 135 px card), has its centre x and screen y recorded, and is
     * queued for grouping. A selected card moves back down by the same amount and leaves the
     * queue. Its ref is found with indexOf, so the view must be in mCardViewList.
     */
    private void setCardSelectParams(CardView21Result card) {
        CardInfo cardInfo = (CardInfo) card.getTag();
        float y = card.getY();
        float cardHeight = card.getBottom() - card.getTop();
        float newY = y - (cardHeight / 6);
        int[] position = new int[2];
        int x1 = (int) (card.getX() + (card.getWidth() / 2));
        if (!cardInfo.isSelected()) {
            card.getLocationOnScreen(position);
            card.setY(newY);
            selectedPosMap.put(mCardViewList.indexOf(card), new CardPosition(x1, position[1]));
            cardInfo.setSelected(true);
            addToBeGroupedList(mCardViewList.indexOf(card));
        } else {
            selectedPosMap.remove(mCardViewList.indexOf(card));
            card.setY(y + (cardHeight / 6));
            card.getLocationOnScreen(position);
            cardInfo.setSelected(false);
            int iindex = toBeGroupedList.indexOf(mCardViewList.indexOf(card));
            if (iindex != -1) {
                toBeGroupedList.remove(iindex);
            }
        }
    }


    private void initCard() {
        setGravity(Gravity.CENTER);
        // to dynamically add cards/View to layout
        int cardType;
        String cardName;
        CardView21Result card;
        // i and j always advance together, so card j is cardsList[j]. Each card is added as a
        // child before setCardLayoutParams runs, because that method looks up the previous card
        // among the children to chain RIGHT_OF.
        for (int i = 0,j=0; i < cardsList.length; j++,i++) {
            cardType = Utils.getCardTypeInt(cardsList[i]);
            cardName = Utils.getCardName(cardsList[i]);
            card = CardView21Result_.build(getContext());
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(cardTextWidth, cardTextWidth);
            card.cardNameText.setLayoutParams(rp);
            card.setValues(cardType, cardName);
            mCardViewList.add(j,card);
            // The CardInfo tag marks this child as a card for getCardFromCardLayout and holds its
            // group number, 0 here, and its selection flag.
            card.setTag(new CardInfo(cardType, cardsList[i]));
            card.setId(RES_ID_CARDS + j);
            addToSuitReference(j, Utils.getCardTypeInt(cardsList[i]));
            cardSet.add(j);
            addView(card);
            setCardLayoutParams(card, i);
        }
        // Group 0 is inserted only after all cards exist, so every card starts ungrouped.
        groupList.add(0, cardSet);
    }

    public int getTextSize(){
        return getContext().getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type2);
    }
    public int getCardGroupMargin() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.between_group_margi_type2);
    }


    private void addToSuitReference(int ref, int cardType) {
    }



    /**
     * groupList.clear only drops the reference to group 0, so cardSet, the same list, is cleared
     * separately before a new hand is loaded.
     */
    public void clearCardLayout() {
        removeAllViews();
        groupList.clear();
        mCardViewList.clear();
        toBeGroupedList.clear();
        cardSet.clear();
    }



    /*
    * set card layout margins*/
    private void setCardLayoutParams(CardView21Result cardView, int index) {
        // Every card except the first sits RIGHT_OF the card before it with a negative left
        // margin, so cards overlap. Within one group the overlap is cardMargin, while two
        // ungrouped-sorted neighbours of different suits overlap less, scaled by how many groups
        // exist. Example with cardMargin 70 and un_grouped_sorted_margin 20: more than four groups
        // and over three ungrouped cards give -(70 - 10) = -60, more than three groups give -(70 -
        // 13) = -57, otherwise -(70 - 20) = -50.
        LayoutParams lp = new LayoutParams((int) cardWidth, (int) cardHeight);
        int visisblelayout = getContext().getResources().getDimensionPixelOffset(R.dimen.un_grouped_sorted_margin);
        int betweenGrp = getCardGroupMargin();

        if (index != 0) {
            // getCardFromCardLayout counts only tagged children, so index is a card position
            // rather than a child position.
            CardView21Result prevCardview = getCardFromCardLayout((index - 1));
            lp.addRule(RIGHT_OF, prevCardview.getId());
            CardInfo cardInfo1 = (CardInfo) prevCardview.getTag();
            CardInfo cardInfo2 = (CardInfo) cardView.getTag();
            int posGrp1 = cardInfo1.getGroupNumber();
            int posGrp2 = cardInfo2.getGroupNumber();
            int cardType1 = cardInfo1.getCardType();
            int cardType2 = cardInfo2.getCardType();
            int groupState1 = cardInfo1.getGroupedState();
            int groupState2 = cardInfo2.getGroupedState();

            if (posGrp2 == posGrp1) {
                if (cardType1 != cardType2 && groupState1 == CardInfo.UNGROUPED_SORTED && groupState2 == CardInfo.UNGROUPED_SORTED) {
                          if (groupList.size() > 4 && groupList.get(0).size() > 3) {
                        lp.leftMargin = -((int) cardMargin - visisblelayout/2);
                    }
                    else if (groupList.size() > 3 && groupList.get(0).size() > 3) {
                        lp.leftMargin = -((int) cardMargin - (int)(visisblelayout /1.5));
                    } else {
                        lp.leftMargin = -((int) cardMargin - visisblelayout);
                    }

                } else {
                    lp.leftMargin = -(int) (cardMargin);
                }
            } else {
                // Neighbours with different group numbers sit at a group boundary and overlap by
                // the between-group dimension instead of cardMargin.
                lp.leftMargin = -betweenGrp;
            }

        }
        // The suit image's bottom margin is reset on every pass from the result-screen dimension.
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) cardView.cardSuitImg.getLayoutParams();
        lp2.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.card_image_bottom_margin_result);
        cardView.cardSuitImg.setLayoutParams(lp2);

        cardView.setLayoutParams(lp);

    }

    /**
     * Keeps refs unique: a ref already queued moves to the end, so the last element is always the
     * most recently added card.
     */
    public void addToBeGroupedList(int ref) {

        if (!toBeGroupedList.contains(ref)) {
            toBeGroupedList.add(ref);
        } else {
            toBeGroupedList.remove(toBeGroupedList.indexOf(ref));
            toBeGroupedList.add(ref);
        }
    }

    public int getToBeGroupedSize() {
        return toBeGroupedList.size();
    }

    /**
     * Throws IndexOutOfBoundsException when the queue is empty.
     */
    public void removeLastToBeGrouped() {
        toBeGroupedList.remove(toBeGroupedList.size() - 1);
    }

    /**
     * Returns the most recently queued ref; like removeLastToBeGrouped, it needs a non-empty
     * queue.
     */
    public int getShowCardRef() {
        return toBeGroupedList.get(toBeGroupedList.size() - 1);
    }

    /**
     * Reads the first queued ref and, when that card is no longer selected, drops the last queued
     * ref; an empty queue throws.
     */
    public void removeNotSelectedCard() {
        int cardRef = toBeGroupedList.get(0);
        CardView21Result cardView = mCardViewList.get(cardRef);
        CardInfo cardInfo = (CardInfo) cardView.getTag();
        if (!cardInfo.isSelected()) {
            removeLastToBeGrouped();
        }
    }

    public int getCardViewlistCount() {
        return mCardViewList.size();
    }

    /**
     * Moves every queued card into a new group appended at index groupList.size(), marks each card
     * GROUPED with that number, empties the queue and redraws. A card's current group is looked up
     * from its CardInfo group number, which must match its position in groupList as reNumberGroups
     * keeps it.
     */
    public void addCardToGroup() {

        int parentGroup = groupList.size();
        int groupRef;
        ArrayList<Integer> newList = new ArrayList<Integer>();
        for (int cardRef : toBeGroupedList) {
            CardView21Result cardView = mCardViewList.get(cardRef);
            groupRef = ((CardInfo) cardView.getTag()).groupNumber;
            // Removal goes through indexOf because the list holds Integer refs, and remove with an
            // int would remove by position rather than by value.
            groupList.get(groupRef).remove(groupList.get(groupRef).indexOf(cardRef));
            ((CardInfo) cardView.getTag()).setGroupNumber(parentGroup);
            ((CardInfo) cardView.getTag()).setGroupedState(CardInfo.GROUPED);
            newList.add(cardRef);
        }
        toBeGroupedList.clear();
        groupList.add(parentGroup, newList);
        // The redraw also dissolves a new one-card group back into group 0 and drops groups left
        // empty.
        reDraw(true);
    }

    /*
    * Rebuilds the group data and adds the card views again
    * */
    public void reDraw(boolean needSelect) {
        // Order matters: checkForCondition removes groups and shifts later indexes, so
        // reNumberGroups must run after it and before addCardView, which lays cards out by group
        // number.
        removeAllViews();
        checkForCondition();
        reNumberGroups();

        addCardView(needSelect);
    }

    /**
     * Adds the card views group by group, from the last group to the first,
     * and a grouped tag over every group of two or more cards except group 0.
     * @param needSelect whether selected cards get their raised position again
     */
    private void addCardView(boolean needSelect) {
        // position counts cards across all groups in drawing order; each card's layout params use
        // it to find its left neighbour.
        int position = 0;
        int dummyPos;
        int lastPos;
        CardView21Result cardView;

        // Groups are added from the highest index down, so the newest group ends up leftmost and
        // group 0 rightmost.
        for (int i = groupList.size() - 1; i >= 0; i--) {
            Utils.log("khelplay","List:   "+groupList.get(i));
            dummyPos = position;// position of the first card of this group
            for (int ref : groupList.get(i)) {
                cardView = mCardViewList.get(ref);
                addView(cardView);
                setCardLayoutParams(cardView, position);
                position++;
                // For a card still flagged selected, setCardSelectParams takes its selected
                // branch: it lowers the card by a sixth of its height, clears the flag and drops
                // it from the queue. With needSelect false, the flag is left as it is.
                if (((CardInfo) mCardViewList.get(ref).getTag()).isSelected() && needSelect) {
                    setCardSelectParams(mCardViewList.get(ref));
                }
            }
            lastPos = position - 1;// for 0 base counting of cards
            // Group 0 never gets a ribbon, and neither does any group of fewer than two cards.
            if (i != 0 && groupList.get(i).size() >= 2)
                addGroupedTag(dummyPos, lastPos, i);

        }
    }

    /**
     * Inflates a ribbon view and stretches it from the left edge of card from to the right edge of
     * card to, aligned to the bottom of the first card; both are card positions as counted by
     * getCardFromCardLayout.
     */
    private void addGroupedTag(int from, int to, int parentGroup) {

        View mView = getCardFromCardLayout(from);
        View lastView = getCardFromCardLayout(to);
        View mCardFront = mInflater.inflate(R.layout.grouped_tag_view, null);
        TextView groupedText = (TextView) mCardFront.findViewById(R.id.txt_grouped_bar);
        addView(mCardFront);
        LayoutParams lp = (LayoutParams) mCardFront.getLayoutParams();
        lp.addRule(ALIGN_LEFT, mView.getId());
        lp.addRule(ALIGN_RIGHT, lastView.getId());
        lp.addRule(ALIGN_BOTTOM, mView.getId());

        // A two-card group gets the blue ribbon with white text, and any larger group gets the
        // other ribbon with yellow text.
        if (groupList.get(parentGroup).size() == 2) {
            mCardFront.setBackgroundResource(R.drawable.ribbon_blue);
            groupedText.setTextColor(Color.parseColor("#ffffff"));

        } else {
            mCardFront.setBackgroundResource(R.drawable.ribbon);
            groupedText.setTextColor(Color.parseColor("#FFFF00"));

        }
        int bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type2);
        // The ribbon is a quarter of the card height, e.g. 33 px for a 135 px card after the int
        // cast.
        lp.height = (int) (cardHeight * 0.25);
        int betweenGrp = getCardGroupMargin();
        groupedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.result_grouped_text_size));
        // The right margin is the between-group gap, except for group 1 when group 0 is empty,
        // since group 1 is then the rightmost group with nothing after it.
        lp.setMargins(0, 0, (groupList.get(0).size()==0 && parentGroup==1)?0:betweenGrp, bottomMargin);
        mCardFront.setLayoutParams(lp);
    }

    /**
     * Returns the card at position ref among children with a non-null tag, counting from 0 in
     * child order. If fewer tagged children exist it returns the last one found, and it returns
     * null when there are none. E.g. ref 2 over the children card, untagged view, card, card
     * returns the fourth child.
     */
    private CardView21Result getCardFromCardLayout(int ref) {
        int count = -1;
        CardView21Result cardView = null;
        for (int i = 0; i < getChildCount() && count < ref; i++) {
            if (getChildAt(i).getTag() != null) {
                cardView = (CardView21Result) getChildAt(i);
                count++;
            }
        }
        return cardView;
    }

    /**
     * Writes each group's list index back into its cards' CardInfo, which setCardLayoutParams and
     * addCardToGroup read.
     */
    private void reNumberGroups() {
        CardView21Result mView;
        for (int i = groupList.size() - 1; i >= 0; i--) {
            for (int cardRef : groupList.get(i)) {
                mView = mCardViewList.get(cardRef);
                ((CardInfo) mView.getTag()).setGroupNumber(i);
            }
        }
    }


    /**
     * Walks the groups from the end so that removing group i does not shift groups still to be
     * visited. Empty groups other than 0 are removed. A group other than 0 with one card is
     * removed and its card is appended to group 0 as UNGROUPED. Group 0 is kept even when empty or
     * holding one card.
     */
    private void checkForCondition() {
        int ref;
        for (int i = groupList.size() - 1; i >= 0; i--) {
            if (groupList.get(i).size() == 0) {
                if (i != 0) {
                    groupList.remove(i);
                }
            } else if (groupList.get(i).size() == 1) {
                ref = groupList.get(i).get(0);
                if (i != 0) {
                    // a group with a single card is dissolved into group 0
                    groupList.get(i).remove(0);
                    groupList.remove(i);
                    CardView21Result mView = mCardViewList.get(ref);
                    ((CardInfo) mView.getTag()).setGroupNumber(0);
                    ((CardInfo) mView.getTag()).setGroupedState(CardInfo.UNGROUPED);
                    groupList.get(0).add(ref);
                }
            }
        }
    }

    /**
     * Builds the hand string from the highest group down to 1, joining cards with ',' and
     * separating groups with ';', then adds '|' and the cards of group 0 joined by ','. E.g.
     * groups [c], [a,b], [d,e] give "d,e;a,b|c".
     */
    public String getMeldCardStr() {
        StringBuilder mCardStr = new StringBuilder();
        CardInfo cInfo;
        int cardRef;
        for (int i = groupList.size() - 1; i > 0; i--) {
            for (int k = 0; k < groupList.get(i).size(); k++) {
                cardRef = groupList.get(i).get(k);
                cInfo = (CardInfo) mCardViewList.get(cardRef).getTag();
                mCardStr.append(cInfo.getCardName());
                mCardStr.append((k != groupList.get(i).size() - 1) ? "," : i == 1 ? "" : ";");
            }
        }
        mCardStr.append("|");
        if (groupList.size() > 0) {
            int k = 0;
            for (Integer ungroupedRef : groupList.get(0)) {
                cInfo = (CardInfo) mCardViewList.get(ungroupedRef).getTag();
                mCardStr.append(cInfo.getCardName());
                mCardStr.append((k != groupList.get(0).size() - 1) ? "," : "");
                k++;
            }
        }


        return mCardStr.toString().trim();
    }

    /**
     * ref is an index into mCardViewList, which is the card's position in the list given to
     * addCardList.
     */
    public void changeCardVisibility(int visibility, int ref) {
        mCardViewList.get(ref).setVisibility(visibility);
    }

    /**
     * Rebuilds the layout from a hand string: all cards are added ungrouped, then each set from
     * the first section becomes its own group. Sets are grouped last to first, and the newest
     * group is drawn leftmost, so the sets appear left to right in string order; e.g. sets "a,b"
     * then "c,d" end as group 2 [a,b] and group 1 [c,d].
     */
    public void addCardToLayout(String cardtogroup) {
        clearCardLayout();
        mGroupedGroups.clear();
        ArrayList<String> cardList = getAllCards(cardtogroup);
        addCardList(cardList);
        if (mGroupedGroups.isEmpty()) {
            return;
        }
        for (int i = mGroupedGroups.size() - 1; i >= 0; i--) {

            String[] cardsInGroup = mGroupedGroups.get(i).split(",");
            int cardIndex;
            for (String cardessGroup : cardsInGroup) {
                // Each matched name is overwritten with the placeholder "A", so indexOf finds the
                // next copy when the same card name appears twice; the list keeps its size, so
                // indexes still equal card refs.
                addToBeGroupedList(cardList.indexOf(cardessGroup));
                cardIndex = cardList.indexOf(cardessGroup);
                cardList.remove(cardIndex);
                cardList.add(cardIndex, "A");
            }
            // A one-card set is grouped here and then dissolved back into group 0 by the redraw
            // inside addCardToGroup.
            addCardToGroup();
        }
    }

    /**
     * Splits the hand string at '|', escaped because split takes a regex. In the first section,
     * sets are separated by ';' and any ':' becomes ',', so those cards join the same set. In the
     * second section, melds are separated by ':' and any ';' becomes ','. E.g. "a,b;c|d:e" gives
     * sets "a,b" and "c" and cards a, b, c, d, e.
     */
    private ArrayList<String> getAllCards(String cardtogroup) {
        ArrayList<String> cardList = new ArrayList<String>();
        String[] sortingGrp = cardtogroup.split("\\|");
        ArrayList<String> openMelds;

        String sortingDiscard = sortingGrp.length > 0 ? sortingGrp[0] : null;
        String preMeldingString = sortingGrp.length > 1 ? sortingGrp[1] : null;

        if (sortingDiscard != null) {
            if (sortingDiscard.contains(":")) {
                sortingDiscard = sortingDiscard.replace(":", ",");
            }
            // An empty first section is skipped, and mGroupedGroups then stays empty because
            // addCardToLayout cleared it.
            if (!sortingDiscard.isEmpty()) {


                mGroupedGroups = getCardsFromGroup(sortingDiscard, ";");


                for (String mStr : mGroupedGroups) {
                    cardList.addAll(getCardsFromGroup(mStr, ","));
                }
            }

        }

        if (preMeldingString != null) {
            if (preMeldingString.contains(";")) {
                preMeldingString = preMeldingString.replace(";", ",");
            }
            if (!preMeldingString.isEmpty()) {

                openMelds = getCardsFromGroup(preMeldingString, ":");



                for (String mgrStr : openMelds) {
                    cardList.addAll(getCardsFromGroup(mgrStr, ","));
                }

            }
        }

        return cardList;
    }

    private ArrayList<String> getCardsFromGroup(String sortingDiscard, String regex) {
        ArrayList<String> groupStrList = new ArrayList<String>();
        // String.split drops trailing empty strings, so a trailing separator adds no empty card
        // name.
        groupStrList.addAll(Arrays.asList(sortingDiscard.split(regex)));

        return groupStrList;
    }


    // some inner classes
    private class CardInfo {
        /**
         * setCardLayoutParams tests UNGROUPED_SORTED; the grouping code sets UNGROUPED and
         * GROUPED.
         */
        private static final int UNGROUPED = 0;
        private static final int UNGROUPED_SORTED = 1;
        private static final int GROUPED = 2;
        private String cardName = "";
        /**
         * groupNumber is the card's index in groupList and must stay in step with it; every card
         * starts in group 0 and UNGROUPED.
         */
        private int cardNumber = 0, groupNumber = 0, groupedState = UNGROUPED;
        int cardType;
        boolean isSelected;

        /**
         * Any name other than Joker (trimmed, any case) must contain '#', because the second
         * '#'-separated part is read as the rank. A gives 1, J 11, Q 12 and K 13, and digits are
         * parsed. Anything else prints the stack trace and leaves the number at 0.
         */
        public CardInfo(int cardType, String cardName) {
            this.cardType = cardType;
            this.cardName = cardName;
            isSelected = false;
            if (!cardName.trim().equalsIgnoreCase("Joker")) {
                String[] cardvalue = cardName.split("#");
                switch (cardvalue[1].trim().toUpperCase()) {
                    case "A":
                        setCardNumber(1);
                        break;
                    case "J":
                        setCardNumber(11);
                        break;
                    case "Q":
                        setCardNumber(12);
                        break;
                    case "K":
                        setCardNumber(13);
                        break;
                    default:

                        try {
                            setCardNumber(Integer.parseInt(cardvalue[1]));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                }
            }
        }

        public int getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(int cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public int getGroupedState() {
            return groupedState;
        }

        public int getGroupNumber() {
            return groupNumber;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setGroupedState(int groupedState) {
            this.groupedState = groupedState;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setGroupNumber(int groupNumber) {
            this.groupNumber = groupNumber;
        }
    }

    /**
     * Holds a selected card's horizontal centre within the layout and its y on screen, as recorded
     * by setCardSelectParams.
     */
    private class CardPosition {
        int posX, posY;

        CardPosition(int posX, int posY) {
            this.posX = posX;
            this.posY = posY;
        }
    }
}
