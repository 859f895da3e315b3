/*
 * Empty type with no fields or methods; instances carry no data.
 */
package com.kp.rummy.models;

public class LastDepositInfoBean {
}
