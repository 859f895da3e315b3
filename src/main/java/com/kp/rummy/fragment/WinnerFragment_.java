/*
 * Subclass that newInstance creates. It binds the layout fields by id, supplies the sound and
 * game-engine beans, and posts WinnerFragment's UI-thread methods to the main thread. onCreate
 * registers it with a per-instance notifier and fetches the beans. After the base onCreateView
 * inflates the layout, onViewCreated fires the notifier, which looks up every view and then calls
 * initialize. onDestroyView clears every view reference together with the root.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.SoundManager_;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WinnerFragment_
        extends WinnerFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it current only while init_ registers this fragment as
     * its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so listeners registered later do not land
        // on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView has run and after onDestroyView, so a lookup at those times
     * binds nothing.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the base-inflated root so that lookups search inside it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After this, the getView checks in updateWindow and displayWinner keep late posted calls
        // from touching views.
        super.onDestroyView();
        contentView_ = null;
        mUserName1 = null;
        mUserName2 = null;
        mUserName3 = null;
        mUserName4 = null;
        mUserName5 = null;
        mUserName6 = null;
        mPlayer1Amount = null;
        mPlayer2Amount = null;
        mPlayer3Amount = null;
        mPlayer4Amount = null;
        mPlayer5Amount = null;
        mPlayer6Amount = null;
        mLayoutWinner1 = null;
        mLayoutWinner2 = null;
        mLayoutWinner3 = null;
        mLayoutWinner4 = null;
        mLayoutWinner5 = null;
        mLayoutWinner6 = null;
        mBtnContinueNO = null;
        mBtnContinueYES = null;
        btnClose = null;
        mTextConfirmation = null;
        mLayoutBtnWinner = null;
        mWinnersScrollView = null;
        mWinnerTxt = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are fetched before super.onCreate, so they are ready when onCreateView plays
        // the sound.
        mSoundManager = SoundManager_.getInstance_(getActivity());
        mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs initialize, so initialize
        // always sees bound views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each lookup is cast to its field's type, so a layout view of a different type throws
     * ClassCastException here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mUserName1 = ((TextView) hasViews.internalFindViewById(R.id.text_username_player1));
        mUserName2 = ((TextView) hasViews.internalFindViewById(R.id.text_username_player2));
        mUserName3 = ((TextView) hasViews.internalFindViewById(R.id.text_username_player3));
        mUserName4 = ((TextView) hasViews.internalFindViewById(R.id.text_username_player4));
        mUserName5 = ((TextView) hasViews.internalFindViewById(R.id.text_username_player5));
        mUserName6 = ((TextView) hasViews.internalFindViewById(R.id.text_username_player6));
        mPlayer1Amount = ((TextView) hasViews.internalFindViewById(R.id.text_player1_chips));
        mPlayer2Amount = ((TextView) hasViews.internalFindViewById(R.id.text_player2_chips));
        mPlayer3Amount = ((TextView) hasViews.internalFindViewById(R.id.text_player3_chips));
        mPlayer4Amount = ((TextView) hasViews.internalFindViewById(R.id.text_player4_chips));
        mPlayer5Amount = ((TextView) hasViews.internalFindViewById(R.id.text_player5_chips));
        mPlayer6Amount = ((TextView) hasViews.internalFindViewById(R.id.text_player6_chips));
        mLayoutWinner1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_winner1_detail));
        mLayoutWinner2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_winner2_detail));
        mLayoutWinner3 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_winner3_detail));
        mLayoutWinner4 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_winner4_detail));
        mLayoutWinner5 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_winner5_detail));
        mLayoutWinner6 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_winner6_detail));
        mBtnContinueNO = ((Button) hasViews.internalFindViewById(R.id.btn_no_winner));
        mBtnContinueYES = ((Button) hasViews.internalFindViewById(R.id.btn_yes_winner));
        btnClose = ((ImageView) hasViews.internalFindViewById(R.id.btnCloseWinner));
        mTextConfirmation = ((TextView) hasViews.internalFindViewById(R.id.text_confirmation));
        mLayoutBtnWinner = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_btn_winner));
        mWinnersScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrll_winners_list));
        mWinnerTxt = ((TextView) hasViews.internalFindViewById(R.id.tv_winner));
        // Runs only after every field is bound, because initialize touches most of them.
        initialize();
    }

    /**
     * Posts the base method to the main thread with no delay, so calls from the timer handler and
     * from other callers behave the same way.
     */
    @Override
    public void updateWindow() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WinnerFragment_.super.updateWindow();
            }
        }
, 0);
    }

    /**
     * The call is posted rather than run inline, so from initialize the sentence is set after the
     * current main-thread work finishes.
     */
    @Override
    public void displayWinner(final String wAmount, final String wPlayer) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WinnerFragment_.super.displayWinner(wAmount, wPlayer);
            }
        }
, 0);
    }

    /**
     * Each row update is posted in the order initialize issues them.
     */
    @Override
    public void displayWinners(final int index, final String mWinningAmt, final String playerId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WinnerFragment_.super.displayWinners(index, mWinningAmt, playerId);
            }
        }
, 0);
    }

    /**
     * Builder alternative to newInstance. It only copies the collected args, so callers must add
     * the WINNER_NAME, WINNER_AMT and CASH_OR_PROMO keys themselves, and the fragment stays
     * cancelable.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder <FragmentBuilder_, WinnerFragment>
    {


        @Override
        public WinnerFragment build() {
            WinnerFragment_ fragment_ = new WinnerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
