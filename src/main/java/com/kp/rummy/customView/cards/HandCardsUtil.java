/*
 * Turns text card codes into card objects and card images. A suit code is one of the letters C, D,
 * H or S, and createCard uses it to build a card from a code shaped like "suit#value", or builds a
 * joker card. getCardBitmap passes the parsed card to a PlayCard and returns that card's region of
 * the sprite sheet. Bad suit letters raise the nested unchecked exception type.
 */
package com.kp.rummy.customView.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

public final class HandCardsUtil {

   /**
    * Returns card suit based on given suit code
    * @param suitCode should be within {C, D, H, S} set of strings
    * @return the matching suit
    */
    public static HandCardsView.Suit getSuit(String suitCode) {
       // null check
       if (suitCode == null) {
           throw new NullPointerException("Card suit cannot be null.");
       }

       // get suit object based on initial letter string
       switch (suitCode) {
           case "C":
               return HandCardsView.Suit.CLUB;
           case "D":
               return HandCardsView.Suit.DIAMOND;
           case "H":
               return HandCardsView.Suit.HEART;
           case "S":
               return HandCardsView.Suit.SPADE;
           default:
               throw new InvalidSuitException("Card suit cannot be other than {C, D, H, S}. Invalid card suit " + suitCode);
       }
   }

    /**
     * Returns null for a null or empty code. "joker" in any letter case gives a joker with no
     * suit.
     */
    public static HandCardsView.Card createCard(String cardCode) {
        HandCardsView.Card card = null;
        if (!TextUtils.isEmpty(cardCode)) {
            if (TextUtils.equals("JOKER", cardCode.toUpperCase())) {
                card = new HandCardsView.Card(null, String.valueOf("Joker"));
                card.setJoker(true);
            } else {
                // For example, "H#5" splits into "H" (HEART) and "5". A code with no '#' has no
                // second part, so reading cardParts[1] throws ArrayIndexOutOfBoundsException.
                String[] cardParts = cardCode.split("#");
                card = new HandCardsView.Card(HandCardsUtil.getSuit(cardParts[0]), String.valueOf(cardParts[1]));
            }
        }

       return card;
    }


    /**
     * The view is built only to reach its sprite-cropping logic, so the bitmap has the sprite's
     * cell size, not the on-screen size.
     */
    public static Bitmap getCardBitmap(Context context, String cardCode, boolean isMeldCard) {
        HandCardsView.Card card = HandCardsUtil.createCard(cardCode);
        PlayCard view = new PlayCard(context, card, isMeldCard);
        return view.getBitmap();
    }

    /**
     * Base unchecked type for card errors, so callers need not declare or catch it.
     */
    static class HandCardsException extends RuntimeException {

        HandCardsException(String msg) {
            super(msg);
        }
    }

    public static class InvalidSuitException extends HandCardsException {

        InvalidSuitException(String msg) {
            super(msg);
        }
    }
}
