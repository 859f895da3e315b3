/*
 * Wires ScoreBoardDialog into the fragment lifecycle: it restores the three arguments into fields,
 * gets the game engine, finds the views, hooks up the close button and then calls setUpDialog. In
 * onCreate it installs its own notifier, registers itself and injects the arguments. Once the view
 * exists, onViewCreated fires that notifier, so onViewChanged binds every field before the
 * parent's setup code reads them. onDestroyView clears the view references. FragmentBuilder_ is a
 * chained alternative to newInstance that uses the same argument keys.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.models.ScoreBoardRndInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreBoardDialog_
        extends ScoreBoardDialog
        implements HasViews, OnViewChangedListener
{

    /**
     * Same strings as the parent's private TAG_ constants; both sides must agree for the arguments
     * to be read back.
     */
    public final static String ROUND_INFO_LIST_ARG = "Round_Info_List";
    public final static String FINAL_SCORE_MAP_ARG = "Final_Round_Player_Score_Map";
    public final static String PLAYER_NAME_MAP_ARG = "Player_Name_Map";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs, so that
        // registerOnViewChangedListener attaches to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; otherwise inflates dialog_scoreboard without
        // attaching it to the container, since the fragment manager does the attaching.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_scoreboard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the view is destroyed; they are bound again on the next
        // onViewChanged.
        contentView_ = null;
        txtTableId = null;
        lvScoreBoard = null;
        namePlayer1 = null;
        namePlayer2 = null;
        namePlayer3 = null;
        namePlayer4 = null;
        namePlayer5 = null;
        namePlayer6 = null;
        finalScorePlayer1 = null;
        finalScorePlayer2 = null;
        finalScorePlayer3 = null;
        finalScorePlayer4 = null;
        finalScorePlayer5 = null;
        finalScorePlayer6 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity must be non-null here, which holds because onCreate runs after the fragment
        // is attached.
        mGeClient = KhelPlayGameEngine_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, and through it setUpDialog, right after the view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout has a view of this type under this id; a different type
        // throws ClassCastException here.
        txtTableId = ((TextView) hasViews.internalFindViewById(R.id.txt_tableid));
        lvScoreBoard = ((ListView) hasViews.internalFindViewById(R.id.lv_scoreboard));
        namePlayer1 = ((TextView) hasViews.internalFindViewById(R.id.txt_player1_name));
        namePlayer2 = ((TextView) hasViews.internalFindViewById(R.id.txt_player2_name));
        namePlayer3 = ((TextView) hasViews.internalFindViewById(R.id.txt_player3_name));
        namePlayer4 = ((TextView) hasViews.internalFindViewById(R.id.txt_player4_name));
        namePlayer5 = ((TextView) hasViews.internalFindViewById(R.id.txt_player5_name));
        namePlayer6 = ((TextView) hasViews.internalFindViewById(R.id.txt_player6_name));
        finalScorePlayer1 = ((TextView) hasViews.internalFindViewById(R.id.txt_player1_result));
        finalScorePlayer2 = ((TextView) hasViews.internalFindViewById(R.id.txt_player2_result));
        finalScorePlayer3 = ((TextView) hasViews.internalFindViewById(R.id.txt_player3_result));
        finalScorePlayer4 = ((TextView) hasViews.internalFindViewById(R.id.txt_player4_result));
        finalScorePlayer5 = ((TextView) hasViews.internalFindViewById(R.id.txt_player5_result));
        finalScorePlayer6 = ((TextView) hasViews.internalFindViewById(R.id.txt_player6_result));
        {
            // The close listener is attached only if the layout contains the close image.
            View view = hasViews.internalFindViewById(R.id.img_close_scoreboard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onCloseButtonPressed();
                    }

                }
                );
            }
        }
        // Runs last so that every field above is bound before the parent fills the views.
        setUpDialog();
    }

    private void injectFragmentArguments_() {
        // A field is set only when its key is present; a missing name map stays null and makes
        // setHeader fail on size().
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(PLAYER_NAME_MAP_ARG)) {
                // Unchecked cast; the stored value must really be a HashMap of strings.
                playerNameMap = (java.util.HashMap<String,String> ) args.getSerializable(PLAYER_NAME_MAP_ARG);
            }
            if (args.containsKey(ROUND_INFO_LIST_ARG)) {
                roundInfoList = args.getParcelableArrayList(ROUND_INFO_LIST_ARG);
            }
            if (args.containsKey(FINAL_SCORE_MAP_ARG)) {
                finalScoreMap = (java.util.HashMap<String,String> ) args.getSerializable(FINAL_SCORE_MAP_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ScoreBoardDialog>
    {


        @Override
        public ScoreBoardDialog build() {
            // Same result as newInstance, built from whichever arguments were added to the
            // builder.
            ScoreBoardDialog_ fragment_ = new ScoreBoardDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ playerNameMap(HashMap<String, String> playerNameMap) {
            // Each setter stores one argument under the key that injectFragmentArguments_ reads
            // and returns the builder for chaining.
            args.putSerializable(PLAYER_NAME_MAP_ARG, playerNameMap);
            return this;
        }

        public FragmentBuilder_ roundInfoList(ArrayList<ScoreBoardRndInfo> roundInfoList) {
            args.putParcelableArrayList(ROUND_INFO_LIST_ARG, roundInfoList);
            return this;
        }

        public FragmentBuilder_ finalScoreMap(HashMap<String, String> finalScoreMap) {
            args.putSerializable(FINAL_SCORE_MAP_ARG, finalScoreMap);
            return this;
        }

    }

}
