/*
 * Common base for the app's activities: it wraps the base context through LocaleHelper, obtains
 * the game engine client, tags crash logs with the current screen and listens for connectivity
 * changes. The receiver is registered in onResume and unregistered in onPause, so subclasses get
 * onNetworkAvailable calls only while in the foreground. Every subclass must implement that hook
 * and onClick.
 */
package com.kp.rummy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.utility.LocaleHelper;
import com.kp.rummy.utility.Utils;

/**
 * This BaseActivity is for including Common code of all the activities
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private NetworkStateReceiver networkStateReceiver;
    public KhelPlayGameEngine_ mGEClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game engine client is fetched with this activity as context.
        mGEClient = KhelPlayGameEngine_.getInstance_(this);
        networkStateReceiver = new NetworkStateReceiver();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tags crash reports with the concrete subclass name, for example
        // "AddCashWebViewActivity".
        CrashlyticsLogger.lastScreen(getClass().getSimpleName());
        registerNetworkStateReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterNetworkStateReceiver();
    }

    private class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast reports the current state, so a subclass may see the
            // same value several times in a row.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean isInternetOn = Utils.isInternetOn(context);
                Utils.log("khelplay", "Action: " + intent.getAction() + " " + isInternetOn);
                if (isInternetOn) {
                    onNetworkAvailable(true);
                } else {
                    onNetworkAvailable(false);
                }
            }
        }
    }

    public void registerNetworkStateReceiver() {
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterNetworkStateReceiver() {
        unregisterReceiver(networkStateReceiver);
    }

    protected abstract void onNetworkAvailable(boolean isNetworkAvailable);
}
