/*
 * Callback that receives a boolean app state when the app launches.
 */
package com.kp.rummy;

public  interface OnAppLaunchListener
{
    void onAppLaunch(boolean appState);
}
