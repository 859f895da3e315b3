package com.kp.rummy.models;

import com.google.gson.annotations.SerializedName;

/**
 * This class contains the response data for user verification v2
 */
public class UserVerficationV2Response extends GenericResponse {

    /**
     * The JSON key is "verificationBy" despite the field's spelling. Keep the annotation if the
     * field is renamed.
     */
    @SerializedName("verificationBy")
    public String verficationBy;
}
