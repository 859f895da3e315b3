/*
 * Holds one player's line in a round result and can be passed through an Android Parcel. The line
 * covers name, melded cards, result type, scores, chips, amount and flags. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, strings and doubles
 * interleaved, or values shift into the wrong fields. remAmt is not in the field constructor; it
 * is set only by setRemAmt or read from a parcel.
 */
package com.kp.rummy.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultPlInfo implements Parcelable {
    private String name;
    private String meldCards;
    private String resultType;
    private String roundScore;
    /**
     * The five Double fields are boxed, and writeToParcel unboxes each one through writeDouble, so
     * any field left null makes writing throw NullPointerException. For example, a result built
     * with the field constructor and no setRemAmt call cannot be parceled.
     */
    private Double totalScore;
    private String isSplit;
    private Double playerId;
    private String amt;
    private String isRejoin;
    private Double totalChips;
    private String valueCardScore;
    private String pointWon;
    private Double remAmt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMeldCards() {
        return meldCards;
    }

    public void setMeldCards(String meldCards) {
        this.meldCards = meldCards;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getRoundScore() {
        return roundScore;
    }

    public void setRoundScore(String roundScore) {
        this.roundScore = roundScore;
    }

    public Double getTotalScore() {
        return totalScore;
    }

    public void setValueCardScore(String valueCardScore) {
        this.valueCardScore = valueCardScore;
    }

    public String getValueCardScore() { return valueCardScore; }

    /**
     * Accessor pair for the pointWon field under the name ptWon.
     */
    public void setptWon(String pointWon) {
        this.pointWon = pointWon;
    }

    public String getptWon() {
        return pointWon;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }

    public String getIsSplit() {
        return isSplit;
    }

    public void setIsSplit(String isSplit) {
        this.isSplit = isSplit;
    }

    public Double getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Double playerId) {
        this.playerId = playerId;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getIsRejoin() {
        return isRejoin;
    }

    public void setIsRejoin(String isRejoin) {
        this.isRejoin = isRejoin;
    }

    public Double getTotalChips() {
        return totalChips;
    }

    public Double getRemAmt() {
        return remAmt;
    }

    public void setTotalChips(Double totalChips) {
        this.totalChips = totalChips;
    }

    /**
     * The parameter order differs from the field and parcel order, with isSplit before totalScore,
     * so positional calls must follow this signature.
     */
    public ResultPlInfo(String name, String meldCards, String resultType, String roundScore, String isSplit,
                        Double totalScore, Double playerId, String amt, String isRejoin, Double totalChips, String valueCardScore, String pointWon) {
        this.name = name;
        this.meldCards = meldCards;
        this.resultType = resultType;
        this.roundScore = roundScore;
        this.totalScore = totalScore;
        this.isSplit = isSplit;
        this.playerId = playerId;
        this.amt = amt;
        this.isRejoin = isRejoin;
        this.totalChips = totalChips;
        this.valueCardScore = valueCardScore;
        this.pointWon = pointWon;
    }

    /**
     * Reads in exactly the order writeToParcel writes; readDouble returns a primitive that gets
     * boxed, so the Double fields come back non-null.
     */
    public ResultPlInfo(Parcel in) {
        name = in.readString();
        meldCards = in.readString();
        resultType = in.readString();
        roundScore = in.readString();
        totalScore = in.readDouble();
        isSplit = in.readString();
        playerId = in.readDouble();
        amt = in.readString();
        isRejoin = in.readString();
        totalChips = in.readDouble();
        valueCardScore = in.readString();
        pointWon = in.readString();
        remAmt = in.readDouble();
    }

    /**
     * Needed by Parcelable so the platform can rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ResultPlInfo> CREATOR = new Creator<ResultPlInfo>() {
        @Override
        public ResultPlInfo createFromParcel(Parcel in) {
            return new ResultPlInfo(in);
        }

        @Override
        public ResultPlInfo[] newArray(int size) {
            return new ResultPlInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public void setRemAmt(Double remAmt) {
        this.remAmt = remAmt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout; any new field goes at the same position here and
        // in the Parcel constructor.
        dest.writeString(name);
        dest.writeString(meldCards);
        dest.writeString(resultType);
        dest.writeString(roundScore);
        dest.writeDouble(totalScore);
        dest.writeString(isSplit);
        dest.writeDouble(playerId);
        dest.writeString(amt);
        dest.writeString(isRejoin);
        dest.writeDouble(totalChips);
        dest.writeString(valueCardScore);
        dest.writeString(pointWon);
        // Written last, matching the last read in the Parcel constructor.
        dest.writeDouble(remAmt);
    }
}
