/*
 * Checks that the pool and deal deep-link filters accept a GameInfo only when every field the link
 * names matches. Each rejected case differs from the accepted game in one field.
 */
package com.kp.rummy.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kp.rummy.gameData.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(standin.Start.Runner.class)
public class DeepLinkFilterTest {

    /**
     * Every field is set as a string, numbers included, so the filters must parse players, cards
     * and fee; point value stays null in these games.
     */
    private static GameInfo game(String cashOrPromo, String type, String players, String cards, String fee, String point) {
        GameInfo g = new GameInfo();
        g.setmCashOrPromo(cashOrPromo);
        g.setmGameType(type);
        g.setmMaxPlayers(players);
        g.setNumOfCard(cards);
        g.setmEntryFee(fee);
        g.setmPointValue(point);
        return g;
    }

    @Test
    public void poolLinkPicksTheCashTableOfItsTypeCardsPlayersAndFee() {
        // The filter is for pool type "101", 6 players, entry fee 50 and 13 cards. The matching
        // game must also be CASH, not PROMO.
        DeepLinkFilterable filter = new PoolGameFilter("101", 6, 50f, 13);
        assertTrue(filter.filter(game("CASH", "Pool-101", "6", "13", "50", null)));
        assertFalse(filter.filter(game("PROMO", "Pool-101", "6", "13", "50", null)));
        assertFalse(filter.filter(game("CASH", "Pool-201", "6", "13", "50", null)));
        assertFalse(filter.filter(game("CASH", "Pool-101", "2", "13", "50", null)));
        assertFalse(filter.filter(game("CASH", "Pool-101", "6", "13", "25", null)));
    }

    @Test
    public void dealLinkIsForTwoPlayersAndItsBestOfCount() {
        // "bo3" matches game type "Pool-Best of 3" at 2 players. A card count that is not a
        // number, such as "x", gives false rather than throwing.
        DeepLinkFilterable filter = new DealGameFilter("bo3", 10f, 13);
        assertTrue(filter.filter(game("CASH", "Pool-Best of 3", "2", "13", "10", null)));
        assertFalse(filter.filter(game("CASH", "Pool-Best of 2", "2", "13", "10", null)));
        assertFalse(filter.filter(game("CASH", "Pool-Best of 3", "2", "x", "10", null)));
    }
}
