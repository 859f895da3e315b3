/*
 * Response model that Gson fills from JSON: playerPredictScoreBoard becomes the list, moreResult
 * tells whether further results remain, and errorCode holds the status value.
 */
package com.kp.cricket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PredictionResultResponse {

    @SerializedName("playerPredictScoreBoard")
    private List<PredictScoreboard> predictScoreboards;

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("moreResult")
    private boolean hasMoreResult;

    public boolean hasMoreResults(){
        return hasMoreResult;
    }

    public void setHasMoreResult(boolean hasMoreResult){
        this.hasMoreResult = hasMoreResult;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<PredictScoreboard> getPredictScoreboards() {
        return predictScoreboards;
    }

    public void setPredictScoreboards(List<PredictScoreboard> predictScoreboards) {
        this.predictScoreboards = predictScoreboards;
    }
}
