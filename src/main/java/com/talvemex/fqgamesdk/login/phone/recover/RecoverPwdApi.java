/*
 * Contract for the password-recovery network calls: one requests a verification code for a phone
 * number, one resets the password, and both report back through an RxJava Observer.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface RecoverPwdApi {

    void requestVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer);

    void resetPassword(String phoneNum, String verificationCode, String pwd, Observer<ResultContent<JSONObject>> observer);

}
