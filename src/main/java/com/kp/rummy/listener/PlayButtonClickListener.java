/*
 * Callback for a play button press, passing the game type and variant.
 */
package com.kp.rummy.listener;

public interface PlayButtonClickListener {

    void onPlayClick(int gameType, String variant);
}
