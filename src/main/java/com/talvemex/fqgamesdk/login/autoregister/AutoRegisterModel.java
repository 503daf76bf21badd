/*
 * Data operations the automatic visitor presenter needs: sending a registration request whose
 * response reaches the observer, and saving the resulting account.
 */
package com.talvemex.fqgamesdk.login.autoregister;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface AutoRegisterModel {

    void register(Observer<ResultContent<ResultRegisterBody>> observer);

    /**
     * 将此次登陆信息进行保存
     *
     * @param loginType 登陆类型
     */
    void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone);
}
