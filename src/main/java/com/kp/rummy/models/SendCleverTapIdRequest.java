/*
 * Request body holder that pairs a player id with a second String id. Both are null until their
 * setters are called.
 */
package com.kp.rummy.models;

public class SendCleverTapIdRequest {
    String cleverTapId;
    String playerId;

    public String getCleverTapId() {
        return cleverTapId;
    }

    public void setCleverTapId(String cleverTapId) {
        this.cleverTapId = cleverTapId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
