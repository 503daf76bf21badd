/*
 * Presenter contract: validate input on confirm, then submit as login or registration.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.Finishable;

public interface FqAccountPresenter extends Finishable {

    void onConfirmClick();

    void submit(boolean isLoginView);

}
