/*
 * Extends the lobby screen with view binding, thread dispatch and launch helpers. When onCreate
 * runs, it installs its own view-change notifier, creates the game-engine and REST clients, and
 * then lets the parent create the screen. Each later setContentView call fires onViewChanged,
 * which looks up the lobby views, attaches click handlers and then calls afterViews. Parent
 * methods that touch the UI are queued on the UI thread, and the loyalty and logout requests are
 * passed to a background executor. The nested builder starts this screen from a context or from
 * either kind of fragment.
 */
package com.kp.rummy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.rummy.customView.KhelLobbyDrawer;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.customView.MLRoundedImageView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.LoyaltyResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sfs2x.client.entities.Room;

public final class LobbyActivity_
        extends LobbyActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this screen's view-change listeners; the setContentView overrides notify it so
     * onViewChanged runs once the layout's views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this screen's notifier for the duration of creation so listeners registered in
        // init_ land here, then restores the previous notifier so objects created elsewhere
        // afterwards are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so both clients and the listener registration already exist
        // when the parent's creation code, and any setContentView it calls, needs them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface; returns null when the
        // id is not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mGEClient = KhelPlayGameEngine_.getInstance_(this);
        // A new RestClient_ is created for each instance of this screen, bound to this activity as
        // its context.
        mRestClient = new RestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the parent has installed the content is what triggers
        // onViewChanged; replacing the content later repeats the lookup and the handler wiring.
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
     * Factory for a builder that starts this screen from any Context; the fragment overloads below
     * make that fragment receive the result.
     */
    public static LobbyActivity_.IntentBuilder_ intent(Context context) {
        return new LobbyActivity_.IntentBuilder_(context);
    }

    public static LobbyActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LobbyActivity_.IntentBuilder_(fragment);
    }

    public static LobbyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LobbyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from the installed layout; a cast fails
        // only when a view with that id exists but has a different type.
        khelLobbyDrawer = (KhelLobbyDrawer) hasViews.internalFindViewById(R.id.khelLobbyDrawer);
        mDrawerLayout = (DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout);
        mDrawerListView = (ExpandableListView) hasViews.internalFindViewById(R.id.drawer_listview);
        progBarView = (RelativeLayout) hasViews.internalFindViewById(R.id.prog_lobby);
        bonusToCashView = (RelativeLayout) hasViews.internalFindViewById(R.id.bonustocash_view);
        mInboxUnreadCount = (TextView) hasViews.internalFindViewById(R.id.inboxUnreadCount);
        drawerButton = (ImageView) hasViews.internalFindViewById(R.id.drawer_button);
        networkStatus = (KhelTextView) hasViews.internalFindViewById(R.id.network_status);
        serverTimeTxt = (KhelTextView) hasViews.internalFindViewById(R.id.serverTime);
        networkStatusIcon = (ImageView) hasViews.internalFindViewById(R.id.network_status_icon);
        mShutDownStatus = (KhelTextView) hasViews.internalFindViewById(R.id.shutdown_status);
        mShutDownTimer = (KhelTextView) hasViews.internalFindViewById(R.id.shutdown_timer);
        serverShutDownLay = (LinearLayout) hasViews.internalFindViewById(R.id.server_shutDown_lay);
        chipsTv = (KhelTextView) hasViews.internalFindViewById(R.id.chipsTv);
        userNameTv = (KhelTextView) hasViews.internalFindViewById(R.id.userName);
        userProfile = (MLRoundedImageView) hasViews.internalFindViewById(R.id.img_user_icon);
        cashGame = (RelativeLayout) hasViews.internalFindViewById(R.id.cashGameIcon);
        tournamentGame = (RelativeLayout) hasViews.internalFindViewById(R.id.tournamentGameIcon);
        practiceGame = (RelativeLayout) hasViews.internalFindViewById(R.id.practiceGameIcon);
        // These views are needed only for their click handlers, so they are kept as locals instead
        // of fields.
        View view_activeTables = hasViews.internalFindViewById(R.id.activeTables);
        View view_chat = hasViews.internalFindViewById(R.id.chat_icon);
        View view_setting = hasViews.internalFindViewById(R.id.settingBtn);
        View view_inbox = hasViews.internalFindViewById(R.id.inbox);
        View view_ticketDetails = hasViews.internalFindViewById(R.id.ticket_details);
        View view_bonustocash_closebtn = hasViews.internalFindViewById(R.id.bonustocash_closebtn);
        View view_chipsRefreshIcon = hasViews.internalFindViewById(R.id.chipsRefreshIcon);
        // Handlers are attached only to views present in the layout, so a layout without one of
        // these ids simply leaves that action unbound.
        if (view_activeTables != null) {
            view_activeTables.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LobbyActivity_.this.activeTableSelected();
                }
            });
        }
        if (view_chat != null) {
            view_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LobbyActivity_.this.onChatClicked();
                }
            });
        }
        if (view_setting != null) {
            view_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LobbyActivity_.this.onLobbyMenuClicked();
                }
            });
        }
        if (view_inbox != null) {
            view_inbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LobbyActivity_.this.onMailIconClicked();
                }
            });
        }
        if (view_ticketDetails != null) {
            view_ticketDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LobbyActivity_.this.showTicketDetails();
                }
            });
        }
        // drawerButton and userProfile use the fields assigned above rather than locals;
        // openInfoBar receives the clicked view itself.
        if (drawerButton != null) {
            drawerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LobbyActivity_.this.openInfoBar(view);
                }
            });
        }
        if (view_bonustocash_closebtn != null) {
            view_bonustocash_closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LobbyActivity_.this.onBonusToCashCloseClicked();
                }
            });
        }
        if (userProfile != null) {
            userProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LobbyActivity_.this.onProfileClicked();
                }
            });
        }
        if (view_chipsRefreshIcon != null) {
            view_chipsRefreshIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LobbyActivity_.this.onPracticeChipsUpdate();
                }
            });
        }
        // Runs last, after every field and click handler has been set, so afterViews can rely on
        // them; any view the layout lacks stays null.
        afterViews();
    }

    @Override
    void loyaltyResponseReceived(final int responseID, final LoyaltyResponse mLoyaltyRes, final String from) {
        // Queues the parent call on the UI thread with no delay, so this method can be called from
        // any thread while the view work still happens on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.loyaltyResponseReceived(responseID, mLoyaltyRes,from);
            }
        }, 0L);
    }

    @Override
    void launchDialog(final int tag) {
        // Same UI-thread dispatch as above; the tag parameter is final so the queued task can
        // capture the caller's value.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.launchDialog(tag);
            }
        }, 0L);
    }

    @Override
    public void showGameSelection(final int variantId) {
        // Each overload is wrapped on its own, so every form of this call reaches the parent on
        // the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.showGameSelection(variantId);
            }
        }, 0L);
    }

    @Override
    public void showGameSelection(final int variantId, final int tableType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.showGameSelection(variantId, tableType);
            }
        }, 0L);
    }

    @Override
    public void showGameSelection(final int variantId, final Uri uri) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.showGameSelection(variantId, uri);
            }
        }, 0L);
    }

    @Override
    public void showDataNotLoaded() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.showDataNotLoaded();
            }
        }, 0L);
    }

    @Override
    public void roomGroupSubscribeTournament() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.roomGroupSubscribeTournament();
            }
        }, 0L);
    }

    @Override
    public void serverConnectionLost() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.serverConnectionLost();
            }
        }, 0L);
    }

    @Override
    public void removeMytable(final Room room) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.removeMytable(room);
            }
        }, 0L);
    }

    @Override
    public void updateOnlinePlayersInfo(final int updatePlayersCount) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.updateOnlinePlayersInfo(updatePlayersCount);
            }
        }, 0L);
    }

    @Override
    public void updateServerInfo(final String serverTime, final boolean isConnected) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.updateServerInfo(serverTime, isConnected);
            }
        }, 0L);
    }

    @Override
    public void updateBalance(final LoginResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.updateBalance(response);
            }
        }, 0L);
    }

    @Override
    public void maxUsersReached(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LobbyActivity_.super.maxUsersReached(message);
            }
        }, 0L);
    }

    @Override
    void getLoyaltyDetails(final String args) {
        // Runs the parent request on a background thread with no delay, so this method returns at
        // once without blocking the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LobbyActivity_.super.getLoyaltyDetails(args);
                } catch (final Throwable e) {
                    // Failures are handed to the default uncaught-exception handler for the worker
                    // thread, so they are reported as uncaught errors instead of disappearing
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void logoutRequest() {
        // Same background dispatch as getLoyaltyDetails; returning from this method does not mean
        // the logout has finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LobbyActivity_.super.logoutRequest();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the start intent for this screen and remembers which fragment, if any, should receive
     * the result.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<LobbyActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, depending on which constructor was used; both stay null for
         * the Context constructor.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LobbyActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached,
            // since getActivity returns null otherwise.
            super(fragment.getActivity(), LobbyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LobbyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then an Activity
            // context; the support-fragment path passes no launch options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the screen is started
                        // plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context so callers can chain a follow-up
            // call, such as transition animations, after the launch.
            return new PostActivityStarter(context);
        }

    }

}
