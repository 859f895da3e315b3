/*
 * Wraps permission checks and requests against an activity held only through a weak reference.
 * Every check and request first fetches the activity. If the activity has been collected or the
 * reference cleared, checks report false and requests do nothing. The single-permission requests
 * and the combined start-up request all route through one helper.
 */
package com.kp.rummy.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

/**
 * Checks and requests the runtime permissions the app uses. Results arrive in the activity's
 * onRequestPermissionsResult under the given request code.
 */
public class PermissionUtil {

    private final WeakReference<Activity> activityWeakRef;

    public PermissionUtil(WeakReference<Activity> activity) {
        this.activityWeakRef = activity;
    }

    private boolean has(String permission) {
        Activity activity = activityWeakRef.get();
        // A missing activity counts as not granted rather than throwing.
        return activity != null
                && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(int requestCode, String... permissions) {
        Activity activity = activityWeakRef.get();
        if (activity != null) ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public boolean hasFineLocationPermission() {
        return has(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean hasPhoneStatePermission() {
        return has(Manifest.permission.READ_PHONE_STATE);
    }

    public boolean hasWriteExternalStoragePermission() {
        return has(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestFineLocationPermission(int requestCode) {
        request(requestCode, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestPhoneStatePermission(int requestCode) {
        request(requestCode, Manifest.permission.READ_PHONE_STATE);
    }

    public void requestWriteExternalStoragePermission(int requestCode) {
        request(requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks for phone state and fine location in one request under a single code, so the result
     * handler receives both outcomes in one callback.
     */
    public void requestAppInitPermissions(int requestCode) {
        request(requestCode, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * After this call, has returns false and request does nothing for this instance, because the
     * cleared reference cannot be restored.
     */
    public void clearWeakReference() {
        activityWeakRef.clear();
    }
}
