// Stand-in for the Facebook SDK's LoginManager: no login screen; a login returns at once, cancelled unless a caller set an AccessToken.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static LoginManager instance;
    private CallbackManager callbackManager;
    private Set<String> permissions = Collections.emptySet();

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                AccessToken token = AccessToken.getCurrentAccessToken();
                if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
                else if (resultCode == Activity.RESULT_OK && token != null)
                    callback.onSuccess(new LoginResult(token, permissions, Collections.<String>emptySet()));
                else callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
                return true;
            }
        });
    }

    /**
     * The activity is ignored, and with no registered callback nothing happens, where the real SDK
     * opens its login screen either way.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new HashSet<>(permissions);
        final CallbackManager manager = callbackManager;
        if (manager == null) return;
        final int resultCode = AccessToken.getCurrentAccessToken() != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                manager.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, resultCode, null);
            }
        });
    }
}
