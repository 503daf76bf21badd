/*
 * Screen operations the presenter calls; onResult from ResultCallback hands the view its
 * presenter.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface LoginView extends ResultCallback<LoginPresenter> {

    void showSecondLogin();

    void showFqAccount(boolean isLogin);

    void finish();

    void showLoading();

}
