/*
 * Each method builds a request with the RequestFactory singleton and passes it, together with the
 * caller's observer, to the matching RetrofitUtils call. Results arrive only through that
 * observer.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class FirstLoginModel implements LoginModel {
    @Override
    public void getNameList(Observer<ResultContent<ResultGetNameList>> observer) {
        RetrofitUtils.getInstance().getNameList(RequestFactory.getInstance().buildNameListRequest(), observer);
    }

    @Override
    public void googleLogin(String token, Observer<ResultContent<ResultLoginBody>> observer) {
        // Uses the same token request builder that FirstLoginPresenter.lineLogin uses for LINE.
        RetrofitUtils.getInstance().googleLogin(RequestFactory.getInstance().buildThirdTokenLoginRequest(token), observer);
    }

    @Override
    public void facebookLogin(String uid, String token, String applicationId, Observer<ResultContent<ResultLoginBody>> observer) {
        // A fixed "0" is sent as the builder's fourth argument for every Facebook request.
        RetrofitUtils.getInstance().faceBookLogin(RequestFactory.getInstance().buildFaceBookLoginRequest(uid, token, applicationId, "0"), observer);
    }
}
