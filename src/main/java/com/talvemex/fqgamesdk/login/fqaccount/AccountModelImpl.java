/*
 * Implements AccountModel by forwarding to shared singletons. Login and register each build a
 * request through RequestFactory, tag it with a type string read from resources, and hand it to
 * RetrofitUtils with the caller's observer. Saving goes straight to AccountDatabase.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import app.accountdb.AccountDatabase;
import io.reactivex.Observer;

public class AccountModelImpl implements AccountModel {
    @Override
    public void login(String account, String pwd, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(account, pwd,
                ResourceUtils.getString(ResourceUtils.getResourceId("login_type_fq_account", "string"))), observer);
    }

    @Override
    public void saveAccountInfo(String uid, String account, String pwd, String accessToken, String loginType, String phone) {
        AccountDatabase.saveAccount(uid, account, pwd, accessToken, loginType, phone);
    }

    @Override
    public void register(String account, String pwd, Observer<ResultContent<ResultRegisterBody>> observer) {
        // Registration is tagged with its own type resource, named as it stands. The request
        // builder's last argument is left as an empty string.
        RetrofitUtils.getInstance().register(RequestFactory.getInstance().buildRegisterRequest(account, pwd,
                ResourceUtils.getString(ResourceUtils.getResourceId("register_type_fq_accunt", "string")), ""), observer);
    }
}
