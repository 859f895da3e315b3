/*
 * Empty interface with no methods; CricketScoreboard implements it.
 */
package com.kp.cricket.model;

public interface Scoreboard {

}
