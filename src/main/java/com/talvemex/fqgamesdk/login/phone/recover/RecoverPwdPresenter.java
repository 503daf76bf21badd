/*
 * Actions the view forwards from its three buttons, plus the Finishable callback.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.base.Finishable;

public interface RecoverPwdPresenter extends Finishable {

    void onGetCodeClicked();

    void onNextStepClicked();

    void onFinishClicked();

}
