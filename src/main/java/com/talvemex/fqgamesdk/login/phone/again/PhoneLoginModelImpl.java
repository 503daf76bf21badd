/*
 * Implements the phone login model purely by delegation. Saving goes to the static
 * AccountDatabase.saveAccount. Both network calls build a request through RequestFactory and hand
 * it, together with the observer, to RetrofitUtils.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import app.accountdb.AccountDatabase;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PhoneLoginModelImpl implements PhoneLoginModel {
    @Override
    public void saveLoginAccount(String uid, String account, String credential, String token, String loginType, String phone) {
        AccountDatabase.saveAccount(uid, account, credential, token, loginType, phone);
    }

    @Override
    public void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // The code type is the string resource verification_code_login, resolved by name at call
        // time, so every request from here uses that same type.
        RetrofitUtils.getInstance().getVerificationCode(RequestFactory.getInstance().buildVerificationCodeRequest(phone,
                ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_login", "string"))), observer);
    }

    @Override
    public void login(String phone, String credential, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        // loginType and credential are passed through untouched. The caller decides both.
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(phone, credential, loginType), observer);
    }
}
