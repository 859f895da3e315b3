/*
 * Shows a list dialog of tournament winners or joined players, chosen by the button text passed
 * in. newInstance puts the group type, button text and status into the arguments but stores both
 * winner lists in static fields, so every instance shows the lists from the latest call.
 * onCreateDialog inflates the content view, and onCreateView then relabels or hides its column
 * headers, sets the title and attaches the adapter. The back key and the close button both dismiss
 * through onBack.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.adapter.TournamentWinnerAdapter;
import com.kp.rummy.models.TournamentRoundWinners;
import com.kp.rummy.models.TournamentTimeWinners;

import java.util.ArrayList;

public class TournamentDialogStructureFragment extends AbstractKhelDialogFragment implements View.OnClickListener {

    ListView mTournamentStructureList;
    /**
     * Shared by all instances and kept outside the arguments bundle. Each newInstance call
     * replaces them, and a recreated fragment shows whatever lists are held at that moment.
     */
    static ArrayList<TournamentRoundWinners> roundWinners = new ArrayList<>();
    static ArrayList<TournamentTimeWinners> timeWinners = new ArrayList<>();
    Dialog dialog;
    String groupType, btnText, status;
    View view;

    public static TournamentDialogStructureFragment newInstance(Fragment targetFragment, String status,
                                                                String timeRound, String btnText,
                                                               ArrayList<TournamentRoundWinners> roundWinners,
                                                               ArrayList<TournamentTimeWinners> timeWinners) {
        Bundle bundle = new Bundle();
        bundle.putString("TIME_ROUND_TYPE", timeRound);
        bundle.putString("BTN_TEXT", btnText);
        bundle.putString("STATUS", status);
        TournamentDialogStructureFragment.roundWinners = roundWinners;
        TournamentDialogStructureFragment.timeWinners = timeWinners;
        TournamentDialogStructureFragment fragment = new TournamentDialogStructureFragment();
        // Request code 555 goes to the target fragment; nothing here reads it.
        fragment.setTargetFragment(targetFragment, 555);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // The view is inflated here with no parent. A DialogFragment builds its dialog before
        // onCreateView runs, so the view is ready there.
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_list_tournament_structure, null);
        dialog.getWindow().setWindowAnimations(R.style.DialogFlipAnimation);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
        dialog.getWindow().setFlags(1024, 1024);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                // Back is acted on only at ACTION_DOWN and consumed there, so the dialog's default
                // cancel never runs. The matching ACTION_UP is ignored.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return false;
                    else {
                        onBack();
                        return true;
                    }
                }
                return false;
            }
        });

        return dialog;
    }

    private void onBack() {
        // Swaps the flip animation used on entry for a zoom before dismissing, so the exit uses
        // the zoom.
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        getDialog().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fixed size from dimension resources, applied again on every resume.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_choose_payment_width);
        int height = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_promotion_height);
        dialog.getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groupType = getArguments().getString("TIME_ROUND_TYPE");
        btnText = getArguments().getString("BTN_TEXT");
        status = getArguments().getString("STATUS");
        mTournamentStructureList = (ListView) view.findViewById(R.id.list_tables);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(this);
        // btnText must not be null. When it matches none of the known labels, no adapter is set
        // and the list stays empty.
        if (btnText.equalsIgnoreCase(getString(R.string.view_winners))) {

            ((TextView) view.findViewById(R.id.round_no)).setText(getString(R.string.rank));
            ((TextView) view.findViewById(R.id.total_players)).setText(getString(R.string.player));
            ((TextView) view.findViewById(R.id.player_qualify)).setText(getString(R.string.chips_));
            ((TextView) view.findViewById(R.id.break_time)).setText(getString(R.string.prize));
            // Winner mode keeps four columns, relabeled rank, player, chips and prize, and hides
            // the other three.
            view.findViewById(R.id.round_sn).setVisibility(View.GONE);
            view.findViewById(R.id.reload_chip).setVisibility(View.GONE);
            view.findViewById(R.id.rebuy).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.winner).toUpperCase());
            tournamentWinners();

        } else if (btnText.equalsIgnoreCase(getString(R.string.joined_players)) || btnText.equalsIgnoreCase(getString(R.string.view_players)) || btnText.equalsIgnoreCase(getString(R.string.view_joined_players))) {

            // Player modes leave only the first column, relabeled player.
            view.findViewById(R.id.rebuy).setVisibility(View.GONE);
            view.findViewById(R.id.reload_chip).setVisibility(View.GONE);
            view.findViewById(R.id.round_sn).setVisibility(View.GONE);
            view.findViewById(R.id.player_qualify).setVisibility(View.GONE);
            view.findViewById(R.id.break_time).setVisibility(View.GONE);
            view.findViewById(R.id.total_players).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.round_no)).setText(getString(R.string.player));
            // The suffix is added with no separator, and the adapter receives the combined value.
            groupType = groupType + "players";
            if (btnText.equalsIgnoreCase(getString(R.string.joined_players)) || btnText.equalsIgnoreCase(getString(R.string.view_players))) {
                ((TextView) view.findViewById(R.id.title)).setText(btnText.toUpperCase());
            } else {
                if (btnText.equalsIgnoreCase(getString(R.string.view_joined_players))) {

                    ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.joined_players).toUpperCase());
                }
            }
            tournamentWinners();
        }
        return view;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            onBack();
        }
    }

    private void tournamentWinners() {
        // Both static lists are passed in every mode; the group type and status tell the adapter
        // what to show.
        TournamentWinnerAdapter tournamentStructureAdapter = new TournamentWinnerAdapter(getActivity(), groupType, status, timeWinners, roundWinners);
        mTournamentStructureList.setAdapter(tournamentStructureAdapter);
    }
}
