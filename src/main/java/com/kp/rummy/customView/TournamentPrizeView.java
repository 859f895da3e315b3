/*
 * Panel that shows a tournament's prize structure in one of two forms: a round layout with a list
 * of rounds and a list of details, or a time layout of single-value fields. Each constructor
 * inflates the layout into this view and caches every child in init, so the update methods can be
 * called right after construction. updateRoundDataSource stores a map of detail lists. Tapping a
 * row in the rounds list looks up that row's position in the map and reloads the detail adapter
 * with the result. Both close buttons only make the panel invisible.
 */
package com.kp.rummy.customView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.adapter.UpdatePrizeRoundAdapter;
import com.kp.rummy.adapter.UpdateRoundDetailInfoAdapter;
import com.kp.rummy.models.RoundBean;
import com.kp.rummy.models.UpdateRoundDetailsBeans;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;

@EViewGroup
public class TournamentPrizeView extends RelativeLayout implements AdapterView.OnItemClickListener {

    private LayoutInflater mInflater;

    private ListView roundDeatilList;

    private ListView roundInfoList;

    private View mCloseBtn;

    private View mCloseBtn1;

    TextView entryFeeTxt, roundTxt, dealTxt;

    LinearLayout roundHeader, roundPrize, timePrize;

    RelativeLayout prize_header;

    TextView entryFee, balanceChip, level, rank, pointValue, rebuy, minChip;

    UpdateRoundDetailInfoAdapter updateRoundDetailInfoAdapter;

    /**
     * Detail rows keyed by row position in the rounds list. updateRoundDataSource replaces the
     * whole map.
     */
    HashMap<Integer, ArrayList<UpdateRoundDetailsBeans>> roundDetailsList = new HashMap<Integer, ArrayList<UpdateRoundDetailsBeans>>();

    public TournamentPrizeView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public TournamentPrizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public TournamentPrizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        // Attaches the layout to this view, so the findViewById calls below search its new
        // children.
        mInflater.inflate(R.layout.tournament_prize_structure, this, true);
        roundInfoList = (ListView) findViewById(R.id.round_info);
        roundDeatilList = (ListView) findViewById(R.id.round_detail_info);

        mCloseBtn = findViewById(R.id.prize_structure_closebtn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE rather than GONE, so the hidden panel still takes up its space in the
                // parent layout.
                setVisibility(View.INVISIBLE);
            }
        });

        mCloseBtn1 = findViewById(R.id.prize_structure_closebtn1);
        mCloseBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.INVISIBLE);
            }
        });

        entryFeeTxt = (TextView) findViewById(R.id.entry_fee);
        roundTxt = (TextView) findViewById(R.id.round);
        dealTxt = (TextView) findViewById(R.id.deal);
        roundHeader = (LinearLayout) findViewById(R.id.round_header);
        roundPrize = (LinearLayout) findViewById(R.id.round_prize);
        timePrize = (LinearLayout) findViewById(R.id.time_prize);
        prize_header = (RelativeLayout) findViewById(R.id.header_layout);
        entryFee = (TextView) findViewById(R.id.entryfee);
        balanceChip = (TextView) findViewById(R.id.balance_chips);
        level = (TextView) findViewById(R.id.level);
        rank = (TextView) findViewById(R.id.rank);
        pointValue = (TextView) findViewById(R.id.point_value);
        rebuy = (TextView) findViewById(R.id.rebuy);
        minChip = (TextView) findViewById(R.id.min_chips);
        // This view handles taps on round rows; see onItemClick.
        roundInfoList.setOnItemClickListener(this);

    }

    /**
     * Shows the round sections and fills the three header labels with resource text plus a value,
     * with ': ' between them for round and deal. Both adapters are created anew on each call. The
     * detail list starts with roundDetailsBeans2, and later taps replace its rows from
     * roundDetailsBeans.
     */
    @UiThread
    public void updateRoundDataSource(Activity activity, String entryFee, String round, String deal,
            ArrayList<RoundBean> roundbean, HashMap<Integer, ArrayList<UpdateRoundDetailsBeans>> roundDetailsBeans,
            ArrayList<UpdateRoundDetailsBeans> roundDetailsBeans2) {
        roundPrize.setVisibility(View.VISIBLE);
        roundHeader.setVisibility(View.VISIBLE);
        entryFeeTxt.setText(activity.getString(R.string.entry_fee_colon) + " " + entryFee);
        roundTxt.setText(activity.getString(R.string.sb_listtitle_round) + ": " + round);
        dealTxt.setText(activity.getString(R.string.txt_deal) + ": " + deal);
        // The map is kept rather than copied, so the caller's later changes to it show up on the
        // next tap.
        roundDetailsList = roundDetailsBeans;
        UpdatePrizeRoundAdapter updatePrizeRoundAdapter = new UpdatePrizeRoundAdapter(activity, roundbean);
        updateRoundDetailInfoAdapter = new UpdateRoundDetailInfoAdapter(activity, roundDetailsBeans2);

        roundInfoList.setAdapter(updatePrizeRoundAdapter);
        roundDeatilList.setAdapter(updateRoundDetailInfoAdapter);
    }

    /**
     * Fills the time layout's fields, makes the header INVISIBLE and shows the second close
     * button.
     */
    @UiThread
    public void updateTimeDataSource(String entryFee, String balanceChips, String level, String rank, String point_val,
            String rebuy, String minChips) {
        prize_header.setVisibility(View.INVISIBLE);
        mCloseBtn1.setVisibility(View.VISIBLE);
        timePrize.setVisibility(View.VISIBLE);
        this.entryFee.setText(entryFee);
        balanceChip.setText(balanceChips);
        this.level.setText(level);
        this.rank.setText(rank);
        pointValue.setText(point_val);
        this.rebuy.setText(rebuy);
        minChip.setText(minChips);
    }

    /**
     * pos is the tapped row's position and is used as the map key, so the keys must follow the
     * same 0-based order as the roundbean list given to the rounds adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long arg3) {
        updateRoundDetailInfoAdapter.refreshItem(roundDetailsList.get(pos));

    }
}
