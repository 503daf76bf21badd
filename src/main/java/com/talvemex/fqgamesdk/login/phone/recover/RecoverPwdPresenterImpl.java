/*
 * Drives the recovery flow for a RecoverPwdView over a RecoverPwdApi. onGetCodeClicked validates
 * the phone, starts the view's countdown and requests an SMS code. onNextStepClicked checks the
 * phone and code locally, stores them and switches the view to the password step. onFinishClicked
 * checks the new password's length, sends it with the stored phone and code, and turns the
 * response code into a toast. The stored fields tie the last two steps together, so
 * onFinishClicked relies on a prior successful onNextStepClicked.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.Md5Utils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class RecoverPwdPresenterImpl implements RecoverPwdPresenter {

    private RecoverPwdView view;
    private RecoverPwdApi api;
    /**
     * Set by onNextStepClicked and read by onFinishClicked. The code request in onGetCodeClicked
     * uses its own local copy instead.
     */
    private String phoneNum;
    private String verificationCode;

    public RecoverPwdPresenterImpl(RecoverPwdView view, RecoverPwdApi api){
        this.view = view;
        this.api = api;
        // Hands this presenter to the view, which keeps it for click forwarding.
        view.onResult(this);
    }

    @Override
    public void onGetCodeClicked() {
        // The number is validated here on its own, independently of the one stored by
        // onNextStepClicked.
        String phoneNum = view.getPhoneNum();
        if (!ResourceUtils.isValidPhoneNumber(phoneNum)){
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number","string")));
            return;
        }
        // The countdown starts before the request is sent, whatever its outcome. The toast in
        // onNext or onError reports the result.
        view.startCountDown();
        api.requestVerificationCode(phoneNum, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                // Map the server's response code to a message
                switch (jsonObjectResultContent.getHead().getResponseCode()){
                    case "00000":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent","string")));
                        break;
                    case "30015":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error","string")));
                        break;
                    case "30016":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_exist","string")));
                        break;
                    case "30014":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verify_type_error","string")));
                        break;
                }
            }

            // Any transport or parsing failure shows the same send-error message as that response
            // code.
            @Override
            public void onError(Throwable throwable) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error","string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Finishable callback, with no action here.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onNextStepClicked() {
        // Stored in the field so that onFinishClicked sends the number that passed validation at
        // this step.
        phoneNum = view.getPhoneNum();
        if (!ResourceUtils.isValidPhoneNumber(phoneNum)){
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number","string")));
            return;
        }
        verificationCode = view.getVerificationCode();
        // Only emptiness is checked locally. Whether the code is correct or expired is learned
        // from the reset response.
        if (TextUtils.isEmpty(verificationCode)){
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }
        // Reached only when both checks pass, so the finish button becomes visible only after
        // phoneNum and verificationCode are set.
        view.showPasswordStep();
    }

    @Override
    public void onFinishClicked() {
        String newPwd = view.getNewPwd();
        // Compares the trimmed length with the pwd_min_length resource. With a minimum of 6, a
        // five-character entry is rejected before any request.
        if (newPwd.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length","integer"))){
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("pwd_length","string")));
            return;
        }
        // The entered text is replaced by Md5Utils.md5HexString's result, so only that value
        // reaches the API.
        newPwd = Md5Utils.md5HexString(newPwd);
        // Sends the phone and code stored by onNextStepClicked, not the current field contents.
        // Response codes without a case show no toast.
        api.resetPassword(phoneNum, verificationCode, newPwd, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                // Map the server's response code to a message
                switch (jsonObjectResultContent.getHead().getResponseCode()){
                    case "00000":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("recover_pwd_successs","string")));
                        break;
                    case "30018":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired","string")));
                        break;
                    case "30017":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error","string")));
                        break;
                    case "30020":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("recover_pwd_fail","string")));
                        break;
                    case "30045":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("phone_num_no_exist","string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("recover_pwd_fail","string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
