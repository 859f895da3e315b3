/*
 * Shows a dialog that filters tournaments by group type, using the Round and Time checkboxes, and
 * by a start-time range on a two-knob slider. The fragment arguments supply the initial group
 * type. Once the views are bound, setUpDialog loads the slider with the start times for that group
 * type and shows a checkbox for each group type found in the cached tournament list. It then
 * attaches listeners so that each toggle recomputes groupType and reloads the slider. Confirming
 * sends the slider bounds and groupType to the target fragment through onActivityResult and then
 * closes the dialog.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.customView.TwoKnobSlider;
import com.kp.rummy.gameData.TournamentGameInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_tournament_filter)
public class TournamentFilterFragment extends AbstractKhelDialogFragment {

    /**
     * These keys name both the fragment arguments and the extras of the result Intent, so a caller
     * reads the result with the same names it used to open the dialog.
     */
    public static final String TAG_START_VALUE = "TAG_START_VALUE";
    public static final String TAG_END_VALUE = "TAG_END_VALUE";
    public static final String TAG_GROUP_TYPE = "TAG_GROUP_TYPE";

    Dialog dialog;

    @FragmentArg(TAG_START_VALUE)
    int startTime;

    @FragmentArg(TAG_END_VALUE)
    int endTime;

    @FragmentArg(TAG_GROUP_TYPE)
    String groupType;

    @ViewById(R.id.slider_start_time)
    TwoKnobSlider sliderView;

    @ViewById(R.id.game_type_round)
    CheckBox chkRound;

    @ViewById(R.id.game_type_time)
    CheckBox chkTime;

    @ViewById(R.id.checkbox_separator)
    View checkboxSeparator;

    /**
     * The target fragment set here is the one that finish later calls. Request code 333 comes back
     * to it through getTargetRequestCode.
     */
    public static TournamentFilterFragment_ newInstance(Fragment fragment, int startValue,
                                                        int endValue, String groupType) {
        Bundle b = new Bundle();
        b.putInt(TAG_START_VALUE, startValue);
        b.putInt(TAG_END_VALUE, endValue);
        b.putString(TAG_GROUP_TYPE, groupType);

        TournamentFilterFragment_ dialogFragment = new TournamentFilterFragment_();
        dialogFragment.setTargetFragment(fragment, 333);
        dialogFragment.setArguments(b);
        return dialogFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature has to be requested before any content is set, which is why the window
        // is set up here. Turning off cancel on outside touch leaves the buttons, or the back key,
        // as the ways to close the dialog.
        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dimension is a float in pixels and is cut to an int. The window is resized on every
        // resume.
        int dialogWidth = (int) getResources().getDimension(R.dimen.tournament_filter_dialog_width);
        int dialogHeight = (int) getResources().getDimension(R.dimen.tournament_filter_dialog_height);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @AfterViews
    public void setUpDialog() {
        // The slider is loaded first, using the group type from the arguments. init calls
        // setChecked before the listeners below are attached, so its changes do not trigger
        // setGroupType.
        setStartTimeLimit();
        init();
        chkRound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setGroupType();
            }
        });

        chkTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setGroupType();
            }
        });
    }

    protected void init() {
        // This assumes the host activity is a LobbyActivity. When no tournament list is cached
        // yet, the dialog is dismissed, but setUpDialog still attaches the listeners.
        final ArrayList<TournamentGameInfo> list = ((LobbyActivity) getActivity()).mGEClient.sGameData.cacheTournamentInfoList;
        if (list == null) {
            onCancelFilter();
            return;
        }
        // A checkbox is shown and checked only if at least one tournament has that group type,
        // compared without regard to case. Each loop stops at the first match.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getmTournamentGroupType().equalsIgnoreCase("Round")) {
                chkRound.setVisibility(View.VISIBLE);
                chkRound.setChecked(true);
                break;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getmTournamentGroupType().equalsIgnoreCase("Time")) {
                chkTime.setVisibility(View.VISIBLE);
                chkTime.setChecked(true);
                break;
            }
        }

        // The group type passed in then narrows the choice: "Round" unchecks Time and "Time"
        // unchecks Round. Any other value, such as the "all" text, leaves both boxes as they are.
        // groupType must be non-null here.
        if (groupType.equalsIgnoreCase("Round")) {
            chkTime.setChecked(false);
        } else if (groupType.equalsIgnoreCase("Time")) {
            chkRound.setChecked(false);
        }

        // The separator appears only when both checkboxes are visible.
        if (chkTime.getVisibility() == View.VISIBLE &&
                chkTime.getVisibility() == chkRound.getVisibility()) {
            checkboxSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both boxes checked, or neither, maps to the localized "all" string. If only Time is checked,
     * groupType becomes "Time". The slider is then reloaded for the new group type.
     */
    protected void setGroupType() {
        if ((chkTime.isChecked() && chkRound.isChecked()) || (!chkTime.isChecked() && !chkRound.isChecked())) {
            groupType = KhelPlayApp.getAppContext().getString(R.string.all_text);
        } else if (chkTime.isChecked()) {
            groupType = "Time";
        } else {
            groupType = "Round";
        }
        setStartTimeLimit();
    }

    private void setStartTimeLimit() {
        // The list is sorted ascending in place. A single entry of 5 becomes [5, 6], and an empty
        // list is passed on unchanged.
        ArrayList<Integer> timeData = (ArrayList<Integer>) ((LobbyActivity) getActivity()).mGEClient.sGameData.getTournamentStartTime(groupType);
        Collections.sort(timeData);
        // The slider needs two distinct values to form a range
        if (timeData.size() == 1) {
            timeData.add(timeData.get(timeData.size() - 1) + 1);
        }
        sliderView.setData(timeData);
    }

    /**
     * Both buttons close the dialog without sending a result.
     */
    @Click({R.id.btn_no, R.id.btn_close})
    public void onCancelFilter() {
        dismiss();
    }

    @Click(R.id.btn_yes)
    public void onFilterClick() {
        finish();
    }

    /**
     * Sends RESULT_OK with the slider's current bounds and group type. This needs a target
     * fragment, as set by newInstance.
     */
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(TAG_START_VALUE, sliderView.getStartValue());
        intent.putExtra(TAG_END_VALUE, sliderView.getEndValue());
        intent.putExtra(TAG_GROUP_TYPE, groupType);
        getTargetFragment().onActivityResult(getTargetRequestCode(), android.app.Activity.RESULT_OK, intent);
        dismiss();
    }
}
