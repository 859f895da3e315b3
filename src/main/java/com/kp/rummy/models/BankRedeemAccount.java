/*
 * Holds one bank account used for redemption and renders it as text in two ways. toString gives a
 * short label, and getAccountDetails builds a multi-line block with labels taken from the app's
 * string resources. The ten-value constructor fills the account fields. Status, payment type and
 * their ids have no setters and neither constructor sets them, so objects built here keep null or
 * 0 in them.
 */
package com.kp.rummy.models;

import android.content.Context;
import android.text.TextUtils;

import com.kp.rummy.R;

/**
 * This object holding bank redeem account details
 */

public class BankRedeemAccount {
  /**
   * These enums list account states and kinds, but status and accType are stored as plain strings,
   * and nothing here ties them to the enums.
   */
  public enum AccountStatus{NEW, ACTIVE}
  public enum AccountType{SAVING, CURRENT}

  private String accHolderName;
  private String accNum;
  private String accType;
  private String bankName;
  private String branchLocation;
  private String branchCity;
  private String branchAddress;
  private String ifscCode;
  private String micrCode;

  private String status;
  private String paymentType;
  private long redeemAccId;
  private long subtypeId;
  private long paymentTypeId;

  public String getStatus(){
      return status;
  }

  public String getPaymentType() {
    return paymentType;
  }

  public long getPaymentTypeId() {
    return paymentTypeId;
  }

  public long getRedeemAccId() {
    return redeemAccId;
  }

  public long getSubtypeId() {
    return subtypeId;
  }

  public String getBankName() {
    return bankName;
  }

  public String getBranchCity() {
    return branchCity;
  }

  public String getBranchLocation() {
    return branchLocation;
  }

  public String getBranchAddress() {
    return branchAddress;
  }

  public String getMicrCode() {
    return micrCode;
  }

  public String getIfscCode() {
    return ifscCode;
  }

  public String getAccHolderName() {
    return accHolderName;
  }

  public String getAccNum() {
    return accNum;
  }

  public String getAccType() {
    return accType;
  }

  public void setAccNum(String accNum){
      this.accNum = accNum;
  }
  public BankRedeemAccount() {
  }

  public BankRedeemAccount(String accHolderName, String accNum, String accType,
                           String bankName, String branchLocation, String branchCity, String branchAddress, String ifscCode,
                           String micrCode,long subtypeId) {
    this.accHolderName = accHolderName;
    this.accNum = accNum;
    this.accType = accType;
    this.bankName = bankName;
    this.branchLocation = branchLocation;
    this.branchCity = branchCity;
    this.branchAddress = branchAddress;
    this.ifscCode = ifscCode;
    this.micrCode = micrCode;
    this.subtypeId = subtypeId;
  }

  @Override
  public String toString() {
    // TextUtils.isEmpty treats null and "" alike, so a missing bank name yields just the number.
    // With bankName "ABC" and accNum "1234" the result is "ABC-1234".
    return TextUtils.isEmpty(bankName) ? accNum : bankName + "-" + accNum;
  }

  /**
   * Needs a Context to read the account-number and IFSC labels. The holder-name line is skipped
   * when empty, but bankName, ifscCode and branchLocation are appended as they are, so a null one
   * shows as the text null. With holder "A", bank "ABC", number "12", IFSC "X1" and branch "Town",
   * the result is four lines: A, then ABC(label :12), then label :X1, then Town, with no trailing
   * newline.
   */
  public String getAccountDetails(Context context) {
    String accDetails = "";
    if(!TextUtils.isEmpty(accHolderName))
      accDetails += accHolderName+"\n";

    accDetails += bankName + "("+ context.getString(R.string.txt_ac_no)+" :"+accNum+")\n";
    accDetails += context.getString(R.string.ifsc_code)+" :"+ifscCode + "\n";
    accDetails += branchLocation;

    return accDetails;
  }

}
