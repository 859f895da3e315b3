/*
 * Read-only record of one withdrawal. The boxed id and amount may each be null, and the status is
 * plain text.
 */
package com.kp.rummy.models;

public class WithdrawalList {

    private Long transactionId;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String transactionDate;
    private Double amount;
    private String status;

    public Long getTransactionId() {
        return transactionId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public Double getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
