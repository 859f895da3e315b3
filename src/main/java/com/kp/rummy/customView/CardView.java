/*
 * Draws a single playing card from a layout whose child views are injected by the annotation
 * framework, so those fields can be used only after that injection has run. setValues stores a
 * suit code and face text and restores the card background. setSuit then picks the suit image,
 * with separate art for K, Q and J, and the text colour. A name of Joker hides the text.
 * setGradient swaps an overlay drawable chosen by a constant, setEmptyCard turns the view into a
 * placeholder, and isEmpty reports whether any face text has been set.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kp.rummy.R;
import com.kp.rummy.utility.KhelConstants;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.card_view_layout)
public class CardView extends RelativeLayout {
    /**
     * Suit codes matched in setSuit; any other value changes neither the image nor the text
     * colour.
     */
    static final int SUIT_DIAMOND = 0;
    static final int SUIT_SPADE = 1;
    static final int SUIT_HEART = 2;
    static final int SUIT_CLUB = 3;
    static final int JOKER = 4;

    @ViewById(R.id.card_text)
    public AutoResizeTextView cardNameText;
    @ViewById(R.id.card_view)
    View cardView;
    @ViewById(R.id.card_suit_img)
    ImageView cardSuitImg;
    @ViewById(R.id.layout_gradient_card)
    RelativeLayout layoutGradient;
    private int suit;
    /**
     * Starts empty, so isEmpty is true until setValues runs.
     */
    private String cardName = "";
    Context context;

    public CardView(Context context) {
        super(context);
        this.context = context;
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The background and the suit-image visibility are restored first because setEmptyCard may
     * have replaced or hidden them earlier.
     */
    public void setValues(int suit, String cardVal) {
        this.suit = suit;
        cardName = cardVal;
        cardView.setBackgroundResource(R.drawable.card);
        cardSuitImg.setVisibility(VISIBLE);
        // The content description joins the numeric suit code and the card text, so suit 2 with Q
        // gives "2 Q".
        cardSuitImg.setContentDescription( suit +" "+cardVal);
        setSuit();
        // The Joker check ignores case; the text view is hidden and only the image shows the card.
        if (cardName.equalsIgnoreCase("Joker")) {
            cardNameText.setVisibility(GONE);
        }else {
            cardNameText.setVisibility(VISIBLE);
            cardNameText.setText(cardName);
        }
    }


    /**
     * Values other than the three constants leave the overlay as it was.
     */
    public void setGradient(int gradientVal){
        switch (gradientVal){
            case KhelConstants.GRADIENT_TYPE_SELCT:
                layoutGradient.setBackgroundResource(R.drawable.pick_selector);
                break;
            case KhelConstants.GRADIENT_TYPE_DARK:
                layoutGradient.setBackgroundResource(R.drawable.dark_card);
                break;
            case KhelConstants.GRADIENT_TYPE_INVISIBLE:
                layoutGradient.setBackgroundResource(R.drawable.card_invisible);
                break;
        }

    }

    private void setSuit() {
        switch (suit) {

            case SUIT_DIAMOND:
                // The face text is upper-cased, so k, q and j also select the face art; any other
                // text, such as 10 or A, uses the plain suit image.
                switch (cardName.toUpperCase()) {
                    case "K":
                        cardSuitImg.setImageResource(R.drawable.dimond_k);
                        break;
                    case "Q":
                        cardSuitImg.setImageResource(R.drawable.dimond_q);
                        break;
                    case "J":
                        cardSuitImg.setImageResource(R.drawable.dimond_j);
                        break;
                    default:
                        cardSuitImg.setImageResource(R.drawable.card_diamond);
                        break;
                }
                // Diamonds and hearts share one text colour, and spades and clubs share another.
                cardNameText.setTextColor(Color.parseColor("#d4060e"));
                break;

            case SUIT_SPADE:
                switch (cardName.toUpperCase()) {
                    case "K":
                        cardSuitImg.setImageResource(R.drawable.spade_k);
                        break;
                    case "Q":
                        cardSuitImg.setImageResource(R.drawable.spade_q);
                        break;
                    case "J":
                        cardSuitImg.setImageResource(R.drawable.spade_j);
                        break;
                    default:
                        cardSuitImg.setImageResource(R.drawable.card_spade);
                        break;
                }
                cardNameText.setTextColor(Color.parseColor("#020202"));
                break;

            case SUIT_HEART:
                switch (cardName.toUpperCase()) {
                    case "K":
                        cardSuitImg.setImageResource(R.drawable.heart_k);
                        break;
                    case "Q":
                        cardSuitImg.setImageResource(R.drawable.heart_q);
                        break;
                    case "J":
                        cardSuitImg.setImageResource(R.drawable.heart_j);
                        break;
                    default:
                        cardSuitImg.setImageResource(R.drawable.card_heart);
                        break;
                }
                cardNameText.setTextColor(Color.parseColor("#d4060e"));
                break;

            case SUIT_CLUB:
                switch (cardName.toUpperCase()) {
                    case "K":
                        cardSuitImg.setImageResource(R.drawable.clubs_k);
                        break;
                    case "Q":
                        cardSuitImg.setImageResource(R.drawable.clubs_q);
                        break;
                    case "J":
                        cardSuitImg.setImageResource(R.drawable.clubs_j);
                        break;
                    default:
                        cardSuitImg.setImageResource(R.drawable.card_clubs);
                        break;
                }
                cardNameText.setTextColor(Color.parseColor("#020202"));
                break;

            // The joker code sets only the image and keeps whatever text colour was set last.
            case JOKER:
                cardSuitImg.setImageResource(R.drawable.card_joker);
                break;

        }
    }

    /**
     * Only hides the views and swaps the background; cardName and suit are kept, so isEmpty stays
     * false after a card has been set, and a later setValues restores the views.
     */
    public void setEmptyCard() {
        cardNameText.setVisibility(INVISIBLE);
        cardSuitImg.setVisibility(INVISIBLE);
        cardView.setBackgroundResource(R.drawable.game_show_holder);
    }

    public boolean isEmpty() {
        // A null or empty name counts as empty.
        return (cardName == null || cardName.isEmpty()) ? true : false;
    }
}
