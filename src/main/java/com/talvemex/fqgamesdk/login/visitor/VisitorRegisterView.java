/*
 * Callbacks the visitor presenter uses to show credentials, pass on uid and token, and report
 * failure.
 */
package com.talvemex.fqgamesdk.login.visitor;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface VisitorRegisterView extends ResultCallback<VisitorRegisterPresenter> {

    void showToast(String errorInfo);

    void loadAccount(String uid, String token);

    void showPwd(String pwd);

    void showAccount(String account);

    void onRegisterFail();
}
