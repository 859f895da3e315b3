/*
 * Builds a usable CardView21Result. It inflates the result card layout into itself once, then
 * binds cardView, cardNameText and cardSuitImg by id, so the base class's setters have views to
 * work on. Code should get instances through the build methods, which run the inflation step. XML
 * inflation reaches the same step through onFinishInflate.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kp.rummy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardView21Result_ extends CardView21Result
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is inflated once only, so a repeated onFinishInflate call adds no
     * second copy of the children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();



    public CardView21Result_(Context context) {
        super(context);
        init_();
    }

    public CardView21Result_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CardView21Result_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The notification must come after inflate, because onViewChanged finds the views by
            // id among the new children.
            inflate(getContext(), R.layout.card_view_layout_result_twe, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register itself as its
        // listener. It then restores the previous notifier so that other views' registrations are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * A view constructed in code gets no onFinishInflate call, so each build method calls it
     * itself to inflate and bind before returning.
     */
    public static CardView21Result build(Context context) {
        CardView21Result_ instance = new CardView21Result_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CardView21Result build(Context context, AttributeSet attrs) {
        CardView21Result_ instance = new CardView21Result_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CardView21Result build(Context context, AttributeSet attrs, int defStyleAttr) {
        CardView21Result_ instance = new CardView21Result_(context, attrs, defStyleAttr);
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
    }
}
