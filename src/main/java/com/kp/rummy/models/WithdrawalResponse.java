/*
 * Results are readable through getters only.
 */
package com.kp.rummy.models;

/*
 * This class defines the response of withdrawl transction
 * */
public class WithdrawalResponse {

    /**
     * No constructor or setter assigns these fields, so they keep their defaults of 0, 0.0 or null
     * unless filled by means outside this class's own code.
     */
    private long txnId;
    private double amount;
    private double netAmount;
    private String status;
    private String txnDate;
    private int errorCode;
    private String respMsg;


    public long getTxnId() {
        return txnId;
    }

    public double getAmount() {
        return amount;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public enum RequestStatus {
        DONE, PENDING, INITIATED, FAILED
    }
}
