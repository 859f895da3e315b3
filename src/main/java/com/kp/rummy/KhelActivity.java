package com.kp.rummy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.kp.rummy.fragment.dialogs.BlockUserDialog;
import com.kp.rummy.fragment.dialogs.PermissionSettingsDialog;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.utility.LocaleHelper;

import java.util.List;
import java.util.Locale;

/**
 * Base of the splash, lobby and game screens: locale, reverse geocoding of the player's location,
 * the blocked-state dialog and the permission dialogs.
 */
public abstract class KhelActivity extends AppCompatActivity {

    /**
     * Request code of the app settings screen opened from the permission settings dialog.
     */
    public static final int REQUEST_CODE_APP_SETTINGS = 93;

    public abstract KhelPlayGameEngine getGameEngine();

    /**
     * Retry action of the block dialog when none is passed to blockUser.
     */
    public abstract View.OnClickListener getLocationRetryListener();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * "locality:state:country" of the location, or "" when it cannot be resolved.
     */
    public String fetchPhysicalAddress(Context context, Location location) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.ENGLISH)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) return "";
            Address address = addresses.get(0);
            return nonNull(address.getLocality()) + ":" + nonNull(address.getAdminArea()) + ":"
                    + nonNull(address.getCountryName());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private BlockUserDialog findBlockUserDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(BlockUserDialog.TAG);
        return fragment instanceof BlockUserDialog ? (BlockUserDialog) fragment : null;
    }

    /**
     * Shows the block dialog once; its button runs retry.
     */
    public void blockUser(View.OnClickListener retry) {
        if (findBlockUserDialog() != null) return;
        BlockUserDialog dialog = BlockUserDialog.newInstance();
        dialog.setOnOKClickListener(retry != null ? retry : getLocationRetryListener());
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), BlockUserDialog.TAG);
    }

    /**
     * Removes a showing block dialog, then runs listener.
     */
    public void dismissBlockUserDialog(DialogInterface.OnDismissListener listener) {
        BlockUserDialog dialog = findBlockUserDialog();
        if (dialog == null) return;
        DialogInterface shown = dialog.getDialog();
        dialog.dismissAllowingStateLoss();
        if (listener != null) listener.onDismiss(shown);
    }

    public void setBlockUserButtonEnabled(boolean enabled) {
        BlockUserDialog dialog = findBlockUserDialog();
        if (dialog != null) dialog.setButtonEnabled(enabled);
    }

    /**
     * ok runs on the positive button; the negative button runs cancel, and closes the screen when
     * finishOnCancel is set.
     */
    public void showPermissionRationaleDialog(String message, final boolean finishOnCancel,
                                              View.OnClickListener ok, final View.OnClickListener cancel) {
        PermissionSettingsDialog dialog = PermissionSettingsDialog.newInstance();
        dialog.setTitleText(message);
        dialog.setOnOkClickListener(ok);
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancel != null) cancel.onClick(v);
                if (finishOnCancel) finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), PermissionSettingsDialog.TAG);
    }

    /**
     * The positive button opens this app's system settings (result under
     * REQUEST_CODE_APP_SETTINGS).
     */
    public void showPermissionSettingsDialog(String message, boolean finishOnCancel) {
        showPermissionRationaleDialog(message, finishOnCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS);
            }
        }, null);
    }
}
