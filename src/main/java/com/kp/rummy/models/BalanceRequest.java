/*
 * Request for the player's balance: player id, domain name, token and a refill flag, each with a
 * getter and setter.
 */
package com.kp.rummy.models;

public class BalanceRequest {
    /**
     * The fields have package access, so classes in com.kp.rummy.models can read and write them
     * without the accessors.
     */
    int playerId;

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    String domainName = "www.cardsite.example";

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    String playerToken;

    public String getPlayerToken() {
        return playerToken;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }


    /**
     * Starts false, and only setRefill(true) turns it on.
     */
    boolean refill = false;

    public boolean isRefill() {
        return refill;
    }

    public void setRefill(boolean refill) {
        this.refill = refill;
    }
}
