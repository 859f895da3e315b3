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

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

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

    public String getTurnId() {
        return getTurn_id();
    }

}
