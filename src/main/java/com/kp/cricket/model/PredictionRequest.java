/*
 * Request body that Gson serializes to JSON, identifying the player by id and token and carrying a
 * pool flag under the key "pool". It has only getters and setters and does no validation.
 */
package com.kp.cricket.model;

import com.google.gson.annotations.SerializedName;

public class PredictionRequest {

    @SerializedName("playerId")
    private int playerId;

    @SerializedName("playerToken")
    private String playerToken;

    @SerializedName("pool")
    private boolean pool;

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getPlayerToken() {
        return playerToken;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    public boolean isPool() {
        return pool;
    }

    public void setPool(boolean pool) {
        this.pool = pool;
    }
}
