/*
 * Callbacks the presenter uses to read input, show progress and messages, and close the screen.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface FqAccountView extends ResultCallback<FqAccountPresenter> {

    void hideLoading();

    void showToast(String msg);

    void closeActivity();

    void showLoggingIn();

    String getAccount();

    String getPassword();

}
