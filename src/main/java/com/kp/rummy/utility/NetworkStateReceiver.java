/*
 * For each broadcast whose action is the connectivity change, it asks Utils whether the internet
 * is on. It logs that result and passes it to the single listener, if one is set.
 */
package com.kp.rummy.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Reports connectivity changes (registered for CONNECTIVITY_CHANGE) to one listener.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface iNetworkStateChangedListener {
        void onNetworkChanged(boolean isConnected);
    }

    /**
     * Holds one listener at a time; setting another replaces it, and passing null stops the
     * callbacks.
     */
    private iNetworkStateChangedListener listener;

    public void setNetwokListener(iNetworkStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean isInternetOn = Utils.isInternetOn(context);
            Utils.log("khelplay", "Action: " + intent.getAction() + " " + isInternetOn);
            if (listener != null) listener.onNetworkChanged(isInternetOn);
        }
    }
}
