/*
 * Declares the operations the account presenter uses: network login and registration, each
 * reporting through an RxJava Observer, plus saving a logged-in account's details locally.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface AccountModel {

    void login(String account, String pwd, Observer<ResultContent<ResultLoginBody>> observer);

    void saveAccountInfo(String uid, String account, String pwd, String accessToken, String loginType, String phone);

    void register(String account, String pwd, Observer<ResultContent<ResultRegisterBody>> observer);


}
