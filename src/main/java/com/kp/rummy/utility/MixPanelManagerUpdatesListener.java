/*
 * Logs each Mixpanel update, then calls isNotificationsAvailable on the manager it was built with,
 * which caches any pending in-app notification for showNotification.
 */
package com.kp.rummy.utility;

import android.util.Log;

import com.mixpanel.android.mpmetrics.OnMixpanelUpdatesReceivedListener;

class MixPanelManagerUpdatesListener implements OnMixpanelUpdatesReceivedListener {
	final MixPanelManager mixPanelManager;

	MixPanelManagerUpdatesListener(MixPanelManager mixPanelManager) {
		this.mixPanelManager = mixPanelManager;
	}

	@Override
	public void onMixpanelUpdatesReceived() {
		Log.d("Mixpanel:UpdatesListener", "onMixpanelUpdatesReceived");
		if (!mixPanelManager.isNotificationsAvailable()) {
			return;
		}

	}

}
