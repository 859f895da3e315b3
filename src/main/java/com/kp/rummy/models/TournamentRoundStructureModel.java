/*
 * One row of a tournament round structure: serial and round numbers, players, tables, qualifying
 * players, break time, a status and the current level. It is built empty, filled through setters,
 * and can then be sent between Android components as a Parcelable.
 */
package com.kp.rummy.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TournamentRoundStructureModel implements Parcelable{
    /**
     * Defaults to 0 until set. It is the only int field and is written last to the parcel.
     */
    private int currentLevel;
    private String sNo, roundNo, players, tables, qualifyingPlayer, breakTime;
    /**
     * Starts as "empty" rather than null. The constructor gives breakTime the same value, so an
     * unfilled row reads "empty" for both.
     */
    private String tournamentRoundStatus = "empty";

    public TournamentRoundStructureModel() {
        breakTime = "empty";
    }

    /**
     * Reads the eight fields in writeToParcel's order, which is not declaration order: the status
     * comes third and the int level comes last. Values read here overwrite the "empty" defaults,
     * so a null written on the sending side arrives as null.
     */
    protected TournamentRoundStructureModel(Parcel in) {
        sNo = in.readString();
        roundNo = in.readString();
        tournamentRoundStatus = in.readString();
        players = in.readString();
        tables = in.readString();
        qualifyingPlayer = in.readString();
        breakTime = in.readString();
        currentLevel = in.readInt();
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }


    /**
     * The accessor names follow the field sNo, giving getsNo and setsNo.
     */
    public String getsNo() {
        return sNo;
    }

    public void setsNo(String sNo) {
        this.sNo = sNo;
    }

    public String getRoundNo() {
        return roundNo;
    }

    public void setRoundNo(String roundNo) {
        this.roundNo = roundNo;
    }

    public String getTournamentRoundStatus() {
        return tournamentRoundStatus;
    }

    public void setTournamentRoundStatus(String tournamentRoundStatus) {
        this.tournamentRoundStatus = tournamentRoundStatus;
    }

    public String getPlayers() {
        return players;
    }

    public void setPlayers(String players) {
        this.players = players;
    }

    public String getTables() {
        return tables;
    }

    public void setTables(String tables) {
        this.tables = tables;
    }

    public String getQualifyingPlayer() {
        return qualifyingPlayer;
    }

    public void setQualifyingPlayer(String qualifyingPlayer) {
        this.qualifyingPlayer = qualifyingPlayer;
    }

    public String getBreakTime() {
        return breakTime;
    }

    public void setBreakTime(String breakTime) {
        this.breakTime = breakTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sNo);
        dest.writeString(roundNo);
        dest.writeString(tournamentRoundStatus);
        dest.writeString(players);
        dest.writeString(tables);
        dest.writeString(qualifyingPlayer);
        dest.writeString(breakTime);
        dest.writeInt(currentLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TournamentRoundStructureModel> CREATOR = new Creator<TournamentRoundStructureModel>() {
        @Override
        public TournamentRoundStructureModel createFromParcel(Parcel in) {
            return new TournamentRoundStructureModel(in);
        }

        @Override
        public TournamentRoundStructureModel[] newArray(int size) {
            return new TournamentRoundStructureModel[size];
        }
    };
}
