/*
 * A base dialog fragment that adds itself through a transaction committed with state loss allowed.
 * When no dialog exists it acts as an ordinary fragment. It passes dismissals on to an optional
 * listener and records the concrete subclass name with the crash logger when created.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.kp.rummy.logger.CrashlyticsLogger;

public abstract class AbstractKhelDialogFragment extends DialogFragment {
    private DialogInterface.OnDismissListener onDismissListener;

    // Commits allowing state loss so showing after the activity state is saved does not crash.
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // A failure to begin or commit is printed and swallowed, so the caller gets no
            // exception and the dialog simply does not appear.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When onCreateDialog produced no dialog, turning off dialog mode before the base call
        // stops the base class from trying to place the view in a dialog.
        if (getDialog() == null)
            setShowsDialog(false);
        super.onActivityCreated(savedInstanceState);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The fragment later sets itself as the dialog's dismiss listener; onDismiss passes the
        // dismissal on to the listener set here.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs after the base dismissal handling, so the listener sees the fragment already
        // being removed.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() gives the runtime subclass, so the recorded screen is the concrete dialog,
        // not this base type.
        CrashlyticsLogger.lastScreen(getClass().getSimpleName());
    }
}
