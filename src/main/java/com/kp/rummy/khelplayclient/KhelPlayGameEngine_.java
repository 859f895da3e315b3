/*
 * Singleton wrapper around KhelPlayGameEngine. Each of its four overrides queues the parent's own
 * implementation as a BackgroundExecutor task, so the caller returns at once and the work runs on
 * a worker thread. Instances come only from getInstance_, because the constructor is private.
 * Anything thrown inside a task goes to the thread's default uncaught exception handler; the
 * caller never sees it.
 */
package com.kp.rummy.khelplayclient;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Lazily created singleton of KhelPlayGameEngine; its @Background methods run on BackgroundExecutor.
 */
public final class KhelPlayGameEngine_
    extends KhelPlayGameEngine
{

    private Context context_;
    /**
     * Holds the single instance, created on the first getInstance_ call and kept for the life of
     * the process.
     */
    private static KhelPlayGameEngine_ instance_;

    private KhelPlayGameEngine_(Context context) {
        super(context);
        context_ = context;
    }

    /**
     * Only the first call's context matters, and only its application context is kept, so an
     * Activity passed here is never held by the singleton.
     */
    public static KhelPlayGameEngine_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is swapped out while the instance is built and
            // init_ runs, then restored, so building the engine does not register it with whatever
            // notifier the calling code had in place.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new KhelPlayGameEngine_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

    @Override
    public void sendPing() {
        // Task ids and serial are empty and the delay is 0, so the call is queued to run with no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    KhelPlayGameEngine_.super.sendPing();
                } catch (Throwable e) {
                    // The error is passed to the default handler on the worker thread, as if that
                    // thread had died from it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void triggerAction() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    KhelPlayGameEngine_.super.triggerAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void connectSFS() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    KhelPlayGameEngine_.super.connectSFS();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Like the other overrides, this only queues the parent's disconnect; the connection may still
     * be open when this method returns.
     */
    @Override
    public void disconnect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    KhelPlayGameEngine_.super.disconnect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
