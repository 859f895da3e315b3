/*
 * Holds a rank and a prize as text, read-only after construction. It can travel between Android
 * components as a Parcelable.
 */
package com.kp.rummy.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TournamentCashPrize implements Parcelable{
    private String rank, prize;

    public TournamentCashPrize(String rank, String prize) {
        this.rank = rank;
        this.prize = prize;
    }

    /**
     * Reads rank, then prize, in the order writeToParcel writes them. Swapping either side would
     * exchange the two values on arrival.
     */
    protected TournamentCashPrize(Parcel in) {
        rank = in.readString();
        prize = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rank);
        dest.writeString(prize);
    }

    /**
     * 0 means no file descriptors are among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TournamentCashPrize> CREATOR = new Creator<TournamentCashPrize>() {
        @Override
        public TournamentCashPrize createFromParcel(Parcel in) {
            return new TournamentCashPrize(in);
        }

        @Override
        public TournamentCashPrize[] newArray(int size) {
            return new TournamentCashPrize[size];
        }
    };

    public String getRank() {
        return rank;
    }

    public String getPrize() {
        return prize;
    }

}
