/*
 * Extends GenericResponse with a player's withdrawable and cash balances, a transaction total, and
 * three lists: ticket details, transactions and TDS details. The lists start empty, so callers can
 * iterate them without a null check unless a setter stores null.
 */
package com.kp.rummy.models;

import java.util.ArrayList;
import java.util.List;

public class TransactionResponseModel extends GenericResponse {
    private String withdrawableBalance;
    private String cashBalance;
    /**
     * This float stays 0.0 until set, and a float keeps only about seven significant digits.
     */
    private float txnTotalAmount;
    /**
     * Exposed through getTicketList and setTicketList, even though the field is named
     * ticketDetails.
     */
    private List<TicketList> ticketDetails = new ArrayList<>();
    private List<TxnList> txnList = new ArrayList<>();
    private List<TDSDetails> tdsDetails = new ArrayList<>();

    public List<TicketList> getTicketList() {
        return ticketDetails;
    }

    public void setTicketList(List<TicketList> ticketDetails) {
        this.ticketDetails = ticketDetails;
    }

    public List<TxnList> getTxnList() {
        return txnList;
    }

    public void setTxnList(List<TxnList> txnList) {
        this.txnList = txnList;
    }

    public List<TDSDetails> getTdsDetails() {
        return tdsDetails;
    }

    public void setTdsDetails(List<TDSDetails> tdsDetails) {
        this.tdsDetails = tdsDetails;
    }

    public String getWithdrawableBalance() {
        return withdrawableBalance;
    }

    public void setWithdrawableBalance(String withdrawableBalance) {
        this.withdrawableBalance = withdrawableBalance;
    }

    public String getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public float getTxnTotalAmount() {
        return txnTotalAmount;
    }

    public void setTxnTotalAmount(float txnTotalAmount) {
        this.txnTotalAmount = txnTotalAmount;
    }
}
