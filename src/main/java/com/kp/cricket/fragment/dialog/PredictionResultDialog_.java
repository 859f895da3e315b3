/*
 * Adds to PredictionResultDialog the view binding, click wiring and thread hops its annotations
 * ask for. During onCreate it registers with its own view-change notifier. onViewCreated then
 * triggers onViewChanged, which binds the arrows, loader, texts and pager and attaches the close,
 * next and back handlers. It then calls the parent's no-argument onViewCreated to build the
 * adapter. Methods that change views are re-posted to the main thread, and the scoreboard fetch
 * runs on a background task serialised on TAG.
 */
package com.kp.cricket.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kp.cricket.model.PredictScoreboard;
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

/**
 * Prediction Result Dialog
 */

public final class PredictionResultDialog_ extends PredictionResultDialog implements HasViews, OnViewChangedListener {

    /**
     * Own notifier, registered in init_ and fired from onViewCreated once the root view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view for lookups; it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so the registration lands on this instance's notifier, then
        // restored after super.onCreate so other fragments keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the root view's lifetime, hence the null checks when wiring
        // handlers.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's root view if it returns one; otherwise it inflates the result layout
        // without attaching it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.cricket_prediction_result_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and all bound views after teardown. Main-thread tasks queued by a fetch
        // that finish later see these fields as null, which hideLoader checks for.
        super.onDestroyView();
        contentView_ = null;
        btnNext = null;
        btnBack = null;
        loader = null;
        matchInfo = null;
        viewPager = null;
        totalPoints = null;
        title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created during onCreate, before the first onResume starts a fetch that uses it.
        this.restClient = new CricketRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, so the lookups search the finished hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the layout.
        btnNext = (ImageView) hasViews.internalFindViewById(R.id.btn_next);
        btnBack = (ImageView) hasViews.internalFindViewById(R.id.btn_back);
        loader = hasViews.internalFindViewById(R.id.loader);
        matchInfo = (CricketTextView) hasViews.internalFindViewById(R.id.match_info);
        viewPager = (CricketViewPager) hasViews.internalFindViewById(R.id.scoreboard_viewpager);
        totalPoints = (CricketTextView) hasViews.internalFindViewById(R.id.total_points);
        title = (CricketTextView) hasViews.internalFindViewById(R.id.title);
        View view_img_close = hasViews.internalFindViewById(R.id.img_close);
        // Close calls dismissDialog, while next and back call the arrow handlers; each is attached
        // only when its view exists.
        if (view_img_close != null) {
            view_img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
        }
        if (btnNext != null) {
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNextClick();
                }
            });
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        // This is the parent's no-argument onViewCreated, not the lifecycle method above. It runs
        // last, so the pager and title are already bound when the adapter is created.
        onViewCreated();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PredictionResultDialog> {

        @Override
        public PredictionResultDialog build() {
            // Builds this subclass with the builder's arguments so the binding and threading
            // apply.
            PredictionResultDialog_ fragment_ = new PredictionResultDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    void setTotalPoints(final int points) {
        // Posts the parent's update to the main thread with no delay, so the background fetch can
        // call it; the update runs later, not before this method returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PredictionResultDialog_.super.setTotalPoints(points);
            }
        }
                , 0L);
    }

    @Override
    protected void setAlpha(final View btn, final float fromAlpha, final float toAlpha) {
        // Both alpha overloads are posted the same way, so even when called from the main thread
        // they apply after the current callback, in call order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PredictionResultDialog_.super.setAlpha(btn, fromAlpha, toAlpha);
            }
        }
                , 0L);
    }

    @Override
    protected void setAlpha(final View btn, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PredictionResultDialog_.super.setAlpha(btn, alpha);
            }
        }
                , 0L);
    }

    @Override
    protected void changeNavigationVisibility(final int viewVisibility) {
        // Navigation changes are posted so the fetch can trigger them from its worker thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PredictionResultDialog_.super.changeNavigationVisibility(viewVisibility);
            }
        }
                , 0L);
    }

    @Override
    protected void showErrorPage(final int errorMsg) {
        // Error pages are posted, so the adapter is only touched on the main thread even when the
        // fetch fails on a worker.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PredictionResultDialog_.super.showErrorPage(errorMsg);
            }
        }
                , 0L);
    }

    @Override
    protected void hideLoader() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PredictionResultDialog_.super.hideLoader();
            }
        }
                , 0L);
    }

    @Override
    protected void setScoreboardData(final List<PredictScoreboard> scoreboards) {
        // Posts with zero delay go through the main-thread queue in call order, so the new pages
        // are in the adapter before the later changeNavigationVisibility reads its count.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PredictionResultDialog_.super.setScoreboardData(scoreboards);
            }
        }
                , 0L);
    }

    @Override
    protected void setMatchInfo(final PredictScoreboard scoreboard) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PredictionResultDialog_.super.setMatchInfo(scoreboard);
            }
        }
                , 0L);
    }

    @Override
    void getPredictionScoreboards() {
        // Runs the parent's fetch on a background task with serial TAG. A fetch started while
        // another is running waits for it instead of reading and advancing the offset at the same
        // time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, TAG) {
            @Override
            public void execute() {
                try {
                    PredictionResultDialog_.super.getPredictionScoreboards();
                } catch (Throwable e) {
                    // Throwables that escape the fetch go to the default uncaught-exception
                    // handler with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }
}
