package com.kp.rummy.models;

public class AadharCardResponseModel {

    private int errorCode;
    /**
     * 400 or 401 when the gateway rejects the request.
     */
    private int statusCode;
    /**
     * The gateway transaction id.
     */
    private String id;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
