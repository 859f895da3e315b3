/*
 * Pairs a round label, kept as a String, with the current round number as an int.
 */
package com.kp.rummy.models;

public class UpdatePrizeRoundBean {
    String roundNo;
    int currentRound;

    /**
     * getRound and setRound read and write the roundNo field.
     */
    public String getRound() {
        return roundNo;
    }

    public void setRound(String roundNo) {
        this.roundNo = roundNo;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public void setCurrentRound(int currentRound) {
        this.currentRound = currentRound;
    }
}
