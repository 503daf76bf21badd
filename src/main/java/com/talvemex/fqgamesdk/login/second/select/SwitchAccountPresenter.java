/*
 * Actions the account-switch screen asks for: log in with a chosen account, or supply the saved
 * account list.
 */
package com.talvemex.fqgamesdk.login.second.select;

import com.talvemex.fqgamesdk.base.Finishable;
import com.talvemex.fqgamesdk.bean.AccountInfo;

public interface SwitchAccountPresenter extends Finishable {
    void loginWithAccount(AccountInfo account);
    void showAccountList();
}
