/*
 * Carries the values for an Aadhar number request: the number itself, a store code, a domain name
 * and the player's token, each with a plain getter and setter and no check on format or null.
 */
package com.kp.rummy.models;

public class AadharCardRequestModel {

    private String aadharNumber;

    private String storeCode;
    /**
     * Defaults to a fixed domain, so a caller that never calls setDomainName still sends a
     * non-null value, while the other three fields start null.
     */
    private String domainName = "www.cardsite.example";

    private String playerToken;



    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getPlayerToken() {
        return playerToken;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    public String getAadharNumber() {
        return aadharNumber;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }
}
