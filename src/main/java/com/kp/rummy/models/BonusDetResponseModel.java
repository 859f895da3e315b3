/*
 * Adds a list of bonus entries to GenericResponse. The list starts empty, so getBonusList returns
 * an empty list rather than null unless setBonusList is given null.
 */
package com.kp.rummy.models;

import java.util.ArrayList;
import java.util.List;

public class BonusDetResponseModel extends GenericResponse {

    private List<BonusList> bonusList = new ArrayList<>();

    public List<BonusList> getBonusList() {
        return bonusList;
    }

    public void setBonusList(List<BonusList> bonusList) {
        this.bonusList = bonusList;
    }
}
