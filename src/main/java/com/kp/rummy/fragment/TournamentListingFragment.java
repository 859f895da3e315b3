/*
 * Shows a filtered list of tournaments for one game name and drives join, seat and quit requests
 * through the shared game engine. Every refresh goes through getGameList: the engine's game data
 * builds the list for the game name, or for the player's own tournaments, and applies the current
 * group and hour filters. The result is then copied from Utils into listToDisplay, which the
 * adapter holds. Room-list and join callbacks are registered in onResume and cleared in onStop,
 * and chips-refresh listening runs from onResume to onPause. Join outcomes come back through
 * playerEligible and confirmSeat, and a progress overlay is shown on the tab dialog when it is
 * attached, otherwise on this fragment.
 */
package com.kp.rummy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.adapter.TournamentListAdapter;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.TournamentJoinListener;
import com.kp.rummy.khelplayclient.TournamentRoomListUpdateListener;
import com.kp.rummy.listener.ChipsRefreshListener;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;

public class TournamentListingFragment extends Fragment implements View.OnClickListener,
        TournamentRoomListUpdateListener, TournamentJoinListener,ChipsRefreshListener,TournamentListAdapter.TournamentClickListener{
    /**
     * Overlay shown and hidden together with mProgressBar while a request waits for the engine.
     */
    View mProgressView;

    View mProgressBar;

    RecyclerView mTournamentGameList;

    private KhelTextView amountView;

    /**
     * onActivityResult acts only on this code, and only with RESULT_OK and non-null data.
     */
    public static final int REQUEST_CODE_FILTER = 333;
    /**
     * Hour window passed to getFinalTournamentList; the defaults 0 and 24 cover the whole day
     * until a filter result replaces them.
     */
    int  startTime = 0, endTime = 24;
    /**
     * filterByGameName comes from the "GAME_NAME" argument, and groupType starts as the all_text
     * string.
     */
    String filterByGameName, groupType;
    private KhelPlayGameEngine_ engine;
    private TextView textViewNoData;
    private View listTitles;
    /**
     * Chip balance in the header; seeded from the "amount" argument and replaced by the cash
     * balance on every chips refresh.
     */
    private int availAmt;
    /**
     * Last join dialog created; tournamentJoin checks it to avoid a second one, and confirmSeat
     * reads its selected buy-in.
     */
    TournamentJoinDialog_ joinDialog;
    TournamentTabFragment_ tabFragment;
    TournamentFilterFragment_ filterFragment;

    /**
     * Last message dialog; playerEligible shows nothing new while this one is still added.
     */
    KhelCustomDialog dlg;

    /**
     * Created once in onCreate and then cleared and refilled in place, so the adapter sees each
     * refresh through the same list object.
     */
    ArrayList<TournamentGameInfo> listToDisplay;
    TournamentListAdapter listAdapter;

    /**
     * Argument keys "GAME_NAME", "tid" and "amount" are read back in onCreateView and onResume.
     */
    public static TournamentListingFragment newInstance(String gameName,String tournament_id,int amount) {
        Bundle arguments = new Bundle();
        arguments.putString("GAME_NAME",gameName);
        arguments.putString("tid",tournament_id);
        arguments.putInt("amount",amount);
        TournamentListingFragment f = new TournamentListingFragment();
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getGameList dereferences sGameData, so the list is rebuilt only once the engine has game
        // data.
        if (engine.sGameData != null) {
            getGameList();
        }
        // The adapter is built on the first resume, after onCreateView has found the RecyclerView;
        // later resumes only notify it of the rebuilt list.
        if(listAdapter==null){
            listAdapter = new TournamentListAdapter(listToDisplay,this,getActivity().getSupportFragmentManager());
            mTournamentGameList.setAdapter(listAdapter);
            listAdapter.setTournamentId(getContext(),getArguments().getString("tid"));
        }else{
            listAdapter.notifyDataSetChanged();
        }

        // These registrations are undone in onStop and onPause, so callbacks reach this fragment
        // only while it is resumed.
        if (engine.sGameData != null) {
            engine.sGameData.setTournamentRoomListUpdater(this);
            engine.sGameData.setTournamentJoin(this);
            engine.addChipsRefreshListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        engine.removeChipsRefreshListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsLogger.lastScreen(getClass().getSimpleName());
        // The engine is fetched here because onCreateView may already call getGameList.
        engine = KhelPlayGameEngine_.getInstance_(getContext());
        listToDisplay = new ArrayList<TournamentGameInfo>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_list_tables_tournament, container, false);
        final View headerView = v.findViewById(R.id.header);
        amountView = (KhelTextView) headerView.findViewById(R.id.amount);
        textViewNoData = (TextView) v.findViewById(R.id.textViewNoData);
        listTitles = v.findViewById(R.id.include2);
        availAmt = getArguments().getInt("amount");
        amountView.setText(Html.fromHtml(getString(R.string.chips_formatted, availAmt)));
        filterByGameName = getArguments().getString("GAME_NAME");
        ((TextView) v.findViewById(R.id.title)).setText(filterByGameName);
        groupType = KhelPlayApp.getAppContext().getString(R.string.all_text);
        // textViewNoData and listTitles are looked up above because getGameList ends in
        // handleNoDataView, which toggles them.
        if (savedInstanceState == null || Utils.isGameDataAvailable(engine)) {
            getGameList();
        }
        ImageView filter = (ImageView) headerView.findViewById(R.id.filter);
        filter.setOnClickListener(this);
        filter.setVisibility(View.VISIBLE);
        // The filter icon stays hidden when the title matches the my_tournaments string, ignoring
        // case; that list is not filtered by hours or group.
        if (filterByGameName.equalsIgnoreCase(getActivity().getString(R.string.my_tournaments))) {
            filter.setVisibility(View.INVISIBLE);
        }
        mProgressView = v.findViewById(R.id.progressView);
        mProgressBar = v.findViewById(R.id.progressBar);
        mTournamentGameList = (RecyclerView) v.findViewById(R.id.list_tables);
        headerView.findViewById(R.id.back).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                removeFragment();
                break;
            case R.id.filter:
                // Only one filter dialog at a time; it is shown on the child manager of the
                // fragment tagged "TOURNAMNET_GAMES", and nothing appears if that fragment is not
                // found.
                if (filterFragment == null || !filterFragment.isAdded()) {
                    filterFragment = TournamentFilterFragment
                            .newInstance(this, startTime, endTime, groupType);
                    Fragment frg = getActivity().getSupportFragmentManager().findFragmentByTag("TOURNAMNET_GAMES");
                    if (frg != null) {
                        filterFragment.show(frg.getChildFragmentManager(), "TOURNAMENT_FILTER_DIALOG");
                    }
                }
                break;
        }
    }

    /**
     * Closing is left to the activity's back handling instead of a direct fragment transaction.
     */
    private void removeFragment() {
        getActivity().onBackPressed();
    }

    @Override
    public void onStatusUpdate(final TournamentGameInfo info) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getGameList();
                listAdapter.notifyDataSetChanged();
                final TournamentTabFragment_ fragment = (TournamentTabFragment_) getChildFragmentManager()
                        .findFragmentByTag("TOURNAMNET_TAB");
                // A disabled tournament gets the same treatment as "freeze" whatever its status;
                // "completed" and "cancelled" only get the list refresh above.
                if (info.enable) {
                    if (info.getStatus() != null) {
                        switch (info.getStatus().toLowerCase()) {
                            case "registering":
                                if (fragment != null && fragment.isVisible()) {
                                    fragment.refreshTDetails(info.getTournamentId());
                                }
                                break;
                            case "running":
                                if (fragment != null && fragment.isVisible()) {
                                    fragment.refreshSelf(info.getTournamentId());
                                }
                                break;
                            case "completed":
                                break;
                            case "freeze":
                                if (fragment != null && fragment.isVisible()) {
                                    fragment.refreshTDetails(info.getTournamentId());
                                }
                                if (joinDialog != null && joinDialog.isVisible()) {
                                    joinDialog.disableJoinButton(info.getTournamentId());
                                }
                                break;
                            case "cancelled":
                                break;
                        }
                    }
                } else {
                    if (fragment != null && fragment.isVisible()) {
                        fragment.refreshTDetails(info.getTournamentId());
                    }
                    if (joinDialog != null && joinDialog.isVisible()) {
                        joinDialog.disableJoinButton(info.getTournamentId());
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any open join dialog is closed, and the room-list and join callbacks are detached until
        // the next onResume.
        dismissJoinFragment();
        if (engine.sGameData != null) {
            engine.sGameData.setTournamentRoomListUpdater(null);
            engine.sGameData.setTournamentJoin(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras give 0 for both start and end.
            startTime = data.getIntExtra("TAG_START_VALUE", 0);
            endTime = data.getIntExtra("TAG_END_VALUE", 0);
            groupType = data.getStringExtra("TAG_GROUP_TYPE");
            getGameList();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters: the game name first picks the base list, then the group and hour filter is
     * applied, and only then is the result read from Utils. For example, with group "all" and
     * hours 0 to 24, the whole list for that game passes through.
     */
    private void getGameList() {
        if (filterByGameName.equalsIgnoreCase(getActivity().getString(R.string.my_tournaments))) {
            engine.sGameData.getMyTournamentGame();
        } else {
            engine.sGameData.getTournamentGame(filterByGameName);
        }
        engine.sGameData.getFinalTournamentList(groupType,startTime,endTime);
        listToDisplay.clear();
        listToDisplay.addAll(Utils.getFinalTournamentList());
        handleNoDataView();
    }

    /**
     * An empty list shows the no-data text and removes the column titles from the layout. A
     * non-empty list does the reverse.
     */
    private void handleNoDataView() {
        if (Utils.isCollectionEmpty(listToDisplay)) {
            Utils.showView(textViewNoData);
            Utils.hideViewByGone(listTitles);
        } else {
            Utils.hideViewByGone(textViewNoData);
            Utils.showView(listTitles);
        }
    }

    @Override
    public void onInfoClick(TournamentGameInfo info) {
        // Taps are ignored while the tab dialog is showing. For a cancelled tournament, the engine
        // is asked for details by table id instead of opening the tab.
        if (tabFragment != null && tabFragment.isVisible()) {
            return;
        } else {
            if (info.getStatus().equalsIgnoreCase("cancelled")){
                engine.detailsInfo(info.getmTableId());
            }else {
                tabFragment = TournamentTabFragment.newInstance(info);
                tabFragment.settClickListener(this);
                tabFragment.show(getChildFragmentManager(), "TOURNAMNET_TAB");
            }
        }
    }

    @Override
    public void onJoinClick(String type, TournamentGameInfo info) {
        // The progress overlay goes up before join; each path in join and tournamentJoin, or a
        // later engine callback, takes it down.
        showProgressBar();
        join(type, info);
    }


    @Override
    public void playerJoinRequest(int sfsId, String vipEntry) {
        // The overlay stays visible until a later callback hides it.
        showProgressBar();
        engine.playerJoinRequest(sfsId, vipEntry);
    }

    @Override
    public void playerQuitRequest(int sfsId) {
        showProgressBar();
        engine.playerQuitRequest(sfsId);
    }

    @Override
    public void instructions(int sfsId) {
        engine.tournamentInstructions(sfsId);
    }

    /**
     * Types are compared ignoring case. "TAKE SEAT" opens the game activity for result with the
     * table and tournament extras, closes the tab dialog and then leaves this screen. "JOIN" and
     * "WAIT" only ask for an eligibility check, whose answer arrives in playerEligible.
     */
    private void join(String type, TournamentGameInfo info) {
        if (type.equalsIgnoreCase("TAKE SEAT")) {
            Intent intent = new Intent(getActivity(), KhelPlayActivity_.class);
            intent.putExtra("Tournament", true);
            intent.putExtra("TABLEID", info.getmTableId());
            intent.putExtra("NAME", info.getTournamentName());
            intent.putExtra("TournamentId", info.getTournamentId());
            // Here the entry fee is parsed with false, while the join dialog receives it parsed
            // with true.
            intent.putExtra("FEE", Utils.parseEntryFee(info.getmEntryFee(), false));
            intent.putExtra("GROUP", info.getmTournamentGroupType());
            getActivity().startActivityForResult(intent, 1213);
            hideProgressBar();
            if (tabFragment != null && tabFragment.isVisible()) {
                tabFragment.dismissAllowingStateLoss();
            }
            removeFragment();
        } else if (type.equalsIgnoreCase("JOIN") || type.equalsIgnoreCase("WAIT")) {
            engine.playerEligibleRequest(info.getmTableId());
        } else {
            tournamentJoin(info, type);
        }
    }

    /**
     * If a join dialog is already attached, only the progress overlay is cleared. Otherwise a new
     * dialog is built from the tournament's ids, name, formatted start time and fee, and shown
     * under tag "TOURNAMNET_JOIN".
     */
    public void tournamentJoin(TournamentGameInfo info, String joinType) {
        if (joinDialog != null && joinDialog.isAdded()) {
            hideProgressBar();
        } else {
            joinDialog = TournamentJoinDialog
                    .newInstance(info.getTournamentId(), info.getmTableId(), info.getTournamentName(),
                            Utils.parseStartTimeOfTournament(info.getmStartTime() + "", " "),
                            Utils.parseEntryFee(info.getmEntryFee(), true), joinType,
                            this);
            joinDialog.show(getChildFragmentManager(), "TOURNAMNET_JOIN");
            hideProgressBar();
        }
    }

    @Override
    public void confirmSeat(int sfsId, String status, int tableId) {
        String message = "";
        // The tournament is looked up before the join dialog is dismissed; its name becomes the
        // title of the result dialog.
        TournamentGameInfo selectedInfo = getSelectedGameInfo(sfsId);
        dismissJoinFragment();
        // Status codes are compared ignoring case; a status that matches none of them leaves the
        // message empty.
        if (status.equalsIgnoreCase("Success")) {
            message = getResources().getString(R.string.join_success_msg) + " " + getString(R.string.my_tournament_note);
        } else if (status.equalsIgnoreCase("RC")) {
            message = getResources().getString(R.string.rc_msg);
        } else if (status.equalsIgnoreCase("RF")) {
            message = getResources().getString(R.string.rf_msg);
        } else if (status.equalsIgnoreCase("NB")) {
             // For "NB", the message depends on the buy-in chosen in the last join dialog:
             // "Ticket", "KPP" or, failing both, chips.
             if (joinDialog.getSelectedBuyIn().equalsIgnoreCase("Ticket")) {
                message = getResources().getString(R.string.nb_ticket);
            } else if (joinDialog.getSelectedBuyIn().equalsIgnoreCase("KPP")) {
                message = getResources().getString(R.string.nb_kpp);
            } else {
                message = getResources().getString(R.string.nb_chips);
                hideProgressBar();
                View.OnClickListener addCash = new View.OnClickListener() {
                    @Override
                    public void onClick(View
                                                v) {
                        handleAddCashClick();
                    }
                };
                dlg = KhelCustomDialog
                        .newInstance(null, message, getString(R.string.btntxt_addcash),
                                getString(R.string.btntxt_cancel), addCash, null, false);
                dlg.show(getActivity().getSupportFragmentManager(), "LOW_BALANCE_DIALOG");
                // The chips case shows an add-cash dialog on the activity's manager and returns
                // early, skipping the OK dialog below.
                return;
            }
        } else if (status.equalsIgnoreCase("Wait")) {
            // The table id is placed between the two wait strings.
            message = getResources().getString(R.string.wait_one_msg) + tableId + getResources().getString(R.string.wait_two_msg);
        }
        dlg = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, selectedInfo.getTournamentName(), message, null, false);
        dlg.show(getChildFragmentManager(), "TAG REGISTER FRAG");
        hideProgressBar();
    }

    private void dismissFragDialog(DialogFragment dialog) {
        // Only a visible dialog is dismissed; allowing state loss avoids failing when state is
        // already saved.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void playerEligible(SFSObject obj) {
        // The reply carries "sfsId" and "isEligible"; an eligible player always gets the join
        // dialog with type "JOIN", even if the tap was "WAIT".
        int sfsId = obj.getInt("sfsId");
        boolean isValid = obj.getBool("isEligible");
        TournamentGameInfo info = getSelectedGameInfo(sfsId);
        if (isValid) {
            String type = "JOIN";
            tournamentJoin(info, type);
        } else {
            LobbyActivity lobbyActivity = (LobbyActivity) getActivity();
            String messageText = "";
            // Text from the server wins; otherwise the "NOT_ELIGIBLE" help text is looked up with
            // the tournament's common id parsed as an int.
            if(obj.containsKey("eligibleText")){
                messageText = obj.getUtfString("eligibleText");
            }else{
                messageText = Utils
                        .getHelpTextMessage(lobbyActivity.mGEClient.helpText, "NOT_ELIGIBLE", Integer.parseInt(info.getmCommonId()));
            }

            // While an earlier message dialog is still added, no second one is stacked; only the
            // progress overlay is cleared.
            if(dlg!=null&&dlg.isAdded()){
                hideProgressBar();
                return;
            }
            boolean isACDialog = false;
            // "showACBtn" is optional and counts as false when absent.
            if (obj.containsKey("showACBtn")) {
                isACDialog = obj.getBool("showACBtn");
            }
            if (isACDialog) {
                View.OnClickListener addCash = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleAddCashClick();
                    }
                };
                dlg = KhelCustomDialog
                        .newInstance(info.getTournamentName(), messageText,
                                getString(R.string.btntxt_addcash),
                                getString(R.string.btntxt_cancel), addCash, null, false);
            } else {
                dlg = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, info.getTournamentName(), messageText, null, false);
            }
            dlg.show(getActivity().getSupportFragmentManager(), "TAG REGISTER FRAG");
            hideProgressBar();
        }
    }


    private void handleAddCashClick() {
        // The tab dialog is closed before add-cash is started. If the fragment has no activity, a
        // retry toast is shown instead.
        LobbyActivity la = ((LobbyActivity) getActivity());
        if (la != null) {
            TournamentTabFragment_ fragment = (TournamentTabFragment_) getChildFragmentManager()
                    .findFragmentByTag("TOURNAMNET_TAB");
            if (fragment != null && fragment.isVisible()) {
                fragment.dismissAllowingStateLoss();
            }
            la.addCash();
        } else {
            Utils.showToast(KhelPlayApp.getAppContext().getString(R.string.error_try_again));
        }
    }

    @Override
    public void quitSeat(int sgsId) {
        // A quit reply closes the join dialog and clears the progress overlay.
        dismissJoinFragment();
        hideProgressBar();
    }

    protected void dismissJoinFragment() {
        // Lookup is by tag rather than the joinDialog field, so it also finds a dialog the manager
        // restored.
        TournamentJoinDialog_ dialog =
                (TournamentJoinDialog_) getChildFragmentManager()
                        .findFragmentByTag("TOURNAMNET_JOIN");
        // isAdded is checked as well as isVisible, so a join dialog that is attached but not yet
        // visible is also dismissed.
        if (dialog != null && (dialog.isVisible() || dialog.isAdded())) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void disableReg(int sfsId) {
    }

    /**
     * Linear search of the engine's full tournament list by table id; returns the first match, or
     * null if none matches.
     */
    protected TournamentGameInfo getSelectedGameInfo(int sgsid) {
        TournamentGameInfo gameInfo = null;
        for (TournamentGameInfo info : engine.sGameData.mTournamentGameList) {
            if (info.getmTableId() == sgsid) {
                gameInfo = info;
                break;
            }
        }
        return gameInfo;
    }

    @Override
    public void onClose(int sfsId) {
    }

    private void showProgressBar() {
        // Runs on the UI thread so engine callbacks may call it. The tab dialog's overlay is used
        // whenever that dialog is added, even if it is not visible.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tabFragment != null && (tabFragment.isVisible() || tabFragment.isAdded())) {
                    tabFragment.mProgressBar.setVisibility(View.VISIBLE);
                    tabFragment.mProgressView.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideProgressBar() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tabFragment != null && (tabFragment.isVisible() || tabFragment.isAdded())) {
                    tabFragment.mProgressBar.setVisibility(View.INVISIBLE);
                    tabFragment.mProgressView.setVisibility(View.INVISIBLE);
                } else {
                    // INVISIBLE keeps the overlay's layout space, unlike GONE.
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public void onChipsRefresh(final LoginResponse loginResponse) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // intValue drops the fraction, so a cash balance of 150.75 shows as 150 chips.
                availAmt = loginResponse.getPlayerLoginInfo().getWalletBean().getCashBalance().intValue();
                amountView.setText(Html.fromHtml(getString(R.string.chips_formatted, availAmt)));
            }
        });
    }
}
