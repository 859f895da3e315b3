/*
 * Holds the four values of a duplicate check on Aadhar data. The only constructor fills all of
 * them, so there is no empty instance and every field starts as the caller passed it. Each setter
 * can overwrite one field afterwards.
 */
package com.kp.rummy.models;

public class AadharDuplicateRequest {

    private String adhaarDataStr;
    private String domainName;
    private String playerToken;
    /**
     * A primitive int, so unlike the three strings it can never be null; it reads 0 only if 0 was
     * passed or set.
     */
    private int playerId;

    public AadharDuplicateRequest(String adhaarDataStr, String domainName, String playerToken, int playerId) {
        this.adhaarDataStr = adhaarDataStr;
        this.domainName = domainName;
        this.playerToken = playerToken;
        this.playerId = playerId;
    }

    public void setAdhaarDataStr(String adhaarDataStr) {
        this.adhaarDataStr = adhaarDataStr;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getAdhaarDataStr() {
        return adhaarDataStr;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getPlayerToken() {
        return playerToken;
    }

    public int getPlayerId() {
        return playerId;
    }
}
