/*
 * Pages through prediction results, one page per PredictScoreboard showing counts of correct and
 * wrong answers, or shows one error page whose dismiss action goes to the listener passed in. The
 * constructor hooks the ViewPager so each page selection is reported to the listener set with
 * setOnItemScrollListener. addData appends results and leaves error mode.
 */
package com.kp.cricket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.kp.cricket.fragment.CricketThemeFragment;
import com.kp.cricket.fragment.PredictionResultFragment;
import com.kp.cricket.fragment.ScoreboardErrorFragment;
import com.kp.cricket.model.PredictScoreboard;
import com.kp.cricket.model.Scoreboard;

import java.util.ArrayList;
import java.util.List;

public class PredictionResultAdapter extends CricketPagerAdapter {

    private List<PredictScoreboard> scoreboardList = new ArrayList<>();
    private OnItemScrollListener itemScrollListener;
    private CricketThemeFragment.OnDialogDismissListener dismissListener;

    public PredictionResultAdapter(FragmentManager fm, ViewPager viewPager, CricketThemeFragment.OnDialogDismissListener dismissListener) {
        super(fm);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The scroll listener may be set after construction, so it is checked on every
                // selection, and nothing is reported until it is set.
                if(itemScrollListener != null && position != -1) {
                    itemScrollListener.onItemScroll(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.dismissListener = dismissListener;
    }

    @Override
    public Fragment getItem(int position) {
        if(showErrorPage) {
            CricketThemeFragment fragment = ScoreboardErrorFragment.newInstance(errMsgId);
            fragment.setOnDialogDismissListener(dismissListener);
            return fragment;
        }
        // Wrong answers are the player answers not counted as correct: with 10 answers and 7
        // correct questions the page shows 7 and 3.
        PredictScoreboard scoreboard = scoreboardList.get(position);
        return PredictionResultFragment.newInstance(scoreboard.getCorrectQuestions().length, scoreboard.getPlayerAnswers().size() - scoreboard.getCorrectQuestions().length);
    }

    @Override
    protected List<? extends Scoreboard> getScoreboards() {
        return scoreboardList;
    }

    @Override
    public void setOnItemScrollListener(OnItemScrollListener listener) {
        itemScrollListener = listener;
    }

    public void addData(List<PredictScoreboard> list) {
        showErrorPage = false;
        // Results are appended, not replaced, so repeated calls add pages. Notifying rebuilds
        // every page because the base adapter reports POSITION_NONE.
        this.scoreboardList.addAll(list);
        notifyDataSetChanged();
    }
}
