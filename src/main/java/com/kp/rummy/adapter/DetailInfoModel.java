/*
 * Holds a single name, read through a getter; no setter exists.
 */
package com.kp.rummy.adapter;

public class DetailInfoModel {

    private String name;

    public String getName() {
        return name;
    }
}
