/*
 * Presenter contract for phone login. It extends Finishable and handles input checks, code
 * sending, login, the loading indicator and back navigation.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import com.talvemex.fqgamesdk.base.Finishable;

public interface PhoneLoginPresenter extends Finishable {
    // 检查密码或验证码是否已输入
    void validateInput(boolean isPasswordLogin);

    void sendVerificationCode(String phone);

    void login(String phone, boolean isPasswordLogin);

    void showLoading();

    void goBack();
}
