/*
 * Declares the three server calls that FirstLoginPresenter needs and FirstLoginModel implements.
 * Each delivers its parsed ResultContent, or an error, only to the observer passed in.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

public interface LoginModel {
    void getNameList(Observer<ResultContent<ResultGetNameList>> observer);

    void googleLogin(String token, Observer<ResultContent<ResultLoginBody>> observer);

    void facebookLogin(String uid, String token, String applicationId, Observer<ResultContent<ResultLoginBody>> observer);
}
