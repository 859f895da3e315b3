/*
 * Holds one event name, shared as a public string constant.
 */
package com.kp.rummy.utility;

/**
 * Mixpanel event names.
 */
public class MixPanelEvents {

    public static final String UPDATEPROFILE_EVENT = "Update Profile";
}
