/*
 * Callbacks the automatic visitor presenter uses to show messages and report the final login
 * outcome.
 */
package com.talvemex.fqgamesdk.login.autoregister;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface AutoRegisterView extends ResultCallback<AutoRegisterPresenter> {

    void showToast(String content);

    void onLoginSuccess(String uid, String token, String userName);

    void onLoginFail(String error);
}
