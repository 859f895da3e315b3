/*
 * Callbacks for hand actions (discard, sort, drop, show, reconnect), animation start and end, and
 * show-layout visibility.
 */
package com.kp.rummy.customView.cards;

public interface HandCardsViewListener {
    void onDiscardAction();

    void sortAction();

    void onDropAction(boolean sortByGroup);

    void reconnectAction();

    void onAnimationStart();

    void onAnimationEnd();

    void setShowCardLayoutVisibility(int visibility);

    void onShowAction(int visibility);
}
