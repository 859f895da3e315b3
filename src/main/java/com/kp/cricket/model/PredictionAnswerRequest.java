/*
 * Request body that Gson serializes when a player submits prediction answers for a match. It
 * carries the match and player ids, the player token, a doNotShowAgain flag and a list of question
 * id and answer pairs. Only setters exist, so callers fill every value before serializing.
 */
package com.kp.cricket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PredictionAnswerRequest {

    @SerializedName("matchId")
    private int matchId;
    @SerializedName("playerId")
    private int playerId;
    @SerializedName("playerToken")
    private String playerToken;
    @SerializedName("doNotShowAgain")
    private boolean doNotShowAgain;
    /**
     * Stays null until setAnswers is called; by default Gson leaves null fields out of its JSON.
     */
    @SerializedName("answers")
    private List<PredictionAnswer> answers;

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    public void setDoNotShowAgain(boolean doNotShowAgain) {
        this.doNotShowAgain = doNotShowAgain;
    }

    public void setAnswers(List<PredictionAnswer> answers) {
        this.answers = answers;
    }

    /**
     * The answer is "CANCEL" when the question was closed or timed out.
     */
    public static class PredictionAnswer {
        @SerializedName("questionId")
        private int questionId;
        @SerializedName("answer")
        private String answer;

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
