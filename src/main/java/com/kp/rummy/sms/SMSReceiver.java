/*
 * Listens for incoming SMS broadcasts and pulls a one-time code out of matching messages for
 * whoever registered through bindListener. Each PDU is decoded, then a posted task checks the
 * sender and body and hands the trimmed second word to the static listener.
 */
package com.kp.rummy.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

public class SMSReceiver extends BroadcastReceiver {


    /**
     * Shared by every receiver instance; while it is null, matching messages are still parsed but
     * the code is dropped.
     */
    private static SmsListener mListener;
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle data  = intent.getExtras();

            Object[] pdus = (Object[]) data.get("pdus");

            for(int i=0;i<pdus.length;i++){
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[])pdus[i]);

                final String sender = smsMessage.getDisplayOriginatingAddress();
                final String messageBody = smsMessage.getMessageBody();

                // Handler() binds to the looper of the thread running onReceive, so the check runs
                // after onReceive has returned.
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    public void run() {
                        if(sender!=null){
                            if(sender.contains("KRummy")){
                                //Check content
                                if(messageBody!=null && messageBody.toLowerCase().contains("one-time")){
                                    String OTP = null;
                                    try {
                                        // The code is expected to be the second word of the message
                                        OTP = messageBody.split(" ")[1];
                                        if(mListener!=null && OTP!=null) {
                                            mListener.messageReceived(OTP.trim());
                                        }
                                    }catch(Exception ex){ex.printStackTrace();}
                                }
                            }
                        }

                    }
                });
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
