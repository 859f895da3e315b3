package com.kp.rummy;

import android.annotation.SuppressLint;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import com.kp.rummy.adapter.MenuAdapter;
import com.kp.rummy.fragment.KhelCustomDialog;
import com.kp.rummy.fragment.PromotionsDialog_;
import com.kp.rummy.fragment.WebViewFragment;
import com.kp.rummy.khelplayclient.IGameUpdatesListener;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.ShowListner;
import com.kp.rummy.utility.FlurryManager;
import com.kp.rummy.utility.GameInfoPopUpWindow;
import com.kp.rummy.utility.Url;
import com.kp.rummy.utility.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity
public class KhelPlayActivity extends KhelActivity implements IGameUpdatesListener, ShowListner, View.OnClickListener {
    //region Members and Contants
    /**
     * Game engine client
     */
    @Bean
    public KhelPlayGameEngine mGEClient;
    /**
     * Drawer layout
     */
    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Drawer list view
     */
    @ViewById(R.id.drawer_listview)
    ExpandableListView mDrawerListView;
    /**
     * Theme bg layout
     */
    @ViewById(R.id.theme_bg_layout)
    View mThemeBgLayout;
    /**
     * Theme deck layout
     */
    @ViewById(R.id.theme_deck_layout)
    View mThemeDeckLayout;
    /**
     * Whether dummy room or not
     */
    public boolean dummyRoom = false;
    /**
     * Tournament name, identifier
     */
    String tournamentName, tournamentId, tournamentGroupType;
    /**
     * Used as the room id in the leave dialog when dummyRoom is true.
     */
    int tournamentTableId;
    /**
     * Flags: Join seat, CutDeck over, DiscardHistory available
     */
    private boolean isJoinSeatConfirmed = false, isCutTheDeckOver = false, isDiscardHistoryAvailable = false;
    /**
     * Selected menu
     */
    private int previousMenu = -1;
    /**
     * Holds the menu text picked in the drawer until the drawer closes; "" means nothing is
     * pending.
     */
    private String selMenuText = "";
    GameInfoPopUpWindow gameInfoPopUpWindow;
    //endregion

    //region

    /**
     * Initialise Side drawer view
     */
    private void initialiseDrawer(final ArrayList<String> menuList, final HashMap<String, ArrayList<String>> menuMap) {
        // Locked closed, so swipe gestures cannot open the drawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setFocusableInTouchMode(false);

        MenuAdapter adapter = new MenuAdapter(this, menuList, menuMap);
        mDrawerListView.setAdapter(adapter);

        mDrawerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                String strGroup = menuList.get(groupPosition);
                // These groups act directly, with no children. Returning true consumes the click
                // so the group never expands; other groups return false and expand to show their
                // child items.
                if (strGroup.equals(getString(R.string.gm_leave_table)) || strGroup.equals(getString(R.string.gm_discard_history)) || strGroup.equals(getString(R.string.gm_first_hand_history)) ||
                        strGroup.equals(getString(R.string.gm_last_result)) || strGroup.equals(getString(R.string.gm_scoreboard)) || strGroup.equals(getString(R.string.gm_player_chat)) ||
                        strGroup.equals(getString(R.string.gm_game_info)) || strGroup.equals(getString(R.string.gm_report_problem)) || strGroup.equals(getString(R.string.gm_game_rules)) ||
                        strGroup.equals(getString(R.string.gm_promotions))) {

                    // The action is deferred; onDrawerClosed dispatches on selMenuText once the
                    // drawer has finished closing.
                    selMenuText = strGroup;
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    return true;
                } else {
                    return false;
                }
            }
        });
        mDrawerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Every group with children must have an entry in menuMap under its exact title; a
                // missing entry makes get return null and throws here.
                selMenuText = menuMap.get(menuList.get(groupPosition)).get(childPosition);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                // Returns false, so the click is not reported as consumed.
                return false;
            }
        });
        mDrawerListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group expanded by collapsing the previously opened one.
                if (groupPosition != previousMenu) {
                    mDrawerListView.collapseGroup(previousMenu);
                    previousMenu = groupPosition;
                }
            }
        });

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                // Resetting to -1 makes the next opening start fully collapsed, and the next
                // expansion does not collapse a stale group.
                mDrawerListView.collapseGroup(previousMenu);
                previousMenu = -1;
                String gameType = "";
                // Get game type
                if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getVariable("gameType") != null) {
                    gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();
                }
                // Each branch below matches the text stored by the click listeners, so menu item
                // titles must equal these string resources exactly.
                if (selMenuText.equals(getString(R.string.gm_leave_table))) {
                    if (mGEClient.isTournament()) {
                        // Set before the dialog is shown, so it stays set even when the dialog is
                        // not shown or is cancelled.
                        mGEClient.leaveTournamentTable = true;
                    }
                    showLeaveTableDlg();
                } else if (selMenuText.equals(getString(R.string.gm_discard_history))) {
                    if (dummyRoom) return;
                    // show discard history only for table game which has discard history
                    if (isDiscardHistoryAvailable) {
                        closeSideViews();
                        showDiscardView();
                    } else {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.discardhistory_notavailable));
                    }
                } else if (selMenuText.equals(getString(R.string.gm_first_hand_history))) {
                    if (dummyRoom) return;
                    // Only available once the deck is cut and the player is seated outside wait mode
                    if (isCutTheDeckOver) {
                        // Needs the deck cut, a confirmed seat and no wait mode; every other case
                        // shows the same toast.
                        if (!isWaitMode() && (isJoinSeatConfirmed)) {
                            closeSideViews();
                            showHistoryView();
                            mGEClient.getFirstHandHistory();
                        } else {
                            Utils.showToast(KhelPlayActivity.this, getString(R.string.firsthandhistory_notavail));
                        }
                    } else {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.firsthandhistory_notavail));
                    }
                } else if (selMenuText.equals(getString(R.string.gm_last_result))) {
                    // && binds tighter than ||, so dummyRoom alone is enough to show the
                    // tournament message and return.
                    if (dummyRoom || mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.lastresult_notavail_point, getString(R.string.txt_tournament)));
                        return;
                    } else if (gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")) {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.lastresult_notavail_point, getString(R.string.txt_point)));
                    } else if (mGEClient.getRoundNo() <= 1) {
                        // Last result is not available in first round
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.lastresult_notavail));
                    } else {
                        mGEClient.getLastResult();
                    }
                } else if (selMenuText.equals(getString(R.string.gm_scoreboard))) {
                    if (dummyRoom || mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.scorecard_notavail_point, getString(R.string.txt_tournament)));
                        return;
                    } else if (gameType != null && gameType.split("-")[0].equalsIgnoreCase("point")) {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.scorecard_notavail_point, getString(R.string.txt_point)));
                    } else if (mGEClient.getRoundNo() <= 1) {
                        // Score card is not available in first round
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.scorecard_notavail));
                    } else {
                        mGEClient.getScoreBoard();
                    }
                } else if (selMenuText.equals(getString(R.string.gm_player_chat))) {
                    if (dummyRoom || mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
                        // Show chat not available info to user for tournment games.
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.chat_notavail));
                        return;
                    } else if (Utils.isChat) {
                        if (!isCutTheDeckOver) {
                            Utils.showToast(KhelPlayActivity.this, getString(R.string.notavail_before_gamestarts));
                        } else {
                            showChatDialog();
                        }
                    } else {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.chat_off_msg));
                    }
                } else if (selMenuText.equals(getString(R.string.gm_game_info))) {
                    if (dummyRoom) return;
                    closeSideViews();
                    showGameInfoPopup();
                } else if (selMenuText.equals(getString(R.string.gm_report_problem))) {
                    showReportBugDialog();
                } else if (selMenuText.equals(getString(R.string.gm_game_rules))) {
                    launchWebView(getString(R.string.gm_game_rules), Url.URL_RUMMY_RULES);
                    FlurryManager.logScreenVisited(KhelPlayActivity.this, "Game_Rules");
                } else if (selMenuText.equals(getString(R.string.gm_promotions))) {
                    if(isCutTheDeckOver) {
                        // Do not show promotions in watch mode or before joined seat
                        if (!isWaitMode() && (isJoinSeatConfirmed)) {
                            showPromotionsImage();
                            FlurryManager.logScreenVisited(KhelPlayActivity.this, "Game_Promotion");
                        } else {
                            Utils.showToast(KhelPlayActivity.this, getString(R.string.promotions_notavail_watchmode));
                        }
                    }
                    else {
                        Utils.showToast(KhelPlayActivity.this, getString(R.string.notavail_before_gamestarts));
                    }
                } else if (selMenuText.equals(getString(R.string.gm_deck))) {
                    Utils.getSharedPrefBool(KhelPlayActivity.this, "fantasy");
                    closeSideViews();
                    scrollSideViewToTop(mThemeDeckLayout);
                    mThemeDeckLayout.setVisibility(View.VISIBLE);
                } else if (selMenuText.equals(getString(R.string.gm_change_bg_color))) {
                    closeSideViews();
                    scrollSideViewToTop(mThemeBgLayout);
                    mThemeBgLayout.setVisibility(View.VISIBLE);
                } else if (selMenuText.equals(getString(R.string.gm_interface))) {
                    showHelpDialog(1);
                    FlurryManager.logScreenVisited(KhelPlayActivity.this, "Help_Interface");
                } else if (selMenuText.equals(getString(R.string.gm_controls))) {
                    showHelpDialog(2);
                } else if (selMenuText.equals(getString(R.string.gm_how_to_play))) {
                    launchWebView(getString(R.string.gm_how_to_play), Url.URL_HOW_TO_PLAY);
                    FlurryManager.logScreenVisited(KhelPlayActivity.this, "How_To_Play");
                } else if (selMenuText.equals(getString(R.string.gm_contact_us))) {
                    launchWebView(getString(R.string.lm_contact_us), Url.URL_CONTACT_US);
                }
                // Only reached when no branch returned early; the returns above leave selMenuText
                // unchanged. Clearing it means a later close with nothing chosen triggers nothing.
                selMenuText = "";
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
    }

    /**
     * Launch web view
     */
    private void launchWebView(String strTitle, String szUrl) {
        FragmentManager fm = getSupportFragmentManager();
        DialogFragment df = WebViewFragment.newInstance(strTitle, szUrl);
        // The fixed tag lets this dialog be found again through the fragment manager.
        df.show(fm, "TAG_WEBVIEW_FRAG");
    }

    /**
     * On leave table clicked
     */
    @Click(R.id.pa_leave_table)
    void onLeaveTableClicked() {
        // This button path does not set leaveTournamentTable, unlike the drawer menu path.
        showLeaveTableDlg();
    }

    /**
     * On discard history clicked
     */
    @Click(R.id.pa_discard_history)
    void onDiscardHistoryClicked() {
        // Unlike the drawer item, this button does not check isDiscardHistoryAvailable.
        if(dummyRoom)
            return;
        closeSideViews();
        showDiscardView();
    }

    //endregion

    //region Dialog handling

    /***
     * Shows leave table dialog
     */
    private void showLeaveTableDlg() {
        // While game back is disabled the leave dialog is never shown, from either the menu or the
        // button.
        if (!Utils.isGameBackEnabled)
            return;
        View.OnClickListener ls = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is ignored while a MELDFRAG fragment is found but not added.
                DialogFragment dlgFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("MELDFRAG");
                if (dlgFrag != null && !dlgFrag.isAdded()) {
                    return;
                }
                // The engine is told first, then local table state is torn down; only tournament
                // and dummy tables go on to exit the room.
                mGEClient.clickLeaveTable();
                onTableLeave();
                if (mGEClient.isTournament() || dummyRoom) {
                    // Tournament and dummy tables also exit the room
                    onUserExitRoom();
                }
            }
        };
        // Called every time the dialog is prepared, whether or not the user confirms.
        mGEClient.notLeaveRoom(false);
        // Get room id
        String roomId;
        if(dummyRoom) {
            // Dummy rooms have no roomId room variable, so the tournament table id is shown
            // instead.
            roomId = "" + tournamentTableId;
        }
        else {
            // Falls back to a single space so the message format still gets an argument when room
            // data is absent.
            roomId = mGEClient.roomUpdates != null && mGEClient.roomUpdates.getVariable("roomId") != null ?
                    String.valueOf(mGEClient.roomUpdates.getVariable("roomId").getIntValue()) : " ";
        }
        String msg = getResources().getString(R.string.msg_leave_table, roomId);
        KhelCustomDialog dlg = KhelCustomDialog.newInstance(4, null,
                msg, ls, true);
        dlg.show(getSupportFragmentManager(), "TAG_LEAVE_TABLE_DIALOG");
    }


    /**
     * Show GameInfo Pop up
     */

    private void showGameInfoPopup() {
        // A new popup is built on each request, anchored to the game menu view and carrying the
        // current tournament details; the field keeps only the latest one.
        gameInfoPopUpWindow = new GameInfoPopUpWindow(KhelPlayActivity.this, findViewById(R.id.game_menu), tournamentName, tournamentId, tournamentGroupType);
        gameInfoPopUpWindow.showPopUpBelow();
    }

    private void showPromotionsImage() {
        PromotionsDialog_ promotionsDialog_ = new PromotionsDialog_();
        promotionsDialog_.show(getSupportFragmentManager(), "PROMOTIONS_FRAG");
    }
//endregion
}
