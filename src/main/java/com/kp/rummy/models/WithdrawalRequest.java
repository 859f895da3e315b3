/*
 * Builds the payload for a withdrawal. The player's token and id, a fixed domain name, the device
 * type and the user agent wrap a WithdrawalRequestBean that carries currency, amount and payment
 * type. The bean field is typed as the base class, so any nested subclass can be passed in.
 * WithdrawalRequestCheck adds the new-account flag, and WithdrawalRequestBankOld or
 * WithdrawalRequestBankNew extend it with either an account id or a full BankRedeemAccount.
 */
package com.kp.rummy.models;

import com.kp.rummy.utility.Utils;

public class WithdrawalRequest {

    private String playerToken;
    private int playerId;
    private WithdrawalRequestBean requestBean;
    /**
     * Fixed in the initialiser and has no setter, so every request carries the same domain.
     */
    private String domainName = "www.gamesite.example";
    /**
     * deviceType and userAgent are read from Utils when the object is created, before the
     * constructor body runs. Later changes in Utils do not reach an existing request unless the
     * setters are called.
     */
    String deviceType = Utils.getDeviceType();
    String userAgent= Utils.userAgent;

    public WithdrawalRequest(String playerToken, int playerId, WithdrawalRequestBean requestBean) {
        this.playerToken = playerToken;
        this.playerId = playerId;
        this.requestBean = requestBean;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getPlayerToken() {
        return playerToken;
    }

    public int getPlayerId() {
        return playerId;
    }

    public String getDomainName() {
        return domainName;
    }

    public WithdrawalRequestBean getRequestBean() {
        return requestBean;
    }

    /**
     * Lists Y and N; the isNewRedeemAcc field in WithdrawalRequestCheck is a plain String and
     * holds whatever the caller passes.
     */
    public enum NewRedeemAcc {
        Y, N
    }

    /*Parent class*/
    public static class WithdrawalRequestBean {
        private int currencyId;
        private double amount;
        private int paymentTypeId;
        private String paymentTypeCode;

        public WithdrawalRequestBean(int currencyId, double amount, int paymentTypeId, String paymentTypeCode) {
            this.currencyId = currencyId;
            this.amount = amount;
            this.paymentTypeId = paymentTypeId;
            this.paymentTypeCode = paymentTypeCode;
        }

        public int getCurrencyId() {
            return currencyId;
        }

        public double getAmount() {
            return amount;
        }

        public int getPaymentTypeId() {
            return paymentTypeId;
        }

        public String getPaymentTypeCode() {
            return paymentTypeCode;
        }
    }

    public static class WithdrawalRequestCheck extends WithdrawalRequestBean {
        private String isNewRedeemAcc;

        public WithdrawalRequestCheck(int currencyId, double amount, int paymentTypeId, String paymentTypeCode, String isNewRedeemAcc) {
            super(currencyId, amount, paymentTypeId, paymentTypeCode);
            this.isNewRedeemAcc = isNewRedeemAcc;
        }
    }

    /**
     * Carries an account id as a long, where WithdrawalRequestBankNew carries a full
     * BankRedeemAccount instead.
     */
    public static class WithdrawalRequestBankOld extends WithdrawalRequestCheck {
        private long redeemAccountId;

        public WithdrawalRequestBankOld(int currencyId, double amount, int paymentTypeId, String paymentTypeCode, long redeemAccountId, String isNewRedeemAcc) {
            super(currencyId, amount, paymentTypeId, paymentTypeCode, isNewRedeemAcc);
            this.redeemAccountId = redeemAccountId;
        }

        public long getRedeemAccountId() {
            return redeemAccountId;
        }
    }

    public static class WithdrawalRequestBankNew extends WithdrawalRequestCheck {
        private BankRedeemAccount bankRedAcc;

        public WithdrawalRequestBankNew(int currencyId, double amount, int paymentTypeId, String paymentTypeCode, BankRedeemAccount bankRedAcc, String isNewRedeemAcc) {
            super(currencyId, amount, paymentTypeId, paymentTypeCode, isNewRedeemAcc);
            this.bankRedAcc = bankRedAcc;
        }

        public BankRedeemAccount getBankRedAcc() {
            return bankRedAcc;
        }
    }

}
