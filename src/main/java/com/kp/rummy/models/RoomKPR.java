/*
 * Plain mutable holder for one room's settings. Its fields are filled one by one through setters
 * and read back through matching getters, with no checks or conversion between them. roomId is the
 * only numeric field; every other value, including the player counts by name, is kept as the
 * String it was given.
 */
package com.kp.rummy.models;

public class RoomKPR {
  /**
   * Stays 0 until setRoomId is called, so 0 cannot be told apart from a room that never had an id
   * assigned.
   */
  private int roomId;
    private String commonId;
    /**
     * This field and each String field below stay null until set. A caller that needs a number
     * from one must parse it itself and handle null or non-numeric text.
     */
    private String gameType;
    private String turnType;
    private String turnTime;
    private String maxPlayers;
    private String noOfPlayers;
    private String noOfCards;
    private String seatedPls;
    private String pointValue;
    private String grpTotalPlayers;
    private String cashOrPromo;
    private String entryFee;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getTurnType() {
        return turnType;
    }

    public void setTurnType(String turnType) {
        this.turnType = turnType;
    }

    public String getTurnTime() {
        return turnTime;
    }

    public void setTurnTime(String turnTime) {
        this.turnTime = turnTime;
    }

    public String getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(String maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public String getNoOfPlayers() {
        return noOfPlayers;
    }

    public void setNoOfPlayers(String noOfPlayers) {
        this.noOfPlayers = noOfPlayers;
    }

    public String getNoOfCards() {
        return noOfCards;
    }

    public void setNoOfCards(String noOfCards) {
        this.noOfCards = noOfCards;
    }

    public String getSeatedPls() {
        return seatedPls;
    }

    public void setSeatedPls(String seatedPls) {
        this.seatedPls = seatedPls;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getGrpTotalPlayers() {
        return grpTotalPlayers;
    }

    public void setGrpTotalPlayers(String grpTotalPlayers) {
        this.grpTotalPlayers = grpTotalPlayers;
    }

    public String getCashOrPromo() {
        return cashOrPromo;
    }

    public void setCashOrPromo(String cashOrPromo) {
        this.cashOrPromo = cashOrPromo;
    }

    public String getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(String entryFee) {
        this.entryFee = entryFee;
    }


}
