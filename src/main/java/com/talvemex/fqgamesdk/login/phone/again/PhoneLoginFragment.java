/*
 * Phone login screen that switches between password and SMS-code entry and forwards every user
 * action to a PhoneLoginPresenter. The lifecycle order matters: onCreate reads an optional phone
 * number from the arguments, onCreateView inflates and wires the views, and onActivityCreated
 * fills the phone field and selects password mode. A login click asks the presenter to validate.
 * When the input passes, onInputValid shows loading and starts login with the current mode. The
 * code button starts a countdown that locks it until the timer ends, and that timer is cancelled
 * when the view is torn down.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdFragment;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdPresenterImpl;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdRemoteApi;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;

/**
 * Phone login by password or by SMS code (switch_login_mode_tv toggles). Starts in password mode.
 */
public class PhoneLoginFragment extends BaseFragment implements PhoneLoginView, View.OnClickListener {
    private TextView titleTv;
    private EditText phoneEt;
    private LinearLayout enterPwdLl;
    private EditText pwdEt;
    private LinearLayout enterCodeLl;
    private EditText codeEt;
    private Button getCodeBtn;
    private TextView switchModeTv;
    private TextView forgetPwdTv;
    private Button loginBtn;
    /**
     * Null until onResult runs. Every click handler and onInputValid dereference it, so onResult
     * must come before the first interaction.
     */
    private PhoneLoginPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * False until onActivityCreated calls showLoginMode(true). This is the mode passed to
     * validateInput and login.
     */
    private boolean isPwdLogin;
    /**
     * Phone number taken from the arguments. It is copied into the field only if it is non-empty.
     */
    private String phoneNum;
    /**
     * Kept so onDestroyView can cancel a running countdown. It is null until the first code
     * request.
     */
    private CountDownTimer countDownTimer;

    /**
     * Undoes startCountDown: re-enables the button, restores the width saved there, restores the
     * orange and white colours, and puts back the original label.
     */
    private void resetGetCodeButton(int originWidth) {
        getCodeBtn.setEnabled(true);
        // The cast requires the button's parent to be a LinearLayout. Any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams getCodeBtnLP = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        getCodeBtnLP.width = originWidth;
        getCodeBtn.setBackgroundColor(ResourceUtils.getColor(ResourceUtils.getResourceId("orange", "color")));
        getCodeBtn.setTextColor(Color.WHITE);
        // The width was changed by mutating LayoutParams in place, which does not re-measure by
        // itself, so a layout pass is requested.
        getCodeBtn.requestLayout();
        getCodeBtn.setText(ResourceUtils.getString(ResourceUtils.getResourceId("get_verification_code", "string")));
    }

    /**
     * IDs are looked up by resource name at runtime. If a name does not match a view in this
     * layout, findViewById returns null and the listener registration below fails.
     */
    private void initViews(View rootView) {
        titleTv = rootView.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        phoneEt = rootView.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        enterPwdLl = rootView.findViewById(ResourceUtils.getResourceId("enter_pwd_ll", "id"));
        pwdEt = rootView.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
        enterCodeLl = rootView.findViewById(ResourceUtils.getResourceId("enter_verification_code_ll", "id"));
        codeEt = rootView.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        getCodeBtn = rootView.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        switchModeTv = rootView.findViewById(ResourceUtils.getResourceId("switch_login_mode_tv", "id"));
        forgetPwdTv = rootView.findViewById(ResourceUtils.getResourceId("forget_pwd_tv", "id"));
        loginBtn = rootView.findViewById(ResourceUtils.getResourceId("login_btn", "id"));
        // All four click targets share this fragment's onClick, which tells them apart by
        // comparing the resolved IDs.
        getCodeBtn.setOnClickListener(this);
        switchModeTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    // 显示密码登录或验证码登录
    private void showLoginMode(boolean isPwd) {
        // The flag is stored first so that a later login click reads the mode now on screen.
        isPwdLogin = isPwd;
        enterPwdLl.setVisibility(isPwd ? View.VISIBLE : View.GONE);
        // The forgot-password link only applies to password entry, so it is hidden in code mode.
        forgetPwdTv.setVisibility(isPwd ? View.VISIBLE : View.GONE);
        enterCodeLl.setVisibility(isPwd ? View.GONE : View.VISIBLE);
        // 显示另一种登录方式
        switchModeTv.setText(ResourceUtils.getResourceId(isPwd ? "login_by_verification_code" : "login_by_pwd", "string"));
    }

    // 打开找回密码界面
    private void openRecoverPwd() {
        RecoverPwdFragment fragment = RecoverPwdFragment.newInstance();
        Bundle args = new Bundle();
        // Passes the trimmed phone number under the same key_phone_num key that onCreate reads, so
        // the recovery screen receives it the same way.
        args.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")), getPhone());
        fragment.setArguments(args);
        // The presenter is created only for what its constructor does. No reference to it is kept
        // here.
        new RecoverPwdPresenterImpl(fragment, new RecoverPwdRemoteApi());
        // Swaps the recovery screen into the content_fl container.
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    private String getPhone() {
        // The text is trimmed, so leading or trailing spaces never reach the presenter. An empty
        // field gives an empty string.
        return phoneEt.getText().toString().trim();
    }

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public void onResult(PhoneLoginPresenter presenter) {
        // The presenter arrives through the ResultCallback contract, not the constructor, which
        // newInstance calls with no arguments.
        this.presenter = presenter;
    }

    @Override
    public String getPassword() {
        // Trimmed like the phone number, so a password typed with surrounding spaces loses them.
        return pwdEt.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return codeEt.getText().toString().trim();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onInputValid() {
        // Loading goes up before the request starts. hideLoading is the call that takes it down.
        presenter.showLoading();
        presenter.login(getPhone(), isPwdLogin);
    }

    @Override
    public void startCountDown() {
        // The button is disabled first so repeated taps cannot request another code while the
        // countdown runs.
        getCodeBtn.setEnabled(false);
        getCodeBtn.setTextColor(Color.BLACK);
        getCodeBtn.setBackgroundColor(Color.WHITE);
        // Shows the full count at once rather than waiting for the first tick. Adding "" turns the
        // int into text.
        getCodeBtn.setText(ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams getCodeBtnLP = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        // The width is saved before it is overwritten, and it is final so the timer's onFinish can
        // restore it.
        final int originWidth = getCodeBtnLP.width;
        getCodeBtnLP.width = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("btn_count_down_width", "dimen"));
        getCodeBtn.requestLayout();

        // The duration is the sms_count_down integer times 1000 ms, with one tick per second. For
        // a value of 60 the timer runs 60000 ms.
        countDownTimer = new CountDownTimer(ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59998 ms left shows 59 and 4999 ms shows 4.
                getCodeBtn.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                resetGetCodeButton(originWidth);
            }
        }.start();
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily on first use and reused afterwards, so one dialog serves
        // every request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(hostActivity);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finishLogin() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void goBack() {
        // Pops the fragment back stack. With an empty stack, nothing happens.
        getFragmentManager().popBackStack();
    }

    @Override
    public void navigateBack() {
        // Leaves the decision to presenter.goBack instead of popping the back stack directly.
        presenter.goBack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist here because onCreateView has already run.
        titleTv.setText(ResourceUtils.getResourceId("phone_login", "string"));
        // An empty or absent number leaves the phone field as it is.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEt.setText(phoneNum);
        }
        // Each time this runs, the screen starts in password mode, whatever mode was shown before.
        showLoginMode(true);
    }

    @Override
    public void onClick(View view) {
        // IDs are resolved by name on each click, matching how initViews finds the views.
        if (view.getId() == ResourceUtils.getResourceId("login_btn", "id")) {
            presenter.validateInput(isPwdLogin);
        } else if (view.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.sendVerificationCode(getPhone());
        } else if (view.getId() == ResourceUtils.getResourceId("switch_login_mode_tv", "id")) {
            // Toggles between the two modes by inverting the current flag.
            showLoginMode(!isPwdLogin);
        } else if (view.getId() == ResourceUtils.getResourceId("forget_pwd_tv", "id")) {
            openRecoverPwd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument key is itself a string resource, so both sender and reader must use the
            // same key_phone_num entry.
            phoneNum = getArguments().getString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResourceId("fragment_phone_login", "layout"), container, false);
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from touching the button after its view is gone.
        // The timer is null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
