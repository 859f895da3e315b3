/*
 * Matches deal-type cash games for deep links. A game passes when the base checks in
 * DeepLinkFilter hold for a two-player table and its game type names the same best-of format as
 * the requested table name.
 */
package com.kp.rummy.utility;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kp.rummy.gameData.GameInfo;

class DealGameFilter extends DeepLinkFilter {

    private final TableType tableType;
    private final float amount;
    private final int numOfCards;

    DealGameFilter(String tableName, float amount, int numOfCards) {
        this.amount = amount;
        this.numOfCards = numOfCards;
        tableType = stringToEnum(tableName);
    }

    @Override
    public boolean filter(@NonNull GameInfo gamePlayData) {
        // The base check already requires the game type to contain "best", and this adds the
        // format match. Two unrecognised names both map to NONE, so they count as equal.
        return super.filter(gamePlayData) && tableType == stringToEnum(gamePlayData.getmGameType());
    }

    @Override
    public Table getTable() {
        return Table.DEAL;
    }

    @Override
    public float getAmount() {
        return amount;
    }

    @Override
    public int getNumOfCards() {
        return numOfCards;
    }

    @Override
    public int getPlayerCount() {
        // Fixed at 2, so only games whose max player count parses as 2 pass the base check.
        return 2;
    }

    private TableType stringToEnum(String tableName) {
        if (TextUtils.isEmpty(tableName)) return TableType.NONE;
        // The name is lower-cased first, so "BO3" and "Pool-Best of 3" both give BEST_OF_3.
        switch (tableName.toLowerCase()) {
            case "bo2":
            case "pool-best of 2":
                return TableType.BEST_OF_2;
            case "bo3":
            case "pool-best of 3":
                return TableType.BEST_OF_3;
            case "bo6":
            case "pool-best of 6":
                return TableType.BEST_OF_6;
            default:
                return TableType.NONE;
        }
    }

    private enum TableType {
        BEST_OF_2, BEST_OF_3, BEST_OF_6, NONE
    }
}
