/*
 * Carries one winners-table entry, with rank, player, chips and prize all as Strings, and makes it
 * Parcelable so it can be passed between Android components. Values are set once, by the public
 * constructor or the Parcel constructor, and are only read afterwards because no setters exist.
 */
package com.kp.rummy.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TournamentTimeWinners implements Parcelable {
    private String rank;
    private String player;
    private String chips;
    private String prize;

    public TournamentTimeWinners(String rank, String player, String chips, String prize) {
        this.rank = rank;
        this.player = player;
        this.chips = chips;
        this.prize = prize;
    }

    /**
     * Reads the four Strings in the same order writeToParcel writes them; the two must change
     * together.
     */
    protected TournamentTimeWinners(Parcel in) {
        rank = in.readString();
        player = in.readString();
        chips = in.readString();
        prize = in.readString();
    }

    public static final Creator<TournamentTimeWinners> CREATOR = new Creator<TournamentTimeWinners>() {
        @Override
        public TournamentTimeWinners createFromParcel(Parcel in) {
            return new TournamentTimeWinners(in);
        }

        @Override
        public TournamentTimeWinners[] newArray(int size) {
            return new TournamentTimeWinners[size];
        }
    };

    public String getRank() {
        return rank;
    }

    public String getPlayer() {
        return player;
    }

    public String getChips() {
        return chips;
    }

    public String getPrize() {
        return prize;
    }

    /**
     * Returns 0 because no file descriptors are held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rank);
        dest.writeString(player);
        dest.writeString(chips);
        dest.writeString(prize);
    }
}
