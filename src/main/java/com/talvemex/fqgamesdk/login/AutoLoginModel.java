/*
 * Model contract for automatic login. It saves an AccountInfo, tests whether a saved account
 * exists, loads one back, and calls login with the result delivered to an RxJava Observer.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

public interface AutoLoginModel
{
    void saveAccount(AccountInfo info);

    void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer);

    boolean isAccountEmpty();

    AccountInfo loadAccount();
}
