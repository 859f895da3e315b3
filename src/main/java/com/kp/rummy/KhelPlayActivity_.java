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
 * Adds view binding, click wiring and injected helpers on top of KhelPlayActivity, and moves the
 * listed callbacks onto the main thread. The lint suppression silences the warning that this
 * activity class is not registered in the manifest.
 */
@SuppressLint("Registered")
public final class KhelPlayActivity_
        extends KhelPlayActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    /**
     * The order inside is fixed: swap the notifier, inject, run the parent, then restore. Moving
     * super.onCreate above init_ would let it run with the injected fields still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this activity's own notifier. This makes the
        // registration inside init_ attach to this instance, so later setContentView calls reach
        // onViewChanged here.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate. The game engine, sound manager and REST client fields
        // are then already set if the parent's onCreate reads them, or inflates a layout that
        // fires onViewChanged.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps other components set up after this point from
        // registering with this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        // The cast is unchecked. A wrong expected type fails with ClassCastException where the
        // result is assigned, not here. An id absent from the layout yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with whatever notifier is current. onCreate makes that this
        // instance's own notifier before calling here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The game engine and sound manager come from shared getInstance_ accessors. The REST
        // client below is a new object for each activity instance.
        mGEClient = KhelPlayGameEngine_.getInstance_(this);
        mSoundManager = SoundManager_.getInstance_(this);
        cricketRestClient = new CricketRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notify comes after super.setContentView so that the views exist when onViewChanged
        // looks them up. Calling it earlier would bind every field to null.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same order as the layout-id overload: inflate or attach first, then bind.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Same order again. Each setContentView variant must notify, or views set through it would
        // never be bound.
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for starting this activity from a Context. startForResult then falls back to a
     * plain start if the context is not an Activity.
     */
    public static KhelPlayActivity_.IntentBuilder_ intent(Context context) {
        return new KhelPlayActivity_.IntentBuilder_(context);
    }

    /**
     * Starting through a framework Fragment routes the result back to that fragment rather than to
     * its activity.
     */
    public static KhelPlayActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new KhelPlayActivity_.IntentBuilder_(fragment);
    }

    /**
     * Starting through a support Fragment routes the result back to that fragment.
     */
    public static KhelPlayActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new KhelPlayActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Runs after every setContentView, so all fields below are rebound to the newest layout. An id
     * missing from that layout leaves its field null, and any field not re-found keeps no
     * reference to the old views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        player_1G = hasViews.internalFindViewById(R.id.player_1G);
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        wait_msg = (TextView) hasViews.internalFindViewById(R.id.wait_txt);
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
        View view_btn_chat = hasViews.internalFindViewById(R.id.btn_chat);
        View view_btn_promotions = hasViews.internalFindViewById(R.id.btn_promotions);
        View view_img_widget_arrow = hasViews.internalFindViewById(R.id.img_widget_arrow);
        View view_game_menu = hasViews.internalFindViewById(R.id.game_menu);
        View view_prizeMenuClicked = hasViews.internalFindViewById(R.id.prize_menu);
        View view_btn_leave_table = hasViews.internalFindViewById(R.id.btn_leave_table);
        View view_btn_discard_history = hasViews.internalFindViewById(R.id.btn_discard_history);
        View view_history_closebtn = hasViews.internalFindViewById(R.id.history_closebtn);
        View view_bonustocash_closebtn = hasViews.internalFindViewById(R.id.bonustocash_closebtn);
        // Each listener is attached only when its view exists in the current layout. With a layout
        // lacking a button, that button simply gets no handler rather than throwing.
        if (view_btn_chat != null) {
            view_btn_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat and promotions buttons share one handler, which tells them apart
                    // through the clicked view passed in.
                    KhelPlayActivity_.this.onWidgetBtnClicked(v);
                }
            });
        }
        if (view_btn_promotions != null) {
            view_btn_promotions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.onWidgetBtnClicked(v);
                }
            });
        }
        if (view_img_widget_arrow != null) {
            view_img_widget_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.onWidgetArrowClicked();
                }
            });
        }
        if (view_game_menu != null) {
            view_game_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.onMenuClicked();
                }
            });
        }
        if (view_prizeMenuClicked != null) {
            view_prizeMenuClicked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.onPrizeMenuClicked();
                }
            });
        }
        if (view_btn_leave_table != null) {
            view_btn_leave_table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.onLeaveTableClicked();
                }
            });
        }
        if (view_btn_discard_history != null) {
            view_btn_discard_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.onDiscardHistoryClicked();
                }
            });
        }
        // player_1G, openDeck, closeCardDeck and cb_dnd are fields, so the parent can reach them
        // later. The other clickable views are locals used only for wiring here.
        if (player_1G != null) {
            player_1G.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.player_1G();
                }
            });
        }
        if (openDeck != null) {
            openDeck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open deck and tapping the closed deck route to separate pick
                    // methods. Swapping the two listeners would swap which pile a tap draws from.
                    KhelPlayActivity_.this.pickODCard();
                }
            });
        }
        if (closeCardDeck != null) {
            closeCardDeck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.pickCDCard();
                }
            });
        }
        if (view_history_closebtn != null) {
            view_history_closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.onHistoryCloseClicked();
                }
            });
        }
        if (view_bonustocash_closebtn != null) {
            view_bonustocash_closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KhelPlayActivity_.this.onBonusToCashCloseClicked();
                }
            });
        }
        if (cb_dnd != null) {
            // Android also fires this listener when the box is checked from code, not only by a
            // tap. Setting the box programmatically therefore calls doNotDeal as well.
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
        // Every override of this form posts the parent call to the main thread with no delay. The
        // caller returns before the UI changes, so code that reads view state right after the call
        // still sees the old state. Calls posted from one thread run in the order they were made,
        // which keeps a sequence of game events in order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showProgressBar();
            }
        }, 0L);
    }

    @Override
    public void hideProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.hideProgressBar();
            }
        }, 0L);
    }

    @Override
    public void onCardAnimationStarted() {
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
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.onMyCardAnimationEnd();
            }
        }, 0L);
    }

    @Override
    public void setServerTimeLayout() {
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
     * resObj is captured by reference and read only when the task runs. Changes made to it by the
     * caller after this call are what the parent method sees.
     */
    @Override
    public void updateRoomInfo(final SFSObject resObj, final boolean connectionStatus) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateRoomInfo(resObj, connectionStatus);
            }
        }, 0L);
    }

    /**
     * waitingPlayer is a view reference, and the timer value is fixed at call time because ints
     * are copied into the task.
     */
    @Override
    public void resetPlayerWaiting(final View waitingPlayer, final int player_wait_timer) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.resetPlayerWaiting(waitingPlayer, player_wait_timer);
            }
        }, 0L);
    }

    @Override
    public void setCenterCardsVisibility(final int mode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.setCenterCardsVisibility(mode);
            }
        }, 0L);
    }

    @Override
    public void joinSeat(final String playerSeat) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.joinSeat(playerSeat);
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
    public void playerActive(final String playerId, final int status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.playerActive(playerId, status);
            }
        }, 0L);
    }

    @Override
    public void playerDisconnected(final String playerId, final int beyondReconnections) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.playerDisconnected(playerId, beyondReconnections);
            }
        }, 0L);
    }

    @Override
    public void showReconnectingAlert() {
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
     * The seat index and net worth are copied, while playerObj is read by reference when the task
     * runs.
     */
    @Override
    public void updatePlayerInfo(final int seatIndex, final int netWorth, final SeatedPlayers playerObj) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updatePlayerInfo(seatIndex, netWorth, playerObj);
            }
        }, 0L);
    }

    @Override
    public void setImageBitmap(final int id, final String imageURL, final View target, final String uid) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.setImageBitmap(id, imageURL, target, uid);
            }
        }, 0L);
    }

    @Override
    public void seatConfirmation(final int roomID, final int waitTimer, final boolean connectionStatus) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.seatConfirmation(roomID, waitTimer, connectionStatus);
            }
        }, 0L);
    }

    @Override
    public void freeSeat(final String freeSeats) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.freeSeat(freeSeats);
            }
        }, 0L);
    }

    /**
     * The checkbox update is queued like the rest. Because the checkbox listener fires on
     * programmatic changes, it may call doNotDeal once this task runs.
     */
    @Override
    public void updateDontDealCB(final boolean dontDeal) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateDontDealCB(dontDeal);
            }
        }, 0L);
    }

    @Override
    public void showWaitTimer(final int roomID, final int tableId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showWaitTimer(roomID, tableId);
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

    /**
     * Both maps are read later on the main thread, not copied. A caller that reuses or clears them
     * after this call alters what handletoss receives.
     */
    @Override
    public void handletoss(final HashMap<String, String> tossCards, final HashMap<String, String> newSeatIds) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.handletoss(tossCards, newSeatIds);
            }
        }, 0L);
    }

    @Override
    public void showRearrangingMessage(final HashMap<String, String> newSeatIds) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showRearrangingMessage(newSeatIds);
            }
        }, 0L);
    }

    @Override
    public void rearrangePlayerSeats(final boolean isTossingDone, final boolean tossing) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.rearrangePlayerSeats(isTossingDone, tossing);
            }
        }, 0L);
    }

    @Override
    public void cutTheDeck(final String[] ids, final double cRoom) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.cutTheDeck(ids, cRoom);
            }
        }, 0L);
    }

    @Override
    public void cutTheDeckResp(final double cutNum) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.cutTheDeckResp(cutNum);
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
    public void updateShowCard(final String showCard) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateShowCard(showCard);
            }
        }, 0L);
    }

    @Override
    public void updateUserCards(final String _channel) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateUserCards(_channel);
            }
        }, 0L);
    }

    @Override
    public void WinnningAmount(final String amount) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.WinnningAmount(amount);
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
    public void ODCards(final String[] _discardChannel) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.ODCards(_discardChannel);
            }
        }, 0L);
    }

    @Override
    public void updateDiscardHistory() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateDiscardHistory();
            }
        }, 0L);
    }

    /**
     * All three values are captured at call time. Strings cannot change, so the turn shown matches
     * the arguments even if the task runs late.
     */
    @Override
    public void turnUID(final String id, final String timerTime, final int awayRoom) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.turnUID(id, timerTime, awayRoom);
            }
        }, 0L);
    }

    @Override
    public void cardPick(final int roomId, final String player, final String updatedContent, final String cardId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.cardPick(roomId, player, updatedContent, cardId);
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
    public void showPlaced(final double roomID) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showPlaced(roomID);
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
    public void handleMeldStatus(final String data) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.handleMeldStatus(data);
            }
        }, 0L);
    }

    @Override
    public void meldResp(final int playerId, final boolean roomType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.meldResp(playerId, roomType);
            }
        }, 0L);
    }

    @Override
    public void showCheckDialog(final int roomId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showCheckDialog(roomId);
            }
        }, 0L);
    }

    @Override
    public void userDroped(final double playerId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.userDroped(playerId);
            }
        }, 0L);
    }

    /**
     * plsInfo is handed over by reference. The list must not be cleared or refilled by the network
     * side until the posted result has run.
     */
    @Override
    public void result(final ArrayList<ResultPlInfo> plsInfo, final String roomID, final int waitTimer, final String dealType, final Boolean connectionStatus) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.result(plsInfo, roomID, waitTimer, dealType, connectionStatus);
            }
        }, 0L);
    }

    @Override
    public void winner(final String name, final double amt) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.winner(name, amt);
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
    public void sessionOut(final boolean startTimer) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.sessionOut(startTimer);
            }
        }, 0L);
    }

    @Override
    public void updateServerInfo(final String msg, final boolean isPlayerIdle) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateServerInfo(msg, isPlayerIdle);
            }
        }, 0L);
    }

    @Override
    public void cardDiscard(final int id, final String discardCard) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.cardDiscard(id, discardCard);
            }
        }, 0L);
    }

    @Override
    public void showRejoinToast(final String rejoinObj) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showRejoinToast(rejoinObj);
            }
        }, 0L);
    }

    @Override
    public void meldExtraTimerUsersList(final int maxTime, final String usersList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.meldExtraTimerUsersList(maxTime, usersList);
            }
        }, 0L);
    }

    @Override
    public void maxUsersReached(final String maxUserMsg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.maxUsersReached(maxUserMsg);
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
    public void playerConnect(final double playerId, final String willJoinNextRound, final String od, final String extraTimerType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.playerConnect(playerId, willJoinNextRound, od, extraTimerType);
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

    /**
     * The boxed Double arguments are passed through as they are, null included, to the parent on
     * the main thread.
     */
    @Override
    public void splitResponse(final Double forUserId, final String dealTypeId, final Double roomId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.splitResponse(forUserId, dealTypeId, roomId);
            }
        }, 0L);
    }

    @Override
    public void autoSplit(final String activePlayersSting, final String reactivePlayersSting) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.autoSplit(activePlayersSting, reactivePlayersSting);
            }
        }, 0L);
    }

    @Override
    public void firstHandHistory(final String[] history) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.firstHandHistory(history);
            }
        }, 0L);
    }

    @Override
    public void lastResult(final ArrayList<ResultPlInfo> plsInfo, final String dealType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.lastResult(plsInfo, dealType);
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
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateChat(message);
            }
        }, 0L);
    }

    @Override
    public void noRoomForWatch(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.noRoomForWatch(msg);
            }
        }, 0L);
    }

    /**
     * As with the other collection arguments, both containers are read when the task runs, not
     * when scoreBoard is called.
     */
    @Override
    public void scoreBoard(final ArrayList<ScoreBoardRndInfo> scoreBoardMap, final HashMap<String, String> finalScoreMap) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.scoreBoard(scoreBoardMap, finalScoreMap);
            }
        }, 0L);
    }

    @Override
    public void bonusToCash(final double bonusToCashAmt, final double bonusAmt) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.bonusToCash(bonusToCashAmt, bonusAmt);
            }
        }, 0L);
    }

    /**
     * The balance shown is whatever loginResponse holds when the task runs, not when updateBalance
     * is called.
     */
    @Override
    public void updateBalance(final LoginResponse loginResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateBalance(loginResponse);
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
    public void levelCompleteStatus(final int score, final String msg, final int userRank, final int userChips) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.levelCompleteStatus(score, msg, userRank, userChips);
            }
        }, 0L);
    }

    @Override
    public void showDummyTable(final String status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.showDummyTable(status);
            }
        }, 0L);
    }

    @Override
    public void tieBreakerRound(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.tieBreakerRound(msg);
            }
        }, 0L);
    }

    @Override
    public void isRejoin(final String rejoinAllowed, final String rejoinsChips, final String rejoinPrice) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.isRejoin(rejoinAllowed, rejoinsChips, rejoinPrice);
            }
        }, 0L);
    }

    @Override
    public void rejoinResp(final int rejoinStatus) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.rejoinResp(rejoinStatus);
            }
        }, 0L);
    }

    @Override
    public void clearTable(final int userRank, final int userLostChips) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.clearTable(userRank, userLostChips);
            }
        }, 0L);
    }

    @Override
    public void tournamentPrize(final String gameId, final int tId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.tournamentPrize(gameId, tId);
            }
        }, 0L);
    }

    @Override
    public void tournamentTimePrize(final String time, final String level, final String prize, final String rt, final String bonus) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.tournamentTimePrize(time, level, prize, rt, bonus);
            }
        }, 0L);
    }

    /**
     * The SFSObject is read on the main thread when the task runs, so the caller should not reuse
     * it for another response before then.
     */
    @Override
    public void cashDrop(final SFSObject resObj) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.cashDrop(resObj);
            }
        }, 0L);
    }

    /**
     * Both strings are passed unchanged. The deck image changes only once the posted task runs,
     * not when this returns.
     */
    @Override
    public void updateClosedDeckImage(final String cdCardImageName, final String event) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                KhelPlayActivity_.super.updateClosedDeckImage(cdCardImageName, event);
            }
        }, 0L);
    }

    /**
     * Package-private like the parent method, so only classes in this package can start the load.
     */
    @Override
    void loadPredictionQuestions() {
        // The parent body runs on a background thread, so it must not touch views directly. The
        // caller returns right away, before any questions are loaded.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    KhelPlayActivity_.super.loadPredictionQuestions();
                } catch (Throwable e) {
                    // A Throwable from the parent method goes to the process default handler
                    // instead of dying silently in the pool thread. Under Android's default
                    // handler that usually ends the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent aimed at KhelPlayActivity_ and decides which component receives the
     * activity result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<KhelPlayActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, KhelPlayActivity_.class);
        }

        /**
         * The fragment's activity becomes the builder's context, so the fragment must be attached
         * when this is called.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), KhelPlayActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Same as the framework-fragment constructor. The support fragment must be attached, since
         * its activity is used as the context.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), KhelPlayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of checks decides who gets onActivityResult: a support fragment first,
            // then a framework fragment, then an Activity context. Only one of the two fragment
            // fields is ever set, by the constructor used.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result. The activity
                        // is started plainly, and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter wraps the builder's context, not the fragment, even when a fragment
            // launched the activity.
            return new PostActivityStarter(context);
        }

    }

}
