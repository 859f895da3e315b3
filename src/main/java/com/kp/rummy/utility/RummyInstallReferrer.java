/*
 * Saves the referrer extra of a received broadcast in shared preferences under the key "referrer";
 * broadcasts without that extra change nothing.
 */
package com.kp.rummy.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RummyInstallReferrer extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("referrer")) {
            Utils.setSharedPrefString(context, "referrer", intent.getStringExtra("referrer"));
        }
    }
}
