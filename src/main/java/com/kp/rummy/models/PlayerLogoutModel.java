/*
 * Logout request body carrying only the player token from its constructor.
 */
package com.kp.rummy.models;

public class PlayerLogoutModel {

    private String playerToken;

    public PlayerLogoutModel(String playerToken) {
        this.playerToken = playerToken;
    }
}
