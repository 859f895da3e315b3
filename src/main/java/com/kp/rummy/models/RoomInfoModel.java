/*
 * Mutable pair of table id and player count, both kept as text, so the count must be parsed before
 * any numeric use.
 */
package com.kp.rummy.models;

public class RoomInfoModel {

    private String tableId;
    private String noOfPlayers;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getNoOfPlayers() {
        return noOfPlayers;
    }

    public void setNoOfPlayers(String noOfPlayers) {
        this.noOfPlayers = noOfPlayers;
    }
}
