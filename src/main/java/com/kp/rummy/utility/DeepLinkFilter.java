/*
 * Holds the shared matching test for deep-link game filters. A game passes only if it is a cash
 * game and its table kind, card count, player count and amount equal what the subclass reports
 * through the DeepLinkFilterable getters. Subclasses add further checks by calling super.filter
 * first.
 */
package com.kp.rummy.utility;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kp.rummy.gameData.GameInfo;

abstract class DeepLinkFilter implements DeepLinkFilterable {

    @Override
    public boolean filter(@NonNull GameInfo game) {
        // Only cash games are eligible
        if (!TextUtils.equals("CASH", game.getmCashOrPromo())) return false;
        // Checks for table type
        if (getTable() != stringToEnum(game.getmGameType())) return false;
        // Checks the number of cards
        if (getNumOfCards() != toInt(game.getNumOfCard())) return false;
        // Checks player count
        if (getPlayerCount() != toInt(game.getmMaxPlayers())) return false;
        // Checks the amount of the game.
        if (stringToEnum(game.getmGameType()) == Table.POINT) {
            float denomination = 0f;
            try {
                denomination = Float.parseFloat(game.getmPointValue());
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
            // Point tables compare the point value and all others compare the entry fee. A value
            // that fails to parse counts as 0, so a filter with amount 0 matches it.
            return Float.compare(getAmount(), denomination) == 0;
        } else {
            float entryFee = 0f;
            try {
                entryFee = Float.parseFloat(game.getmEntryFee());
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
            return Float.compare(entryFee, getAmount()) == 0;
        }
    }

    /**
     * The order of checks matters: a type containing both "point" and "best" is POINT, and any
     * non-empty type with neither, e.g. "pool 101", is POOL.
     */
    private Table stringToEnum(String gameType) {
        if (TextUtils.isEmpty(gameType)) return Table.NONE;
        gameType = gameType.toLowerCase();

        if (gameType.contains("point")) {
            return Table.POINT;
        }

        if (gameType.contains("best")) {
            return Table.DEAL;
        }

        return Table.POOL;
    }

    private int toInt(String numOfCards) {
        // Anything that is not all digits, such as "2.0" or "-1", becomes 0 rather than throwing.
        if (TextUtils.isEmpty(numOfCards) || !TextUtils.isDigitsOnly(numOfCards)) return 0;
        return Integer.parseInt(numOfCards);
    }
}
