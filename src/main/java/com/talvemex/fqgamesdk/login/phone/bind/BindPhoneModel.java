/*
 * Model contract for binding a phone. It requests an SMS code and binds an account, phone and
 * code, each answering through an Observer of a JSONObject envelope.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface BindPhoneModel {
    void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> subscriber);

    void bindPhone(String account, String phone, String verificationCode, Observer<ResultContent<JSONObject>> subscriber);
}
