package com.kp.rummy;

import android.os.Bundle;

import com.kp.rummy.customView.JokerListPopup;
import com.kp.rummy.fragment.MeldFragment;
import com.kp.rummy.fragment.MeldFragmentTwentyOne;
import com.kp.rummy.fragment.ResultFragment;
import com.kp.rummy.fragment.ResultFragmentTwentyOne;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.utility.ChairManager;
import com.kp.rummy.utility.ChairManagerTwenty;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The 21/27-card table. It runs the KhelPlayActivity table logic on its own layout, whose hand view
 * is layout_card_game_screen_twe, with the joker list popup, its own chairs, meld and result screens.
 */
@EActivity
public class TwentyOneCard extends KhelPlayActivity {

    @ViewById(R.id.joker_list_popup)
    JokerListPopup mJokerList;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID == R.layout.game_watch_layout ? R.layout.game_watch_layout_twenty : layoutResID);
    }

    @Override
    ChairManager newChairManager() {
        return new ChairManagerTwenty(this);
    }

    @Override
    MeldFragment newMeldFragment(Bundle args) {
        return MeldFragmentTwentyOne.newInstance(args);
    }

    @Override
    ResultFragment newResultFragment(ArrayList<ResultPlInfo> users, boolean isReconnected, String wildCardJoker, int time, String GT, boolean isRejoin, int finishedDecks, String resultSummary, String currPlayerWin, Boolean italyRejoinWaitTime) {
        return ResultFragmentTwentyOne.newInstance(users, isReconnected, wildCardJoker, isWatchMode, time, GT, isRejoin, finishedDecks, resultSummary, currPlayerWin, mGEClient.roomUpdates.getVariable("numOfCard").getStringValue());
    }

    @Override
    public boolean isGameStarted(int playerId) {
        return ((ChairManagerTwenty) chairManager).chairs.indexOfKey(mGEClient.getSeatIdFromPlayerId(playerId)) < 0;
    }

    /** The wild card and its up/down jokers (27 cards: two each side), as the result screen lists them; a printed joker counts as the ace of spades. */
    @Click(R.id.wild_card)
    void onWildCardClicked() {
        String wild = Utils.getCardTypeInt(wildCardJoker) == 4 ? "S#A" : wildCardJoker, suit = wild.substring(0, 2);
        ArrayList<String> jokers = new ArrayList<>(Arrays.asList(suit + Utils.getUpJoker(wild), wild, suit + Utils.getDownJoker(wild)));
        if ("27".equals(mGEClient.roomUpdates.getVariable("numOfCard").getStringValue())) {
            jokers.add(0, suit + Utils.getOneUpJoker(wild));
            jokers.add(suit + Utils.getOneDownJoker(wild));
        }
        mJokerList.open(jokers);
    }

    public String getTurnId() {
        return getTurn_id();
    }

}
