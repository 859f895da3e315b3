/*
 * Gets a device location through the fused location provider for an activity held by a weak
 * reference. startLocationUpdates requests updates directly when GPS is on; otherwise it first
 * runs a settings check, which may show a system dialog. Each time updates start, a timer also
 * starts. A fix cancels that timer and goes to the listener set by setLocationCallbackListener,
 * while the timeout sends that listener a null result. isBlockedState separately checks a region
 * name against a fixed list.
 */
package com.kp.rummy.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class LocationEngine {

    /**
     * Delay in milliseconds before the timeout task reports a null location.
     */
    public static final long LOCATION_TIMEOUT = 5000;

    /**
     * Methods here call get() without a null check, so the activity must still be reachable when
     * they run.
     */
    private final WeakReference<Activity> activityWeakRef;
    private final FusedLocationProviderClient providerClient;
    private final LocationRequest locationRequest;
    private final LocationCallback locationCallback;

    public static final int REQUEST_CODE_LOCATION = 141;
    public static final int REQUEST_CODE_GPS = 2314;

    /**
     * A fresh Timer is made on every start, because a cancelled Timer cannot schedule tasks again.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Receives both real fixes and the timeout's null result; while it is null, both are dropped.
     */
    private LocationCallback splashLocationCallback;

    /**
     * activity.get() must be non-null here. The request asks for high accuracy, with updates about
     * every 1000 ms and none faster than 500 ms.
     */
    public LocationEngine(WeakReference<Activity> activity) {
        this.activityWeakRef = activity;
        providerClient = LocationServices.getFusedLocationProviderClient(activity.get());
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Stops the pending timeout so no null result follows a fix; startLocationUpdates
                // starts the timer before it requests updates, so a timer exists here.
                timer.cancel();
                if (splashLocationCallback != null)
                    splashLocationCallback.onLocationResult(locationResult);
            }
        };

    }

    public void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            // Runs on the Timer's background thread, not the main looper.
            @Override
            public void run() {
                // Timed out without a fix: report a null result
                if (splashLocationCallback != null)
                    splashLocationCallback.onLocationResult(null);

            }
        };

    }

    /**
     * Results arrive on the main looper; a SecurityException passes to the caller when location
     * permission is missing.
     */
    public void requestLocationUpdates() throws SecurityException {
        providerClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    public void removeLocationUpdates() {
        providerClient.removeLocationUpdates(locationCallback);
    }


    /**
     * With the settings check, success takes the same path as enabled GPS. A resolvable failure
     * opens the system dialog, whose result returns to the activity under REQUEST_CODE_GPS. Any
     * other failure starts neither updates nor a timer, so the listener hears nothing.
     */
    public void startLocationUpdates() {
        LocationManager locationManager = (LocationManager) activityWeakRef.get().getSystemService(Context.LOCATION_SERVICE);
        boolean isEnable = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isEnable) {
            startTimeOutTimer();
            requestLocationUpdates();
        } else {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            SettingsClient client = LocationServices.getSettingsClient(activityWeakRef.get());
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
            task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    startTimeOutTimer();
                    requestLocationUpdates();
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (e instanceof ResolvableApiException) {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        try {
                            resolvable.startResolutionForResult(activityWeakRef.get(),
                                    REQUEST_CODE_GPS);
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                        }
                    }
                }
            });


        }

    }

 public void setLocationCallbackListener(LocationCallback callbackListener) {
        this.splashLocationCallback = callbackListener;
    }

    /**
     * initTimer must run first, since it creates the Timer and task used here; the task fires once
     * unless a fix cancels it.
     */
    public void startTimeOutTimer() {
        initTimer();
        timer.schedule(timerTask, LOCATION_TIMEOUT);
    }

    /**
     * Null or empty gives false. Otherwise the upper-cased name must match exactly, so "odisha"
     * matches but " Odisha" does not.
     */
    public boolean isBlockedState(String state) {
        if (TextUtils.isEmpty(state))
            return false;

        return TextUtils.equals(state.toUpperCase(), "TELANGANA")
                || TextUtils.equals(state.toUpperCase(), "ODISHA")
                || TextUtils.equals(state.toUpperCase(), "SIKKIM")
                || TextUtils.equals(state.toUpperCase(), "ASSAM");
    }

    /**
     * After this, get() returns null, so startLocationUpdates must not be called again.
     */
    public void clearWeakReference() {
        activityWeakRef.clear();
    }
}
