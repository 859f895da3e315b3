/*
 * Verification request carrying player id, token, verification code and the field being verified.
 * All four are fixed once by the constructor, and there are no getters to read them back.
 */
package com.kp.rummy.models;

public class VerifyPlayerModel {

    private String playerId;
    private String playerToken;
    private String verificationCode;
    /**
     * "MOBILE" or "EMAIL".
     */
    private String verificationField;

    public VerifyPlayerModel(String playerId, String playerToken, String verificationCode, String verificationField) {
        this.playerId = playerId;
        this.playerToken = playerToken;
        this.verificationCode = verificationCode;
        this.verificationField = verificationField;
    }
}
