/*
 * Request body carrying the player's id and token with the old and new passwords, all fixed by the
 * one constructor.
 */
package com.kp.rummy.models;

public class ChangePswdModel {

    private String playerId;
    private String playerToken;
    private String oldPassword;
    private String newPassword;

    public ChangePswdModel(String playerId, String playerToken, String oldPassword, String newPassword) {
        this.playerId = playerId;
        this.playerToken = playerToken;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
