/*
 * Profile update request. The constructor fixes the player id, and every other field is filled by
 * its own setter. Fields whose setters are never called stay null, and nothing here checks that
 * required values were given before the object is used.
 */
package com.kp.rummy.models;

public class ProfileUpdateModel {

    /**
     * Primitive int, unlike ProfileModel's Integer, so the id here can never be null.
     */
    private int playerId;
    private String playerToken;
    private String firstName;
    private String lastName;
    private String emailId;
    private String mobileNo;
    /**
     * d/M/yyyy
     */
    private String dob;
    private String addressLine1;
    private String city;
    private String countryCode;
    private String stateCode;
    private String pinCode;
    /**
     * "M" or "F".
     */
    private String gender;

    /**
     * Only the id comes through here; the token stays null until setPlayerToken is called.
     */
    public ProfileUpdateModel(int playerId) {
        this.playerId = playerId;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
