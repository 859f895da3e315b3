/*
 * Lays out a hand of cards as a row of overlapping views and keeps the model behind it.
 * mCardViewList holds each card view at a fixed index, groupList holds lists of those indices with
 * entry 0 for ungrouped cards, and each view's tag is a CardInfo with group and selection state.
 * Touch, click and drag listeners change selection or group order, and each change ends in reDraw,
 * which tidies groups, re-adds views and re-places the floating button after layout. Picks,
 * discards and the deal run translate animations on separate deck and stray views. The host must
 * first pass in buttons, deck views and the show layout through the add…Reference methods.
 */
package com.kp.rummy.customView;

import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.tooltip.KPActivityTooltip;
import com.kp.rummy.tooltip.KPActivityTooltip_;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

public class CardLayout extends RelativeLayout {

    /**
     * Largest movement in pixels, on either axis, between touch down and up that still counts as a
     * tap in isAClick; 6 pixels or more means no click.
     */
    private static final int MIN_PIX_FOR_CLICK = 5;
    /**
     * Fewest selected cards for which the group button is shown; a group of exactly this size also
     * gets the blue ribbon in addGroupedTag.
     */
    private static final int MIN_GROUPING_NUMBER = 2;
    /**
     * Card type codes matched against the ints returned by Utils.getCardTypeInt;
     * addToSuitReference and removeFromSuitReference use them to pick the suit index list.
     */
    private static final int SUIT_DIAMOND = 0;
    private static final int SUIT_SPADE = 1;
    private static final int SUIT_HEART = 2;
    private static final int SUIT_CLUB = 3;
    private static final int JOKER = 4;
    /**
     * Drag threshold in pixels: in CardTouchListener, a move farther than this from the down point
     * on either axis starts a drag.
     */
    private static final int MIN_PIX_DIFFERENCE = 20;
    /**
     * Type codes by which setButtonParams and buttonParams choose between the discard button and
     * the group button.
     */
    private static final int BTN_DISCARD = 100;
    private static final int BTN_GROUP = 101;
    private View.OnClickListener cardClickListner;
    /**
     * Views the deal animation in cardDistSecond flies to, visited from the end: noOfPlayers - 1
     * down to 0.
     */
    private ArrayList<View> mPlayerList;
    private String[] cardsList;
    private ShowListner showListner;
    private int noOfPlayers = 0;
    private CardTouchListener cardTouchListener;
    private CardDragListner cardDragListner;
    private CardDragListnerShow cardDragListnerShow;
    private RelativeLayout cardLayout;
    private double cardWidth;
    private double cardMargin;
    /**
     * Side length in pixels of the square card-name label. getMeasurement sets it together with
     * cardMargin, and it is applied to every card view built here and to the stray and show cards.
     */
    public int cardTextWidth;
    private double cardHeight;
    private FrameLayout discardButton, groupButton;
    private View mButtonLayout;
    /**
     * Hand size after a pick; only a hand of exactly this many cards may show or discard.
     * setNumberOfCard sets it to 14, or to 11 for ten-card hands, and discardCard relies on the
     * last card index being this value minus one.
     */
    private int MAX_NO_OF_CARDS_AFTER_PICK = 14;
    /**
     * Largest group that the group button or a drag into an existing group allows.
     */
    private int MAX_GROUPING_NUMBER = 7;
    private Button dropButton;
    private RelativeLayout mShowLayout;
    /**
     * Index of the card most recently raised by setCardSelectParams; reorderSelectPos anchors the
     * re-placed button on it.
     */
    private int LAST_SELECTED_CARD = 0;
    /**
     * Index in mCardViewList of the freshly picked card, which is drawn with the dark gradient; -1
     * when there is none. Selecting or deselecting that card skips the gradient change, so it
     * stays dark.
     */
    private int lastPickReference = -1;
    private View strayCard;
    private View closedDeckCard;
    private View strayClosedCard;
    /**
     * Base view id: the card at index i gets id RES_ID_CARDS + i, and the RelativeLayout RIGHT_OF
     * and ALIGN rules refer to cards by these ids.
     */
    private int RES_ID_CARDS = 1298;
    private View odCard;
    /**
     * Card views indexed by card position. Every other list here stores these indices, so an index
     * must keep naming the same card until discardCard compacts the list.
     */
    private ArrayList<CardView> mCardViewList = new ArrayList<>();
    /**
     * Selected card indices in selection order. The last entry is the card a discard or show acts
     * on, and addCardToGroup turns the whole list into a new group.
     */
    private ArrayList<Integer> toBeGroupedList = new ArrayList<>();
    private CardView showCardView;
    /**
     * Set while a card sits in the show slot; at drag end the card drag listener then leaves the
     * dragged view hidden.
     */
    private boolean isShowing = false;
    /**
     * Indices of the cards of each type, kept in step by addToSuitReference and
     * removeFromSuitReference; sortCards filters them against the ungrouped cards.
     */
    private ArrayList<Integer> heartList = new ArrayList<>();
    private ArrayList<Integer> clubsList = new ArrayList<>();
    private ArrayList<Integer> jokerList = new ArrayList<>();
    private ArrayList<Integer> diamondList = new ArrayList<>();
    private ArrayList<Integer> spadeList = new ArrayList<>();
    /**
     * Ungrouped card indices. Since initCard this is the same list object as groupList.get(0), so
     * adding to either one shows in both.
     */
    private ArrayList<Integer> cardSet = new ArrayList<>();
    private int CARD_LAYOUT_TYPE; //1 for the player's hand, 2 for result, 3 for meld
    /**
     * Groups of card indices. Entry 0 holds the ungrouped cards and is never removed; entries 1
     * and up are groups, drawn from the highest index leftwards. After reNumberGroups, each
     * CardInfo.groupNumber equals the index of the entry holding that card.
     */
    private ArrayList<ArrayList<Integer>> groupList = new ArrayList<>();
    /**
     * Measured width of the floating button, cached after the first layout pass and then used to
     * center both the group button and the discard button.
     */
    private int groupButtonWidth = 0;
    /**
     * Top position for the hand's button: one button height above the selected card's screen top.
     * meldButtonPosition plays the same part in the meld layout, where the button sits above the
     * card by the card's height plus an offset.
     */
    private int buttonPosition = 0;
    private int meldButtonPosition = 0;
    private LayoutInflater mInflater;
    /**
     * Maps each selected card index to its center x and screen top, in selection order. The button
     * is placed over the last entry, or over the first when only one card is left.
     */
    private LinkedHashMap<Integer, CardPosition> selectedPosMap = new LinkedHashMap<>();
    /**
     * Group strings parsed by getAllCards, in input order; addCardToLayout rebuilds one group from
     * each.
     */
    ArrayList<String> mGroupedGroups = new ArrayList<>();
    private int button_height;


    /**
     * Needs addButtonReference first, since both buttons are used without a null check.
     */
    public void setBtnClicksEnabled(boolean isEnable) {
        Utils.log("Khel", " ENABLE THE DISCARD/SHOW BTN: " + isEnable);
        discardButton.setEnabled(isEnable);
        dropButton.setEnabled(isEnable);
    }

    /**
     * Per-card state kept as the view's tag. A non-null tag is also how getCardFromCardLayout and
     * getCardCount tell card children from other children.
     */
    private class CardInfo {

        /**
         * Values for groupedState. sortCardsAscending sets UNGROUPED_SORTED, which lets
         * setCardLayoutParams widen the gap where the suit changes; GROUPED marks cards that sit
         * in a group.
         */
        private static final int UNGROUPED = 0;
        private static final int UNGROUPED_SORTED = 1;
        private static final int GROUPED = 2;
        int cardType;
        private int groupedState = 0;
        private int groupNumber = 0;
        boolean isSelected;
        private int cardNumber = 0;
        private String cardName = "";

        /**
         * Derives cardNumber from the text after the first '#': "x#A" gives 1, "x#J" 11, "x#Q" 12,
         * "x#K" 13 and "x#7" 7. Text that is not a number is printed as an error and leaves 0, as
         * does a joker, so jokers sort first. Any name other than a joker must contain '#'.
         */
        public CardInfo(int cardType, String cardName) {
            this.cardType = cardType;
            this.cardName = cardName;
            if (!cardName.trim().equalsIgnoreCase("Joker")) {
                String card[] = cardName.split("#");
                switch (card[1].trim().toUpperCase()) {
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
                            setCardNumber(Integer.parseInt(card[1]));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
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

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setGroupNumber(int groupNumber) {
            this.groupNumber = groupNumber;
        }


        public int getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(int cardNumber) {
            this.cardNumber = cardNumber;
        }

    }

    public CardLayout(Context context) {
        this(context, null);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    /**
     * Reads the first value of the CardLayout styleable as a string and parses it into
     * CARD_LAYOUT_TYPE, so the attribute must be set to a number. Measurement depends on that
     * type, which is why init runs after it.
     */
    public CardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CardLayout,
                defStyle, 0);
        CARD_LAYOUT_TYPE = Integer.parseInt(array.getString(0));
        array.recycle();
        init();
    }


    /**
     * Copies the list to an array and loads it without the deal animation.
     */
    public void addCardList(ArrayList<String> cardStr) {
        String[] strn = cardStr.toArray(new String[cardStr.size()]);
        addCardList(strn, false);
    }

    /**
     * Appends to the views and lists already present, so callers clear the layout first;
     * addCardToLayout does this through clearCardLayout.
     */
    public void addCardList(String[] cards, boolean animate) {
        cardsList = cards;
        initCard(animate);
    }

    /**
     * The order is group, discard, then drop (show) button. setCardSelectParams, discardCard and
     * clearCardLayout use all three, so this must be called before any card can be selected.
     */
    public void addButtonReference(FrameLayout btn1, FrameLayout btn2, Button btn3) {
        groupButton = btn1;
        discardButton = btn2;
        dropButton = btn3;
    }

    /**
     * Deck views used as animation start and end points; odCard is also a drop target. Call this
     * before addShowCardLayoutReference, which registers a listener on odCard.
     */
    public void addCardReference(View closedDeck, View stray, View od, View strayClosed) {
        closedDeckCard = closedDeck;
        strayCard = stray;
        odCard = od;
        strayClosedCard = strayClosed;
    }

    public void addButtonReferenceMeld(FrameLayout btn1) {
        groupButton = btn1;
    }

    /**
     * Hides the show area at once, which also empties the show card. In the play activity it also
     * accepts drops on the show area and on the open deck through cardDragListnerShow.
     */
    public void addShowCardLayoutReference(RelativeLayout layout) {
        mShowLayout = layout;
        showCardView = (CardView) mShowLayout.findViewById(R.id.show_card);
        showLayoutVisible(false);

        if (getContext() instanceof KhelPlayActivity) {
            mShowLayout.setOnDragListener(cardDragListnerShow);
            odCard.setOnDragListener(cardDragListnerShow);
        }

    }

    /**
     * In the play activity, a grouped card dropped on this area is ungrouped by
     * cardDragListnerShow.
     */
    public void addButtonLayoutReference(View layout) {
        mButtonLayout = layout;
        if (getContext() instanceof KhelPlayActivity) {
            mButtonLayout.setOnDragListener(cardDragListnerShow);
        }
    }

    public void addPlayerList(ArrayList<View> list) {
        mPlayerList = list;
    }

    /**
     * The listeners must exist before cards are built. getMeasurement fills cardWidth, cardHeight,
     * cardMargin and cardTextWidth, which every later layout uses.
     */
    private void init() {
        initViews();
        getMeasurement(CARD_LAYOUT_TYPE);
    }


    private void initViews() {
        cardDragListner = new CardDragListner();
        cardTouchListener = new CardTouchListener();
        cardDragListnerShow = new CardDragListnerShow();
        cardClickListner = new OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSelected(v);
            }
        };
    }

    /**
     * Looks the card up by its id within this layout, so the clicked view must be a card child of
     * this layout.
     */
    public void cardSelected(View view) {
        CardView cardView = (CardView) findViewById(view.getId());

        setCardSelectParams(cardView);
    }

    /**
     * The width base is the longer screen side, so the result is the same in either orientation.
     * For the hand, with a 1920 px side and a 120 px button_minWidth, the card width is (1920 -
     * 120) / 7.5 = 240 and the height 240 * 1.35 = 324. The meld and result types divide their own
     * layout widths by 8.5 and 7.5 instead.
     */
    public int[] getMeasurement(int type) {
        int width = 0;
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            width = displayMetrics.widthPixels;
        } else {
            width = displayMetrics.heightPixels;
        }

        switch (type) {
            case 1:
                cardWidth = (width - getContext().getResources().getDimensionPixelOffset(R.dimen.button_minWidth)) / 7.5;
                break;
            case 3:
                cardWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.game_meld_card_layout_width) / 8.5d;
                break;
            case 2:
                cardWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.game_result_card_layout_width) / 7.5d;
                break;
            default:
                cardWidth = width / 9.5d;
                break;
        }
        cardHeight = cardWidth * 1.35d;

        // The overlap between neighbours is 70% of the card width, or 68% on tablet results. With
        // a 240 px card the overlap is 168 px, so each card leaves 72 px of the one below it
        // showing.
        if (getContext().getResources().getBoolean(R.bool.isTabletUI) && CARD_LAYOUT_TYPE == 2) {
            cardMargin = cardWidth * .68d;
            cardTextWidth = (int) (cardWidth * 0.32);
        } else {
            cardMargin = cardWidth * .7d;
            cardTextWidth = (int) (cardWidth * 0.3);
        }


        int[] dimens = {(int) cardWidth, (int) cardHeight};
        Utils.log("Khel", " ^^^^^^^^^^^^^^^^^^^^^^^^^ CARD WIDTH: " + dimens[0] + " CARD HEIGHT: " + dimens[1]);
        return dimens;
    }


    /**
     * Raises or lowers a card by one sixth of its height and updates the selection lists and
     * buttons. With a 324 px card the shift is 54 px: selecting sets y to y - 54 and deselecting
     * to y + 54, so the two must stay paired.
     */
    private void setCardSelectParams(CardView cardView) {
        CardInfo cardInfo = (CardInfo) cardView.getTag();
        float y = cardView.getY();
        float distance = ((float) cardView.getBottom() - (float) cardView.getTop()) / 6;
        float newY = y - distance;
        button_height = getContext().getResources().getDimensionPixelOffset(R.dimen.group_button_height);
        int cardCenter = (int) (cardView.getX() + (cardView.getWidth() / 2));

        // Selecting: the card joins toBeGroupedList and selectedPosMap, and the button shown
        // follows the new count.
        if (!cardInfo.isSelected()) {
            LAST_SELECTED_CARD = mCardViewList.indexOf(cardView);
            Log.d("Harsh", String.valueOf(LAST_SELECTED_CARD));
            // The freshly picked card keeps its dark gradient instead of taking the select
            // gradient.
            if (mCardViewList.indexOf(cardView) != lastPickReference)
                cardView.setGradient(KhelConstants.GRADIENT_TYPE_SELCT);
            int xy[] = new int[2];
            cardView.getLocationOnScreen(xy);
            cardView.setY(newY);
            // Screen top minus the button height; used as the button's top margin, this puts the
            // button just above the card.
            buttonPosition = xy[1] - button_height;
            selectedPosMap.put(mCardViewList.indexOf(cardView), new CardPosition(cardCenter, xy[1]));
            cardInfo.setSelected(true);
            addToBeGroupedList(mCardViewList.indexOf(cardView));
            // With one card selected in a full hand outside the meld layout, show the show button
            // and the show area, and place the discard button over the card.
            if (toBeGroupedList.size() == 1 && getCardCount() == MAX_NO_OF_CARDS_AFTER_PICK && CARD_LAYOUT_TYPE != 3) {

                dropButton.setVisibility(View.VISIBLE);
                dropButton.setText(getContext().getResources().getString(R.string.show));
                showLayoutVisible(true);
                setButtonParams(cardCenter, xy[1] - button_height, BTN_DISCARD);
            }


            // With two or more selected, the hand hides discard and show in favour of the group
            // button. The meld layout places the group button above the card by its height plus a
            // fixed offset.
            if (toBeGroupedList.size() >= MIN_GROUPING_NUMBER) {
                if (CARD_LAYOUT_TYPE != 3) {
                    discardButton.setVisibility(View.GONE);
                    if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK) {
                        dropButton.setVisibility(View.INVISIBLE);
                    }
                    showLayoutVisible(false);
                    setButtonParams(cardCenter, xy[1] - button_height, BTN_GROUP);
                } else {
                    int btnBottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.game_meld_button_offset_height);
                    meldButtonPosition = xy[1] - cardView.getHeight() - btnBottomMargin;
                    setButtonParams(cardCenter, xy[1] - cardView.getHeight() - btnBottomMargin, BTN_GROUP);
                }
            }

            // With more than MAX_GROUPING_NUMBER selected there is no group button, since no group
            // may be that large.
            if (toBeGroupedList.size() > MAX_GROUPING_NUMBER) {
                groupButton.setVisibility(View.GONE);
            }

        } else {
            if (mCardViewList.indexOf(cardView) != lastPickReference)
                cardView.setGradient(KhelConstants.GRADIENT_TYPE_INVISIBLE);//normal card
            selectedPosMap.remove(mCardViewList.indexOf(cardView));
            cardView.setY(y + distance);
            int xy[] = new int[2];
            cardView.getLocationOnScreen(xy);
            cardInfo.setSelected(false);
            int pos = toBeGroupedList.indexOf(mCardViewList.indexOf(cardView));
            if (pos != -1) {
                toBeGroupedList.remove(pos);
            }
            if (toBeGroupedList.size() > 1) {

                if (CARD_LAYOUT_TYPE == 1) {

                    if (selectedPosMap.size() > 0) {
                        // The key taken is the last one inserted into the LinkedHashMap, which is
                        // the latest card still selected; the y value uses this card's own screen
                        // top.
                        setButtonParams(selectedPosMap.get(selectedPosMap.keySet().toArray()[selectedPosMap.size() - 1]).getPosX(), xy[1] - button_height, BTN_GROUP);
                    }
                } else {
                    int btnBottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.game_meld_button_offset_height);
                    if (selectedPosMap.size() > 0) {
                        setButtonParams(selectedPosMap.get(selectedPosMap.keySet().toArray()[selectedPosMap.size() - 1]).getPosX(), xy[1] - cardView.getHeight() - btnBottomMargin, BTN_GROUP);

                    }
                }
            }

            // Back to one selected card in a full hand: the discard button goes over that card,
            // the only key left in selectedPosMap.
            if (toBeGroupedList.size() == 1 && getCardCount() == MAX_NO_OF_CARDS_AFTER_PICK && CARD_LAYOUT_TYPE != 3) {

                dropButton.setVisibility(View.VISIBLE);
                dropButton.setText(getContext().getResources().getString(R.string.show));
                showLayoutVisible(true);
                if (selectedPosMap.size() > 0) {
                    setButtonParams(selectedPosMap.get(selectedPosMap.keySet().toArray()[0]).getPosX(), xy[1] - button_height, BTN_DISCARD);
                }

            }

            // With nothing selected, hide discard and show; in a full hand the show button is made
            // invisible rather than gone.
            if (toBeGroupedList.size() <= 0 && CARD_LAYOUT_TYPE != 3) {
                discardButton.setVisibility(View.GONE);
                if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK) {
                    dropButton.setVisibility(View.INVISIBLE);
                }
                showLayoutVisible(false);
            }

            // The group button's visibility is set last so that it matches the final count: it is
            // shown only for counts from MIN_GROUPING_NUMBER to MAX_GROUPING_NUMBER.
            if (toBeGroupedList.size() < MIN_GROUPING_NUMBER || toBeGroupedList.size() > MAX_GROUPING_NUMBER) {
                groupButton.setVisibility(View.GONE);
            }

            if (toBeGroupedList.size() <= MAX_GROUPING_NUMBER && toBeGroupedList.size() >= MIN_GROUPING_NUMBER) {
                groupButton.setVisibility(View.VISIBLE);

            }

        }
    }

    /**
     * Builds one CardView per string in cardsList at the same index, tags it with a CardInfo,
     * gives it id RES_ID_CARDS + index and places it to the right of the previous card. All cards
     * land in group 0, because cardSet is inserted as groupList entry 0.
     */
    private void initCard(boolean animate) {
        lastPickReference = -1;
        if (CARD_LAYOUT_TYPE == 2) {
            setGravity(Gravity.CENTER);

        }


        int cardViewPosition;
        int cardPosition = 0;
        for (; cardPosition < cardsList.length; cardPosition++) {
            cardViewPosition = cardPosition;
            int type = Utils.getCardTypeInt(cardsList[cardPosition]);
            String cardName = Utils.getCardName(cardsList[cardPosition]);
            final CardView cardView = CardView_.build(getContext());
            cardView.cardNameText.setLayoutParams(new LayoutParams(cardTextWidth, cardTextWidth));
            cardView.setValues(type, cardName);
            mCardViewList.add(cardViewPosition, cardView);
            cardView.setTag(new CardInfo(type, cardsList[cardPosition]));
            // Result layouts, and screens other than the play activity, get no touch, click or
            // drag handling, so their cards are display only.
            if (CARD_LAYOUT_TYPE != 2 && getContext() instanceof KhelPlayActivity) {
                cardView.setOnTouchListener(cardTouchListener);
                cardView.setOnClickListener(cardClickListner);
                cardView.setOnDragListener(cardDragListner);

            }
            cardView.setId(RES_ID_CARDS + cardPosition);
            Utils.log("khelplay", "Card cardsList[cardPosition]:  " + cardsList[cardPosition] + " POS: " + cardPosition);
            addToSuitReference(cardPosition, Utils.getCardTypeInt(cardsList[cardPosition]));
            cardSet.add(cardPosition);
            addView(cardView);
            setCardLayoutParams(cardView, cardPosition);
            // Dealt cards start hidden and are shown one by one as the deal animation reaches
            // them.
            if (CARD_LAYOUT_TYPE == 1 && animate) cardView.setVisibility(INVISIBLE);
        }
        groupList.add(0, cardSet);
        if (CARD_LAYOUT_TYPE == 1 && animate) {
            if (getContext() instanceof KhelPlayActivity) {
                ((KhelPlayActivity) getContext()).onCardAnimationStarted();
            } else if (getContext() instanceof KPActivityTooltip) {
                ((KPActivityTooltip_) getContext()).onCardAnimationStarted();
            }
            startCardDistributionAnimation(0);
        }
        // A hand dealt already at full size is treated as just picked: its last card is darkened
        // and recorded as lastPickReference, and the show button stays hidden until a card is
        // selected.
        if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK && CARD_LAYOUT_TYPE == 1) {
            dropButton.setVisibility(View.INVISIBLE);

            mCardViewList.get(mCardViewList.size() - 1).setGradient(KhelConstants.GRADIENT_TYPE_DARK);

            lastPickReference = mCardViewList.size() - 1;
        }

        // Any exception from the client check is printed and ignored, so building the hand still
        // finishes.
        try {
            if (getContext() instanceof KhelPlayActivity && !((KhelPlayActivity) getContext()).mGEClient.isDrop() && CARD_LAYOUT_TYPE == 1) {
                dropButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the deal as a chain: each card's animation end calls this with the next index, and when
     * the index reaches the card count the activity is told that the deal has ended. Indices past
     * the count do nothing.
     */
    private void startCardDistributionAnimation(int position) {
        if (position < mCardViewList.size()) {
            cardDistributionAnimation(position);
        } else if (position == mCardViewList.size()) {
            if (getContext() instanceof KhelPlayActivity) {
                ((KhelPlayActivity) getContext()).onCardAnimationEnded();
            } else if (getContext() instanceof KPActivityTooltip) {
                ((KPActivityTooltip_) getContext()).onCardAnimationEnded();
            }
        }
    }

    /**
     * Moves the closed deck view from its own place to the card's place. With fill-after off it
     * snaps back when the animation ends, and the card is then made visible. In play each card
     * takes 70 ms, so 13 cards take about 910 ms; the tooltip activity uses 500 ms per card.
     */
    private void cardDistributionAnimation(final int cardPosition) {

        final CardView cardView = mCardViewList.get(cardPosition);
        float startX = getRelativeLeft(closedDeckCard);
        float startY = getRelativeTop(closedDeckCard);
        float endX = getRelativeLeft(cardView);
        float endY = getRelativeTop(cardView);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, endX - startX,
                0, -startY + endY);
        if (getContext() instanceof KPActivityTooltip) {
            translateAnimation.setDuration(500);
        } else if (getContext() instanceof KhelPlayActivity) {
            translateAnimation.setDuration(70);
        }
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Utils.log("Khel", " onAnimationStart..");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Utils.log("Khel", " onAnimationEnd..");
                if (cardView != null) cardView.setVisibility(VISIBLE);
                startCardDistributionAnimation(cardPosition + 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(false);
        translateAnimation.setFillBefore(false);
        closedDeckCard.bringToFront();
        closedDeckCard.startAnimation(translateAnimation);
    }

    /**
     * Flies the stray closed card to each player view in turn, from the last one back to the
     * first, decreasing noOfPlayers each time; the view is hidden after the last flight. On entry,
     * noOfPlayers must be at least 1 and at most the size of mPlayerList.
     */
    private void cardDistSecond() {
        strayClosedCard.setVisibility(VISIBLE);
        float startX = getRelativeLeft(strayClosedCard);
        float startY = getRelativeTop(strayClosedCard);
        float endX = getRelativeLeft(mPlayerList.get(noOfPlayers - 1));
        float endY = getRelativeTop(mPlayerList.get(noOfPlayers - 1));
        noOfPlayers -= 1;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, endX - startX,
                0, -startY + endY);
        translateAnimation.setDuration(70);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Utils.log("Khel", " onAnimationStart..");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Utils.log("Khel", " onAnimationEnd..");
                if (noOfPlayers > 0) {
                    cardDistSecond();
                } else {
                    strayClosedCard.setVisibility(View.GONE);


                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(false);
        translateAnimation.setFillBefore(false);
        strayClosedCard.bringToFront();
        strayClosedCard.startAnimation(translateAnimation);
    }

    /**
     * Text size per layout type: hand, result, and meld or any other value.
     */
    public int getTextSize() {
        if (CARD_LAYOUT_TYPE == 1)
            return getContext().getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type1);
        else if (CARD_LAYOUT_TYPE == 2)
            return getContext().getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type2);
        else
            return getContext().getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type3);
    }


    /**
     * Per-type spacing used as the negative left margin between groups and as the ribbon's side
     * margin.
     */
    public int getCardGroupMargin() {
        if (CARD_LAYOUT_TYPE == 1)
            return getContext().getResources().getDimensionPixelOffset(R.dimen.between_group_margi_type1);
        else if (CARD_LAYOUT_TYPE == 2)
            return getContext().getResources().getDimensionPixelOffset(R.dimen.between_group_margi_type2);
        else
            return getContext().getResources().getDimensionPixelOffset(R.dimen.between_group_margi_type3);
    }


    /**
     * Unknown type codes are ignored, so such a card is in no suit list and sortCards does not
     * place it.
     */
    private void addToSuitReference(int cardPos, int cardType) {
        switch (cardType) {
            case SUIT_DIAMOND:
                diamondList.add(cardPos);
                break;
            case SUIT_SPADE:
                spadeList.add(cardPos);
                break;
            case SUIT_HEART:
                heartList.add(cardPos);
                break;
            case SUIT_CLUB:
                clubsList.add(cardPos);
                break;
            case JOKER:
                jokerList.add(cardPos);
                break;
        }
    }

    /**
     * Removes the entry holding cardPos rather than the entry at that position, because indexOf
     * turns the value into a position first. cardPos must be present in the list for that type.
     */
    private void removeFromSuitReference(int cardPos, int cardType) {
        switch (cardType) {
            case SUIT_DIAMOND:
                diamondList.remove(diamondList.indexOf(cardPos));
                break;
            case SUIT_SPADE:
                spadeList.remove(spadeList.indexOf(cardPos));
                break;
            case SUIT_HEART:
                heartList.remove(heartList.indexOf(cardPos));
                break;
            case SUIT_CLUB:
                clubsList.remove(clubsList.indexOf(cardPos));
                break;
            case JOKER:
                jokerList.remove(jokerList.indexOf(cardPos));
                break;
        }
    }

    /**
     * Empties the views and all index lists. In the hand layout it also hides the buttons and the
     * show area, so the button references must already be set.
     */
    public void clearCardLayout() {
        removeAllViews();
        groupList.clear();
        mCardViewList.clear();
        toBeGroupedList.clear();
        heartList.clear();
        clubsList.clear();
        diamondList.clear();
        spadeList.clear();
        jokerList.clear();
        cardSet.clear();

        if (CARD_LAYOUT_TYPE == 1) {
            discardButton.setVisibility(GONE);
            groupButton.setVisibility(GONE);
            showLayoutVisible(false);
        }
        Utils.log("PLAY", "to be grouped list : " + toBeGroupedList);
    }

    /**
     * Looks up a drawable named "ace" followed by i in this app's package.
     */
    private Drawable getDrawable(int i) {
        String resourceName = "drawable/ace" + i;
        int image = getResources().getIdentifier(resourceName, null, getContext().getPackageName());
        return getResources().getDrawable(image);
    }

    /**
     * Puts a card right of the card child before it in drawing order, overlapping it through a
     * negative left margin. A card whose group differs from the previous card's gets the
     * between-groups margin. Within sorted ungrouped cards a suit change overlaps less: with
     * cardMargin 168 and un_grouped_sorted_margin 30 the offset is -138, -148 when groupList has
     * more than 3 entries, or -153 when it has more than 4. The last two apply only while group 0
     * holds more than 3 cards.
     */
    private void setCardLayoutParams(CardView cardView, int cardPosition) {


        LayoutParams params = new LayoutParams((int) cardWidth, (int) cardHeight);
        int un_groupMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.un_grouped_sorted_margin);
        int betweenGrpMargin = getCardGroupMargin();


        // The view must already be added, along with every card before it, since the previous card
        // is found by its order among the children.
        int prevPos = cardPosition;
        if (prevPos != 0) {
            CardView prevCard = getCardFromCardLayout(prevPos - 1);
            params.addRule(RelativeLayout.RIGHT_OF, prevCard.getId());
            CardInfo prevCardInfo = (CardInfo) prevCard.getTag();
            CardInfo cardInfo = (CardInfo) cardView.getTag();
            int prevGrp = prevCardInfo.getGroupNumber();
            int curGrp = cardInfo.getGroupNumber();
            int prevCardType = prevCardInfo.getCardType();
            int curCardType = cardInfo.getCardType();
            int prevGroupState = prevCardInfo.getGroupedState();
            int curGrpState = cardInfo.getGroupedState();

            if (!(curGrp == prevGrp)) {
                params.leftMargin = -betweenGrpMargin;
            } else {
                if (!(prevCardType == curCardType) && prevGroupState == CardInfo.UNGROUPED_SORTED && curGrpState == CardInfo.UNGROUPED_SORTED) {
                    if (groupList.size() > 4 && groupList.get(0).size() > 3) {
                        params.leftMargin = -(((int) cardMargin) - (un_groupMargin / 2));
                    } else if (groupList.size() > 3 && groupList.get(0).size() > 3) {
                        params.leftMargin = -(((int) cardMargin) - (int) (un_groupMargin / 1.5));
                    } else
                        params.leftMargin = -(((int) cardMargin) - un_groupMargin);
                } else
                    params.leftMargin = -((int) cardMargin);
            }
        }
        // Result cards get a different bottom margin on the suit image.
        if (CARD_LAYOUT_TYPE == 2) {
            RelativeLayout.LayoutParams params1 = (LayoutParams) cardView.cardSuitImg.getLayoutParams();
            int bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.card_image_bottom_margin_result);
            params1.bottomMargin = bottomMargin;
            cardView.cardSuitImg.setLayoutParams(params1);
        }
        cardView.setLayoutParams(params);
    }

    /**
     * Places the button at x minus half a card width and hides it, then re-centers it on the
     * measured width and caches that width in groupButtonWidth. With x = 500 and a 120 px button
     * the left margin becomes 440. Needs at least one card in mCardViewList.
     */
    private void setButtonParams(final int x, final int y, final int type) {
        if (groupButtonWidth == 0) {
            buttonParams(x - mCardViewList.get(0).getWidth() / 2, y, type);
            final View buttonView;
            switch (type) {
                case BTN_DISCARD:
                    buttonView = discardButton;
                    discardButton.setVisibility(INVISIBLE);
                    break;
                case BTN_GROUP:
                    buttonView = groupButton;
                    groupButton.setVisibility(INVISIBLE);

                    break;
                default:
                    buttonView = groupButton;
                    break;
            }
            // Re-position once the button has been measured
            ViewTreeObserver observer = buttonView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = buttonView.getViewTreeObserver();
                    groupButtonWidth = buttonView.getWidth();
                    buttonParams(x - groupButtonWidth / 2, y, type);
                    Utils.log("PLAY", "THE POSITION IS " + groupButton.getWidth());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        obs.removeGlobalOnLayoutListener(this);
                    }

                }
            });
        } else {
            buttonParams(x - groupButtonWidth / 2, y, type);
        }
        Utils.log("PLAY", "GROUPBUTTON : " + groupButton.getWidth());
    }

    /**
     * Sets the button's left and top margins and shows it. In the tooltip activity, showing the
     * discard button also triggers its discard tooltip.
     */
    private void buttonParams(int x, int y, int type) {
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        switch (type) {
            case BTN_DISCARD:
                discardButton.setLayoutParams(params);
                discardButton.setVisibility(VISIBLE);
                if (getContext() instanceof KPActivityTooltip) {
                    ((KPActivityTooltip_) getContext()).showToolTipDiscard();
                }
                break;
            case BTN_GROUP:
                groupButton.setLayoutParams(params);
                groupButton.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Adding an index that is already present moves it to the end, so the last entry is always the
     * most recent pick: [3, 5] followed by 3 gives [5, 3].
     */
    public void addToBeGroupedList(int cardPos) {
        if (!toBeGroupedList.contains(cardPos)) {
            toBeGroupedList.add(cardPos);
        } else {
            toBeGroupedList.remove(toBeGroupedList.indexOf(cardPos));
            toBeGroupedList.add(cardPos);
        }

    }

    public int getToBeGroupedSize() {
        return toBeGroupedList.size();
    }

    /**
     * Throws if the list is empty.
     */
    public void removeLastToBeGrouped() {
        toBeGroupedList.remove(toBeGroupedList.size() - 1);
    }

    /**
     * The card a show would place: the latest selected index.
     */
    public int getShowCardRef() {
        return toBeGroupedList.get(toBeGroupedList.size() - 1);
    }

    /**
     * Checks the first selected card; if it is no longer raised, the latest entry is dropped and
     * the discard button hidden. Needs a non-empty list.
     */
    public void removeNotSelectedCard() {
        CardView cardView = mCardViewList.get(toBeGroupedList.get(0));
        CardInfo cardInfo = (CardInfo) cardView.getTag();
        if (!cardInfo.isSelected()) {
            removeLastToBeGrouped();
            discardButton.setVisibility(View.GONE);
        }
    }

    public int unGroupedCardCount() {
        return groupList.get(0).size();
    }

    /**
     * Records the latest selected card's view in the activity, which discardCard later prefers,
     * and returns that card's name string.
     */
    public String getDiscardCard() {
        Utils.log("CardsInside", "Discard");
        CardView discardCardView;
        int cardPos = toBeGroupedList.get(toBeGroupedList.size() - 1);
        discardCardView = mCardViewList.get(cardPos);
        ((KhelPlayActivity_) getContext()).setDiscardCard(discardCardView);
        CardInfo discardCardInfo = (CardInfo) discardCardView.getTag();
        return discardCardInfo.getCardName();
    }

    /**
     * Removes one card from the hand and keeps the indices dense. The card is the one stored in
     * the activity, unless this is an auto-discard or nothing is stored ("n/a"), in which case it
     * is the latest selected card and the stored one is reset. The slot index always comes from
     * the last entry of toBeGroupedList. With toAddToTrashDeck the card flies to the open deck
     * first; the hand is redrawn at the end.
     */
    public String discardCard(boolean isAutoDiscard, boolean isAfterGroup, boolean toAddToTrashDeck) {
        Utils.log("CardsInside", "Called");
        CardView discardCardView;
        String discardCard;
        int groupNumber;
        discardButton.setVisibility(View.GONE);

        int disIndex = toBeGroupedList.get(toBeGroupedList.size() - 1);
        Utils.log("ToBeGroupList", toBeGroupedList.size() + "   " + disIndex);
        if (!isAutoDiscard && getContext() instanceof KhelPlayActivity_ && !((KhelPlayActivity_) getContext()).getDiscardCardName().equalsIgnoreCase("n/a")) {
            discardCard = ((KhelPlayActivity_) getContext()).getDiscardCardName();
            discardCardView = ((KhelPlayActivity_) getContext()).getDiscardCard();
        } else {
            discardCardView = mCardViewList.get(disIndex);
            discardCard = ((CardInfo) discardCardView.getTag()).getCardName();
            if (getContext() instanceof KhelPlayActivity_) {
                ((KhelPlayActivity_) getContext()).setDiscardCard(null);
                ((KhelPlayActivity_) getContext()).setDiscardCardName("n/a");
            }
        }
        groupNumber = ((CardInfo) discardCardView.getTag()).getGroupNumber();

        CardView lastCard = mCardViewList.get(mCardViewList.size() - 1);
        String lastCardName = ((CardInfo) lastCard.getTag()).getCardName();
        int lastGroupNo = ((CardInfo) lastCard.getTag()).getGroupNumber();
        if (toAddToTrashDeck) {
            discardAnimation(discardCardView);
        }
        // When the discarded card holds the last index, it is simply dropped, and no card counts
        // as freshly picked any more.
        if (disIndex == mCardViewList.size() - 1) {
            groupList.get(groupNumber).remove(groupList.get(groupNumber).indexOf(disIndex));
            removeFromSuitReference(disIndex, Utils.getCardTypeInt(discardCard));
            mCardViewList.remove(disIndex);
            lastPickReference = -1;

        } else {
            // Otherwise the last card moves into the freed slot. With 14 cards and index 4
            // discarded, the entry 13 in its group becomes 4 at the same spot. The view list then
            // removes slot 4, copies the old card 13 into slot 4, gives it the new id and removes
            // the duplicate at the tail, so cards 5 to 12 keep their indices. The moved card
            // becomes lastPickReference.
            Utils.log("PLAY", "THE LIST : before" + groupList);

            int pos = groupList.get(groupNumber).indexOf(disIndex);
            groupList.get(groupNumber).remove(pos);

            int lastCardPos = groupList.get(lastGroupNo).indexOf(mCardViewList.size() - 1);
            groupList.get(lastGroupNo).remove(lastCardPos);

            mCardViewList.remove(disIndex);

            // Move the last card into the discarded card's slot
            lastPickReference = disIndex;
            mCardViewList.add(disIndex, mCardViewList.get(mCardViewList.size() - 1));
            mCardViewList.get(disIndex).setId(RES_ID_CARDS + disIndex);
            // The suit lists follow the move: the old last index, taken as
            // MAX_NO_OF_CARDS_AFTER_PICK - 1, leaves its suit list, the discarded card's entry
            // goes, and disIndex joins the moved card's suit.
            removeFromSuitReference(MAX_NO_OF_CARDS_AFTER_PICK - 1, Utils.getCardTypeInt(lastCardName));
            removeFromSuitReference(disIndex, Utils.getCardTypeInt(discardCard));
            addToSuitReference(disIndex, Utils.getCardTypeInt(lastCardName));

            mCardViewList.remove(mCardViewList.size() - 1);

            groupList.get(lastGroupNo).add(lastCardPos, disIndex);
            Utils.log("PLAY", "THE LIST : mid" + groupList);

        }


        // toBeGroupedList is patched the same way. Its last entry, the discarded index, is
        // dropped, and if the old last index was also selected, disIndex takes its place, since
        // disIndex now names that card. The selection [2, 13, 4] with 4 discarded becomes [2, 4].
        if(toBeGroupedList.contains(MAX_NO_OF_CARDS_AFTER_PICK - 1)) {
            if (toBeGroupedList.get(toBeGroupedList.size() - 1) ==  MAX_NO_OF_CARDS_AFTER_PICK - 1) {
                toBeGroupedList.remove(toBeGroupedList.size() - 1);
            } else {
                int reorderPos = toBeGroupedList.get(toBeGroupedList.size() - 1);
                int inplacePos = toBeGroupedList.indexOf( MAX_NO_OF_CARDS_AFTER_PICK - 1);
                toBeGroupedList.remove(toBeGroupedList.indexOf(reorderPos));
                toBeGroupedList.add(inplacePos, reorderPos);
                toBeGroupedList.remove(toBeGroupedList.indexOf( MAX_NO_OF_CARDS_AFTER_PICK - 1));

            }
        }
        else {
            toBeGroupedList.remove(toBeGroupedList.size() - 1);
        }


        if (!isAfterGroup) selectedPosMap.clear();


        if (toBeGroupedList.size() < MIN_GROUPING_NUMBER && groupButton.getVisibility() == View.VISIBLE) {
            groupButton.setVisibility(View.GONE);
        }

        Utils.log("PLAY", "THE LIST : end" + groupList);
        reDraw(false);
        return discardCard;
    }


    /**
     * Shows the stray card with the discarded card's face at the card's place, hides the real card
     * and slides the stray toward the open deck; the stray is hidden again at the end. The real
     * view leaves the hand through discardCard's redraw, not here.
     */
    public void discardAnimation(final View disCardView) {
        float startX = getRelativeLeft(disCardView);
        float startY = getRelativeTop(disCardView);
        float endX = getRelativeLeft(odCard);
        float endY = getRelativeTop(odCard);

        setStrayCardParams(startY, startX, disCardView);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -startX + endX + 40,
                0, endY - startY + 60);
        translateAnimation.setDuration(80);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Utils.log("Khel", " onAnimationStart..");
                strayCard.setVisibility(View.VISIBLE);
                disCardView.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                strayCard.setVisibility(View.INVISIBLE);
                strayCard.clearAnimation();
                Utils.log("Khel", " onAnimationEnd..");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(false);
        translateAnimation.setFillBefore(false);
        strayCard.bringToFront();
        strayCard.startAnimation(translateAnimation);

    }

    /**
     * The same flight, made with the stray closed card, whose face is not set here.
     */
    public void discardAnimationOther(final View disCardView) {
        float startX = getRelativeLeft(disCardView);
        float startY = getRelativeTop(disCardView);
        float endX = getRelativeLeft(odCard);
        float endY = getRelativeTop(odCard);

        setClosedCardParams(startY, startX);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -startX + endX + 40,
                0, endY - startY + 60);
        translateAnimation.setDuration(80);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Utils.log("Khel", " onAnimationStart..");
                strayClosedCard.setVisibility(View.VISIBLE);
                disCardView.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                strayClosedCard.setVisibility(View.INVISIBLE);
                strayClosedCard.clearAnimation();
                Utils.log("Khel", " onAnimationEnd..");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(false);
        translateAnimation.setFillBefore(false);
        strayClosedCard.bringToFront();
        strayClosedCard.startAnimation(translateAnimation);

    }

    /**
     * Sizes the stray card like a hand card, puts it at the start point and copies the face of the
     * card tagged on view, whose tag must be a CardInfo.
     */
    private void setStrayCardParams(float startY, float startX, View view) {
        LayoutParams params = new LayoutParams((int) cardWidth, (int) cardHeight);
        params.topMargin = (int) startY;
        params.leftMargin = (int) startX;
        ((CardView) strayCard).cardNameText.setLayoutParams(new LayoutParams(cardTextWidth, cardTextWidth));
        strayCard.setLayoutParams(params);
        String cardName = ((CardInfo) view.getTag()).getCardName();
        ((CardView) strayCard).setValues(Utils.getCardTypeInt(cardName), Utils.getCardName(cardName));
    }

    private void setClosedCardParams(float startY, float startX) {
        LayoutParams params = new LayoutParams((int) cardWidth, (int) cardHeight);
        params.topMargin = (int) startY;
        params.leftMargin = (int) startX;
        strayClosedCard.setLayoutParams(params);
    }

    /**
     * Adds a picked card, or shows a toast when the drawn hand already holds the maximum. The new
     * view goes at the end of mCardViewList and into group 0 at once, but it becomes a child only
     * when reDraw runs at the end of the flight, so the flight ends at the card child before it. A
     * pick from the open deck flies the stray card with the picked face; otherwise the given deck
     * view itself flies.
     */
    public void pickCard(String cardName, final View strayclosedCardRef) {
        Utils.log("khelplay", "***************Picked card: " + cardName);
        if (getCardCount() == MAX_NO_OF_CARDS_AFTER_PICK) {
            Toast.makeText(getContext(),
                    getContext().getString(R.string.already_picked), Toast.LENGTH_SHORT).show();
        } else {
            int type = Utils.getCardTypeInt(cardName);
            Utils.log("PLAY", "pickCard" + cardName);
            String name = Utils.getCardName(cardName);
            CardView cardView = CardView_.build(getContext());
            cardView.setValues(type, name);
            cardView.cardNameText.setLayoutParams(new LayoutParams(cardTextWidth, cardTextWidth));
            // The previously picked card loses its dark gradient, so only the latest pick stays
            // marked.
            if (lastPickReference != -1 && mCardViewList.size() > lastPickReference)
                mCardViewList.get(lastPickReference).setGradient(KhelConstants.GRADIENT_TYPE_INVISIBLE);//normal card
            lastPickReference = mCardViewList.size();
            cardView.setGradient(KhelConstants.GRADIENT_TYPE_DARK);
            mCardViewList.add(lastPickReference, cardView);
            cardView.setTag(new CardInfo(type, cardName));
            cardView.setOnTouchListener(cardTouchListener);
            cardView.setOnClickListener(cardClickListner);
            cardView.setId(RES_ID_CARDS + lastPickReference);
            cardView.setOnDragListener(cardDragListner);
            addToSuitReference(lastPickReference, Utils.getCardTypeInt(cardName));
            groupList.get(0).add(lastPickReference);
            float startX = getRelativeLeft(strayclosedCardRef);
            float startY = getRelativeTop(strayclosedCardRef);
            // With an empty hand the index is -1, no child matches, null comes back and the
            // relative helpers return 0.
            float endX = getRelativeLeft(getCardFromCardLayout(lastPickReference - 1));
            float endY = getRelativeTop(getCardFromCardLayout(lastPickReference - 1));
            int id = strayclosedCardRef.getId();
            if (odCard.getId() == id) {
                setOdCardParams(startX, startY, cardName, endX, endY, id, strayclosedCardRef);

            } else {
                pickCardAnimation(startX, startY, endX, endY, id, strayclosedCardRef);
            }
        }
    }

    /**
     * Animation only: flies a card from the given view to a position the caller supplies, without
     * changing the hand.
     */
    public void pickAnimation(String cardName, final View strayclosedCardRef, int disLeft, int disTop) {
        float startX = getRelativeLeft(strayclosedCardRef);
        float startY = getRelativeTop(strayclosedCardRef);
        float endX = disLeft;
        float endY = disTop;
        int id = strayclosedCardRef.getId();
        if (odCard.getId() == id) {
            setOdCardParams(startX, startY, cardName, endX, endY, id, strayclosedCardRef);
        } else {
            pickCardAnimation(startX, startY, endX, endY, id, strayclosedCardRef);
        }
    }

    /**
     * The moving view is chosen by id: the stray card for the open deck, otherwise the given deck
     * view. Both snap back at the end, and the hand is redrawn so that a newly picked card
     * appears.
     */
    private void pickCardAnimation(float startX, float startY, float endX, float endY, final int id, final View strayclosedCardRef) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -startX + endX,
                0, endY - startY);
        translateAnimation.setDuration(80);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Utils.log("Khel", " onAnimationStart..");
                if (odCard.getId() == id) {
                    strayCard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Utils.log("Khel", " onAnimationEnd..");
                if (odCard.getId() == id) {
                    strayCard.setVisibility(View.INVISIBLE);
                    strayCard.clearAnimation();
                } else {
                    strayclosedCardRef.clearAnimation();
                }
                reDraw(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(false);
        translateAnimation.setFillBefore(false);
        if (odCard.getId() == id) {
            strayCard.bringToFront();
            strayCard.startAnimation(translateAnimation);
        } else {
            strayclosedCardRef.bringToFront();
            strayclosedCardRef.startAnimation(translateAnimation);
        }

    }

    /**
     * Loads the picked card's face into the stray card and places it on the open deck before the
     * flight.
     */
    private void setOdCardParams(float startX, float startY, String cardName, float endX, float endY, final int id, final View strayclosedCardRef) {
        strayCard.setVisibility(View.INVISIBLE);
        LayoutParams params = new LayoutParams((int) cardWidth, (int) cardHeight);
        params.topMargin = (int) startY;
        params.leftMargin = (int) startX;
        ((CardView) odCard).cardNameText.setLayoutParams(new LayoutParams(cardTextWidth, cardTextWidth));
        strayCard.setLayoutParams(params);
        ((CardView) strayCard).setValues(Utils.getCardTypeInt(cardName), Utils.getCardName(cardName));
        pickCardAnimation(startX, startY, endX, endY, id, strayclosedCardRef);
    }

    /**
     * Sums getLeft from the view up through its parents until the parent is the root view, giving
     * a position within the root; a null view gives 0. getRelativeTop does the same with getTop.
     * Together they let views under different parents be compared in one frame for the
     * TranslateAnimation deltas.
     */
    private int getRelativeLeft(View myView) {
        if (myView == null) {
            return 0;
        }
        if (myView.getParent() == myView.getRootView()) {
            return myView.getLeft();
        } else {
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
        }
    }

    private int getRelativeTop(View myView) {
        if (myView == null) {
            return 0;
        }
        if (myView.getParent() == myView.getRootView()) {
            return myView.getTop();
        } else {
            return myView.getTop() + getRelativeTop((View) myView.getParent());
        }
    }


    /**
     * Sorts only the ungrouped cards. They are split by suit list, each suit is sorted ascending
     * by number, and they are laid out as spades, clubs, diamonds, hearts, then jokers, with any
     * suit holding a single card moved after all the rest. Grouped cards keep their order.
     */
    public void sortCards() {
        removeAllViews();
        // The copy is taken first because cardSet is the same object as groupList.get(0), and
        // clearing it below would otherwise lose the ungrouped cards.
        ArrayList<Integer> unhandledGroupList = new ArrayList<>(groupList.get(0));


        cardSet.clear();
        ArrayList<Integer> filteredHeartList = new ArrayList<>();
        ArrayList<Integer> filteredClubsList = new ArrayList<>();
        ArrayList<Integer> filteredSpadeList = new ArrayList<>();
        ArrayList<Integer> filteredDiamondList = new ArrayList<>();
        ArrayList<Integer> filteredJokerList = new ArrayList<>();
        for (int heartCardPos = 0; heartCardPos < heartList.size(); heartCardPos++) {
            if (unhandledGroupList.contains(heartList.get(heartCardPos))) {
                filteredHeartList.add(heartList.get(heartCardPos));
            }
        }
        for (int clubCardPos = 0; clubCardPos < clubsList.size(); clubCardPos++) {
            if (unhandledGroupList.contains(clubsList.get(clubCardPos))) {
                filteredClubsList.add(clubsList.get(clubCardPos));
            }
        }
        for (int spadeCardPos = 0; spadeCardPos < spadeList.size(); spadeCardPos++) {
            if (unhandledGroupList.contains(spadeList.get(spadeCardPos))) {
                filteredSpadeList.add(spadeList.get(spadeCardPos));
            }
        }
        for (int diamondCardPos = 0; diamondCardPos < diamondList.size(); diamondCardPos++) {
            if (unhandledGroupList.contains(diamondList.get(diamondCardPos))) {
                filteredDiamondList.add(diamondList.get(diamondCardPos));
            }
        }
        for (int jokerCardPos = 0; jokerCardPos < jokerList.size(); jokerCardPos++) {
            if (unhandledGroupList.contains(jokerList.get(jokerCardPos))) {
                filteredJokerList.add(jokerList.get(jokerCardPos));
            }
        }

        sortCardsAscending(filteredHeartList);
        sortCardsAscending(filteredClubsList);
        sortCardsAscending(filteredSpadeList);
        sortCardsAscending(filteredDiamondList);
        sortCardsAscending(filteredJokerList);
        // Suits with a single card are placed after all the others
        if (filteredSpadeList.size() != 1)
            cardSet.addAll(filteredSpadeList);
        if (filteredClubsList.size() != 1)
            cardSet.addAll(filteredClubsList);
        if (filteredDiamondList.size() != 1)
            cardSet.addAll(filteredDiamondList);
        if (filteredHeartList.size() != 1)
            cardSet.addAll(filteredHeartList);
        if (filteredJokerList.size() != 1)
            cardSet.addAll(filteredJokerList);

        // For 3 spades, 1 club and 2 hearts, the order is the three spades, the two hearts, then
        // the club.
        if (filteredSpadeList.size() == 1)
            cardSet.add(filteredSpadeList.get(0));

        if (filteredClubsList.size() == 1)
            cardSet.add(filteredClubsList.get(0));

        if (filteredDiamondList.size() == 1)
            cardSet.add(filteredDiamondList.get(0));

        if (filteredHeartList.size() == 1)
            cardSet.add(filteredHeartList.get(0));

        if (filteredJokerList.size() == 1)
            cardSet.add(filteredJokerList.get(0));
        // Replacing entry 0 keeps the ungrouped list first in groupList.
        groupList.remove(0);
        groupList.add(0, cardSet);
        int position = 0;
        // These views are placed in order now; the reDraw that follows removes and re-adds every
        // card, with the groups in front.
        for (int cardPos : groupList.get(0)) {
            addCard(cardPos, position);
            position++;
        }

        reDraw(false);


    }

    /**
     * Marks the card as belonging to group 0 and appends it as the child at position, laid out
     * after the one before.
     */
    private void addCard(int cardPos, int position) {
        Utils.log("khelplay", "Card Count:   " + cardPos);
        CardInfo cardInfo = (CardInfo) mCardViewList.get(cardPos).getTag();
        cardInfo.setGroupNumber(0);
        addView(mCardViewList.get(cardPos));
        setCardLayoutParams(mCardViewList.get(cardPos), position);
    }

    public int getCardViewlistCount() {
        return mCardViewList.size();
    }


    /**
     * Replaces the list's contents with the same indices ordered by card number and marks each
     * card UNGROUPED_SORTED. Collections.sort is stable, so equal numbers keep their list order,
     * and jokers, whose number is 0, come first.
     */
    private void sortCardsAscending(ArrayList<Integer> cardList) {
        ArrayList<SortHelper> sortHelperArrayList = new ArrayList<SortHelper>();

        for (int cardPos : cardList) {
            CardInfo cardInfo = (CardInfo) mCardViewList.get(cardPos).getTag();
            cardInfo.setGroupedState(CardInfo.UNGROUPED_SORTED);
            sortHelperArrayList.add(new SortHelper(cardInfo.getCardNumber(), cardPos));
        }
        Collections.sort(sortHelperArrayList, new CustomComparator());
        cardList.clear();
        for (SortHelper sortHelper : sortHelperArrayList) {
            cardList.add((sortHelper.getCardPos()));
        }
        sortHelperArrayList.clear();
    }

    /**
     * Pairs a card number with the index that is being sorted.
     */
    private class SortHelper {
        private int cardNumber;
        private int cardPos;

        public SortHelper(int number, int position) {
            cardNumber = number;
            cardPos = position;
        }


        public int getCardNumber() {
            return cardNumber;
        }

        public void setCardNumer(int cardNumber) {
            this.cardNumber = cardNumber;
        }

        public int getCardPos() {
            return cardPos;
        }

        public void setCardPos(int cardPos) {
            this.cardPos = cardPos;
        }
    }

    public void resetShowCard() {

        showCardView.setEmptyCard();
    }

    /**
     * Hiding also empties the show card. Needs addShowCardLayoutReference first.
     */
    public void showLayoutVisible(boolean isVisible) {
        if (isVisible) {
            mShowLayout.setVisibility(VISIBLE);
        } else {
            mShowLayout.setVisibility(INVISIBLE);
            resetShowCard();
        }
    }

    /**
     * Moves every selected card, in selection order, out of its old group into a new group
     * appended at the end of groupList, which reDraw draws leftmost. The selection is then
     * emptied. Groups left empty or with one card are removed or dissolved by reDraw.
     */
    public void addCardToGroup() {
        int newGroupNumber = groupList.size();
        ArrayList<Integer> newGrouplist = new ArrayList<>();

        for (int toBeGroupedCardPos : toBeGroupedList) {
            CardView groupedCardView = mCardViewList.get(toBeGroupedCardPos);
            int oldGroupNumber = ((CardInfo) groupedCardView.getTag()).groupNumber;
            groupList.get(oldGroupNumber).remove(groupList.get(oldGroupNumber).indexOf(toBeGroupedCardPos));
            ((CardInfo) groupedCardView.getTag()).setGroupNumber(newGroupNumber);
            ((CardInfo) groupedCardView.getTag()).setGroupedState(CardInfo.GROUPED);
            newGrouplist.add(toBeGroupedCardPos);
        }
        toBeGroupedList.clear();
        groupList.add(newGroupNumber, newGrouplist);
        reDraw(true);
    }

    /**
     * Moves the dragged card to the target's place in the target's group. Within one group this is
     * a reorder: in [3, 5, 7], dragging 7 onto 3 gives [7, 3, 5]. A move across groups happens
     * only when the target group has fewer than MAX_GROUPING_NUMBER cards or is group 0.
     */
    private void dragCardToGroup(CardView targetCard, CardView draggedCard) {
        CardInfo targetCardInfo = (CardInfo) targetCard.getTag();
        CardInfo draggedCardInfo = (CardInfo) draggedCard.getTag();
        int targetGrpNo = targetCardInfo.getGroupNumber();
        int dragCardGrpNo = draggedCardInfo.getGroupNumber();
        int targetCardPos = groupList.get(targetGrpNo).indexOf(mCardViewList.indexOf(targetCard));
        int draggedCardPos = groupList.get(dragCardGrpNo).indexOf(mCardViewList.indexOf(draggedCard));
        if (targetGrpNo == 0) {
            draggedCardInfo.setGroupedState(CardInfo.UNGROUPED);
        } else {
            draggedCardInfo.setGroupedState(CardInfo.GROUPED);
        }
        if (dragCardGrpNo == targetGrpNo) {

            int cardPos = mCardViewList.indexOf(draggedCard);
            groupList.get(dragCardGrpNo).remove(draggedCardPos);
            groupList.get(targetGrpNo).add(targetCardPos, cardPos);

            reDraw(false);
        } else {
            if (groupList.get(targetGrpNo).size() < MAX_GROUPING_NUMBER || targetGrpNo == 0) {

                int cardPos = mCardViewList.indexOf(draggedCard);
                groupList.get(dragCardGrpNo).remove(draggedCardPos);
                groupList.get(targetGrpNo).add(targetCardPos, cardPos);

                reDraw(false);
            }
        }

    }

    /**
     * Card positions are out of date after a redraw until layout runs. So for each raised card
     * this waits for one global layout, records the card's center and screen top, and on the last
     * selected card re-places the group button, or the discard button when one card is selected in
     * a full hand. Each listener removes itself after one call.
     */
    public void reorderSelectPos() {
        Utils.log("PLAY", "ENTERS THE REORDER SLECT POS");
        for (final CardView cardView : mCardViewList) {
            Utils.log("PLAY", "ENTERS THE FOR LOOP");
            selectedPosMap.clear();
            Utils.log("PLAY", "CARD SELECTED POS NO" + mCardViewList.indexOf(cardView));
            if (((CardInfo) cardView.getTag()).isSelected()) {
                Utils.log("PLAY", "CARD SELECTED POS NO" + mCardViewList.indexOf(cardView));
                final int cardPos = mCardViewList.indexOf(cardView);


                ViewTreeObserver viewTreeObserver = cardView.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = cardView.getViewTreeObserver();
                        int cardCenter = (int) (cardView.getX() + (cardView.getWidth() / 2));
                        int[] xy = new int[2];
                        cardView.getLocationOnScreen(xy);
                        selectedPosMap.put(cardPos, new CardPosition(cardCenter, xy[1]));
                        if (mCardViewList.indexOf(cardView) == LAST_SELECTED_CARD) {
                            if (getToBeGroupedSize() >= MIN_GROUPING_NUMBER && getToBeGroupedSize() <= MAX_GROUPING_NUMBER) {
                                if (CARD_LAYOUT_TYPE == 3)
                                    setButtonParams(cardCenter, meldButtonPosition, BTN_GROUP);
                                else
                                    setButtonParams(cardCenter, buttonPosition, BTN_GROUP);
                            } else if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK && toBeGroupedList.size() == 1) {
                                setButtonParams(cardCenter, buttonPosition, BTN_DISCARD);
                            }
                        }


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeOnGlobalLayoutListener(this);
                        } else {
                            obs.removeGlobalOnLayoutListener(this);
                        }

                    }
                });
            }
        }
    }

    /**
     * Like reDraw, but first moves the card to group 0, and it does not refresh the button
     * positions.
     */
    private void unGroupCard(CardView cardView, boolean isDraw) {
        removeAllViews();
        removeFromGroup(cardView);
        checkForCondition();
        reNumberGroups();
        addCardView(isDraw);
    }

    /**
     * The card joins the end of the ungrouped list.
     */
    private void removeFromGroup(CardView discardCardView) {
        int groupNumber = ((CardInfo) discardCardView.getTag()).getGroupNumber();
        groupList.get(groupNumber).remove(groupList.get(groupNumber).indexOf(mCardViewList.indexOf(discardCardView)));
        groupList.get(0).add(mCardViewList.indexOf(discardCardView));
        ((CardInfo) discardCardView.getTag()).setGroupedState(CardInfo.UNGROUPED);
        ((CardInfo) discardCardView.getTag()).setGroupNumber(0);

    }

    /**
     * Every structural change ends here, and the order matters. Empty and single-card groups are
     * removed first, which shifts later group indices; group numbers are then rewritten to match,
     * views are re-added, and only then are the button positions refreshed from the new layout.
     */
    public void reDraw(boolean isDraw) {
        removeAllViews();
        checkForCondition();
        reNumberGroups();
        addCardView(isDraw);
        reorderSelectPos();

    }

    /**
     * Adds the groups from the last one down to group 0, so newer groups sit on the left and
     * ungrouped cards on the right. position counts the cards laid out so far, since the loop's
     * position++ and the trailing position-- cancel. With groups of 3 and 2 drawn first, the first
     * spans positions 0 to 2 and the second 3 to 4.
     */
    private void addCardView(boolean isDraw) {
        int position = 0;
        for (int i = groupList.size() - 1; i >= 0; i--, position++) {
            Utils.log("khelplay", "List:   " + groupList.get(i));

            for (int cardPos : groupList.get(i)) {
                addView(mCardViewList.get(cardPos));
                setCardLayoutParams(mCardViewList.get(cardPos), position);
                position++;
                if (((CardInfo) mCardViewList.get(cardPos).getTag()).isSelected() && isDraw) {
                    setCardSelectParams(mCardViewList.get(cardPos));
                }
            }
            int endPos = position - 1;
            int startPos = position - groupList.get(i).size();
            // Ribbons go only on real groups of two or more cards; group 0 never gets one.
            if (i != 0 && groupList.get(i).size() >= 2) {
                addGroupedTag(startPos, endPos, i);
            }
            position--;

        }
    }

    /**
     * Adds a ribbon view that spans the group's first to last card and is aligned with their
     * bottoms. A two-card group gets the blue ribbon with white text, and larger groups get the
     * other ribbon with yellow text. The ribbon's height is 15% of the card height, or 25% for
     * results.
     */
    private void addGroupedTag(int startPos, int endPos, int i) {
        CardView startCard = getCardFromCardLayout(startPos);
        CardView endCard = getCardFromCardLayout(endPos);

        View groupedTagView = mInflater.inflate(R.layout.grouped_tag_view, null);
        TextView mTagtextView = (TextView) groupedTagView.findViewById(R.id.txt_grouped_bar);

        addView(groupedTagView);
        LayoutParams params = (LayoutParams) groupedTagView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_LEFT, startCard.getId());

        params.addRule(RelativeLayout.ALIGN_RIGHT, endCard.getId());


        params.addRule(RelativeLayout.ALIGN_BOTTOM, startCard.getId());


        if (groupList.get(i).size() == MIN_GROUPING_NUMBER) {
            groupedTagView.setBackgroundResource(R.drawable.ribbon_blue);
            mTagtextView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            groupedTagView.setBackgroundResource(R.drawable.ribbon);
            mTagtextView.setTextColor(Color.parseColor("#FFFF00"));
        }

        int margin_bottom = 0;
        int groupMargin = 0;

        if (CARD_LAYOUT_TYPE == 1) {

            margin_bottom = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type1);
            params.height = (int) (cardHeight * .15d);
            mTagtextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.sz_grouped_tag));
            groupMargin = getCardGroupMargin();

        } else if (CARD_LAYOUT_TYPE == 2) {

            margin_bottom = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type2);
            params.height = (int) (cardHeight * .25d);
            groupMargin = getCardGroupMargin();
            mTagtextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.result_grouped_text_size));
        } else {

            params.height = (int) (cardHeight * .15d);
            margin_bottom = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type3);
            groupMargin = getCardGroupMargin();
            mTagtextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.sz_grouped_tag_meld));
        }

        // The group margin is applied as the right margin; it is dropped when group 1 is the
        // rightmost group because there are no ungrouped cards.
        int leftMargin = 0;
        if (groupList.get(0).size() == 0 && i == 1)
            leftMargin = 0;
        else
            leftMargin = groupMargin;

        params.setMargins(0, 0, leftMargin, margin_bottom);
        groupedTagView.setLayoutParams(params);
    }


    /**
     * Returns the child at 0-based position pos among the children that have a tag, skipping
     * children without one. When fewer cards exist it returns the last one, and it returns null
     * when there are none or pos is negative.
     */
    private CardView getCardFromCardLayout(int pos) {
        int currPos = -1;
        CardView cardView = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (currPos < pos) {
                if (getChildAt(i).getTag() != null) {
                    cardView = (CardView) getChildAt(i);
                    currPos++;
                }
            }
        }
        return cardView;
    }

    /**
     * Counts card children only, so a picked card that reDraw has not yet added is not counted.
     */
    private int getCardCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() != null)
                count += 1;
        }
        return count;
    }

    /**
     * Sets each card's groupNumber to the index of the group holding it; needed after
     * checkForCondition shifts indices.
     */
    private void reNumberGroups() {
        for (int i = groupList.size() - 1; i >= 0; i--) {
            for (int grpPos : groupList.get(i)) {
                ((CardInfo) mCardViewList.get(grpPos).getTag()).setGroupNumber(i);
            }
        }
    }

    /**
     * Runs from the end so that removals do not shift entries still to be visited. Empty groups
     * other than 0 are removed, and a group left with one card is dissolved, its card appended to
     * group 0 as UNGROUPED. Group 0 stays even when empty.
     */
    private void checkForCondition() {
        for (int i = groupList.size() - 1; i >= 0; i--) {
            if (groupList.get(i).size() == 0) {
                if (i != 0)
                    groupList.remove(i);
            } else if (groupList.get(i).size() == 1) {
                int lastCardPos = groupList.get(i).get(0);
                if (i != 0) {
                    groupList.get(i).remove(0);
                    groupList.remove(i);
                    CardView cardView = mCardViewList.get(lastCardPos);
                    ((CardInfo) cardView.getTag()).setGroupNumber(0);
                    ((CardInfo) cardView.getTag()).setGroupedState(CardInfo.UNGROUPED);
                    groupList.get(0).add(lastCardPos);
                }
            }
        }
    }

    /**
     * Serialises the hand: groups from the highest index down to 1, with cards joined by commas
     * and groups by semicolons, then "|" and the ungrouped cards. Groups [a], [b, c], [d, e, f]
     * give "d,e,f;b,c|a", and a hand with no groups gives "|" followed by the ungrouped cards.
     * getAllCards reads this form back.
     */
    public String getMeldCardStr() {
        StringBuilder meldCards = new StringBuilder();


        for (int i = groupList.size() - 1; i > 0; i--) {
            for (int j = 0; j < groupList.get(i).size(); j++) {
                int cardPos = groupList.get(i).get(j);
                CardInfo cardInfo = (CardInfo) mCardViewList.get(cardPos).getTag();
                meldCards.append(cardInfo.getCardName());

                meldCards.append(j != groupList.get(i).size() - 1 ? "," : i != 1 ? ";" : "");
            }

        }
        meldCards.append("|");
        if (groupList.size() > 0) {
            int i = 0;

            for (int cardPos : groupList.get(0)) {
                CardInfo cardInfo = (CardInfo) mCardViewList.get(cardPos).getTag();
                meldCards.append(cardInfo.getCardName());
                meldCards.append((i != groupList.get(0).size() - 1) ? "," : "");
                i++;
            }
        }

        return meldCards.toString().trim();
    }

    /**
     * Builds the string getMeldCardStr would give once discardCard had removed the latest selected
     * card, working on copies so that groupList and mCardViewList keep their contents. Needs a
     * non-empty selection.
     */
    public String getMeldCardStrAfterDiscard() {
        //Clone the required lists to apply discard logic on it.
        ArrayList<ArrayList<Integer>> clonedGroupList = new ArrayList<>(groupList.size());
        for (int i = 0; i < groupList.size(); i++) {
            ArrayList<Integer> clonedSubList = new ArrayList<>();
            clonedSubList.addAll(groupList.get(i));
            clonedGroupList.add(clonedSubList);
        }
        ArrayList<CardView> clonedCardViewList = new ArrayList<>(mCardViewList.size());
        clonedCardViewList.addAll(mCardViewList);

        CardView discardCardView;
        int groupNumber;
        int cardPos = toBeGroupedList.get(toBeGroupedList.size() - 1);
        discardCardView = clonedCardViewList.get(cardPos);
        groupNumber = ((CardInfo) discardCardView.getTag()).getGroupNumber();

        int disIndex = toBeGroupedList.get(toBeGroupedList.size() - 1);
        CardView lastCard = clonedCardViewList.get(clonedCardViewList.size() - 1);
        int lastGroupNo = ((CardInfo) lastCard.getTag()).getGroupNumber();

        if (disIndex == clonedCardViewList.size() - 1) {
            clonedGroupList.get(groupNumber).remove(clonedGroupList.get(groupNumber).indexOf(disIndex));

            clonedCardViewList.remove(disIndex);

        } else {
            int pos = clonedGroupList.get(groupNumber).indexOf(disIndex);
            clonedGroupList.get(groupNumber).remove(pos);

            int lastCardPos = clonedGroupList.get(lastGroupNo).indexOf(clonedCardViewList.size() - 1);
            clonedGroupList.get(lastGroupNo).remove(lastCardPos);

            clonedCardViewList.remove(disIndex);

            clonedCardViewList.add(disIndex, clonedCardViewList.get(clonedCardViewList.size() - 1));
            clonedCardViewList.get(disIndex).setId(RES_ID_CARDS + disIndex);

            clonedCardViewList.remove(clonedCardViewList.size() - 1);

            clonedGroupList.get(lastGroupNo).add(lastCardPos, disIndex);

        }

        StringBuilder meldCards = new StringBuilder();


        for (int i = clonedGroupList.size() - 1; i > 0; i--) {
            for (int j = 0; j < clonedGroupList.get(i).size(); j++) {
                int pos = clonedGroupList.get(i).get(j);
                CardInfo cardInfo = (CardInfo) clonedCardViewList.get(pos).getTag();
                meldCards.append(cardInfo.getCardName());

                meldCards.append(j != clonedGroupList.get(i).size() - 1 ? "," : i != 1 ? ";" : "");
            }

        }
        meldCards.append("|");
        if (clonedGroupList.size() > 0) {
            int i = 0;

            for (int opos : clonedGroupList.get(0)) {
                CardInfo cardInfo = (CardInfo) clonedCardViewList.get(opos).getTag();
                meldCards.append(cardInfo.getCardName());
                meldCards.append((i != clonedGroupList.get(0).size() - 1) ? "," : "");
                i++;
            }
        }

        return meldCards.toString().trim();
    }

    /**
     * A tap moves at most MIN_PIX_FOR_CLICK pixels on both axes: a move of 5 and 3 is a click, one
     * of 6 and 0 is not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);

        if (differenceX > MIN_PIX_FOR_CLICK ||
                differenceY > MIN_PIX_FOR_CLICK) {
            return false;
        }
        return true;
    }

    /**
     * The card info is read before discardCard, which may move another card into that slot. The
     * card is then removed without animation and its name is passed to the show listener, which
     * must be set.
     */
    public void showCard() {
        CardInfo cardInfo = (CardInfo) mCardViewList.get(toBeGroupedList.get(0)).getTag();
        discardCard(false, false, false);
        showListner.showCardPlaced(cardInfo.cardName);
    }

    /**
     * cardId is an index into mCardViewList, not a view id.
     */
    public void changeCardVisibility(int visibility, int cardId) {
        mCardViewList.get(cardId).setVisibility(visibility);
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public boolean getIsShowing() {
        return isShowing;
    }

    public void setShowListner(ShowListner showListner) {
        this.showListner = showListner;
    }

    /**
     * Rebuilds a hand from a string in getMeldCardStr's form. All cards are first loaded
     * ungrouped, then each group is selected and grouped. Groups are handled from last to first,
     * so the first group ends up with the highest index and is drawn leftmost, in the same order
     * the string was written.
     */
    public void addCardToLayout(String groupingCard) {
        clearCardLayout();
        mGroupedGroups.clear();
        ArrayList<String> cardToAdd = getAllCards(groupingCard);
        addCardList(cardToAdd);
        if (mGroupedGroups.isEmpty()) return;

        for (int i = mGroupedGroups.size() - 1; i >= 0; i--) {
            String aGroup[] = mGroupedGroups.get(i).split(",");
            for (String cardStr : aGroup) {
                // Each card string is looked up by its first unused occurrence, which gives the
                // index under which addCardList stored that card.
                addToBeGroupedList(cardToAdd.indexOf(cardStr));
                int indexOfCard = cardToAdd.indexOf(cardStr);
                // Mark as used so a duplicate card resolves to its next copy
                cardToAdd.remove(indexOfCard);
                cardToAdd.add(indexOfCard, "A");
            }
            addCardToGroup();
        }
    }

    /**
     * Splits "groups|ungrouped"; text without "|" counts wholly as the grouped part. In the
     * grouped part ':' becomes ',' and groups are split on ';'. In the ungrouped part ';' becomes
     * ',' and the text is split on ':' and then ','. "a,b;c|d:e" gives the groups "a,b" and "c"
     * and the cards a, b, c, d, e in that order.
     */
    private ArrayList<String> getAllCards(String groupingCard) {
        ArrayList<String> allCardList = new ArrayList<>();
        String cardList[] = groupingCard.split("\\|");
        String groupedCards = null;
        String unGroupedCards = null;
        if (cardList.length > 0) {
            groupedCards = cardList[0];
        }
        if (cardList.length > 1) {
            unGroupedCards = cardList[1];
        }
        if (groupedCards != null) {
            if (groupedCards.contains(":")) {
                groupedCards = groupedCards.replace(":", ",");
            }
            if (!groupedCards.isEmpty()) {
                mGroupedGroups = getCardsFromGroup(groupedCards, ";");
                for (String aGroup : mGroupedGroups) {
                    allCardList.addAll(getCardsFromGroup(aGroup, ","));
                }
            }
        }
        if (unGroupedCards != null) {
            if (unGroupedCards.contains(";")) {
                unGroupedCards = unGroupedCards.replace(";", ",");
            }
            if (!unGroupedCards.isEmpty()) {
                ArrayList<String> unGroupedCardList = getCardsFromGroup(unGroupedCards, ":");
                for (String aGroup : unGroupedCardList) {
                    allCardList.addAll(getCardsFromGroup(aGroup, ","));
                }
            }
        }
        return allCardList;
    }

    /**
     * Splits with String.split, which takes a regular expression and drops trailing empty strings.
     */
    private ArrayList<String> getCardsFromGroup(String card, String splitter) {
        ArrayList<String> arrayList = new ArrayList<>();
        String allCards[] = card.split(splitter);
        arrayList.addAll(Arrays.asList(allCards));
        return arrayList;
    }

    public ArrayList<CardView> getCardViewList() {
        return mCardViewList;
    }

    private void setMaxNoOfCardsAfterPick(int maxCardNo) {
        MAX_NO_OF_CARDS_AFTER_PICK = maxCardNo;
    }

    private void setMaxGroupingNumber(int maxGrpNo) {
        MAX_GROUPING_NUMBER = maxGrpNo;
    }


    /**
     * @param numberOfCard cards per hand; 10 selects the smaller pick and grouping limits
     */

    public void setNumberOfCard(int numberOfCard) {
        // Any count other than 10 uses 14 and 7; 10 gives 11 cards after a pick and groups of at
        // most 6.
        int maxCardNo = 14;
        int maxGrpNo = 7;
        if (numberOfCard == 10) {
            maxCardNo = 11;
            maxGrpNo = 6;
        }
        setMaxNoOfCardsAfterPick(maxCardNo);
        setMaxGroupingNumber(maxGrpNo);
    }

    /**
     * Hand size before a pick: 13, or 10.
     */
    public int getNumberOfCard() {
        return MAX_NO_OF_CARDS_AFTER_PICK - 1;
    }

    public void reOrderButtonPos(View selectedCard) {
    }

    /**
     * Turns a short touch into a click and a longer move into a drag. onTouch returns true for
     * down, move and up, consuming them, so clicks come only from the performClick call here.
     */
    private final class CardTouchListener implements View.OnTouchListener {
        float start_X, start_Y, difference_x, difference_y;
        private boolean isStartDrag = false;

        /*OnTouchListener*/
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {

                /*DOWN*/
                case MotionEvent.ACTION_DOWN:
                    start_X = motionEvent.getX();
                    start_Y = motionEvent.getY();
                    break;

                /*MOVE*/
                case MotionEvent.ACTION_MOVE:
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();

                    difference_x = Math.abs(start_X - x);
                    difference_y = Math.abs(start_Y - y);
                    // isStartDrag stops one gesture from starting more than one drag and is reset
                    // on up. The dragged view is passed as local state, which the drag listeners
                    // read back. A full hand opens the show area so the card can be dropped there.
                    if (!isStartDrag && (difference_x > MIN_PIX_DIFFERENCE
                            || difference_y > MIN_PIX_DIFFERENCE)) {
                        ClipData clipData = ClipData.newPlainText("", "");
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                                view);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            view.startDragAndDrop(clipData, shadowBuilder, view, 0);
                        } else {
                            view.startDrag(clipData, shadowBuilder, view, 0);
                        }
                        if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK && CARD_LAYOUT_TYPE == 1)
                            showLayoutVisible(true);
                        isStartDrag = true;

                    }
                    break;
                /*UP*/
                case MotionEvent.ACTION_UP:
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                    difference_x = Math.abs(start_X - x);
                    difference_y = Math.abs(start_Y - y);
                    boolean isAClick = isAClick(start_X, x, start_Y, y);
                    if (isAClick) {
                        view.performClick();
                    }
                    isStartDrag = false;

                    break;
                default:
                    return false;
            }
            return true;
        }


    }

    /**
     * Reorders live: when a dragged hand card enters another card, dragCardToGroup moves it there
     * and redraws the hand, and the dragged view is hidden while in flight. A drop or the end of
     * the drag makes it visible again, except during a show, when the card stays hidden in the
     * show slot.
     */
    class CardDragListner implements OnDragListener {

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            View draggedView = (View) dragEvent.getLocalState();
            CardView draggedCardView = (CardView) draggedView;
            CardView targetCardView = (CardView) view;
            switch (dragEvent.getAction()) {

                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                case DragEvent.ACTION_DROP:
                    if (mCardViewList.contains(draggedCardView)) {
                        reOrderButtonPos(draggedCardView);
                        draggedCardView.setVisibility(VISIBLE);
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    if (draggedView != null && !isShowing)
                        draggedView.setVisibility(VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    if (mCardViewList.contains(draggedCardView)) {
                        if (draggedCardView != targetCardView) {


                            dragCardToGroup(targetCardView, draggedCardView);
                            draggedCardView.setVisibility(View.INVISIBLE);

                        }
                    }
                    break;

            }

            return true;
        }


    }

    /**
     * Handles drops outside the cards. On the show area, a full hand selects the card as the one
     * to show, puts its face in the show slot and asks the activity to confirm. On the open deck
     * holder, a full hand selects the card and asks the activity to discard it. On the button
     * area, a grouped card is ungrouped.
     */
    class CardDragListnerShow implements OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            View draggedView = (View) event.getLocalState();
            CardView draggedCardView = (CardView) draggedView;
            if (draggedCardView == null) {
                return true;
            }
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Utils.log("PLAY", "ACTION_DRAG_ENDED");
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    Utils.log("PLAY", "ENTERS ACTION ENTERED");
                    break;

                case DragEvent.ACTION_DROP:
                    Utils.log("PLAY", "ACTION_DRAG_DROPPED");
                    if (v.getId() == R.id.show_card_layout) {
                        Utils.log("khelplay", "**************** ENTERS SHOW LAYOUT");
                        if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK && CARD_LAYOUT_TYPE == 1) {
                            addToBeGroupedList(mCardViewList.indexOf(draggedCardView));
                            CardInfo cardInfo = (CardInfo) draggedCardView.getTag();
                            showCardView.setValues(cardInfo.getCardType(), Utils.getCardName(cardInfo.getCardName()));
                            showCardView.cardNameText.setLayoutParams(new LayoutParams(cardTextWidth, cardTextWidth));
                            draggedCardView.setVisibility(View.INVISIBLE);
                            if (discardButton.getVisibility() == VISIBLE)
                                discardButton.setVisibility(GONE);
                            setIsShowing(true);
                            ((KhelPlayActivity_) getContext()).showCheckDialog(mCardViewList.indexOf(draggedCardView));

                        }
                    } else {
                        if (v.getId() == R.id.game_od_holder
                                && mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK && CARD_LAYOUT_TYPE == 1) {

                            addToBeGroupedList(mCardViewList.indexOf(draggedCardView));
                            ((KhelPlayActivity_) getContext()).discard(true);
                        }
                        if (v.getId() == R.id.card_btns
                                && CARD_LAYOUT_TYPE == 1
                                && ((CardInfo) draggedCardView.getTag()).getGroupNumber() != 0)
                            unGroupCard(draggedCardView, true);
                    }
                    break;

            }
            return true;
        }
    }

    /**
     * Ascending by card number; plain subtraction works because the numbers stay between 0 and 13.
     */
    public class CustomComparator implements Comparator<SortHelper> {
        @Override
        public int compare(SortHelper o1, SortHelper o2) {
            return o1.getCardNumber() - o2.getCardNumber();
        }
    }

    /**
     * A selected card's center x and screen top.
     */
    private class CardPosition {
        int posX, posY;

        public CardPosition(int posX, int posY) {
            this.posX = posX;
            this.posY = posY;
        }

        public int getPosX() {
            return posX;
        }

        public void setPosX(int posX) {
            this.posX = posX;
        }

        public int getPosY() {
            return posY;
        }

        public void setPosY(int posY) {
            this.posY = posY;
        }
    }

}
