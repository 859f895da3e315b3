/*
 * Carries one scoreboard round: a round number, a time string and two String-to-String maps. It
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the fields in the same order (roundNo, time, player map, info map), so a
 * change to one side must be made on the other.
 */
package com.kp.rummy.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ScoreBoardRndInfo implements Parcelable {
    private double           roundNo          = 0;
    private String           time             = "";
    /**
     * The public constructor replaces these empty maps with whatever it receives, so passing null
     * leaves the field null.
     */
    private HashMap<String, String> playerScoreMap   = new HashMap<String, String>();
    private HashMap<String, String> scoreInfoMap     = new HashMap<String, String>();

    public ScoreBoardRndInfo(double roundNo, String time, HashMap<String, String> map, HashMap<String, String> scoreMap) {
        this.roundNo = roundNo;
        this.time = time;
        this.playerScoreMap = map;
        this.scoreInfoMap = scoreMap;
    }


    public double getRoundNo() {
        return roundNo;
    }

    public void setRoundNo(double roundNo) {
        this.roundNo = roundNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller's changes alter this object's state.
     */
    public Map<String, String> getPlayerScoreMap() {
        return playerScoreMap;
    }

    public void setPlayerScoreMap(HashMap<String, String> playerScoreMap) {
        this.playerScoreMap = playerScoreMap;
    }

    public Map<String, String> getScoreInfoMap() {
        return scoreInfoMap;
    }

    public void setScoreInfoMap(HashMap<String, String> scoreInfoMap) {
        this.scoreInfoMap = scoreInfoMap;
    }

    public ScoreBoardRndInfo(Parcel in) {
        roundNo = in.readDouble();
        time = in.readString();
        // readSerializable returns Object, hence the cast. The cast holds because writeToParcel
        // wrote a HashMap at this position.
        playerScoreMap = (HashMap<String, String>) in.readSerializable();
        scoreInfoMap = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<ScoreBoardRndInfo> CREATOR = new Creator<ScoreBoardRndInfo>() {
        @Override
        public ScoreBoardRndInfo createFromParcel(Parcel in) {
            return new ScoreBoardRndInfo(in);
        }

        @Override
        public ScoreBoardRndInfo[] newArray(int size) {
            return new ScoreBoardRndInfo[size];
        }
    };

    /**
     * 0 means no file descriptors are among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(roundNo);
        dest.writeString(time);
        dest.writeSerializable(playerScoreMap);
        dest.writeSerializable(scoreInfoMap);
    }

}
