/*
 * Gives CardView its concrete form. It inflates card_view_layout into itself once and binds the
 * background, rank text, suit image and gradient layout fields by id. The build methods call
 * onFinishInflate directly, because a view created in code receives no such call. alreadyInflated_
 * stops a repeated call from inflating a second set of children.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kp.rummy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardView_ extends CardView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();



    public CardView_(Context context) {
        super(context);
        init_();
    }

    public CardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.card_view_layout, this);
            // This must run after inflate, since the lookups in onViewChanged search the newly
            // added children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier so the registration goes to it, then puts
        // the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CardView build(Context context) {
        CardView_ instance = new CardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CardView build(Context context, AttributeSet attrs) {
        CardView_ instance = new CardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CardView_ instance = new CardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardView = hasViews.internalFindViewById(R.id.card_view);
        cardNameText = hasViews.internalFindViewById(R.id.card_text);
        cardSuitImg = hasViews.internalFindViewById(R.id.card_suit_img);
        // Unlike the result card, this one also binds the gradient layout, so CardView code using
        // layoutGradient depends on this step.
        layoutGradient = hasViews.internalFindViewById(R.id.layout_gradient_card);
    }
}
