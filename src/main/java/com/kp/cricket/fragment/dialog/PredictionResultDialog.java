/*
 * Shows the user's prediction results as a paged scoreboard dialog. On each resume it sizes the
 * window and requests the next page of scoreboards on a serial background task. It then hands the
 * list to a pager adapter on the main thread, taking the header from the first scoreboard of the
 * first page. Reaching the last fetched page asks for more while the server reports more results,
 * and the back and next arrows are dimmed at either end. Dismissal is passed to an outside
 * listener only when a page asked for cash games.
 */
package com.kp.cricket.fragment.dialog;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.kp.cricket.adapter.CricketPagerAdapter;
import com.kp.cricket.adapter.PredictionResultAdapter;
import com.kp.cricket.fragment.CricketThemeFragment;
import com.kp.cricket.model.PredictScoreboard;
import com.kp.cricket.model.PredictionResultResponse;
import com.kp.cricket.model.ScoreboardRequest;
import com.kp.cricket.network.CricketRestClient;
import com.kp.cricket.util.CricketUtil;
import com.kp.cricket.view.CricketTextView;
import com.kp.cricket.view.CricketViewPager;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.LoginResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

import java.util.List;

/**
 * Prediction Result Dialog
 */

@EFragment(R.layout.cricket_prediction_result_layout)
public class PredictionResultDialog extends CricketDialogFragment implements CricketPagerAdapter.OnItemScrollListener {

    /**
     * Serves both as the fragment tag that isScoreboardVisible looks up and as the serial key for
     * background fetches. The dialog must be shown under this tag for fetched pages to be
     * displayed.
     */
    public static final String TAG = "PredictionResultDialog";

    /**
     * Page size for each scoreboard request, and also the pager's offscreen page limit.
     */
    public static final int SCOREBOARD_PAGING_LIMIT = 5;

    @ViewById(R.id.btn_next)
    protected ImageView btnNext;

    @ViewById(R.id.btn_back)
    protected ImageView btnBack;

    @ViewById(R.id.loader)
    protected View loader;

    @ViewById(R.id.match_info)
    protected CricketTextView matchInfo;

    @ViewById(R.id.scoreboard_viewpager)
    CricketViewPager viewPager;

    @RestService
    CricketRestClient restClient;

    @ViewById(R.id.total_points)
    CricketTextView totalPoints;

    @ViewById(R.id.title)
    CricketTextView title;

    /**
     * Receives fetched scoreboards through addData and error messages through showErrorPage; its
     * count decides where the arrows dim.
     */
    PredictionResultAdapter pagerAdapter;
    /**
     * Latest server response: its hasMoreResults drives paging in onItemScroll, and it is set to
     * null when a request throws.
     */
    private PredictionResultResponse data;
    /**
     * Start index of the next request, which grows by the size of each non-empty page: 0, then 5
     * after a full page, then 8 if the next page holds 3.
     */
    private int scoreboardOffset;
    /**
     * Page last reported by onItemScroll, restored after new pages are added.
     */
    private int lastPagePosition;
    /**
     * Set only by showCashGame; onDismiss reads it to decide whether to notify the outside
     * listener.
     */
    private boolean showCashGames;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Stays true until the first successful non-empty page has set the match info and total
     * points.
     */
    private boolean setHeader = true;

    /**
     * Returns the subclass that carries the view binding and threading, with an empty argument
     * bundle.
     */
    public static PredictionResultDialog_ newInstance() {
        Bundle args = new Bundle();
        PredictionResultDialog_ fragment = new PredictionResultDialog_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the window to the screen's aspect ratio at 80% of screen height on phones or 65%
        // on tablets. For example, 1920x1080 on a phone gives height 1080 - 216 = 864 and width
        // 1.78 x 864, truncated to 1536.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        float aspectRatio = (float) width / (float) height;
        float heightFactor = getResources().getBoolean(R.bool.isDeviceTypeTablet) ? 0.35f : 0.2f;
        int dialogHeight = (int) (height - (heightFactor * height));
        int dialogWidth = (int) (aspectRatio * dialogHeight);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        // Runs on every resume, so each return to the dialog requests the next page from the
        // current offset.
        getPredictionScoreboards();
    }

    /**
     * Runs on a background task serialised on TAG, so fetches started from onResume and from
     * paging never overlap. Every view change below goes through the main-thread methods.
     */
    @Background(serial = TAG)
    void getPredictionScoreboards() {
        try {
            ScoreboardRequest scoreboardRequest = new ScoreboardRequest();
            LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(getContext());
            scoreboardRequest.setUserId(loginResponse.getPlayerLoginInfo().getPlayerId());
            scoreboardRequest.setStartIndex(scoreboardOffset);
            scoreboardRequest.setLimit(SCOREBOARD_PAGING_LIMIT);
            scoreboardRequest.setPlayerToken(loginResponse.getPlayerToken());
            this.data = restClient.getPredictionResult(scoreboardRequest);
            // The response is already stored. If the dialog is not shown under TAG, the method
            // returns here, after the finally block hides the loader, without adding pages or
            // moving the offset.
            if (!isScoreboardVisible()) {
                return;
            }
            if (this.data != null && data.getErrorCode() != 0) { //failed to load scoreboard
                showErrorPage(R.string.error_scoreboard);
            }
        } catch (Exception e) {
            // HTTP server errors show the time-out message; every other exception shows the
            // network error message.
            this.data = null;
            if (e instanceof HttpServerErrorException) {
                showErrorPage(R.string.network_error_time_out);
            } else {
                showErrorPage(R.string.network_error);
            }
        } finally {
            // Hides the loader on every outcome, including the early return and the exception
            // path.
            hideLoader();
        }

        // Stops after an error page or after a null response; a null response without an exception
        // shows no message.
        if (this.data == null || data.getErrorCode() != 0) {
            return;
        }

        // A missing or empty list shows the no-scoreboard page, on a later page as well as the
        // first, and leaves the offset unchanged.
        if (data.getPredictScoreboards() == null || data.getPredictScoreboards().size() == 0) { //No matches
            showErrorPage(R.string.no_scoreboard);
            return;
        }

        setScoreboardData(data.getPredictScoreboards());
        // Only the first successful page sets the header; after that, the header follows the
        // swiped page in onItemScroll.
        if(setHeader) {
            setMatchInfo(data.getPredictScoreboards().get(0));
            setTotalPoints(data.getPredictScoreboards().get(0).getPoints());
            setHeader = false;
        }
        // Advances by the number of scoreboards actually returned, not by the limit.
        scoreboardOffset += data.getPredictScoreboards().size();
        // The navigation arrows appear only after a page has loaded.
        changeNavigationVisibility(View.VISIBLE);
    }

    @AfterViews
    void onViewCreated() {
        // A page asking for cash games makes the dialog dismiss itself through showCashGame, so
        // that the outside listener is told.
        CricketThemeFragment.OnDialogDismissListener onDialogDismissListener = new CricketThemeFragment.OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                showCashGame();
            }
        };
        pagerAdapter = new PredictionResultAdapter(getChildFragmentManager(), viewPager, onDialogDismissListener);
        pagerAdapter.setOnItemScrollListener(this);
        // Keeps up to one page-size of pages alive on each side of the current page.
        viewPager.setOffscreenPageLimit(SCOREBOARD_PAGING_LIMIT);
        viewPager.setAdapter(pagerAdapter);
        title.setText(CricketUtil.getItalicSpan(getResources().getString(R.string.predict_header_text)));
    }

    @Click(R.id.img_close)
    void dismissDialog() {
        // Allows dismissal even after state is saved; showCashGames stays false on this path, so
        // the outside listener is not called.
        dismissAllowingStateLoss();
    }

    @Override
    public void onItemScroll(int position) {
        lastPagePosition = position;
        // The header and the points follow whichever page the user has reached.
        PredictScoreboard scoreboard = ((PredictScoreboard) pagerAdapter.getItemAt(position));
        setMatchInfo(scoreboard);
        setTotalPoints(scoreboard.getPoints());
        // More results are requested only when the server reports more and position is the last
        // index of all scoreboards fetched so far.
        if (data != null && data.hasMoreResults() && position == scoreboardOffset - 1) { //load more scoreboards on page swipe
            getPredictionScoreboards();
        }

        // Next fades to 0.2 on the last page and fades back only while it is below full opacity,
        // so repeated scrolls do not restart the animation.
        if (pagerAdapter.getCount() - 1 == viewPager.getCurrentItem()) {
            setAlpha(btnNext, 1f, 0.2f);
        } else if (Float.compare(btnNext.getAlpha(), 1.0f) == -1) {
            setAlpha(btnNext, 0.2f, 1f);
        }

        // Back gets the same treatment at the first page.
        if (viewPager.getCurrentItem() == 0) {
            setAlpha(btnBack, 1f, 0.2f);
        } else if (Float.compare(btnBack.getAlpha(), 1.0f) == -1) {
            setAlpha(btnBack, 0.2f, 1f);
        }
        // Re-enables the arrows that onNextClick and onBackClick disabled, so each tap moves at
        // most one page before this callback runs again.
        btnBack.setEnabled(true);
        btnNext.setEnabled(true);
    }

    @UiThread
    void setTotalPoints(int points) {
        totalPoints.setText(CricketUtil.getSpannedTotalPoints(getContext(), points, ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.cricket_yellow_text)));
    }

    private boolean isScoreboardVisible() {
        // Counts as visible only when a fragment tagged TAG is found in the activity's manager and
        // is added.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(TAG);
        if(fragment == null) {
            return false;
        }
        return fragment.isAdded();
    }

    @UiThread
    protected void setAlpha(View btn, float fromAlpha, float toAlpha) {
        // Animates from a fixed start value, so the view jumps to fromAlpha first if its alpha was
        // elsewhere.
        ObjectAnimator.ofFloat(btn, "alpha", fromAlpha, toAlpha).start();
    }

    @UiThread
    protected void setAlpha(View btn, float alpha) {
        btn.setAlpha(alpha);
    }

    @Click(R.id.btn_next)
    protected void onNextClick() {
        // Stays disabled until onItemScroll runs again.
        btnNext.setEnabled(false);
        viewPager.arrowScroll(View.FOCUS_RIGHT);
    }

    @Click(R.id.btn_back)
    protected void onBackClick() {
        btnBack.setEnabled(false);
        viewPager.arrowScroll(View.FOCUS_LEFT);
    }

    @UiThread
    protected void changeNavigationVisibility(int viewVisibility) {
        btnBack.setVisibility(viewVisibility);
        btnNext.setVisibility(viewVisibility);
        // With a single page, next is dimmed. Otherwise it goes to full opacity unless the current
        // page is the last, where its alpha is left as it was.
        if (pagerAdapter.getCount() == 1) {
            setAlpha(btnNext, 0.2f);
        } else if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
            setAlpha(btnNext, 1f);
        }
    }

    @UiThread
    protected void showErrorPage(int errorMsg) {
        pagerAdapter.showErrorPage(errorMsg);
    }

    @UiThread
    protected void hideLoader() {
        // Can run after a background fetch ends, when the view may already be destroyed and the
        // loader field null.
        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
    }

    @UiThread
    protected void setScoreboardData(List<PredictScoreboard> scoreboards) {
        pagerAdapter.addData(scoreboards);
        // Keeps the page the user last settled on after new pages are added.
        viewPager.setCurrentItem(lastPagePosition);
    }

    @UiThread
    protected void setMatchInfo(PredictScoreboard scoreboard) {
        SpannableStringBuilder spanned = CricketUtil.getSpannedScoreboardHeader(scoreboard.getMatchName(), scoreboard.getDescription(), scoreboard.getMatchDate(), ContextCompat.getColor(getContext(), R.color.cricket_yellow_text), ContextCompat.getColor(getContext(), R.color.white));
        matchInfo.setText(spanned);
    }

    @Override
    protected void showCashGame() {
        // The flag has to be set before dismissing, because onDismiss reads it to decide whether
        // to forward the dismissal.
        showCashGames = true;
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards only dismissals caused by a cash-games request; closing any other way does not
        // reach the listener.
        if (onDismissListener != null && showCashGames) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Keeps the listener for onDismiss instead of passing it to the parent.
        this.onDismissListener = dismissListener;
    }
}
