/*
 * Subclass that builds the slider's layout and binds its child views. On the first onFinishInflate
 * it inflates R.layout.slider_view into itself and notifies its own notifier, whose listener is
 * this object, registered by init_ in each constructor. onViewChanged then looks up the six
 * children and calls init. build creates an instance from code and calls onFinishInflate itself.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SliderView_ extends SliderView implements HasViews, OnViewChangedListener {

	/**
	 * Prevents a second inflation when both build and the framework call onFinishInflate.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public SliderView_(Context context) {
		super(context);
		init_();
	}

	public SliderView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static SliderView build(Context context) {
		SliderView_ instance = new SliderView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.slider_view, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Temporarily makes this instance's notifier current so the static register call attaches
		// this listener to it, then restores whichever notifier was current before.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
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
	public static SliderView build(Context context, AttributeSet attrs) {
		SliderView_ instance = new SliderView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		viewSliderBg = hasViews.internalFindViewById(R.id.slider_bg);
		viewSliderFilledLine = hasViews.internalFindViewById(R.id.slider_filled_line);
		viewLeftKnob = hasViews.internalFindViewById(R.id.slider_left_knob);
		viewRightKnob = hasViews.internalFindViewById(R.id.slider_right_knob);
		tvSliderMinVal = (TextView) hasViews.internalFindViewById(R.id.tv_slider_minval);
		tvSliderMaxVal = (TextView) hasViews.internalFindViewById(R.id.tv_slider_maxval);

		// Called only after every field is assigned, because init reads viewSliderBg.
		init();
	}

}
