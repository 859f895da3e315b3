/*
 * Shows one tournament as a dialog with four tabs: details, structure, prizes and progress. A tab
 * click highlights that tab, records its index in currentPosition, shows a spinner and sends a
 * request through the lobby activity's game client. The reply comes back through methods such as
 * tournamentStructure, winners, prizeStructure and tournamentMoreDetails. These parse semicolon,
 * comma, hash and colon delimited strings into the list fields and load a child fragment into
 * frag_container. Swipes on the child fragments call moveFragment, which clicks the neighbouring
 * tab.
 */
package com.kp.rummy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.kp.rummy.LobbyActivity;
import com.kp.rummy.LobbyActivity_;
import com.kp.rummy.R;
import com.kp.rummy.adapter.TournamentListAdapter;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.khelplayclient.TournamentStructureListener;
import com.kp.rummy.models.TournamentCashPrize;
import com.kp.rummy.models.TournamentPlayerModel;
import com.kp.rummy.models.TournamentRLModel;
import com.kp.rummy.models.TournamentRoundStructureModel;
import com.kp.rummy.models.TournamentRoundWinners;
import com.kp.rummy.models.TournamentTableModel;
import com.kp.rummy.models.TournamentTimeStructureModel;
import com.kp.rummy.models.TournamentTimeWinners;
import com.kp.rummy.utility.OnSwipeTouchListener;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_tournament_tab)
public class TournamentTabFragment extends AbstractKhelDialogFragment implements View.OnClickListener, TournamentStructureListener{

    @ViewById(R.id.details)
    Button  btnDetails;
    @ViewById(R.id.tournament_structure)
    Button  btnTournamentStructure;
    @ViewById(R.id.prizes)
    Button  btnPrizes;
    @ViewById(R.id.tournament_progress)
    Button  btnTournamentProgress;

    /**
     * Overlay shown together with mProgressBar while a request is pending; both are toggled only
     * by showProgressBar and hideProgressBar.
     */
    @ViewById(R.id.progressView)
    View    mProgressView;

    @ViewById(R.id.progressBar)
    View    mProgressBar;

    /**
     * Stored here only so it can be passed to each TournamentInfoFragment created in
     * tournamentMoreDetails.
     */
    private TournamentListAdapter.TournamentClickListener tClickListener;

    /**
     * Read from the arguments bundle in setDetails; every tab request and parser depends on it, so
     * nothing here may run before the views are injected.
     */
    private TournamentGameInfo  tournamentGameInfo;

    private static final String GAME_INFO = "game_info";

    private TournamentInfoFragment_ tournamentInfoFragment;
    private TournamentStructureFragment_ tournamentStructureFragment;
    private TournamentProgressFragment_ tournamentProgressFragment;

    private static final String STRUCTURE_FRAG = "Structure_Fragment";
    private static final String DETAILS_FRAG = "Details_Fragment";
    private static final String PRIZE_FRAG = "Prize_Fragment";
    private static final String PROGRESS_FRAG = "Progress_Fragment";

    /**
     * Set by a prizes tab click and cleared by the first winners call after it. It tells winners
     * whether the reply belongs to the prize view or to the details fragment.
     */
    boolean prizeInfo = false;

    /**
     * moveFragment adds or subtracts one from this value to choose the tab a swipe moves to.
     */
    int currentPosition = 0; //Details = 0; Structure = 1; Prize = 2; Progress = 3;

    private Dialog dialog;

    /**
     * Only one of these two lists is filled per structure reply: the round list for "Round"
     * tournaments, the time list otherwise.
     */
    private ArrayList<TournamentTimeStructureModel> structureTimeModelsList = new ArrayList<>();
    private ArrayList<TournamentRoundStructureModel> structureRoundModelsList = new ArrayList<>();

    /**
     * Filled by roundParse or prizeStructure and passed to both the structure fragment and the
     * info fragment.
     */
    private ArrayList<TournamentRoundWinners> tournamentRoundWinner = new ArrayList<>();
    private ArrayList<TournamentTimeWinners> tournamentTimeWinner = new ArrayList<>();

    /**
     * Cash prize rows for time tournaments, rebuilt by parsePrizeStructure; clear() does not empty
     * it.
     */
    private ArrayList<TournamentCashPrize> tournamentCashPrizes = new ArrayList<>();

    private ArrayList<TournamentRLModel> tournamentRLModels = new ArrayList<>();

    /**
     * Rebuilt by each level or round progress reply before it is handed to the progress fragment.
     */
    private ArrayList<TournamentPlayerModel> tournamentPlayerModels = new ArrayList<>();
    private ArrayList<TournamentTableModel> tournamentTableModels = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Register this dialog to receive tournament structure callbacks
        if(isAdded())
            ((LobbyActivity)getActivity()).mGEClient.sGameData.setTournamentStructure(this);

        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        // requestFeature must be called before the dialog's content is set, which is why it
        // happens here, straight after construction.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogFlipAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        setDialogSize();
    }

    /**
     * Recomputed on resume and on rotation because the display size changes. For example, a 1920
     * by 1080 display gives 1920 - 96 = 1824 wide and 1080 - 172.8 = 907.2, cast to 907, high.
     */
    private void setDialogSize(){
        // Use 95% of the width
        double reduceWidth = getActivity().getResources().getDisplayMetrics().widthPixels * 0.05;
        double width = getActivity().getResources().getDisplayMetrics().widthPixels - reduceWidth;

        // Use 84% of the height
        double reduceHeight = getActivity().getResources().getDisplayMetrics().heightPixels * 0.16;
        double height = getActivity().getResources().getDisplayMetrics().heightPixels - reduceHeight;

        dialog.getWindow().setLayout((int)width, (int)height);

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDialogSize();
    }

    /**
     * Passes the game info as a Serializable argument so it survives fragment recreation;
     * setDetails reads it back under the same GAME_INFO key.
     */
    public static TournamentTabFragment_ newInstance(TournamentGameInfo tournamentgameInfo) {
        Bundle args = new Bundle();
        args.putSerializable(GAME_INFO, tournamentgameInfo);
        TournamentTabFragment_ tournamentTabFragment = new TournamentTabFragment_();
        tournamentTabFragment.setArguments(args);
        return tournamentTabFragment;
    }

    @Override
    public void onClick(View view) {
        // Each branch switches the highlight, stores the tab index, disables the tabs with the
        // spinner and sends the matching request. Nothing is drawn here; the reply callback loads
        // the child fragment.
        switch (view.getId()) {
            case R.id.details:
                setActive(btnDetails, true);
                setActive(btnTournamentStructure, false);
                setActive(btnPrizes, false);
                setActive(btnTournamentProgress, false);
                currentPosition = 0;
                showProgressBar();
                ((LobbyActivity_)getActivity()).mGEClient.detailsInfo(tournamentGameInfo.getmTableId());

                break;
            case R.id.prizes:
                setActive(btnDetails, false);
                setActive(btnTournamentStructure, false);
                setActive(btnPrizes, true);
                setActive(btnTournamentProgress, false);
                currentPosition = 2;
                // Tells winners that the next winners reply should build the prize view instead of
                // updating the details fragment.
                prizeInfo = true;
                showProgressBar();
                ((LobbyActivity_)getActivity()).mGEClient.prizeInfoReq(tournamentGameInfo.getmTableId());
                break;
            case R.id.tournament_progress:
                // The progress tab responds only for running or completed tournaments, matching
                // when setProgressTab makes it visible. In any other state the click, and a swipe
                // to it, leaves the current tab in place.
                if(tournamentGameInfo.getStatus().equalsIgnoreCase("running") || tournamentGameInfo.getStatus().equalsIgnoreCase("completed")) {
                    currentPosition = 3;
                    setActive(btnDetails, false);
                    setActive(btnTournamentStructure, false);
                    setActive(btnPrizes, false);
                    setActive(btnTournamentProgress, true);
                    showProgressBar();
                    ((LobbyActivity_) getActivity()).mGEClient.tournamentLevelProgressReq(tournamentGameInfo.getmTableId());
                }
                break;
            case R.id.tournament_structure:
                setActive(btnDetails, false);
                setActive(btnTournamentStructure, true);
                setActive(btnPrizes, false);
                setActive(btnTournamentProgress, false);
                currentPosition = 1;
                // Empties the old structure and winner lists so rows from an earlier reply are not
                // shown while the new structure loads.
                clear();
                showProgressBar();
                ((LobbyActivity_)getActivity()).mGEClient.tournamentStructure(tournamentGameInfo.getmTableId(), tournamentGameInfo.getmTournamentGroupType());
                break;
        }
    }

    @AfterViews
    public void setDetails() {
        tournamentGameInfo = (TournamentGameInfo) getArguments().getSerializable(GAME_INFO);

        setActive(btnDetails, true);
        showProgressBar();
        setProgressTab();

        btnDetails.setOnClickListener(this);
        btnTournamentStructure.setOnClickListener(this);
        btnPrizes.setOnClickListener(this);
        btnTournamentProgress.setOnClickListener(this);
    }

    public void settClickListener(TournamentListAdapter.TournamentClickListener tClickListener) {
        this.tClickListener = tClickListener;
    }

    /**
     * Only ever makes the tab visible. A refresh that finds another status leaves its visibility
     * unchanged.
     */
    public void setProgressTab(){
        if(tournamentGameInfo.getStatus().equalsIgnoreCase("running") || tournamentGameInfo.getStatus().equalsIgnoreCase("completed")) {
            btnTournamentProgress.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    void loadFragment(Fragment fragment, String str) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frag_container, fragment, str);
        transaction.commitAllowingStateLoss();
    }
    @Override
    public void tournamentStructure(String data, int roundLevel) {

        hideProgressBar();
        if(tournamentGameInfo.getmTournamentGroupType().equalsIgnoreCase("Round"))
            parseRoundTourStructure(data, roundLevel);
        else
            parseTimeTourStruture(data, roundLevel);

        hideProgressBar();

        TournamentStructureFragment tfragment = (TournamentStructureFragment) getChildFragmentManager().findFragmentByTag("TOURNAMNET_DETAILS");

        if(tfragment != null && tfragment.isVisible())
            return;
        else
            tournamentStruture(tournamentGameInfo, "structure");

    }

    /**
     * The state string tells the structure fragment which view to build: "structure", "prizeRound"
     * or "prizeTime". Both swipe directions are wired because this view sits between the details
     * and progress tabs.
     */
    private void  tournamentStruture(TournamentGameInfo tournamentGameInfo, String state){
        tournamentStructureFragment = TournamentStructureFragment.newInstance(tournamentGameInfo.getStatus(), tournamentGameInfo.getmTournamentGroupType(), state, structureRoundModelsList, structureTimeModelsList, tournamentRoundWinner, tournamentTimeWinner, tournamentCashPrizes);
        tournamentStructureFragment.setSwipeTouchListener(new OnSwipeTouchListener(getContext()) {
            public void onSwipeLeft() {
                super.onSwipeLeft();
                moveFragment("left");
            }
            public void onSwipeRight() {
                super.onSwipeRight();
                moveFragment("right");
            }
        });
        loadFragment(tournamentStructureFragment,STRUCTURE_FRAG);
    }

    /**
     * Entries are separated by ";" and each one is parsed and appended in order, so the list order
     * follows the server string.
     */
    public void  parseRoundTourStructure(String tournamentStructure, int level){
        structureRoundModelsList.clear();
        String[] tournamentStructures = tournamentStructure.split(";");
        for(String strings:tournamentStructures)
            parseRoundDetails(strings, level);
    }

    public void parseTimeTourStruture(String tournamentStructure, int level){
        structureTimeModelsList.clear();
        String[] tournamentStructures = tournamentStructure.split(";");
        for(String strings:tournamentStructures)
            parseTimeDetails(strings, level);
    }

    /**
     * Expects seven comma fields: level, schedule time, point value, qualify points, rebuy, reload
     * chips and break time. The -1 limit keeps trailing empty fields, so "1,10:00,5,100,N/A,500,"
     * still has an empty index 6, and the break time is simply not set.
     */
    private void parseTimeDetails(String tournament, int level){

            String[] tournamentSplit = tournament.split(",", -1);
            TournamentTimeStructureModel tournamentTimeStructureModel = new TournamentTimeStructureModel();
            tournamentTimeStructureModel.setLevel(tournamentSplit[0]);
            tournamentTimeStructureModel.setScheduleTime(tournamentSplit[1]);
            tournamentTimeStructureModel.setPointValue(tournamentSplit[2]);
            tournamentTimeStructureModel.setQualifyPoints(tournamentSplit[3]);

            // Rebuy amounts go through parsePrize and have every "+" turned into " OR ". The
            // literal "N/A" is kept as it is.
            if(!tournamentSplit[4].equalsIgnoreCase("N/A"))
                tournamentTimeStructureModel.setRebuy(Utils.parsePrize(tournamentSplit[4]).replace("+"," OR "));
            else
                tournamentTimeStructureModel.setRebuy(tournamentSplit[4]);

            tournamentTimeStructureModel.setReloadChips(tournamentSplit[5]);
            if(!tournamentSplit[6].equals(""))
                tournamentTimeStructureModel.setBreakTime(tournamentSplit[6]);

            tournamentTimeStructureModel.setCurrentLevel(level);
            structureTimeModelsList.add(tournamentTimeStructureModel);

    }

    /**
     * Each ";" entry holds "#"-separated pairs of serial number then details. For example,
     * "1#1,R,64,8,16," gives sNo "1" with details "1,R,64,8,16,".
     */
    private void parseRoundDetails(String tournament, int level){

        String[] tournamentSplit = tournament.split("#");

        for(int i = 0; i< tournamentSplit.length; i+=2){
             parseDetailsStructure(tournamentSplit[i], tournamentSplit[i+1], level);
        }

    }

    /**
     * The details fields are round number, round status, players, tables, qualifying players and
     * break time. An empty status or break time leaves that model field unset.
     */
    private void parseDetailsStructure(String sNo, String tournament, int level){

        TournamentRoundStructureModel tournamentRoundStructureModel = new TournamentRoundStructureModel();
        tournamentRoundStructureModel.setsNo(sNo);
        String[] tournamentSplit = tournament.split(",", -1);

        tournamentRoundStructureModel.setRoundNo(tournamentSplit[0]);
        if(!tournamentSplit[1].equals("")) {
            tournamentRoundStructureModel.setTournamentRoundStatus(tournamentSplit[1]);

        }
        tournamentRoundStructureModel.setPlayers(tournamentSplit[2]);
        tournamentRoundStructureModel.setTables(tournamentSplit[3]);
        tournamentRoundStructureModel.setQualifyingPlayer(tournamentSplit[4]);
        if(!tournamentSplit[5].equals(""))
            tournamentRoundStructureModel.setBreakTime(tournamentSplit[5]);

        tournamentRoundStructureModel.setCurrentLevel(level);
        structureRoundModelsList.add(tournamentRoundStructureModel);
    }

    /**
     * Both branches hide the spinner. When prizeInfo is set, the reply becomes the prize view.
     * Otherwise, if the info fragment is attached, only the winner lists are refreshed and handed
     * to it.
     */
    public void winners(String winners, String rank, String chipCount){

        hideProgressBar();

        if(prizeInfo) {
            prizeInfo = false;
            hideProgressBar();
            if(tournamentGameInfo.getmTournamentGroupType().equalsIgnoreCase("Round")) {
                roundParse(winners, rank, chipCount);
                tournamentStruture(tournamentGameInfo, "prizeRound");
            }
            else {
                parseTimeWinners(winners);
                // For time tournaments the rank argument carries the cash prize table, not
                // per-position ranks.
                parsePrizeStructure(rank);
                tournamentStruture(tournamentGameInfo, "prizeTime");
            }
        } else if (tournamentInfoFragment != null && tournamentInfoFragment.isAdded()) {
            if (tournamentGameInfo.getmTournamentGroupType().equalsIgnoreCase("Round"))
                roundParse(winners, rank, chipCount);
            else
                parseTimeWinners(winners);

            tournamentInfoFragment.winners(tournamentTimeWinner, tournamentRoundWinner);

        }
    }

    /**
     * Builds winners from three ";" lists keyed by position. The first list holds "position:name",
     * the second "position,prize,round[,status]" and the third "position:chips". For example,
     * winners "2:p1;10:p2", rank "2,500,3,F" and chips "2:900" give position 2 its prize, a round
     * label ending in the final text and 900 chips.
     */
    public void roundParse(String winners, String rank, String chipCount){
        tournamentRoundWinner.clear();

        String[] winnersList = winners.split(";");
        String[] rankList = rank.split(";");
        String[] chipList = chipCount.split(";");

        // The TreeMap groups winners by position and orders them by the position string. Shorter
        // strings come first, then lexicographic order, so "2" sorts before "10".
        SortedMap<String,ArrayList<TournamentRoundWinners>> sortedMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (a.length() != b.length())
                    return a.length() < b.length() ? -1 : 1;
                return a.compareTo(b);
            }
        });
        for(int i =0; i < winnersList.length; i++) {
            String[] winnersSplit = winnersList[i].split(":");
            ArrayList<TournamentRoundWinners> winners1;
            // Positions can repeat, so several winners share one list under the same key.
            if (sortedMap.get(winnersSplit[0]) == null)
                winners1 = new ArrayList<>();
            else
                winners1 = sortedMap.get(winnersSplit[0]);

            winners1.add(new TournamentRoundWinners(winnersSplit[1], winnersSplit[0]));
            sortedMap.put(winnersSplit[0], winners1);
        }
        for(int i= 0; i < rankList.length; i++){
            String[] rankSplit = rankList[i].split(",");
            String status ="";
            // A fourth field holds a round status letter, which getStatus turns into a suffix.
            // With three fields the suffix stays empty.
            if(rankSplit.length == 4 )
                status= getStatus(rankSplit[3]);
            ArrayList<TournamentRoundWinners> winners1 = sortedMap.get(rankSplit[0]);
            for(TournamentRoundWinners rWinner: winners1){
                rWinner.setPrize(Utils.parsePrize(rankSplit[1]));
                rWinner.setRound(getString(R.string.sb_listtitle_round) + " " + rankSplit[2] + status);
            }

        }

        for(int i= 0; i < chipList.length; i++){
            String[] chipSplit = chipList[i].split(":");
            ArrayList<TournamentRoundWinners> winners1 = sortedMap.get(chipSplit[0]);
            for(TournamentRoundWinners rWinner: winners1)
                rWinner.setChips(chipSplit[1]);
        }

        // Walking the TreeMap keys flattens the groups into tournamentRoundWinner by position, so
        // "2" comes out before "10".
        Set<String> strings = sortedMap.keySet();
        for(String key : strings)
            tournamentRoundWinner.addAll(sortedMap.get(key));
    }

    /**
     * Each ";" entry is "a,b,c" or "a,b,c,prize". With three fields the prize is stored as an
     * empty string; otherwise the fourth field goes through parsePrize.
     */
    public void parseTimeWinners(String winners){
        tournamentTimeWinner.clear();
        String[] winnersList = winners.split(";");

        for(String strings: winnersList) {
            String[] winnersSplit = strings.split(",");
            if(winnersSplit.length == 3)
                tournamentTimeWinner.add(new TournamentTimeWinners(winnersSplit[0], winnersSplit[1], winnersSplit[2], ""));
            else
                tournamentTimeWinner.add(new TournamentTimeWinners(winnersSplit[0], winnersSplit[1], winnersSplit[2], Utils.parsePrize(winnersSplit[3])));

        }

    }

    /**
     * Round tournaments get one prize row per ";" entry, with an empty player name and the same
     * optional status suffix as roundParse. Time tournaments get a cash prize table instead, and
     * the time winners are emptied so that the table is the only prize data shown.
     */
    public void prizeStructure(String data){

        hideProgressBar();


        if (tournamentGameInfo.getmTournamentGroupType().equalsIgnoreCase("Round")) {
            tournamentRoundWinner.clear();
            String[] prizeList = data.split(";");
            for (int i = 0; i < prizeList.length; i++) {
                String[] prizeSplit = prizeList[i].split(",", -1);
                String status ="";
                if(prizeSplit.length == 4 )
                    status= getStatus(prizeSplit[3]);
                TournamentRoundWinners winnersTour = new TournamentRoundWinners("", Utils.parsePrize(prizeSplit[1]), prizeSplit[0], getString(R.string.sb_listtitle_round) + " " + prizeSplit[2] + status, "");
                tournamentRoundWinner.add(winnersTour);
            }
            tournamentStruture(tournamentGameInfo, "prizeRound");
        }else{
            parsePrizeStructure(data);
            tournamentTimeWinner.clear();
            tournamentStruture(tournamentGameInfo, "prizeTime");
        }



    }

    /**
     * Each entry is "position,amount". The -1 limit keeps empty fields, so an entry such as "5,"
     * still has an index 1 holding "".
     */
    public void parsePrizeStructure(String data){
        tournamentCashPrizes.clear();
        String[] prizeList = data.split(";");
        for (String strings:prizeList) {
            String[] prizeSplit = strings.split(",", -1);
            TournamentCashPrize tournamentCashPrize = new TournamentCashPrize(prizeSplit[0], Utils.parsePrize(prizeSplit[1]));
            tournamentCashPrizes.add(tournamentCashPrize);
        }

    }
    /**
     * "F" and "S", in either case, become a parenthesised final or semifinal label. Any other
     * value is returned unchanged, so "Q" would give a round label ending in "Q".
     */
    public String getStatus(String render){
        if(render.equalsIgnoreCase("F"))
            render = "( " + getString(R.string.txt_final) +" )";
        else if(render.equalsIgnoreCase("S"))
            render = "( " + getString(R.string.txt_semifinal) +" )";

        return render;

    }
    /**
     * Passed on only while the info fragment is attached; otherwise the value is dropped.
     */
    public void joinedPlayers(String joinedPlayers){
        if (tournamentInfoFragment != null && tournamentInfoFragment.isAdded())
            tournamentInfoFragment.joinedPlayers(joinedPlayers);
    }
    /**
     * Each comma entry is "value#number". The number is shown after a round label for Round
     * tournaments and after a level label otherwise. Every model gets the same level argument, and
     * a new progress fragment replaces the current child.
     */
    public void tournamentProgress(String data, int level){
        tournamentRLModels.clear();
        String[] split = data.split(",");

        for(int i =0; i< split.length; i++){
            String[] level1 = split[i].split("#");
            if(tournamentGameInfo.getmTournamentGroupType().equalsIgnoreCase("Round")) {
                TournamentRLModel rlModel = new TournamentRLModel(level1[0], getString(R.string.sb_listtitle_round) + " " + level1[1], level);
                tournamentRLModels.add(rlModel);
            } else {
                TournamentRLModel rlModel = new TournamentRLModel(level1[0], getString(R.string.txt_level) + " " + level1[1], level);
                tournamentRLModels.add(rlModel);
            }
        }
        hideProgressBar();
        tournamentProgressFragment = TournamentProgressFragment.newInstance(tournamentGameInfo.getmTableId(), tournamentGameInfo.getmTournamentGroupType(), tournamentRLModels);
        // Only a right swipe is wired because progress is the last tab.
        tournamentProgressFragment.setSwipeTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                moveFragment("right");
            }
        });
        loadFragment(tournamentProgressFragment,PROGRESS_FRAG);
    }

    @Override
    @UiThread
    public void tournamentLevelProgress(String data, String lType) {
        tournamentPlayerModels.clear();
        if(tournamentProgressFragment != null && tournamentProgressFragment.isVisible()) {
        tournamentProgressFragment.hideProgressBar();

        if(!lType.equalsIgnoreCase("-1")) {
            tournamentProgressFragment.levelProgressError(lType);
        }
        else if(data.contains(":") && tournamentGameInfo.getmTournamentGroupType().equalsIgnoreCase("Round")){
            tournamentTableModels.clear();
            String[] splitData = data.split(",");
            for(int i = 0; i<splitData.length; i++){
                String[] tableInfo = splitData[i].split(":");
                TournamentTableModel tournamentTableModel = new TournamentTableModel(getString(R.string.txt_table) + " " + tableInfo[0], tableInfo[1], tableInfo[2]);
                tournamentTableModels.add(tournamentTableModel);
            }
            tournamentProgressFragment.tableInfo(tournamentTableModels);
        }else{
        	
        	// Otherwise each ";" entry is a player row. With five fields the fourth is joined to
        	// the parsed prize from the fifth; with other counts only the fourth field is used.
        	String[] playerInfo = data.split(";");

            for(String strings : playerInfo){
                String[] playerSplit = strings.split(",");
                TournamentPlayerModel tournamentPlayerModel = null;
                if(playerSplit.length == 5 )
                    tournamentPlayerModel = new TournamentPlayerModel(playerSplit[2], playerSplit[0], playerSplit[1], playerSplit[3] + Utils.parsePrize(playerSplit[4]));
                else
                    tournamentPlayerModel = new TournamentPlayerModel(playerSplit[2], playerSplit[0], playerSplit[1], playerSplit[3]);
                tournamentPlayerModels.add(tournamentPlayerModel);
            }
            tournamentProgressFragment.playerProgressInfo(tournamentPlayerModels);
        }
            }
    }
    @Override
    public void tournamentRoundProgress(String data) {
        tournamentPlayerModels.clear();
        String[] players = data.split(";");

        for(int i =0; i< players.length; i++){

            String[] playerInfo = players[i].split(",");
            TournamentPlayerModel tournamentPlayerModel = null;
            // Five fields join field 2, the parsed prize from field 3 and field 4. Three fields
            // use field 2 alone. Any other count joins fields 2 and 3 without parsing.
            if(playerInfo.length == 5) //with prize
                tournamentPlayerModel = new TournamentPlayerModel(playerInfo[1], "", playerInfo[0], playerInfo[2] + Utils.parsePrize(playerInfo[3]) + playerInfo[4]);
            else if(playerInfo.length == 3)
                tournamentPlayerModel = new TournamentPlayerModel(playerInfo[1], "", playerInfo[0], playerInfo[2]);
            else
                tournamentPlayerModel = new TournamentPlayerModel(playerInfo[1], "", playerInfo[0], playerInfo[2] + playerInfo[3]);

            tournamentPlayerModels.add(tournamentPlayerModel);
        }
        if (tournamentProgressFragment != null && tournamentProgressFragment.isVisible()) {
            tournamentProgressFragment.hideProgressBar();
            tournamentProgressFragment.playerProgressInfo(tournamentPlayerModels);
        }
    }

    @Override
    public void tournamentMoreDetails() {

       // Skips the reply once the dialog is no longer visible, for example after it has been
       // dismissed.
       if(!isVisible())
            return;
        hideProgressBar();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TournamentInfoFragment tfragment = (TournamentInfoFragment) getChildFragmentManager().findFragmentByTag(DETAILS_FRAG);

                // If the details fragment is already showing it only refreshes itself, so repeated
                // refreshes do not rebuild it. Otherwise a new one is created with the click
                // listener and a left swipe to the structure tab.
                if(tfragment != null && tfragment.isVisible()) {
                    tfragment.setDetails();
                    setDialogSize();
                }
                else{
                    tournamentInfoFragment = TournamentInfoFragment.newInstance(tournamentGameInfo);
                    tournamentInfoFragment.settClickListener(tClickListener);

                    tournamentInfoFragment.setSwipeTouchListener(new OnSwipeTouchListener(getContext()) {
                        public void onSwipeLeft() {
                            super.onSwipeLeft();
                            moveFragment("left");
                        }
                    });
                    loadFragment(tournamentInfoFragment, DETAILS_FRAG);
                }
            }
        });
    }

    /**
     * Disabling all four tabs keeps a second request from being sent until hideProgressBar runs.
     * The isAdded check avoids touching views after detach.
     */
    private void showProgressBar() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isAdded()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressView.setVisibility(View.VISIBLE);
                    btnDetails.setEnabled(false);
                    btnTournamentStructure.setEnabled(false);
                    btnPrizes.setEnabled(false);
                    btnTournamentProgress.setEnabled(false);
                }
            }
        });
    }

    /**
     * Bails out when detached from an activity, since replies can arrive after the dialog has
     * closed. Several callbacks call this more than once per reply, which is harmless because it
     * only sets state.
     */
    private void hideProgressBar() {

        Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isAdded()) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressView.setVisibility(View.INVISIBLE);
                    btnDetails.setEnabled(true);
                    btnTournamentStructure.setEnabled(true);
                    btnPrizes.setEnabled(true);
                    btnTournamentProgress.setEnabled(true);
                }
            }
        });
    }

    /**
     * Clears the structure lists and both winner lists, but not the cash prizes, progress or table
     * lists.
     */
    public void clear(){
        tournamentTimeWinner.clear();
        structureTimeModelsList.clear();
        structureRoundModelsList.clear();
        tournamentRoundWinner.clear();
    }

    @Click(R.id.back_btn)
    public void onCancelFilter() {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(isAdded())
        ((LobbyActivity)getActivity()).mGEClient.cancelTour = -1;
    }

    /**
     * Re-requests details only while the details tab is active, so a refresh does not pull the
     * user off another tab.
     */
    public void refreshTDetails(String tournamentId){

        if(TextUtils.equals(tournamentId, getTournamentId()) && currentPosition ==0) {
            onClick(btnDetails);
        }
    }
    public void refreshSelf(String tournamentId){

        // Refreshes the progress tab visibility and, when details is the active tab, the details
        // as well, for this tournament only.
        if(TextUtils.equals(tournamentId, getTournamentId())) {
            setProgressTab();
            refreshTDetails(tournamentId);
        }
    }
    /**
     * Closes this dialog only when the id matches its tournament. The state-loss variant allows
     * this even after the state has been saved.
     */
    public void dismissDialog(String tournamentId){
        if(TextUtils.equals(tournamentGameInfo.getTournamentId(), tournamentId))
            dismissAllowingStateLoss();
    }
    /**
     * "left" moves to the next tab and "right" to the previous one. Swipes beyond either end do
     * nothing: left from progress gives 4, and right from details gives -1. Moving goes through
     * onClick, so it sends the same request as a tap.
     */
    public void moveFragment(String to){
        if(to.equalsIgnoreCase("left")){
            int nextPosition = currentPosition + 1;
            if(nextPosition == 1)
                onClick(btnTournamentStructure);
            else if(nextPosition == 2 )
                onClick(btnPrizes);
            else if(nextPosition == 3 )
                onClick(btnTournamentProgress);
        }else if (to.equalsIgnoreCase("right")){
            int nextPosition = currentPosition - 1;
            if(nextPosition == 0)
                onClick(btnDetails);
            else if(nextPosition == 1) {
                onClick(btnTournamentStructure);
            } else if(nextPosition == 2)
                onClick(btnPrizes);
        }
    }
    /**
     * The active tab gets the orange rounded background and white text, and inactive tabs get flat
     * inactive colours. onClick always resets all four so that exactly one tab is highlighted.
     */
    private void setActive(Button button, boolean active) {
        if (active) {
            button.setBackgroundResource(R.drawable.img_orange_circular_corners);
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            button.setBackgroundColor(getResources().getColor(R.color.tournament_tab_inactive));
            button.setTextColor(getResources().getColor(R.color.tournament_tab_text_inactive));
        }
    }

    public String getTournamentId(){
        return tournamentGameInfo.tournamentId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting the dialog, including after it returns from the background, clicks the details
        // tab, which resets currentPosition to 0 and requests the details.
        btnDetails.performClick();
    }

    /**
     * Orders RoundPrize by position string in reverse, by comparing the second argument with the
     * first. This is plain string order, so "10" sorts before "9".
     */
    public static class positionCompare implements Comparator<TournamentTabFragment.RoundPrize>{

        @Override
        public int compare(TournamentTabFragment.RoundPrize roundPrize, TournamentTabFragment.RoundPrize t1) {
            return t1.getPostion().compareTo(roundPrize.getPostion());
        }
    }
    /**
     * Holds a position string and a player name, both fixed at construction.
     */
    class RoundPrize {
        String postion;
        String playerName;

        private RoundPrize(String postion, String playerName) {
            this.postion = postion;
            this.playerName = playerName;
        }

        private String getPostion()
        {
            return postion;
        }

        public String getPlayerName() {
            return playerName;
        }

    }



}
