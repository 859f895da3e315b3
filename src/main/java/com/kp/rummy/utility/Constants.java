package com.kp.rummy.utility;

/**
 * Build switches. CASH_SERVER follows the cash (full) build and picks the Mixpanel project.
 */
public class Constants {

    public static final boolean CASH_SERVER = Config.isFullVersion;
}
