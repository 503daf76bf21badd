/*
 * Contract the bind-phone presenter uses to read the typed phone and code, show toasts, start the
 * resend countdown and close the activity. onResult receives the presenter.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface BindPhoneView extends ResultCallback<BindPhonePresenter> {
    void showToast(String message);

    /**
     * 开始倒计时
     */
    void startCountDown();

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    String getVerificationCode();

    /**
     * 获取电话号码
     *
     * @return 电话号码
     */
    String getPhone();

    /**
     * 关闭Activity
     */
    void finishActivity();
}
