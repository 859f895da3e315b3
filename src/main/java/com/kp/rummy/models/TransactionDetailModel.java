/*
 * Adds a transaction type to the report row held by BaseReportsModel, whose constructor receives
 * every other argument.
 */
package com.kp.rummy.models;

public class TransactionDetailModel extends BaseReportsModel {
    public TransactionDetailModel(String transactionRefNo, int transactionRefId, String currency, String transactionType, String transactionDate, String amount, int isDebit) {
        super(transactionRefNo, transactionRefId, currency, transactionDate, amount, isDebit);
        this.txnType = transactionType;
    }

    /**
     * Works like the first constructor but also forwards bonusPercentage to the parent
     * constructor.
     */
    public TransactionDetailModel(String transactionRefNo, int transactionRefId, String currency, String transactionType, String transactionDate, String amount, int isDebit, int bonusPercentage) {
        super(transactionRefNo, transactionRefId, currency, transactionDate, amount, isDebit, bonusPercentage);
        this.txnType = transactionType;
    }

    /**
     * Assigned only by the constructors or setTxnType; it is not passed to the parent.
     */
    private String txnType;

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }
}
