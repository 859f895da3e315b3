/*
 * Matches pool games from a deep link: a game passes only when the base filter accepts it and its
 * game type maps to the same table type as the requested one. The requested type string is mapped
 * once at construction, and the getters expose the stored criteria.
 */
package com.kp.rummy.utility;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kp.rummy.gameData.GameInfo;

class PoolGameFilter extends DeepLinkFilter {

    private enum TableType {
        _101, _201, NONE
    }


    private final int playerCount;
    private final float amount;
    private final int numOfCards;
    private final TableType tableType;

    PoolGameFilter(String tableType, int playerCount, float amount, int numOfCards) {
        this.playerCount = playerCount;
        this.amount = amount;
        this.numOfCards = numOfCards;
        this.tableType = stringToEnum(tableType);
    }

    @Override
    public boolean filter(@NonNull GameInfo gameInfo) {
        // Unknown, null or empty types on both sides all map to NONE and therefore match each
        // other.
        return super.filter(gameInfo) && tableType == stringToEnum(gameInfo.getmGameType());
    }

    @Override
    public DeepLinkFilterable.Table getTable() {
        return DeepLinkFilterable.Table.POOL;
    }

    @Override
    public int getPlayerCount() {
        return playerCount;
    }

    @Override
    public float getAmount() {
        return amount;
    }

    @Override
    public int getNumOfCards() {
        return numOfCards;
    }

    private TableType stringToEnum(String tableType) {
        if (TextUtils.isEmpty(tableType)) {
            return TableType.NONE;
        }

        // Lower-casing first makes "POOL-201" and "201" both give _201.
        switch (tableType.toLowerCase()) {
            case "101":
            case "pool-101": return TableType._101;
            case "201":
            case "pool-201": return TableType._201;
        }

        return TableType.NONE;
    }
}
