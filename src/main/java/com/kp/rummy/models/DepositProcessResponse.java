/*
 * Carries the result of a deposit on top of GenericResponse: the amount, a deposit count, the
 * amount already deposited and a maximum deposit limit.
 */
package com.kp.rummy.models;

import com.google.gson.annotations.SerializedName;

public class DepositProcessResponse extends GenericResponse{
    /**
     * These fields map by their own names, so renaming any of them changes the JSON key they read.
     */
    private float amount;
    private int depositCount;
    /**
     * The JSON key is depositedAmt, not the field name, so the field can be renamed but changing
     * this annotation breaks the mapping.
     */
    @SerializedName("depositedAmt")
    private float depositedAmount;
    private float maxDepositLimit;
    
    public float getAmount() {
        return amount;
    }
    public void setAmount(float amount) {
        this.amount = amount;
    }
    public int getDepositCount() {
        return depositCount;
    }
    public void setDepositCount(int depositCount) {
        this.depositCount = depositCount;
    }
    public float getDepositedAmount() {
        return depositedAmount;
    }
    public void setDepositedAmount(float depositedAmount) {
        this.depositedAmount = depositedAmount;
    }
    public float getMaxDepositLimit() {
        return maxDepositLimit;
    }
    public void setMaxDepositLimit(float maxDepositLimit) {
        this.maxDepositLimit = maxDepositLimit;
    }
}
