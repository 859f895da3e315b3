/*
 * Holds registration details for one user: an id, an attribute, a phone number, the srcaqusition
 * value, an email, a device id and a device type. The constructor sets all of them.
 */
package com.kp.rummy.models;

public class LotaMeRegisterModel {

    private String id;
    private String attribute;
    /**
     * The phone is a long, so it keeps digits only: leading zeros and any plus sign are not kept,
     * and a number written as 09876 is held as 9876.
     */
    private long phone;
    private String srcaqusition;
    private String emailed;
    private String deviceid;
    private String deviceType;

    public LotaMeRegisterModel(String id, String attribute, long phone, String srcaqusition, String emailed, String deviceid, String deviceType) {
        this.id = id;
        this.attribute = attribute;
        this.phone = phone;
        this.srcaqusition = srcaqusition;
        this.emailed = emailed;
        this.deviceid = deviceid;
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Reads the emailed field. The getter and setter use the name EmailId, while the field and the
     * constructor use emailed.
     */
    public String getEmailId() {
        return emailed;
    }

    public void setEmailId(String emailed) {
        this.emailed = emailed;
    }

    /**
     * Likewise maps to the lower-case deviceid field.
     */
    public String getDeviceId() {
        return deviceid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceid = deviceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setSrcaqusition(String srcaqusition) {
        this.srcaqusition = srcaqusition;
    }

    public String getId() {
        return id;
    }

    public String getAttribute() {
        return attribute;
    }

    public long getPhone() {
        return phone;
    }

    public String getSrcaqusition() {
        return srcaqusition;
    }
}
