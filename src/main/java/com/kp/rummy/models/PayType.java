package com.kp.rummy.models;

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

    @Override
    public String toString() {
        return payTypeCode;
    }
}
