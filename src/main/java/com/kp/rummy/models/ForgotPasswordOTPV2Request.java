/*
 * Request body asking for a password-reset code, identified by email, domain and mobile number.
 */
package com.kp.rummy.models;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordOTPV2Request {
    @SerializedName("emailId")
    public String emailId;

    @SerializedName("domainName")
    public String domainName;

    /**
     * Sent under the key mobileNo, not the Java name.
     */
    @SerializedName("mobileNo")
    public String mobileNumber;
}
