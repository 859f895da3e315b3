/*
 * Holds six strings describing one game event: an id, a category, a type, a subtype, an amount and
 * a device type. The constructor sets all of them, and each can be replaced through its own
 * setter.
 */
package com.kp.rummy.models;

public class GameEvent {
    /**
     * No serialized-name annotations are used, so a field-name-based serializer such as Gson would
     * emit these lower-case names as keys.
     */
    private String id;
    private String gamecategory;
    private String gametype;
    private String gamesubtype;
    /**
     * The amount is a String, so callers format it before building the event. Nothing here parses
     * or checks it.
     */
    private String amount;
    private String devicetype;


    /**
     * Arguments are stored in the order given, without checks, so nulls are kept as they are.
     */
    public GameEvent(String id, String gamecategory, String gametype, String gamesubtype, String amount, String devicetype) {
        this.id = id;
        this.gamecategory = gamecategory;
        this.gametype = gametype;
        this.gamesubtype = gamesubtype;
        this.amount = amount;
        this.devicetype = devicetype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGamecategory(String gamecategory) {
        this.gamecategory = gamecategory;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public void setGamesubtype(String gamesubtype) {
        this.gamesubtype = gamesubtype;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getId() {
        return id;
    }

    public String getGamecategory() {
        return gamecategory;
    }

    public String getGametype() {
        return gametype;
    }

    public String getGamesubtype() {
        return gamesubtype;
    }

    public String getAmount() {
        return amount;
    }

    public String getDevicetype() {
        return devicetype;
    }
}
