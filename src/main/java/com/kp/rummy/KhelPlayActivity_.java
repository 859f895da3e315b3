/*
 * Extends the game-table activity so that its views, click handlers and helper objects are wired
 * up when it is created, and so that each table callback it overrides runs on the main thread.
 * onCreate installs this instance's notifier, builds the game engine, sound manager and REST
 * client, then lets the parent create itself. Any later setContentView call fires onViewChanged,
 * which looks up views by id into the parent's fields and binds listeners that call parent
 * handlers. The callback overrides post a task that calls the parent method, while
 * loadPredictionQuestions runs its parent work on a background thread. IntentBuilder_ builds the
 * launch intent and starts the activity from a context or a fragment.
 */
package com.kp.rummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.kp.cricket.network.CricketRestClient_;
import com.kp.cricket.view.DeckImageView;
import com.kp.rummy.customView.CardView;
import com.kp.rummy.customView.DiscardView;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.customView.TournamentPrizeView;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.models.ChatMessage;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.models.ScoreBoardRndInfo;
import com.kp.rummy.models.SeatedPlayers;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Lint's Registered check is silenced, so lint does not flag this activity class when it is
 * missing from the manifest.
 */
@SuppressLint("Registered")
public final class KhelPlayActivity_
        extends KhelPlayActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity; listeners attach to it during init_, and each
     * setContentView override fires it so onViewChanged can rebind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so that registerOnViewChangedListener in
        // init_ attaches to it and not to whichever notifier was current before; the old one is
        // kept so it can be put back.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the engine, sound manager and REST client fields are
        // already set if the parent's onCreate reads them, and so the listener is registered
        // before any setContentView call there fires the notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so that registrations made elsewhere after onCreate do
        // not attach to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        // Unchecked cast whose target type is chosen by the caller, so a view of the wrong class
        // fails with ClassCastException at the assignment in onViewChanged and not here;
        // findViewById gives null when the id is not in the current content view.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which onCreate has just made this
        // activity's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The engine and sound manager come from their getInstance_ factories with this activity
        // as context, while a new REST client object is made on each onCreate.
        mGEClient = KhelPlayGameEngine_.getInstance_(this);
        mSoundManager = SoundManager_.getInstance_(this);
        cricketRestClient = new CricketRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying only after super.setContentView means the views exist when onViewChanged looks
        // them up; each call re-runs every lookup and rebinds every listener, so loading a new
        // layout refreshes the view fields.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same order as the layout-id overload: the parent sets the view first, then the notifier
        // fires so the lookups see the new hierarchy.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Without this notify, content set through this overload would leave the view fields
        // unbound.
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Launch entry point: the builder's intent targets KhelPlayActivity_ itself, so the wiring
     * done here runs; starting the parent class directly would skip it.
     */
    public static KhelPlayActivity_.IntentBuilder_ intent(Context context) {
        return new KhelPlayActivity_.IntentBuilder_(context);
    }

    /**
     * Builder for a framework fragment; startForResult then asks that fragment to start the
     * activity so the result returns to it.
     */
    public static KhelPlayActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new KhelPlayActivity_.IntentBuilder_(fragment);
    }

    /**
     * Support-library fragment variant; startForResult checks it before every other start route.
     */
    public static KhelPlayActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new KhelPlayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup stores into a parent field; an id absent from the current layout leaves its
        // field null, which is why each listener below is bound only after a null check.
        player_1G = hasViews.internalFindViewById(R.id.player_1G);
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        wait_msg = (TextView) hasViews.internalFindViewById(R.id.wait_txt);
        // The explicit casts require the layout's views to be of these classes; for example
        // R.id.layout_card_game_screen must be a HandCardsView, or the assignment throws
        // ClassCastException.
        mCardLayout = (HandCardsView) hasViews.internalFindViewById(R.id.layout_card_game_screen);
        mShowCardLayout = (ViewGroup) hasViews.internalFindViewById(R.id.show_card_layout);
        khelLogo = (ImageView) hasViews.internalFindViewById(R.id.khel_logo);
        topSlidingDrawer = (SlidingDrawer) hasViews.internalFindViewById(R.id.slidingDrawer);
        strayCard = (CardView) hasViews.internalFindViewById(R.id.strayCard);
        strayClosedCard = (ImageView) hasViews.internalFindViewById(R.id.strayClosedCard);
        bonusToCashView = hasViews.internalFindViewById(R.id.bonustocash_view);
        mDrawerLayout = (DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout);
        mDrawerListView = (ExpandableListView) hasViews.internalFindViewById(R.id.drawer_listview);
        cb_dnd = (CheckBox) hasViews.internalFindViewById(R.id.cb_dnd_game_play);
        mDiscardView = (DiscardView) hasViews.internalFindViewById(R.id.discard_layout);
        mPrizeStructure = (TournamentPrizeView) hasViews.internalFindViewById(R.id.prize_structre_layout);
        mHistoryView = hasViews.internalFindViewById(R.id.history_layout);
        mThemeBgLayout = hasViews.internalFindViewById(R.id.theme_bg_layout);
        mThemeDeckLayout = hasViews.internalFindViewById(R.id.theme_deck_layout);
        gameWidget = hasViews.internalFindViewById(R.id.game_widget);
        viewPagerLayout = hasViews.internalFindViewById(R.id.viewpager_layout);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
        levelTimer = (RelativeLayout) hasViews.internalFindViewById(R.id.level_timer_layout);
        timerValue = (TextView) hasViews.internalFindViewById(R.id.level_timer);
        messageLayout = (LinearLayout) hasViews.internalFindViewById(R.id.message_layout);
        shutdownText = (KhelTextView) hasViews.internalFindViewById(R.id.shutdown_text);
        deckAnimView = (ImageView) hasViews.internalFindViewById(R.id.card_deck_anim);
        closeCardDeck = (DeckImageView) hasViews.internalFindViewById(R.id.card_deck);
        openDeck = (ImageView) hasViews.internalFindViewById(R.id.game_od_holder);
        wildCardView = (ImageView) hasViews.internalFindViewById(R.id.wild_card);
        // These button views are kept only as locals, since they serve just to attach click
        // listeners below.
        View view_btn_chat = hasViews.internalFindViewById(R.id.btn_chat);
        View view_btn_promotions = hasViews.internalFindViewById(R.id.btn_promotions);
        View view_img_widget_arrow = hasViews.internalFindViewById(R.id.img_widget_arrow);
        View view_game_menu = hasViews.internalFindViewById(R.id.game_menu);
        View view_prizeMenuClicked = hasViews.internalFindViewById(R.id.prize_menu);
        View view_btn_leave_table = hasViews.internalFindViewById(R.id.btn_leave_table);
        View view_btn_discard_history = hasViews.internalFindViewById(R.id.btn_discard_history);
        View view_history_closebtn = hasViews.internalFindViewById(R.id.history_closebtn);
        View view_bonustocash_closebtn = hasViews.internalFindViewById(R.id.bonustocash_closebtn);
        // Chat and promotions both go to onWidgetBtnClicked with the clicked view passed through;
        // the other buttons call handlers that take no arguments.
        if (view_btn_chat != null) {
            view_btn_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.onWidgetBtnClicked(v);
                }
            });
        }
        if (view_btn_promotions != null) {
            view_btn_promotions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.onWidgetBtnClicked(view);
                }
            });
        }
        if (view_img_widget_arrow != null) {
            view_img_widget_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.onWidgetArrowClicked();
                }
            });
        }
        if (view_game_menu != null) {
            view_game_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.onMenuClicked();
                }
            });
        }
        if (view_prizeMenuClicked != null) {
            view_prizeMenuClicked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.onPrizeMenuClicked();
                }
            });
        }
        if (view_btn_leave_table != null) {
            view_btn_leave_table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.onLeaveTableClicked();
                }
            });
        }
        if (view_btn_discard_history != null) {
            view_btn_discard_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.onDiscardHistoryClicked();
                }
            });
        }
        // player_1G, openDeck and closeCardDeck are parent fields assigned above, so these
        // listeners act on whatever views the current layout holds for those ids.
        if (player_1G != null) {
            player_1G.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.player_1G();
                }
            });
        }
        // Tapping the open deck view calls pickODCard and the closed deck calls pickCDCard; both
        // clicks reach the parent on the main thread as ordinary view events.
        if (openDeck != null) {
            openDeck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.pickODCard();
                }
            });
        }
        if (closeCardDeck != null) {
            closeCardDeck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.pickCDCard();
                }
            });
        }
        if (view_history_closebtn != null) {
            view_history_closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.onHistoryCloseClicked();
                }
            });
        }
        if (view_bonustocash_closebtn != null) {
            view_bonustocash_closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KhelPlayActivity_.this.onBonusToCashCloseClicked();
                }
            });
        }
        // Checked-change listeners also fire for setChecked calls made from code, so changing
        // cb_dnd programmatically reaches doNotDeal as well whenever the state actually changes.
        if (cb_dnd != null) {
            cb_dnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    KhelPlayActivity_.this.doNotDeal(buttonView, isChecked);
                }
            });
        }
    }

    @Override
    public void showProgressBar() {
        // Each override from here to updateClosedDeckImage posts a task to the main thread and
        // returns at once, so callers on other threads never touch views directly. With an empty
        // id and zero delay the task is posted plainly, even when called on the main thread, so
        // the parent method runs in a later pass after the caller has moved on. Tasks posted from
        // one thread run in the order posted.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showProgressBar();
            }
        }, 0L);
    }

    @Override
    public void hideProgressBar() {
        // Posted like showProgressBar, so a show followed by a hide from the same thread reaches
        // the parent in that order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.hideProgressBar();
            }
        }, 0L);
    }

    @Override
    public void onCardAnimationStarted() {
        // Start and end notices are both queued, so a start posted before an end reaches the
        // parent first even when both arrive in quick succession from another thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.onCardAnimationStarted();
            }
        }, 0L);
    }

    @Override
    public void onCardAnimationEnded() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.onCardAnimationEnded();
            }
        }, 0L);
    }

    @Override
    public void onMyCardAnimationEnd() {
        // Deferred as well, so the parent's handling happens after whatever code called this has
        // returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.onMyCardAnimationEnd();
            }
        }, 0L);
    }

    @Override
    public void setServerTimeLayout() {
        // No arguments are captured; the parent reads any state it needs when the task runs, not
        // at the moment of the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.setServerTimeLayout();
            }
        }, 0L);
    }

    @Override
    public void updateRoomInfoTop() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateRoomInfoTop();
            }
        }, 0L);
    }

    /**
     * object is captured by reference and read only when the task runs. Changes made to it by the
     * caller after this call are what the parent method sees.
     */
    @Override
    public void updateRoomInfo(final SFSObject object, final boolean isJoinSuccess) {
        // isJoinSuccess is a boolean, so it is fixed at the moment of this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateRoomInfo(object, isJoinSuccess);
            }
        }, 0L);
    }

    /**
     * player is a view reference, and the timer value is fixed at call time because ints
     * are copied into the task.
     */
    @Override
    public void resetPlayerWaiting(final View player, final int viewId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.resetPlayerWaiting(player, viewId);
            }
        }, 0L);
    }

    @Override
    public void setCenterCardsVisibility(final int visibility) {
        // visibility is copied, so calling with View.GONE and then View.VISIBLE in quick
        // succession gives two parent calls in that order, the visible one last.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.setCenterCardsVisibility(visibility);
            }
        }, 0L);
    }

    @Override
    public void joinSeat(final String seatId) {
        // Strings are immutable, so seatId here, like the String arguments below, carries exactly
        // the value given at call time.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.joinSeat(seatId);
            }
        }, 0L);
    }

    @Override
    public void roomJoinError(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.roomJoinError(msg);
            }
        }, 0L);
    }

    @Override
    public void playerActive(final String player_id, final int ConnectType) {
        // playerActive and playerDisconnected for the same player keep their order when posted
        // from one thread, so the parent receives the last one posted last.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.playerActive(player_id, ConnectType);
            }
        }, 0L);
    }

    @Override
    public void playerDisconnected(final String player_id, final int ConnectType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.playerDisconnected(player_id, ConnectType);
            }
        }, 0L);
    }

    @Override
    public void showReconnectingAlert() {
        // The reconnect alert and the disconnection timeout are both deferred; if both are posted
        // from one thread, the parent handles them in posting order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showReconnectingAlert();
            }
        }, 0L);
    }

    @Override
    public void serverDisconnectionTimeout() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.serverDisconnectionTimeout();
            }
        }, 0L);
    }

    /**
     * mode and seatId are copied, while player is read by reference when the task
     * runs.
     */
    @Override
    public void updatePlayerInfo(final int mode, final int seatId, final SeatedPlayers player) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updatePlayerInfo(mode, seatId, player);
            }
        }, 0L);
    }

    @Override
    public void setImageBitmap(final int player, final String image, final View layout, final String player_id) {
        // player is an int copied at call time; layout is a view reference, so the parent acts on
        // that view as it stands when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.setImageBitmap(player, image, layout, player_id);
            }
        }, 0L);
    }

    @Override
    public void seatConfirmation(final int playerId, final int seatId, final boolean is_join_seat_confirmed) {
        // All three arguments are primitives, so the parent sees exactly the values passed here
        // whatever the caller does afterwards.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.seatConfirmation(playerId, seatId, is_join_seat_confirmed);
            }
        }, 0L);
    }

    @Override
    public void freeSeat(final String player_name_id) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.freeSeat(player_name_id);
            }
        }, 0L);
    }

    @Override
    public void updateDontDealCB(final boolean isChecked) {
        // If the parent changes cb_dnd from here, the checked-change listener bound in
        // onViewChanged forwards that change to doNotDeal too.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateDontDealCB(isChecked);
            }
        }, 0L);
    }

    @Override
    public void showWaitTimer(final int time, final int tableId) {
        // time is copied as given; any wait before the main thread runs the task is not taken off
        // it here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showWaitTimer(time, tableId);
            }
        }, 0L);
    }

    @Override
    public void disableLeave() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.disableLeave();
            }
        }, 0L);
    }

    @Override
    public void handletoss(final HashMap<String, String> resultString, final HashMap<String, String> playMap) {
        // Both maps are passed by reference, so entries the caller adds or removes before the task
        // runs are what the parent reads.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.handletoss(resultString, playMap);
            }
        }, 0L);
    }

    @Override
    public void showRearrangingMessage(final HashMap<String, String> resultString) {
        // The map is shared in the same way; it must keep its entries until the posted task has
        // run.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showRearrangingMessage(resultString);
            }
        }, 0L);
    }

    @Override
    public void rearrangePlayerSeats(final boolean isFinishMove, final boolean isWaitMove) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.rearrangePlayerSeats(isFinishMove, isWaitMove);
            }
        }, 0L);
    }

    @Override
    public void cutTheDeck(final String[] cards, final double ctDSeconds) {
        // The cards array is shared, not copied, so its elements must stay unchanged until the
        // parent has run; ctDSeconds is a copied double.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.cutTheDeck(cards, ctDSeconds);
            }
        }, 0L);
    }

    @Override
    public void cutTheDeckResp(final double ctDRespSeconds) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.cutTheDeckResp(ctDRespSeconds);
            }
        }, 0L);
    }

    @Override
    public void resetTossCards() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.resetTossCards();
            }
        }, 0L);
    }

    @Override
    public void updateShowCard(final String meldCard) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateShowCard(meldCard);
            }
        }, 0L);
    }

    @Override
    public void updateUserCards(final String cards) {
        // cards is a single String, so its value is fixed at call time.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateUserCards(cards);
            }
        }, 0L);
    }

    @Override
    public void WinnningAmount(final String prizeVal) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.WinnningAmount(prizeVal);
            }
        }, 0L);
    }

    @Override
    public void wildCard(final String card) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.wildCard(card);
            }
        }, 0L);
    }

    @Override
    public void ODCards(final String[] ODCard) {
        // The ODCard array is handed over by reference; replacing its elements before the task
        // runs changes what the parent receives.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.ODCards(ODCard);
            }
        }, 0L);
    }

    @Override
    public void updateDiscardHistory() {
        // Carries no data, so the parent works from whatever state it holds when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateDiscardHistory();
            }
        }, 0L);
    }

    @Override
    public void turnUID(final String turnID, final String sec, final int msgId) {
        // sec arrives as a String and msgId as an int, both fixed when the task is posted.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.turnUID(turnID, sec, msgId);
            }
        }, 0L);
    }

    @Override
    public void cardPick(final int response, final String playerID, final String deck, final String card) {
        // All four values are fixed when posted; a pick reported while an earlier one is still
        // queued is handled after it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.cardPick(response, playerID, deck, card);
            }
        }, 0L);
    }

    @Override
    public void closedDeckReshuffle() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.closedDeckReshuffle();
            }
        }, 0L);
    }

    @Override
    public void showPlaced(final double playerId) {
        // playerId arrives as a double and reaches the parent unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showPlaced(playerId);
            }
        }, 0L);
    }

    @Override
    public void showMeldState() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showMeldState();
            }
        }, 0L);
    }

    @Override
    public void handleMeldStatus(final String mStatus) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.handleMeldStatus(mStatus);
            }
        }, 0L);
    }

    @Override
    public void meldResp(final int plID, final boolean status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.meldResp(plID, status);
            }
        }, 0L);
    }

    @Override
    public void showCheckDialog(final int showCardIndex) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showCheckDialog(showCardIndex);
            }
        }, 0L);
    }

    @Override
    public void userDroped(final double userId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.userDroped(userId);
            }
        }, 0L);
    }

    /**
     * users1 is handed over by reference. The list must not be cleared or refilled by the network
     * side until the posted result has run.
     */
    @Override
    public void result(final ArrayList<ResultPlInfo> users1, final String time, final int finishedDecks, final String resultSummary, final Boolean italyRejoinWaitTime) {
        // italyRejoinWaitTime is a boxed Boolean, so it may be null and reaches the parent as
        // given.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.result(users1, time, finishedDecks, resultSummary, italyRejoinWaitTime);
            }
        }, 0L);
    }

    @Override
    public void winner(final String winnerName, final double amount) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.winner(winnerName, amount);
            }
        }, 0L);
    }

    @Override
    public void roundOver() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.roundOver();
            }
        }, 0L);
    }

    @Override
    public void sessionOut(final boolean isMaintenance) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.sessionOut(isMaintenance);
            }
        }, 0L);
    }

    @Override
    public void updateServerInfo(final String timeStr, final boolean isServerRunning) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateServerInfo(timeStr, isServerRunning);
            }
        }, 0L);
    }

    @Override
    public void cardDiscard(final int userId, final String cardsObj) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.cardDiscard(userId, cardsObj);
            }
        }, 0L);
    }

    @Override
    public void showRejoinToast(final String playerName) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showRejoinToast(playerName);
            }
        }, 0L);
    }

    @Override
    public void meldExtraTimerUsersList(final int timer, final String users) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.meldExtraTimerUsersList(timer, users);
            }
        }, 0L);
    }

    @Override
    public void maxUsersReached(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.maxUsersReached(msg);
            }
        }, 0L);
    }

    @Override
    public void meldExtraTimer(final String time) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.meldExtraTimer(time);
            }
        }, 0L);
    }

    @Override
    public void playerConnect(final double playerID, final String timer, final String OD_Str, final String extraTimerType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.playerConnect(playerID, timer, OD_Str, extraTimerType);
            }
        }, 0L);
    }

    @Override
    public void splitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.splitDialog();
            }
        }, 0L);
    }

    @Override
    public void splitResponse(final Double OtherBool, final String OtherSplitStatus, final Double SplitOtherPlId) {
        // OtherBool and SplitOtherPlId are boxed Doubles and may be null; they reach the parent as
        // given.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.splitResponse(OtherBool, OtherSplitStatus, SplitOtherPlId);
            }
        }, 0L);
    }

    @Override
    public void autoSplit(final String allWinId, final String points) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.autoSplit(allWinId, points);
            }
        }, 0L);
    }

    @Override
    public void firstHandHistory(final String[] randomcards) {
        // randomcards is shared with the caller; its contents are read only when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.firstHandHistory(randomcards);
            }
        }, 0L);
    }

    @Override
    public void lastResult(final ArrayList<ResultPlInfo> allRes, final String roundType) {
        // allRes is a shared list, so the caller must leave it intact until the posted lastResult
        // has run.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.lastResult(allRes, roundType);
            }
        }, 0L);
    }

    @Override
    public void noBalance(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.noBalance(message);
            }
        }, 0L);
    }

    @Override
    public void showLowBalancePopUp(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showLowBalancePopUp(message);
            }
        }, 0L);
    }

    @Override
    public void leaveAndfinishToLaunchDepositPopup() {
        // Both finish-to-deposit calls are queued like the rest, so tasks posted before either of
        // them from the same thread still run first.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.leaveAndfinishToLaunchDepositPopup();
            }
        }, 0L);
    }

    @Override
    public void finishToLaunchDepositPopup() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.finishToLaunchDepositPopup();
            }
        }, 0L);
    }

    @Override
    public void updateChat(final ChatMessage message) {
        // The ChatMessage object is shared, so fields changed by the caller before the task runs
        // show up in the parent's call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateChat(message);
            }
        }, 0L);
    }

    @Override
    public void noRoomForWatch(final String returnMsg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.noRoomForWatch(returnMsg);
            }
        }, 0L);
    }

    @Override
    public void scoreBoard(final ArrayList<ScoreBoardRndInfo> scoreBoardRndInfos, final HashMap<String, String> seatedPlayerList) {
        // Both the round list and the player map are shared references read when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.scoreBoard(scoreBoardRndInfos, seatedPlayerList);
            }
        }, 0L);
    }

    @Override
    public void bonusToCash(final double totalBonusAmount, final double bonusToCashAmount) {
        // Both amounts are doubles copied at call time.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.bonusToCash(totalBonusAmount, bonusToCashAmount);
            }
        }, 0L);
    }

    /**
     * The balance shown is whatever loginMyAccountData holds when the task runs, not when updateBalance
     * is called.
     */
    @Override
    public void updateBalance(final LoginResponse loginMyAccountData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateBalance(loginMyAccountData);
            }
        }, 0L);
    }

    @Override
    public void extraLevelTime() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.extraLevelTime();
            }
        }, 0L);
    }

    @Override
    public void levelCompleteStatus(final int leaveTimer, final String tourneyMsg, final int rank, final int chips) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.levelCompleteStatus(leaveTimer, tourneyMsg, rank, chips);
            }
        }, 0L);
    }

    @Override
    public void showDummyTable(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showDummyTable(message);
            }
        }, 0L);
    }

    @Override
    public void tieBreakerRound(final String rank) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.tieBreakerRound(rank);
            }
        }, 0L);
    }

    @Override
    public void isRejoin(final String rejoinChips, final String rejoinFrom, final String rejoinChipAmt) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.isRejoin(rejoinChips, rejoinFrom, rejoinChipAmt);
            }
        }, 0L);
    }

    @Override
    public void rejoinResp(final int chips) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.rejoinResp(chips);
            }
        }, 0L);
    }

    @Override
    public void clearTable(final int rank, final int chips) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.clearTable(rank, chips);
            }
        }, 0L);
    }

    @Override
    public void tournamentPrize(final String prizeData, final int level) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.tournamentPrize(prizeData, level);
            }
        }, 0L);
    }

    @Override
    public void tournamentTimePrize(final String totalPlayers, final String currentLevel, final String currentDeal, final String points, final String prizePool) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.tournamentTimePrize(totalPlayers, currentLevel, currentDeal, points, prizePool);
            }
        }, 0L);
    }

    @Override
    public void cashDrop(final SFSObject sfsObject) {
        // sfsObject is passed by reference and read only when the posted task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.cashDrop(sfsObject);
            }
        }, 0L);
    }

    @Override
    public void updateClosedDeckImage(final String shortName, final String bgColor) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateClosedDeckImage(shortName, bgColor);
            }
        }, 0L);
    }

    @Override
    void loadPredictionQuestions() {
        // Runs the parent method on a background thread instead of the caller's, so the caller
        // returns at once; the parent must post any view updates back to the main thread itself.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    KhelPlayActivity_.super.loadPredictionQuestions();
                } catch (Throwable e) {
                    // Any Throwable, errors included, is handed to the process default uncaught
                    // handler with the current worker thread, so a failure is reported as if it
                    // escaped that thread and not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<KhelPlayActivity_.IntentBuilder_> {

        /**
         * At most one of these two fields is set, depending on the constructor used;
         * startForResult checks them to choose who starts the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, KhelPlayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made; the fragment itself is kept so the result returns to it.
            super(fragment.getActivity(), KhelPlayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), KhelPlayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an Activity context; only
            // these three routes deliver a result to the requester.
            if (fragmentSupport_ != null) {
                // This route does not pass lastOptions, so options set on the builder are dropped
                // when starting from a support fragment.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat passes the options along on platform versions that accept
                        // them.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so requestCode is dropped
                        // here and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain further calls against the same context after the
            // start.
            return new PostActivityStarter(context);
        }

    }

}
