package com.kp.rummy.utility;

import java.util.ArrayList;

import sfs2x.client.core.BaseEvent;

/**
 * Game-play events waiting to be handled one at a time by the engine, oldest first.
 */
public class SfsQueue extends ArrayList<BaseEvent> {
}
