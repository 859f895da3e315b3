/*
 * Full scoreboard page for one player, read from a CricketScoreboard passed as an argument. It
 * shows the team and player names, the count and points for each scoring category, the total, and
 * a reward line. Unlike the other pages, it looks up its views by hand in onViewCreated and then
 * fills them in setData. A global layout listener repositions the team title over the avatar after
 * each layout pass. The button hands control back through the dismiss listener set by the adapter.
 */
package com.kp.cricket.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.kp.cricket.model.CricketScoreboard;
import com.kp.cricket.view.CricketTextView;
import com.kp.rummy.R;

public class ScoreboardFragment extends CricketThemeFragment {

    /**
     * Band limits for the team title, as percentages of the avatar height measured from the
     * avatar's top.
     */
    private static final float TITLE_TOP_PERCENT = 76f;
    private static final float TITLE_BOTTOM_PERCENT = 88F;
    protected ImageView avatar;
    protected CricketTextView teamTitle, playerName, runScore, runPoints, wicketScore,
            wicketPoints, foursScore, foursPoints, sixesScore, sixesPoints, playRummy,
            wideScore, widePoints, stumpScore, stumpPoints, noBallScore, noBallPoints, catchScore,
            catchPoints, totalPoints;
    private CricketTextView reward, greetings;
    private OnDialogDismissListener listener;

    /**
     * Fragment arguments are kept when the pager recreates the fragment, so the scoreboard stays
     * available. setData expects it under this key.
     */
    public static ScoreboardFragment newInstance(CricketScoreboard scoreboard) {
        Bundle args = new Bundle();
        args.putParcelable("extra_scoreboard", scoreboard);
        ScoreboardFragment fragment = new ScoreboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.item_cricket_scoreboard, container, false);
        // The listener fires on every layout pass of the tree, so the title is placed again
        // whenever sizes change. It relies on avatar and teamTitle being bound, which
        // onViewCreated does right after this method returns.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                placeTeamTitle();
            }
        });
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatar = (ImageView) view.findViewById(R.id.avatar);
        teamTitle = (CricketTextView) view.findViewById(R.id.cricket_team_name);
        playerName = (CricketTextView) view.findViewById(R.id.player_name);
        runScore = (CricketTextView) view.findViewById(R.id.run_score);
        runPoints = (CricketTextView) view.findViewById(R.id.run_points);
        wicketScore = (CricketTextView) view.findViewById(R.id.wickets_score);
        wicketPoints = (CricketTextView) view.findViewById(R.id.wickets_points);
        foursScore = (CricketTextView) view.findViewById(R.id.fours_score);
        foursPoints = (CricketTextView) view.findViewById(R.id.fours_points);
        sixesScore = (CricketTextView) view.findViewById(R.id.sixes_scores);
        sixesPoints = (CricketTextView) view.findViewById(R.id.sixes_points);
        wideScore = (CricketTextView) view.findViewById(R.id.wide_score);
        widePoints = (CricketTextView) view.findViewById(R.id.wide_points);
        stumpScore = (CricketTextView) view.findViewById(R.id.stump_score);
        stumpPoints = (CricketTextView) view.findViewById(R.id.stump_points);
        noBallScore = (CricketTextView) view.findViewById(R.id.no_ball_score);
        noBallPoints = (CricketTextView) view.findViewById(R.id.no_ball_points);
        catchScore = (CricketTextView) view.findViewById(R.id.catches_scores);
        catchPoints = (CricketTextView) view.findViewById(R.id.catches_points);
        totalPoints = (CricketTextView) view.findViewById(R.id.total_points);
        playRummy = (CricketTextView) view.findViewById(R.id.play_rummy);
        reward = (CricketTextView) view.findViewById(R.id.reward);
        greetings = (CricketTextView) view.findViewById(R.id.greetings);
        // Called after every lookup above, since setData writes into these views.
        setData();
    }

    private void setData() {
        // Requires arguments from newInstance; the parcel under this key is the only data source
        // for the page.
        CricketScoreboard scoreboard = getArguments().getParcelable("extra_scoreboard");
        teamTitle.setText(scoreboard.getTeamName());
        playerName.setText(scoreboard.getPlayerName());

        runScore.setText(String.valueOf(scoreboard.getRuns()));
        // Counts are shown as plain integers, while points go through getFormattedPoints to drop a
        // zero fraction.
        runPoints.setText(getFormattedPoints(scoreboard.getRunPoints()));

        wicketScore.setText(String.valueOf(scoreboard.getWickets()));
        wicketPoints.setText(getFormattedPoints(scoreboard.getWicketPoints()));

        foursScore.setText(String.valueOf(scoreboard.getFours()));
        foursPoints.setText(getFormattedPoints(scoreboard.getFourPoints()));

        sixesScore.setText(String.valueOf(scoreboard.getSixes()));
        sixesPoints.setText(getFormattedPoints(scoreboard.getSixPoints()));

        catchScore.setText(String.valueOf(scoreboard.getCatches()));
        catchPoints.setText(getFormattedPoints(scoreboard.getCatchPoints()));

        wideScore.setText(String.valueOf(scoreboard.getWideBalls()));
        widePoints.setText(getFormattedPoints(scoreboard.getWideBallPoints()));

        stumpScore.setText(String.valueOf(scoreboard.getStumping()));
        stumpPoints.setText(getFormattedPoints(scoreboard.getStumpingPoints()));

        noBallScore.setText(String.valueOf(scoreboard.getNoBalls()));
        noBallPoints.setText(getFormattedPoints(scoreboard.getNoBallPoints()));

        // The total uses String.valueOf directly, unlike the per-category points.
        totalPoints.setText(String.valueOf(scoreboard.getPoints()));

        // Greetings are hidden only when the total is exactly zero.
        if (scoreboard.getPoints() == 0) {
            greetings.setVisibility(View.GONE);
        }

        reward.setText(getRewardText(scoreboard.getPoints()));
        // Clicking the button hands control to the adapter's dismiss listener, if one was set.
        playRummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private CharSequence getRewardText(float points) {
        // The trailing space separates the message from the number, and offset marks where the
        // highlighted part starts.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(getString(R.string.scoreboard_reward_msg_txt) + " ");
        int offset = spanBuilder.length();
        // Points are appended with String.valueOf, so 25 points reads 25.0, followed by the points
        // label.
        spanBuilder.append(String.valueOf(points));
        spanBuilder.append(" " + getString(R.string.scoreboard_points_txt));
        // Both spans run from offset to the end, so the number and the label are yellow and 1.2
        // times larger while the message keeps its own style.
        spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.cricket_yellow_text)), offset, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new RelativeSizeSpan(1.2f), offset, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    // Centers the team title vertically in the band between 76% and 88% of the avatar's height.
    private void placeTeamTitle() {
        // With avatar top 0, avatar height 200 and title height 20, the band is 152 to 176, and
        // the title is set at 152 + (24 - 20) / 2 = 154.
        int avatarHeight = avatar.getHeight();
        int titleTop = (int) (avatar.getTop() + (avatarHeight * TITLE_TOP_PERCENT) / 100);
        int titleBottom = (int) (avatar.getTop() + (avatarHeight * TITLE_BOTTOM_PERCENT) / 100);
        int titlePosition = titleTop + (titleBottom - titleTop - teamTitle.getHeight()) / 2;
        teamTitle.setY(titlePosition);
    }

    @Override
    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.listener = listener;
    }

    private String getFormattedPoints(float points) {
        String pointsStr = String.valueOf(points);
        // Takes the digits after the decimal point. 12.0 gives 0 and returns 12, 12.5 gives 5 and
        // returns 12.5, and -3.0 returns -3.
        int decimalPart = Integer.parseInt(pointsStr.substring(pointsStr.indexOf('.') + 1));
        return decimalPart > 0 ? String.valueOf(points) : pointsStr.substring(0, pointsStr.indexOf('.'));
    }
}
