/*
 * Supplies three pager pages in a fixed order: the point, deal and pool game-type fragments. The
 * page whose index matches the bundle's table type position is built from the whole bundle, and
 * the other pages are built from the game type alone.
 */
package com.kp.rummy.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.kp.rummy.fragment.GameTypeDealFragment;
import com.kp.rummy.fragment.GameTypePointFragment;
import com.kp.rummy.fragment.GameTypePoolFragment;
import com.kp.rummy.utility.KhelConstants;

public class GameTypeSelectionFragmentAdapter extends FragmentStatePagerAdapter {

    private int gameType = KhelConstants.VALUE_GAME_VARIANT_PRACTICE;
    private Bundle bundle;

    public GameTypeSelectionFragmentAdapter(FragmentManager fm, int type, Bundle bundle) {
        super(fm);
        this.gameType = type;
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        // Without a bundle or without the key, -1 matches no page, so all three pages are built
        // from gameType alone.
        int tableTypePosition = -1;
        if (bundle != null) {
            tableTypePosition = bundle.getInt("KEY_TABLE_TYPE_POSITION", -1);
        }

        switch (position) {
            case 0:
                return (tableTypePosition == 0) ? GameTypePointFragment.newInstance(bundle) : GameTypePointFragment.newInstance(gameType);
            case 1:
                return (tableTypePosition == 1) ? GameTypeDealFragment.newInstance(bundle) : GameTypeDealFragment.newInstance(gameType);
            case 2:
                return (tableTypePosition == 2) ? GameTypePoolFragment.newInstance(bundle) : GameTypePoolFragment.newInstance(gameType);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
