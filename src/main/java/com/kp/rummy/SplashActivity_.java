/*
 * Wraps SplashActivity around its onCreate. It reads the From extra into mIsFrom, creates the game
 * engine and the REST clients, and binds the loading views once a layout is set. Overridden
 * methods call the base method through super, either posted to the main thread with
 * UiThreadExecutor or run on a worker thread with BackgroundExecutor. IntentBuilder_ starts this
 * class from a Context, a platform Fragment or a support Fragment, and can add the From extra.
 */
package com.kp.rummy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.kp.cricket.network.CricketRestClient_;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.RoomInfoModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

import sfs2x.client.entities.Room;

/**
 * Activity subclass that sets the layout, injects the "From" extra, the beans and the views, and
 * does the thread switching for SplashActivity. Start it through intent(...) or by this class.
 */
public final class SplashActivity_
        extends SplashActivity
        implements HasViews, OnViewChangedListener {

    /**
     * injectExtras_ reads this key and IntentBuilder_.mIsFrom writes it, so both sides use this
     * one constant.
     */
    public static final String MIS_FROM_EXTRA = "From";
    /**
     * Holds the listeners registered in init_ and calls them each time setContentView runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registration during init_ lands on this instance. The
        // previous notifier comes back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mIsFrom, mGEClient and both REST clients are
        // already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // @EActivity(R.layout.activity_splash): the layout is set after the base onCreate.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Serves onViewChanged through HasViews and returns null when the current layout has no
        // view with that id.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity, so onViewChanged runs after every setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The engine comes from KhelPlayGameEngine_.getInstance_, while each activity instance
        // gets new RestClient_ and CricketRestClient_ objects.
        mGEClient = KhelPlayGameEngine_.getInstance_(this);
        restClient = new RestClient_(this);
        cricketRestClient = new CricketRestClient_(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no From key, mIsFrom keeps the value it already had.
        if (extras_ != null) {
            if (extras_.containsKey(MIS_FROM_EXTRA)) {
                this.mIsFrom = extras_.getInt(MIS_FROM_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again, so mIsFrom follows the newly set intent.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds loadingText and progressBar through onViewChanged; the other two setContentView
        // overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builders start SplashActivity_, not SplashActivity, so the injection in this class takes
     * place.
     */
    public static SplashActivity_.IntentBuilder_ intent(Context context) {
        return new SplashActivity_.IntentBuilder_(context);
    }

    public static SplashActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SplashActivity_.IntentBuilder_(fragment);
    }

    public static SplashActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SplashActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without these ids leaves both fields null.
        loadingText = (KhelTextView) hasViews.internalFindViewById(R.id.loadingText);
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
    }

    @Override
    public  void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Runs the base method on the main thread, as the other @UiThread overrides below do.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }, 0L);
    }

    @Override
     void onCheckUpdateResult(final int resultCode) {
        // Reaches the base onCheckUpdateResult on the main thread from any calling thread; it
        // stays package-private like the base method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.onCheckUpdateResult(resultCode);
            }
        }, 0L);
    }

    @Override
    public  void showProgressBar() {
        // The show and hide methods for the progress bar and loading text all post to the main
        // thread, so worker callbacks may call them. Tasks posted with zero delay run in the order
        // they were posted.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showProgressBar();
            }
        }, 0L);
    }

    @Override
    public  void showLoadingText() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showLoadingText();
            }
        }, 0L);
    }

    @Override
    public  void hideProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.hideProgressBar();
            }
        }, 0L);
    }

    @Override
    public  void hideLoadingText() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.hideLoadingText();
            }
        }, 0L);
    }

    @Override
    public  void finishActivity() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Finishing is posted as well, so UI tasks queued before it, such as
                // hideProgressBar, still run first.
                SplashActivity_.super.finishActivity();
            }
        }, 0L);
    }

    @Override
    public  void handleTotalPlayer(final HashMap<String, RoomInfoModel> RmPlsList, final boolean isConnected) {
        // The map is captured by reference, not copied, so changes made to it before the task runs
        // are seen by the base method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.handleTotalPlayer(RmPlsList, isConnected);
            }
        }, 0L);
    }

    @Override
    public  void serverConnectionLost() {
        // Lost and gained are posted in call order, so a fast lost then gained pair reaches the
        // base class in that same order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.serverConnectionLost();
            }
        }, 0L);
    }

    @Override
    public  void serverConnectionGained() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.serverConnectionGained();
            }
        }, 0L);
    }

    @Override
    public  void handleLobbyJoin(final Map<Integer, Room> gameRoom, final boolean isUserLvl) {
        // gameRoom and isUserLvl are captured as final and handed unchanged to the base
        // handleLobbyJoin on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.handleLobbyJoin(gameRoom, isUserLvl);
            }
        }, 0L);
    }

    @Override
    public  void lobbyMyTables() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.lobbyMyTables();
            }
        }, 0L);
    }

    @Override
     void setLoginEnabled(final boolean isEnabled) {
        // Enabling or disabling login is posted too, so it takes effect only after the tasks
        // already queued on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.setLoginEnabled(isEnabled);
            }
        }, 0L);
    }

    @Override
    public  void onFacebookWeaverLoginResult(final int resultCode, final String message) {
        // Lets a worker thread report the result code and message, and then the base method
        // handles them on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.onFacebookWeaverLoginResult(resultCode, message);
            }
        }, 0L);
    }

    @Override
    public  void checkUpdate() {
        // Runs the base method off the main thread; a Throwable goes to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    SplashActivity_.super.checkUpdate();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
     void loadPredictionQuestions() {
        // Runs the base loadPredictionQuestions on a worker thread, so the caller returns before
        // the questions are loaded.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    SplashActivity_.super.loadPredictionQuestions();
                } catch (final Throwable e) {
                    // Sends the Throwable to the default uncaught handler so the executor thread
                    // does not silently drop it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public  void facebookWeaverLogin(final JSONObject user) {
        // user is captured as final and is read later by the base method on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    SplashActivity_.super.facebookWeaverLogin(user);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SplashActivity_.IntentBuilder_> {
        /**
         * Each constructor sets at most one fragment. startForResult tries the support fragment
         * first, then the platform fragment, then the context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SplashActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, since a detached fragment's getActivity() gives the
            // builder a null context.
            super(fragment.getActivity(), SplashActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SplashActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // lastOptions is not passed in this branch, though the other branches pass it.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and a plain start is made.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public SplashActivity_.IntentBuilder_ mIsFrom(int mIsFrom) {
            // Stored as an int, which matches the getInt in injectExtras_; an extra of any other
            // type would not be read back.
            return super.extra(MIS_FROM_EXTRA, mIsFrom);
        }
    }
}
