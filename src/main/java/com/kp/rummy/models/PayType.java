package com.kp.rummy.models;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;

import java.util.Map;

public class PayType {

    private int payTypeId;
    private String payTypeCode;
    private int minValue;
    private int maxValue;
    /**
     * Sub-type id (numeric text) to bank name.
     */
    private Map<String, String> subTypeMap;

    public int getPayTypeId() {
        return payTypeId;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public Map<String, String> getSubTypeMap() {
        return subTypeMap;
    }

    /** The words the withdraw dialog's list shows: bank transfer (7) and cheque (6) by name, other types by code. */
    @Override
    public String toString() {
        switch (payTypeId) {
            case 7:
                return KhelPlayApp.getAppContext().getString(R.string.pay_type_bank_transfer);
            case 6:
                return KhelPlayApp.getAppContext().getString(R.string.pay_type_cheque);
            default:
                return payTypeCode;
        }
    }
}
