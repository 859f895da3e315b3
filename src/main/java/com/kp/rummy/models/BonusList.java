/*
 * Read-only record of one bonus entry: dates, code, amounts, target, status and criteria, all
 * exposed through getters. No setters exist, so the shown code cannot change any value after the
 * object is built.
 */
package com.kp.rummy.models;

public class BonusList {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String receivedDate;
    private String expiredDate;
    private String bonusCode;
    /**
     * Boxed Double, so an absent amount reads as null rather than 0, and unboxing it throws
     * NullPointerException; the same holds for contribution and redeemedAmount.
     */
    private Double amount;
    private String target;
    private Double contribution;
    private Double redeemedAmount;
    private String status;
    private String bonusCriteria;

    public String getReceivedDate() {
        return receivedDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getBonusCode() {
        return bonusCode;
    }

    public Double getAmount() {
        return amount;
    }

    public String getTarget() {
        return target;
    }

    public Double getContribution() {
        return contribution;
    }

    public Double getRedeemedAmount() {
        return redeemedAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getBonusCriteria() {
        return bonusCriteria;
    }
}
