package com.kp.rummy;

/**
 * Buttons of the splash screen's login area, handled by SplashActivity.
 */
public interface IonSplashBtnsClickListener {

    void onSignInBtnClicked();

    void onSignUpBtnClicked();

    void onFingerPrintBtnClicked();

    void onForgotPswdBtnClicked();
}
