/*
 * Shows one of three tournament tables in a single list layout, chosen by the click_btn argument:
 * the round or time structure, round prizes, or time-based winners with a cash prize list.
 * newInstance packs every input into the argument bundle under the shared key constants. After the
 * views are bound, setDetails reads them back, relabels or hides header columns, and attaches the
 * matching adapter. The swipe listener must be set through setSwipeTouchListener before the view
 * is created, because setDetails attaches it to the heading and both lists.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.adapter.TournamentCashPrizeAdapter;
import com.kp.rummy.adapter.TournamentStructureAdapter;
import com.kp.rummy.adapter.TournamentWinnerAdapter;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.TournamentCashPrize;
import com.kp.rummy.models.TournamentRoundStructureModel;
import com.kp.rummy.models.TournamentRoundWinners;
import com.kp.rummy.models.TournamentTimeStructureModel;
import com.kp.rummy.models.TournamentTimeWinners;
import com.kp.rummy.utility.OnSwipeTouchListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment (R.layout.dialog_list_tournament_structure)
public class TournamentStructureFragment extends Fragment {
    // These keys are written in newInstance and read in setDetails; renaming one on only one side
    // breaks the lookup.
    private final static String GROUP_TYPE = "group_type";
    private final static String CLICK_BTN = "click_btn";
    private final static String TOURNAMENT_STATUS = "tournament_status";
    private final static String ROUND_LIST = "round_list";
    private final static String TIME_LIST = "time_list";
    private final static String ROUND_WINNERS = "round_winners";
    private final static String TIME_WINNERS = "time_winners";
    private final static String PRIZE_LIST = "prize_list";

    @ViewById (R.id.btn_close)
    ImageView close;
    @ViewById (R.id.layout_prize_header)
    LinearLayout layoutPrizeHeader;
    @ViewById (R.id.layout_list_header)
    LinearLayout layoutListHeader;
    @ViewById (R.id.layout_heading)
    LinearLayout structureLayout;
    @ViewById (R.id.rel_title)
    RelativeLayout layoutTitle;
    @ViewById (R.id.list_tables)
    ListView mTournamentStructureList;
    @ViewById (R.id.list_tables_prize)
    ListView mTournamentCashPrizeList;
    @ViewById (R.id.round_no)
    TextView tRoundNo;
    @ViewById (R.id.round_sn)
    TextView tRoundSN;
    @ViewById (R.id.rebuy)
    TextView tRebuy;
    @ViewById (R.id.reload_chip)
    TextView tReloadChip;
    @ViewById (R.id.player_qualify)
    TextView tPlayerQualify;
    @ViewById (R.id.total_players)
    TextView tTotalPlayer;
    @ViewById (R.id.break_time)
    TextView tBreakTime;
    private String groupType,tournamentStatus;
    // The empty lists are replaced by whatever the arguments hold once setDetails runs.
    private ArrayList<TournamentRoundStructureModel> roundList = new ArrayList<>();
    private ArrayList<TournamentTimeStructureModel> timeList = new ArrayList<>();
    private ArrayList<TournamentRoundWinners> roundWinners = new ArrayList<>();
    private ArrayList<TournamentTimeWinners> timeWinners = new ArrayList<>();
    private ArrayList<TournamentCashPrize> prizeList = new ArrayList<>();
    private OnSwipeTouchListener swipeTouchListener;

    // The returned subclass is what binds the views and triggers setDetails; a plain instance of
    // this class would never show anything. putParcelableArrayList means every model list must
    // hold Parcelable items.
    public static TournamentStructureFragment_ newInstance(String tournamentStatus, String groupType,
                                                           String clickBtn, ArrayList<TournamentRoundStructureModel> roundList,
                                                           ArrayList<TournamentTimeStructureModel> timeList,
                                                           ArrayList<TournamentRoundWinners> roundWinners,
                                                           ArrayList<TournamentTimeWinners> timeWinners,
                                                           ArrayList<TournamentCashPrize> prizeList) {

        Bundle args = new Bundle();
        args.putString(GROUP_TYPE, groupType);
        args.putString(CLICK_BTN, clickBtn);
        args.putString(TOURNAMENT_STATUS, tournamentStatus);
        args.putParcelableArrayList(ROUND_LIST, roundList);
        args.putParcelableArrayList(TIME_LIST, timeList);
        args.putParcelableArrayList(ROUND_WINNERS, roundWinners);
        args.putParcelableArrayList(TIME_WINNERS, timeWinners);
        args.putParcelableArrayList(PRIZE_LIST, prizeList);
        TournamentStructureFragment_ fragment = new TournamentStructureFragment_();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this screen's simple class name with the crash logger each time the fragment is
        // created.
        CrashlyticsLogger.lastScreen(this.getClass().getSimpleName());
    }
    @AfterViews
    public void setDetails(){
        // Arguments must be present, and click_btn must be non-null, since equalsIgnoreCase is
        // called on it; group_type must also be non-null in the structure branch.
        groupType = getArguments().getString(GROUP_TYPE);
        String clickBtn = getArguments().getString(CLICK_BTN);
        tournamentStatus = getArguments().getString(TOURNAMENT_STATUS);
        roundList = getArguments().getParcelableArrayList(ROUND_LIST);
        timeList = getArguments().getParcelableArrayList(TIME_LIST);
        roundWinners = getArguments().getParcelableArrayList(ROUND_WINNERS);
        timeWinners = getArguments().getParcelableArrayList(TIME_WINNERS);
        prizeList = getArguments().getParcelableArrayList(PRIZE_LIST);
        // The title bar and close button are hidden in all three modes.
        layoutTitle.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        if(clickBtn.equalsIgnoreCase("structure")){
            // Round-based structures drop the rebuy and reload columns; any other group type
            // relabels the headers as level, schedule time, point value and qualify, and hides the
            // round serial column.
            if(groupType.equalsIgnoreCase("Round")){
                tReloadChip.setVisibility(View.GONE);
                tRebuy.setVisibility(View.GONE);
            }
            else{
                tRoundNo.setText(getString(R.string.txt_level));
                tTotalPlayer.setText(getString(R.string.txt_schedule_time));
                tPlayerQualify.setText(getString(R.string.point_value));
                tBreakTime.setText(getString(R.string.txt_qualify));
                tRoundSN.setVisibility(View.GONE);
            }
            tournamentStructure();
        } else if(clickBtn.equalsIgnoreCase("prizeRound")){
            tRoundNo.setText(getString(R.string.txt_position));
            tTotalPlayer.setText(getString(R.string.prize));
            tPlayerQualify.setText(getString(R.string.txt_given_in_round));
            tBreakTime.setText(getString(R.string.view_players));
            tRoundSN.setVisibility(View.GONE);
            tRebuy.setVisibility(View.GONE);
            tReloadChip.setVisibility(View.GONE);
            // The click kind is appended so the adapter can tell the mode apart, e.g. group type
            // "Round" becomes "RoundprizeRound".
            groupType = groupType + "prizeRound";
            tournamentWinners();
        }else if(clickBtn.equalsIgnoreCase("prizeTime")){
            groupType = groupType + "prizeTime";
            tRoundNo.setText(getString(R.string.rank));
            tTotalPlayer.setText(getString(R.string.player));
            tPlayerQualify.setText(getString(R.string.chips_));
            // While the tournament is running, open or registering, the last column is hidden; any
            // other status shows it as prize.
            if(tournamentStatus.equalsIgnoreCase("running")||
                    tournamentStatus.equalsIgnoreCase("open")||
                    tournamentStatus.equalsIgnoreCase("registering")){
                tBreakTime.setVisibility(View.GONE);
            }else{
                tBreakTime.setText(getString(R.string.prize));
            }
            // With no time winners, the winners list and its header are swapped out for the cash
            // prize list and its header, which then stand alone.
            if(timeWinners.size() == 0) {
                mTournamentStructureList.setVisibility(View.GONE);
                layoutListHeader.setVisibility(View.GONE);
                mTournamentCashPrizeList.setVisibility(View.VISIBLE);
                layoutPrizeHeader.setVisibility(View.VISIBLE);
            }
            tRoundSN.setVisibility(View.GONE);
            tReloadChip.setVisibility(View.GONE);
            tRebuy.setVisibility(View.GONE);
            // The winners adapter is only set when there are winners; the cash prize adapter is
            // set in this branch either way.
            if(timeWinners.size() != 0) {
                tournamentWinners();
            }
            cashPrize();
        }
        // If no listener was set beforehand, this passes null, which leaves the views with no
        // touch listener; a value that matches none of the three modes still reaches these lines,
        // with no adapter set.
        structureLayout.setOnTouchListener(swipeTouchListener);
        mTournamentStructureList.setOnTouchListener(swipeTouchListener);
        mTournamentCashPrizeList.setOnTouchListener(swipeTouchListener);
    }

    // The adapter gets both winner lists and the suffixed group type, and chooses between them.
    private void tournamentWinners(){
        TournamentWinnerAdapter adapter = new TournamentWinnerAdapter(getActivity(), groupType,
                tournamentStatus, timeWinners, roundWinners);
        mTournamentStructureList.setAdapter(adapter);
    }

    private void tournamentStructure(){
        // Both structure lists go to the adapter together with the unmodified group type.
        TournamentStructureAdapter adapter = new TournamentStructureAdapter(getActivity(), roundList, timeList, groupType);
        mTournamentStructureList.setAdapter(adapter);
    }

    private void cashPrize(){
        TournamentCashPrizeAdapter adapter = new TournamentCashPrizeAdapter(getActivity(),prizeList);
        // Fills the separate prize list, shown in place of the winners list when there are no time
        // winners.
        mTournamentCashPrizeList.setAdapter(adapter);
    }

    public void setSwipeTouchListener(OnSwipeTouchListener swipeTouchListener){
        // Only stored here; it takes effect when setDetails runs, so it must be called before the
        // view is created.
        this.swipeTouchListener = swipeTouchListener;
    }

}
