/*
 * Drives the phone login screen for both password and SMS-code login. It checks the field the
 * chosen mode uses, asks the model to send a code or log in, and turns each server response code
 * into a toast on the view. On a successful login it stores the token in SdkConfig, has the model
 * save the account, and reports a LoginInfo to the global FqGameHandler.loginCallback. Login never
 * shows the loading indicator itself, but every login outcome hides it. The presenter keeps no
 * state beyond its view and model.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.Md5Utils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import app.config.SdkConfig;

public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {
    private PhoneLoginView view;
    private PhoneLoginModel model;

    /**
     * The argument order is (model, view), the reverse of the bind presenter. The constructor
     * hands itself to the view through onResult, so creating the instance is all the wiring
     * needed, and callers need not keep the reference.
     */
    public PhoneLoginPresenterImpl(PhoneLoginModel model, PhoneLoginView view) {
        this.model = model;
        this.view = view;
        view.onResult(this);
    }

    @Override
    public void onFinish() {

    }

    /**
     * Called only from the 00000 branch of login. The account is the phone number and the
     * credential is the value that was sent: the MD5 hex of the password or the raw SMS code. The
     * token is written to SdkConfig.token before anything else. The saved entry is tagged with the
     * login_type_check_token type, not the type used for this login.
     */
    private void onLoginSuccess(final String account, final String credential, ResultLoginBody loginUserInfo) {
        SdkConfig.token = loginUserInfo.getToken();
        model.saveLoginAccount(
                loginUserInfo.getUid(),
                account,
                credential,
                loginUserInfo.getToken(),
                ResourceUtils.getString(ResourceUtils.getResourceId("login_type_check_token", "string")),
                loginUserInfo.getPhone());

        view.hideLoading();
        LoginInfo loginInfo = new LoginInfo(loginUserInfo.getUid(), loginUserInfo.getToken());

        // unionId is set only when a callback is registered. Without one, the account is still
        // saved but no LoginInfo is delivered and unionId keeps its earlier value.
        if (FqGameHandler.loginCallback != null) {
            SdkConfig.unionId = account;
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }
    }

    /**
     * Checks only the field the chosen mode uses; the phone number is not checked here. On an
     * empty field it shows a toast and returns without calling onInputValid. For example, with
     * isPasswordLogin true and an empty password, the please_enter_the_pwd message appears even if
     * a code was typed.
     */
    @Override
    public void validateInput(boolean isPasswordLogin) {
        if (isPasswordLogin) {   // 通过密码登录
            if (TextUtils.isEmpty(view.getPassword())) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_pwd", "string")));
                return;
            }
        } else {   // 通过验证码登录
            if (TextUtils.isEmpty(view.getVerificationCode())) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_verification_code", "string")));
                return;
            }
        }

        // 输入验证通过
        view.onInputValid();
    }

    /**
     * Starts the countdown before the request goes out, so the send button is locked even if
     * sending then fails. No phone format check is done here, unlike the bind presenter.
     */
    @Override
    public void sendVerificationCode(String phone) {
        view.startCountDown();
        model.sendVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                // Only these four response codes produce a message; any other code shows no toast.
                String resp = result.getHead().getResponseCode();
                switch (resp) {
                    case "00000":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent", "string")));
                        break;
                    case "30016":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_exist", "string")));
                        break;
                    case "30015":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
                        break;
                    case "30014":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verify_type_error", "string")));
                        break;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    @Override
    public void login(final String phone, final boolean isPasswordLogin) {
        // Password logins send the MD5 hex of the typed password, never the plain text. Code
        // logins send the code as typed. The same value is later passed to saveLoginAccount.
        String credential;
        if (isPasswordLogin) {
            credential = Md5Utils.md5HexString(view.getPassword());
        } else {
            credential = view.getVerificationCode();
        }

        // The login type resource is chosen by the same flag as the credential, so the type and
        // the credential always match.
        String loginType = ResourceUtils.getString(ResourceUtils.getResourceId(isPasswordLogin ? "login_type_phone_pwd" : "login_type_phone_verification_code", "string"));
        model.login(phone, credential, loginType, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onComplete() {
            }

            // A network or parsing failure hides loading here. onComplete does nothing, so this
            // and onNext are the only places the indicator is cleared.
            @Override
            public void onError(Throwable e) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoading();
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                String resp = result.getHead().getResponseCode();
                switch (resp) {
                    // onLoginSuccess runs before finishLogin, so the token is stored, the account
                    // saved and the callback fired before the view is told to close.
                    case "00000":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_success", "string")));
                        onLoginSuccess(phone, credential, result.getBody());
                        view.hideLoading();
                        view.finishLogin();
                        break;
                    case "30001":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("phone_num_or_pwd_error", "string")));
                        view.hideLoading();
                        break;
                    case "30017":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string")));
                        view.hideLoading();
                        break;
                    case "30013":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("signature_error", "string")));
                        view.hideLoading();
                        break;
                    case "30021":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_type_exception", "string")));
                        view.hideLoading();
                        break;
                    case "30018":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string")));
                        view.hideLoading();
                        break;
                    case "30045":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("phone_num_no_exist", "string")));
                        view.hideLoading();
                        break;
                    case "30010":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("request_params_error", "string")));
                        view.hideLoading();
                        break;
                    // The ban message is a format string filled with SdkConfig.linkQq and
                    // SdkConfig.linkTel. Those values must be set before login for the text to be
                    // complete.
                    case "30002":
                        // 显示账号已被封禁的信息
                        int stringRes = ResourceUtils.getResourceId("your_account_has_been_closed", "string");
                        String formatContent = ResourceUtils.formatString(stringRes, SdkConfig.linkQq, SdkConfig.linkTel);
                        view.showToast(formatContent);
                        view.hideLoading();
                        break;
                    case "30003":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_not_exist", "string")));
                        view.hideLoading();
                        break;
                    // Any code not listed falls back to the generic login_fail message, so loading
                    // is cleared for every response, known or not.
                    default:
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                        view.hideLoading();
                        break;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Login itself never shows loading, so the view calls this first if it wants the hides in
     * login's callbacks to pair up.
     */
    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void goBack() {
        view.goBack();
    }
}
