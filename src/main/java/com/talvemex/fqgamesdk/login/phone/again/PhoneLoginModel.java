/*
 * Model contract for phone login. It saves a logged-in account, requests an SMS code, and logs in
 * with a phone number, a credential string and a login type, with results delivered to RxJava
 * Observers.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface PhoneLoginModel {
    /**
     * Takes six Strings in this order. Swapping uid, account or phone still compiles but passes
     * the wrong values.
     */
    void saveLoginAccount(String uid, String account, String credential, String token, String loginType, String phone);

    void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

    void login(String phone, String credential, String loginType, Observer<ResultContent<ResultLoginBody>> observer);
}
