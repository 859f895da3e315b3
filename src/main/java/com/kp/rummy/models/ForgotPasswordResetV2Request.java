/*
 * Request body that sets a new password, sending it twice along with the domain and the
 * verification field.
 */
package com.kp.rummy.models;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResetV2Request {
    @SerializedName("newPassword")
    public String newPassword;

    @SerializedName("confirmPassword")
    public String confirmPassword;

    @SerializedName("domainName")
    public String domainName;

    /**
     * Sent as verificationCode, the same key from which ForgotPasswordVerifyOTPV2Response reads
     * its token.
     */
    @SerializedName("verificationCode")
    public String token;

    @SerializedName("verificationField")
    public String verificationField;
}
