/*
 * Base response holding a text error code and message; the header-info and profile subclasses add
 * payload fields on top.
 */
package com.kp.rummy.models;

public class GenericResponse {

    private String errorCode;
    private String respMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getRespMsg() {
        return respMsg;
    }
}
