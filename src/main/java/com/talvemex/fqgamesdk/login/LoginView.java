/*
 * The screen operations LoginPresenterImpl drives: hiding and showing the logging-in dialog,
 * toasts and closing. It also swaps in fragments for first login, account login, phone login, the
 * switch list and phone binding. onResult comes from ResultCallback.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.ResultCallback;
import com.talvemex.fqgamesdk.bean.AccountInfo;

import java.util.List;

public interface LoginView extends ResultCallback<LoginPresenter>
{
    void hideLoggingDialog();

    void restartForSwitch(AccountInfo info);

    void showToast(String message);

    void closeView();

    void showFqAccountLogin(AccountInfo info);

    void showLoggingInDialog();

    void showPhoneLogin(AccountInfo info);

    void showFirstLogin();

    void showAccountList(List<AccountInfo> accounts);

    void showAskBindPhone(AccountInfo info);
}
