/*
 * Request body that Gson serializes to ask for scoreboard entries, carrying the user id, a start
 * index, a limit and the player token, each filled through its setter.
 */
package com.kp.cricket.model;

import com.google.gson.annotations.SerializedName;

public class ScoreboardRequest {

    @SerializedName("userId")
    private int userId;
    @SerializedName("startIndex")
    private int startIndex;
    @SerializedName("limit")
    private int limit;
    @SerializedName("playerToken")
    private String playerToken;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }
}
