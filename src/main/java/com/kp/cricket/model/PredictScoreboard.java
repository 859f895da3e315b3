/*
 * Gson model of one player's prediction result for a match: points, match name, description and
 * date, the correct question ids and the answers the player sent. Only getters exist, so values
 * come from deserialization.
 */
package com.kp.cricket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PredictScoreboard implements Scoreboard {

    @SerializedName("points")
    private int points;
    @SerializedName("matchName")
    private String matchName;
    @SerializedName("description")
    private String description;
    @SerializedName("matchDate")
    private String matchDate;
    /**
     * Ids of the questions answered correctly.
     */
    @SerializedName("correctQuestions")
    private int[] correctQuestions;
    @SerializedName("playerAnswers")
    private List<PredictionAnswerRequest.PredictionAnswer> playerAnswers;

    public int getPoints() {
        return points;
    }

    public String getMatchName() {
        return matchName;
    }

    public String getDescription() {
        return description;
    }

    public String getMatchDate() {
        return matchDate;
    }

    /**
     * Returns the field's own array, not a copy, so a caller's writes into it show up in later
     * calls.
     */
    public int[] getCorrectQuestions() {
        return correctQuestions;
    }

    public List<PredictionAnswerRequest.PredictionAnswer> getPlayerAnswers() {
        return playerAnswers;
    }
}
