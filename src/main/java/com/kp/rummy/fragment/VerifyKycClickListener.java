/*
 * Forwards a click to ProfileFragment.onVerifyKYCClicked, which checks that the profile is
 * complete before opening withdrawal.
 */
package com.kp.rummy.fragment;

import android.view.View;

class VerifyKycClickListener implements View.OnClickListener {
    final ProfileFragment profileFragment;

    VerifyKycClickListener(ProfileFragment fragment) {
        this.profileFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        profileFragment.onVerifyKYCClicked();
    }
}
