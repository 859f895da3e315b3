/*
 * Result of the duplicate check: an int error code that reads 0 until set and a response message
 * that stays null until setRespMsg runs.
 */
package com.kp.rummy.models;

public class AadharDuplicateResponse {

    private int errorCode;
    private String respMsg;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRespMsg() {
        return respMsg;
    }
}
