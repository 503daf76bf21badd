/*
 * The screen operations the auto-login presenter calls. onResult comes from ResultCallback.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface AutoLoginView extends ResultCallback<AutoLoginPresenter>
{
    void hideLoading();

    void closeView();

    void showLoginFragment();
}
