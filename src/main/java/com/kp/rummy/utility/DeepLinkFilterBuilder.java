package com.kp.rummy.utility;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class DeepLinkFilterBuilder {

    /**
     * This method returns filter object based on the string table name
     *
     * @param tableName string table name
     * @param amount    amount
     * @return filter
     */
    public static DeepLinkFilterable build(@NonNull String tableType, String tableName, float amount, int playerCount, int numOfCards) {
        if (!TextUtils.isEmpty(tableType) && TextUtils.equals(tableType.toLowerCase(), "point")) {
            return new PointGameFilter(playerCount, amount, numOfCards);
        } else if (!TextUtils.isEmpty(tableType) && TextUtils.equals(tableType.toLowerCase(), "deal")) {
            return new DealGameFilter(tableName, amount, numOfCards);
        } else {
            return new PoolGameFilter(tableName, playerCount, amount, numOfCards);
        }
    }
}
