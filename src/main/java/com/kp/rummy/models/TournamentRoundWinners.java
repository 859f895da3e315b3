/*
 * Winner entry with player, prize, position, round and chips as text. It is built from one, two or
 * five values, can be adjusted through setters, and can be sent between Android components as a
 * Parcelable.
 */
package com.kp.rummy.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TournamentRoundWinners implements Parcelable {

    private String player, prize, position, round, chips;

    /**
     * Sets only the player. Prize, position, round and chips stay null until their setters are
     * called, and are written to the parcel as null.
     */
    public TournamentRoundWinners(String player) {
        this.player = player;
    }


    /**
     * Sets only the player and position, leaving prize, round and chips null.
     */
    public TournamentRoundWinners(String player, String position) {
        this.player = player;
        this.position = position;
    }

    /**
     * The argument order (player, prize, position, round, chips) is the same order the parcel
     * uses.
     */
    public TournamentRoundWinners(String player, String prize, String position, String round, String chips) {
        this.player = player;
        this.prize = prize;
        this.position = position;
        this.round = round;
        this.chips = chips;


    }

    /**
     * Reads player, prize, position, round, chips in the order writeToParcel writes them; both sides must
     * change together.
     */
    protected TournamentRoundWinners(Parcel in) {
        player = in.readString();
        prize = in.readString();
        position = in.readString();
        round = in.readString();
        chips = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(player);
        dest.writeString(prize);
        dest.writeString(position);
        dest.writeString(round);
        dest.writeString(chips);
    }

    /**
     * 0 means no file descriptors are among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TournamentRoundWinners> CREATOR = new Creator<TournamentRoundWinners>() {
        @Override
        public TournamentRoundWinners createFromParcel(Parcel in) {
            return new TournamentRoundWinners(in);
        }

        @Override
        public TournamentRoundWinners[] newArray(int size) {
            return new TournamentRoundWinners[size];
        }
    };

    public String getPosition() {
        return position;
    }

    public String getRound() {
        return round;
    }

    public String getPlayer() {
        return player;
    }

    public String getPrize() {
        return prize;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRound(String round) {
        this.round = round;
    }

    /**
     * Among the constructors, only the five-argument one sets chips; this setter fills it for the
     * others.
     */
    public void setChips(String chips) {
        this.chips = chips;
    }

    public String getChips() {
        return chips;
    }
}
