/*
 * Callback that receives the login response after the player's chips are refreshed.
 */
package com.kp.rummy.listener;

import com.kp.rummy.models.LoginResponse;

public interface ChipsRefreshListener {

    void onChipsRefresh(LoginResponse loginResponse);
}
