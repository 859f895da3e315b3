/*
 * Request body holding only the e-mail address given to its constructor.
 */
package com.kp.rummy.models;

public class ForgotPasswordModel {

    private String emailId;

    public ForgotPasswordModel(String emailId) {
        this.emailId = emailId;
    }
}
