/*
 * Shows one playing card in a result layout. setValues stores a suit code and a rank string,
 * resets the card face, and calls setSuit, which picks the suit or face-card image through Picasso
 * and tints the rank text by suit. setEmptyCard switches the same views to a placeholder look, and
 * isEmpty reports whether a rank has been stored. The three view fields are filled only by
 * CardView21Result_ after it inflates the layout, so setValues and setEmptyCard need an instance
 * built that way.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kp.rummy.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.card_view_layout_result_twe)
public class CardView21Result extends RelativeLayout
{
    /**
     * Suit codes accepted by setValues: 0 to 3 are the four suits and 4 is the joker. Any other
     * value matches no case in setSuit, so no image or text color is applied.
     */
    static final int SUIT_DIAMOND     = 0;
    static final int SUIT_SPADE       = 1;
    static final int SUIT_HEART       = 2;
    static final int SUIT_CLUB        = 3;
    static final int JOKER            = 4;

    Context context;
    private int            suit;
    /**
     * Starts empty, so isEmpty returns true until setValues stores a rank.
     */
    private String         cardName = "";

    /**
     * These stay null until CardView21Result_.onViewChanged binds them after inflation.
     */
    @ViewById(R.id.card_view)      View                cardView;
    @ViewById(R.id.card_text)      public AutoResizeTextView  cardNameText;
    @ViewById(R.id.card_suit_img)  ImageView           cardSuitImg;

    public CardView21Result(Context context)
    {
        super(context);
        this.context = context;
    }

    public CardView21Result(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CardView21Result(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The name must be non-null because setSuit upper-cases it. The suit image is chosen before
     * the text is set, and the text shows the name exactly as given, not upper-cased.
     */
    public void setValues(int suit, String name)
    {
        this.suit = suit;
        this.cardName = name;

        // Restores the background and image visibility that setEmptyCard replaces and hides, so a
        // card reused after being emptied shows again.
        cardView.setBackgroundResource(R.drawable.card);
        cardSuitImg.setVisibility(VISIBLE);
        cardSuitImg.setContentDescription(suit + " " + name);
        setSuit();

        // The rank text is hidden only for the name "Joker", in any letter case. A joker suit code
        // passed with some other name still shows that name.
        if(this.cardName.equalsIgnoreCase("Joker")){
            cardNameText.setVisibility(GONE);
        }else
        {
            cardNameText.setVisibility(VISIBLE);
            cardNameText.setText(this.cardName);
        }
    }

    /**
     * Reads the fields that setValues stores, so it must run after they are assigned. Within each
     * suit, K, Q and J choose a face-card drawable and any other rank gets the plain suit
     * drawable. For example, suit 2 with name "q" upper-cases to "Q" and loads heart_q.
     */
    private void setSuit()
    {
        switch (suit){
            case SUIT_DIAMOND:

                switch (cardName.toUpperCase()) {
                    case "K":
                        Picasso.get().load(R.drawable.dimond_k).into(cardSuitImg);
                        break;
                    case "Q":
                        Picasso.get().load(R.drawable.dimond_q).into(cardSuitImg);
                        break;
                    case "J":
                        Picasso.get().load(R.drawable.dimond_j).into(cardSuitImg);
                        break;
                    default:
                        Picasso.get().load(R.drawable.card_diamond).into(cardSuitImg);
                        break;
                }

                // Diamonds and hearts share this text color, and spades and clubs share the other
                // one.
                cardNameText.setTextColor(Color.parseColor("#d4060e"));
                break;

            case SUIT_SPADE:

                switch (cardName.toUpperCase()) {
                    case "K":
                        Picasso.get().load(R.drawable.spade_k).into(cardSuitImg);
                        break;
                    case "Q":
                        Picasso.get().load(R.drawable.spade_q).into(cardSuitImg);
                        break;
                    case "J":
                        Picasso.get().load(R.drawable.spade_j).into(cardSuitImg);
                        break;
                    default:
                        Picasso.get().load(R.drawable.card_spade).into(cardSuitImg);
                        break;
                }

                cardNameText.setTextColor(Color.parseColor("#020202"));
                break;

            case SUIT_HEART:

                switch (cardName.toUpperCase()) {
                    case "K":
                        Picasso.get().load(R.drawable.heart_k).into(cardSuitImg);
                        break;
                    case "Q":
                        Picasso.get().load(R.drawable.heart_q).into(cardSuitImg);
                        break;
                    case "J":
                        Picasso.get().load(R.drawable.heart_j).into(cardSuitImg);
                        break;
                    default:
                        Picasso.get().load(R.drawable.card_heart).into(cardSuitImg);
                        cardSuitImg.setImageResource(R.drawable.card_heart);
                        break;
                }
                cardNameText.setTextColor(Color.parseColor("#d4060e"));
                break;

            case SUIT_CLUB:

                switch (cardName.toUpperCase()){
                    case "K":
                        Picasso.get().load(R.drawable.clubs_k).into(cardSuitImg);
                        break;
                    case "Q":
                        Picasso.get().load(R.drawable.clubs_q).into(cardSuitImg);
                        break;
                    case "J":
                        Picasso.get().load(R.drawable.clubs_j).into(cardSuitImg);
                        break;
                    default:
                        Picasso.get().load(R.drawable.card_clubs).into(cardSuitImg);
                        break;
                }

                cardNameText.setTextColor(Color.parseColor("#020202"));
                break;

            // Sets no text color, so the rank text keeps whatever color it was last given.
            case JOKER:
                Picasso.get().load(R.drawable.card_joker).into(cardSuitImg);
                break;

            default: break;
        }
    }

    /**
     * Changes only visibility and background. cardName and suit are kept, so isEmpty still
     * reflects the last setValues call.
     */
    public void setEmptyCard()
    {
        cardNameText.setVisibility(INVISIBLE);
        cardSuitImg.setVisibility(INVISIBLE);
        cardView.setBackgroundResource(R.drawable.game_show_holder);
    }

    /**
     * True before any setValues call, or after one that was given an empty or null name.
     */
    public boolean isEmpty()
    {
        return cardName==null || cardName.isEmpty();
    }
}
