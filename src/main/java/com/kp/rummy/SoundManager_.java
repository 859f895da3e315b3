/*
 * Keeps one shared SoundManager_ built from the application context, created on the first
 * getInstance_ call and returned unchanged afterwards.
 */
package com.kp.rummy;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SoundManager_
    extends SoundManager
{

    private Context context_;
    private static SoundManager_ instance_;

    private SoundManager_(Context context) {
        context_ = context;
    }

    public static SoundManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the view notifier while building so the bean registers no view listeners with
            // a screen that is being created, then restores it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Using the application context keeps the shared instance from holding on to the
            // calling activity.
            instance_ = new SoundManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
