/*
 * Adds a promo code list to GenericResponse. It starts empty and has no setter, so objects built
 * here return a non-null list.
 */
package com.kp.rummy.models;

import java.util.ArrayList;
import java.util.List;

public class BonusProfileResponseModel extends GenericResponse {



    private List<PromoCodeList> promoCodeList = new ArrayList<>();


    public List<PromoCodeList> getPromoCodeList() {
        return promoCodeList;
    }



}
