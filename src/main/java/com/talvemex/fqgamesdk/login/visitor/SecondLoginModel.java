/*
 * Data side of the visitor registration screen. register sends a visitor registration request with
 * three empty fields and the visitor type string, and reports the response to the observer.
 * saveAccount writes the resulting credentials to the local account database.
 */
package com.talvemex.fqgamesdk.login.visitor;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import app.accountdb.AccountDatabase;

import io.reactivex.Observer;

public class SecondLoginModel implements VisitorRegisterModel {

    public SecondLoginModel() {
    }

    @Override
    public void register(Observer<ResultContent<ResultRegisterBody>> observer) {
        RetrofitUtils.getInstance().register(RequestFactory.getInstance()
                .buildRegisterRequest("", "", ResourceUtils.getString(ResourceUtils.getResId("register_type_visitor", "string")), ""), observer);
    }

    @Override
    public void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        AccountDatabase.saveAccount(uid, account, pwd, token, loginType, phone);
    }
}
