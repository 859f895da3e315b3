package com.kp.rummy.utility;

import android.support.annotation.NonNull;

import com.kp.rummy.gameData.GameInfo;

public interface DeepLinkFilterable {

    /**
     * This method is the implementation for handling filters to check and find any dynamic data and pass it to subclass.
     * Overrided method in every subclass should check for {@code super.filter(game); and the respective conditions
     * of the filter logic}
     */
    boolean filter(@NonNull GameInfo game);

    /**
     * This method is used to find the matching table name in order to pass the same to the subclass
     */
    Table getTable();

    /**
     * This method returns the amount
     */
    float getAmount();

    /**
     * This method return the number of cards
     */
    int getNumOfCards();

    /**
     * This method returns the number of players
     */
    int getPlayerCount();

    /**
     * This table defines types of games supported in order to support deep linking.
     */
    enum Table {
        DEAL,
        POOL,
        POINT,
        NONE
    }
}
