/*
 * Request holding a player id and a size string, set in the constructor and changeable through
 * setters.
 */
package com.kp.rummy.models;

public class LoyaltyRequest {

    /**
     * An int here, unlike the String player id in InboxActivityModel.
     */
    private int playerId;
    private String size;

    public LoyaltyRequest(int playerId, String size) {
        this.playerId = playerId;
        this.size = size;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getPlayerId() {
        return playerId;
    }

    public String getSize() {
        return size;
    }
}
