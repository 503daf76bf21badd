/*
 * Drives the auto login. onFinish checks for a stored account and shows the register fragment when
 * there is none; otherwise it reloads the first stored account and repeats its password login.
 * Response code "00000" stores the refreshed uid, token and phone, saves the account, reports to
 * the game's login callback and closes the view. Any other code, and any network error, reports
 * failure and also closes the view. SdkConfig.token and SdkConfig.unionId are global values
 * written along the way.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import app.config.SdkConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AutoLoginPresenterImpl implements AutoLoginPresenter
{
    private AutoLoginView view;
    private AutoLoginModel model;

    public AutoLoginPresenterImpl(AutoLoginView view, AutoLoginModel model)
    {
        this.view = view;
        this.model = model;
        // Hands this presenter to the view while it is being built, so the view already holds it
        // before any network callback fires.
        view.onResult(this);
    }

    private void notifySuccess(AccountInfo info)
    {
        // SdkConfig.unionId is updated only when a login callback is registered.
        if (FqGameHandler.loginCallback != null) {
            SdkConfig.unionId = info.getAccount();
            LoginInfo loginInfo = new LoginInfo(info.getUid(), info.getToken());
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }
    }

    private void loginWithPassword(final AccountInfo info)
    {
        model.login(info.getAccount(),
                info.getPwd(),
                info.getLoginType(),
                new Observer<ResultContent<ResultLoginBody>>()
                {

                    @Override
                    public void onError(Throwable e)
                    {
                        // A network or transport error ends the flow exactly as a rejected login
                        // does.
                        notifyLoginFailed();
                    }

                    @Override
                    public void onComplete()
                    {

                    }

                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(ResultContent<ResultLoginBody> content)
                    {
                        String respCode = content.getHead().getResponseCode();
                        switch (respCode) {
                            // "00000" is the only success code. The uid, token and phone from the
                            // body overwrite the stored values before the account is saved.
                            case "00000": {
                                ResultLoginBody body = content.getBody();
                                info.setUid(body.getUid());
                                info.setToken(body.getToken());
                                info.setPhone(body.getPhone());
                                onLoginSuccess(info);
                                break;
                            }
                            // Every other code fails without reading the body.
                            default:
                                notifyLoginFailed();
                                break;
                        }
                    }
                });
    }

    private void onLoginSuccess(AccountInfo info)
    {
        view.hideLoading();
        // The global token is updated before the account is saved and before the game callback
        // runs.
        SdkConfig.token = info.getToken();
        model.saveAccount(info);
        notifySuccess(info);
        view.closeView();
    }

    private void notifyLoginFailed()
    {
        view.hideLoading();
        if (FqGameHandler.loginCallback != null) {
            // The failure text is looked up by the "login_fail" resource name in the host app.
            int strId = ResourceUtils.getResId("login_fail", "string");
            FqGameHandler.loginCallback.onFail(ResourceUtils.getString(strId));
        }
        view.closeView();
    }

    @Override
    public void onFinish()
    {
        if (model.isAccountEmpty()) {
            view.showLoginFragment();
        } else {
            loginWithStoredAccount();
        }
    }

    public void loginWithStoredAccount()
    {
        AccountInfo info = model.loadAccount();
        // The stored token is published to SdkConfig before the password login is sent.
        SdkConfig.token = info.getToken();
        loginWithPassword(info);
    }
}
