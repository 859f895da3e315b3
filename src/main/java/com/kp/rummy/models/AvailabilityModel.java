/*
 * Request bodies for availability checks. The empty base class lets one parameter type accept any
 * of the three nested variants. Each variant carries one value, fixed at construction.
 */
package com.kp.rummy.models;

public class AvailabilityModel {

    public static class EmailAvailabilityModel extends AvailabilityModel {
        private String emailId;

        public EmailAvailabilityModel(String emailId) {
            this.emailId = emailId;
        }
    }

    public static class UsernameAvailabilityModel extends AvailabilityModel {
        private String userName;

        public UsernameAvailabilityModel(String userName) {
            this.userName = userName;
        }
    }

    public static class MobileNumberAvailabilityModel extends AvailabilityModel {
        private String mobileNo;

        public MobileNumberAvailabilityModel(String mobileNo) {
            this.mobileNo = mobileNo;
        }
    }
}
