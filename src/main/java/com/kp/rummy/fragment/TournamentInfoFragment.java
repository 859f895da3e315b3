/*
 * Shows one tournament's details from a TournamentGameInfo stored in the fragment arguments, and
 * picks labels, button texts, row order and visibility from the tournament status and from whether
 * its table id is in the client's myTournament or alreadyJoinTournament lists. setDetails runs
 * once the views are bound. Join and instructions taps go to the TournamentClickListener. The
 * players or winners button sends a request through the activity's game client and shows a
 * progress overlay. The reply comes back through winners or joinedPlayers, which refill the two
 * shared winner lists, hide the overlay and open a dialog titled with that button's text.
 */
package com.kp.rummy.fragment;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kp.rummy.LobbyActivity;
import com.kp.rummy.LobbyActivity_;
import com.kp.rummy.R;
import com.kp.rummy.adapter.TournamentListAdapter;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.TournamentRoundWinners;
import com.kp.rummy.models.TournamentTimeWinners;
import com.kp.rummy.utility.OnSwipeTouchListener;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.tournament_info)
public class TournamentInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle key shared by newInstance, which writes the info, and setDetails, which reads it
     * back.
     */
    private static final String TOURNAMENT_GAME_INFO = "tournament_game_info";
    /**
     * Null until setDetails reads it from the arguments; onClick and the dialog calls then use it.
     */
    private TournamentGameInfo tournamentGameInfos;
    @ViewById(R.id.tournamentNameValue)
    TextView tournamentTitle;
    @ViewById(R.id.tournamentId)
    TextView tournamentId;
    @ViewById(R.id.tournamentIdValue)
    TextView tournamentIdValue;
    @ViewById(R.id.entryFee)
    TextView entryFee;
    @ViewById(R.id.entryFeeValue)
    TextView entryFeeValue;
    @ViewById(R.id.status)
    TextView status;
    @ViewById(R.id.statusValue)
    TextView statusValue;
    @ViewById(R.id.joined)
    TextView joined;
    @ViewById(R.id.joinedValue)
    TextView joinedValue;
    @ViewById(R.id.prize)
    TextView prize;
    @ViewById(R.id.prizeValue)
    TextView prizeValue;
    @ViewById(R.id.registrationCloses)
    TextView registrationCloses;
    @ViewById(R.id.registrationClosesValue)
    TextView registrationClosesValue;
    @ViewById(R.id.tournamentStart)
    TextView tournamentStart;
    @ViewById(R.id.tournamentStartValue)
    TextView tournamentStartValue;
    @ViewById(R.id.estimatedDuration)
    TextView estimatedDuration;
    @ViewById(R.id.btn_join_game)
    Button btnJoin;
    @ViewById(R.id.btn_instructions)
    Button btnInstructions;
    @ViewById(R.id.btn_joined_players)
    Button btnJoinnedPlayers;
    @ViewById(R.id.estimatedDurationValue)
    TextView estimatedDurationValue;
    @ViewById(R.id.prizeInfoIcon)
    ImageView prizeInfoIcon;
    /**
     * This row and the next two are the rows the completed, joined and running branches reorder
     * inside div2.
     */
    @ViewById(R.id.r_duration)
    View estimatedDurationLayout;
    @ViewById(R.id.r_close)
    View registrationClosesLayout;
    @ViewById(R.id.r_start)
    View tournamentStartLayout;
    /**
     * The overlay stays shown from a players or winners tap until a reply reaches winners or
     * joinedPlayers.
     */
    @ViewById(R.id.progressBar)
    View mProgressBar;
    @ViewById(R.id.progressView)
    View mProgressView;
    /**
     * setDetails attaches this to root, so it must be set before the views are created or null is
     * attached.
     */
    private OnSwipeTouchListener swipeTouchListener;

    @ViewById(R.id.tournament_info)
    ConstraintLayout root;

    /**
     * Container whose children some status branches clear and rebuild in a new order.
     */
    @ViewById(R.id.linearLayout10)
    LinearLayout div2;

    @ViewById(R.id.r_prize)
    View prizeRow;

    /**
     * Holds either round winners from winners() or, after parseJoinnedPlayers, one entry per
     * joined player name, and is handed to the details dialog.
     */
    private ArrayList<TournamentRoundWinners> tournamentRoundWinner = new ArrayList<TournamentRoundWinners>();
    /**
     * Replaced in winners() and emptied in clear(); only the winners path fills it.
     */
    private ArrayList<TournamentTimeWinners> tournamentTimeWinner = new ArrayList<TournamentTimeWinners>();

    /**
     * Builds the TournamentInfoFragment_ subclass, since that is what binds the views and calls
     * setDetails. The info goes in as a Serializable argument, so it stays with the fragment if
     * the system recreates it.
     */
    public static TournamentInfoFragment_ newInstance(TournamentGameInfo tournamentGameInfos) {
        TournamentInfoFragment_ fragment = new TournamentInfoFragment_();
        Bundle args = new Bundle();
        args.putSerializable(TOURNAMENT_GAME_INFO, tournamentGameInfos);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSwipeTouchListener(OnSwipeTouchListener swipeTouchListener) {
        this.swipeTouchListener = swipeTouchListener;
    }

    /**
     * onClick calls this for join and instructions taps without a check, so it must be set before
     * either button can be tapped.
     */
    private TournamentListAdapter.TournamentClickListener tClickListener;

    public void settClickListener(TournamentListAdapter.TournamentClickListener tClickListener) {
        this.tClickListener = tClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this screen's class name with the crash logger.
        CrashlyticsLogger.lastScreen(this.getClass().getSimpleName());
    }

    /**
     * Reads the arguments, hides the list screen's overlay, fills the common fields, then applies
     * exactly one status branch and finally wires the listeners.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @AfterViews
    public void setDetails() {
        //get all the arguments
        tournamentGameInfos = (TournamentGameInfo) getArguments().getSerializable(TOURNAMENT_GAME_INFO);
        // Looks up the selection fragment by tag in the activity's manager, then the listing
        // fragment in its child manager. The listing's progress overlay is hidden only when both
        // exist and the listing is visible.
        TournamentSelectionFragment tournamentSelectionFragment = (TournamentSelectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TOURNAMNET_GAMES");
        if (tournamentSelectionFragment != null) {
            TournamentListingFragment fragment = (TournamentListingFragment) tournamentSelectionFragment.getChildFragmentManager().findFragmentByTag("TOURNAMNET_LIST");
            if (fragment != null && fragment.isVisible()) {
                fragment.mProgressBar.setVisibility(View.INVISIBLE);
                fragment.mProgressView.setVisibility(View.INVISIBLE);
            }
        }


        // These fields are filled for every status. Joined reads "regNum/maxRegNum", e.g. "12/50".
        tournamentTitle.setText(tournamentGameInfos.getTournamentName());
        tournamentIdValue.setText(tournamentGameInfos.getTournamentId());
        entryFeeValue.setText(Utils.parseEntryFee(tournamentGameInfos.getmEntryFee(), false));
        statusValue.setText(tournamentGameInfos.getStatus());
        joinedValue.setText(tournamentGameInfos.getRegNum() + "/" + tournamentGameInfos.getMaxRegNum());
        tournamentStartValue.setText(Utils.parseStartTimeOfTournament(tournamentGameInfos.getmStartTime(), " "));
        // Starts with the registration start time; the registering and freeze branches overwrite
        // it with getRegistrationCloses, while open keeps it and relabels the row.
        registrationClosesValue.setText(Utils.parseStartTimeOfTournament(tournamentGameInfos.getRegStartTime(), " "));
        prizeValue.setText(Utils.parsePrize(tournamentGameInfos.getExpectedPrize()));
        // A null or empty duration becomes "", so trim is called only on real text.
        String approxDuration = tournamentGameInfos.getEstimatedDuration();
        String _duration;
        if (TextUtils.isEmpty(approxDuration)) _duration = "";
        else _duration = approxDuration.trim();


        // The branches are tested in order and the first match wins, so a registering tournament
        // the player is already in shows Quit before the generic registering case is reached. Each
        // status test calls getStatus().equalsIgnoreCase, so the status must not be null.
        if (tournamentGameInfos.getStatus().equalsIgnoreCase("registering")
                && (((LobbyActivity) getActivity()).mGEClient.sGameData.myTournament.contains(String.valueOf(tournamentGameInfos.getmTableId())))) {
            btnJoin.setText(getString(R.string.quit_text));
            btnJoinnedPlayers.setVisibility(View.GONE);
            prize.setText(getString(R.string.expected_prize));
            estimatedDurationValue.setText(_duration);
            registrationClosesValue.setText(Utils.parseStartTimeOfTournament(tournamentGameInfos.getRegistrationCloses(), " "));
            prizeInfoIcon.setVisibility(View.VISIBLE);
        } else if (tournamentGameInfos.getStatus().equalsIgnoreCase("registering")) {
            // Both counts are strings parsed as ints. For regNum "50" and maxRegNum "50" the
            // button reads wait, for "49" it reads join now. A non-numeric count throws
            // NumberFormatException.
            if (Integer.parseInt(tournamentGameInfos.getRegNum()) == Integer.parseInt(tournamentGameInfos.getMaxRegNum())) {
                btnJoin.setText(getString(R.string.wait_text));
            } else {
                btnJoin.setText(getString(R.string.join_now));
            }
            prize.setText(getString(R.string.expected_prize));
            btnJoin.setEnabled(true);
            prizeInfoIcon.setVisibility(View.VISIBLE);
            estimatedDurationValue.setText(_duration);
            registrationClosesValue.setText(Utils.parseStartTimeOfTournament(tournamentGameInfos.getRegistrationCloses(), " "));
            btnJoinnedPlayers.setVisibility(View.GONE);
            prizeInfoIcon.setVisibility(View.VISIBLE);
        } else if (tournamentGameInfos.getStatus().equalsIgnoreCase("freeze") && (((LobbyActivity) getActivity()).mGEClient.alreadyJoinTournament.contains(String.valueOf(tournamentGameInfos.getmTableId())))) {
            btnJoin.setText(getString(R.string.take_seat));
            btnJoinnedPlayers.setVisibility(View.VISIBLE);
            btnJoinnedPlayers.setText(getString(R.string.joined_players));
            btnJoin.setEnabled(false);
            btnJoin.setClickable(false);
            prize.setText(getString(R.string.prize));
            prizeInfoIcon.setVisibility(View.INVISIBLE);
            registrationClosesValue.setText(Utils.parseStartTimeOfTournament(tournamentGameInfos.getRegistrationCloses(), " "));
            estimatedDurationValue.setText(_duration);
        } else if (tournamentGameInfos.getStatus().equalsIgnoreCase("completed")) {

            // For a completed tournament the join button is hidden and the second button offers
            // the winners list.
            estimatedDuration.setText(getString(R.string.tournament_duration));
            btnJoin.setVisibility(View.GONE);
            btnJoinnedPlayers.setVisibility(View.VISIBLE);
            btnJoinnedPlayers.setText(getString(R.string.view_winners));


            // Clearing first detaches any of these rows that div2 still holds, since addView
            // rejects a view that still has a parent. The indexes then fix the order prize,
            // duration, registration closes, start.
            div2.removeAllViews();
            div2.addView(prizeRow, 0);
            div2.addView(estimatedDurationLayout, 1);
            div2.addView(registrationClosesLayout, 2);
            div2.addView(tournamentStartLayout, 3);

            // INVISIBLE rather than GONE, so the hidden rows keep their space in the layout.
            registrationClosesLayout.setVisibility(View.INVISIBLE);
            tournamentStartLayout.setVisibility(View.INVISIBLE);

            estimatedDurationValue.setText(_duration);
            prizeInfoIcon.setVisibility(View.INVISIBLE);

        } else if (((LobbyActivity) getActivity()).mGEClient.alreadyJoinTournament != null && ((LobbyActivity) getActivity()).mGEClient.alreadyJoinTournament.contains(String.valueOf(tournamentGameInfos.getmTableId()))) {

            estimatedDuration.setText(getString(R.string.tournament_duration));
            btnJoin.setText(getString(R.string.take_seat));
            btnJoinnedPlayers.setText(getString(R.string.view_players));
            estimatedDurationValue.setText(_duration);


            div2.removeAllViews();
            div2.addView(prizeRow, 0);
            div2.addView(estimatedDurationLayout, 1);
            div2.addView(registrationClosesLayout, 2);
            div2.addView(tournamentStartLayout, 3);

            btnJoinnedPlayers.setVisibility(View.VISIBLE);
            registrationClosesLayout.setVisibility(View.INVISIBLE);
            tournamentStartLayout.setVisibility(View.INVISIBLE);
            prizeInfoIcon.setVisibility(View.INVISIBLE);

            btnJoin.setEnabled(true);
            btnJoin.setClickable(true);

            // The tab fragment is looked up in the parent fragment's child manager, and
            // setProgressTab runs only when it exists and is visible.
            TournamentTabFragment_ fragment = (TournamentTabFragment_) getParentFragment().getChildFragmentManager().findFragmentByTag("TOURNAMNET_TAB");
            if (fragment != null && fragment.isVisible()) {
                fragment.setProgressTab();
            }
        } else if (tournamentGameInfos.getStatus().equalsIgnoreCase("running")) {
            btnJoin.setVisibility(View.GONE);
            btnJoinnedPlayers.setVisibility(View.VISIBLE);

            // Running uses the order prize, registration closes, duration, start, and hides all
            // three rows after prize.
            div2.removeAllViews();
            div2.addView(prizeRow, 0);
            div2.addView(registrationClosesLayout, 1);
            div2.addView(estimatedDurationLayout, 2);
            div2.addView(tournamentStartLayout, 3);

            estimatedDuration.setText(getString(R.string.tournament_duration));
            btnJoinnedPlayers.setText(getString(R.string.view_joined_players));

            registrationClosesLayout.setVisibility(View.INVISIBLE);
            estimatedDurationLayout.setVisibility(View.INVISIBLE);
            tournamentStartLayout.setVisibility(View.INVISIBLE);
            prizeInfoIcon.setVisibility(View.INVISIBLE);

            TournamentTabFragment_ fragment = (TournamentTabFragment_) getParentFragment().getChildFragmentManager().findFragmentByTag("TOURNAMNET_TAB");
            if (fragment != null && fragment.isVisible()) {
                fragment.setProgressTab();
            }
        } else if (tournamentGameInfos.getStatus().equalsIgnoreCase("freeze")) {
            // A frozen tournament the player has not joined hides join and offers only the joined
            // players list.
            btnJoin.setVisibility(View.GONE);
            btnJoinnedPlayers.setVisibility(View.VISIBLE);
            btnJoinnedPlayers.setText(getString(R.string.view_joined_players));
            prizeInfoIcon.setVisibility(View.INVISIBLE);
            registrationClosesValue.setText(Utils.parseStartTimeOfTournament(tournamentGameInfos.getRegistrationCloses(), " "));
            estimatedDuration.setText(getString(R.string.estimated_duration));
            estimatedDurationValue.setText(_duration);
            prize.setText(getString(R.string.prize));
        } else if (tournamentGameInfos.getStatus().equalsIgnoreCase("open")) {
            prize.setText(getString(R.string.expected_prize));
            prizeInfoIcon.setVisibility(View.VISIBLE);
            registrationCloses.setText(getString(R.string.registration_starts));
            estimatedDuration.setText(getString(R.string.estimated_duration));
            estimatedDurationValue.setText(_duration);
            btnJoin.setEnabled(false);
            btnJoin.setClickable(false);
            btnJoinnedPlayers.setVisibility(View.GONE);
        }

        // Listeners are wired after the branches, whatever the status.
        prizeInfoIcon.setOnClickListener(this);
        btnJoin.setOnClickListener(this);
        btnInstructions.setOnClickListener(this);
        btnJoinnedPlayers.setOnClickListener(this);

        // A false enable flag disables join even when the status branch had just enabled it.
        if (!tournamentGameInfos.enable) {
            btnJoin.setEnabled(false);
        }

        root.setOnTouchListener(swipeTouchListener);
    }

    /**
     * Dispatches taps by view id for the four views given this listener in setDetails.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_join_game: {
                // Maps the button's shown text back to an action code by lower-case containment
                // against the string resources. Text matching none of the three, such as the quit
                // text, keeps "QUIT".
                String btnText = btnJoin.getText().toString().toLowerCase();
                String exactBtnText = "QUIT";
                if (btnText.contains(getString(R.string.join_now).toLowerCase())) {
                    exactBtnText = "JOIN";
                } else if (btnText.contains(getString(R.string.wait_text).toLowerCase())) {
                    exactBtnText = "WAIT";
                } else if (btnText.contains(getString(R.string.take_seat).toLowerCase())) {
                    exactBtnText = "TAKE SEAT";
                }
                tClickListener.onJoinClick(exactBtnText, tournamentGameInfos);
                break;
            }
            case R.id.btn_instructions:
                tClickListener.instructions(tournamentGameInfos.getmTableId());
                break;

            // Empties both lists and shows the overlay before sending a request, so the reply
            // fills fresh lists.
            case R.id.btn_joined_players:
                clear();
                showProgressBar();

                // The view winners text sends a winner request with the table id and group type.
                // Any of the three player labels sends a joined players request with the table id.
                if (btnJoinnedPlayers.getText().toString().equalsIgnoreCase(getString(R.string.view_winners))) {
                    ((LobbyActivity_) getActivity()).mGEClient.tournamentWinnerReq(tournamentGameInfos.getmTableId(), tournamentGameInfos.getmTournamentGroupType());
                } else if (btnJoinnedPlayers.getText().toString().equalsIgnoreCase(getString(R.string.joined_players))
                        || btnJoinnedPlayers.getText().toString().equalsIgnoreCase(getString(R.string.view_players))
                        || btnJoinnedPlayers.getText().toString().equalsIgnoreCase(getString(R.string.view_joined_players))) {

                    ((LobbyActivity_) getActivity()).mGEClient.tournamentJoinPlayerReq(tournamentGameInfos.getmTableId());
                }
                break;
            // Inflates a tooltip with the expected prize message and shows it above the icon in a
            // focusable popup.
            case R.id.prizeInfoIcon:
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View popupView = inflater.inflate(R.layout.layout_tournament_info_tool_tip, null);

                TextView message = (TextView) popupView.findViewById(R.id.message);

                Resources res = getResources();

                message.setText(res.getString(R.string.expected_prize_msg));

                // Width and height come from dimension resources in pixels and are used for both
                // the popup size and its position.
                int mPopupWidth = res.getDimensionPixelOffset(R.dimen.tournament_prize_popup_width);
                int mPopupHeight = res.getDimensionPixelOffset(R.dimen.tournament_prize_popup_height);

                // Creating the popup window
                final PopupWindow popup = new PopupWindow(popupView, mPopupWidth, mPopupHeight, true);

                // Showing on the screen
                final int[] tmpPos = new int[]{0, 0};
                // Fills tmpPos with the icon's window coordinates.
                prizeInfoIcon.getLocationInWindow(tmpPos);

                // Right-aligns the popup with the icon, then shifts it right by 5% of the popup
                // width. With icon x 600, icon width 40 and popup width 300: 600-300+40+15=355,
                // and it is shown at 360 after the extra 5. y puts the popup's bottom at the
                // icon's top.
                int x = tmpPos[0] - mPopupWidth + prizeInfoIcon.getWidth() + (mPopupWidth * 5 / 100);
                int y = tmpPos[1] - mPopupHeight;
                popup.showAtLocation(getView(), Gravity.NO_GRAVITY, x + 5, y);
                break;
        }
    }


    /**
     * Opens the details dialog with the status, group type, header and both lists, under the tag
     * "TOURNAMNET_DETAILS".
     */
    private void tournamentStruture(TournamentGameInfo tournamentGameInfo, String header) {

        TournamentDialogStructureFragment.newInstance(this, tournamentGameInfo.getStatus(), tournamentGameInfo.getmTournamentGroupType(), header, tournamentRoundWinner, tournamentTimeWinner)
                .show(getFragmentManager(), "TOURNAMNET_DETAILS");
    }

    /**
     * Posted with runOnUiThread so it can be called from a thread other than the UI thread.
     */
    private void showProgressBar() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgressBar() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.INVISIBLE);
                mProgressView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Reply to a winner request: stores both lists, hides the overlay and opens the dialog titled
     * with the button text.
     */
    public void winners(ArrayList<TournamentTimeWinners> tournamentTimeWinners, ArrayList<TournamentRoundWinners> tournamentRoundWinners) {
        hideProgressBar();

        tournamentTimeWinner = tournamentTimeWinners;
        tournamentRoundWinner = tournamentRoundWinners;
        String header = btnJoinnedPlayers.getText() + "";
        tournamentStruture(tournamentGameInfos, header);
    }

    /**
     * Maps "F" and "S" case-insensitively to round labels, e.g. "s" gives "( Semi-Final )". Any
     * other code is returned unchanged.
     */
    public String getStatus(String status) {
        if (status.equalsIgnoreCase("F")) {
            return "( Final )";
        } else if (status.equalsIgnoreCase("S")) {
            return "( Semi-Final )";
        }

        return status;
    }

    /**
     * Reply to a joined players request: the names are parsed before the dialog opens, so the
     * dialog gets the filled list.
     */
    public void joinedPlayers(String players) {
        parseJoinnedPlayers(players);
        hideProgressBar();
        String header = btnJoinnedPlayers.getText() + "";
        tournamentStruture(tournamentGameInfos, header);
    }

    /**
     * Splits a comma-separated name list into one entry each, e.g. "a,b" gives two entries.
     * Trailing empty pieces are dropped by String.split.
     */
    public void parseJoinnedPlayers(String data) {
        tournamentRoundWinner.clear();

        String[] players = data.split(",");
        for (int i = 0; i < players.length; ++i) {
            tournamentRoundWinner.add(new TournamentRoundWinners(players[i]));
        }
    }

    /**
     * Called before each players or winners request.
     */
    public void clear() {
        tournamentTimeWinner.clear();
        tournamentRoundWinner.clear();
    }
}
