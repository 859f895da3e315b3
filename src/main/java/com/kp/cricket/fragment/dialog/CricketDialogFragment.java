/*
 * Base class for the cricket dialogs. It builds a borderless, titleless, full-screen Dialog with a
 * zoom animation that outside taps do not close, and subclasses must supply showCashGame.
 */
package com.kp.cricket.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.kp.rummy.R;
import com.kp.rummy.fragment.AbstractKhelDialogFragment;

public abstract class CricketDialogFragment extends AbstractKhelDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog alertDialog = new Dialog(getActivity(), R.style.CricketBorderlessDialog);
        // The title feature has to be requested before the dialog gets its content.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return alertDialog;
    }

    protected abstract void showCashGame();
}
