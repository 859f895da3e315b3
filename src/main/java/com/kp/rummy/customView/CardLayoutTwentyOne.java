/*
 * Lays out a hand of card views in two overlapping rows and lets the player select, group,
 * ungroup, reorder by drag, sort, pick, discard and show cards. mCardViewList holds each CardView
 * at a stable position index. groupList, toBeGroupedList, selectedPosMap and the five type lists
 * store only those indices; groupList slot 0 is the ungrouped section and slots 1 and up are
 * groups. Every change edits these index lists and then calls reDraw, which drops empty groups,
 * dissolves one-card groups, renumbers, rebuilds both rows through populateViewonly and re-anchors
 * the buttons after layout. The host supplies buttons, deck views and the show layout through the
 * add...Reference methods, and setNumberOfCard must run before cards are added because drawing
 * reads the limits it sets.
 */
package com.kp.rummy.customView;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard;
import com.kp.rummy.TwentyOneCard_;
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

/**
 * CARD_LAYOUT_TYPE, read from XML, selects sizing and behaviour. Type 1 gets the show, discard and
 * group buttons and the deal animation. Type 2 is centred and gets no touch listeners. Type 3
 * places the group button using meld offsets.
 */
public class CardLayoutTwentyOne extends RelativeLayout {
    /**
     * Finger travel in pixels, checked on each axis, past which a touch on a card starts a drag in
     * CardTouchListener.
     */
    private static final int MIN_PIX_DIFFERENCE = 20;
    /**
     * Largest travel on each axis that still counts as a tap: a finger that moves 5px is a click,
     * one that moves 6px is not.
     */
    private final static int MIN_PIX_FOR_CLICK = 5;
    /**
     * Fewest selected cards for which the group button is offered, and fewest cards for which a
     * group gets a ribbon.
     */
    private static final int MIN_GROUPING_NUMBER = 2;
    /**
     * Card type codes compared with Utils.getCardTypeInt results to file each position into one of
     * the type lists.
     */
    private static final int JOKER = 4;
    private static final int SUIT_CLUB = 3;
    private static final int SUIT_HEART = 2;
    private static final int SUIT_SPADE = 1;
    private static final int SUIT_DIAMOND = 0;
    /**
     * Button kinds passed to setButtonParams and buttonParams.
     */
    private static final int BTN_DISCARD = 100;
    private static final int BTN_GROUP = 101;

    private int button_height;
    /**
     * Card size in pixels, set by getMeasurement. cardMargin is how far each card overlaps its
     * left neighbour.
     */
    private double cardWidth;
    private double cardHeight;
    public int cardTextWidth;
    private double cardMargin;
    /**
     * The card at position p gets id RES_ID_CARDS + p. RIGHT_OF rules, ribbon alignment and the
     * findViewById in cardSelected all rely on this, so discardCard re-ids any card it moves.
     */
    private int RES_ID_CARDS = 1298; /*Unique ID for card view in xml (to  make them different) */
    private LayoutInflater mInflater;
    private String[] cardsList;
    /**
     * The index into this list is a card's position, which every other list here uses as its key.
     * discardCard keeps positions stable by moving the picked card into the discarded card's slot
     * instead of shifting the rest.
     */
    private final ArrayList<CardView> mCardViewList = new ArrayList<>();//mCardViewList has views
    /**
     * Kept in selection order; the last entry is the card that discard and show act on.
     */
    private final ArrayList<Integer> toBeGroupedList = new ArrayList<>();//positions of the selected cards in mCardViewList
    /**
     * Positions for each card type, kept in step with mCardViewList by addToSuitReference and
     * removeFromSuitReference, and read by sortCards.
     */
    private final ArrayList<Integer> heartList = new ArrayList<>();
    private final ArrayList<Integer> clubsList = new ArrayList<>();
    private final ArrayList<Integer> jokerList = new ArrayList<>();
    private final ArrayList<Integer> diamondList = new ArrayList<>();
    private final ArrayList<Integer> spadeList = new ArrayList<>();
    /**
     * Ungrouped positions. initCard stores this same list object as groupList slot 0, and
     * sortCards refills it in place.
     */
    private final ArrayList<Integer> cardSet = new ArrayList<>();
    /**
     * Slot 0 is the ungrouped section and slots 1 and up are groups. Each CardInfo.groupNumber
     * must equal the slot that holds its position; reNumberGroups restores this after slots are
     * removed.
     */
    private final ArrayList<ArrayList<Integer>> groupList = new ArrayList<>();
    private int CARD_LAYOUT_TYPE;
    /**
     * Set once a card is dropped on the show layout. While it is set, a finished drag leaves the
     * dragged card hidden.
     */
    private boolean isShowing = false;
    private ShowListner showListner;

    private View.OnClickListener cardClickListner;
    private CardTouchListener cardTouchListener;
    private CardDragListner cardDragListner;
    private CardDragListnerShow cardDragListnerShow;

    /**
     * newLL is the top row of cards and newLL2 the bottom row; initCard creates both.
     */
    private RelativeLayout newLL, newLL2;
    /**
     * Views owned by the host: the closed deck, the open pile (odCard) and two flying copies used
     * by the deal, pick and discard animations.
     */
    private View closedDeckCard, strayClosedCard, strayCard, odCard;
    private ArrayList<View> mPlayerList;
    private Button dropButton, groupButton, discardButton;
    private CardView showCardView;
    /**
     * Button width cached after its first layout; 0 means it has not been measured yet.
     */
    private int groupButtonWidth = 0;
    /**
     * Screen y above the last selected card, stored for reorderSelectPos; meldButtonPosition is
     * the type 3 value.
     */
    private int buttonPosition = 0;
    private int meldButtonPosition = 0;
    private int noOfPlayers = 0;
    private RelativeLayout mShowLayout;
    /**
     * Hand size after a pick, set by setNumberOfCard. Show and discard controls are offered only
     * when the hand holds this many cards.
     */
    private int MAX_NO_OF_CARDS_AFTER_PICK = 22;
    /**
     * Most cards one group may hold. A larger selection hides the group button, and a drag into a
     * full group is refused.
     */
    private int MAX_GROUPING_NUMBER = 8;
    /**
     * Most groups before the group button is hidden. setNumberOfCard changes it only for 21 and
     * 27.
     */
    private int MAX_GROUP_ALLOWED = 8;
    /**
     * Position of the most recently selected card; reorderSelectPos anchors the buttons to it
     * after a redraw.
     */
    private int LAST_SELECTED_CARD = 0;
    /**
     * Position of the latest picked card. It is shown with the dark gradient and keeps it through
     * select and deselect; -1 means none.
     */
    private int lastPickReference = -1;
    /**
     * Maps position to the card's centre x and screen y for selected cards, in insertion order.
     * After a deselect, the last entry anchors the group button.
     */
    private LinkedHashMap<Integer, CardPosition> selectedPosMap = new LinkedHashMap<>();
    /**
     * Cards placed so far in the top row (widthSoFarSort) and bottom row (checkPoint) during one
     * placement pass; each pass must start both at zero.
     */
    private int widthSoFarSort = 0;
    private int checkPoint = 0;
    private View mButtonLayout;
    /**
     * Top row capacity; populateViewonly sends cards past this count to newLL2.
     */
    private int maxWidth;
    private int numOfCards;
    /**
     * Group strings in input order, parsed by getAllCards for addCardToLayout.
     */
    ArrayList<String> mGroupedGroups = new ArrayList<>();

    public CardLayoutTwentyOne(Context context) {
        this(context, null);
    }

    public CardLayoutTwentyOne(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Reads the layout type from index 0 of the CardLayoutTwentyOne styleable. The attribute must
     * hold a numeric string, because Integer.parseInt throws NumberFormatException on null or on
     * non-digits.
     */
    public CardLayoutTwentyOne(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mInflater = LayoutInflater.from(context);
        TypedArray attr = context.obtainStyledAttributes(attributeSet, R.styleable.CardLayoutTwentyOne, defStyle, 0);
        CARD_LAYOUT_TYPE = Integer.parseInt(attr.getString(0));
        attr.recycle();
        init();
    }

    /**
     * Needs addButtonReference first, because both buttons are used without a null check.
     */
    public void setBtnClicksEnabled(boolean isEnable) {
        Utils.log("Khel", " ENABLE THE DISCARD/SHOW BTN: " + isEnable);
        discardButton.setEnabled(isEnable);
        dropButton.setEnabled(isEnable);
    }

    /**
     * Copies the list into an array and adds the cards without the deal animation.
     */
    public void addCardList(ArrayList<String> cardsList) {
        String[] cardArray = cardsList.toArray(new String[cardsList.size()]);
        addCardList(cardArray, false);
    }

    /* boolean to add flag whether to animate the cards or not */
    public void addCardList(String[] cardsList, boolean isNeedAnimation) {
        // Keeps the array and builds one CardView per entry. initCard reads numOfCards, so
        // setNumberOfCard must have been called first.
        this.cardsList = cardsList;
        initCard(isNeedAnimation);
    }

    public void addButtonReference(Button groupButton, Button discardButton, Button dropButton) {
        this.groupButton = groupButton;
        this.discardButton = discardButton;
        this.dropButton = dropButton;
    }

    public void addCardReference(View closedDeck, View strayCard, View odCard, View strayClosedCard) {
        this.closedDeckCard = closedDeck;
        this.strayCard = strayCard;
        this.odCard = odCard;
        this.strayClosedCard = strayClosedCard;
    }

    public void addButtonReferenceMeld(KhelButton groupButton) {
        this.groupButton = groupButton;
    }

    /**
     * Also hides the show layout straight away, which blanks showCardView. odCard must already be
     * set through addCardReference, because it receives the same drag listener.
     */
    public void addShowCardLayoutReference(RelativeLayout showCardLayout) {
        mShowLayout = showCardLayout;
        showCardView = (CardView) mShowLayout.findViewById(R.id.show_card);
        showLayoutVisible(false);
        // Drag and Drop for Show Card Layout
        if (getContext() instanceof TwentyOneCard) {
            mShowLayout.setOnDragListener(cardDragListnerShow);
            odCard.setOnDragListener(cardDragListnerShow);
        }
    }

    /*Add  get reference of Button Layout for Card drag and drop to undo the grouping */
    public void addButtonLayoutReference(View mButtonLayout) {
        // Dropping a grouped card onto this layout ungroups it through CardDragListnerShow.
        this.mButtonLayout = mButtonLayout;
        if (getContext() instanceof TwentyOneCard)
            this.mButtonLayout.setOnDragListener(cardDragListnerShow);//set OnDragListener
    }

    public void addPlayerList(ArrayList<View> mPlayerList) {
        this.mPlayerList = mPlayerList;
    }

    /**
     * Creates the listener instances, then computes card sizes for CARD_LAYOUT_TYPE.
     */
    private void init() {
        initViews();
        getMeasurement(CARD_LAYOUT_TYPE);
    }

    /*Add the  card OnClick and onTouchlisterners*/
    private void initViews() {
        // One instance of each listener is shared by every card.
        cardDragListner = new CardDragListner();
        cardTouchListener = new CardTouchListener();
        cardDragListnerShow = new CardDragListnerShow();

        cardClickListner = new OnClickListener() {
            @Override
            public void onClick(View view) {
                cardSelected(view);
            }
        };
    }

    /**
     * Finds the card by its id (RES_ID_CARDS plus its position) and toggles its selection.
     */
    public void cardSelected(View view) {   /* Toggle the selection of the clicked card */
        CardView clickedCard = (CardView) findViewById(view.getId());
        setCardSelectParams(clickedCard);
    }

    /**
     * Sets cardWidth, cardHeight, cardMargin and cardTextWidth for the given type and returns
     * {width, height} truncated to ints. Calling it with a type other than this layout's still
     * overwrites these fields.
     */
    public int[] getMeasurement(int layoutType) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int longLength = (width > height ? width : height);
        int shortLength = (width < height ? width : height);
        switch (layoutType) {
            case 1:
                // Example for a phone with a 1080px short side: cardHeight = (int)(1080 * 0.245) =
                // 264, and cardWidth = (int)(264 * 0.72) = 190.
                if (getContext().getResources().getBoolean(R.bool.isTabletUI)) {
                    cardHeight = (int) (shortLength * 0.21);
                    cardWidth = (int) (cardHeight * 0.72);
                } else {
                    cardHeight = (int) (shortLength * 0.245);
                    cardWidth = (int) (cardHeight * 0.72);
                }
                break;
            // Width comes from a dimension resource divided into 8.5 card widths on tablets or 7.5
            // on phones; height is 1.3 times the width.
            case 2:
                if (getContext().getResources().getBoolean(R.bool.isTabletUI)) {
                    cardWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.game_result_card_layout_width_twe);
                    cardWidth = cardWidth / 8.5;
                } else {
                    cardWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.game_result_card_layout_width_twe);
                    cardWidth = cardWidth / 7.5;
                }
                cardHeight = cardWidth * 1.3;
                break;
            case 3:
                cardWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.game_meld_card_layout_width);
                cardWidth = cardWidth / 9.5;
                cardHeight = cardWidth * 1.3;
                break;
            default:
                // Default: 9.5 card widths across the long side. For example, 1920px gives a width
                // of 202.1 and a height of 252.6 before truncation.
                cardWidth = longLength / 9.5;
                cardHeight = cardWidth * 1.25;
                break;
        }

        if (getContext().getResources().getBoolean(R.bool.isTabletUI) && (CARD_LAYOUT_TYPE == 2)) {
            // cardMargin is the overlap between neighbours. With cardWidth 190 it is 121.6, so
            // about 68px of each covered card stays visible. cardTextWidth sizes the square rank
            // text box.
            cardMargin = (cardWidth * .64);
            cardTextWidth = (int) (cardWidth * 0.3);
        } else {
            cardMargin = (cardWidth * .64);
            cardTextWidth = (int) (cardWidth * 0.3);
        }
        int[] cardSize = new int[2];
        cardSize[0] = (int) cardWidth;
        cardSize[1] = (int) cardHeight;
        Utils.log("Khel", " ^^^^^^^^^^^^^^^^^^^^^^^^^ CARD WIDTH: " + cardSize[0] + " CARD HEIGHT: " + cardSize[1]);

        return cardSize;
    }

    /*
     * Change the status of the card selected to SELECTED,
     * and set the relative params for show and hide button to be aligned on the card selected
     */
    @SuppressWarnings("deprecation")
    private void setCardSelectParams(CardView clickedCard) {
        // Toggles one card's selection. Selecting lifts the card by a fifteenth of its height and
        // records its anchor; deselecting lowers it again. The show, discard and group buttons are
        // then shown, hidden or moved according to the selection count, the hand size and the
        // layout type.
        CardInfo cardInfo = (CardInfo) clickedCard.getTag();
        float y = clickedCard.getY();
        // Example: a 264px tall card is lifted by 17.6px.
        float reduceY = ((float) (clickedCard.getBottom() - clickedCard.getTop()) / 15);
        float farUp = y - reduceY;
        button_height = getContext().getResources().getDimensionPixelOffset(R.dimen.group_button_height);

        // Horizontal centre of the card in parent coordinates, used to centre buttons over it.
        int showCardX = (int) ((clickedCard.getX() + clickedCard.getWidth() / 2));
        if (!cardInfo.isSelected()) {
            LAST_SELECTED_CARD = mCardViewList.indexOf(clickedCard);
            // The latest picked card keeps its dark gradient instead of taking the selection
            // gradient.
            if (mCardViewList.indexOf(clickedCard) != lastPickReference) {
                clickedCard.setGradient(KhelConstants.GRADIENT_TYPE_SELCT);
            }
            int[] xy2 = new int[2];
            clickedCard.getLocationOnScreen(xy2);
            clickedCard.setY(farUp); //card moves up by 1/15 of its height
            // Read before the lift is applied, so the anchor is the card's resting top;
            // buttonPosition keeps it for reorderSelectPos.
            buttonPosition = xy2[1] - button_height;
            selectedPosMap.put(mCardViewList.indexOf(clickedCard), new CardPosition(showCardX, xy2[1]));
            cardInfo.setSelected(true);
            addToBeGroupedList(mCardViewList.indexOf(clickedCard));
            // With exactly one card selected in a full hand, the drop button is relabelled with
            // the show text, the show layout appears and the discard button is anchored over the
            // card.
            if (toBeGroupedList.size() == 1 && getCardCount() == MAX_NO_OF_CARDS_AFTER_PICK && CARD_LAYOUT_TYPE != 3) {
                dropButton.setVisibility(View.VISIBLE);
                dropButton.setText(getContext().getResources().getString(R.string.show));
                showLayoutVisible(true);
                setButtonParams(showCardX, xy2[1] - button_height, BTN_DISCARD);
            }
            // Two or more selected cards switch to grouping: discard and show controls go away and
            // the group button moves over this card. Type 3 places the button above the card by
            // the meld offset instead.
            if (toBeGroupedList.size() >= MIN_GROUPING_NUMBER) {
                if (CARD_LAYOUT_TYPE != 3) {
                    discardButton.setVisibility(View.GONE);
                    if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK) {
                        dropButton.setVisibility(GONE);
                    }
                    showLayoutVisible(false);
                    setButtonParams(showCardX, xy2[1] - button_height, BTN_GROUP);
                } else {
                    int marginValue = getContext().getResources().getDimensionPixelOffset(R.dimen.game_meld_button_offset_height);
                    meldButtonPosition = xy2[1] - clickedCard.getHeight() - marginValue;
                    setButtonParams(showCardX, xy2[1] - clickedCard.getHeight() - marginValue, BTN_GROUP);
                }
            }
            // A selection larger than a group may hold hides the group button.
            if (toBeGroupedList.size() > MAX_GROUPING_NUMBER) {
                groupButton.setVisibility(View.GONE);
            }
        } else {
            // Deselect path.
            if (mCardViewList.indexOf(clickedCard) != lastPickReference) {
                clickedCard.setGradient(KhelConstants.GRADIENT_TYPE_INVISIBLE);
            }
            // The map entry is removed first so that the remaining last entry is the newest card
            // still selected.
            selectedPosMap.remove(mCardViewList.indexOf(clickedCard));

            // Lowers the card by the same reduceY that the select path used.
            clickedCard.setY(y + reduceY); //card moves to its original place
            int[] xy = new int[2];
            clickedCard.getLocationOnScreen(xy);
            cardInfo.setSelected(false);
            // toBeGroupedList holds Integers, so indexOf finds the position value and remove then
            // drops it by index.
            int index = toBeGroupedList.indexOf(mCardViewList.indexOf(clickedCard));
            if (index != -1) {
                toBeGroupedList.remove(index);
            }
            if (toBeGroupedList.size() >= MIN_GROUPING_NUMBER) { // Update Group Button Position and visibility
                if (CARD_LAYOUT_TYPE == 1) {
                    if (selectedPosMap.size() > 0) {
                        // The newest remaining selection anchors the group button; a
                        // LinkedHashMap's keySet iterates in insertion order.
                        int setPos = selectedPosMap.get(selectedPosMap.keySet().toArray()[selectedPosMap.size() - 1]).getPosX();

                        setButtonParams(setPos, xy[1] - button_height, BTN_GROUP);
                    }
                } else {
                    int marginValue = getContext().getResources().getDimensionPixelOffset(R.dimen.game_meld_button_offset_height);
                    if (selectedPosMap.size() > 0) {
                        int setPos = selectedPosMap.get(selectedPosMap.keySet().toArray()[selectedPosMap.size() - 1]).getPosX();
                        setButtonParams(setPos, xy[1] - clickedCard.getHeight() - marginValue, BTN_GROUP);
                    }
                }
            }
            // Back down to one selection in a full hand: the show controls return, anchored on the
            // only map entry.
            if (toBeGroupedList.size() == 1 && getCardCount() == MAX_NO_OF_CARDS_AFTER_PICK && CARD_LAYOUT_TYPE != 3) { // Update Discard/Show Button Position and visibility
                dropButton.setVisibility(View.VISIBLE);
                dropButton.setText(getContext().getResources().getString(R.string.show));
                showLayoutVisible(true);
                if (selectedPosMap.size() > 0) {
                    int setPos = selectedPosMap.get(selectedPosMap.keySet().toArray()[0]).getPosX();
                    setButtonParams(setPos, xy[1] - button_height, BTN_DISCARD);
                }
            }
            // Outside type 3, when nothing is selected the discard button and show layout are
            // hidden, and the drop button too if the hand is full.
            if (toBeGroupedList.size() <= 0 && CARD_LAYOUT_TYPE != 3) {
                discardButton.setVisibility(View.GONE);
                if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK) {
                    dropButton.setVisibility(GONE);
                }
                showLayoutVisible(false);
            }
            // Hiding Group button if the selection is outside the grouping limits
            if (toBeGroupedList.size() < MIN_GROUPING_NUMBER || toBeGroupedList.size() > MAX_GROUPING_NUMBER) {
                groupButton.setVisibility(View.GONE);
            }
            // Showing Group button if the selection is within the grouping limits
            if (toBeGroupedList.size() <= MAX_GROUPING_NUMBER && toBeGroupedList.size() >= MIN_GROUPING_NUMBER) {
                groupButton.setVisibility(View.VISIBLE);
            }
        }
        // if groups made are more than MAX_GROUP ALLOWED
        if (groupList != null && (groupList.size() > MAX_GROUP_ALLOWED)) {
            groupButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the view tree for cardsList: two row containers, then one CardView per card with its
     * id, tag, type entry and group 0 membership; pickCard is the animation flag. Row counters and
     * lastPickReference are reset first.
     */
    private void initCard(boolean pickCard) {
        checkPoint = 0;
        widthSoFarSort = 0;
        // 21-card hands start with 10 cards on the top row and all others with 14; addCardView
        // recomputes this on each redraw.
        if (numOfCards == 21) {
            maxWidth = 10;
        } else {
            maxWidth = 14;
        }
        lastPickReference = -1;
        if (CARD_LAYOUT_TYPE == 2) {
            setGravity(Gravity.CENTER);
        }

        // newLL2 is the bottom row, aligned to the parent's bottom; newLL below is the top row,
        // aligned to the parent's top.
        newLL2 = new RelativeLayout(getContext());
        newLL2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        newLL2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams relativeParams2 = (RelativeLayout.LayoutParams) newLL2.getLayoutParams();
        relativeParams2.addRule(ALIGN_PARENT_BOTTOM);

        newLL = new RelativeLayout(getContext());
        newLL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        newLL.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) newLL.getLayoutParams();
        relativeParams.addRule(ALIGN_PARENT_TOP);

        addView(newLL, relativeParams);
        addView(newLL2, relativeParams2);

        int viewIndex = 0;
        for (int i = 0; i < cardsList.length; i++) {
            int cardType = Utils.getCardTypeInt(cardsList[i]);
            String cardText = Utils.getCardName(cardsList[i]);
            CardView card = CardView_.build(getContext());
            // The rank text box is a square with cardTextWidth on each side.
            card.cardNameText.setLayoutParams(new RelativeLayout.LayoutParams(cardTextWidth, cardTextWidth));
            card.setValues(cardType, cardText);
            mCardViewList.add(viewIndex, card);
            card.setTag(new CardInfo(cardType, cardsList[i])); // set tag for view
            // Only interactive hands inside the TwentyOneCard activity get touch, click and drag
            // listeners; type 2 cards stay static.
            if (CARD_LAYOUT_TYPE != 2 && (getContext() instanceof TwentyOneCard)) {
                card.setOnTouchListener(cardTouchListener);
                card.setOnClickListener(cardClickListner);
                card.setOnDragListener(cardDragListner);
            }
            // The id must be set before the next card is placed, because populateViewonly adds a
            // RIGHT_OF rule pointing at it.
            card.setId(RES_ID_CARDS + viewIndex);
            addToSuitReference(viewIndex, Utils.getCardTypeInt(cardsList[i]));

            cardSet.add(viewIndex);

            // Places the card at once. Placement looks up the previous card in the rows, so cards
            // must go in index order.
            populateViewonly(card, i);

            if (CARD_LAYOUT_TYPE == 1) {
                if (pickCard) {
                    // The card stays hidden until the deal animation reaches it.
                    card.setVisibility(View.INVISIBLE);
                }
            }
            viewIndex++;
        }
        // cardSet itself becomes the ungrouped section, not a copy of it.
        groupList.add(0, cardSet);

        if (CARD_LAYOUT_TYPE == 1) {
            if (pickCard) {
                // The activity is told the deal has begun before the first flight; in
                // TwentyOneCard it is also told when the deal ends.
                if (getContext() instanceof TwentyOneCard) {
                    ((TwentyOneCard_) getContext()).onCardAnimationStarted();
                } else if (getContext() instanceof KPActivityTooltip) {
                    ((KPActivityTooltip_) getContext()).onCardAnimationStarted();
                }
                startCardDistributionAnimation(0);
            }
        }

        // A hand that already holds the extra card marks its last card as the latest pick and
        // hides the drop button.
        if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK) {
            if (CARD_LAYOUT_TYPE == 1) {
                dropButton.setVisibility(GONE);
                mCardViewList.get(mCardViewList.size() - 1).setGradient(KhelConstants.GRADIENT_TYPE_DARK);
                lastPickReference = mCardViewList.size() - 1;
            }
        }

        try {
            // The drop button stays hidden when mGEClient.isDrop() is false; any exception while
            // reading that state is only printed.
            if (getContext() instanceof TwentyOneCard) {
                TwentyOneCard_ twentyOneActivity = (TwentyOneCard_) getContext();
                if (!twentyOneActivity.mGEClient.isDrop() && (CARD_LAYOUT_TYPE == 1)) {
                    dropButton.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One step of a loop driven by callbacks: each animation end calls this with the next
     * position, and the position one past the last card ends the deal.
     */
    private void startCardDistributionAnimation(int position) {
        if (position < mCardViewList.size()) {
            cardDistributionAnimation(position);
        } else if (position == mCardViewList.size()) {
            if (getContext() instanceof TwentyOneCard) {
                ((TwentyOneCard_) getContext()).onCardAnimationEnded();
            }
        }
    }

    /**
     * Flies the closed-deck view from its own place to the card's place, then reveals the card and
     * chains the next one. Example: a deck at (600, 100) and a card at (200, 500) give a
     * translation of (-400, +400).
     */
    private void cardDistributionAnimation(final int posIndex) {
        final CardView clickedCard = mCardViewList.get(posIndex);
        float closedDeckCardX = getRelativeLeft(closedDeckCard);
        float closedDeckCardY = getRelativeTop(closedDeckCard);
        float clickedCardX = getRelativeLeft(clickedCard);
        float clickedCardY = getRelativeTop(clickedCard);

        TranslateAnimation anim = new TranslateAnimation(0, (clickedCardX - closedDeckCardX), 0, (-closedDeckCardY + clickedCardY));
        if (getContext() instanceof KPActivityTooltip) {
            // Each card takes 500ms in the tooltip activity and 70ms in the game activity.
            anim.setDuration(500l);
        } else if (getContext() instanceof TwentyOneCard) {
            anim.setDuration(70l);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (clickedCard != null) {
                    clickedCard.setVisibility(View.VISIBLE);
                }
                startCardDistributionAnimation(posIndex + 1);
            }
        });
        // With fillAfter false, the deck view snaps back to its own place after each flight, ready
        // for the next one.
        anim.setFillEnabled(true);
        anim.setFillAfter(false);
        anim.setFillBefore(false);
        // bringToFront keeps the flying view drawn above the cards.
        closedDeckCard.bringToFront();
        closedDeckCard.startAnimation(anim);
    }

    private void cardDistSecond() {
        strayClosedCard.setVisibility(View.VISIBLE);
        float strayCardX = getRelativeLeft(strayClosedCard);
        float strayCardY = getRelativeTop(strayClosedCard);
        float playerCardX = getRelativeLeft(mPlayerList.get(noOfPlayers - 1));
        float playerCardY = getRelativeTop(mPlayerList.get(noOfPlayers - 1));

        noOfPlayers--;

        TranslateAnimation anim = new TranslateAnimation(0, (playerCardX - strayCardX), 0, (-strayCardY + playerCardY));
        anim.setDuration(70l);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (noOfPlayers > 0) {
                    cardDistSecond();
                } else {
                    strayClosedCard.setVisibility(View.GONE);
                }
            }
        });
        anim.setFillEnabled(true);
        anim.setFillAfter(false);
        anim.setFillBefore(false);
        strayClosedCard.bringToFront();
        strayClosedCard.startAnimation(anim);
    }

    /**
     * Text size in pixels from a dimension for each layout type; types other than 1 and 2 use the
     * type 3 value.
     */
    public int getTextSize() {
        int textSize = 0;
        if (CARD_LAYOUT_TYPE == 1) {
            textSize = getContext().getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type1);
        } else if (CARD_LAYOUT_TYPE == 2) {
            textSize = getContext().getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type2);
        } else {
            textSize = getContext().getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type3);
        }
        return textSize;
    }

    /*Get corresponding margin between two groups as per the cardlayout type*/
    public int getCardGroupMargin() {
        int marginValue = 0;
        if (CARD_LAYOUT_TYPE == 1) {
            marginValue = getContext().getResources().getDimensionPixelOffset(R.dimen.between_group_margi_type1);
        } else if (CARD_LAYOUT_TYPE == 2) {
            marginValue = getContext().getResources().getDimensionPixelOffset(R.dimen.between_group_margi_type2);
        } else {
            marginValue = getContext().getResources().getDimensionPixelOffset(R.dimen.between_group_margi_type3);
        }
        return marginValue;
    }

    /**
     * Appends the position to the list for its type; an unknown type is not recorded.
     */
    private void addToSuitReference(int cardPos, int cardType) {
        switch (cardType) { // Arraylist position of card and cardType(House place holder)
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
     * Removes the position value from its type list. The position must be present, because indexOf
     * would return -1 and remove(-1) throws IndexOutOfBoundsException.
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
     * Empties the view tree, including both row containers, and all index lists, so that initCard
     * can rebuild from scratch.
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

    private Drawable getDrawable(int a) {
        String uri = "drawable/ace" + a;
        int imageResource = getResources().getIdentifier(uri, null, getContext().getPackageName());
        return getResources().getDrawable(imageResource);
    }

    private void setCardLayoutParams(CardView cardView, int viewCount) {
        LayoutParams params = new LayoutParams((int) cardWidth, (int) cardHeight);
        int unGroupedMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.un_grouped_sorted_margin);
        int marginValue = getCardGroupMargin();
        if (viewCount != 0) {
            CardView prevCardView = getCardFromCardLayout(viewCount - 1);
            params.addRule(RIGHT_OF, prevCardView.getId());
            CardInfo prevCard = (CardInfo) prevCardView.getTag();
            CardInfo curCard = (CardInfo) cardView.getTag();
            int prevFinalGroup = prevCard.getGroupNumber();
            int curFinalGroup = curCard.getGroupNumber();
            int prevCardType = prevCard.getCardType();
            int curCardType = curCard.getCardType();
            int prevCardState = prevCard.getGroupedState();
            int curCardState = curCard.getGroupedState();
            // change the params of left of next card if on the same group to previous card
            if (curFinalGroup == prevFinalGroup) { //same group
                if (prevCardType != curCardType && prevCardState == 1 && curCardState == 1) {
                    //previous and current card are of different type
                    if (groupList.size() > 4 && groupList.get(0).size() > 3) {
                        params.leftMargin = -((int) cardMargin - (unGroupedMargin / 2));
                    } else if (groupList.size() > 3 && groupList.get(0).size() > 3) {
                        params.leftMargin = -((int) cardMargin - (int) (unGroupedMargin / 1.5));
                    } else {
                        params.leftMargin = -((int) cardMargin - unGroupedMargin);
                    }
                } else {
                    params.leftMargin = -(int) cardMargin;
                }
            } else {
                params.leftMargin = -marginValue;
            }
        }
        if (CARD_LAYOUT_TYPE == 2) {
            LayoutParams cardImageParams = (LayoutParams) cardView.cardSuitImg.getLayoutParams();
            cardImageParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.card_image_bottom_margin_result);
            cardView.cardSuitImg.setLayoutParams(cardImageParams);
        }
        cardView.setLayoutParams(params);
    }

    /**
     * Specify the gap to show a group button before a particular card
     */
    private void setButtonParams(final int x, final int y, final int btnType) {
        // The first call cannot centre the button, because its width is unknown until it is laid
        // out. It hides the button, then a one-shot global layout listener reads the width into
        // groupButtonWidth and centres it on x. Later calls use the cached width, which both
        // button kinds share.
        if (groupButtonWidth == 0) {
            // Provisional left edge: the card centre minus half the first card's width.
            buttonParams(x - (mCardViewList.get(0).getWidth() / 2), y, btnType);
            final Button groupCardParent;
            if (btnType == BTN_DISCARD) {
                groupCardParent = discardButton;
                groupCardParent.setVisibility(GONE);
            } else if (btnType == BTN_GROUP) {
                groupCardParent = groupButton;
                groupButton.setVisibility(GONE);
            } else {
                groupCardParent = groupButton;
            }
            final Button buttonView = groupCardParent;
            /**Placing the group button on view holder of card*/
            buttonView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver observer = buttonView.getViewTreeObserver();
                    groupButtonWidth = buttonView.getWidth();
                    // Example: x = 500 and a 120px button give a left edge of 440.
                    int finalXPos = (x - (groupButtonWidth / 2));//centering button
                    buttonParams(finalXPos, y, btnType);
                    Utils.log("PLAY", "THE POSITION IS " + groupButton.getWidth());
                    // removeGlobalOnLayoutListener is the pre-API-16 name of the same call.
                    // Removing the listener stops it from firing on every later layout.
                    if (Build.VERSION.SDK_INT < 16) {
                        observer.removeGlobalOnLayoutListener(this);//removing old listner
                    } else {
                        observer.removeOnGlobalLayoutListener(this);//removing old listner
                    }
                }
            });
        } else {
            int finalXPos = (x - (groupButtonWidth / 2));//centering button;
            buttonParams(finalXPos, y, btnType);
        }
    }

    /**
     * Apply layout params and show group and show button
     */
    private void buttonParams(int x, int y, int btnType) {
        // Makes the button for btnType visible; in the tooltip activity, the discard button also
        // shows its tooltip.
        LayoutParams groupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        groupParams.leftMargin = x;
        groupParams.topMargin = y;
        if (btnType == BTN_DISCARD) {
            discardButton.setVisibility(View.VISIBLE);

            if (getContext() instanceof KPActivityTooltip) {
                ((KPActivityTooltip_) getContext()).showToolTipDiscard();
            }
        } else if (btnType == BTN_GROUP) {
            groupButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Add particular card to be grouped list
     */
    public void addToBeGroupedList(int cardPos) {
        // A position that is already listed is moved to the end, so the last entry is always the
        // latest one added.
        if (!toBeGroupedList.contains(cardPos)) {
            toBeGroupedList.add(cardPos);
        } else {
            toBeGroupedList.remove(toBeGroupedList.indexOf(cardPos));
            toBeGroupedList.add(cardPos);
        }
    }

    /**
     * returns size of card to be group
     */
    public int getToBeGroupedSize() {
        return toBeGroupedList.size();
    }

    /**
     * remove the last card of toBeGroupedList list
     */
    public void removeLastToBeGrouped() {
        // Throws on an empty list.
        toBeGroupedList.remove(toBeGroupedList.size() - 1);
    }

    /**
     * Get the Reference of card that is selected for show
     */
    public int getShowCardRef() {
        // Returns the last selected position; the list must not be empty.
        return toBeGroupedList.get(toBeGroupedList.size() - 1);
    }

    /**
     * Remove the last card from toBeGroupedList if the first card in it is not selected and also
     * hide the discard button
     */
    public void removeNotSelectedCard() {
        // Checks the card at the first entry; get(0) throws on an empty list.
        CardView mCard = mCardViewList.get(toBeGroupedList.get(0));
        if (!((CardInfo) mCard.getTag()).isSelected()) {
            removeLastToBeGrouped();
            discardButton.setVisibility(GONE);
        }
    }

    /**
     * Returns number of card in first group or ungrouped card count
     */
    public int unGroupedCardCount() {
        // Slot 0 exists once cards are added, because checkForCondition never removes it.
        return groupList.get(0).size();
    }

    /**
     * Discard/ Show the last card in the toBeGroupedList
     */
    public String getDiscardCard() {
        Utils.log("CardsInside", "Discard");
        // Stores the last selected card in the TwentyOneCard activity, so that a later
        // discardCard(false, ...) uses it even if the selection changes. The context must be that
        // activity.
        int cardPos = toBeGroupedList.get(toBeGroupedList.size() - 1);
        CardView mCardToDiscard = mCardViewList.get(cardPos);
        ((TwentyOneCard_) getContext()).setDiscardCard(mCardToDiscard);
        return ((CardInfo) mCardToDiscard.getTag()).getCardName();
    }

    /**
     * Returns the discarded card name and show it on discard pile
     */
    public String discardCard(final boolean isOther, final boolean isKeepSelectedOriginal, boolean hideDiscardBtn) {
        // Removes the discarded card and keeps every other position valid. If the discarded card
        // is the last one, it is simply dropped; otherwise the picked card at the last position
        // moves into the discarded slot. The hand must be full, because the last position is
        // treated as the picked card and MAX_NO_OF_CARDS_AFTER_PICK - 1 as its position.
        Utils.log("CardsInside", "Called");
        discardButton.setVisibility(GONE);
        int discardCardPos = toBeGroupedList.get(toBeGroupedList.size() - 1);
        Utils.log("ToBeGroupList", toBeGroupedList.size() + "   " + discardCardPos);

        String discardCardName;
        CardView mCardToDiscard;
        // isOther discards the last selected card and clears any card stored through
        // getDiscardCard.
        if (isOther) {
            mCardToDiscard = mCardViewList.get(discardCardPos);
            discardCardName = ((CardInfo) mCardToDiscard.getTag()).getCardName();
            if ((getContext() instanceof TwentyOneCard_)) {
                ((TwentyOneCard_) getContext()).setDiscardCard(null);
                ((TwentyOneCard_) getContext()).setDiscardCardName("n/a");
            }
        } else {
            // Otherwise a card stored through getDiscardCard takes priority; the name "n/a" means
            // no card is stored.
            if ((getContext() instanceof TwentyOneCard_) && !(((TwentyOneCard_) getContext()).getDiscardCardName().equalsIgnoreCase("n/a"))) {
                discardCardName = ((TwentyOneCard_) getContext()).getDiscardCardName();
                mCardToDiscard = ((TwentyOneCard_) getContext()).getDiscardCard();
            } else {
                mCardToDiscard = mCardViewList.get(discardCardPos);
                discardCardName = ((CardInfo) mCardToDiscard.getTag()).getCardName();

                if ((getContext() instanceof TwentyOneCard_)) {
                    ((TwentyOneCard_) getContext()).setDiscardCard(null);
                    ((TwentyOneCard_) getContext()).setDiscardCardName("n/a");
                }
            }
        }

        int cardGroupNum = ((CardInfo) mCardToDiscard.getTag()).getGroupNumber();
        CardView lastPickCard = mCardViewList.get(mCardViewList.size() - 1);
        final String lastPickedCardName = ((CardInfo) lastPickCard.getTag()).getCardName();
        final int lastPickedCardGroupNum = ((CardInfo) lastPickCard.getTag()).getGroupNumber();

        // hideDiscardBtn decides whether the discard flight is animated.
        if (hideDiscardBtn) {
            discardAnimation(mCardToDiscard);
        }
        // Discarding the picked card itself removes the highest position, so no other position
        // changes.
        if (discardCardPos == (mCardViewList.size() - 1)) {
            groupList.get(cardGroupNum).remove(groupList.get(cardGroupNum).indexOf(discardCardPos));
            removeFromSuitReference(discardCardPos, Utils.getCardTypeInt(discardCardName));
            mCardViewList.remove(discardCardPos);
            lastPickReference = -1;
        } else {
            Utils.log("PLAY", "THE LIST : " + "before" + groupList);
            // Worked case with 22 cards, discarding position 5. Position 5 leaves its group and 21
            // leaves the picked card's group at pickedIndex. Removing list entry 5 shifts the
            // picked card to index 20; it is reinserted at 5 and the duplicate at the end is
            // removed. The picked card now has id RES_ID_CARDS + 5, its type entry moves from 21
            // to 5, and 5 takes its old slot in its group.
            int discardIndex = groupList.get(cardGroupNum).indexOf(discardCardPos);
            groupList.get(cardGroupNum).remove(discardIndex);
            final int pickedIndex = groupList.get(lastPickedCardGroupNum).indexOf(mCardViewList.size() - 1);
            groupList.get(lastPickedCardGroupNum).remove(pickedIndex);
            mCardViewList.remove(discardCardPos);
            // The moved picked card stays marked as the latest pick under its new position.
            lastPickReference = discardCardPos;
            mCardViewList.add(discardCardPos, mCardViewList.get(mCardViewList.size() - 1));
            mCardViewList.get(discardCardPos).setId(RES_ID_CARDS + discardCardPos);
            removeFromSuitReference((MAX_NO_OF_CARDS_AFTER_PICK - 1), Utils.getCardTypeInt(lastPickedCardName));
            removeFromSuitReference(discardCardPos, Utils.getCardTypeInt(discardCardName));
            addToSuitReference(discardCardPos, Utils.getCardTypeInt(lastPickedCardName));
            mCardViewList.remove(mCardViewList.size() - 1);
            groupList.get(lastPickedCardGroupNum).add(pickedIndex, discardCardPos);
            Utils.log("PLAY", "THE LIST : " + "mid" + groupList);
        }

        /*Remove from to be grouped list */
        if (toBeGroupedList.contains(MAX_NO_OF_CARDS_AFTER_PICK - 1)) {
            if (toBeGroupedList.get(toBeGroupedList.size() - 1) == (MAX_NO_OF_CARDS_AFTER_PICK - 1)) {
                toBeGroupedList.remove(toBeGroupedList.size() - 1);
            } else {
                int prevSelected = toBeGroupedList.get(toBeGroupedList.size() - 1);
                int pickedRefSelIndex = toBeGroupedList.indexOf(MAX_NO_OF_CARDS_AFTER_PICK - 1);
                toBeGroupedList.remove(toBeGroupedList.indexOf(prevSelected));
                toBeGroupedList.add(pickedRefSelIndex, prevSelected);
                toBeGroupedList.remove(toBeGroupedList.indexOf(MAX_NO_OF_CARDS_AFTER_PICK - 1));
            }
        } else {
            // Otherwise the discarded position, which is the last entry, is removed.
            toBeGroupedList.remove(toBeGroupedList.size() - 1);
        }
        if (!isKeepSelectedOriginal)
            selectedPosMap.clear();
        if (toBeGroupedList.size() < MIN_GROUPING_NUMBER) {
            if (groupButton.getVisibility() == View.VISIBLE) {
                groupButton.setVisibility(GONE);
            }
        }
        Utils.log("PLAY", "THE LIST : " + "end" + groupList);
        // The redraw normalises the groups; for example, a group left with one card is dissolved.
        reDraw(false);
        return discardCardName;
    }

    /**
     * Card discard animation
     */
    public void discardAnimation(final View clickedCard) {
        // Copies the discarded card's face onto strayCard at that card's place and hides the real
        // card when the flight starts. strayCard then flies over 80ms to a point 40px right of and
        // 60px below odCard.
        float clickedCardX = getRelativeLeft(clickedCard);
        float clickedCardY = getRelativeTop(clickedCard);
        float ODCardX = getRelativeLeft(odCard);
        float ODCardY = getRelativeTop(odCard);
        setStrayCardParams(clickedCardY, clickedCardX, clickedCard);
        TranslateAnimation anim = new TranslateAnimation(0, (-clickedCardX + ODCardX) + 40, 0, (ODCardY - clickedCardY) + 60);
        anim.setDuration(80l);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Utils.log("Khel", " onAnimationStart..");
                strayCard.setVisibility(View.VISIBLE);
                clickedCard.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                strayCard.setVisibility(View.INVISIBLE);
                strayCard.clearAnimation();
                Utils.log("Khel", " onAnimationEnd..");
            }
        });
        anim.setFillEnabled(true);
        anim.setFillAfter(false);
        anim.setFillBefore(false);
        strayCard.bringToFront();
        strayCard.startAnimation(anim);
    }

    /**
     * The same flight, using strayClosedCard, which is only positioned here and keeps its own
     * face.
     */
    public void discardAnimationOther(final View clickedCard) {
        float clickedCardX = getRelativeLeft(clickedCard);
        float clickedCardY = getRelativeTop(clickedCard);
        float ODCardX = getRelativeLeft(odCard);
        float ODCardY = getRelativeTop(odCard);
        setClosedCardParams(clickedCardY, clickedCardX);
        TranslateAnimation anim = new TranslateAnimation(0, (-clickedCardX + ODCardX) + 40, 0, (ODCardY - clickedCardY) + 60);
        anim.setDuration(80l);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Utils.log("Khel", " onAnimationStart..");
                strayClosedCard.setVisibility(View.VISIBLE);
                clickedCard.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                strayClosedCard.setVisibility(View.INVISIBLE);
                strayClosedCard.clearAnimation();
                Utils.log("Khel", " onAnimationEnd..");
            }
        });
        anim.setFillEnabled(true);
        anim.setFillAfter(false);
        anim.setFillBefore(false);
        strayClosedCard.bringToFront();
        strayClosedCard.startAnimation(anim);
    }

    /**
     * Positions strayCard over the given card using root-relative margins, and gives it that
     * card's type and rank.
     */
    @SuppressWarnings("deprecation")
    private void setStrayCardParams(float y, float x, View clickedCard) {
        LayoutParams params = new LayoutParams((int) cardWidth, (int) cardHeight);
        params.topMargin = (int) y;
        params.leftMargin = (int) x;
        ((CardView) strayCard).cardNameText.setLayoutParams(new RelativeLayout.LayoutParams(cardTextWidth, cardTextWidth));
        strayCard.setLayoutParams(params);
        String cardText = ((CardInfo) clickedCard.getTag()).getCardName();
        ((CardView) strayCard).setValues(Utils.getCardTypeInt(cardText), Utils.getCardName(cardText));
    }

    @SuppressWarnings("deprecation")
    private void setClosedCardParams(float y, float x) {
        LayoutParams params = new LayoutParams((int) cardWidth, (int) cardHeight);
        params.topMargin = (int) y;
        params.leftMargin = (int) x;
        strayClosedCard.setLayoutParams(params);
    }

    /**
     * Pick a card from the closed card
     */
    public void pickCard(String cardText, View clickedCard) {
        // Adds the picked card as the newest position and animates it in from clickedCard; the
        // reDraw at the end of the animation places it in its row. The limit check counts the
        // cards currently in the rows.
        Utils.log("khelplay", "***************Picked card: " + cardText);
        if (getCardCount() == MAX_NO_OF_CARDS_AFTER_PICK) {
            Toast.makeText(getContext(), getContext().getString(R.string.already_picked), Toast.LENGTH_SHORT).show();
            return;
        }
        int cardType = Utils.getCardTypeInt(cardText);
        Utils.log("PLAY", "pickCard" + cardText);
        String cardName = Utils.getCardName(cardText);
        CardView mCard = CardView_.build(getContext());
        mCard.setValues(cardType, cardName);
        mCard.cardNameText.setLayoutParams(new RelativeLayout.LayoutParams(cardTextWidth, cardTextWidth));
        // The previous pick loses its dark mark.
        if (lastPickReference != -1) {
            if (mCardViewList.size() > lastPickReference) {
                mCardViewList.get(lastPickReference).setGradient(KhelConstants.GRADIENT_TYPE_INVISIBLE);
            }
        }
        // The new position is the list size, so existing positions keep their meaning.
        lastPickReference = mCardViewList.size();
        mCard.setGradient(KhelConstants.GRADIENT_TYPE_DARK);
        mCardViewList.add(lastPickReference, mCard);
        mCard.setTag(new CardInfo(cardType, cardText));
        mCard.setOnTouchListener(cardTouchListener);
        mCard.setOnClickListener(cardClickListner);
        mCard.setId(RES_ID_CARDS + lastPickReference);
        mCard.setOnDragListener(cardDragListner);
        addToSuitReference(lastPickReference, Utils.getCardTypeInt(cardText));
        // New cards join the end of the ungrouped section.
        groupList.get(0).add(lastPickReference);

        float odX = getRelativeLeft(clickedCard);
        float odY = getRelativeTop(clickedCard);
        // The target is the last card now in the rows, found by layout order, because the new card
        // is not laid out yet.
        float pickX = getRelativeLeft(getCardFromCardLayout(lastPickReference - 1));
        float pickY = getRelativeTop(getCardFromCardLayout(lastPickReference - 1));
        int id = clickedCard.getId();
        // A pick from the open pile draws the face on strayCard, which flies; otherwise the tapped
        // view itself flies.
        if ((odCard.getId() == id)) {
            setOdCardParams(odX, odY, cardText, pickX, pickY, id, clickedCard);
        } else {
            pickCardAnimation(odX, odY, pickX, pickY, id, clickedCard);
        }
    }

    /**
     * picked card animation
     */
    public void pickAnimation(String cardText, View clickedCard, int pickX, int pickY) {
        // The same flight to coordinates given by the caller, without adding a card to the hand.
        float odX = getRelativeLeft(clickedCard);
        float odY = getRelativeTop(clickedCard);
        float pick1X = pickX;
        float pick1Y = pickY;
        int id = clickedCard.getId();
        if ((odCard.getId() == id)) {
            setOdCardParams(odX, odY, cardText, pick1X, pick1Y, id, clickedCard);
        } else {
            pickCardAnimation(odX, odY, pick1X, pick1Y, id, clickedCard);
        }
    }

    /**
     * Closed card animation, which hide the card to pick, pick the card and
     * then call reDraw to show the ne card
     */
    private void pickCardAnimation(float odX, float odY, float pickX, float pickY, final int id, final View clickedCard) {
        // The translation is target minus source. When the source is odCard, strayCard draws the
        // flight and is hidden again at the end; the reDraw at the end places the new card in its
        // row.
        TranslateAnimation anim = new TranslateAnimation(0, -odX + pickX, 0, pickY - odY);
        anim.setDuration(80l);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Utils.log("Khel", " onAnimationStart..");
                if ((odCard.getId() == id)) {
                    strayCard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Utils.log("Khel", " onAnimationEnd..");
                if ((odCard.getId() == id)) {
                    strayCard.setVisibility(View.INVISIBLE);
                    strayCard.clearAnimation();
                } else {
                    clickedCard.clearAnimation();
                }
                reDraw(false);
            }
        });
        anim.setFillEnabled(true);
        anim.setFillAfter(false);
        anim.setFillBefore(false);
        if ((odCard.getId() == id)) {
            strayCard.bringToFront();
            strayCard.startAnimation(anim);
        } else {
            clickedCard.bringToFront();
            clickedCard.startAnimation(anim);
        }
    }

    /**
     * In case of picking a card form OD Card, this would place the picked card
     * to the OD card(Stray card) which will then animate to the picked card place
     */
    @SuppressWarnings("deprecation")
    private void setOdCardParams(float x, float y, String cardText, float pickX, float pickY, int id, View clickedCard) {
        // Hides strayCard, places it over the open pile and gives it the picked card's face before
        // the flight starts.
        strayCard.setVisibility(View.INVISIBLE);
        LayoutParams params = new LayoutParams((int) cardWidth, (int) cardHeight);
        params.topMargin = (int) y;
        params.leftMargin = (int) x;
        ((CardView) odCard).cardNameText.setLayoutParams(new RelativeLayout.LayoutParams(cardTextWidth, cardTextWidth));
        strayCard.setLayoutParams(params);
        ((CardView) strayCard).setValues(Utils.getCardTypeInt(cardText), Utils.getCardName(cardText));
        pickCardAnimation(x, y, pickX, pickY, id, clickedCard);
    }

    /**
     * Adds getLeft up the parent chain until the parent is the root view, giving x relative to the
     * root; null gives 0. The values are valid only after layout.
     */
    private int getRelativeLeft(View myView) {
        if (myView == null)
            return 0;
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * The same walk for y.
     */
    private int getRelativeTop(View myView) {
        if (myView == null)
            return 0;
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    private int getRelativeRight(View myView) {
        if (myView == null)
            return 0;
        if (myView.getParent() == myView.getRootView())
            return myView.getRight();
        else
            return myView.getRight() + getRelativeRight((View) myView.getParent());
    }

    /**
     * Reorders only the ungrouped section. Cards are gathered by type and each type is sorted by
     * rank. Types with two or more cards come first, in the order spade, club, diamond, heart,
     * joker; single cards follow in the same order. Example: spades 5 and 2, clubs 9, 3 and 7, and
     * a lone heart king become S2, S5, C3, C7, C9, HK.
     */
    public void sortCards() {
        newLL.removeAllViews();
        newLL2.removeAllViews();
        ArrayList<Integer> cardListForSort = new ArrayList<>();
        // Copied first because groupList slot 0 is cardSet itself, which is cleared next.
        cardListForSort.addAll(groupList.get(0));
        cardSet.clear();
        ArrayList<Integer> heartListSort = new ArrayList<>();
        ArrayList<Integer> clubsListSort = new ArrayList<>();
        ArrayList<Integer> spadeListSort = new ArrayList<>();
        ArrayList<Integer> diamondListSort = new ArrayList<>();
        ArrayList<Integer> jokerListSort = new ArrayList<>();
        for (int i = 0; i < heartList.size(); i++) {
            if (cardListForSort.contains(heartList.get(i)))
                heartListSort.add(heartList.get(i));
        }
        for (int i = 0; i < clubsList.size(); i++) {
            if (cardListForSort.contains(clubsList.get(i)))
                clubsListSort.add(clubsList.get(i));
        }
        for (int i = 0; i < spadeList.size(); i++) {
            if (cardListForSort.contains(spadeList.get(i)))
                spadeListSort.add(spadeList.get(i));
        }
        for (int i = 0; i < diamondList.size(); i++) {
            if (cardListForSort.contains(diamondList.get(i)))
                diamondListSort.add(diamondList.get(i));
        }
        for (int i = 0; i < jokerList.size(); i++) {
            if (cardListForSort.contains(jokerList.get(i)))
                jokerListSort.add(jokerList.get(i));
        }
        // Sorting also marks these cards as sorted-ungrouped, which makes populateViewonly widen
        // the gap where the type changes.
        sortCardsAscending(heartListSort);
        sortCardsAscending(clubsListSort);
        sortCardsAscending(spadeListSort);
        sortCardsAscending(diamondListSort);
        sortCardsAscending(jokerListSort);
        // Empty lists also pass this check, adding nothing.
        if (spadeListSort.size() != 1) {
            cardSet.addAll(spadeListSort);
        }
        if (clubsListSort.size() != 1) {
            cardSet.addAll(clubsListSort);
        }
        if (diamondListSort.size() != 1) {
            cardSet.addAll(diamondListSort);
        }
        if (heartListSort.size() != 1) {
            cardSet.addAll(heartListSort);
        }
        if (jokerListSort.size() != 1) {
            cardSet.addAll(jokerListSort);
        }
        if (spadeListSort.size() == 1) {
            cardSet.add(spadeListSort.get(0));
        }
        if (clubsListSort.size() == 1) {
            cardSet.add(clubsListSort.get(0));
        }
        if (diamondListSort.size() == 1) {
            cardSet.add(diamondListSort.get(0));
        }
        if (heartListSort.size() == 1) {
            cardSet.add(heartListSort.get(0));
        }
        if (jokerListSort.size() == 1) {
            cardSet.add(jokerListSort.get(0));
        }
        // Reinserts the same list object, now refilled.
        groupList.remove(0);
        groupList.add(0, cardSet);
        int iCounter = 0;
        checkPoint = 0;
        widthSoFarSort = 0;
        // Places each sorted card with group number 0; the reDraw below then rebuilds both rows.
        for (Integer cardPos : groupList.get(0)) {
            addCard(cardPos, iCounter);
            iCounter++;
        }
        widthSoFarSort = 0;
        checkPoint = 0;
        reDraw(false);
    }

    /**
     * Resets the group number to 0 and places the card at view index viewCount.
     */
    private void addCard(int cardPos, int viewCount) {
        CardInfo cardInfo = (CardInfo) mCardViewList.get(cardPos).getTag();
        cardInfo.setGroupNumber(0);
        populateViewonly(mCardViewList.get(cardPos), viewCount);
    }

    public int getCardViewlistCount() {
        return mCardViewList.size();
    }

    /**
     * Orders positions by card rank: ace 1 through king 13, with jokers at 0. Collections.sort is
     * stable, so cards of equal rank keep their earlier order.
     */
    private void sortCardsAscending(ArrayList<Integer> list) {
        ArrayList<SortHelper> helperList = new ArrayList<>();
        for (Integer pos : list) {
            CardView card = mCardViewList.get(pos);
            CardInfo mcardInfo = (CardInfo) card.getTag();
            mcardInfo.setGroupedState(1);
            helperList.add(new SortHelper(mcardInfo.getCardNumber(), pos));
        }
        Collections.sort(helperList, new CustomComparator());
        list.clear();
        for (SortHelper h : helperList) {
            list.add(h.getCardPos());
        }
        helperList.clear();
    }

    public void resetShowCard() {
        showCardView.setEmptyCard();
    }

    /**
     * Hiding also blanks the show card; addShowCardLayoutReference must be called first.
     */
    public void showLayoutVisible(boolean setVisible) {
        if (setVisible) {
            mShowLayout.setVisibility(View.VISIBLE);
        } else {
            mShowLayout.setVisibility(View.INVISIBLE);
            resetShowCard();
        }

    }

    /**
     * Join selected card into Group and redrawn the layout
     */

    public void addCardToGroup() {

        // The new group takes the next free slot, which is drawn leftmost. Each selected card
        // leaves its old group in selection order. Source groups left with 0 or 1 card, and a new
        // group of one card, are handled by checkForCondition during reDraw.
        int groupNum = groupList.size();

        ArrayList<Integer> groupXlist = new ArrayList<>();
        for (Integer cardPos : toBeGroupedList) {
            CardView mCardView = mCardViewList.get(cardPos);
            // groupNumber must match the card's current slot here, which reNumberGroups guarantees
            // after every redraw.
            int cardGroupNum = ((CardInfo) mCardView.getTag()).groupNumber;
            groupList.get(cardGroupNum).remove(groupList.get(cardGroupNum).indexOf(cardPos));
            ((CardInfo) mCardView.getTag()).setGroupNumber(groupNum);
            ((CardInfo) mCardView.getTag()).setGroupedState(2);
            groupXlist.add(cardPos);
        }
        toBeGroupedList.clear();
        // groupNum equals the list size, so the group is appended. reDraw(true) then runs each
        // still-flagged card through setCardSelectParams, whose deselect path lowers it and clears
        // its flag.
        groupList.add(groupNum, groupXlist);
        reDraw(true);
    }

    /**
     * Join dragged card into Group and redrawn the layout
     */
    private void dragCardToGroup(CardView mCardView1, CardView mCardView2) {
        // mCardView1 is the drop target and mCardView2 the dragged card; the dragged card is
        // inserted at the target's index in the target's group. Its groupNumber is not set here,
        // because reDraw's reNumberGroups derives it from the slot.
        CardInfo cardInfo1 = (CardInfo) mCardView1.getTag();
        CardInfo cardInfo2 = (CardInfo) mCardView2.getTag();
        int cardGroupNum1 = cardInfo1.getGroupNumber();
        int cardGroupNum2 = cardInfo2.getGroupNumber();
        int previousIndex1 = groupList.get(cardGroupNum1).indexOf(mCardViewList.indexOf(mCardView1));
        int previousIndex2 = groupList.get(cardGroupNum2).indexOf(mCardViewList.indexOf(mCardView2));
        if (cardGroupNum1 == 0) {
            ((CardInfo) mCardView2.getTag()).setGroupedState(0);
        } else {
            ((CardInfo) mCardView2.getTag()).setGroupedState(2);
        }
        // Within one group, removing first can shift the target. Group [a,b,c,d], drag a onto c:
        // indices 2 and 0; removal gives [b,c,d] and inserting at 2 gives [b,c,a,d]. Drag d onto
        // b: indices 1 and 3 give [a,d,b,c].
        if (cardGroupNum2 == cardGroupNum1) {
            //same group sorting
            int cardPos2 = mCardViewList.indexOf(mCardView2);
            groupList.get(cardGroupNum2).remove(previousIndex2);
            groupList.get(cardGroupNum1).add(previousIndex1, cardPos2);
            reDraw(false);
        } else if (groupList.get(cardGroupNum1).size() < MAX_GROUPING_NUMBER || cardGroupNum1 == 0) {
            // a full group takes no more cards, the ungrouped section always does
            int cardPos2 = mCardViewList.indexOf(mCardView2);
            // Across groups the card lands just before the target; if the source group is left
            // with one card, reDraw dissolves it.
            groupList.get(cardGroupNum2).remove(previousIndex2);
            groupList.get(cardGroupNum1).add(previousIndex1, cardPos2);
            reDraw(false);
        }
    }

    /**
     * Recomputes button anchors after a redraw. For each selected card, a one-shot layout listener
     * records its new centre and screen y. For the LAST_SELECTED_CARD, it moves the group button
     * when 2 to MAX_GROUPING_NUMBER cards are selected, or the discard button when one card is
     * selected in a full hand, reusing the stored y.
     */
    public void reorderSelectPos() {
        for (CardView mCardView : mCardViewList) {
            // The map is emptied before any listener fires, because listeners run only after the
            // next layout; it ends up holding only the new positions.
            selectedPosMap.clear();
            CardInfo tag = (CardInfo) mCardView.getTag();
            if ((tag.isSelected())) {
                final CardView finalMCardView = mCardView;
                final int cardIndex = mCardViewList.indexOf(mCardView);
                mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver observer = finalMCardView.getViewTreeObserver();
                        final int finalXPos = (int) (finalMCardView.getX() + finalMCardView.getWidth() / 2);
                        int[] xy = new int[2];
                        finalMCardView.getLocationOnScreen(xy);
                        selectedPosMap.put(cardIndex, new CardPosition(finalXPos, xy[1]));
                        if (mCardViewList.indexOf(finalMCardView) == LAST_SELECTED_CARD) {
                            if (getToBeGroupedSize() >= MIN_GROUPING_NUMBER && ((getToBeGroupedSize() <= MAX_GROUPING_NUMBER))) {

                                if (CARD_LAYOUT_TYPE == 3) {
                                    // Type 3 anchors the button above the card at the meld offset
                                    // stored in meldButtonPosition.
                                    setButtonParams(finalXPos, meldButtonPosition, BTN_GROUP);
                                } else {
                                    setButtonParams(finalXPos, buttonPosition, BTN_GROUP);
                                }
                            } else {
                                if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK && toBeGroupedList.size() == 1) {
                                    setButtonParams(finalXPos, buttonPosition, BTN_DISCARD);
                                }
                            }
                        }
                        if (Build.VERSION.SDK_INT < 16) {
                            observer.removeGlobalOnLayoutListener(this);
                        } else {
                            observer.removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /*Re Draw the whole card on card layout after each alteration; when the flag is true
      the selection of selected cards is applied again*/
    public void reDraw(boolean showLayoutVisible) {
        // The order matters. Groups are normalised before renumbering, and renumbering comes
        // before drawing because populateViewonly compares group numbers. Anchors are refreshed
        // last, once the new positions exist.
        if (newLL != null) {
            newLL.removeAllViews();
        }
        if (newLL2 != null) {
            newLL2.removeAllViews();
        }
        checkForCondition();
        reNumberGroups();
        addCardView(showLayoutVisible);
        reorderSelectPos();
        // Counters are reset so that the next placement pass starts on the top row.
        widthSoFarSort = 0;
        checkPoint = 0;
    }

    /*Un Group a Group card */
    private void unGroupCard(CardView card, boolean isSelected) {
        // Moves the card to the end of the ungrouped section and rebuilds the rows; isSelected is
        // passed on to addCardView.
        newLL.removeAllViews();
        newLL2.removeAllViews();
        removeFromGroup(card);
        checkForCondition();
        reNumberGroups();
        checkPoint = 0;
        addCardView(isSelected);
        widthSoFarSort = 0;
        checkPoint = 0;
    }

    /*Move card from its group to the ungrouped section*/
    private void removeFromGroup(CardView card) {
        // The card must be in the group its CardInfo names.
        int groupNum = ((CardInfo) card.getTag()).getGroupNumber();
        groupList.get(groupNum).remove(groupList.get(groupNum).indexOf(mCardViewList.indexOf(card)));
        groupList.get(0).add(mCardViewList.indexOf(card));
        ((CardInfo) card.getTag()).setGroupedState(0);
        ((CardInfo) card.getTag()).setGroupNumber(0);
    }

    /**
     * Places every card, starting with the highest group slot and ending with the ungrouped
     * section, and adds a ribbon under each group of two or more cards.
     */
    private void addCardView(boolean isSelected) {
        if (newLL != null) {
            newLL.removeAllViews();
        }
        if (newLL2 != null) {
            newLL2.removeAllViews();
        }
        checkPoint = 0;
        widthSoFarSort = 0;
        // 21-card hands size the top row so that it ends at a group edge. A single group of 7 or 8
        // fills it alone, and three groups of 3 take 9. Otherwise group sizes are added from the
        // highest slot down until the total reaches 10. Example: slots 3, 2 and 1 with sizes 5, 3
        // and 4 add up to 5, 8, then 12, so the top row holds 12.
        if (numOfCards == 21) {
            if (groupList.size() > 1) {
                if (groupList.size() == 2 && (groupList.get(1).size() == 7 || groupList.get(1).size() == 8)) {
                    maxWidth = groupList.get(1).size();
                } else if (groupList.size() == 4 && groupList.get(1).size() == 3 && groupList.get(2).size() == 3 && groupList.get(3).size() == 3) {
                    maxWidth = 9;
                } else {
                    int flag = 0;
                    int counter = groupList.size() - 1;

                    while (counter > 0 && flag < 10) {
                        flag += groupList.get(counter).size();
                        counter--;
                    }
                    // If the groups hold fewer than 10 cards in all, the default of 10 stays.
                    if (flag > 9) {
                        maxWidth = flag;
                    } else {
                        maxWidth = 10;
                    }
                }
            } else {
                maxWidth = 10;
            }
        } else {
            maxWidth = 14;
        }

        int i = groupList.size() - 1;
        int viewIndex = 0;
        while (i >= 0) {
            int count = viewIndex;
            for (Integer cardPos : groupList.get(i)) {
                CardView mCardView = mCardViewList.get(cardPos);
                populateViewonly(mCardView, count);
                count++;
                // When isSelected is true, selected cards go through setCardSelectParams; its
                // deselect path lowers them and clears their flag.
                if (((CardInfo) mCardView.getTag()).isSelected() && isSelected) {
                    setCardSelectParams(mCardViewList.get(cardPos));
                }
            }
            // The ribbon spans view indices viewIndex to count - 1, which are the cards just
            // placed for this group.
            if (i != 0 && (groupList.get(i).size()) >= MIN_GROUPING_NUMBER)
                addGroupedTag(viewIndex, count - 1, i);
            i--;
            viewIndex = count;
        }
    }

    /**
     * Add the group label to the cards of a group
     */
    private void addGroupedTag(int cardPosFirst, int cardPosFinal, int groupNum) {
        // Adds a ribbon aligned under the group's first and last cards. If both are in the same
        // row there is one ribbon; if the group wraps, there is one per row, each with an arrow
        // background.
        final View fView = getCardFromCardLayout(cardPosFirst);
        final View lView = getCardFromCardLayout(cardPosFinal);
        View tagView = mInflater.inflate(R.layout.grouped_tag_view, null);
        TextView tagText = (TextView) tagView.findViewById(R.id.txt_grouped_bar);
        if (fView.getParent() == newLL && lView.getParent() == newLL) {
            ((RelativeLayout) newLL).addView(tagView);
            RelativeLayout.LayoutParams paramTagView = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
            paramTagView.addRule(ALIGN_LEFT, fView.getId());
            paramTagView.addRule(ALIGN_RIGHT, lView.getId());
            paramTagView.addRule(ALIGN_BOTTOM, fView.getId());
            // Two-card groups get the blue ribbon with white text; larger groups get the other
            // ribbon with yellow text.
            if (groupList.get(groupNum).size() == 2) {
                tagView.setBackgroundResource(R.drawable.ribbon_blue);
                tagText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tagView.setBackgroundResource(R.drawable.ribbon);
                tagText.setTextColor(Color.parseColor("#FFFF00"));
            }

            int tagMargin = 0;
            int marginValue = 0;
            // Ribbon height is 20% of cardHeight for type 1, 25% for type 2 and 15% for the rest.
            if (CARD_LAYOUT_TYPE == 1) {
                tagMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type1);
                paramTagView.height = (int) (cardHeight * 0.2);
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.sz_grouped_tag));
                marginValue = getCardGroupMargin();
            } else {
                if (CARD_LAYOUT_TYPE == 2) {
                    tagMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type2);
                    paramTagView.height = (int) (cardHeight * 0.25);
                    marginValue = getCardGroupMargin();
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.result_grouped_text_size));
                } else {
                    paramTagView.height = (int) (cardHeight * 0.15);
                    tagMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type3);
                    marginValue = getCardGroupMargin();
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.meld_grouped_text_size_twe));
                }
            }
            // The right margin keeps the ribbon inside the group's gap. It is dropped only when
            // group 1 is the last group drawn and no ungrouped cards follow it.
            if (groupNum == 1 && groupList.get(0).size() == 0)
                paramTagView.setMargins(0, 0, 0, tagMargin);//hardcoded for lowest group
            else
                paramTagView.setMargins(0, 0, marginValue, tagMargin);
            tagView.setLayoutParams(paramTagView);
        } else if (fView.getParent() == newLL2 && lView.getParent() == newLL2) {
            ((RelativeLayout) newLL2).addView(tagView);
            RelativeLayout.LayoutParams paramTagView = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
            paramTagView.addRule(ALIGN_LEFT, fView.getId());
            paramTagView.addRule(ALIGN_RIGHT, lView.getId());
            paramTagView.addRule(ALIGN_BOTTOM, fView.getId());
            if (groupList.get(groupNum).size() == 2) {
                tagView.setBackgroundResource(R.drawable.ribbon_blue);
                tagText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tagView.setBackgroundResource(R.drawable.ribbon);
                tagText.setTextColor(Color.parseColor("#FFFF00"));
            }

            int tagMargin = 0;
            int marginValue = 0;
            if (CARD_LAYOUT_TYPE == 1) {
                tagMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type1);
                paramTagView.height = (int) (cardHeight * 0.2);
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.sz_grouped_tag));
                marginValue = getCardGroupMargin();
            } else {
                if (CARD_LAYOUT_TYPE == 2) {
                    tagMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type2);
                    paramTagView.height = (int) (cardHeight * 0.25);
                    marginValue = getCardGroupMargin();
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.result_grouped_text_size));
                } else {
                    paramTagView.height = (int) (cardHeight * 0.15);
                    tagMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type3);
                    marginValue = getCardGroupMargin();
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.meld_grouped_text_size_twe));
                }
            }
            if (groupNum == 1 && groupList.get(0).size() == 0)
                paramTagView.setMargins(0, 0, 0, tagMargin);//hardcoded for lowest group
            else
                paramTagView.setMargins(0, 0, marginValue, tagMargin);
            tagView.setLayoutParams(paramTagView);
        } else {
            // group spans both rows: one tag per row
            final View fView1 = getCardFromCardLayout(13);
            final View lView1 = getCardFromCardLayout(14);
            View tagView1 = mInflater.inflate(R.layout.grouped_tag_view, null);
            TextView tagText1 = (TextView) tagView1.findViewById(R.id.txt_grouped_bar);
            (newLL).addView(tagView);
            (newLL2).addView(tagView1);
            RelativeLayout.LayoutParams paramTagView = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
            paramTagView.addRule(ALIGN_LEFT, fView.getId());
            paramTagView.addRule(ALIGN_RIGHT, fView1.getId());
            paramTagView.addRule(ALIGN_BOTTOM, fView.getId());
            // The top ribbon runs half a card past card 13; the bottom ribbon starts a fifth of a
            // card in from card 14.
            paramTagView.rightMargin = -(int) (cardWidth * 0.5);
            RelativeLayout.LayoutParams paramTagView1 = (RelativeLayout.LayoutParams) tagView1.getLayoutParams();
            paramTagView1.addRule(ALIGN_LEFT, lView1.getId());
            paramTagView1.addRule(ALIGN_RIGHT, lView.getId());
            paramTagView1.addRule(ALIGN_BOTTOM, lView.getId());
            paramTagView1.leftMargin = (int) (cardWidth * 0.2);
            tagView.setBackgroundResource(R.drawable.dowb_arrow);
            tagText.setTextColor(Color.parseColor("#FFFF00"));
            tagView1.setBackgroundResource(R.drawable.up_arrow);
            tagText1.setTextColor(Color.parseColor("#FFFF00"));

            int tagMargin = 0;
            int marginValue = 0;
            if (CARD_LAYOUT_TYPE == 1) {
                tagMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type1);
                paramTagView.height = (int) (cardHeight * 0.2);
                paramTagView1.height = (int) (cardHeight * 0.2);
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.sz_grouped_tag));
                tagText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.sz_grouped_tag));
                marginValue = getCardGroupMargin();
            } else {
                if (CARD_LAYOUT_TYPE == 2) {
                    tagMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type2);
                    paramTagView.height = (int) (cardHeight * 0.25);
                    paramTagView1.height = (int) (cardHeight * 0.25);
                    marginValue = getCardGroupMargin();
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.result_grouped_text_size));
                    tagText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.result_grouped_text_size));
                } else {
                    paramTagView.height = (int) (cardHeight * 0.15);
                    paramTagView1.height = (int) (cardHeight * 0.15);
                    tagMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.group_card_strip_bottom_margin_type3);
                    marginValue = getCardGroupMargin();
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.meld_grouped_text_size_twe));
                    tagText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContext().getResources().getDimensionPixelOffset(R.dimen.meld_grouped_text_size_twe));
                }
            }
            if (groupList.get(0).size() == 0 && groupNum == 1) {
                marginValue = 0;
            }
            paramTagView.setMargins(0, 0, marginValue, tagMargin);
            paramTagView1.setMargins(0, 0, marginValue, tagMargin);
            tagView.setLayoutParams(paramTagView);
            tagView1.setLayoutParams(paramTagView1);
        }
    }

    /**
     * Since card layout has two sub section newLL and newLL2, this method decides
     * which sub layout view to pick form and return the view.
     */
    private CardView getCardFromCardLayout(int index) {
        // Walks newLL and then newLL2 as one sequence, skipping children with no tag (ribbons get
        // none here), and returns the index-th card. Example: children c0, c1, ribbon, c2 with
        // index 2 return c2. An index past the last card returns the last card, and empty rows
        // return null.
        int groupCardSize1 = (newLL).getChildCount();
        int groupCardSize2 = (newLL2).getChildCount();
        int viewNum = -1;
        CardView requiredView = null;
        for (int i = 0; i < groupCardSize1 + groupCardSize2; i++) {//loop to get index wise view from both list
            if (viewNum == index) {
                break;
            }
            if (i < groupCardSize1) {

                if ((newLL).getChildAt(i).getTag() == null) {
                    continue;
                }

                CardInfo cardInfo = (CardInfo) mCardViewList.get(i).getTag();

                requiredView = (CardView) (newLL).getChildAt(i);

            } else {
                if ((newLL2).getChildAt(i - groupCardSize1).getTag() == null) {
                    continue;
                }

                requiredView = (CardView) (newLL2).getChildAt(i - groupCardSize1);
            }
            viewNum++;
        }
        return requiredView;
    }


    /**
     * Counts the tagged children of both rows, i.e. the cards laid out; ribbons are not counted.
     */
    private int getCardCount() {
        int groupCardSize1 = (newLL).getChildCount();
        int groupCardSize2 = (newLL2).getChildCount();
        int cardCount = 0;
        for (int i = 0; i < groupCardSize1 + groupCardSize2; i++) {
            if (i < groupCardSize1) {
                if ((newLL).getChildAt(i).getTag() != null) {
                    cardCount++;
                }
            } else {
                if ((newLL2).getChildAt(i - groupCardSize1).getTag() != null) {
                    cardCount++;
                }
            }
        }
        return cardCount;
    }


    /**
     * Give each group a sequential group number
     */
    private void reNumberGroups() {
        // Needed after checkForCondition removes slots, because groupNumber is used as an index
        // into groupList.
        for (int i = groupList.size() - 1; i >= 0; i--) {
            for (Integer cardPos : groupList.get(i)) {
                CardView mCard = mCardViewList.get(cardPos);
                ((CardInfo) mCard.getTag()).setGroupNumber(i);
            }
        }
    }

    /**
     * Removes empty groups and moves the card of a group that has only 1 card
     * back to the ungrouped list
     */

    private void checkForCondition() {
        // Walks from the last slot down, so removing slot i leaves the lower slots still to be
        // visited in place. Empty groups are removed; a one-card group is removed and its card
        // appended to slot 0 as ungrouped. Slot 0 is never removed, even when empty.
        for (int i = groupList.size() - 1; i >= 0; i--) {
            if (groupList.get(i).size() == 0) {
                if (i != 0) {
                    groupList.remove(i);
                }
            } else if (groupList.get(i).size() == 1) {
                int card = groupList.get(i).get(0);
                if (i != 0) {
                    groupList.get(i).remove(0);
                    groupList.remove(i);
                    CardView mCard = mCardViewList.get(card);
                    ((CardInfo) mCard.getTag()).setGroupNumber(0);
                    ((CardInfo) mCard.getTag()).setGroupedState(0);
                    groupList.get(0).add(card);
                }
            }
        }
    }

    /**
     * Return the card names of the groups (cards separated by ",", groups by ";"),
     * then "|" and the ungrouped cards separated by ","
     */
    public String getMeldCardStr() {
        // Writes groups from the highest slot down to slot 1, which is the on-screen left-to-right
        // order. Cards are joined by ',' and groups by ';', followed by '|' and the ungrouped
        // cards. Example: slot 0 [D,E], slot 1 [A,B,C], slot 2 [X,Y] give "X,Y;A,B,C|D,E"; with no
        // groups the result starts with '|'. addCardToLayout reads this form back.
        StringBuilder meldCard = new StringBuilder();
            /*Get all cards in All Groups which used for Grouping */
        for (int i = groupList.size() - 1; i > 0; i--) {
            for (int j = 0; j < groupList.get(i).size(); j++) {
                int cardPos = groupList.get(i).get(j);
                CardInfo cardInfo = (CardInfo) mCardViewList.get(cardPos).getTag();
                meldCard.append(cardInfo.getCardName());
                if (j != (groupList.get(i).size() - 1)) {
                    meldCard.append(",");
                } else {
                    if (i != 1) {
                        meldCard.append(";");
                    }
                }
            }
        }
        meldCard.append("|");
        /*Get cards in ungrouped section */
        if (groupList.size() > 0) {
            int cardCount = 0;
            for (int pos : groupList.get(0)) {
                CardInfo ungroupedCard = (CardInfo) mCardViewList.get(pos).getTag();
                meldCard.append(ungroupedCard.getCardName());
                if (cardCount != (groupList.get(0).size() - 1)) {
                    meldCard.append(",");
                }
                cardCount++;
            }
        }
        return meldCard.toString().trim();
    }

    /*Builds the meld string as it will be after the selected card is discarded,
      working on copies of the group and card lists*/
    public String getMeldCardStrAfterDiscard() {
        // Repeats the swap from discardCard on copies of groupList and mCardViewList, leaving both
        // lists unchanged, then formats the result like getMeldCardStr. It uses the last selected
        // position and needs a full hand.
        ArrayList<ArrayList<Integer>> temp_groupList = new ArrayList<ArrayList<Integer>>(groupList.size());
        for (int i = 0; i < groupList.size(); i++) {
            ArrayList<Integer> j = new ArrayList<>();
            j.addAll(groupList.get(i));
            temp_groupList.add(j);
        }
        ArrayList<CardView> temp_mCardViewList = new ArrayList<CardView>(mCardViewList.size());
        temp_mCardViewList.addAll(mCardViewList);
        int discardCardPos = toBeGroupedList.get(toBeGroupedList.size() - 1);

        int cardGroupNum = ((CardInfo) (temp_mCardViewList.get(discardCardPos)).getTag()).getGroupNumber();
        int lastPickedCardGroupNum = ((CardInfo) (temp_mCardViewList.get(temp_mCardViewList.size() - 1)).getTag()).getGroupNumber();
        if (discardCardPos == (temp_mCardViewList.size() - 1)) {
            temp_groupList.get(cardGroupNum).remove(temp_groupList.get(cardGroupNum).indexOf(discardCardPos));
            temp_mCardViewList.remove(discardCardPos);
        } else {
            int discardIndex = temp_groupList.get(cardGroupNum).indexOf(discardCardPos);
            temp_groupList.get(cardGroupNum).remove(discardIndex);

            final int pickedIndex = temp_groupList.get(lastPickedCardGroupNum).indexOf(temp_mCardViewList.size() - 1);
            temp_groupList.get(lastPickedCardGroupNum).remove(pickedIndex);
            temp_mCardViewList.remove(discardCardPos);
            temp_mCardViewList.add(discardCardPos, temp_mCardViewList.get(temp_mCardViewList.size() - 1));
            temp_mCardViewList.get(discardCardPos).setId(RES_ID_CARDS + discardCardPos);
            temp_mCardViewList.remove(temp_mCardViewList.size() - 1);
            temp_groupList.get(lastPickedCardGroupNum).add(pickedIndex, discardCardPos);
        }

        /*Get all cards in All Groups which used for Grouping */
        StringBuilder meldCard = new StringBuilder();
        for (int i = temp_groupList.size() - 1; i > 0; i--) {
            for (int j = 0; j < temp_groupList.get(i).size(); j++) {
                int cardPos = temp_groupList.get(i).get(j);
                CardInfo cardInfo = (CardInfo) ((CardView) temp_mCardViewList.get(cardPos)).getTag();
                meldCard.append(cardInfo.getCardName());
                if (j != (temp_groupList.get(i).size() - 1)) {
                    meldCard.append(",");
                } else {
                    if (i != 1) {
                        meldCard.append(";");
                    }
                }
            }
        }
        meldCard.append("|");
        /*Get cards in ungrouped section */
        if (temp_groupList.size() > 0) {
            int cardCount = 0;
            for (Integer pos : temp_groupList.get(0)) {
                CardInfo ungroupedCard = (CardInfo) ((CardView) temp_mCardViewList.get(pos)).getTag();
                meldCard.append(ungroupedCard.getCardName());
                if (cardCount != (temp_groupList.get(0).size() - 1)) {
                    meldCard.append(",");
                }
                cardCount++;
            }
        }
        return meldCard.toString().trim();
    }

    /**
     * Example: a move of 4px across and 6px down is not a click.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > MIN_PIX_FOR_CLICK || differenceY > MIN_PIX_FOR_CLICK);
    }

    /**
     * Reads the first selected card's name before discardCard removes it, then reports it;
     * showListner must be set.
     */
    public void showCard() {
        int cardPos = toBeGroupedList.get(0);
        CardView mCardView = mCardViewList.get(cardPos);
        CardInfo cardInfo = (CardInfo) mCardView.getTag();
        // Uses a card stored through getDiscardCard if there is one, clears the anchor map and
        // plays no flight.
        discardCard(false, false, false);
        showListner.showCardPlaced(cardInfo.cardName);
    }

    /**
     * Drop target for cards in the hand. The local state is the dragged CardView, which
     * CardTouchListener passes when the drag starts.
     */
    class CardDragListner implements OnDragListener {
        @SuppressLint("NewApi")
        @Override
        public boolean onDrag(View view, DragEvent event) {

            View lv = (View) event.getLocalState(); // returns the view that is being dragged
            CardView draggedCard = (CardView) lv; // returns the view that is being dragged
            CardView mCardView = (CardView) view;  // returns the card view that the dragged cardview is been dropped on
            switch (event.getAction()) {

                case DragEvent.ACTION_DRAG_STARTED:
                    Log.d("onDrag:crash ", "At action_started");

                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    Log.d("onDrag: crash", "At action entered");
                    mCardViewList.contains(draggedCard);
                    break;


                // Called as the user releases the touch on the Drag Shadow.
                case DragEvent.ACTION_DRAG_ENDED:
                    // make the dragged card visible again unless it is being shown
                    Log.d("onDrag:crash ", "At action_drag_ended");
                    if (lv != null) {
                        // A card dropped on the show layout stays hidden while the show is
                        // pending.
                        if (!isShowing) {
                            lv.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                // When the user has touched up, stop listening to gestures.
                case DragEvent.ACTION_DROP:
                    Log.d("onDrag:crash ", "At action_drop");


                    // Drops of views that are not in this hand, or onto the card itself, are
                    // ignored; otherwise the dragged card moves next to the target.
                    if (mCardViewList.contains(draggedCard) && draggedCard != mCardView) {
                        dragCardToGroup(mCardView, draggedCard);
                        draggedCard.setVisibility(View.INVISIBLE);
                        reOrderButtonPos(draggedCard);
                        draggedCard.setVisibility(View.VISIBLE);
                    }

                    break;
            }

            // Returning true for every event keeps the view receiving the rest of the drag's
            // events.
            return true;
        }
    }

    public void reOrderButtonPos(View mCardView) {
    }

    /**
     * Listens on the show layout, the open pile and the button layout, telling them apart by view
     * id; drags with no local state are ignored.
     */
    class CardDragListnerShow implements OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {

            View lv = (View) event.getLocalState();
            CardView viewDragged = (CardView) lv;
            if (lv == null)
                return true;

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

                        // Showing needs a full hand. The dragged card is selected, its face is
                        // copied to showCardView, the card is hidden, and the TwentyOneCard
                        // activity is asked to confirm with the card's position.
                        if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK) {

                            if (CARD_LAYOUT_TYPE == 1) {
                                addToBeGroupedList(mCardViewList.indexOf(viewDragged));
                                CardInfo cardInfo = (CardInfo) viewDragged.getTag();
                                showCardView.setValues(cardInfo.getCardType(), Utils.getCardName(cardInfo.getCardName()));
                                showCardView.cardNameText.setLayoutParams(new RelativeLayout.LayoutParams(cardTextWidth, cardTextWidth));

                                viewDragged.setVisibility(View.INVISIBLE);
                                if (discardButton.getVisibility() == VISIBLE) {
                                    discardButton.setVisibility(GONE);
                                }
                                setIsShowing(true);
                                ((TwentyOneCard_) getContext()).showCheckDialog(mCardViewList.indexOf(viewDragged));
                            }
                        }
                    } else if (v.getId() == R.id.game_od_holder) {
                        // Dropping on the open pile selects the card and asks the TwentyOneCard
                        // activity to discard.
                        if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK) {
                            if (CARD_LAYOUT_TYPE == 1) {
                                addToBeGroupedList(mCardViewList.indexOf(viewDragged));

                                ((TwentyOneCard_) getContext()).discard(true);
                            }
                        }
                    }
                    // Dropping a grouped card on the button layout moves it back to the ungrouped
                    // section.
                    if (v.getId() == R.id.card_btns) {
                        if (CARD_LAYOUT_TYPE == 1) {
                            CardInfo cardInfo = (CardInfo) viewDragged.getTag();
                            if (cardInfo.getGroupNumber() != 0)
                                unGroupCard(viewDragged, true);
                        }

                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }


    /**
     * Turns raw touches into taps or drags. A release within MIN_PIX_FOR_CLICK of the press calls
     * performClick, which reaches cardSelected. Moving past MIN_PIX_DIFFERENCE starts one drag per
     * gesture, with the card as the local state.
     */
    private final class CardTouchListener implements View.OnTouchListener {
        private float start_X, start_Y, difference_x, difference_y;
        private boolean isStartDrag;

        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    start_X = motionEvent.getX();
                    start_Y = motionEvent.getY();
                    // Consuming the press means the view's own click detection does not run, hence
                    // the manual performClick on release.
                    return true;
                case MotionEvent.ACTION_UP:
                    float endX = motionEvent.getX();
                    float endY = motionEvent.getY();
                    difference_x = Math.abs(start_X - endX);
                    difference_y = Math.abs(start_Y - endY);
                    if (isAClick(start_X, endX, start_Y, endY)) {
                        // when the Card is a single click event
                        view.performClick();
                    }
                    // Reset so that the next gesture can start a drag again.
                    isStartDrag = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float movedX = motionEvent.getX();
                    float movedY = motionEvent.getY();
                    difference_x = Math.abs(start_X - movedX);
                    difference_y = Math.abs(start_Y - movedY);
                    ClipData data;
                    if (!isStartDrag) {
                        if ((difference_x > MIN_PIX_DIFFERENCE) || (difference_y > MIN_PIX_DIFFERENCE)) {
                            // startDrag is the pre-API-24 name of startDragAndDrop; the clip data
                            // is empty and the view itself is the local state.
                            if (Build.VERSION.SDK_INT < 24) {
                                ClipData clipData = ClipData.newPlainText("", "");
                                DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                                view.startDrag(clipData, shadowBuilder, view, 0);
                            } else {
                                data = ClipData.newPlainText("", "");
                                DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                                view.startDragAndDrop(data, shadowBuilder, view, 0);
                            }
                            // In a full type 1 hand, the show layout appears as a drop target as
                            // soon as a drag starts.
                            if (mCardViewList.size() == MAX_NO_OF_CARDS_AFTER_PICK) {
                                if (CARD_LAYOUT_TYPE == 1) {
                                    showLayoutVisible(true);
                                }
                            }
                            isStartDrag = true;
                        }
                    }

                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * This class is a model for every card
     * mCardViewList has every CardView object and mapped first time to this class for future reference
     */
    private class CardInfo {
        /**
         * State 1 marks ungrouped cards arranged by sortCards; populateViewonly spaces these apart
         * where the type changes. State 2 is set on cards placed in a group.
         */
        private static final int UNGROUPED = 0;
        private static final int UNGROUPED_SORTED = 1;
        private static final int GROUPED = 2;
        int cardType;
        private int groupedState = UNGROUPED;
        private String cardName = "";
        boolean isSelected = false;
        private int groupNumber = 0;
        private int cardNumber = 0;

        /**
         * The rank comes from the text after '#', with A, J, Q and K mapped to 1, 11, 12 and 13; a
         * name ending "#Q" gets 12 and "#10" gets 10. "Joker" in any case keeps 0. Any other name
         * without '#' throws ArrayIndexOutOfBoundsException, and a non-numeric rank is printed and
         * leaves 0.
         */
        public CardInfo(int cardType, String cardName) {
            this.cardType = cardType;
            this.cardName = cardName;

            if (!cardName.trim().equalsIgnoreCase("Joker")) {
                String strCardNo = cardName.split("#")[1];
                switch (strCardNo.trim().toUpperCase()) {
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
                            setCardNumber(Integer.parseInt(cardName.split("#")[1]));
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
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

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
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


    /**
     * Orders by rank, ascending.
     */
    public class CustomComparator implements Comparator<SortHelper> {
        @Override
        public int compare(SortHelper card1, SortHelper card2) {
            if (card1.getCardNumber() > card2.getCardNumber()) {
                return 1;
            } else if (card1.getCardNumber() < card2.getCardNumber()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Pairs a rank with a position, so that sorting by rank yields ordered positions.
     */
    private class SortHelper {
        private int cardNumber;
        private int cardPos;

        public SortHelper(int num, int pos) {
            cardNumber = num;
            cardPos = pos;
        }

        public int getCardNumber() {
            return cardNumber;
        }

        public void setCardNumer(int number) {
            cardNumber = number;
        }

        public int getCardPos() {
            return cardPos;
        }

        public void setCardPos(int position) {
            cardPos = position;
        }
    }

    /**
     * Anchor of a selected card: posX is its centre in parent coordinates and posY its top in
     * screen coordinates.
     */
    private class CardPosition {
        int posX;
        int posY;

        public CardPosition(int posXInp, int posYInp) {
            posX = posXInp;
            posY = posYInp;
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

    /**
     * viewPos is a position in mCardViewList.
     */
    public void changeCardVisibility(int visibility, int viewPos) {
        mCardViewList.get(viewPos).setVisibility(visibility);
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
     * Rebuilds the hand from a meld string. All cards are added ungrouped and without animation,
     * then each group's cards are selected and grouped. Groups run from last to first because each
     * new group takes the next slot and higher slots are drawn first. For G0, G1, G2, G2 becomes
     * slot 1 and G0 slot 3, so they display and serialise in input order.
     */
    public void addCardToLayout(String cards) {
        clearCardLayout();
        mGroupedGroups.clear();
        ArrayList<String> cardsSeperated = getAllCards(cards);
        addCardList(cardsSeperated);
        if (mGroupedGroups.isEmpty()) {
            return;
        }
        for (int i = mGroupedGroups.size() - 1; i >= 0; i--) {
            String[] groupcards = ((mGroupedGroups.get(i).split(",")));
            for (String card : groupcards) {
                // Each matched name is replaced by the placeholder "A" so that a second card with
                // the same name finds the next copy. A name missing from the list gives -1, and
                // remove(-1) throws.
                int index = cardsSeperated.indexOf(card);
                addToBeGroupedList(index);
                cardsSeperated.remove(index);
                cardsSeperated.add(index, "A");

            }
            addCardToGroup();
        }
    }

    /**
     * Splits at '|' into a grouped part and an ungrouped part. In the grouped part ':' becomes
     * ','; groups are split on ';' into mGroupedGroups and cards on ','. In the ungrouped part ';'
     * becomes ',', and the text is split on ':' and then on ','. Example: "a,b;c,d,e|f,g" gives
     * groups "a,b" and "c,d,e" and cards a to g in that order.
     */
    private ArrayList<String> getAllCards(String cards) {

        ArrayList<String> cardsSeperated = new ArrayList<>();
        String[] completeList = cards.split("\\|");
        String gettingJoined = null;
        String grouped = null;
        // String.split drops trailing empty pieces, so input with nothing after '|' yields only
        // the first part.
        if (completeList.length > 0)
            gettingJoined = completeList[0];
        if (completeList.length > 1)
            grouped = completeList[1];
        if (gettingJoined != null) {
            if (gettingJoined.contains(":")) {
                gettingJoined = gettingJoined.replace(":", ",");
            }
            // Input that starts with '|' has an empty first part and so no groups.
            if (!gettingJoined.isEmpty()) {
                mGroupedGroups = getCardsFromGroup(gettingJoined, ";");
                for (String i : mGroupedGroups) {
                    ArrayList<String> j = getCardsFromGroup(i, ",");
                    cardsSeperated.addAll(j);
                }
            }
        }
        if (grouped != null) {
            if (grouped.contains(";")) {
                grouped = grouped.replace(";", ",");
            }
            ArrayList<String> group = getCardsFromGroup(grouped, ":");
            if (!grouped.isEmpty()) {
                for (String i : group) {
                    ArrayList<String> j = getCardsFromGroup(i, ",");
                    cardsSeperated.addAll(j);
                }
            }
        }
        return cardsSeperated;
    }


    private ArrayList<String> getCardsFromGroup(String groups, String split) {
        String[] temp = groups.split(split);
        ArrayList<String> cards = new ArrayList<>();
        cards.addAll(Arrays.asList(temp));
        return cards;
    }

    public ArrayList<CardView> getCardViewList() {
        return mCardViewList;
    }

    private void setMaxNoOfCardsAfterPick(int max_NO_OF_CARDSAFTERPICK) {
        MAX_NO_OF_CARDS_AFTER_PICK = max_NO_OF_CARDSAFTERPICK;
    }

    private void setMaxGroupingNumber(int max_grouping_number) {
        MAX_GROUPING_NUMBER = max_grouping_number;
    }

    /**
     * Maps hand size to limits: 10 gives 11 cards after a pick and 6 per group; 13 gives 14 and 7;
     * 21 gives 22 and 8; 27 gives 28 and 10; any other size gives 14 and 8. MAX_GROUP_ALLOWED
     * changes only for 21 and 27. Call this before adding cards, because initCard reads
     * numOfCards.
     */
    public void setNumberOfCard(int number) {
        numOfCards = number;
        int maxNum = 0;
        int maxGrouping = 0;
        switch (number) {
            case 10:
                maxNum = 11;
                maxGrouping = 6;
                break;
            case 13:
                maxNum = 14;
                maxGrouping = 7;
                break;
            case 21:
                maxNum = 22;
                MAX_GROUP_ALLOWED = 8;
                maxGrouping = 8;
                break;
            case 27:
                maxNum = 28;
                MAX_GROUP_ALLOWED = 10;
                maxGrouping = 10;
                break;
            default:
                maxNum = 14;
                maxGrouping = 8;
                break;
        }
        setMaxNoOfCardsAfterPick(maxNum);
        setMaxGroupingNumber(maxGrouping);
    }

    public int getNumberOfCard() {
        // Hand size before a pick.
        return (MAX_NO_OF_CARDS_AFTER_PICK - 1);
    }


    /**
     * Places one card at view index viewIndex. Within a group each card overlaps its left
     * neighbour by cardMargin, and across groups by the group margin; sorted-ungrouped cards of
     * different types overlap less. The first maxWidth cards fill newLL and the rest go to newLL2.
     */
    private void populateViewonly(CardView card, int viewIndex) {
        LayoutParams params = new LayoutParams((int) cardWidth, (int) cardHeight);
        // Leaves a fifteenth of the card height above each card, the same amount
        // setCardSelectParams lifts a selected card.
        params.topMargin = (int) cardHeight / 15;
        int unGroupedMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.un_grouped_sorted_margin);
        int marginValue = getCardGroupMargin();
        if (viewIndex != 0) {
            CardInfo prevCard = (CardInfo) getCardFromCardLayout(viewIndex - 1).getTag();
            CardInfo curCard = (CardInfo) card.getTag();
            int prevFinalGroup = prevCard.getGroupNumber();
            int curFinalGroup = curCard.getGroupNumber();
            int prevCardType = prevCard.getCardType();
            int curCardType = curCard.getCardType();
            int prevCardState = prevCard.getGroupedState();
            int curCardState = curCard.getGroupedState();
            // change the params of left of next card if on the same group to previous card
            if (curFinalGroup == prevFinalGroup) { //same group
                // Example with cardMargin 121 and an ungrouped margin of 30: the normal overlap is
                // -121. A change of type gives -106 when groupList has more than four entries,
                // -101 when it has more than three, and -91 otherwise; the first two cases also
                // need slot 0 to hold more than three cards.
                if (prevCardType != curCardType && prevCardState == 1 && curCardState == 1) {
                    //previous and current card are of different type
                    if (groupList.size() > 4 && groupList.get(0).size() > 3) {
                        params.leftMargin = -((int) cardMargin - (unGroupedMargin / 2));
                    } else if (groupList.size() > 3 && groupList.get(0).size() > 3) {
                        params.leftMargin = -((int) cardMargin - (int) (unGroupedMargin / 1.5));
                    } else {
                        params.leftMargin = -((int) cardMargin - unGroupedMargin);
                    }
                } else {
                    params.leftMargin = -(int) cardMargin;
                }
            } else {
                params.leftMargin = -marginValue;
            }
        }
        if (CARD_LAYOUT_TYPE == 2) {
            LayoutParams cardImageParams = (LayoutParams) card.cardSuitImg.getLayoutParams();
            cardImageParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.card_image_bottom_margin_result);
            card.cardSuitImg.setLayoutParams(cardImageParams);
        }
        // The first card of each row gets no RIGHT_OF rule, so newLL2 starts at its own left edge.
        // Every other card chains to the previous card's id, which must already be placed.
        if (widthSoFarSort < maxWidth) {
            if (viewIndex != 0)
                params.addRule(RIGHT_OF, getCardFromCardLayout(viewIndex - 1).getId());
            newLL.addView(card, params);
            widthSoFarSort++;
        } else {
            if (checkPoint != 0)
                params.addRule(RIGHT_OF, getCardFromCardLayout(viewIndex - 1).getId());
            newLL2.addView(card, params);
            checkPoint++;
        }
    }
}
