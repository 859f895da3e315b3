/*
 * Shows a grid of tournament groups together with the player's cash balance, and opens a group's
 * listing in a child container when it is tapped. onCreate gets the game engine instance;
 * setUpDialog then fills in the title and the balance from the stored login response. setGroupName
 * appends "All" and "My tournaments" groups and marks each group with a new flag. init then
 * attaches the grid adapter and applies any preselected type. Between onResume and onPause the
 * fragment is registered for balance refreshes, and onChipsRefresh updates the label on the UI
 * thread.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.widget.GridView;

import com.kp.rummy.R;
import com.kp.rummy.adapter.TournamentSelectionAdapter;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.listener.ChipsRefreshListener;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.TournamentGroupModel;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_tournament_selection)
public class TournamentSelectionFragment extends Fragment implements ChipsRefreshListener {

    /**
     * Backs the grid; a group already in this list is not added again.
     */
    ArrayList<TournamentGroupModel> tournamentGroupModelList = new ArrayList<>();
    @ViewById(R.id.grid_tournaments)
    GridView gridView;
    @ViewById(R.id.textViewHeaderChipsAmountViewTables)
    KhelTextView amount;
    @ViewById(R.id.textViewGameTitleViewTables)
    KhelTextView title;
    private KhelPlayGameEngine_ engine;
    /**
     * Cash balance as an int, shown in the header and passed to each listing fragment.
     */
    private int availAmt;
    public static final String TAG_TID = "tid";

    @Override
    public void onChipsRefresh(final LoginResponse loginResponse) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // intValue drops any fraction, so a balance of 150.75 is shown as 150.
                availAmt = loginResponse.getPlayerLoginInfo().getWalletBean().getCashBalance().intValue();
                amount.setText(Html.fromHtml(getString(R.string.chips_formatted, availAmt)));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers before requesting the refresh, so the reply is delivered to this fragment.
        engine.addChipsRefreshListener(this);
        engine.refreshBalance("cash");
    }

    @Override
    public void onPause() {
        super.onPause();
        engine.removeChipsRefreshListener(this);
    }

    public interface GameSelectionListener {
        void onClickListener(String groupType, String groupName);
    }

    /**
     * An optional tid, read in init, preselects a tournament type in the grid.
     */
    public static TournamentSelectionFragment_ newInstance(String tid) {
        Bundle args = new Bundle();
        args.putString(TAG_TID, tid);
        TournamentSelectionFragment_ fragment = new TournamentSelectionFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = KhelPlayGameEngine_.getInstance_(getContext());
        CrashlyticsLogger.lastScreen(getClass().getSimpleName());

    }

    @AfterViews
    void setUpDialog() {
        title.setText(getString(R.string.txt_tournaments));
        availAmt = KhelPlayGameEngine.getsLoginResponse(getContext()).getPlayerLoginInfo().getWalletBean().getCashBalance().intValue();
        amount.setText(Html.fromHtml(getString(R.string.chips_formatted, availAmt)));
        setGroupName();
        init();
    }

    private void setGroupName() {
        // Without an engine or game data there is nothing to show, so the dialog closes.
        if (engine != null && engine.sGameData != null) {
            ArrayList<TournamentGroupModel> tournamentGroupName = engine.sGameData.getTournamentGroupName();
            if (tournamentGroupName != null && tournamentGroupName.size() != 0) {
                TournamentGroupModel tournamentGroupModel = new TournamentGroupModel();
                tournamentGroupModel.setTournamentName(getString(R.string.all_text).toUpperCase());
                // The extra groups take priorities after the last one: if it has 4, ALL gets 5 and
                // MY TOURNAMENTS gets 6; both are appended to the list the game data returned.
                tournamentGroupModel.setPriority(tournamentGroupName.get(tournamentGroupName.size() - 1).getPriority() + 1);
                tournamentGroupName.add(tournamentGroupModel);
                TournamentGroupModel tournamentGroupModel1 = new TournamentGroupModel();
                tournamentGroupModel1.setTournamentName(getString(R.string.my_tournaments).toUpperCase());
                tournamentGroupModel1.setPriority(tournamentGroupName.get(tournamentGroupName.size() - 1).getPriority() + 1);
                tournamentGroupName.add(tournamentGroupModel1);
                for (TournamentGroupModel eachGrp : tournamentGroupName) {
                    eachGrp.setNewFlag(newTagTournament(eachGrp.getTournamentName()));
                    if (!tournamentGroupModelList.contains(eachGrp)) {
                        tournamentGroupModelList.add(eachGrp);
                    }
                }
            }
        } else {
            closeDialog();
        }
    }

    void init() {
        TournamentSelectionAdapter gameSelectionAdapter = new TournamentSelectionAdapter(tournamentGroupModelList,
                new GameSelectionListener() {
                    @Override
                    public void onClickListener(String groupType, String groupName) {
                        // When game data is not ready, nothing opens; the code subscribes to the
                        // room list and asks the user to wait, so a later tap is needed.
                        if (Utils.isGameDataAvailable(engine)) {
                            Fragment fragment = TournamentListingFragment.newInstance(groupType, groupName, availAmt);
                            // The listing replaces the child container and goes on the child back
                            // stack.
                            getChildFragmentManager().beginTransaction().
                                    replace(R.id.child_frag_container, fragment, "TOURNAMNET_LIST").addToBackStack("TOURNAMNET_LIST").commit();
                        } else {
                            engine.subscribeTournamentRoomlist();
                            Utils.showToast(getString(R.string.wait_data_load));
                        }
                    }
                });
        gridView.setAdapter(gameSelectionAdapter);
        String tid = null;
        if (getArguments() != null) {
            tid = getArguments().getString(TAG_TID);
        }
        // The preselected type is passed on only when a tid was given.
        if (tid != null) {
            gameSelectionAdapter.setTournamentType(tid);
        }
    }

    @Click(R.id.close)
    void closeDialog() {
        // Pops the top entry of the activity's back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Returns true as soon as a matching game has its new flag set. A game matches when its group
     * name contains the given name, ignoring case, and every game matches for "All". For "My
     * tournaments", the first game whose group name does not contain it returns false at once; an
     * empty game list gives false.
     */
    public boolean newTagTournament(String closeDateGroup) {
        boolean newFlagForAllAndMy = false;
        ArrayList<TournamentGameInfo> tournamentGameInfoList = engine.sGameData.mTournamentGameList;
        for (int i = 0; i < tournamentGameInfoList.size(); i++) {
            if (tournamentGameInfoList.get(i).getTournamentGroupName().toUpperCase().contains(closeDateGroup.toUpperCase()) || closeDateGroup.equalsIgnoreCase(getString(R.string.all_text))) {
                if (tournamentGameInfoList.get(i).isNewFlag()) {
                    return true;
                }
            } else if (closeDateGroup.equalsIgnoreCase(getString(R.string.my_tournaments))) {
                return false;
            }
        }
        return newFlagForAllAndMy;
    }

}
