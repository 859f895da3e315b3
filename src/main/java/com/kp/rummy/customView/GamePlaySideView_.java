/*
 * Subclass that binds the annotated views, click handlers and the engine for the theme side panel.
 * Each constructor registers this object on its own notifier and fetches the engine.
 * onFinishInflate inflates the layout once and fires the notifier, which calls onViewChanged. That
 * method looks up the views, attaches the listeners and finally runs setUpView. The view type is
 * read in the parent constructor, so it is set before setUpView uses it.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GamePlaySideView_
    extends GamePlaySideView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated and bound only once, even if onFinishInflate runs from
     * both inflation and build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GamePlaySideView_(Context context) {
        super(context);
        init_();
    }

    public GamePlaySideView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GamePlaySideView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static GamePlaySideView build(Context context) {
        GamePlaySideView_ instance = new GamePlaySideView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation happens here rather than in the constructor, so gridView and title are
            // null until this callback has run.
            inflate(getContext(), R.layout.gameplay_sideview_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes into this view's notifier, which is active only for the duration of
        // init_, so notifyViewChanged later reaches this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mGEClient = KhelPlayGameEngine_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static GamePlaySideView build(Context context, AttributeSet attrs) {
        GamePlaySideView_ instance = new GamePlaySideView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GamePlaySideView build(Context context, AttributeSet attrs, int defStyle) {
        GamePlaySideView_ instance = new GamePlaySideView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when an id is missing, in which case they stay null.
        gridView = ((GridView) hasViews.internalFindViewById(R.id.gameplay_sideview_grid));
        title = ((TextView) hasViews.internalFindViewById(R.id.gameplay_sideview_title));
        {
            final View view = hasViews.internalFindViewById(R.id.gameplay_sideview_closebtn);
            // Each listener is attached only if its view exists in the inflated layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GamePlaySideView_.this.onCloseBtnClicked();
                    }

                }
                );
            }
        }
        if (gridView!= null) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is passed on; the adapter resolves it to the stored value.
                    GamePlaySideView_.this.onGridItemClicked(position);
                }

            }
            );
        }
        // Runs last, so title, gridView and the click listener are already in place when the
        // adapter is chosen.
        setUpView();
    }

}
