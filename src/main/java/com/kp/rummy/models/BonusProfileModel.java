/*
 * Request naming one player by token, id and domain. The only constructor fills all three, so
 * every instance starts complete, and the setters can change each value later.
 */
package com.kp.rummy.models;

public class BonusProfileModel {

    private String playerToken;
    private int playerId;
    private String domainName;

    public BonusProfileModel(String playerToken, int playerId, String domainName) {
        this.playerToken = playerToken;
        this.playerId = playerId;
        this.domainName = domainName;
    }

    public String getPlayerToken() {
        return playerToken;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
