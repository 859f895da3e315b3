/*
 * Reply to a balance request: a message, an int error code that reads 0 until set, and the wallet
 * as LoginResponse's WalletBean, which stays null until setWallet runs.
 */
package com.kp.rummy.models;

public class BalanceResponse {

    private String respMsg;
    private int errorCode;
    private LoginResponse.WalletBean wallet;

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public LoginResponse.WalletBean getWallet() {
        return wallet;
    }

    public void setWallet(LoginResponse.WalletBean wallet) {
        this.wallet = wallet;
    }
}
