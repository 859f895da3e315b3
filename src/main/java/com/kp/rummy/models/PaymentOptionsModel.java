/*
 * Request body for payment options. The token, player id and withdrawal flag are fixed by the
 * constructor. Device type and user agent stay null until their setters run.
 */
package com.kp.rummy.models;

public class PaymentOptionsModel {

    private String playerToken;
    private String playerId;
    private boolean withdrawal;
    private String deviceType;
    private String userAgent;

    public PaymentOptionsModel(String playerToken, String playerId, boolean withdrawal) {
        this.playerToken = playerToken;
        this.playerId = playerId;
        this.withdrawal = withdrawal;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
