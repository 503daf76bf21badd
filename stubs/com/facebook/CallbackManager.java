// Stand-in for the Facebook Login SDK (not served here): only the members this project calls.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Routes the login activity result (request code 64206) to the registered callbacks. The signed-in
 * identity comes from the result's extras: "access_token", "user_id", "application_id" and
 * optionally "expires_in" (seconds, default 60 days).
 */
public class CallbackManager {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_APPLICATION_ID = "application_id";
    public static final String EXTRA_EXPIRES_IN = "expires_in";

    private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        callbacks.add(callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        // Any failure, not only cancellation, reaches callbacks as onCancel; onError is never
        // called, unlike the Facebook SDK.
        if (resultCode == Activity.RESULT_OK && token != null) {
            long expiresIn = data.getLongExtra(EXTRA_EXPIRES_IN, 60L * 24 * 3600);
            AccessToken accessToken = new AccessToken(token,
                    data.getStringExtra(EXTRA_APPLICATION_ID),
                    data.getStringExtra(EXTRA_USER_ID),
                    new Date(System.currentTimeMillis() + expiresIn * 1000));
            AccessToken.setCurrentAccessToken(accessToken);
            LoginResult result = new LoginResult(accessToken);
            for (FacebookCallback<LoginResult> callback : new ArrayList<>(callbacks)) {
                callback.onSuccess(result);
            }
        } else {
            for (FacebookCallback<LoginResult> callback : new ArrayList<>(callbacks)) {
                callback.onCancel();
            }
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
