/*
 * Request asking whether a deposit transaction is valid. It carries the player id, token, app
 * version, domain and a nested deposit request that holds the amount.
 */
package com.kp.rummy.models;

public class CheckValidTransactionRequest {
    /**
     * Stored as a String here, while AadharDuplicateRequest, BalanceRequest and
     * CancelWithdrawalModel hold playerId as an int.
     */
    private String playerId;
    private String playerToken;
    private String version;
    private String domainName="www.cardsite.example";

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setDepositRequest(DepositRequestEntity depositRequest) {
        this.depositRequest = depositRequest;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerToken() {
        return playerToken;
    }

    public String getDomainName() {
        return domainName;
    }

    public DepositRequestEntity getDepositRequest() {
        return depositRequest;
    }

    /**
     * Null until setDepositRequest runs. The amount lives inside this nested object, not on the
     * request itself.
     */
    private DepositRequestEntity depositRequest;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class DepositRequestEntity {
        /**
         * A float keeps about seven significant digits, so a value such as 0.1 is stored only
         * approximately.
         */
        private float amount;

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public float getAmount() {
            return amount;
        }
    }
}
