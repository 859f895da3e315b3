/*
 * Shows a full-screen, title-less dialog that inflates a fixed tournament instructions layout and
 * closes when its close button is tapped. Touches outside the window do not dismiss it, and the
 * window is widened to match the screen each time the fragment resumes.
 */
package com.kp.rummy.fragment.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.kp.rummy.R;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.fragment.AbstractKhelDialogFragment;

public class TournamentInstructionsDialog extends AbstractKhelDialogFragment {

    /**
     * Uses the fully qualified class name, so it will not clash with tags of other fragments added
     * to the same manager.
     */
    public static final String TAG = "com.kp.rummy.fragment.dialogs.TournamentInstructionsDialog";

    public static TournamentInstructionsDialog newInstance() {
        return new TournamentInstructionsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        // Window features must be requested before any content is set on the window, so this has
        // to happen while the dialog is being built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return dialog;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The window exists by now, so its layout can be set to fill both dimensions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attach leaves adding the view to the dialog fragment itself; attaching
        // here would add it twice.
        View v = inflater.inflate(R.layout.layout_tournament_instructions, container, false);

        KhelTextView instructionstv = (KhelTextView) v.findViewById(R.id.instructions_tv);

        v.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return v;
    }
}
