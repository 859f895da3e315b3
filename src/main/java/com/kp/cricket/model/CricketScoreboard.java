/*
 * Holds one player's per-match cricket statistics, which Gson fills from JSON through the
 * @SerializedName keys, and carries them between Android components as a Parcelable. Per-category
 * point values live in pointsMap. The get...Points accessors look them up using keys that match
 * the JSON names of the counting fields, and return 0 when the map or the entry is absent. The
 * Parcel constructor and writeToParcel must read and write the same fields in the same order.
 */
package com.kp.cricket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CricketScoreboard implements Parcelable, Scoreboard {

    @SerializedName("plrName")
    private String playerName;
    @SerializedName("runs")
    private int runs;
    @SerializedName("fours")
    private int fours;
    @SerializedName("sixs")
    private int sixes;
    @SerializedName("catches")
    private int catches;
    @SerializedName("stumping")
    private int stumping;
    @SerializedName("points")
    private float points;
    @SerializedName("matchDate")
    private String matchDate;
    @SerializedName("teamName")
    private String teamName;
    @SerializedName("matchName")
    private String matchName;
    @SerializedName("no_ball")
    private int noBalls;
    @SerializedName("wide_ball")
    private int wideBalls;
    @SerializedName("wickets")
    private int wickets;
    @SerializedName("pointSummary")
    private Map<String, Float> pointsMap;
    @SerializedName("matchId")
    private int matchId;
    @SerializedName("description")
    private String description;

    /**
     * Lookup keys into pointsMap; each equals the serialized name of the matching count field, so
     * KEY_SIXES is "sixs", the same spelling as the sixes field's JSON key.
     */
    private final String KEY_RUNS = "runs";
    private final String KEY_FOURS = "fours";
    private final String KEY_SIXES = "sixs";
    private final String KEY_CATCHES = "catches";
    private final String KEY_STUMPING = "stumping";
    private final String KEY_NO_BALL = "no_ball";
    private final String KEY_WIDE_BALL = "wide_ball";
    private final String KEY_WICKETS = "wickets";

    /**
     * Gson can use this no-arg constructor before setting fields from JSON, and code can also
     * build an instance by hand and fill it with the setters.
     */
    public CricketScoreboard(){

    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them;
     * reordering either side shifts every later value, so swapping runs and fours on one side
     * would put the fours count into runs.
     */
    protected CricketScoreboard(Parcel in) {
        playerName = in.readString();
        runs = in.readInt();
        fours = in.readInt();
        sixes = in.readInt();
        catches = in.readInt();
        stumping = in.readInt();
        points = in.readFloat();
        matchDate = in.readString();
        teamName = in.readString();
        matchName = in.readString();
        noBalls = in.readInt();
        wideBalls = in.readInt();
        wickets = in.readInt();
        // readHashMap returns a HashMap, so after unparceling pointsMap is a HashMap whatever Map
        // implementation was written.
        pointsMap = in.readHashMap(Float.class.getClassLoader());
        matchId = in.readInt();
        description = in.readString();
    }

    /**
     * Factory the Android framework calls to turn a Parcel back into a CricketScoreboard or to
     * allocate arrays of them.
     */
    public static final Creator<CricketScoreboard> CREATOR = new Creator<CricketScoreboard>() {
        @Override
        public CricketScoreboard createFromParcel(Parcel in) {
            return new CricketScoreboard(in);
        }

        @Override
        public CricketScoreboard[] newArray(int size) {
            return new CricketScoreboard[size];
        }
    };

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getFours() {
        return fours;
    }

    public void setFours(int fours) {
        this.fours = fours;
    }

    public int getSixes() {
        return sixes;
    }

    public void setSixes(int sixes) {
        this.sixes = sixes;
    }

    public int getCatches() {
        return catches;
    }

    public void setCatches(int catches) {
        this.catches = catches;
    }

    public int getStumping() {
        return stumping;
    }

    public void setStumping(int stumping) {
        this.stumping = stumping;
    }

    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public int getNoBalls() {
        return noBalls;
    }

    public void setNoBalls(int noBalls) {
        this.noBalls = noBalls;
    }

    public int getWideBalls() {
        return wideBalls;
    }

    public void setWideBalls(int wideBalls) {
        this.wideBalls = wideBalls;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public Map<String, Float> getPointsMap() {
        return pointsMap;
    }

    public void setPointsMap(Map<String, Float> pointsMap) {
        this.pointsMap = pointsMap;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the run points from pointsMap, or 0 when the map is null or has no "runs" entry;
     * with pointsMap {runs=12.5} this gives 12.5, and with an empty map it gives 0. The point
     * getters below follow the same pattern, each with its own key.
     */
    public float getRunPoints() {
        if (pointsMap == null) return 0f;
        return pointsMap.get(KEY_RUNS) != null ? pointsMap.get(KEY_RUNS) : 0f;
    }

    /**
     * Looks up the "wickets" entry; with {wickets=25.0} this returns 25.0, and with {runs=12.5}
     * alone it returns 0.
     */
    public float getWicketPoints() {
        if (pointsMap == null) return 0f;
        return pointsMap.get(KEY_WICKETS) != null ? pointsMap.get(KEY_WICKETS) : 0f;
    }

    public float getFourPoints() {
        if (pointsMap == null) return 0f;
        return pointsMap.get(KEY_FOURS) != null ? pointsMap.get(KEY_FOURS) : 0f;
    }

    public float getSixPoints() {
        if (pointsMap == null) return 0f;
        return pointsMap.get(KEY_SIXES) != null ? pointsMap.get(KEY_SIXES) : 0f;
    }

    public float getWideBallPoints() {
        if (pointsMap == null) return 0f;
        return pointsMap.get(KEY_WIDE_BALL) != null ? pointsMap.get(KEY_WIDE_BALL) : 0f;
    }

    public float getNoBallPoints() {
        if (pointsMap == null) return 0f;
        return pointsMap.get(KEY_NO_BALL) != null ? pointsMap.get(KEY_NO_BALL) : 0f;
    }

    public float getStumpingPoints() {
        if (pointsMap == null) return 0f;
        return pointsMap.get(KEY_STUMPING) != null ? pointsMap.get(KEY_STUMPING) : 0f;
    }

    public float getCatchPoints() {
        if (pointsMap == null) return 0f;
        return pointsMap.get(KEY_CATCHES) != null ? pointsMap.get(KEY_CATCHES) : 0f;
    }

    /**
     * Nothing written contains file descriptors, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; a field added here must be
     * read at the same position there, or every value after it is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playerName);
        dest.writeInt(runs);
        dest.writeInt(fours);
        dest.writeInt(sixes);
        dest.writeInt(catches);
        dest.writeInt(stumping);
        dest.writeFloat(points);
        dest.writeString(matchDate);
        dest.writeString(teamName);
        dest.writeString(matchName);
        dest.writeInt(noBalls);
        dest.writeInt(wideBalls);
        dest.writeInt(wickets);
        dest.writeMap(pointsMap);
        dest.writeInt(matchId);
        dest.writeString(description);
    }
}
