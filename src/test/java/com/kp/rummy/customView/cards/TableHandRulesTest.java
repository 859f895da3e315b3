/*
 * Each test builds cards or a HandCardsImpl from text and checks what comes back. In the hand
 * strings used here, commas separate cards, semicolons separate groups and the part after '|'
 * holds the cards that are in no group. A string that starts with '|' is therefore a fully
 * ungrouped hand.
 */
package com.kp.rummy.customView.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The hand's rules: card codes, the 13-card pick/discard limits, sorting and the group string sent to the server. */
@RunWith(standin.Start.Runner.class)
public class TableHandRulesTest {

    @Test
    public void cardCodesAreSuitHashValueOrJoker() {
        HandCardsView.Card c = HandCardsUtil.createCard("H#Q");
        assertEquals(HandCardsView.Suit.HEART, c.getSuit());
        // The value after '#' turns face letters into numbers; Q gives 12.
        assertEquals(12, c.getValue());
        assertTrue(HandCardsUtil.createCard("joker").isJoker());
        // An empty code gives null rather than an exception, unlike the unknown suit letter below.
        assertNull(HandCardsUtil.createCard(""));
        try {
            HandCardsUtil.createCard("X#5");
            throw new AssertionError("a suit other than C, D, H, S was taken");
        } catch (HandCardsUtil.InvalidSuitException expected) {
        }
    }

    @Test
    public void thirteenCardHandTakesOneCardThenMustGiveOneBack() {
        HandCardsImpl hand = new HandCardsImpl();
        hand.addCardsStr("|H#2,H#3,H#4,S#7,S#8,S#9,D#10,D#J,D#Q,C#A,C#5,C#9,JOKER");
        // With thirteen cards the player may draw but may not discard until the hand holds
        // fourteen.
        assertTrue(hand.canAdd());
        assertFalse(hand.canRemove());
        assertFalse(hand.remove(0));
        hand.add("C#K");
        assertEquals(14, hand.size());
        assertFalse(hand.canAdd());
        // At fourteen cards a further add is refused with null, and the size stays 14.
        assertNull(hand.add("S#2"));
        // Discarding index 13, the last of the 14 positions, brings the hand back to 13.
        assertTrue(hand.remove(13));
        assertEquals(13, hand.size());
    }

    @Test
    public void sortOrdersBySuitThenValueWithJokerLastAndOneGroupPerSuit() {
        HandCardsImpl hand = new HandCardsImpl();
        hand.addCardsStr("|JOKER,C#5,H#3,S#9,H#2,D#10,S#7,C#A,D#J,H#4,S#8,D#Q,C#9");
        hand.sort();
        StringBuilder order = new StringBuilder();
        for (HandCardsView.Card c : hand.getAllCards()) order.append(c.getStringRep()).append(' ');
        // Suits come out as spades, diamonds, hearts, then clubs, each ascending with ace low (C#A
        // before C#5), and the joker last. replace() lets the joker's string form be either
        // "Joker" or "JOKER".
        assertEquals("S#7 S#8 S#9 D#10 D#J D#Q H#2 H#3 H#4 C#A C#5 C#9 JOKER ", order.toString().replace("Joker", "JOKER"));
        // Cards 0 to 2 are the three spades and share a group; card 3 starts the diamonds in a
        // different group.
        assertEquals(hand.getAllCards().get(0).getGroupId(), hand.getAllCards().get(2).getGroupId());
        assertTrue(hand.getAllCards().get(2).getGroupId() != hand.getAllCards().get(3).getGroupId());
    }

    @Test
    public void sortedHandStillCountsItsUngroupedCards() {
        HandCardsImpl hand = new HandCardsImpl();
        hand.addCardsStr("H#2,H#3,H#4|S#7,S#8,D#10,D#J,D#Q,C#A,C#5,C#9,S#K,JOKER");
        hand.sort();
        // 10 is 13 minus the three hearts that were grouped in the input string, and sorting
        // leaves that count as it was.
        assertEquals(10, hand.getUngroupedCardCount());
    }

    @Test
    public void groupedHandStringRoundTrips() {
        HandCardsImpl hand = new HandCardsImpl();
        String s = "H#2,H#3,H#4;S#7,S#8,S#9|D#10,D#J,D#Q,C#A,C#5,C#9,S#K";
        hand.addCardsStr(s);
        // getGroupCards writes the groups and ungrouped cards back in the same format, so this
        // string comes back unchanged.
        assertEquals(s, hand.getGroupCards(hand.getAllCards()));
    }
}
