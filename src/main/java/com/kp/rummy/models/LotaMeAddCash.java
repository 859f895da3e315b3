/*
 * Holds six strings describing one cash deposit: an id, a payment method, the amount deposited,
 * the ftd and repeat values and the device type. The constructor sets all of them, and each can be
 * replaced by its own setter.
 */
package com.kp.rummy.models;

public class LotaMeAddCash {

    private String id;
    private String method;
    /**
     * Every value, including the amount, is a String, so callers convert numbers before building
     * the object. Nothing here parses or checks them.
     */
    private String amountdeposited;
    private String ftd;
    private String repeat;
    private String devicetype;


    /**
     * Arguments are stored in the order given, without checks, so a swapped argument goes
     * unnoticed.
     */
    public LotaMeAddCash(String id, String method, String amountdeposited, String ftd, String repeat, String devicetype) {
        this.id = id;
        this.method = method;
        this.amountdeposited = amountdeposited;
        this.ftd = ftd;
        this.repeat = repeat;
        this.devicetype = devicetype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setAmountdeposited(String amountdeposited) {
        this.amountdeposited = amountdeposited;
    }

    public void setFtd(String ftd) {
        this.ftd = ftd;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public String getAmountdeposited() {
        return amountdeposited;
    }

    public String getFtd() {
        return ftd;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getDevicetype() {
        return devicetype;
    }
}
