/*
 * Request body that submits a received reset code together with the account's email, domain and
 * mobile number, plus the field and type being verified. Each field is written under its annotated
 * key.
 */
package com.kp.rummy.models;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordOTPVerifyV2Request {

    @SerializedName("emailId")
    public String emailId;

    @SerializedName("domainName")
    public String domainName;

    /**
     * The Java name differs from its key, mobileNo.
     */
    @SerializedName("mobileNo")
    public String mobileNumber;

    @SerializedName("verificationCode")
    public String verificationCode;

    @SerializedName("verificationField")
    public String verificationField;

    @SerializedName("verificationType")
    public String verificationType;
}
