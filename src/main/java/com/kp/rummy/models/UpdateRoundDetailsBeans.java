/*
 * Pairs a table rank with a status String; both are set by the constructor and exposed only
 * through getters.
 */
package com.kp.rummy.models;

public class UpdateRoundDetailsBeans {
    String tableRank;
    String status;

    public UpdateRoundDetailsBeans(String tableRank, String status) {
        this.tableRank = tableRank;
        this.status = status;
    }

    public String getTableRank() {
        return tableRank;
    }

    public String getStatus() {
        return status;
    }
}
