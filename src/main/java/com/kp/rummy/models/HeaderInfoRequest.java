/*
 * Request body pairing a player id with its token, both fixed at construction.
 */
package com.kp.rummy.models;

public class HeaderInfoRequest {

    private String playerId;
    private String playerToken;

    public HeaderInfoRequest(String playerId, String playerToken) {
        this.playerId = playerId;
        this.playerToken = playerToken;
    }
}
