/*
 * Callbacks for lobby actions: adding cash, refreshing chips for a game type, and opening the
 * profile.
 */
package com.kp.rummy.listener;

public interface LobbyInfoClickListener {

    void onAddCash();

    void onRefreshChips(int gameType);

    void onProfileClicked();
}
