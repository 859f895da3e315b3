/*
 * Request body with a player id and token, both fixed when it is constructed.
 */
package com.kp.rummy.models;

public class InviteFriendModel {

    private String playerId;
    private String playerToken;

    public InviteFriendModel(String playerId, String playerToken) {
        this.playerId = playerId;
        this.playerToken = playerToken;
    }
}
