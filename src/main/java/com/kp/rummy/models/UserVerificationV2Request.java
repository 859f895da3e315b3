package com.kp.rummy.models;

import com.google.gson.annotations.SerializedName;

/**
 * This class contains the request data for user verification for v2
 */
public class UserVerificationV2Request {

    @SerializedName("domainName")
    public String domainName;
    @SerializedName("emailId")
    public String emailId;
    /**
     * This is a primitive int, so an unset id is sent as 0 rather than left out.
     */
    @SerializedName("playerId")
    public int playerId;
    @SerializedName("playerToken")
    public String playerToken;
    /**
     * The field is mobile but goes out as "mobileNo". The annotation strings are the keys that
     * matter.
     */
    @SerializedName("mobileNo")
    public String mobile;
    @SerializedName("verificationField")
    public String verificationField;


}
