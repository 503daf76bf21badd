/*
 * Validates the bind-phone form, runs its two requests through the model, and maps each server
 * response code to a toast on the view. Sending a code needs a phone number that passes
 * ResourceUtils.isPhoneNumber, and it starts the view's countdown before the request goes out.
 * Binding also needs a non-empty code and closes the activity on success. No loading indicator is
 * shown or hidden, and response codes not listed produce no message.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class BindPhonePresenterImpl implements BindPhonePresenter {
    private BindPhoneView view;
    private BindPhoneModel model;

    /**
     * Registers itself with the view in the constructor, so building the object wires both sides.
     * Note the (view, model) order.
     */
    public BindPhonePresenterImpl(BindPhoneView view, BindPhoneModel model) {
        this.view = view;
        this.model = model;
        view.onResult(this);
    }

    @Override
    public void requestVerificationCode() {
        String phone = view.getPhone();
        // An invalid number returns before the countdown, so the send button stays usable for
        // another try.
        if (!ResourceUtils.isPhoneNumber(phone)) {   // 手机号不合法
            view.showToast(
                    ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string"))
            );
            return;
        }

        // 手机号合法 发送获取验证码
        view.startCountDown();
        // The countdown is already running when the request goes out, so it keeps running after
        // onError or an unlisted response.
        model.sendVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                // There is no default case: codes other than these four show nothing.
                String resp = result.getHead().getResponseCode();
                switch (resp) {
                    case "00000":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent", "string")));
                        break;
                    case "30016":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_exist", "string")));
                        break;
                    case "30015":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
                        break;
                    case "30014":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verify_type_error", "string")));
                        break;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    @Override
    public void bindPhone(String account) {
        String phone = view.getPhone();
        // The phone is checked first, then the code, so only the first problem is reported. The
        // account argument is passed through unchecked.
        if (!ResourceUtils.isPhoneNumber(phone)) {   // 手机号不合法
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }

        String verificationCode = view.getVerificationCode();
        if (TextUtils.isEmpty(verificationCode)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }

        model.bindPhone(account, phone, verificationCode, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                view.showToast(
                        ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_faild", "string"))
                );
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                String resp = result.getHead().getResponseCode();
                switch (resp) {
                    case "00000":   // 绑定成功
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_succcess", "string")));
                        // Closing the activity ends the flow. Every other branch leaves the form
                        // open for another try.
                        view.finishActivity();
                        break;
                    case "30017":   // 验证码出错
                        view.showToast(
                                ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string"))
                        );
                        break;
                    case "30044":
                        view.showToast(
                                ResourceUtils.getString(ResourceUtils.getResourceId("phone_occupied", "string"))
                        );
                        break;
                    case "30018":
                        view.showToast(
                                ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string"))
                        );
                        break;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

        });
    }

    @Override
    public void onFinish() {

    }
}
