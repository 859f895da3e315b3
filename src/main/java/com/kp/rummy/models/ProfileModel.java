/*
 * Profile request pairing a boxed Integer player id, which may be null, with a token.
 */
package com.kp.rummy.models;

public class ProfileModel {

    private Integer playerId;
    private String playerToken;

    public ProfileModel(Integer playerId, String playerToken) {
        this.playerId = playerId;
        this.playerToken = playerToken;
    }
}
