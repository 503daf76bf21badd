/*
 * Actions of the bind-phone screen: send a code to the typed phone, and bind that phone to an
 * account.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.base.Finishable;

public interface BindPhonePresenter extends Finishable {
    // 请求验证码
    void requestVerificationCode();

    /**
     * 绑定手机号
     *
     * @param account 账号
     */
    void bindPhone(String account);
}
