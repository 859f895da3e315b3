/*
 * Declares one callback telling whether a group button should be enabled.
 */
package com.kp.rummy.customView.cards;

public interface HandCardsMeldListener {
    void setGroupButtonEnabled(boolean enabled);
}
