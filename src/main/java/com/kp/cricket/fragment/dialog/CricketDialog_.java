/*
 * Subclass of CricketDialog that binds its views and click handlers and moves its annotated
 * methods onto the right threads. onCreate registers this instance for view-change callbacks.
 * onViewCreated then triggers onViewChanged, which fills the view fields, wires the arrow buttons
 * and calls the base class's setup. The UI-thread overrides wrap each base method in a task for
 * the main thread, and getCricketScoreboards runs the base fetch as a serial background task keyed
 * by TAG. onDestroyView sets every view field to null, so any code that runs afterwards sees null.
 */
package com.kp.cricket.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kp.cricket.model.CricketScoreboard;
import com.kp.cricket.network.CricketRestClient_;
import com.kp.cricket.view.CricketTextView;
import com.kp.cricket.view.CricketViewPager;
import com.kp.rummy.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CricketDialog_
    extends CricketDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * A notifier owned by this instance, so callbacks reach only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ registers the listener, then puts the
        // previous one back so registrations by other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups made then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(viewId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the dialog layout itself if the parent class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_cricket_game_selection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        matchInfo = null;
        cricketViewPager = null;
        close = null;
        loader = null;
        btnNext = null;
        btnBack = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Creates the REST client that the scoreboard fetch uses.
        client = new CricketRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after the view exists, since onViewChanged looks up views inside contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CricketDialog_.FragmentBuilder_ builder() {
        return new CricketDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        matchInfo = ((CricketTextView) hasViews.internalFindViewById(R.id.match_info));
        cricketViewPager = ((CricketViewPager) hasViews.internalFindViewById(R.id.scoreboard_pager));
        close = ((ImageView) hasViews.internalFindViewById(R.id.img_close));
        loader = hasViews.internalFindViewById(R.id.loader);
        btnNext = ((ImageView) hasViews.internalFindViewById(R.id.btn_next));
        btnBack = ((ImageView) hasViews.internalFindViewById(R.id.btn_back));
        {
            // The null checks let the layout leave out either arrow without failing.
            View view = hasViews.internalFindViewById(R.id.btn_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CricketDialog_.this.onNextClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CricketDialog_.this.onBackClick();
                    }

                }
                );
            }
        }
        // Called last, so the setup sees all view fields already bound.
        onViewCreated();
    }

    @Override
    protected void changeNavigationVisibility(final int visibility) {
        // Runs the base method on the main thread with no delay; a caller on a background thread
        // returns at once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CricketDialog_.super.changeNavigationVisibility(visibility);
            }

        }
        , 0L);
    }

    @Override
    protected void showErrorPage(final int errorMsg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CricketDialog_.super.showErrorPage(errorMsg);
            }

        }
        , 0L);
    }

    @Override
    protected void hideLoader() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CricketDialog_.super.hideLoader();
            }

        }
        , 0L);
    }

    @Override
    protected void setMatchInfo(final CricketScoreboard data) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CricketDialog_.super.setMatchInfo(data);
            }

        }
        , 0L);
    }

    @Override
    protected void setScoreboardData(final List<CricketScoreboard> scoreboards) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CricketDialog_.super.setScoreboardData(scoreboards);
            }

        }
        , 0L);
    }

    @Override
    protected void setAlpha(final View view, final float alphaFrom, final float alphaTo) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CricketDialog_.super.setAlpha(view, alphaFrom, alphaTo);
            }

        }
        , 0L);
    }

    @Override
    void getCricketScoreboards() {
        // With TAG as the serial key, fetches run one at a time in the order they were submitted.
        // Any Throwable is handed to the default uncaught-exception handler.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, TAG) {


            @Override
            public void execute() {
                try {
                    CricketDialog_.super.getCricketScoreboards();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(task_);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CricketDialog_.FragmentBuilder_, CricketDialog>
    {


        @Override
        public CricketDialog build() {
            // Creates the subclass, so the threading overrides apply, and gives it the arguments
            // collected by the builder.
            CricketDialog_ fragment_ = new CricketDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
