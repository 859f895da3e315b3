/*
 * Reports a split: user id and amount, both as strings.
 */
package com.kp.rummy.khelplayclient;

public interface SplitListner {

    public void onSplitReceieved(String userId, String amountTx);
}
