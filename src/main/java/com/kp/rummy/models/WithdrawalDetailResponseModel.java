/*
 * Extends GenericResponse with a list of withdrawal entries. The list starts empty, so
 * getWithdrawalList returns a non-null list unless null is passed to the setter.
 */
package com.kp.rummy.models;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalDetailResponseModel extends GenericResponse {

    private List<WithdrawalList> withdrawalList = new ArrayList<>();

    public List<WithdrawalList> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<WithdrawalList> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }
}
