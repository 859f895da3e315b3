/*
 * Holds one promo code entry: the code, a bonus name, a minimum and maximum activity value, a
 * bonus value with its type, and a bonusValueAs string. Each is set and read through plain
 * accessors with no checks.
 */
package com.kp.rummy.models;

public class PromoCodeList {

    private String promoCode;
    private String bonusName;
    /**
     * Boxed Double rather than double, so each numeric field reads null when never set, and
     * unboxing it then throws NullPointerException.
     */
    private Double activityValueMin;
    private Double activityValueMax;
    private Double bonusValue;
    private String bonusValueType;

    public Double getBonusValue() {
        return bonusValue;
    }

    public void setBonusValue(Double bonusValue) {
        this.bonusValue = bonusValue;
    }

    public String getBonusValueType() {
        return bonusValueType;
    }

    public void setBonusValueType(String bonusValueType) {
        this.bonusValueType = bonusValueType;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getBonusName() {
        return bonusName;
    }

    public void setBonusName(String bonusName) {
        this.bonusName = bonusName;
    }

    public Double getActivityValueMin() {
        return activityValueMin;
    }

    public void setActivityValueMin(Double activityValueMin) {
        this.activityValueMin = activityValueMin;
    }

    public Double getActivityValueMax() {
        return activityValueMax;
    }

    public void setActivityValueMax(Double activityValueMax) {
        this.activityValueMax = activityValueMax;
    }

    /**
     * Works like the other fields: no checks, and null until its setter is called.
     */
    private String bonusValueAs;
    public String getBonusValueAs() {
        return bonusValueAs;
    }

    public void setBonusValueAs(String bonusValueAs) {
        this.bonusValueAs = bonusValueAs;
    }
}
