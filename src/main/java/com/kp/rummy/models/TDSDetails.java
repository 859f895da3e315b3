/*
 * Holder for one TDS record: a date, player and transaction ids, an amount, a domain id and a
 * particulars text. All are set and read through plain accessors with no validation.
 */
package com.kp.rummy.models;

public class TDSDetails {

    private String transactionDate;
    /**
     * The numeric fields default to 0 until set, and the date and particulars default to null. The
     * date is kept as an unparsed String.
     */
    private long playerId;
    private double tdsAmount;
    private int domainId;
    private long transactionId;
    private String particulars;

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public double getTdsAmount() {
        return tdsAmount;
    }

    public void setTdsAmount(double tdsAmount) {
        this.tdsAmount = tdsAmount;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }
}
