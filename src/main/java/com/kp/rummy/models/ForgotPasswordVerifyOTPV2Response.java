/*
 * Reply to a code check: a message, a numeric error code and a token.
 */
package com.kp.rummy.models;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordVerifyOTPV2Response {
    @SerializedName("respMsg")
    public String responseMessage;

    @SerializedName("errorCode")
    public int errorCode;

    /**
     * This token is what ForgotPasswordResetV2Request sends back under the same key.
     */
    @SerializedName("verificationCode")
    public String token;
}
