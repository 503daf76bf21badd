// Stand-in for the Facebook Login SDK (not served here): only the members this project calls.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A click starts the login activity for result (request code 64206) from the fragment given to
 * setFragment, or else from the button's Activity. The request Intent has the action LOGIN_ACTION
 * and the requested permissions in the string-array-list extra "permissions".
 */
public class LoginButton extends Button {
    public static final String LOGIN_ACTION = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";

    private ArrayList<String> permissions = new ArrayList<>();
    private Fragment fragment;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public void setPermissions(String... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    @Override
    public boolean performClick() {
        // Always starts login here; the SDK's button offers log out when someone is signed in.
        super.performClick();
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions);
        if (fragment != null) {
            fragment.startActivityForResult(intent, LoginManager.REQUEST_CODE);
        } else {
            Context context = getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            ((Activity) context).startActivityForResult(intent, LoginManager.REQUEST_CODE);
        }
        return true;
    }
}
