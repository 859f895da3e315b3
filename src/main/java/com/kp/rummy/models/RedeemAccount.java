/*
 * Groups one player's redeem account data: bank accounts keyed by string, a cash-pay account and
 * cheque info, all read-only in this class.
 */
package com.kp.rummy.models;

import java.util.ArrayList;
import java.util.Map;

public class RedeemAccount {

    private long playerId;
    private Map<String, BankRedeemAccount> bankRedAccMap;

    private CashPayRedeemAccount cshPayRedAcc;
    private ChequeAccountInfo chqAccInfo;

    public long getPlayerId() {
        return playerId;
    }

    public CashPayRedeemAccount getCshPayRedAcc() {
        return cshPayRedAcc;
    }

    public ChequeAccountInfo getChqAccInfo() {
        return chqAccInfo;
    }

    /**
     * Always returns a new list, empty when the map is null, so callers can iterate without a null
     * check and edits leave the map unchanged.
     */
    public ArrayList<BankRedeemAccount> getBankAccountList(){
        if (bankRedAccMap != null) {
            return new ArrayList<>(bankRedAccMap.values());
        }
        return new ArrayList<>();
    }
}
