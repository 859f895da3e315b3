/*
 * Tournament group entry with a priority, a name, a new flag and an int image value. The fields
 * are settable, and two entries are compared by value.
 */
package com.kp.rummy.models;

public class TournamentGroupModel {
    int priority;
    String tournamentName;
    boolean newFlag;
    int image;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    /**
     * Two models are equal only when all four fields match. tournamentName must be non-null here,
     * because its equals is called directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TournamentGroupModel)) return false;

        TournamentGroupModel that = (TournamentGroupModel) o;

        if (priority != that.priority) return false;
        if (newFlag != that.newFlag) return false;
        if (image != that.image) return false;
        return tournamentName.equals(that.tournamentName);

    }

    /**
     * Folds the same four fields as equals using the usual multiplier of 31, so equal objects hash
     * alike. A null tournamentName throws here too.
     */
    @Override
    public int hashCode() {
        int result = priority;
        result = 31 * result + tournamentName.hashCode();
        result = 31 * result + (newFlag ? 1 : 0);
        result = 31 * result + image;
        return result;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public boolean isNewFlag() {
        return newFlag;
    }

    public void setNewFlag(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
