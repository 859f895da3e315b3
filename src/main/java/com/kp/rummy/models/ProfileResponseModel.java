/*
 * Response to a profile call. It adds a profileUpdate flag and a nested PlayerInfoBean to the
 * inherited error code and message. The bean holds contact, personal and address details plus
 * verification flags. Everything is read through getters; there are no setters.
 */
package com.kp.rummy.models;

public class ProfileResponseModel extends GenericResponse {

    /**
     * Primitive boolean, so it reads false when the response omits it.
     */
    private boolean profileUpdate;
    private PlayerInfoBean playerInfoBean;

    public boolean isProfileUpdate() {
        return profileUpdate;
    }

    public PlayerInfoBean getPlayerInfoBean() {
        return playerInfoBean;
    }

    /**
     * Profile data as text. Unlike LoginResponse.PlayerLoginInfo, it carries addressLine1 and
     * stateCode instead of state and country, so code copying values between the two must map
     * those fields by hand.
     */
    public static class PlayerInfoBean {
        private String emailId;
        private String mobileNo;
        private String firstName;
        private String lastName;
        private String dob;
        private String addressLine1;
        private String city;
        private String stateCode;
        private String pinCode;
        private String emailVerified;
        private String phoneVerified;
        private String gender;

        public String getEmailId() {
            return emailId;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getDob() {
            return dob;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getCity() {
            return city;
        }

        public String getStateCode() {
            return stateCode;
        }

        public String getPinCode() {
            return pinCode;
        }

        public String getEmailVerified() {
            return emailVerified;
        }

        public String getPhoneVerified() {
            return phoneVerified;
        }

        public String getGender() {
            return gender;
        }
    }
}
