/*
 * Holds one row of a tournament's time structure as Strings, plus an int current level, and makes
 * it Parcelable so it can pass between Android components. CREATOR rebuilds an instance through
 * the Parcel constructor, which reads the fields in the same order that writeToParcel writes them.
 */
package com.kp.rummy.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TournamentTimeStructureModel implements Parcelable {
    private String level;
    private String scheduleTime;
    private String pointValue;
    private String qualifyPoints;
    private String rebuy;
    private String reloadChips;
    /**
     * Holds the literal "empty" only for objects made with the no-argument constructor; the Parcel
     * constructor replaces it with whatever was written, which may be null.
     */
    private String breakTime="empty";
    /**
     * Stays 0 until setCurrentLevel is called or a Parcel supplies a value.
     */
    private int currentLevel;

    public TournamentTimeStructureModel() {
    }

    public String getBreakTime() {
        return breakTime;
    }

    public void setBreakTime(String breakTime) {
        this.breakTime = breakTime;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public static final Creator<TournamentTimeStructureModel> CREATOR = new Creator<TournamentTimeStructureModel>() {
        @Override
        public TournamentTimeStructureModel createFromParcel(Parcel source) {
            return new TournamentTimeStructureModel(source);
        }

        @Override
        public TournamentTimeStructureModel[] newArray(int size) {
            return new TournamentTimeStructureModel[size];
        }
    };

    /**
     * Reads six Strings, then breakTime, then the int, in exactly the order writeToParcel writes
     * them. Moving or adding a read without the matching write shifts every later value into the
     * wrong field.
     */
    protected TournamentTimeStructureModel(Parcel in) {
        this.level = in.readString();
        this.scheduleTime = in.readString();
        this.pointValue = in.readString();
        this.qualifyPoints = in.readString();
        this.rebuy = in.readString();
        this.reloadChips = in.readString();
        this.breakTime = in.readString();
        this.currentLevel = in.readInt();
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getQualifyPoints() {
        return qualifyPoints;
    }

    public void setQualifyPoints(String qualifyPoints) {
        this.qualifyPoints = qualifyPoints;
    }

    public String getRebuy() {
        return rebuy;
    }

    public void setRebuy(String rebuy) {
        this.rebuy = rebuy;
    }

    public String getReloadChips() {
        return reloadChips;
    }

    public void setReloadChips(String reloadChips) {
        this.reloadChips = reloadChips;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the format the Parcel constructor depends on, so the two must change
     * together; flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.level);
        dest.writeString(this.scheduleTime);
        dest.writeString(this.pointValue);
        dest.writeString(this.qualifyPoints);
        dest.writeString(this.rebuy);
        dest.writeString(this.reloadChips);
        dest.writeString(this.breakTime);
        dest.writeInt(this.currentLevel);
    }

}
