/*
 * Extends the TwentyOneCard game screen to inject its collaborators, bind its views and listeners,
 * and move callbacks onto the right thread. During onCreate it installs its own view-change
 * notifier, fills the game engine, sound manager and REST client fields, and then lets the base
 * onCreate run. Each later setContentView call fires onViewChanged, which looks up every view
 * field and attaches listeners that forward to base-class handlers. Nearly every other override
 * wraps the matching base method in a task queued on the main thread, so callbacks arriving on any
 * thread reach the UI code there, while loadPredictionQuestions is pushed to a background thread.
 * The nested IntentBuilder_ builds intents that start this screen from a context, a framework
 * fragment or a support fragment.
 */
package com.kp.rummy;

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
import com.kp.rummy.customView.JokerListPopup;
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

public final class TwentyOneCard_
    extends TwentyOneCard
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onCreate makes it the current notifier so that init_
     * registers this object with it, and each setContentView override fires it so the view fields
     * are bound again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier has to be current before init_ runs, because registerOnViewChangedListener
        // adds the listener to whichever notifier is current at that moment. If the swap came
        // after init_, this activity would be registered on some other notifier and onViewChanged
        // would never fire. replaceNotifier returns the notifier it displaced so that it can be
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate so that the base onCreate, and any setContentView
        // it calls, already sees mGEClient, mSoundManager and cricketRestClient set instead of
        // null.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back once the base onCreate has returned, so that
        // registrations made later elsewhere don't land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked. A view whose class doesn't match the type the caller expects
        // fails with ClassCastException at the caller's cast or assignment, not inside this
        // method.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mGEClient = KhelPlayGameEngine_.getInstance_(this);
        mSoundManager = SoundManager_.getInstance_(this);
        // A new REST client is built each time this activity instance is created and is handed
        // this activity as its context.
        cricketRestClient = new CricketRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Calling super first puts the layout in place before notifyViewChanged triggers
        // onViewChanged, which reads views out of it. Every call binds all view fields again and
        // replaces their listeners, so a second setContentView drops references to views from the
        // old layout.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same order as the layout-id overload: the view is attached first and the listeners are
        // notified after.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Same order again. Without the notify call here, a layout set through this overload would
        // leave every view field null.
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for starting this screen. The returned builder takes further intent options,
     * and startForResult then launches it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * The fragment overloads let startForResult deliver the result to that fragment's
     * onActivityResult rather than to its host activity.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Called through the notifier after each setContentView. It first looks up every bound view in
     * the new layout and then wires the click and check listeners. An id absent from the layout
     * leaves its field null and skips that listener, so base-class code that reads these fields
     * has to allow for null when a layout omits a view.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // player_1G is both a bound field and, further down, a click target whose handler calls
        // the base method of the same name.
        player_1G = hasViews.internalFindViewById(R.id.player_1G);
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        // Field names don't always match their ids: wait_msg reads wait_txt, cb_dnd reads
        // cb_dnd_game_play, openDeck reads game_od_holder and closeCardDeck reads card_deck.
        // Search by id when tracing a view back to the layout.
        wait_msg = ((TextView) hasViews.internalFindViewById(R.id.wait_txt));
        // Each cast here must match the view class declared in the layout. A mismatch throws
        // ClassCastException inside setContentView, before the base class gets control back.
        mCardLayout = ((HandCardsView) hasViews.internalFindViewById(R.id.layout_card_game_screen_twe));
        mShowCardLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.show_card_layout));
        khelLogo = ((ImageView) hasViews.internalFindViewById(R.id.khel_logo));
        topSlidingDrawer = ((SlidingDrawer) hasViews.internalFindViewById(R.id.slidingDrawer));
        strayCard = ((CardView) hasViews.internalFindViewById(R.id.strayCard));
        strayClosedCard = ((ImageView) hasViews.internalFindViewById(R.id.strayClosedCard));
        // Lookups without an explicit cast, such as bonusToCashView, take their type from the
        // base-class field through the generic T of internalFindViewById.
        bonusToCashView = hasViews.internalFindViewById(R.id.bonustocash_view);
        mDrawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        mDrawerListView = ((ExpandableListView) hasViews.internalFindViewById(R.id.drawer_listview));
        cb_dnd = ((CheckBox) hasViews.internalFindViewById(R.id.cb_dnd_game_play));
        mDiscardView = ((DiscardView) hasViews.internalFindViewById(R.id.discard_layout));
        mPrizeStructure = ((TournamentPrizeView) hasViews.internalFindViewById(R.id.prize_structre_layout));
        mHistoryView = hasViews.internalFindViewById(R.id.history_layout);
        mJokerList = ((JokerListPopup) hasViews.internalFindViewById(R.id.joker_list_popup));
        mThemeBgLayout = hasViews.internalFindViewById(R.id.theme_bg_layout);
        mThemeDeckLayout = hasViews.internalFindViewById(R.id.theme_deck_layout);
        gameWidget = hasViews.internalFindViewById(R.id.game_widget);
        viewPagerLayout = hasViews.internalFindViewById(R.id.viewpager_layout);
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        levelTimer = ((RelativeLayout) hasViews.internalFindViewById(R.id.level_timer_layout));
        timerValue = ((TextView) hasViews.internalFindViewById(R.id.level_timer));
        messageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.message_layout));
        shutdownText = ((KhelTextView) hasViews.internalFindViewById(R.id.shutdown_text));
        closeCardDeck = ((DeckImageView) hasViews.internalFindViewById(R.id.card_deck));
        openDeck = ((ImageView) hasViews.internalFindViewById(R.id.game_od_holder));
        wildCardView = ((ImageView) hasViews.internalFindViewById(R.id.wild_card));
        deckAnimView = ((ImageView) hasViews.internalFindViewById(R.id.card_deck_anim));
        // These six views are needed only to attach listeners, so they are held in locals rather
        // than fields.
        View view_btn_chat = hasViews.internalFindViewById(R.id.btn_chat);
        View view_img_widget_arrow = hasViews.internalFindViewById(R.id.img_widget_arrow);
        View view_game_menu = hasViews.internalFindViewById(R.id.game_menu);
        View view_prize_menu = hasViews.internalFindViewById(R.id.prize_menu);
        View view_history_closebtn = hasViews.internalFindViewById(R.id.history_closebtn);
        View view_bonustocash_closebtn = hasViews.internalFindViewById(R.id.bonustocash_closebtn);

        // Each listener block is guarded by a null check, so a layout without that id skips the
        // binding instead of throwing NullPointerException.
        if (view_btn_chat!= null) {
            view_btn_chat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Only the chat button passes the tapped view on. The other click handlers
                    // call base methods that take no arguments.
                    TwentyOneCard_.this.onWidgetBtnClicked(((View) view));
                }

            }
            );
        }

        if (view_img_widget_arrow!= null) {
            view_img_widget_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TwentyOneCard_.this.onWidgetArrowClicked();
                }

            }
            );
        }

        if (view_game_menu!= null) {
            view_game_menu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TwentyOneCard_.this.onMenuClicked();
                }

            }
            );
        }

        if (view_prize_menu!= null) {
            view_prize_menu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TwentyOneCard_.this.onPrizeMenuClicked();
                }

            }
            );
        }

        // The null check and the listener apply to the player_1G field bound above, so the same
        // view object the base class holds is the one that reacts to taps.
        if (player_1G!= null) {
            player_1G.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TwentyOneCard_.this.player_1G();
                }

            }
            );
        }

        // No turn or state checks are made here. A tap on the open pile goes straight to
        // pickODCard, and a tap on the closed deck goes straight to pickCDCard, so any such checks
        // belong in those base methods.
        if (openDeck!= null) {
            openDeck.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TwentyOneCard_.this.pickODCard();
                }

            }
            );
        }

        if (closeCardDeck!= null) {
            closeCardDeck.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TwentyOneCard_.this.pickCDCard();
                }

            }
            );
        }

        // The wild card view reacts to taps like the decks, forwarding straight to
        // onWildCardClicked.
        if (wildCardView!= null) {
            wildCardView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TwentyOneCard_.this.onWildCardClicked();
                }

            }
            );
        }

        if (view_history_closebtn!= null) {
            view_history_closebtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TwentyOneCard_.this.onHistoryCloseClicked();
                }

            }
            );
        }

        if (view_bonustocash_closebtn!= null) {
            view_bonustocash_closebtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TwentyOneCard_.this.onBonusToCashCloseClicked();
                }

            }
            );
        }

        // A checked-change listener fires on user taps and also on setChecked calls from code that
        // change the state. Setting cb_dnd programmatically therefore also reaches doNotDeal with
        // the new value.
        if (cb_dnd!= null) {
            cb_dnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    TwentyOneCard_.this.doNotDeal(compoundButton, isChecked);
                }

            }
            );
        }

    }

    /**
     * Queues the base method on the main thread and returns at once. The bar appears only after
     * the current main-thread work finishes, even when this is called from the main thread itself.
     */
    @Override
    public void showProgressBar() {
        // A delay of 0 still posts a task rather than running it inline. Tasks posted this way
        // with equal delays run in posting order, so a show followed by a hide from one thread
        // reaches the base class as show, then hide.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.showProgressBar();
            }

        }
        , 0);
    }

    /**
     * Queued like showProgressBar. A hide that follows a pending show runs after that show, so the
     * bar ends up hidden.
     */
    @Override
    public void hideProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.hideProgressBar();
            }

        }
        , 0);
    }

    /**
     * Start and end notifications share the main-thread queue. When both come from the same
     * thread, an end never overtakes the start it follows.
     */
    @Override
    public void onCardAnimationStarted() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.onCardAnimationStarted();
            }

        }
        , 0);
    }

    @Override
    public void onCardAnimationEnded() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.onCardAnimationEnded();
            }

        }
        , 0);
    }

    /**
     * Wrapped the same way, so the base method always runs on the main thread whatever thread
     * reports the end of the animation.
     */
    @Override
    public void onMyCardAnimationEnd() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.onMyCardAnimationEnd();
            }

        }
        , 0);
    }

    /**
     * No arguments to capture; the wrapper only moves the base call onto the main thread.
     */
    @Override
    public void setServerTimeLayout() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.setServerTimeLayout();
            }

        }
        , 0);
    }

    @Override
    public void updateRoomInfoTop() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updateRoomInfoTop();
            }

        }
        , 0);
    }

    /**
     * Only the isJoinSuccess flag is fixed when the task is queued, because it is a primitive.
     */
    @Override
    public void updateRoomInfo(final SFSObject object, final boolean isJoinSuccess) {
        // object is captured by reference, not copied. Changes made to the SFSObject before the
        // queued task runs are visible to the base method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updateRoomInfo(object, isJoinSuccess);
            }

        }
        , 0);
    }

    /**
     * viewId is an int, as in the base signature, not the name text itself.
     */
    @Override
    public void resetPlayerWaiting(final View player, final int viewId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.resetPlayerWaiting(player, viewId);
            }

        }
        , 0);
    }

    /**
     * The value is passed on unchecked. The base method gets whatever int the caller supplied, for
     * example View.VISIBLE (0), View.INVISIBLE (4) or View.GONE (8).
     */
    @Override
    public void setCenterCardsVisibility(final int visibility) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.setCenterCardsVisibility(visibility);
            }

        }
        , 0);
    }

    /**
     * seatId arrives as a String, while seatConfirmation receives its ids as ints. No conversion
     * happens in this class.
     */
    @Override
    public void joinSeat(final String seatId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.joinSeat(seatId);
            }

        }
        , 0);
    }

    /**
     * The message string is passed through unchanged. Showing it happens in the base method on the
     * main thread.
     */
    @Override
    public void roomJoinError(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.roomJoinError(msg);
            }

        }
        , 0);
    }

    /**
     * Both connection callbacks share the queue. A disconnect followed by an active call for the
     * same player from one thread is handed to the base class in that order.
     */
    @Override
    public void playerActive(final String player_id, final int ConnectType) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.playerActive(player_id, ConnectType);
            }

        }
        , 0);
    }

    @Override
    public void playerDisconnected(final String player_id, final int ConnectType) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.playerDisconnected(player_id, ConnectType);
            }

        }
        , 0);
    }

    /**
     * Because the alert and the timeout are both queued, a timeout reported right after the alert
     * is still processed after it.
     */
    @Override
    public void showReconnectingAlert() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.showReconnectingAlert();
            }

        }
        , 0);
    }

    @Override
    public void serverDisconnectionTimeout() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.serverDisconnectionTimeout();
            }

        }
        , 0);
    }

    /**
     * index and jokersCount are copied at call time. player_IF is shared, so changes to that
     * SeatedPlayers object before the task runs are seen by the base method.
     */
    @Override
    public void updatePlayerInfo(final int index, final int jokersCount, final SeatedPlayers player_IF) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updatePlayerInfo(index, jokersCount, player_IF);
            }

        }
        , 0);
    }

    /**
     * Receives the image as a String together with the target layout view. Whatever loading the
     * base method does runs on the main thread.
     */
    @Override
    public void setImageBitmap(final int player, final String image, final View layout, final String player_id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.setImageBitmap(player, image, layout, player_id);
            }

        }
        , 0);
    }

    /**
     * All three values are primitives, so the confirmation the base method handles is the one from
     * the moment of the call.
     */
    @Override
    public void seatConfirmation(final int playerId, final int seatId, final boolean is_join_seat_confirmed) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.seatConfirmation(playerId, seatId, is_join_seat_confirmed);
            }

        }
        , 0);
    }

    @Override
    public void freeSeat(final String player_name_id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.freeSeat(player_name_id);
            }

        }
        , 0);
    }

    /**
     * Keeps the base method on the main thread, which matters if it changes cb_dnd, since that
     * view's listener then fires doNotDeal on the same thread.
     */
    @Override
    public void updateDontDealCB(final boolean isChecked) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updateDontDealCB(isChecked);
            }

        }
        , 0);
    }

    /**
     * time is copied when the task is queued. The countdown the base method starts uses that value
     * even if it is shown a little later than the call.
     */
    @Override
    public void showWaitTimer(final int time, final int tableId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.showWaitTimer(time, tableId);
            }

        }
        , 0);
    }

    /**
     * Moved to the main thread like the other UI updates.
     */
    @Override
    public void disableLeave() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.disableLeave();
            }

        }
        , 0);
    }

    /**
     * Both maps are shared with the caller. If the caller reuses or clears them before the task
     * runs, the base method sees the changed contents.
     */
    @Override
    public void handletoss(final HashMap<String, String> resultString, final HashMap<String, String> playMap) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.handletoss(resultString, playMap);
            }

        }
        , 0);
    }

    /**
     * resultString is handed over by reference, like the maps passed to handletoss.
     */
    @Override
    public void showRearrangingMessage(final HashMap<String, String> resultString) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.showRearrangingMessage(resultString);
            }

        }
        , 0);
    }

    /**
     * Both flags are fixed at call time.
     */
    @Override
    public void rearrangePlayerSeats(final boolean isFinishMove, final boolean isWaitMove) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.rearrangePlayerSeats(isFinishMove, isWaitMove);
            }

        }
        , 0);
    }

    /**
     * cards is an array captured by reference. Changes to its elements before the task runs are
     * visible to the base method.
     */
    @Override
    public void cutTheDeck(final String[] cards, final double ctDSeconds) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.cutTheDeck(cards, ctDSeconds);
            }

        }
        , 0);
    }

    /**
     * From the same thread, a response queued after cutTheDeck is handled after that call's task.
     */
    @Override
    public void cutTheDeckResp(final double ctDRespSeconds) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.cutTheDeckResp(ctDRespSeconds);
            }

        }
        , 0);
    }

    /**
     * No arguments; the reset runs on the main thread after any earlier queued toss tasks.
     */
    @Override
    public void resetTossCards() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.resetTossCards();
            }

        }
        , 0);
    }

    /**
     * Card data arrive as a single String. Any parsing happens in the base method, on the main
     * thread.
     */
    @Override
    public void updateShowCard(final String meldCard) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updateShowCard(meldCard);
            }

        }
        , 0);
    }

    /**
     * The whole hand arrives as one String and is passed through untouched.
     */
    @Override
    public void updateUserCards(final String cards) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updateUserCards(cards);
            }

        }
        , 0);
    }

    /**
     * The prize value stays text here; any number formatting belongs to the base method.
     */
    @Override
    public void WinnningAmount(final String prizeVal) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.WinnningAmount(prizeVal);
            }

        }
        , 0);
    }

    /**
     * The wild card is passed as a String, in the same form as the other card strings handed to
     * the base class.
     */
    @Override
    public void wildCard(final String card) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.wildCard(card);
            }

        }
        , 0);
    }

    /**
     * The ODCard array is passed by reference, like the cards array in cutTheDeck.
     */
    @Override
    public void ODCards(final String[] ODCard) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.ODCards(ODCard);
            }

        }
        , 0);
    }

    /**
     * Redraws through the base method on the main thread. Discard data changed by earlier queued
     * tasks is already applied by the time this runs.
     */
    @Override
    public void updateDiscardHistory() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updateDiscardHistory();
            }

        }
        , 0);
    }

    /**
     * sec is passed as text rather than a number, and msgId is copied at call time.
     */
    @Override
    public void turnUID(final String turnID, final String sec, final int msgId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.turnUID(turnID, sec, msgId);
            }

        }
        , 0);
    }

    /**
     * All four values are fixed when queued. A pick result that arrives while an earlier task is
     * still pending is handled after it.
     */
    @Override
    public void cardPick(final int response, final String playerID, final String deck, final String card) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.cardPick(response, playerID, deck, card);
            }

        }
        , 0);
    }

    /**
     * No arguments; the base method runs on the main thread after earlier card tasks.
     */
    @Override
    public void closedDeckReshuffle() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.closedDeckReshuffle();
            }

        }
        , 0);
    }

    /**
     * The player id arrives as a double and is passed through unchanged.
     */
    @Override
    public void showPlaced(final double playerId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.showPlaced(playerId);
            }

        }
        , 0);
    }

    @Override
    public void showMeldState() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.showMeldState();
            }

        }
        , 0);
    }

    /**
     * The status string is passed as given; interpreting it is left to the base method.
     */
    @Override
    public void handleMeldStatus(final String mStatus) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.handleMeldStatus(mStatus);
            }

        }
        , 0);
    }

    /**
     * Both values are primitives and are fixed at call time.
     */
    @Override
    public void meldResp(final int plID, final boolean status) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.meldResp(plID, status);
            }

        }
        , 0);
    }

    /**
     * showCardIndex is copied at call time, so the dialog uses the index as it was when the call
     * was made.
     */
    @Override
    public void showCheckDialog(final int showCardIndex) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.showCheckDialog(showCardIndex);
            }

        }
        , 0);
    }

    /**
     * userId arrives as a double, as in showPlaced.
     */
    @Override
    public void userDroped(final double userId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.userDroped(userId);
            }

        }
        , 0);
    }

    /**
     * The result list is passed to the base method unchanged and uncopied. The Boolean
     * italyRejoinWaitTime may be null, since it is a boxed type.
     */
    @Override
    public void result(final ArrayList<ResultPlInfo> users1, final String time, final int finishedDecks, final String resultSummary, final Boolean italyRejoinWaitTime) {
        // finishedDecks is the only primitive among these arguments. The other values are
        // references read when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.result(users1, time, finishedDecks, resultSummary, italyRejoinWaitTime);
            }

        }
        , 0);
    }

    /**
     * The name and amount are fixed at call time, so the winner shown is the one reported by this
     * call.
     */
    @Override
    public void winner(final String winnerName, final double amount) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.winner(winnerName, amount);
            }

        }
        , 0);
    }

    /**
     * Queued behind any result or winner tasks posted earlier from the same thread.
     */
    @Override
    public void roundOver() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.roundOver();
            }

        }
        , 0);
    }

    /**
     * The maintenance flag is copied when queued and tells the base method which kind of session
     * end to handle.
     */
    @Override
    public void sessionOut(final boolean isMaintenance) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.sessionOut(isMaintenance);
            }

        }
        , 0);
    }

    /**
     * timeStr is passed as text; isServerRunning is copied at call time.
     */
    @Override
    public void updateServerInfo(final String timeStr, final boolean isServerRunning) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updateServerInfo(timeStr, isServerRunning);
            }

        }
        , 0);
    }

    /**
     * The discarded cards arrive as one String in cardsObj, next to the int userId.
     */
    @Override
    public void cardDiscard(final int userId, final String cardsObj) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.cardDiscard(userId, cardsObj);
            }

        }
        , 0);
    }

    /**
     * Only the player name is passed; the toast itself is built on the main thread by the base
     * method.
     */
    @Override
    public void showRejoinToast(final String playerName) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.showRejoinToast(playerName);
            }

        }
        , 0);
    }

    /**
     * users is one String, and splitting it into individual users is left to the base method.
     */
    @Override
    public void meldExtraTimerUsersList(final int timer, final String users) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.meldExtraTimerUsersList(timer, users);
            }

        }
        , 0);
    }

    /**
     * Queued so any dialog or toast the base method shows is created on the main thread.
     */
    @Override
    public void maxUsersReached(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.maxUsersReached(msg);
            }

        }
        , 0);
    }

    /**
     * The extra time arrives as a String, unlike the int timer in meldExtraTimerUsersList.
     */
    @Override
    public void meldExtraTimer(final String time) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.meldExtraTimer(time);
            }

        }
        , 0);
    }

    /**
     * playerID is a double, and timer and OD_Str are Strings. Nothing is parsed here.
     */
    @Override
    public void playerConnect(final double playerID, final String timer, final String OD_Str, final String extraTimerType) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.playerConnect(playerID, timer, OD_Str, extraTimerType);
            }

        }
        , 0);
    }

    /**
     * No arguments; the base method runs on the main thread, where any dialog it builds has to be
     * created.
     */
    @Override
    public void splitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.splitDialog();
            }

        }
        , 0);
    }

    /**
     * OtherBool and SplitOtherPlId are boxed Doubles passed through as given. Any unboxing, and any failure on null,
     * happens in the base method.
     */
    @Override
    public void splitResponse(final Double OtherBool, final String OtherSplitStatus, final Double SplitOtherPlId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.splitResponse(OtherBool, OtherSplitStatus, SplitOtherPlId);
            }

        }
        , 0);
    }

    /**
     * Both ids and points are Strings and are passed on unparsed.
     */
    @Override
    public void autoSplit(final String allWinId, final String points) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.autoSplit(allWinId, points);
            }

        }
        , 0);
    }

    /**
     * randomcards is passed by reference, like the other arrays handed to queued tasks.
     */
    @Override
    public void firstHandHistory(final String[] randomcards) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.firstHandHistory(randomcards);
            }

        }
        , 0);
    }

    /**
     * allRes is passed by reference to the queued task, like the result list in result.
     */
    @Override
    public void lastResult(final ArrayList<ResultPlInfo> allRes, final String roundType) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.lastResult(allRes, roundType);
            }

        }
        , 0);
    }

    /**
     * The message is passed unchanged to the base method on the main thread.
     */
    @Override
    public void noBalance(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.noBalance(message);
            }

        }
        , 0);
    }

    /**
     * Separate from noBalance, although both take only a message string.
     */
    @Override
    public void showLowBalancePopUp(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.showLowBalancePopUp(message);
            }

        }
        , 0);
    }

    /**
     * Queued like the rest, so tasks posted earlier still run on this activity before this one.
     */
    @Override
    public void leaveAndfinishToLaunchDepositPopup() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.leaveAndfinishToLaunchDepositPopup();
            }

        }
        , 0);
    }

    /**
     * Same as the previous method, but through a different base method.
     */
    @Override
    public void finishToLaunchDepositPopup() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.finishToLaunchDepositPopup();
            }

        }
        , 0);
    }

    /**
     * The ChatMessage object is shared, so changes made to it before the task runs are visible to
     * the base method.
     */
    @Override
    public void updateChat(final ChatMessage message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updateChat(message);
            }

        }
        , 0);
    }

    /**
     * The return message is passed through unchanged.
     */
    @Override
    public void noRoomForWatch(final String returnMsg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.noRoomForWatch(returnMsg);
            }

        }
        , 0);
    }

    /**
     * Both the round list and the seatedPlayerList map are passed by reference, with no copy made.
     */
    @Override
    public void scoreBoard(final ArrayList<ScoreBoardRndInfo> scoreBoardRndInfos, final HashMap<String, String> seatedPlayerList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.scoreBoard(scoreBoardRndInfos, seatedPlayerList);
            }

        }
        , 0);
    }

    /**
     * Both amounts are doubles copied at call time.
     */
    @Override
    public void bonusToCash(final double totalBonusAmount, final double bonusToCashAmount) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.bonusToCash(totalBonusAmount, bonusToCashAmount);
            }

        }
        , 0);
    }

    /**
     * The LoginResponse is shared with the caller, like the other object arguments.
     */
    @Override
    public void updateBalance(final LoginResponse loginMyAccountData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updateBalance(loginMyAccountData);
            }

        }
        , 0);
    }

    /**
     * No arguments; only the thread changes.
     */
    @Override
    public void extraLevelTime() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.extraLevelTime();
            }

        }
        , 0);
    }

    /**
     * leaveTimer, rank and chips are copied at call time; tourneyMsg is an immutable String.
     */
    @Override
    public void levelCompleteStatus(final int leaveTimer, final String tourneyMsg, final int rank, final int chips) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.levelCompleteStatus(leaveTimer, tourneyMsg, rank, chips);
            }

        }
        , 0);
    }

    /**
     * The message is passed unchanged to the base method on the main thread.
     */
    @Override
    public void showDummyTable(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.showDummyTable(message);
            }

        }
        , 0);
    }

    /**
     * rank arrives as a String here, while levelCompleteStatus and clearTable take rank as an int.
     */
    @Override
    public void tieBreakerRound(final String rank) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.tieBreakerRound(rank);
            }

        }
        , 0);
    }

    /**
     * All three rejoin values are Strings and are left for the base method to parse.
     */
    @Override
    public void isRejoin(final String rejoinChips, final String rejoinFrom, final String rejoinChipAmt) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.isRejoin(rejoinChips, rejoinFrom, rejoinChipAmt);
            }

        }
        , 0);
    }

    /**
     * chips is copied at call time.
     */
    @Override
    public void rejoinResp(final int chips) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.rejoinResp(chips);
            }

        }
        , 0);
    }

    /**
     * rank and chips are ints fixed when the task is queued.
     */
    @Override
    public void clearTable(final int rank, final int chips) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.clearTable(rank, chips);
            }

        }
        , 0);
    }

    /**
     * prizeData stays a raw String here; level is copied at call time.
     */
    @Override
    public void tournamentPrize(final String prizeData, final int level) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.tournamentPrize(prizeData, level);
            }

        }
        , 0);
    }

    /**
     * All five values are Strings passed through in the same order.
     */
    @Override
    public void tournamentTimePrize(final String totalPlayers, final String currentLevel, final String currentDeal, final String points, final String prizePool) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.tournamentTimePrize(totalPlayers, currentLevel, currentDeal, points, prizePool);
            }

        }
        , 0);
    }

    /**
     * sfsObject is shared with the caller in the same way as the object in updateRoomInfo.
     */
    @Override
    public void cashDrop(final SFSObject sfsObject) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.cashDrop(sfsObject);
            }

        }
        , 0);
    }

    /**
     * Both the short name and the colour are Strings, handed to the base method unchanged.
     */
    @Override
    public void updateClosedDeckImage(final String shortName, final String bgColor) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TwentyOneCard_.super.updateClosedDeckImage(shortName, bgColor);
            }

        }
        , 0);
    }

    /**
     * Runs the base method on a background thread instead of the main thread, so this call returns
     * at once. Any view changes the base method makes need to be sent back to the main thread, for
     * example through one of the wrapped methods above.
     */
    @Override
    void loadPredictionQuestions() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                // A Throwable from the base method is handed to the default uncaught exception
                // handler instead of being lost inside the executor.
                try {
                    TwentyOneCard_.super.loadPredictionQuestions();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent that opens TwentyOneCard_. It remembers the fragment it was created from,
     * if any, so that startForResult can route the result back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor, and both stay null
         * when the builder is made from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TwentyOneCard_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's current activity becomes the context, so the fragment has to be
            // attached when the builder is made.
            super(fragment.getActivity(), TwentyOneCard_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TwentyOneCard_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then the context itself, so
            // a builder made from a fragment returns the result to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A Context that is an Activity can still receive a result through
                    // ActivityCompat. Any other context only starts the screen, and requestCode is
                    // not used.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the context and can be used to set transition animations
            // after the launch.
            return new PostActivityStarter(context);
        }

    }

}
