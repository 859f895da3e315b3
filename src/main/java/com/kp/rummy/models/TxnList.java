/*
 * Holds one transaction line of a statement: currency, balances, amounts, identifiers, type, date
 * and description. Each value has a getter and setter pair with no logic. Numeric fields use boxed
 * types, so a value that was never supplied stays null.
 */
package com.kp.rummy.models;

public class TxnList {
    /**
     * The boxed Integer and Double fields default to null, not 0. Unboxing one, as in double d =
     * getBalance(), throws NullPointerException when the value was never set.
     */
    private Integer currencyId;
    private String currency;
    /**
     * openingBalance, txnAmount and balance are stored independently; nothing here checks that the
     * opening balance plus the amount equals the balance.
     */
    private Double openingBalance;
    private Double txnAmount;
    private Double balance;
    /**
     * The reference number is a String and transactionId is an Integer; nothing here links the
     * two.
     */
    private String txnRefNumber;
    private String subwalletTxn;
    private Integer transactionId;
    private String txnType;
    private String transactionDate;
    private String particular;
    /**
     * Credit and debit are separate fields, so a row may have either, both or neither set; no sign
     * or exclusivity is enforced.
     */
    private Double creditAmount;
    private Double debitAmount;

    public Double getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(Double debitAmount) {
        this.debitAmount = debitAmount;
    }


    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }


    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Integer getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public Integer getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Integer currencyId) {
        this.currencyId = currencyId;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public Double getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(Double creditAmount) {
        this.creditAmount = creditAmount;
    }

    public Double getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(Double openingBalance) {
        this.openingBalance = openingBalance;
    }

    public Double getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(Double txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getSubwalletTxn() {
        return subwalletTxn;
    }

    public void setSubwalletTxn(String subwalletTxn) {
        this.subwalletTxn = subwalletTxn;
    }

    public String getTxnRefNumber() {
        return txnRefNumber;
    }

    public void setTxnRefNumber(String txnRefNumber) {
        this.txnRefNumber = txnRefNumber;
    }
}
