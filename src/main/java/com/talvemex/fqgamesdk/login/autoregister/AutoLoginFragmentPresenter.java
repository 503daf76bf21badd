/*
 * Drives the automatic visitor registration. start asks the model to register and switches on the
 * response head's code. Code "00000" tracks the registration, stores the token in SdkConfig, saves
 * the account through the model and reports success to the view. The other listed codes show a
 * matching toast first, and every non-success path, including a stream error, ends in onLoginFail
 * on the view.
 */
package com.talvemex.fqgamesdk.login.autoregister;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import app.config.SdkConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AutoLoginFragmentPresenter implements AutoRegisterPresenter {

    private AutoRegisterView view;
    private AutoRegisterModel model;


    public AutoLoginFragmentPresenter(AutoRegisterView view, AutoRegisterModel model) {
        this.view = view;
        this.model = model;
        // Hands itself to the view, which is how the fragment gets the presenter it starts in
        // onActivityCreated.
        view.onResult(this);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void start() {
        model.register(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> resultRegisterBodyResultContent) {
                switch (resultRegisterBodyResultContent.getHead().getResponseCode()) {
                    // The success body is processed before its register flag is read, and
                    // handleRegisterSuccess already triggers onLoginSuccess, which finishes the
                    // activity.
                    case "00000":
                        ResultRegisterBody resultRegisterBody = resultRegisterBodyResultContent.getBody();
                        handleRegisterSuccess(resultRegisterBody);
                        boolean isInsert = resultRegisterBodyResultContent.getBody().isRegister();
                        if (isInsert && InitActivity.initialized) {
                        }
                        break;
                    case "30022":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("register_exception", "string")));
                        onRegisterFailed();
                        break;
                    case "30005":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("account_exist", "string")));
                        onRegisterFailed();
                        break;
                    case "30010":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("request_params_error", "string")));
                        onRegisterFailed();
                        break;
                    // Unlisted codes fail without a toast, unlike the three codes above.
                    default:
                        onRegisterFailed();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error delivered by the request stream shows the login-failure toast and then
                // reports the same text through onLoginFail.
                ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
                onRegisterFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Every failure path funnels through here, so the view receives the same localized
     * login-failure text whatever the cause.
     */
    private void onRegisterFailed() {
        view.onLoginFail(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
    }

    /**
     * 游客注册成功后的操作
     *
     * @param resultRegisterBody 注册成功后的返回结果，Body部分
     */
    private void handleRegisterSuccess(ResultRegisterBody resultRegisterBody) {
        // The token is written to SdkConfig before the account is saved and before the view is
        // told, so code reached from onLoginSuccess already sees it.
        AdjustUtils.trackRegister();
        SdkConfig.token = resultRegisterBody.getToken();

        String userName = resultRegisterBody.getUserName();
        String pwd = resultRegisterBody.getPwd();
        String token = resultRegisterBody.getToken();
        String uid = resultRegisterBody.getUid();
        // Accounts saved from this flow are tagged with the visitor login type and an empty phone.
        String loginType = ResourceUtils.getString(ResourceUtils.getResId("login_type_visitor", "string"));
        this.model.saveAccount(uid, userName, pwd, token, loginType, "");
        this.view.onLoginSuccess(resultRegisterBody.getUid(), resultRegisterBody.getToken(), resultRegisterBody.getUserName());
    }
}
