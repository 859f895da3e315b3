/*
 * Defines a full-screen pause dialog whose content comes from pause_dialog_layout, with no fields
 * or handlers beyond its window setup.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.kp.rummy.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.pause_dialog_layout)
public class PauseDialog extends AbstractKhelDialogFragment {
    Dialog dialog;

    public static PauseDialog_ newInstance() {
        // Returns the subclass so the layout inflation in PauseDialog_ takes effect.
        return new PauseDialog_();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.FullScreen_DialogTheme);

        // FLAG_FULLSCREEN hides the status bar while the dialog is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }
}
