/*
 * Gson model of the prediction questions reply for a match: an error code, match name and teams,
 * start time, time limit, the question list, and the team and player name lists. Only getters
 * exist, so values come from deserialization.
 */
package com.kp.cricket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The lists are changed in place by the callers, so Gson's ArrayLists are kept as they come.
 */
public class PredictionResponse {

    /**
     * An int key missing from the JSON leaves the field at 0, so an absent errorCode reads as 0.
     */
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("matchId")
    private int matchId;
    @SerializedName("matchName")
    private String matchName;
    @SerializedName("teams")
    private String teams;
    /**
     * yyyy-MM-dd HH:mm:ss.SSS
     */
    @SerializedName("startTime")
    private String startTime;
    /**
     * Seconds.
     */
    @SerializedName("timeLimit")
    private int timeLimit;
    /**
     * Null when the key is missing from the JSON, and the same for teamList and playerList.
     */
    @SerializedName("questions")
    private List<PredictionQuestion> questions;
    @SerializedName("teamList")
    private List<String> teamList;
    @SerializedName("playerList")
    private List<String> playerList;

    public int getErrorCode() {
        return errorCode;
    }

    public int getMatchId() {
        return matchId;
    }

    public String getMatchName() {
        return matchName;
    }

    public String getTeams() {
        return teams;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public List<PredictionQuestion> getQuestions() {
        return questions;
    }

    public List<String> getTeamList() {
        return teamList;
    }

    public List<String> getPlayerList() {
        return playerList;
    }
}
