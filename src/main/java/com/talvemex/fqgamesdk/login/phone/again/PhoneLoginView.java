/*
 * View contract for phone login. ResultCallback delivers the presenter, and the presenter reads
 * the inputs and drives toasts, the countdown, loading, finishing and going back.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface PhoneLoginView extends ResultCallback<PhoneLoginPresenter> {
    String getPassword();

    String getVerificationCode();

    void showToast(String message);

    // 输入验证通过
    void onInputValid();

    void startCountDown();

    void showLoading();

    void hideLoading();

    void finishLogin();

    void goBack();
}
