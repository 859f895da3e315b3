/*
 * Read-only record of a player's chips, rank, name and status text, all set by the constructor.
 * getChipStatus returns the chips value.
 */
package com.kp.rummy.models;

public class TournamentPlayerModel {
    String chips, rank, player, playerStatus;

    public TournamentPlayerModel(String chips, String rank, String player, String playerStatus) {
        this.chips = chips;
        this.rank = rank;
        this.player = player;
        this.playerStatus = playerStatus;

    }
public String getChipStatus(){
    return chips;
}
    public String getRank() {
        return rank;
    }

    public String getPlayer() {
        return player;
    }

    public String getPlayerStatus() {
        return playerStatus;
    }
}
