/*
 * Callback that receives the trimmed code extracted from a matching incoming SMS.
 */
package com.kp.rummy.sms;

public interface SmsListener{
    public void messageReceived(String messageText);
}
