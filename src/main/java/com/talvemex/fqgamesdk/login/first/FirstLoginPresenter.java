/*
 * Performs the server side of each login choice by sending provider tokens to the backend. On a
 * "00000" response code it stores the session in SdkConfig's static fields, saves the account in
 * AccountDatabase, reports success to FqGameHandler.loginCallback and closes the view. Any other
 * code, or a network error, reports login_fail to the same callback instead. The constructor hands
 * itself to the view through onResult and creates the Facebook CallbackManager that the fragment
 * later fetches, so it must run before the fragment's view is created. It also decides from the
 * cached or fetched user name list whether the account screen opens in login mode.
 */
package com.talvemex.fqgamesdk.login.first;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.Base64Encoder;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import app.config.SdkConfig;
import app.accountdb.AccountDatabase;

public class FirstLoginPresenter implements LoginPresenter {
    private LoginView view;
    private LoginModel model;
    /**
     * Created once in the constructor and handed to the fragment through getCallbackManager. Both
     * the fragment's button callback and the empty LoginManager callback below are registered on
     * it.
     */
    private CallbackManager callbackManager;


    public FirstLoginPresenter(LoginView view, LoginModel model) {
        this.view = view;
        // Gives the view its presenter first, since FirstLoginFragment.onCreateView reads
        // getCallbackManager from it.
        view.onResult(this);

        this.model = model;

        // A still-valid Facebook token from an earlier session is logged out, so the next Facebook
        // tap starts a fresh login. An expired or missing token is left alone.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        if (isLoggedIn) {
            LoginManager.getInstance().logOut();
        }


        //Facebook Login
        callbackManager = CallbackManager.Factory.create();
        // The callbacks registered here do nothing. The Facebook result is handled by the
        // fragment's LoginButton callback on the same manager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }

    /**
     * Sends the Facebook user id, token and app id through the model. On success it sets loginMode
     * 0 and saves the account with mode "0". On any other code it shows the closed-account message
     * before reporting failure.
     */
    @Override
    public void facebookLogin(String uid, String token, String applicationId) {
        model.facebookLogin(uid, token, applicationId, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logError("FQSDK_LOG", " FacebookLoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> facebookLoginResultContent) {
                LogUtils.logError("FQSDK_LOG", " FacebookPresenter onnext " + facebookLoginResultContent.toString());
                ResultLoginBody body = facebookLoginResultContent.getBody();
                LogUtils.logError("FQSDK_LOG", " getUserName " + body.getUserName() + " getUid " + body.getUid() + " getPhone " + body.getPhone());
                // "00000" is the only code treated as success. Every other code, not just a closed
                // account, goes to the else branch.
                if (facebookLoginResultContent.getHead().getResponseCode().equals("00000")) {
                    // 7. 登陆成功，保存账号信息
                    SdkConfig.loginMode = 0;//thirdLogin
                    // These static fields hold the current session for the rest of the SDK. The
                    // LoginInfo passed to the game is built from them, so they must be set before
                    // the callback.
                    SdkConfig.uid = body.getUid();
                    SdkConfig.userName = body.getUserName();
                    SdkConfig.token = body.getToken();

                    // The password and phone come from the server body. The fifth argument records
                    // the login mode as text, "0" here.
                    AccountDatabase.saveAccount(body.getUid(), body.getUserName(), body.getPwd(), body.getToken(), String.valueOf(0), body.getPhone());

                    LoginInfo data = new LoginInfo(SdkConfig.uid, SdkConfig.token);
                    ICallBack<LoginInfo> callBack = FqGameHandler.loginCallback;
                    if (null != callBack) {
                        callBack.onSuccess(data);
                    }

                    LogUtils.logError("FQSDK_LOG", "FaceBookisRegister: " + body.isRegister() + "   uid:" + body.getUid());
                    //adjust 统计新注册用户
                    if (facebookLoginResultContent.getBody().isRegister()) {
                        // Runs only when isRegister marks a first-time account, tracking the
                        // registration and logging it with the provider name.
                        AdjustUtils.trackRegister();
                        FqGameHandler.logRegistrationEvent("FaceBook");
                    }

                    //finish login activity
                    view.finish();


                } else {
                    // 7.2 用户被禁用
                    ResourceUtils.showMessage(ResourceUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.linkQq, SdkConfig.linkTel);
                    //登陆失败回调
                    ICallBack<LoginInfo> callBack = FqGameHandler.loginCallback;
                    // The message is shown with SdkConfig's contact links for every non-success
                    // code. The game then receives the login_fail text if it registered a
                    // callback.
                    if (null != callBack) {
                        callBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            // Network or parsing failures report the same login_fail text as a rejected login, so
            // the game cannot tell them apart through this callback.
            @Override
            public void onError(Throwable e) {
                LogUtils.logError("FQSDK_LOG", " FirstLoginPresenter onerror");
                //登陆失败回调-onerror
                ICallBack<LoginInfo> callBack = FqGameHandler.loginCallback;
                if (null != callBack) {
                    callBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.logError("FQSDK_LOG", " FirstLoginPresenter oncomplete");
            }
        });
    }

    /**
     * Unlike the other two providers, the LINE request goes directly through RetrofitUtils with
     * the shared token request builder rather than through LoginModel. On success loginMode is 1
     * and the account is saved with mode "1". A non-success code only reports failure, without the
     * closed-account message.
     */
    @Override
    public void lineLogin(String token) {
        RetrofitUtils.getInstance().lineLogin(RequestFactory.getInstance().buildThirdTokenLoginRequest(token), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logError("FQSDK_LOG", "Line LoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> lineLoginResultContent) {
                LogUtils.logError("FQSDK_LOG", "Line Presenter onnext " + lineLoginResultContent.toString());
                ResultLoginBody body = lineLoginResultContent.getBody();
                if (lineLoginResultContent.getHead().getResponseCode().equals("00000")) {
                    Log.e("FQSDK_LOG", "here is Line login Success");
                    // 7. 登陆成功，保存账号信息
                    SdkConfig.loginMode = 1;//thirdLogin
                    SdkConfig.uid = body.getUid();
                    SdkConfig.userName = body.getUserName();
                    SdkConfig.token = body.getToken();

                    AccountDatabase.saveAccount(body.getUid(), body.getUserName(), body.getPwd(), body.getToken(), String.valueOf(1), body.getPhone());

                    LoginInfo data = new LoginInfo(SdkConfig.uid, SdkConfig.token);
                    ICallBack<LoginInfo> callBack = FqGameHandler.loginCallback;
                    if (null != callBack) {
                        callBack.onSuccess(data);
                    }

                    LogUtils.logError("FQSDK_LOG", "Google isRegister: " + body.isRegister() + "   uid:" + body.getUid());
                    //adjust 统计新注册用户
                    if (lineLoginResultContent.getBody().isRegister()) {
                        AdjustUtils.trackRegister();
                        FqGameHandler.logRegistrationEvent("Line");
                    }

                    //finish login activity
                    view.finish();


                } else {

                    //登陆失败回调
                    ICallBack<LoginInfo> callBack = FqGameHandler.loginCallback;
                    if (null != callBack) {
                        callBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logError("FQSDK_LOG", " Line FirstLoginPresenter onerror");
                //登陆失败回调
                ICallBack<LoginInfo> callBack = FqGameHandler.loginCallback;
                if (null != callBack) {
                    callBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.logError("FQSDK_LOG", "Line  FirstLoginPresenter oncomplete");
            }
        });
    }

    /**
     * Sends the Google id token through the model. Success is handled as in lineLogin, with
     * loginMode 1 and mode "1" saved. A non-success code shows the closed-account message, as
     * facebookLogin does.
     */
    @Override
    public void googleLogin(String idToken) {
        model.googleLogin(idToken, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logError("FQSDK_LOG", "Google LoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> googleLoginResultContent) {
                LogUtils.logError("FQSDK_LOG", "Google Presenter onnext " + googleLoginResultContent.toString());
                ResultLoginBody body = googleLoginResultContent.getBody();
                if (googleLoginResultContent.getHead().getResponseCode().equals("00000")) {
                    Log.e("FQSDK_LOG", "here is Google login Success");
                    // 7. 登陆成功，保存账号信息
                    SdkConfig.loginMode = 1;//thirdLogin
                    SdkConfig.uid = body.getUid();
                    SdkConfig.userName = body.getUserName();
                    SdkConfig.token = body.getToken();

                    AccountDatabase.saveAccount(body.getUid(), body.getUserName(), body.getPwd(), body.getToken(), String.valueOf(1), body.getPhone());

                    LoginInfo data = new LoginInfo(SdkConfig.uid, SdkConfig.token);
                    ICallBack<LoginInfo> callBack = FqGameHandler.loginCallback;
                    if (null != callBack) {
                        callBack.onSuccess(data);
                    }

                    LogUtils.logError("FQSDK_LOG", "Google isRegister: " + body.isRegister() + "   uid:" + body.getUid());
                    //adjust 统计新注册用户
                    if (googleLoginResultContent.getBody().isRegister()) {
                        AdjustUtils.trackRegister();
                        FqGameHandler.logRegistrationEvent("Googlge");
                    }

                    //finish login activity
                    view.finish();


                } else {
                    // 7.2 用户被禁用
                    ResourceUtils.showMessage(ResourceUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.linkQq, SdkConfig.linkTel);
                    //登陆失败回调
                    ICallBack<LoginInfo> callBack = FqGameHandler.loginCallback;
                    if (null != callBack) {
                        callBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logError("FQSDK_LOG", " Google FirstLoginPresenter onerror");
                //登陆失败回调
                ICallBack<LoginInfo> callBack = FqGameHandler.loginCallback;
                if (null != callBack) {
                    callBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.logError("FQSDK_LOG", "Google  FirstLoginPresenter oncomplete");
            }
        });
    }


    /**
     * Shows the spinner, then opens the account screen in login mode only when at least one known
     * user name exists. A non-null SdkConfig.userNames is used as is, so a cached empty list gives
     * false without a request; only a null cache triggers getNameList. For example, a cached [a,
     * b] gives showFqAccount(true) at once. A null cache followed by a "00000" reply with an empty
     * list caches that empty list and gives false.
     */
    @Override
    public void onFqAccountClick() {
        view.showLoading();
        List<String> userNames = SdkConfig.userNames;
        if (null != userNames) {
            view.showFqAccount(userNames.size() > 0);
        } else {
            model.getNameList(new Observer<ResultContent<ResultGetNameList>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultGetNameList> getNameListResultContent) {
                    boolean isLogin = false;
                    String code = getNameListResultContent.getHead().getResponseCode();
                    // Only a success code updates the cache. Any other code leaves
                    // SdkConfig.userNames null, so the next click asks the server again.
                    if ("00000".equals(code)) {
                        ResultGetNameList getNameList = getNameListResultContent.getBody();
                        List<String> userNames = getNameList.getUserNames();
                        SdkConfig.userNames = userNames;
                        if (userNames.size() > 0) {
                            isLogin = true;
                        }
                    }
                    view.showFqAccount(isLogin);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request opens the screen in register mode and leaves
                    // SdkConfig.userNames unset for the next click.
                    view.showFqAccount(false);
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }


    @Override
    public void onVisitorClick() {
        this.view.showSecondLogin();
    }

    /**
     * Required by Finishable; nothing is released here.
     */
    @Override
    public void onFinish() {

    }

    /**
     * Typed as Object in LoginPresenter, so the caller casts it back to CallbackManager, as
     * onCreateView does.
     */
    @Override
    public Object getCallbackManager() {
        return callbackManager;
    }

    /**
     * 请求签名：以 key 进行 DES 加密后 Base64 编码
     */
    public static String encrypt(String data, String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException if
        // there are fewer. With ECB and PKCS5 padding the ciphertext grows to the next multiple of
        // 8 bytes before Base64 encoding: 5 bytes of data give 8 bytes, and 8 bytes give 16.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return Base64Encoder.encode(cipher.doFinal(data.getBytes("UTF-8")));
    }
}
