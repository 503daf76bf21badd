/*
 * Drives the account login and registration screen between an FqAccountView and an AccountModel.
 * onConfirmClick only validates the typed account and password, and on success asks the view to
 * show its logging-in state. The view later calls submit, which hashes the password with MD5 and
 * sends either a login or a register request. Each response is routed by the response code in its
 * head to a toast. On success, the token and account are stored globally, saved through the model
 * and passed to the SDK's login callback, and then the view closes its activity.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.Md5Utils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.config.SdkConfig;

public class FqAccountPresenterImpl implements FqAccountPresenter {

    private FqAccountView view;
    private AccountModel model;

    public FqAccountPresenterImpl(FqAccountView view, AccountModel accountModel) {
        this.view = view;
        this.model = accountModel;
        // Registers itself with the view straight away, so the view already holds its presenter
        // before any button click reaches onConfirmClick.
        this.view.onResult(this);
    }

    /**
     * This presenter keeps no subscriptions or other resources, so finishing needs no work.
     */
    @Override
    public void onFinish() {

    }

    /**
     * Shared success step for both login and registration. SdkConfig.token is updated first. The
     * account is then saved with the account login type, even after a registration. unionId is set
     * to the account name only when a login callback is registered; without one, it keeps its
     * previous value.
     */
    private void completeLogin(String uid, String account, String pwd, String accessToken, String phone) {
        SdkConfig.token = accessToken;
        model.saveAccountInfo(uid, account, pwd, accessToken,
                ResourceUtils.getString(ResourceUtils.getResourceId("login_type_fq_account", "string")), phone);
        LoginInfo loginInfo = new LoginInfo(uid, accessToken);
        if (FqGameHandler.loginCallback != null) {
            SdkConfig.unionId = account;
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }
    }

    @Override
    public void onConfirmClick() {
        final String account = view.getAccount();
        String pwd = view.getPassword();
        // Checks run in order and stop at the first failure, so only one toast appears: first the
        // account format, then an empty password, then the length against the pwd_min_length
        // integer resource.
        if (!ResourceUtils.isValidAccount(account)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_correct_account", "string")));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_pwd", "string")));
            return;
        }
        int minLength = ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer"));
        // Length is counted after trimming, because the view's getPassword trims. For example,
        // with a minimum of 6, "12345" fails and "123456" passes.
        if (pwd.length() < minLength) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("pwd_length", "string")));
            return;
        }
        // Nothing is sent from here; in the shown view, a delayed task calls submit after the
        // logging-in dialog appears.
        view.showLoggingIn();
    }

    @Override
    public void submit(boolean isLoginView) {
        final String account = view.getAccount();
        final String pwd = view.getPassword();
        // The fields are read again at submit time. The same hash is both sent to the server and
        // later saved locally in place of the plain password.
        final String md5Pwd = Md5Utils.md5HexString(pwd);
        if (isLoginView) {
            model.login(account, md5Pwd, new Observer<ResultContent<ResultLoginBody>>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                    view.hideLoading();
                }

                @Override
                public void onNext(ResultContent<ResultLoginBody> loginBodyResultContent) {
                    // Every branch hides the loading dialog. Only the "00000" branch also
                    // completes the login and closes the activity, so any other code leaves the
                    // user on this screen to try again.
                    String responseCode = loginBodyResultContent.getHead().getResponseCode();
                    switch (responseCode) {
                        case "00000":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_success", "string")));
                            ResultLoginBody body = loginBodyResultContent.getBody();
                            // The stored credentials are the typed account and the hashed
                            // password, while uid, token and phone come from the response body.
                            completeLogin(body.getUid(), account, md5Pwd, body.getToken(), body.getPhone());
                            view.hideLoading();
                            view.closeActivity();
                            break;
                        case "30001":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_or_pwd_error", "string")));
                            view.hideLoading();
                            break;
                        case "30010":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("request_params_error", "string")));
                            view.hideLoading();
                            break;
                        case "30013":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("signature_error", "string")));
                            view.hideLoading();
                            break;
                        case "30017":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string")));
                            view.hideLoading();
                            break;
                        case "30018":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string")));
                            view.hideLoading();
                            break;
                        case "30021":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_type_exception", "string")));
                            view.hideLoading();
                            break;
                        case "30045":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("phone_num_no_exist", "string")));
                            view.hideLoading();
                            break;
                        case "30002": {
                            // This branch fills SdkConfig.linkQq and linkTel into a format string,
                            // while the other branches show fixed strings.
                            String msg = ResourceUtils.formatString(ResourceUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.linkQq, SdkConfig.linkTel);
                            view.showToast(msg);
                            view.hideLoading();
                            break;
                        }
                        case "30003":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_not_exist", "string")));
                            view.hideLoading();
                            break;
                        default:
                            // Any code not listed here, including codes that the register branch
                            // handles, falls to the generic login failure message.
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                            view.hideLoading();
                            break;
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        } else {
            model.register(account, md5Pwd, new Observer<ResultContent<ResultRegisterBody>>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_fail", "string")));
                    view.hideLoading();
                }

                @Override
                public void onNext(ResultContent<ResultRegisterBody> registerBodyResultContent) {
                    String responseCode = registerBodyResultContent.getHead().getResponseCode();

                    switch (responseCode) {
                        case "00000":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_success", "string")));
                            ResultRegisterBody body = registerBodyResultContent.getBody();
                            // Registration logs the user in at once. The register response
                            // supplies no phone, so an empty string is saved.
                            completeLogin(body.getUid(), account, md5Pwd, body.getToken(), "");
                            // After login completes, the new uid is logged and the registration is
                            // reported to two tracking hooks before the activity closes.
                            LogUtils.logError("FQSDK_LOG", "AccountRegister: " + body.isRegister() + "   uid:" + body.getUid());
                            AdjustUtils.trackRegister();
                            FqGameHandler.logRegistrationEvent("Account");

                            view.hideLoading();
                            view.closeActivity();
                            break;
                        case "30005":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_exist", "string")));
                            view.hideLoading();
                            break;
                        case "30010":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("request_params_error", "string")));
                            view.hideLoading();
                            break;
                        case "30022":
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_exception", "string")));
                            view.hideLoading();
                            break;
                        default:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_fail", "string")));
                            view.hideLoading();
                            break;
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        }
    }

}
