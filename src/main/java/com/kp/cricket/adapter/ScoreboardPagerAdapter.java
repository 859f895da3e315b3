/*
 * Pages through per-player cricket scoreboards, one ScoreboardFragment each, or a single error
 * page when the base adapter is in error mode. Both kinds of page receive the dismiss listener
 * given at construction. A ViewPager listener added in the constructor reports each selected page
 * to the item scroll listener.
 */
package com.kp.cricket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.kp.cricket.fragment.CricketThemeFragment;
import com.kp.cricket.fragment.ScoreboardErrorFragment;
import com.kp.cricket.fragment.ScoreboardFragment;
import com.kp.cricket.model.CricketScoreboard;
import com.kp.cricket.model.Scoreboard;

import java.util.ArrayList;
import java.util.List;

public class ScoreboardPagerAdapter extends CricketPagerAdapter {

    private List<CricketScoreboard> scoreboardList = new ArrayList<>();
    private OnItemScrollListener itemScrollListener;
    private CricketThemeFragment.OnDialogDismissListener onDismissListener;

    public ScoreboardPagerAdapter(FragmentManager fm, ViewPager viewPager, CricketThemeFragment.OnDialogDismissListener onDismissListener) {
        super(fm);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checked on each selection because setOnItemScrollListener may run after this
                // listener is attached.
                if(itemScrollListener != null && position != -1) {
                    itemScrollListener.onItemScroll(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.onDismissListener = onDismissListener;
    }

    @Override
    public Fragment getItem(int position) {
        if(showErrorPage) {
            CricketThemeFragment fragment = ScoreboardErrorFragment.newInstance(errMsgId);
            fragment.setOnDialogDismissListener(onDismissListener);
            return fragment;
        }
        // The scoreboard is passed as a fragment argument, which ScoreboardFragment reads back in
        // setData.
        CricketThemeFragment fragment = ScoreboardFragment.newInstance(scoreboardList.get(position));
        fragment.setOnDialogDismissListener(onDismissListener);
        return fragment;
    }

    public void addData(List<CricketScoreboard> list) {
        // Clearing the flag before notifying makes getCount return the list size again, so new
        // data replaces an error page.
        showErrorPage = false;
        scoreboardList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void setOnItemScrollListener(OnItemScrollListener listener) {
        itemScrollListener = listener;
    }

    @Override
    protected List<? extends Scoreboard> getScoreboards() {
        return scoreboardList;
    }

}
