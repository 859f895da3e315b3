/*
 * Shows a tournament's progress as three linked lists: rounds or levels taken from the fragment
 * arguments, then players and tables filled in from server replies. setDetails runs once the views
 * are bound. It reads the arguments, builds header columns whose count and weights depend on
 * whether the group type is "Round", and wires the round list so a click sends a player request.
 * playerProgressInfo, tableInfo and levelProgressError post their work to the UI thread and swap
 * which list or error text is visible. playerInfo and roomInfo show the progress overlay before
 * sending a request through the host LobbyActivity_, and hideProgressBar is the only way to remove
 * it.
 */
package com.kp.rummy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.LobbyActivity_;
import com.kp.rummy.R;
import com.kp.rummy.adapter.TournamentPlayerAdapter;
import com.kp.rummy.adapter.TournamentProgressAdapter;
import com.kp.rummy.adapter.TournamentTableAdapter;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.TournamentPlayerModel;
import com.kp.rummy.models.TournamentRLModel;
import com.kp.rummy.models.TournamentTableModel;
import com.kp.rummy.utility.OnSwipeTouchListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_tournament_progress_layout)
public class TournamentProgressFragment extends Fragment {

    @ViewById(R.id.list_level_status)
    ListView round;
    @ViewById(R.id.list_player_status)
    ListView player;
    @ViewById(R.id.list_table_status)
    ListView table;
    @ViewById(R.id.progressBar)
    View mProgressBar;
    @ViewById(R.id.progressView)
    View mProgressView;
    @ViewById(R.id.progress_error)
    TextView mProgressError;
    @ViewById(R.id.header_layout)
    LinearLayout headerLinearLayout;
    @ViewById(R.id.progress_layout)
    LinearLayout progressLayout;
    /**
     * Read only inside setDetails, so it must be set before the view is created; if it is still
     * null there, the four views get a null touch listener.
     */
    private OnSwipeTouchListener swipeTouchListener;
    /**
     * Shared by setDetails and tableInfo; each of them overwrites its weight and applies it again
     * to mProgressError.
     */
    LinearLayout.LayoutParams progressErrorParam;

    public void setSwipeTouchListener(OnSwipeTouchListener swipeTouchListener) {
        this.swipeTouchListener = swipeTouchListener;
    }

    private Context mContext;

    /**
     * Bundle keys, written by newInstance and read back in setDetails.
     */
    private static final String MODEL_LIST = "model_list";
    private static final String TABLE_ID = "table_id";
    private static final String GROUP_TYPE = "group_type";
    private String gType;
    private int tId;
    private ArrayList<TournamentRLModel> tournamentRLModelsList;
    LayoutInflater layoutInflater;

    /**
     * Returns the TournamentProgressFragment_ subclass so the view binding runs; setDetails reads
     * all three arguments without a null check, so the fragment needs these arguments.
     */
    public static TournamentProgressFragment_ newInstance(int tId, String groupType, ArrayList<TournamentRLModel> tournamentRLModelList) {
        Bundle args = new Bundle();
        args.putInt(TABLE_ID, tId);
        args.putString(GROUP_TYPE, groupType);
        args.putParcelableArrayList(MODEL_LIST, tournamentRLModelList);
        TournamentProgressFragment_ fragment = new TournamentProgressFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsLogger.lastScreen(getClass().getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // setDetails uses this context to get the inflater; onAttach runs before the views exist,
        // so it is set by then.
        mContext = context;
    }

    @AfterViews
    public void setDetails() {
        // A missing group type leaves gType null, and the equalsIgnoreCase call below then throws.
        gType = getArguments().getString(GROUP_TYPE);
        tId = getArguments().getInt(TABLE_ID);
        tournamentRLModelsList = getArguments().getParcelableArrayList(MODEL_LIST);
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each column has width 0 and a weight, so the header row is split by weight alone.
        LinearLayout.LayoutParams headerParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams headerParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams headerParams3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        progressErrorParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // view is the first header column with its rank label hidden; view1 is the last column
        // group with its player label shown.
        View view = layoutInflater.inflate(R.layout.header_winner_tournament, null);
        view.findViewById(R.id.rank).setVisibility(View.GONE);
        View view1 = layoutInflater.inflate(R.layout.header_winner_tournament, null);
        view1.findViewById(R.id.player).setVisibility(View.VISIBLE);
        // In "Round" mode the header has three columns weighted 0.1 + 0.4 + 0.5 = 1.0; otherwise
        // it has two columns weighted 0.2 + 0.8 = 1.0.
        if (gType.equalsIgnoreCase("Round")) {
            progressErrorParam.weight = 0.8f;
            mProgressError.setLayoutParams(progressErrorParam);
            mProgressError.setText(getString(R.string.progress_error, getString(R.string.sb_listtitle_round)));
            TextView textView = view.findViewById(R.id.registrationCloses);
            textView.setText(getString(R.string.sb_listtitle_round));
            headerParams1.weight = 0.1f;
            view.setLayoutParams(headerParams1);
            // Only round mode adds this middle table/deal column.
            View view2 = layoutInflater.inflate(R.layout.header_winner_tournament, null);
            ((TextView) view2.findViewById(R.id.rank)).setText(getString(R.string.txt_table));
            ((TextView) view2.findViewById(R.id.registrationCloses)).setText(getString(R.string.txt_deal));
            headerParams2.weight = 0.4f;
            view2.setLayoutParams(headerParams2);
            ((TextView) view1.findViewById(R.id.rank)).setText(getString(R.string.player));
            ((TextView) view1.findViewById(R.id.registrationCloses)).setText(getString(R.string.chips_));
            ((TextView) view1.findViewById(R.id.player)).setText(getString(R.string.status));
            headerParams3.weight = 0.5f;
            view1.setLayoutParams(headerParams3);
            headerLinearLayout.addView(view);
            headerLinearLayout.addView(view2);
            headerLinearLayout.addView(view1);
        } else {
            progressErrorParam.weight = 0.5f;
            mProgressError.setLayoutParams(progressErrorParam);
            mProgressError.setText(getString(R.string.progress_error, getString(R.string.txt_level)));
            TextView textView = view.findViewById(R.id.registrationCloses);
            textView.setText(getString(R.string.txt_level));
            headerParams1.weight = 0.2f;
            view.setLayoutParams(headerParams1);
            // Only the non-round header shows the status column, and it puts rank, players, chips
            // and status in view1.
            view1.findViewById(R.id.status).setVisibility(View.VISIBLE);
            ((TextView) view1.findViewById(R.id.rank)).setText(getString(R.string.rank));
            ((TextView) view1.findViewById(R.id.registrationCloses)).setText(getString(R.string.view_players));
            ((TextView) view1.findViewById(R.id.player)).setText(getString(R.string.chips_));
            ((TextView) view1.findViewById(R.id.status)).setText(getString(R.string.status));
            headerParams3.weight = 0.8f;
            view1.setLayoutParams(headerParams3);
            headerLinearLayout.addView(view);
            headerLinearLayout.addView(view1);
        }
        // The round list shows the models passed in through the arguments, and its row positions
        // index tournamentRLModelsList.
        TournamentProgressAdapter adapter = new TournamentProgressAdapter(getActivity(), gType, tournamentRLModelsList);
        round.setAdapter(adapter);
        round.setVisibility(View.VISIBLE);
        round.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The request uses the position string stored in the model, not the row index; a
                // value that is not a number makes parseInt throw NumberFormatException.
                playerInfo(Integer.parseInt(tournamentRLModelsList.get(position).getPosition()));
                // Striping is restored by absolute adapter position: child i sits at
                // getFirstVisiblePosition() + i, so with first visible 3, child 0 is position 3
                // and gets the odd colour.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if ((parent.getFirstVisiblePosition() + i) % 2 == 0) {
                        parent.getChildAt(i).setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.pop_up_bg_color));
                    } else {
                        parent.getChildAt(i).setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.tournament_list_item_bg_odd));
                    }
                }
                ((TournamentProgressAdapter) round.getAdapter()).selectedPosition = position;
                view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.gameplay_sideview_selected_bg));
            }
        });
        // The same swipe listener goes on the container and all three lists, so a swipe is caught
        // wherever the touch starts.
        progressLayout.setOnTouchListener(swipeTouchListener);
        round.setOnTouchListener(swipeTouchListener);
        player.setOnTouchListener(swipeTouchListener);
        table.setOnTouchListener(swipeTouchListener);
    }

    /**
     * Hides the error text and shows the player list for the new data, but leaves the table list
     * as it was.
     */
    public void playerProgressInfo(final ArrayList<TournamentPlayerModel> tournamentPlayerModelList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressError.setVisibility(View.GONE);
                TournamentPlayerAdapter adapter = new TournamentPlayerAdapter(getActivity(), gType, tournamentPlayerModelList);
                player.setAdapter(adapter);
                player.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Switches to table mode: it reuses progressErrorParam at weight 0.5, shows the table message,
     * shows the table list and hides the player list.
     */
    public void tableInfo(final ArrayList<TournamentTableModel> tournamentTableModelList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressErrorParam.weight = 0.5f;
                mProgressError.setLayoutParams(progressErrorParam);
                mProgressError.setText(getString(R.string.progress_error, getString(R.string.txt_table)));
                mProgressError.setVisibility(View.VISIBLE);
                TournamentTableAdapter adapter = new TournamentTableAdapter(getActivity(), gType, tournamentTableModelList);
                table.setAdapter(adapter);
                table.setVisibility(View.VISIBLE);
                player.setVisibility(View.GONE);
                table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Sends a room request with the row's room id parsed from a string; a
                        // value that is not a number throws.
                        roomInfo(Integer.parseInt(tournamentTableModelList.get(position).getRoomId()));
                        // Unlike the round list, every visible row is reset to a single colour
                        // before the clicked row is highlighted.
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            parent.getChildAt(i).setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.pop_up_bg_color));
                        }
                        ((TournamentTableAdapter) table.getAdapter()).selectedPosition = position;
                        view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.gameplay_sideview_selected_bg));
                    }
                });
            }
        });

    }

    /**
     * Each view is null-checked because the subclass nulls them in onDestroyView, so a reply can
     * arrive after the view is gone.
     */
    public void levelProgressError(final String msgStr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressError != null) {
                    mProgressError.setVisibility(View.VISIBLE);
                    mProgressError.setText(msgStr);
                }
                if (player != null) {
                    // Detaching the adapters drops the old rows along with hiding the lists.
                    player.setAdapter(null);
                    player.setVisibility(View.GONE);
                }
                if (table != null) {
                    table.setAdapter(null);
                    table.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the overlay and then sends the request for this tournament id; the cast needs the host
     * activity to be LobbyActivity_.
     */
    public void playerInfo(int position) {
        showProgressBar();
        ((LobbyActivity_) getActivity()).mGEClient.tournamentPlayerProgressReq(tId, position);
    }

    /**
     * Same flow as playerInfo, but sends a round progress request for the given room id.
     */
    public void roomInfo(int roundId) {
        showProgressBar();
        ((LobbyActivity_) getActivity()).mGEClient.tournamentRoundProgressReq(tId, roundId);
    }

    private void showProgressBar() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.VISIBLE);
            }
        });

    }

    public void hideProgressBar() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE hides the overlay but keeps its layout space, unlike GONE.
                mProgressBar.setVisibility(View.INVISIBLE);
                mProgressView.setVisibility(View.INVISIBLE);
            }
        });

    }

}
