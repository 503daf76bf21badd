/*
 * Sends the two bind-phone network requests: a code request tagged with the
 * verification_code_bind_phone type, and the bind request carrying account, phone and code. Each
 * builds its body with RequestFactory and hands it, with the presenter's Observer, to
 * RetrofitUtils.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class BindPhoneModelImpl implements BindPhoneModel {
    @Override
    public void sendVerificationCode(
            String phone, Observer<ResultContent<JSONObject>> subscriber) {
        RetrofitUtils.getInstance().getVerificationCode(RequestFactory.getInstance().buildVerificationCodeRequest(phone,
                ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_bind_phone", "string"))), subscriber);
    }

    @Override
    public void bindPhone(String account, String phone, String verificationCode, Observer<ResultContent<JSONObject>> subscriber) {
        RetrofitUtils.getInstance().bindPhone(RequestFactory.getInstance().buildBindPhoneRequest(account, phone, verificationCode), subscriber);
    }
}
