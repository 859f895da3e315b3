/*
 * Shows the tables of one game family in a RecyclerView and lets the user re-sort them by buy-in,
 * prize or point value, or waiting status. newInstance packs the filters into arguments, and
 * initializeView reads them and builds the shared gameList that the adapter displays. Each sort
 * handler rebuilds a fresh list from the engine's GameData, sorts it and copies it into gameList.
 * While resumed, the fragment is GameData's room-list listener. Room updates run on the UI thread
 * and re-apply the current column and direction without toggling, and a header arrow marks the
 * active column.
 */
package com.kp.rummy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kp.rummy.R;
import com.kp.rummy.adapter.ViewTablesAdapter;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.gameData.GameInfo;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.RoomListUpdateListner;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.util.ArrayList;
import java.util.Collections;

public class ViewTablesFragment extends Fragment implements RoomListUpdateListner, View.OnClickListener {

    /**
     * Codes kept in sortingVia. SORT_BUY_IN is 0, so the default int value of sortingVia selects
     * buy-in sorting for room updates that arrive before any header click.
     */
    private static final int SORT_BUY_IN = 0, SORT_PRIZE = 1, SORT_STATUS = 2;
    private KhelPlayGameEngine mGEClient;
    private KhelTextView textViewGameTitleViewTables, textViewBackArrowViewTables, textViewHeaderChipsAmountViewTables;
    private KhelTextView textViewHeaderBuyIn, textViewHeaderPrizeOrPoint, tvHeaderStatus;
    private RecyclerView recyclerViewViewTables;
    private LinearLayoutManager linearLayoutManager;
    /**
     * gameTypeRegex is compared as an exact string against "(Point-)", "(Pool-)\\d" and
     * "(Pool-)\\D" to pick the title, the data query and the comparators. A selected filter value
     * stays null when its argument was not stored.
     */
    private String gameTypeRegex, selectedCardValue, selectedPlayerValue, selectedGameTypeValue;
    private ViewTablesAdapter viewTablesAdapter;
    /**
     * This is the same list object passed to the adapter. The handlers clear and refill it rather
     * than assign a new list.
     */
    private ArrayList<GameInfo> gameList;
    /**
     * Only the active column's flag matters. Choosing another column resets the other two to
     * false, so the first click on a new column toggles it to true and sorts ascending.
     */
    private boolean isBuyInAsc, isPrizeAsc, isStatusAsc;
    private int sortingVia;
    private RelativeLayout rlHeaderBuyIn, rlHeaderPrize, rlHeaderStatus;
    private int gameVariant;

    public ViewTablesFragment() {
    }

    /**
     * Empty or null filter values are not put in the bundle, so the containsKey checks in
     * initializeView leave the matching fields null.
     */
    public static ViewTablesFragment newInstance(String gameType, int gameVariant, String headerChipsText,
                                                 String selectedCardValue, String selectedGameTypeValue,
                                                 String selectedPlayerValue) {
        ViewTablesFragment ViewTablesFragment = new ViewTablesFragment();
        Bundle args = new Bundle();
        args.putString("VIEW_TABLE_GAME_NAME_REGEX", gameType);
        args.putInt("KEY_GAME_VARIANT", gameVariant);
        args.putString("KEY_HEADER_CHIPS_TEXT", headerChipsText);

        if (!TextUtils.isEmpty(selectedCardValue)) {
            args.putString("SELECTED_NUMBER_OF_CARDS", selectedCardValue);
        }
        if (!TextUtils.isEmpty(selectedGameTypeValue))
            args.putString("SELECTED_GAME_TYPE", selectedGameTypeValue);

        if (!TextUtils.isEmpty(selectedPlayerValue))
            args.putString("SELECTED_NUMBER_OF_PLAYER", selectedPlayerValue);

        ViewTablesFragment.setArguments(args);
        return ViewTablesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsLogger.lastScreen(this.getClass().getSimpleName());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_tables_layout, container, false);
        // The engine must be set before initializeView, because getGameList reads its GameData.
        mGEClient = KhelPlayGameEngine_.getInstance_(getContext());
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        this.textViewGameTitleViewTables = view.findViewById(R.id.textViewGameTitleViewTables);
        this.textViewBackArrowViewTables = view.findViewById(R.id.textViewBackArrowViewTables);
        this.textViewHeaderChipsAmountViewTables = view.findViewById(R.id.textViewHeaderChipsAmountViewTables);
        this.recyclerViewViewTables = view.findViewById(R.id.recyclerViewViewTables);
        this.textViewHeaderBuyIn = view.findViewById(R.id.textViewHeaderBuyIn);
        this.textViewHeaderPrizeOrPoint = view.findViewById(R.id.textViewHeaderPrizeOrPoint);
        this.tvHeaderStatus = view.findViewById(R.id.tvHeaderStatus);
        this.rlHeaderBuyIn = view.findViewById(R.id.rlHeaderBuyIn);
        this.rlHeaderPrize = view.findViewById(R.id.rlHeaderPrize);
        this.rlHeaderStatus = view.findViewById(R.id.rlHeaderStatus);

        Bundle bundleArgs = getArguments();
        gameTypeRegex = bundleArgs.getString("VIEW_TABLE_GAME_NAME_REGEX");
        String headerChipsText = bundleArgs.getString("KEY_HEADER_CHIPS_TEXT");
        // A missing variant key falls back to the practice variant.
        gameVariant = bundleArgs.getInt("KEY_GAME_VARIANT", KhelConstants.VALUE_GAME_VARIANT_PRACTICE);

        if (bundleArgs.containsKey("SELECTED_NUMBER_OF_CARDS"))
            selectedCardValue = bundleArgs.getString("SELECTED_NUMBER_OF_CARDS");

        if (bundleArgs.containsKey("SELECTED_GAME_TYPE"))
            selectedGameTypeValue = bundleArgs.getString("SELECTED_GAME_TYPE");

        if (bundleArgs.containsKey("SELECTED_NUMBER_OF_PLAYER"))
            selectedPlayerValue = bundleArgs.getString("SELECTED_NUMBER_OF_PLAYER");

        gameList = new ArrayList<>();
        // The starting rows come from getGameList, already sorted ascending by fee.
        gameList.addAll(getGameList());

        // true matches the ascending fee order just loaded, so the first Buy-in click flips to
        // descending. No arrow is drawn until a header is clicked.
        isBuyInAsc = true;
        setHeaderValues(headerChipsText);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewViewTables.setLayoutManager(linearLayoutManager);
        viewTablesAdapter = new ViewTablesAdapter(getActivity(), gameList, gameTypeRegex, gameVariant, selectedCardValue);
        recyclerViewViewTables.setAdapter(viewTablesAdapter);

        textViewBackArrowViewTables.setOnClickListener(this);
        rlHeaderBuyIn.setOnClickListener(this);
        rlHeaderPrize.setOnClickListener(this);
        rlHeaderStatus.setOnClickListener(this);
    }

    private void setHeaderValues(String headerChipsText) {
        String titleText;
        // gameTypeRegex must be non-null, since a switch on a null String throws
        // NullPointerException. Point tables relabel both sortable headers, pool and deal tables
        // keep the layout's labels, and any other pattern gets an empty title.
        switch (gameTypeRegex) {
            case "(Point-)":
                titleText = getString(R.string.text_point) + " " + getString(R.string.txt_table);
                textViewHeaderBuyIn.setText(getString(R.string.bet_amt));
                textViewHeaderPrizeOrPoint.setText(getString(R.string.point_value));
                break;
            case "(Pool-)\\d":
                titleText = getString(R.string.text_pool) + " " + getString(R.string.txt_table);
                break;
            case "(Pool-)\\D":
                titleText = getString(R.string.text_deal) + " " + getString(R.string.txt_table);
                break;
            default:
                titleText = "";
        }
        textViewGameTitleViewTables.setText(titleText);
        // The chips text is parsed as HTML, so markup in it is rendered rather than shown
        // literally.
        textViewHeaderChipsAmountViewTables.setText(Html.fromHtml(headerChipsText));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewBackArrowViewTables:
                // This removes the fragment, and the code below still refreshes the adapter and
                // scrolls.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.rlHeaderBuyIn:
                handleBuyInSorting(true);
                break;
            case R.id.rlHeaderPrize:
                handlePrizeSorting(true);
                break;
            case R.id.rlHeaderStatus:
                handleStatusSorting(true);
                break;
        }
        // After any handled click the adapter redraws the reordered list, and the view scrolls to
        // row 0 so the new first entry is visible.
        viewTablesAdapter.notifyDataSetChanged();
        linearLayoutManager.smoothScrollToPosition(recyclerViewViewTables, null, 0);
    }

    @Override
    public void onRoomListUpdate() {
        // The views and the adapter are touched only on the UI thread, so the refresh is posted
        // there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateList();
            }
        });
    }

    /**
     * Each call builds a new list, so sorting it does not disturb the rows on screen until a
     * handler copies it into gameList. It returns an empty list when GameData is null. Point
     * tables use getFinalGamesPoint with the point fee comparator, and all other patterns use
     * getFinalGamesPoolDeal with the pool fee comparator.
     */
    private ArrayList<GameInfo> getGameList() {
        GameData sGameData = mGEClient.getsGameData();
        ArrayList<GameInfo> finalGameList = new ArrayList<>();
        if (sGameData != null) {
            finalGameList = gameTypeRegex.equals("(Point-)") ?
                    sGameData.getFinalGamesPoint(selectedGameTypeValue, selectedCardValue, selectedPlayerValue, gameTypeRegex) :
                    sGameData.getFinalGamesPoolDeal(selectedGameTypeValue, selectedCardValue, selectedPlayerValue, gameTypeRegex);
            if (gameTypeRegex.equals("(Point-)"))
                Collections.sort(finalGameList, new Utils.FeePointComparator());
            else
                Collections.sort(finalGameList, new Utils.FeePoolComparator());
        }
        return finalGameList;
    }

    @Override
    public void onRoomAddDelete() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from resume to pause, so updates are not processed while the
        // fragment is in the background.
        if (mGEClient.sGameData != null)
            mGEClient.sGameData.setRoomListUpdater(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGEClient.sGameData != null)
            mGEClient.sGameData.setRoomListUpdater(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener again in case destruction happens while GameData still holds this
        // fragment.
        if (mGEClient.sGameData != null)
            mGEClient.sGameData.setRoomListUpdater(null);
    }

    /**
     * Passing false keeps the current direction. For example, after the user picks prize
     * descending, a room update refetches the data and sorts it prize descending again instead of
     * flipping.
     */
    private void updateList() {
        if (sortingVia == SORT_BUY_IN)
            handleBuyInSorting(false);
        else if (sortingVia == SORT_PRIZE)
            handlePrizeSorting(false);
        else if (sortingVia == SORT_STATUS)
            handleStatusSorting(false);

        viewTablesAdapter.notifyDataSetChanged();
    }

    /**
     * A click toggles the direction. From the initial isBuyInAsc true, the first click gives
     * false, a downward arrow and reversed fee order, and a second click restores ascending.
     */
    private void handleBuyInSorting(boolean isClick) {
        sortingVia = SORT_BUY_IN;
        // The arrows on the other two headers are removed and their flags reset, so only one
        // column shows an arrow.
        textViewHeaderPrizeOrPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        isPrizeAsc = false;
        tvHeaderStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        isStatusAsc = false;

        ArrayList<GameInfo> sortingList = getGameList();
        if (isClick)
            isBuyInAsc = !isBuyInAsc;

        int resId = 0;
        if (isBuyInAsc) {
            resId = R.drawable.baseline_arrow_upward_black_24;
            // Fee comparators differ by family: point tables use FeePointComparator and pool or
            // deal tables use FeePoolComparator.
            if (gameTypeRegex.equals("(Point-)"))
                Collections.sort(sortingList, new Utils.FeePointComparator());
            else Collections.sort(sortingList, new Utils.FeePoolComparator());

        } else {
            resId = R.drawable.baseline_arrow_downward_black_24;
            if (gameTypeRegex.equals("(Point-)")) {
                Collections.sort(sortingList, Collections.reverseOrder(new Utils.FeePointComparator()));
            } else
                Collections.sort(sortingList, Collections.reverseOrder(new Utils.FeePoolComparator()));
        }

        // The list is refilled in place and not reassigned, because the adapter was built with
        // this object.
        gameList.clear();
        gameList.addAll(sortingList);

        textViewHeaderBuyIn.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * Same pattern as buy-in sorting, using the prize comparators. For point tables the arrow
     * lands on the header relabelled as point value.
     */
    private void handlePrizeSorting(boolean isClick) {
        sortingVia = SORT_PRIZE;
        textViewHeaderBuyIn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvHeaderStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        isStatusAsc = false;
        isBuyInAsc = false;

        ArrayList<GameInfo> sortingList = getGameList();
        if (isClick)
            isPrizeAsc = !isPrizeAsc;

        int resId = 0;
        if (isPrizeAsc) {
            resId = R.drawable.baseline_arrow_upward_black_24;
            // reverseOrder on the same comparator gives the descending branch, so both directions
            // share one ordering rule.
            if (gameTypeRegex.equals("(Point-)"))
                Collections.sort(sortingList, new Utils.PrizePointComparator());
            else Collections.sort(sortingList, new Utils.PrizePoolComparator());

        } else {
            resId = R.drawable.baseline_arrow_downward_black_24;
            if (gameTypeRegex.equals("(Point-)")) {
                Collections.sort(sortingList, Collections.reverseOrder(new Utils.PrizePointComparator()));
            } else
                Collections.sort(sortingList, Collections.reverseOrder(new Utils.PrizePoolComparator()));
        }

        gameList.clear();
        gameList.addAll(sortingList);

        textViewHeaderPrizeOrPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * One WaitingComparator serves every game family, so the sort order here does not depend on
     * gameTypeRegex.
     */
    private void handleStatusSorting(boolean isClick) {
        sortingVia = SORT_STATUS;
        textViewHeaderBuyIn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textViewHeaderPrizeOrPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        isPrizeAsc = false;
        isBuyInAsc = false;

        ArrayList<GameInfo> sortingList = getGameList();
        if (isClick)
            isStatusAsc = !isStatusAsc;

        int resId;
        if (isStatusAsc) {
            resId = R.drawable.baseline_arrow_upward_black_24;
            // The upward arrow and the comparator's natural order go together, and the downward
            // arrow uses its reverse, as in the other two handlers.
            Collections.sort(sortingList, new Utils.WaitingComparator());
        } else {
            resId = R.drawable.baseline_arrow_downward_black_24;
            Collections.sort(sortingList, Collections.reverseOrder(new Utils.WaitingComparator()));
        }

        gameList.clear();
        gameList.addAll(sortingList);

        tvHeaderStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
