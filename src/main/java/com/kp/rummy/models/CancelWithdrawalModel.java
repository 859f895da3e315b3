/*
 * Request to cancel one withdrawal. It identifies the player by token, id and domain and the
 * withdrawal by its transaction id, and all four come from the only constructor.
 */
package com.kp.rummy.models;

public class CancelWithdrawalModel {

    private String playerToken;
    private int playerId;
    private String domainName;
    /**
     * A long, unlike the int playerId, so ids beyond the int range fit.
     */
    private long transactionId;

    public CancelWithdrawalModel(String playerToken, int playerId, String domainName, long transactionId) {
        this.playerToken = playerToken;
        this.playerId = playerId;
        this.domainName = domainName;
        this.transactionId = transactionId;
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

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }
}
