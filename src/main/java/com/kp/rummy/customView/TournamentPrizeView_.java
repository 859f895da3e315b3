/*
 * Subclass that moves both update methods onto the main thread. Each override captures its
 * arguments in a Runnable and hands it to UiThreadExecutor with an empty id and zero delay; the
 * Runnable calls the parent's method, which touches the views. Unlike the slider's subclass it
 * inflates nothing, because the parent constructors already inflate the layout, and
 * onFinishInflate only fires its notifier once. The build factories construct an instance and call
 * onFinishInflate for views created from code.
 */
package com.kp.rummy.customView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kp.rummy.models.RoundBean;
import com.kp.rummy.models.UpdateRoundDetailsBeans;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TournamentPrizeView_ extends TournamentPrizeView implements HasViews {

	/**
	 * Set on the first onFinishInflate so that later calls skip the notify step.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public TournamentPrizeView_(Context context) {
		super(context);
		init_();
	}

	public TournamentPrizeView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public TournamentPrizeView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static TournamentPrizeView build(Context context) {
		TournamentPrizeView_ instance = new TournamentPrizeView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Swaps this instance's notifier in and straight back out; no listener is registered in
		// between.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	/**
	 * The attrs parameter can be null.
	 */
	public static TournamentPrizeView build(Context context, AttributeSet attrs) {
		TournamentPrizeView_ instance = new TournamentPrizeView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	/**
	 * The attrs parameter can be null. The defStyle parameter can be 0.
	 */
	public static TournamentPrizeView build(Context context, AttributeSet attrs, int defStyle) {
		TournamentPrizeView_ instance = new TournamentPrizeView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void updateRoundDataSource(final Activity activity, final String entryFee, final String round,
			final String deal, final ArrayList<RoundBean> roundbean,
			final HashMap<Integer, ArrayList<UpdateRoundDetailsBeans>> hashRoundDetails,
			final ArrayList<UpdateRoundDetailsBeans> roundDetailInfoList) {
		// The parameters are final so the anonymous Runnable can capture them. The views change
		// when the main thread runs the task, not necessarily before this method returns.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// A qualified super call, so the Runnable reaches the parent's method rather than
				// this override, which would post the task again without end.
				TournamentPrizeView_.super.updateRoundDataSource(activity, entryFee, round, deal, roundbean,
						hashRoundDetails, roundDetailInfoList);
			}
		}, 0L);
	}

	@Override
	public void updateTimeDataSource(final String entryFeeText, final String balanceChipsText, final String levelText,
			final String rankText, final String pointValueText, final String rebuyText, final String minChipsText) {
		// Posts the time-layout update to the main thread in the same way as the round update
		// above.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				TournamentPrizeView_.super.updateTimeDataSource(entryFeeText, balanceChipsText, levelText, rankText,
						pointValueText, rebuyText, minChipsText);
			}
		}, 0L);
	}

}
