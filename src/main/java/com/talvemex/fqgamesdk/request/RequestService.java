/*
 * Retrofit service in which every endpoint is a POST that carries a prebuilt OkHttp RequestBody
 * and returns an RxJava Observable of the ResultContent envelope. Only the body type differs
 * between endpoints. The four login variants share ResultLoginBody, while the code, user-name
 * check, bind, password recovery, role report and ad action calls use a loose JSONObject body.
 * With Retrofit's RxJava adapter, the HTTP call runs when the Observable is subscribed, not when
 * the method is called.
 */
package com.talvemex.fqgamesdk.request;

import com.talvemex.fqgamesdk.bean.req.ReqGoogleCheckBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultDataStrBody;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit 接口. Every path is the method name, relative to ApiConfig's base URL (which ends in '/').
 */
public interface RequestService {
    @POST("getVerificationCode")
    Observable<ResultContent<JSONObject>> getVerificationCode(@Body RequestBody body);

    @POST("checkUserName")
    Observable<ResultContent<JSONObject>> checkUserName(@Body RequestBody body);

    /**
     * Like googleCheckPay and getUnitAd, this reply type declares no fields, so only the head's
     * response code can be read.
     */
    @POST("checkUserPhone")
    Observable<ResultContent<ResultCheckUserPhoneBody>> checkUserPhone(@Body RequestBody body);

    @POST("init")
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

    @POST("register")
    Observable<ResultContent<ResultRegisterBody>> register(@Body RequestBody body);

    @POST("login")
    Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

    @POST("googleLogin")
    Observable<ResultContent<ResultLoginBody>> googleLogin(@Body RequestBody body);

    @POST("lineLogin")
    Observable<ResultContent<ResultLoginBody>> lineLogin(@Body RequestBody body);

    @POST("bindPhone")
    Observable<ResultContent<JSONObject>> bindPhone(@Body RequestBody body);

    @POST("recoverPwd")
    Observable<ResultContent<JSONObject>> recoverPwd(@Body RequestBody body);

    @POST("checkToken")
    Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody body);

    @POST("getNameList")
    Observable<ResultContent<ResultGetNameList>> getNameList(@Body RequestBody body);

    @POST("faceBookBind")
    Observable<ResultContent<JSONObject>> faceBookBind(@Body RequestBody body);

    @POST("faceBookLogin")
    Observable<ResultContent<ResultLoginBody>> faceBookLogin(@Body RequestBody body);

    @POST("lineBind")
    Observable<ResultContent<JSONObject>> lineBind(@Body RequestBody body);

    /**
     * The reply body reuses the request bean type ReqGoogleConsumeBody, so it has the same five
     * String fields.
     */
    @POST("googleConsume")
    Observable<ResultContent<ReqGoogleConsumeBody>> googleConsume(@Body RequestBody body);

    @POST("googleCreatePay")
    Observable<ResultContent<ResultGooglePayCreatBody>> googleCreatePay(@Body RequestBody body);

    /**
     * ReqGoogleCheckBody declares no fields, so nothing in this reply's body can be read.
     */
    @POST("googleCheckPay")
    Observable<ResultContent<ReqGoogleCheckBody>> googleCheckPay(@Body RequestBody body);

    @POST("sendServer")
    Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);

    @POST("sendAdAction")
    Observable<ResultContent<JSONObject>> sendAdAction(@Body RequestBody body);

    /**
     * ResultDataStrBody also declares no fields, so only the head is usable here.
     */
    @POST("getUnitAd")
    Observable<ResultContent<ResultDataStrBody>> getUnitAd(@Body RequestBody body);
}
