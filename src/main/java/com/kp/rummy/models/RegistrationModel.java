/*
 * Sign-up request. The constructor fixes username, password, contact text and registration type.
 * Setters later add app version, login device, device type, user agent and location. Fields whose
 * setters are not called stay null; state also has a getter, so it can be read back after being
 * set.
 */
package com.kp.rummy.models;

public class RegistrationModel {

    private String userName;
    private String password;
    /**
     * The e-mail address or mobile number typed at sign-up.
     */
    private String userInfo;
    /**
     * "MINI" at sign-up.
     */
    private String registrationType;
    private String currentAppVersion;
    private String loginDevice;
    private String deviceType;
    private String userAgent;
    private String city;
    private String state;
    /**
     * Set separately from state by setStateCode, so filling one leaves the other null unless both
     * setters are called.
     */
    private String stateCode;

    public RegistrationModel(String userName, String password, String userInfo, String registrationType) {
        this.userName = userName;
        this.password = password;
        this.userInfo = userInfo;
        this.registrationType = registrationType;
    }

    public void setCurrentAppVersion(String currentAppVersion) {
        this.currentAppVersion = currentAppVersion;
    }

    public void setLoginDevice(String loginDevice) {
        this.loginDevice = loginDevice;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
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

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
