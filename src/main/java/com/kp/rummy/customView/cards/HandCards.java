package com.kp.rummy.customView.cards;

import com.kp.rummy.customView.cards.HandCardsView.Card;

import java.util.List;

/**
 * All action regarding cards arrangement pass thru here
 */
public interface HandCards{

    // Remove single card at 'idx' position from Hand.
    boolean remove(int idx);

    // Remove all cards including group cards
    void removeAll();

    /**
     * Inserts the card at position 'idx'.
     */
    void add(int idx, Card card);

    // Add card to hand
    Card add(String cardStr);

    void addAll(List<Card> cardList);

    // Add hand cards in string representation
    void addCardsStr(String handCardsStr);

    // Move card at position 'fromIndex' to 'toIndex'
    void move(int fromIndex, int toIndex);

    // Sort Non Group Cards
    void sort();

    /**
     * Counts all cards, grouped and ungrouped.
     */
    int size();

    // Returns non group cards count
    int getUngroupedCardCount();

    /**
     * Cards in the order they are shown.
     */
    List<Card> getAllCards();

    Card getCardAt(int idx);

    // Create new Group out of list of cards excluded current group
    void group(List<PlayCard> newGroupCards);

    /**
     * Groups cards given in their string form.
     */
    void group(String... notGroupGroupCardStrs);

    // Ungroup a card from the group at groupPosition and add it to the hand
    void ungroup(int groupPosition, String cardToUngroup);
}
