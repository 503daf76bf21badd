/*
 * The login presenter's entry points. onFinish starts the flow, loginWithStoredAccount runs when
 * the dialog delay ends, and onSwitchAccount opens the switch screen.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.Finishable;

public interface LoginPresenter extends Finishable
{
    void loginWithStoredAccount();

    void onSwitchAccount();
}
