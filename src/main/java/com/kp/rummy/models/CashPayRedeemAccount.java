/*
 * Redemption account of the cash-pay kind, with an affiliate id and code, account and payment-type
 * ids, a status and a created flag. It has only getters and no constructor that sets values, so an
 * instance built with new keeps null, 0 and false.
 */
package com.kp.rummy.models;

public class CashPayRedeemAccount {
  private String affiliateId;
  private String affiliateCode;
  private long redeemAccId;
  private long paymentTypeId;
  private String paymentType;
  private String status;
  private boolean redeemAccCreated;

  public String getStatus(){
      return status;
  }

  public String getAffiliateId() {
    return affiliateId;
  }

  public String getPaymentType() {
    return paymentType;
  }

  public String getAffiliateCode() {
    return affiliateCode;
  }

  public long getPaymentTypeId() {
    return paymentTypeId;
  }

  public long getRedeemAccId() {
    return redeemAccId;
  }

  public boolean isRedeemAccCreated() {
    return redeemAccCreated;
  }
}
