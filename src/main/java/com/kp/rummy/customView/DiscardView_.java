/*
 * Subclass that supplies the injected game engine and moves updateDataSource onto the UI thread.
 * Each constructor first runs the parent constructor, which inflates the layout and sets up the
 * list, and then init_ fetches the engine. The static build methods are for creating the view in
 * code, where no inflater calls onFinishInflate for it.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscardView_
    extends DiscardView
    implements HasViews
{

    /**
     * Guards onFinishInflate, which can run both from layout inflation and from build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DiscardView_(Context context) {
        super(context);
        init_();
    }

    public DiscardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DiscardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static DiscardView build(Context context) {
        DiscardView_ instance = new DiscardView_(context);
        // Called by hand because a view created with new never gets this callback from an
        // inflater.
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
        // Installs this view's own notifier while injecting, then puts the previous one back so
        // other views being built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs after the parent constructor, so mGEClient is still null while init() runs.
        mGEClient = KhelPlayGameEngine_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static DiscardView build(Context context, AttributeSet attrs) {
        DiscardView_ instance = new DiscardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DiscardView build(Context context, AttributeSet attrs, int defStyle) {
        DiscardView_ instance = new DiscardView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void updateDataSource() {
        // Posts the parent's parsing to the UI thread with no delay and an empty task id, so
        // callers on any thread can refresh the list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DiscardView_.super.updateDataSource();
            }
        }
        , 0L);
    }

}
