/*
 * Model contract for the login screen. It has AutoLoginModel's four operations plus checkToken,
 * which takes a uid and reports a ResultCheckTokenBody, and loadAccounts, which returns a list of
 * stored AccountInfo entries.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import java.util.List;

public interface LoginModel
{
    void saveAccount(AccountInfo info);

    void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer);

    void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer);

    boolean isAccountEmpty();

    AccountInfo loadAccount();

    List<AccountInfo> loadAccounts();
}
