/*
 * Wraps one page of player scoreboards returned as JSON. Gson maps playerScoreBoard into the list,
 * moreResult tells whether further results remain, and errorCode carries the server's status
 * value.
 */
package com.kp.cricket.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class CricketScoreboardResp {

    @SerializedName("playerScoreBoard")
    private List<CricketScoreboard> scoreboards = Collections.emptyList();
    @SerializedName("moreResult")
    private boolean hasMoreResults;
    @SerializedName("errorCode")
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<CricketScoreboard> getScoreboards() {
        return scoreboards;
    }

    public void setScoreboards(List<CricketScoreboard> scoreboards) {
        this.scoreboards = scoreboards;
    }

    public boolean hasMoreResults() {
        return hasMoreResults;
    }

    public void setHasMoreResults(boolean hasMoreResults) {
        this.hasMoreResults = hasMoreResults;
    }
}
