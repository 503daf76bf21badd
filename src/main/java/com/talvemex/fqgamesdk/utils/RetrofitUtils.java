/*
 * Sends the SDK's server requests through one lazily created Retrofit client built on
 * RequestService. Every public method takes a JSON string, URL-encodes it as UTF-8 and sends that
 * text as the body with a JSON media type. It then runs the call on the RxJava io scheduler and
 * delivers results to the caller's Observer on the Android main thread. The methods differ only in
 * the RequestService endpoint, the result type wrapped in ResultContent and, for a few, a log
 * line.
 */
package com.talvemex.fqgamesdk.utils;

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
import com.talvemex.fqgamesdk.request.RequestService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.config.ApiConfig;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    /**
     * 8 * 1000 ms, applied separately to connect, read and write, so each phase may take up to 8
     * seconds.
     */
    private static final int TIME_OUT = 8 * 1000;

    private Retrofit mRetrofit;
    private RequestService mService;

    /**
     * volatile lets getInstance use double-checked locking without handing out a partly built
     * instance.
     */
    private static volatile RetrofitUtils sInstance;

    private RetrofitUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        // The base URL comes from ApiConfig; Gson converts response bodies into the ResultContent
        // types, and the RxJava2 adapter lets RequestService methods return reactive types that
        // the methods below subscribe to.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.apiBaseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = mRetrofit.create(RequestService.class);

    }

    private String encoderJson(String json) {
        try {
            // Example: {"a":1} becomes %7B%22a%22%3A1%7D, and spaces become +; this encoded text,
            // not raw JSON, is what every request body carries.
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure the request goes out with an empty body rather than throwing.
            return "";
        }
    }

    public static RetrofitUtils getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String json, Observer<ResultContent<JSONObject>> observer) {
        // The result is an untyped JSONObject inside ResultContent; the body is built before
        // subscription, so encoding happens on the caller's thread.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        // subscribeOn moves the network call to the io pool and observeOn returns callbacks to the
        // main thread, so the observer may touch views.
        mService.getVerificationCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 检查账号是否存在
     */
    public void checkUserName(String json, Observer<ResultContent<JSONObject>> observer) {
        // Same encoding and threading as getVerificationCode; the answer also arrives as a
        // ResultContent of JSONObject.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.checkUserName(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 检查手机号是否绑定
     */
    public void checkUserPhone(String json, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
        // Unlike the account check, the reply is parsed into ResultCheckUserPhoneBody.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.checkUserPhone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void init(String json,Observer<ResultContent<ResultInitBody>> observer){
        // Sends the init payload and hands the parsed ResultInitBody to the observer on the main
        // thread; calling it again issues a new request.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.init(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 注册
     */
    public void register(String json, Observer<ResultContent<ResultRegisterBody>> observer) {
        // Parsed into ResultRegisterBody; failures arrive through the observer's onError, as with
        // every method here.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.register(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 登录
     */
    public void login(String json, Observer<ResultContent<ResultLoginBody>> resultContentObserver) {
        // login, googleLogin, lineLogin and faceBookLogin all share the ResultLoginBody result
        // type and differ only in the RequestService endpoint.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.login(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultContentObserver);
    }
    
    public void googleLogin(String json, Observer<ResultContent<ResultLoginBody>> resultContentObserver) {
        // Same shape as login, sent to the googleLogin endpoint.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.googleLogin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultContentObserver);
    }

    public void lineLogin(String json, Observer<ResultContent<ResultLoginBody>> resultContentObserver) {
        // Same shape as login, sent to the lineLogin endpoint.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.lineLogin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultContentObserver);
    }

    /**
     * 绑定手机
     */
    public void bindPhone(String json, Observer<ResultContent<JSONObject>> observer) {
        // The reply stays an untyped JSONObject, like the other bind calls.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.bindPhone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 找回密码
     */
    public void recoverPwd(String json, Observer<ResultContent<JSONObject>> observer) {
        // The reply stays an untyped JSONObject; the fields the json string must carry are not
        // checked here.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.recoverPwd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 检查token是否有效
     */
    public void checkToken(String json, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        // The token payload is URL-encoded like every other body, and the reply is parsed into
        // ResultCheckTokenBody.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.checkToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取名称列表
     */
    public void getNameList(String json, Observer<ResultContent<ResultGetNameList>> observer) {
        // Parsed into ResultGetNameList; the json string is sent without any validation.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.getNameList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * facebook 绑定
     */
    public void faceBookBind(String json, Observer<ResultContent<JSONObject>> observer) {
        // Bind counterpart of faceBookLogin; its reply is an untyped JSONObject rather than a
        // ResultLoginBody.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.faceBookBind(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * facebook 登录
     */
    public void faceBookLogin(String json, Observer<ResultContent<ResultLoginBody>> resultContentObserver) {
        // Sends to the faceBookLogin endpoint and parses the reply into ResultLoginBody.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.faceBookLogin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultContentObserver);
    }

    /**
     * line绑定
     */
    public void lineBind(String json, Observer<ResultContent<JSONObject>> jsonObjectObserver) {
        // Bind counterpart of lineLogin, with an untyped JSONObject reply.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.lineBind(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObjectObserver);
    }

    /**
     * 谷歌订单消耗
     */
    public void googleConsume(String json, Observer<ResultContent<ReqGoogleConsumeBody>> resultConsumeBodyObserver) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        // Logs the raw JSON before URL-encoding, after the body is built and before the request is
        // subscribed.
        LogUtils.logInfo("FQAD","googleConsume:" + json);
        // The reply is parsed into ReqGoogleConsumeBody.
        mService.googleConsume(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultConsumeBodyObserver);
    }


    /**
     * 谷歌订单创建
     */
    public void googleCreatePay (String json, Observer<ResultContent<ResultGooglePayCreatBody>> observer){
        // Logs the raw JSON at error level before building the body; the reply is parsed into
        // ResultGooglePayCreatBody.
        LogUtils.logError("FQSDK_LOG GP测试","requestJson： " + json);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );

        mService.googleCreatePay(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void googlecheckPay (String json, Observer<ResultContent<ReqGoogleCheckBody>> observer){
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                ,encoderJson(json)
        );

        // googlecheckPay calls the googleCheckPay endpoint and parses the reply into
        // ReqGoogleCheckBody.
        mService.googleCheckPay(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void sendServer(String json,Observer<ResultContent<JSONObject>> observer){
        // A generic call with an untyped JSONObject reply and no logging.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        mService.sendServer(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void sendAdAction(String json,Observer<ResultContent<JSONObject>> observer){
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        // Logs the raw JSON under the same tag as googleConsume before sending.
        LogUtils.logInfo("FQAD","sendAdAction:" + json);
        mService.sendAdAction(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getUnitAd(String json,Observer<ResultContent<ResultDataStrBody>> observer){
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , encoderJson(json)
        );
        // The reply is parsed into ResultDataStrBody; like every method here, nothing is returned
        // to the caller, so results reach only the observer.
        mService.getUnitAd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
