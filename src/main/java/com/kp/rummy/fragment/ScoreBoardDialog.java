/*
 * Shows a full-screen, untitled scoreboard dialog for a rummy table, with a header row of player
 * names, a list of results per round and a row of final scores. Callers build it with newInstance,
 * which packs the three collections into the fragment's arguments. The subclass ScoreBoardDialog_
 * reads those arguments back into the annotated fields and binds the views, then calls
 * setUpDialog. setUpDialog reads the table id from the game engine's room variables, fills the
 * name header, gives roundInfoList to a ScoreBoardAdapter and fills the final-score row. Player
 * slots use the keys pl1 to pl6 in both maps, and the number of slots shown is the size of the
 * name map.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.adapter.ScoreBoardAdapter;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.ScoreBoardRndInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Score board are the info about the number of rounds play and result
 * of each round
 * 
 */
@EFragment(R.layout.dialog_scoreboard)
public class ScoreBoardDialog extends AbstractKhelDialogFragment {
    /**
     * Argument keys. They hold the same strings as the constants in ScoreBoardDialog_, which reads
     * the arguments back, so both must stay equal or the fields stay null.
     */
    private static final String TAG_FINALSCORE_MAP = "Final_Round_Player_Score_Map";
    private static final String TAG_ROUNDINFO_LIST = "Round_Info_List";
    private static final String TAG_PLAYERNAME_MAP = "Player_Name_Map";

    @ViewById(R.id.txt_tableid)
    TextView txtTableId;
    @ViewById(R.id.lv_scoreboard)
    ListView lvScoreBoard;

    /**
     * Header slots for up to six player names; setHeader makes only the first N visible, where N
     * is the size of playerNameMap.
     */
    @ViewById(R.id.txt_player1_name)
    TextView namePlayer1;
    @ViewById(R.id.txt_player2_name)
    TextView namePlayer2;
    @ViewById(R.id.txt_player3_name)
    TextView namePlayer3;
    @ViewById(R.id.txt_player4_name)
    TextView namePlayer4;
    @ViewById(R.id.txt_player5_name)
    TextView namePlayer5;
    @ViewById(R.id.txt_player6_name)
    TextView namePlayer6;

    /**
     * Final-score slots that match the name slots one for one, filled by setFinalScores.
     */
    @ViewById(R.id.txt_player1_result)
    TextView finalScorePlayer1;
    @ViewById(R.id.txt_player2_result)
    TextView finalScorePlayer2;
    @ViewById(R.id.txt_player3_result)
    TextView finalScorePlayer3;
    @ViewById(R.id.txt_player4_result)
    TextView finalScorePlayer4;
    @ViewById(R.id.txt_player5_result)
    TextView finalScorePlayer5;
    @ViewById(R.id.txt_player6_result)
    TextView finalScorePlayer6;

    /**
     * Maps slot keys pl1 to pl6 to display names; its size also sets how many name and score slots
     * are filled.
     */
    @FragmentArg(TAG_PLAYERNAME_MAP)
    HashMap<String, String> playerNameMap;
    @FragmentArg(TAG_ROUNDINFO_LIST)
    ArrayList<ScoreBoardRndInfo> roundInfoList;
    /**
     * Maps the same slot keys to final score text.
     */
    @FragmentArg(TAG_FINALSCORE_MAP)
    HashMap<String, String> finalScoreMap;

    /**
     * Game engine; only its roomUpdates variable roomId is read here, for the table id line.
     */
    @Bean
    KhelPlayGameEngine mGeClient;
    /**
     * Kept so that setDialogWidth can set the window layout again on each resume.
     */
    Dialog dialog;

    /**
     * Get instance of Score board
     * 
     * @param playerNameMap
     *            - List of player names with key as pl1, pl2,etc..
     * @param roundInfoList
     *            - List of round info
     * @param finalScoreMap
     *            - List of player names and their final scores
     * @return Dialog fragment with the given data as arguments
     */
    public static ScoreBoardDialog_ newInstance(
            HashMap<String, String> playerNameMap,
            ArrayList<ScoreBoardRndInfo> roundInfoList,
            HashMap<String, String> finalScoreMap) {
        // Returns the subclass because only it reads these arguments back into fields during
        // onCreate.
        ScoreBoardDialog_ fragment = new ScoreBoardDialog_();
        Bundle args = new Bundle();
        args.putSerializable(TAG_PLAYERNAME_MAP, playerNameMap);
        // The round list is stored as parcelables, while both maps are stored as Serializable
        // HashMaps.
        args.putParcelableArrayList(TAG_ROUNDINFO_LIST, roundInfoList);
        args.putSerializable(TAG_FINALSCORE_MAP, finalScoreMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requesting to turn the title OFF
        dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);
        // requestFeature must run before the dialog gets content views, so the title is removed
        // here at creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);// keep dialog on touch
                                                // outside
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);

        // Hides the status bar while the dialog is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int dialogWidth = getActivity().getResources().getDimensionPixelOffset(
                R.dimen.scoreboard_dailog_width);
        // Fixed width from a dimension resource; the height wraps the content.
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onResume() {
        // Sets the fixed width again on each resume, with the same dimension as onCreateDialog.
        setDialogWidth();
        super.onResume();
    }

    @Click(R.id.img_close_scoreboard)
    void onCloseButtonPressed() {
        // Allowing state loss lets the close button work after the activity has saved its state,
        // where a plain dismiss would throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    @AfterViews
    void setUpDialog() {
        // The value of the room variable roomId is formatted into sb_table_id; roomUpdates must be
        // set on the engine before the views are bound.
        txtTableId.setText(getString(R.string.sb_table_id, mGeClient.roomUpdates.getVariable(
                "roomId").getValue()));
        setHeader();

        ScoreBoardAdapter mScoreBoardAdapter = new ScoreBoardAdapter(getActivity(), roundInfoList);
        lvScoreBoard.setAdapter(mScoreBoardAdapter);

        setFinalScores();
    }

    /**
     * Set dialog width from the dimension resource value
     */
    private void setDialogWidth() {
        int dialogWidth = getActivity().getResources().getDimensionPixelOffset(
                R.dimen.scoreboard_dailog_width);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    private void setHeader() {
        // Cases fall through on purpose: with size 4 the code fills pl4, pl3, pl2 and then pl1, so
        // exactly the first four slots become visible. A size of 0 or above 6 goes to default and
        // leaves every slot untouched.
        switch (playerNameMap.size()) {
        case 6:
            setPlayerName(namePlayer6, playerNameMap.get("pl6"));
        case 5:
            setPlayerName(namePlayer5, playerNameMap.get("pl5"));
        case 4:
            setPlayerName(namePlayer4, playerNameMap.get("pl4"));
        case 3:
            setPlayerName(namePlayer3, playerNameMap.get("pl3"));
        case 2:
            setPlayerName(namePlayer2, playerNameMap.get("pl2"));
        case 1:
            setPlayerName(namePlayer1, playerNameMap.get("pl1"));

        default:
            break;
        }
    }

    private void setFinalScores() {
        // The slot count comes from playerNameMap, not finalScoreMap, so one score slot is filled
        // for each named player; a key missing from finalScoreMap gives null from get.
        switch (playerNameMap.size()) {
        case 6:
            setPlayerName(finalScorePlayer6, finalScoreMap.get("pl6"));
        case 5:
            setPlayerName(finalScorePlayer5, finalScoreMap.get("pl5"));
        case 4:
            setPlayerName(finalScorePlayer4, finalScoreMap.get("pl4"));
        case 3:
            setPlayerName(finalScorePlayer3, finalScoreMap.get("pl3"));
        case 2:
            setPlayerName(finalScorePlayer2, finalScoreMap.get("pl2"));
        case 1:
            setPlayerName(finalScorePlayer1, finalScoreMap.get("pl1"));

        default:
            break;
        }
    }

    /**
     * Used for both rows, so it sets score text as well; making the view visible is what reveals a
     * slot.
     */
    private void setPlayerName(TextView txtView, String playerName) {
        txtView.setVisibility(TextView.VISIBLE);
        txtView.setText(playerName);
    }
}
