/*
 * Dialog that builds its layout in code and runs a FingerprintManager authentication only while it
 * is resumed. onResume starts listening with a new CancellationSignal when the stage is
 * FINGERPRINT, and onPause cancels that signal, so the sensor listens only while the dialog is in
 * front. System error and help messages go to a status line under the title.
 */
package com.kp.rummy.FingerPrint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.SplashActivity;
import com.kp.rummy.fragment.AbstractKhelDialogFragment;

/**
 * Asks for a fingerprint while shown. A recognised finger calls the splash screen's
 * onAuthenticatedSuccessful and closes the dialog; Cancel closes it.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticationDialogFragment extends AbstractKhelDialogFragment {

    public enum Stage {
        FINGERPRINT
    }

    /**
     * Passed to authenticate unchanged; when it is null, the authentication is not tied to a
     * crypto operation.
     */
    private FingerprintManager.CryptoObject cryptoObject;
    private Stage stage = Stage.FINGERPRINT;
    /**
     * Non-null only while an authentication is running; stopListening cancels it and clears it.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set by onCreateView; the authentication callbacks write their messages into it.
     */
    private TextView statusText;

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp in pixels: at density 2.0 this gives 32 px, used for the outer padding and the
        // space around the status line.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(getString(R.string.lm_finger_print));
        root.addView(title);
        statusText = new TextView(context);
        statusText.setPadding(0, pad, 0, pad);
        root.addView(statusText);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss still closes the dialog after the state is saved;
                // removing the fragment goes through onPause, which cancels listening.
                dismissAllowingStateLoss();
            }
        });
        root.addView(cancel);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Since onPause cancels listening, this starts it again on each return to the foreground.
        if (stage == Stage.FINGERPRINT) startListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    private void startListening() {
        // getSystemService(Class) needs API 23, which matches the TargetApi. Without the service
        // nothing listens, and the dialog only offers Cancel.
        FingerprintManager manager = getActivity().getSystemService(FingerprintManager.class);
        if (manager == null) return;
        cancellationSignal = new CancellationSignal();
        try {
            // Flags are 0, and the null handler delivers the callbacks on the main thread.
            manager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (statusText != null) statusText.setText(errString);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    if (statusText != null) statusText.setText(helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // The signal is cancelled first. The splash callback runs only when the host
                    // is a SplashActivity, and the dialog closes in either case.
                    stopListening();
                    if (getActivity() instanceof SplashActivity) {
                        ((SplashActivity) getActivity()).onAuthenticatedSuccessful();
                    }
                    dismissAllowingStateLoss();
                }
            }, null);
        } catch (SecurityException e) {
            // authenticate throws this without the fingerprint permission; nothing listens then
            // and the status line stays empty.
            e.printStackTrace();
        }
    }

    private void stopListening() {
        if (cancellationSignal != null) {
            // Clearing the field makes a later call do nothing, such as the onPause that follows a
            // successful dismiss.
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
