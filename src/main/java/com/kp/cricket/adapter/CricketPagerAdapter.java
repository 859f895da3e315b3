/*
 * Base pager adapter that pages through scoreboards supplied by a subclass, or collapses to a
 * single error page once showErrorPage is called. Subclasses own the list and build each page's
 * fragment, reading the error state held here.
 */
package com.kp.cricket.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.kp.cricket.model.Scoreboard;

import java.util.List;

public abstract class CricketPagerAdapter extends FragmentStatePagerAdapter{

    /**
     * String resource id of the error text, read by subclasses when they build the error page.
     */
    int errMsgId;

    boolean showErrorPage;

    CricketPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public Scoreboard getItemAt(int position) {
        return getScoreboards().get(position);
    }

    public void showErrorPage(int errMsgId) {
        this.errMsgId = errMsgId;
        showErrorPage = true;
        notifyDataSetChanged();
    }

    protected abstract void setOnItemScrollListener(OnItemScrollListener listener);

    protected abstract List<? extends Scoreboard> getScoreboards();

    @Override
    public int getCount() {
        // In error mode the count is 1 whatever the list size, so getItem is asked only for
        // position 0.
        return showErrorPage ? 1 : getScoreboards().size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
        // which is how switching into or out of error mode takes effect.
        return POSITION_NONE;
    }

    public interface OnItemScrollListener {
        void onItemScroll(int position);
    }
}
