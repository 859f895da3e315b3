/*
 * Shared request body for report queries: player token, id, domain, a from date and a to date as
 * strings, and the paging values offset and limit. The constructors differ only in paging. One
 * fixes the limit, one takes it from the caller, and the empty one leaves both at 0 for the
 * setters to fill.
 */
package com.kp.rummy.models;

public class BaseReportsModel {

    private String playerToken;
    private int playerId;
    private String domainName;
    /**
     * Dates are kept as strings, and nothing here checks their format or that fromDate comes
     * before toDate.
     */
    private String fromDate;
    private String toDate;
    private int offset;
    private int limit;

    public BaseReportsModel(){

    }

    /**
     * pageNumber is stored as offset without any multiplication, and limit is fixed at 50. For
     * pageNumber 3 the request carries offset 3 and limit 50.
     */
    public BaseReportsModel(String playerToken, int playerId, String domainName, String fromDate, String toDate, int pageNumber) {
        this.playerToken = playerToken;
        this.playerId = playerId;
        this.domainName = domainName;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.offset = pageNumber;
        this.limit = 50;
    }

    /**
     * Same as the six-value form but takes the limit from the caller: pageNumber 0 with
     * pageCountLimit 20 gives offset 0 and limit 20.
     */
    public BaseReportsModel(String playerToken, int playerId, String domainName, String fromDate, String toDate, int pageNumber, int pageCountLimit) {
        this.playerToken = playerToken;
        this.playerId = playerId;
        this.domainName = domainName;
        this.fromDate = fromDate;
        this.toDate = toDate;
        offset = pageNumber;
        limit = pageCountLimit;
    }

    public String getPlayerToken() {
        return playerToken;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
