/*
 * Registers a visitor account and feeds the result to the credential screen. start asks the model
 * to register. On code "00000", the token goes to SdkConfig, the account and password are shown,
 * the account is saved, and loadAccount passes uid and token on. Then, if the body is marked as
 * newly registered, the registration is tracked and logged as a "Visitor" event. The three listed
 * error codes show a matching toast before onRegisterFail; other codes and stream errors fail too,
 * the latter with a login-failure toast.
 */
package com.talvemex.fqgamesdk.login.visitor;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import app.config.SdkConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SecondLoginPresenter implements VisitorRegisterPresenter {

    private VisitorRegisterView view;
    private VisitorRegisterModel model;


    public SecondLoginPresenter(VisitorRegisterView view, VisitorRegisterModel model) {
        this.view = view;
        this.model = model;
        // Gives the view its presenter. The fragment starts this presenter from onActivityCreated,
        // so construction must happen first.
        view.onResult(this);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void start() {
        this.model.register(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> resultRegisterBodyResultContent) {
                switch (resultRegisterBodyResultContent.getHead().getResponseCode()) {
                    case "00000":
                        ResultRegisterBody resultRegisterBody = resultRegisterBodyResultContent.getBody();
                        // Success handling runs before the register flag is checked, so the view
                        // already has the credentials when tracking fires.
                        handleRegisterSuccess(resultRegisterBody);
                        LogUtils.logError("FQSDK_LOG", "VisitorRegister: " + resultRegisterBodyResultContent.getBody().isRegister() + "  uid:" + resultRegisterBody.getUid());
                        // Tracking and the registration event happen only when the body's register
                        // flag is true. A false flag still completes the login, without tracking.
                        if (resultRegisterBodyResultContent.getBody().isRegister()) {
                            AdjustUtils.trackRegister();
                            FqGameHandler.logRegistrationEvent("Visitor");
                        }
                        break;
                    case "30022":
                        SecondLoginPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("register_exception", "string")));
                        SecondLoginPresenter.this.view.onRegisterFail();
                        break;
                    case "30005":
                        SecondLoginPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("account_exist", "string")));
                        SecondLoginPresenter.this.view.onRegisterFail();
                        break;
                    case "30010":
                        SecondLoginPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("request_params_error", "string")));
                        SecondLoginPresenter.this.view.onRegisterFail();
                        break;
                    // Unlisted codes pop the screen without a toast.
                    default:
                        SecondLoginPresenter.this.view.onRegisterFail();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
                SecondLoginPresenter.this.view.onRegisterFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 游客注册成功后的操作
     *
     * @param resultRegisterBody 注册成功后的返回结果，Body部分
     */
    private void handleRegisterSuccess(ResultRegisterBody resultRegisterBody) {

        // The token is stored globally before anything reaches the view.
        SdkConfig.token = resultRegisterBody.getToken();

        String userName = resultRegisterBody.getUserName();
        String pwd = resultRegisterBody.getPwd();
        String token = resultRegisterBody.getToken();
        String uid = resultRegisterBody.getUid();
        String loginType = ResourceUtils.getString(ResourceUtils.getResId("login_type_visitor", "string"));
        // Credentials are displayed before loadAccount because loadAccount may capture the screen
        // straight away.
        this.view.showAccount(userName);
        this.view.showPwd(pwd);
        this.model.saveAccount(uid, userName, pwd, token, loginType, "");
        this.view.loadAccount(resultRegisterBody.getUid(), resultRegisterBody.getToken());
    }
}
