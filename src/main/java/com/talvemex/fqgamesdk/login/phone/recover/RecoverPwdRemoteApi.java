/*
 * Implements RecoverPwdApi by building request bodies with the RequestFactory singleton and
 * passing them, together with the caller's observer, to the RetrofitUtils singleton. All response
 * handling is left to the observer.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class RecoverPwdRemoteApi implements RecoverPwdApi {

    @Override
    public void requestVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer) {
        // The second argument is the verification type, read from the verification_code_forget_pwd
        // string resource, which marks this as a password-recovery code request.
        RetrofitUtils.getInstance().getVerificationCode(RequestFactory.getInstance().buildVerificationCodeRequest(phoneNum,
                ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_forget_pwd", "string"))), observer);
    }

    @Override
    public void resetPassword(String phoneNum, String verificationCode, String pwd, Observer<ResultContent<JSONObject>> observer) {
        // buildRecoverPwdRequest takes the password before the verification code, the reverse of
        // this method's parameter order.
        RetrofitUtils.getInstance().recoverPwd(RequestFactory.getInstance().buildRecoverPwdRequest(phoneNum, pwd, verificationCode), observer);
    }
}
