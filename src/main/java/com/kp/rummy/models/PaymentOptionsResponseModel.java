/*
 * Carries payment options as a map of PayType values keyed by string, along with an error code and
 * message, redeem account data and last deposit info; it only stores and returns them.
 */
package com.kp.rummy.models;

import java.util.Map;

public class PaymentOptionsResponseModel {

    private Map<String, PayType> payTypeMap;
    /**
     * A String, unlike LoyaltyResponse's int code, so an unset value reads null rather than 0.
     */
    private String errorCode;
    private String respMsg;
    /**
     * Has a getter but no setter in this class.
     */
    private RedeemAccount redeemAccounts;
    private LastDepositInfoBean lastDepInfoBean;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public Map<String, PayType> getPayTypeMap() {
        return payTypeMap;
    }

    public void setPayTypeMap(Map<String, PayType> payTypeMap) {
        this.payTypeMap = payTypeMap;
    }

    public RedeemAccount getRedeemAccounts() {
        return redeemAccounts;
    }

    public LastDepositInfoBean getLastDepInfoBean() {
        return lastDepInfoBean;
    }

    public void setLastDepInfoBean(LastDepositInfoBean lastDepInfoBean) {
        this.lastDepInfoBean = lastDepInfoBean;
    }
}
