/*
 * Non-cancelable full-screen dialog fragment that shows either a disconnection message or a
 * please-wait and fetching-data message. Which one depends on isDisconnected at the moment the
 * views are set up. onCreateDialog builds the window, setUpDialog fills the texts once views are
 * bound, and onResume sizes the window for the current orientation. The shared
 * Utils.isGalleryBackground flag stops setDisconnected from changing the mode and is reset during
 * setup.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_disconnection)
public class DisconnectionDialog extends AbstractKhelDialogFragment {

    @ViewById(R.id.txt_title)
    TextView title;
    @ViewById(R.id.txt_msg1)
    TextView tvMsg1;
    @ViewById(R.id.txt_msg2)
    TextView tvMsg;
    /**
     * Defaults to the disconnection message and is read only in setUpDialog, so changing it after
     * setup does not update the text.
     */
    private boolean isDisconnected = true;

    public static DisconnectionDialog_ newInstance() {
        DisconnectionDialog_ dlg = new DisconnectionDialog_();
        // With cancel disabled, the back button does not dismiss the dialog.
        dlg.setCancelable(false);
        return dlg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new android.app.Dialog(getActivity(), R.style.NewUIDialogTheme);
        // requestFeature has to be called before the dialog's content is set, so it is done here
        // while the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @AfterViews
    void afterViews() {
        setUpDialog();
    }

    public void setDisconnected(boolean isDisconnected) {
        // While isGalleryBackground is true the call is ignored and the current mode stays.
        if (!Utils.isGalleryBackground) {
            this.isDisconnected = isDisconnected;
        }
    }

    private void setUpDialog() {

        title.setText(getResources().getString(R.string.title_leave_table_dlg, getResources().getString(R.string.app_name)));
        // The flag is cleared here, so after the dialog has been set up, setDisconnected takes
        // effect again.
        if (Utils.isGalleryBackground) {
            Utils.isGalleryBackground = false;
        }
        if (title != null) title.setVisibility(View.VISIBLE);
        if (isDisconnected) {
            if (tvMsg != null) tvMsg.setText(getString(R.string.disconnect_msg));
        } else {
            if (tvMsg != null) tvMsg.setText(getString(R.string.please_wait));
            if (tvMsg1 != null) tvMsg1.setText(getString(R.string.fetch_data));
        }
    }

    public boolean isDialogVisible() {
        Dialog dialog = getDialog();
        return (dialog != null && dialog.isShowing());
    }

    @Override
    public void onResume() {
        super.onResume();

        int dialogWidthInPx = 0;
        // Landscape uses the fixed dialog_generic_width_L dimension, while portrait lets the
        // window wrap its content; the height wraps content in both cases.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialogWidthInPx = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_generic_width_L);
        } else {
            dialogWidthInPx = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        getDialog().getWindow().setLayout(dialogWidthInPx, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
