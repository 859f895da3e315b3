/*
 * Read-only record of a table, a deal and a room id, all kept as text and set once in the
 * constructor.
 */
package com.kp.rummy.models;

public class TournamentTableModel {
    String table,deal,roomId;
    public TournamentTableModel(String table,String deal,String roomId){
        this.table = table;
        this.deal = deal;
        this.roomId=roomId;
    }

    public String getTable() {
        return table;
    }

    public String getDeal() {
        return deal;
    }

    public String getRoomId() {
        return roomId;
    }
}
