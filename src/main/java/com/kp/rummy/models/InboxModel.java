/*
 * Request body pairing a player id and token, set once by the constructor.
 */
package com.kp.rummy.models;

public class InboxModel {

    private String playerId;
    private String playerToken;

    public InboxModel(String playerId, String playerToken) {
        this.playerId = playerId;
        this.playerToken = playerToken;
    }
}
