/*
 * Login request filled in through setters: credentials, location, app version, app type, device
 * type and user agent. Every field starts null, so any setter left uncalled leaves that value
 * absent. Only city and state have getters, so only they can be read back once set.
 */
package com.kp.rummy.models;

public class PlayerLoginModel {

    private String userName;
    private String password;
    private String city;
    private String state;
    private String currAppVer;
    private String app_type;
    private String deviceType;
    private String userAgent;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCurrAppVer(String currAppVer) {
        this.currAppVer = currAppVer;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
