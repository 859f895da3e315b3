package com.kp.rummy;

import com.kp.rummy.customView.JokerListPopup;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The 21/27-card table. It runs the KhelPlayActivity table logic on its own layout, whose hand view
 * is layout_card_game_screen_twe, with the joker list popup.
 */
@EActivity
public class TwentyOneCard extends KhelPlayActivity {

    @ViewById(R.id.joker_list_popup)
    JokerListPopup mJokerList;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID == R.layout.game_watch_layout ? R.layout.game_watch_layout_twenty : layoutResID);
    }

    public String getTurnId() {
        return getTurn_id();
    }

}
