/*
 * Shows a dialog that pages through the player's cricket scoreboards and loads them from the
 * server five at a time. onResume sizes the window and starts a fetch. getCricketScoreboards runs
 * off the main thread, hands results to the pager adapter through main-thread helpers and advances
 * scoreboardOffset. As the user pages, onItemScroll updates the header, fades the arrow buttons,
 * and asks for the next batch when the last loaded page is reached. Dismissal is passed to the
 * outside listener only after showCashGame has run.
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
import com.kp.cricket.adapter.ScoreboardPagerAdapter;
import com.kp.cricket.fragment.CricketThemeFragment;
import com.kp.cricket.model.CricketScoreboard;
import com.kp.cricket.model.CricketScoreboardResp;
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

@EFragment(R.layout.dialog_cricket_game_selection)
public class CricketDialog extends CricketDialogFragment implements CricketPagerAdapter.OnItemScrollListener {
    private ScoreboardPagerAdapter pagerAdapter;

    @ViewById(R.id.match_info)
    protected CricketTextView matchInfo;

    @ViewById(R.id.scoreboard_pager)
    protected CricketViewPager cricketViewPager;

    @ViewById(R.id.img_close)
    protected ImageView close;

    @ViewById(R.id.loader)
    protected View loader;

    @RestService
    CricketRestClient client;

    @ViewById(R.id.btn_next)
    protected ImageView btnNext;

    @ViewById(R.id.btn_back)
    protected ImageView btnBack;

    /**
     * Last server response. onItemScroll also reads it for hasMoreResults, so it is set to null
     * when a fetch throws.
     */
    private CricketScoreboardResp data;
    /**
     * Start index of the next batch, equal to the number of scoreboards loaded so far; after
     * batches of 5 and 3 it is 8.
     */
    private int scoreboardOffset;
    /**
     * True until the first non-empty batch fills the header; after that, onItemScroll keeps the
     * header current.
     */
    private boolean setHeader = true;
    /**
     * Set by showCashGame so onDismiss knows whether to notify the listener.
     */
    private boolean showCashGames;

    public static final String TAG = "CricketDialog";
    /**
     * Used both as the page size of each request and as the pager's offscreen page limit.
     */
    public static final int SCOREBOARD_PAGING_LIMIT = 5;
    /**
     * Page last reported by onItemScroll; it is restored after each batch is appended so the pager
     * stays on that page.
     */
    private int lastPagePosition;
    private DialogInterface.OnDismissListener onDismissListener;

    public static CricketDialog newInstance() {
        Bundle bundle = new Bundle();

        // Returns the subclass, whose overrides move the annotated methods onto the proper
        // threads.
        CricketDialog_ cricketDialog = new CricketDialog_();
        cricketDialog.setArguments(bundle);

        return cricketDialog;
    }

    @AfterViews
    public void onViewCreated() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Given to the adapter's pages; when one of them is dismissed, the whole dialog closes
        // through showCashGame with the flag set.
        final CricketThemeFragment.OnDialogDismissListener onDialogDismissListener = new CricketThemeFragment.OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                showCashGame();
            }
        };

        cricketViewPager.setOffscreenPageLimit(SCOREBOARD_PAGING_LIMIT);
        pagerAdapter = new ScoreboardPagerAdapter(getChildFragmentManager(), cricketViewPager, onDialogDismissListener);
        pagerAdapter.setOnItemScrollListener(this);
        cricketViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Runs on a background thread, and TAG serves as the serial key, so overlapping fetches run
     * one after another.
     */
    @Background(serial = TAG)
    void getCricketScoreboards() {
        try {
            ScoreboardRequest request = new ScoreboardRequest();
            LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(getContext());
            request.setUserId(loginResponse.getPlayerLoginInfo().getPlayerId());
            request.setStartIndex(scoreboardOffset);
            request.setLimit(SCOREBOARD_PAGING_LIMIT);
            request.setPlayerToken(loginResponse.getPlayerToken());
            data = client.getCricketScoreboards(request);

            // results are only shown while the dialog is still attached
            if (isScoreboardVisible()) {
                // A nonzero error code shows the error page here, and the check after the try
                // block then stops further processing.
                if (data != null && data.getErrorCode() != 0) {
                    showErrorPage(R.string.error_scoreboard);
                }
            } else {
                // Returning from inside try still runs the finally block, so the loader is hidden
                // even when nothing is shown.
                return;
            }
        } catch (Exception e) {
            // Clearing data makes the later null check return early. HTTP server errors show the
            // time-out message; every other exception shows the network error message.
            data = null;
            if (e instanceof HttpServerErrorException) {
                showErrorPage(R.string.network_error_time_out);
                return;
            }
            showErrorPage(R.string.network_error);
            return;
        } finally {
            // Runs on every exit path, including the early returns in the catch block.
            hideLoader();
        }

        if (data == null || data.getErrorCode() != 0) return;

        // A missing or empty list shows the no-scoreboard message.
        if (data.getScoreboards() == null || data.getScoreboards().size() == 0) {
            showErrorPage(R.string.no_scoreboard);
            return;
        }

        setScoreboardData(data.getScoreboards());

        if (setHeader) {
            setMatchInfo(data.getScoreboards().get(0));
            setHeader = false;
        }
        // With offset 0 and a batch of 5 the offset becomes 5, so the next request starts at index
        // 5.
        scoreboardOffset = scoreboardOffset + data.getScoreboards().size();

        changeNavigationVisibility(View.VISIBLE);

        // A batch of exactly one scoreboard dims the next arrow from full to 0.2 alpha.
        if (data.getScoreboards().size() == 1)
            setAlpha(btnNext, 1f, 0.2f);
    }

    @UiThread
    protected void changeNavigationVisibility(int visibility) {
        btnBack.setVisibility(visibility);
        btnNext.setVisibility(visibility);
    }

    @UiThread
    protected void showErrorPage(int errorMsg) {
        pagerAdapter.showErrorPage(errorMsg);
    }

    @UiThread
    protected void hideLoader() {
        // onDestroyView sets the view fields to null, and this can run after a background fetch
        // outlives the view, so the null check prevents a crash.
        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
    }

    @UiThread
    protected void setMatchInfo(CricketScoreboard data) {
        SpannableStringBuilder spannableStringBuilder = CricketUtil.getSpannedScoreboardHeader(
                data.getMatchName(), data.getDescription(), data.getMatchDate(),
                ContextCompat.getColor(getContext(), R.color.cricket_yellow_text),
                ContextCompat.getColor(getContext(), R.color.white));
        matchInfo.setText(spannableStringBuilder);
    }

    @UiThread
    protected void setScoreboardData(List<CricketScoreboard> scoreboards) {
        pagerAdapter.addData(scoreboards);
        // Selects the remembered page again after the adapter grows.
        cricketViewPager.setCurrentItem(lastPagePosition);
    }

    @Override
    protected void showCashGame() {
        // Set before dismissing so that onDismiss passes the event on.
        showCashGames = true;
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The height is 90% of the screen and the width keeps the screen's aspect ratio. On a
        // 1920x1080 screen, height = 1080 - 108 = 972 and width = (1920 / 1080) * 972 = 1728.
        // Because screenheight is a float, the ratio is not cut down to an integer.
        int screenwidth = getResources().getDisplayMetrics().widthPixels;
        float screenheight = getResources().getDisplayMetrics().heightPixels;
        int dialogHeight = (int) (screenheight - (0.1f * screenheight));
        getDialog().getWindow().setLayout((int) ((screenwidth / screenheight) * dialogHeight), dialogHeight);

        // Every resume starts another fetch from the current offset.
        getCricketScoreboards();
    }

    @Click(R.id.btn_next)
    protected void onNextClick() {
        // The button stays disabled until onItemScroll enables both arrows again, so further taps
        // are ignored until then.
        btnNext.setEnabled(false);
        cricketViewPager.arrowScroll(View.FOCUS_RIGHT);
    }

    @Click(R.id.btn_back)
    protected void onBackClick() {
        btnBack.setEnabled(false);
        cricketViewPager.arrowScroll(View.FOCUS_LEFT);
    }

    @Override
    public void onItemScroll(int lastPagePosition) {
        this.lastPagePosition = lastPagePosition;
        CricketScoreboard item = (CricketScoreboard) pagerAdapter.getItemAt(lastPagePosition);
        setMatchInfo(item);

        // Another page is requested only when the server reports more results and the position
        // equals the last index of all loaded items.
        if (data != null && data.hasMoreResults() && lastPagePosition == scoreboardOffset - 1) {
            getCricketScoreboards();
        }

        // The next arrow fades to 0.2 on the last page and back to 1 elsewhere. It fades back only
        // when it is currently dimmed, so a bright arrow is not animated again.
        if (pagerAdapter.getCount() - 1 == cricketViewPager.getCurrentItem()) {
            setAlpha(btnNext, 1f, 0.2f);
        } else if (Float.compare(btnNext.getAlpha(), 1f) == -1) {
            setAlpha(btnNext, 0.2f, 1f);
        }

        // The back arrow follows the same fade rule on the first page.
        if (cricketViewPager.getCurrentItem() == 0) {
            setAlpha(btnBack, 1f, 0.2f);
        } else if (Float.compare(btnBack.getAlpha(), 1f) == -1) {
            setAlpha(btnBack, 0.2f, 1f);
        }

        btnBack.setEnabled(true);
        btnNext.setEnabled(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Closing with the close button leaves showCashGames false, so the listener is not told.
        if (onDismissListener != null && showCashGames) onDismissListener.onDismiss(dialog);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * CHECK if the scoreboard currently visible to user?
     */
    private boolean isScoreboardVisible() {
        // Looks the dialog up by TAG in the activity's fragment manager. It returns false unless
        // the dialog was shown under that tag and is still added.
        Fragment cricketDialog = getActivity().getSupportFragmentManager().findFragmentByTag(TAG);
        if (cricketDialog == null) {
            return false;
        }
        return cricketDialog.isAdded();
    }

    @UiThread
    protected void setAlpha(View view, float alphaFrom, float alphaTo) {
        // Animates the view's alpha property from the first value to the second.
        ObjectAnimator.ofFloat(view, "alpha", alphaFrom, alphaTo).start();
    }
}
