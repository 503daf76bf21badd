/*
 * Operations the presenter calls on the recovery screen. It extends ResultCallback so that the
 * presenter can hand itself over through onResult.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface RecoverPwdView extends ResultCallback<RecoverPwdPresenter> {

    void showToast(String message);

    void startCountDown();

    void showPasswordStep();

    String getVerificationCode();

    String getPhoneNum();

    String getNewPwd();

}
