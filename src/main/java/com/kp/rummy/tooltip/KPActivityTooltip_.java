/*
 * Extends KPActivityTooltip to bind its views, click handlers and game engine client, and to move
 * a set of its UI methods onto the main thread. During onCreate it installs its own
 * OnViewChangedNotifier so that init_ registers this activity as a listener. Each setContentView
 * then notifies it, and onViewChanged looks up the views, attaches click listeners and calls
 * afterViews. The overridden UI methods wrap the parent call in a Runnable handed to
 * UiThreadExecutor with zero delay. The nested IntentBuilder_ builds intents for this activity
 * from a Context, a framework Fragment or a support Fragment.
 */
package com.kp.rummy.tooltip;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.customView.CardLayout;
import com.kp.rummy.customView.CardView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

import java.util.HashMap;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KPActivityTooltip_ extends KPActivityTooltip
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners registered while it is the installed notifier receive the
     * notifyViewChanged calls made by the setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the earlier one. init_
        // must run while ours is installed so registerOnViewChangedListener lands on
        // onViewChangedNotifier_. It also runs before super.onCreate, so mGEClient is set and the
        // listener registered before any parent code runs, including any setContentView call it
        // makes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that objects registering later are not attached to this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: T is chosen by the type the caller assigns to. A view of another type fails
     * with ClassCastException at that assignment, and an id absent from the layout yields null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The engine client is obtained with this activity as its context, before the parent's
        // onCreate can use mGEClient.
        mGEClient = KhelPlayGameEngine_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views can only be found once content is set, so the listener is notified here. The other
        // two overloads do the same, and each call rebinds every field.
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
     * These three factories match the IntentBuilder_ constructors; the one chosen decides in
     * startForResult which object launches the activity.
     */
    public static KPActivityTooltip_.IntentBuilder_ intent(Context context) {
        return new KPActivityTooltip_.IntentBuilder_(context);
    }

    public static KPActivityTooltip_.IntentBuilder_ intent(Fragment fragment) {
        return new KPActivityTooltip_.IntentBuilder_(fragment);
    }

    public static KPActivityTooltip_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new KPActivityTooltip_.IntentBuilder_(fragment);
    }

    /**
     * Runs after every setContentView. A field stays null when its id is not in the current
     * layout, and each click listener is attached only when its view was found.
     */
    public void onViewChanged(HasViews hasViews) {
        player_2 = hasViews.internalFindViewById(R.id.player_2);
        player_5 = hasViews.internalFindViewById(R.id.player_5);
        player_1G = hasViews.internalFindViewById(R.id.player_1G);
        player_4G = hasViews.internalFindViewById(R.id.player_4G);
        mDropCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.cb_drop));
        mDropBtn = ((Button) hasViews.internalFindViewById(R.id.btn_drop));
        wait_msg = ((TextView) hasViews.internalFindViewById(R.id.wait_txt));
        mCardLayout = ((CardLayout) hasViews.internalFindViewById(R.id.layout_card_game_screen));
        mGroupButton = ((FrameLayout) hasViews.internalFindViewById(R.id.btn_group));
        mDiscardButton = ((FrameLayout) hasViews.internalFindViewById(R.id.btn_discard));
        mShowCardLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.show_card_layout));
        mSortButton = ((Button) hasViews.internalFindViewById(R.id.btn_sort_cards));
        topSlidingDrawer = ((SlidingDrawer) hasViews.internalFindViewById(R.id.slidingDrawer));
        gameWidget = ((View) hasViews.internalFindViewById(R.id.game_widget));
        lobby = ((Button) hasViews.internalFindViewById(R.id.btn_no_winner));
        replay = ((Button) hasViews.internalFindViewById(R.id.btn_yes_winner));
        btnYes = ((Button) hasViews.internalFindViewById(R.id.btn_yes));
        rightDrawer = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        strayCard = ((CardView) hasViews.internalFindViewById(R.id.strayCard));
        strayClosedCard = ((ImageView) hasViews.internalFindViewById(R.id.strayClosedCard));
        bonusToCashView = ((View) hasViews.internalFindViewById(R.id.bonustocash_view));
        // These two views are kept only as locals because they are needed just to attach click
        // listeners.
        View gameOdHolder = hasViews.internalFindViewById(R.id.game_od_holder);
        View cardDeck = hasViews.internalFindViewById(R.id.card_deck);
        if (mGroupButton!= null) {
            mGroupButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // This calls this class's groupCards override, so the click queues the parent
                    // method on the main thread rather than running it inline.
                    KPActivityTooltip_.this.groupCards();
                }
            }
            );
        }
        if (mSortButton!= null) {
            mSortButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    KPActivityTooltip_.this.sortCards();
                }
            }
            );
        }
        if (gameOdHolder!= null) {
            gameOdHolder.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   KPActivityTooltip_.this.pickODCard();
               }
           }
           );
        }
        if(cardDeck!= null) {
            cardDeck.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   KPActivityTooltip_.this.pickCDCard();
               }
           }
           );
        }
        if (mDropBtn!= null) {
            mDropBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    KPActivityTooltip_.this.dropNow();
                }
            }
            );
        }
        // Runs last, so afterViews sees every field already bound and every listener attached.
        afterViews();
    }

    /**
     * runTask posts the Runnable to the main thread's handler with no delay. The call returns at
     * once and the parent method runs later on the main thread, even when the caller is already on
     * it.
     */
    void setGamePlay() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.setGamePlay();
            }
        }
        , 0L);
    }

    /**
     * The time value is captured by the final parameter, so the parent sees it as it was when this
     * method was called.
     */
    public void showWaitTimer(final String time) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.showWaitTimer(time);
            }
        }
        , 0L);
    }

    public void updatePlayerInfo(final String tag, final String botAvatarPath, final String userName) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.updatePlayerInfo(tag, botAvatarPath, userName);
            }
        }
        , 0L);
    }

    /**
     * The Runnable holds the same map reference. Entries changed by the caller before the task
     * runs are what the parent method sees.
     */
    public void handletoss(final HashMap<String, String> tossData) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.handletoss(tossData);
            }
        }
        , 0L);
    }

    public void showRearrangingMessage() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.showRearrangingMessage();
            }
        }
        , 0L);
    }

    public void resetTossCards() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.resetTossCards();
            }
        }
        , 0L);
    }

    /**
     * All three arguments are captured as passed. The parent receives the same mainLayout
     * reference when the queued task runs.
     */
    public void setImageBitmap(final int imageViewId, final String avatarPath, final View mainLayout) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.setImageBitmap(imageViewId, avatarPath, mainLayout);
            }
        }
        , 0L);
    }

    public void updateShowCard(final String cardValue) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.updateShowCard(cardValue);
            }
        }
        , 0L);
    }

    /**
     * Like the other wrappers, the parent's updateUserCards runs only when the main thread reaches
     * the queued task, after any tasks posted earlier.
     */
    public void updateUserCards(final String cards) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.updateUserCards(cards);
            }
        }
        , 0L);
    }

    public void setCenterCardsVisibility(final int vis) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.setCenterCardsVisibility(vis);
            }
        }
        , 0L);
    }

    public void onCardAnimationStarted() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.onCardAnimationStarted();
            }
        }
        , 0L);
    }

    public void onCardAnimationEnded() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.onCardAnimationEnded();
            }
        }
        , 0L);
    }

    /**
     * Both a direct call and the group button's listener go through this queue, so grouping never
     * runs synchronously from here.
     */
    public void groupCards() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.groupCards();
            }
        }
        , 0L);
    }

    public void sortCards() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.sortCards();
            }
        }
        , 0L);
    }

    public void wildCard(final String cardValue) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.wildCard(cardValue);
            }
        }
        , 0L);
    }

    /**
     * Only the array reference is captured. Element changes made by the caller before the task
     * runs are visible to the parent's ODCards.
     */
    public void ODCards(final String[] openDeck) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.ODCards(openDeck);
            }
        }
        , 0L);
    }

    /**
     * All four pick arguments are captured at call time and forwarded unchanged to the parent on
     * the main thread.
     */
    public void cardPick(final int source, final String pickType, final String cardValue, final String userId) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.cardPick(source, pickType, cardValue, userId);
            }
        }
        , 0L);
    }

    public void showCheckDialog(final int showCardRef) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.showCheckDialog(showCardRef);
            }
        }
        , 0L);
    }

    /**
     * The double is captured by value, so later changes in the caller cannot alter the amount
     * passed to the parent.
     */
    public void winner(final String userName, final double cashChips) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                KPActivityTooltip_.super.winner(userName, cashChips);
            }
        }
        , 0L);
    }

    /**
     * At most one of the two fragment fields is set, depending on the constructor. Neither is set
     * when the builder starts from a plain Context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, KPActivityTooltip_.class);
        }

        /**
         * The fragment's host activity becomes the intent's context, and the fragment is kept so
         * it can launch the activity itself and receive the result.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), KPActivityTooltip_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), KPActivityTooltip_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is chosen in this order: support fragment, framework fragment, Activity
         * context through ActivityCompat, otherwise a plain startActivity. lastOptions is passed
         * in every branch except the support-fragment one.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot return a result, so requestCode
                        // is dropped here and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned in every branch, wrapping the same context, so the caller can chain a
            // follow-up step after the launch.
            return new PostActivityStarter(context);
        }

    }

}
