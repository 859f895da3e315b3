/*
 * Holds a position, a round and a running count, fixed at construction and passable between
 * Android components as a Parcelable. Unlike RoundBean, which has the same fields, its constructor
 * takes the position first and the count last.
 */
package com.kp.rummy.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TournamentRLModel implements Parcelable{
    String position, round;
    int currentRunning;
    public TournamentRLModel(String position, String round, int current) {
        this.position = position;
        this.round = round;
        this.currentRunning=current;
    }


    /**
     * Reads the position, the round, then the int count, matching writeToParcel's order. Both
     * sides must change together, or values land in the wrong fields.
     */
    public TournamentRLModel(Parcel in) {
        position = in.readString();
        round = in.readString();
        currentRunning = in.readInt();
    }

    public static final Creator<TournamentRLModel> CREATOR = new Creator<TournamentRLModel>() {
        @Override
        public TournamentRLModel createFromParcel(Parcel in) {
            return new TournamentRLModel(in);
        }

        @Override
        public TournamentRLModel[] newArray(int size) {
            return new TournamentRLModel[size];
        }
    };

    public String getPosition() {
        return position;
    }

    public String getRound() {
        return round;
    }

    public int getCurrentRunning() {
        return currentRunning;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(position);
        dest.writeString(round);
        dest.writeInt(currentRunning);
    }
}
