package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface AccountModel {

    void login3(String account, String pwd, Observer<ResultContent<ResultLoginBody>> observer);

    void saveAccountInfo(String uid, String account, String pwd, String accessToken, String loginType, String phone);

    void register2(String account, String pwd, Observer<ResultContent<ResultRegisterBody>> observer);


}
