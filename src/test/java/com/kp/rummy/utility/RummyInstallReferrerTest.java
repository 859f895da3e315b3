/*
 * Sends the Play Store install-referrer broadcast twice to the app's own package, then reads the
 * stored referrer back from shared preferences.
 */
package com.kp.rummy.utility;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(standin.Start.Runner.class)
public class RummyInstallReferrerTest {
    /** The Play Store's INSTALL_REFERRER broadcast stores the referrer; one without the extra keeps it. */
    @Test
    public void playStoreReferrerIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        Intent i = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        app.sendBroadcast(new Intent(i).putExtra("referrer", "utm_source=friend&utm_campaign=invite"));
        // This second broadcast has no referrer extra, so the value stored by the first must
        // survive it.
        app.sendBroadcast(i);
        // Sent broadcasts reach the receiver only when the main looper runs its queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=friend&utm_campaign=invite", Utils.getSharedPrefString(app, "referrer"));
    }
}
