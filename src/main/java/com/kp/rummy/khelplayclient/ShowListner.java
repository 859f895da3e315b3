/*
 * Reports a placed show card, with counters as a String, and session loss.
 */
package com.kp.rummy.khelplayclient;

public interface ShowListner {
    public void showCardPlaced(String countersToBeShifted);
    public void sessionOut(boolean isKick);
}
