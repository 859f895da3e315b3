/*
 * Adds a referral message string to the fields of GenericResponse.
 */
package com.kp.rummy.models;

public class ReferralResponse extends GenericResponse {

    private String referralMsg;

    public String getReferralMsg() {
        return referralMsg;
    }

    public void setReferralMsg(String referralMsg) {
        this.referralMsg = referralMsg;
    }
}
