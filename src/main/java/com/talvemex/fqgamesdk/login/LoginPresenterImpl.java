/*
 * Runs the login screen's logic for both LoginView and the switch-account screen. onFinish shows
 * first login when there is no stored account or a switch was asked for; otherwise the view shows
 * a dialog and later calls loginWithStoredAccount. loginWithAccount sends token-type accounts to a
 * token check and all other accounts to a password login. Either route ends in onLoginSuccess, a
 * replacement screen, or a toast chosen by response code. Success writes SdkConfig.token, saves
 * the account and reports to FqGameHandler.loginCallback.
 */
package com.talvemex.fqgamesdk.login;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.second.select.SwitchAccountPresenter;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.SpUtils;

import app.config.SdkConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginPresenterImpl implements LoginPresenter, SwitchAccountPresenter
{
    private LoginView view;
    private LoginModel model;

    public LoginPresenterImpl(LoginView view, LoginModel model)
    {
        this.view = view;
        this.model = model;
        // Hands this presenter back to the view during construction, so the view holds it before
        // onFinish is called.
        view.onResult(this);
    }

    private void notifySuccess(AccountInfo info)
    {
        if (FqGameHandler.loginCallback != null) {
            // SdkConfig.unionId changes only when a login callback is registered.
            SdkConfig.unionId = info.getAccount();
            LoginInfo loginInfo = new LoginInfo(info.getUid(), info.getToken());
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }
    }

    private void checkToken(final AccountInfo info)
    {
        model.checkToken(info.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>()
        {

            @Override
            public void onError(Throwable e)
            {
                // A network error shows a toast, drops the dialog and returns to the switch screen
                // with the same account.
                String msg = ResourceUtils.getString(ResourceUtils.getResId("login_fail_please_check_network", "string"));
                view.showToast(msg);
                view.hideLoggingDialog();
                view.restartForSwitch(info);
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
            public void onNext(ResultContent<ResultCheckTokenBody> content)
            {
                String respCode = content.getHead().getResponseCode();
                // "00000" refreshes only the token. "30011" and "30059" open phone login. "30002"
                // reports a closed account. Any other code falls through with no action.
                switch (respCode) {
                    case "00000":
                        ResultCheckTokenBody body = content.getBody();
                        info.setToken(body.getToken());
                        onLoginSuccess(info);
                        break;
                    case "30011":
                    case "30059":
                        view.hideLoggingDialog();
                        view.showPhoneLogin(info);
                        break;
                    case "30002":
                        int strId = ResourceUtils.getResId("your_account_has_been_closed", "string");
                        // The closed-account message is formatted with the two SdkConfig contact
                        // fields.
                        String closedReason = ResourceUtils.formatString(strId, SdkConfig.linkQq, SdkConfig.linkTel);
                        view.showToast(closedReason);
                        view.hideLoggingDialog();
                        view.restartForSwitch(info);
                        break;
                }
            }
        });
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
                        String msg = ResourceUtils.getString(ResourceUtils.getResId("login_fail_please_check_network", "string"));
                        view.showToast(msg);
                        view.hideLoggingDialog();
                        view.restartForSwitch(info);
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
                        // Only "00000", "30001" and "30002" hide the dialog. Every other listed
                        // code only shows a toast, and codes that are not listed do nothing.
                        switch (respCode) {
                            case "00000": {
                                ResultLoginBody body = content.getBody();
                                // The body's uid, token and phone replace the stored values before
                                // onLoginSuccess saves them.
                                info.setUid(body.getUid());
                                info.setToken(body.getToken());
                                info.setPhone(body.getPhone());
                                onLoginSuccess(info);
                                break;
                            }
                            case "30021": {
                                String msg = ResourceUtils.getString(ResourceUtils.getResId("login_type_exception", "string"));
                                view.showToast(msg);
                                break;
                            }
                            case "30003": {
                                String msg = ResourceUtils.getString(ResourceUtils.getResId("account_not_exist", "string"));
                                view.showToast(msg);
                                break;
                            }
                            case "30001": {
                                view.hideLoggingDialog();
                                String msg = ResourceUtils.getString(ResourceUtils.getResId("account_or_pwd_error", "string"));
                                view.showToast(msg);
                                // A wrong account or password sends the user to the account login
                                // fragment, prefilled with this account name.
                                view.showFqAccountLogin(info);
                                break;
                            }
                            case "30002": {
                                int strId = ResourceUtils.getResId("your_account_has_been_closed", "string");
                                String closedReason =
                                        ResourceUtils.formatString(strId, SdkConfig.linkQq, SdkConfig.linkTel);
                                view.showToast(closedReason);
                                view.hideLoggingDialog();
                                view.restartForSwitch(info);
                                break;
                            }
                            case "30045": {
                                String msg = ResourceUtils.getString(ResourceUtils.getResId("phone_num_no_exist", "string"));
                                view.showToast(msg);
                                break;
                            }
                            case "30018": {
                                String msg = ResourceUtils.getString(ResourceUtils.getResId("verification_code_expired", "string"));
                                view.showToast(msg);
                                break;
                            }
                            case "30017": {
                                String msg = ResourceUtils.getString(ResourceUtils.getResId("verification_code_error", "string"));
                                view.showToast(msg);
                                break;
                            }
                            case "30013": {
                                String msg = ResourceUtils.getString(ResourceUtils.getResId("signature_error", "string"));
                                view.showToast(msg);
                                break;
                            }
                            case "30010": {
                                String msg = ResourceUtils.getString(ResourceUtils.getResId("request_params_error", "string"));
                                view.showToast(msg);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * The order is: hide the dialog, publish the token, save the account, then notify the game.
     * Only after that is the phone checked.
     */
    private void onLoginSuccess(AccountInfo info)
    {
        view.hideLoggingDialog();
        SdkConfig.token = info.getToken();
        model.saveAccount(info);
        notifySuccess(info);
        // An empty or null phone resets the "key_no_remind_again" preference to false and opens
        // the bind-phone screen in place of closing. A non-empty phone closes the view.
        if (TextUtils.isEmpty(info.getPhone())) {
            String key = ResourceUtils.getString(ResourceUtils.getResId("key_no_remind_again", "string"));
            SpUtils.getInstance().putBoolean(key, false);
            view.showAskBindPhone(info);
            return;
        }
        view.closeView();
    }

    @Override
    public void onFinish()
    {
        // The static switch flag forces first login even when accounts are stored.
        if (model.isAccountEmpty() || LoginActivity.switchAccount) {
            view.showFirstLogin();
        } else {
            // Only the dialog appears here. The login itself starts later from the activity's
            // delayed task.
            view.showLoggingInDialog();
        }
    }

    @Override
    public void loginWithStoredAccount()
    {
        loginWithAccount(model.loadAccount());
    }

    @Override
    public void loginWithAccount(AccountInfo info)
    {
        String loginType = info.getLoginType();
        SdkConfig.token = info.getToken();
        int strId = ResourceUtils.getResId("login_type_check_token", "string");
        // equals is called on the resource string, so a null loginType goes to the password path.
        if (ResourceUtils.getString(strId).equals(loginType)) {
            checkToken(info);
        } else {
            loginWithPassword(info);
        }
    }

    @Override
    public void showAccountList()
    {
        // Passes every stored account, in cursor order, to the switch screen.
        view.showAccountList(model.loadAccounts());
    }

    @Override
    public void onSwitchAccount()
    {
        // The switch screen opens with the first stored account.
        AccountInfo info = model.loadAccount();
        view.restartForSwitch(info);
    }
}
