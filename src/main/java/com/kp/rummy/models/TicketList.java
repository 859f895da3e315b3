/*
 * Holder for one ticket entry: ids, counts, dates, a code and a status. Each is written and read
 * through a plain getter and setter with no validation. Every date is kept as an unparsed String.
 */
package com.kp.rummy.models;

public class TicketList {

    /**
     * The numeric fields use Integer rather than int, so an unset one is null. Assigning such a
     * getter's result to an int throws NullPointerException when the field was never set.
     */
    private Integer domainId;
    private Integer playerId;
    private String expiredDate;
    /**
     * Kept as a String, unlike the Integer ticketId below.
     */
    private String ticketDetailId;
    private Integer ticketCount;
    private Integer ticketId;

    private String ticketCode;
    private String receivedDate;
    private String refUsageDate;
    private Integer pendingTickets;
    private String status;

    /**
     * Returns the status text exactly as set; the class gives it no fixed set of values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getTicketDetailId() {
        return ticketDetailId;
    }

    public void setTicketDetailId(String ticketDetailId) {
        this.ticketDetailId = ticketDetailId;
    }

    public Integer getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public String getRefUsageDate() {
        return refUsageDate;
    }

    public void setRefUsageDate(String refUsageDate) {
        this.refUsageDate = refUsageDate;
    }

    public Integer getPendingTickets() {
        return pendingTickets;
    }

    public void setPendingTickets(Integer pendingTickets) {
        this.pendingTickets = pendingTickets;
    }
}
