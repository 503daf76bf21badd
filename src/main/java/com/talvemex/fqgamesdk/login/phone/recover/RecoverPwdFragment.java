/*
 * Two-step password-recovery screen that acts as the passive view for RecoverPwdPresenter. Step
 * one shows the phone and code inputs with a next-step button, and step two shows only the
 * new-password input with a finish button. The firstStep flag records which step is visible.
 * Button clicks are forwarded to the presenter, which reads the inputs back through the getters
 * and calls startCountDown, showPasswordStep and showToast. The presenter reference arrives
 * through onResult, which the presenter's constructor calls, so it must be constructed before any
 * button is clicked.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

public class RecoverPwdFragment extends BaseFragment implements RecoverPwdView, View.OnClickListener {

    private RecoverPwdPresenter presenter;
    private Button nextStepButton;
    private TextView titleTv;
    private LinearLayout enterPhoneLayout;
    private LinearLayout enterCodeLayout;
    private LinearLayout enterPwdLayout;
    private Button finishButton;
    private EditText phoneNumEdit;
    private EditText verificationCodeEdit;
    private EditText newPwdEdit;
    private Button getCodeButton;
    private View splitLine;
    /**
     * True while the phone/code step is shown. The back-key listener and navigateBack use it to
     * decide between returning to step one and leaving the screen.
     */
    private boolean firstStep;
    private String phoneNum;
    /**
     * Holds the running SMS countdown so that onDestroyView can cancel it. A new timer replaces
     * the reference each time startCountDown runs.
     */
    private CountDownTimer countDownTimer;

    /**
     * Undoes every change that startCountDown makes to the button: it re-enables it, restores the
     * width captured before the countdown, sets the orange background with white text and the
     * original label, and hides the split line. requestLayout is needed because changing lp.width
     * alone does not re-measure the view.
     */
    private void resetGetCodeButton(int originWidth){
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        lp.width = originWidth;
        getCodeButton.setBackgroundColor(ResourceUtils.getColor(ResourceUtils.getResourceId("orange","color")));
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(ResourceUtils.getString(ResourceUtils.getResourceId("get_verification_code","string")));
        splitLine.setVisibility(View.GONE);
    }

    private void bindViews(View v){
        titleTv = (TextView)v.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        enterPhoneLayout = (LinearLayout)v.findViewById(ResourceUtils.getResourceId("enter_phone_num_ll", "id"));
        enterCodeLayout = (LinearLayout)v.findViewById(ResourceUtils.getResourceId("enter_verification_code_ll", "id"));
        enterPwdLayout = (LinearLayout)v.findViewById(ResourceUtils.getResourceId("enter_pwd_ll", "id"));
        finishButton = (Button)v.findViewById(ResourceUtils.getResourceId("finish_btn", "id"));
        phoneNumEdit = (EditText)v.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        verificationCodeEdit = (EditText)v.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        newPwdEdit = (EditText)v.findViewById(ResourceUtils.getResourceId("new_pwd_et", "id"));
        getCodeButton = (Button)v.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        splitLine = v.findViewById(ResourceUtils.getResourceId("split_line_view", "id"));
        nextStepButton = (Button) v.findViewById(ResourceUtils.getResourceId("next_step_btn", "id"));
        nextStepButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    public static RecoverPwdFragment newInstance(){
        return new RecoverPwdFragment();
    }

    /**
     * Shows the phone and code inputs with the next-step button and hides the password input and
     * finish button. It also sets firstStep, so the back handling treats the next back press as
     * leaving the screen.
     */
    private void showFirstStep(){
        firstStep = true;
        nextStepButton.setVisibility(View.VISIBLE);
        enterPhoneLayout.setVisibility(View.VISIBLE);
        enterCodeLayout.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
        enterPwdLayout.setVisibility(View.GONE);
    }

    /**
     * Receives the presenter when RecoverPwdPresenterImpl is constructed. onClick dereferences
     * this field, so clicks before then would fail.
     */
    @Override
    public void onResult(RecoverPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    @Override
    public void startCountDown() {
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        // Shows the full countdown length in seconds right away, before the timer's first tick
        // replaces it.
        getCodeButton.setText(ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down","integer")) +"");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // The width is captured before lp.width is overwritten so that onFinish can restore the
        // button's original size.
        final int originWidth = lp.width;
        lp.width = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("btn_count_down_width","dimen"));
        getCodeButton.requestLayout();
        // Runs for the configured number of seconds times 1000 ms and ticks once per second. The
        // button stays disabled until onFinish re-enables it.
        countDownTimer = new CountDownTimer(ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down","integer")) * 1000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 4500 ms left displays as 4.
                getCodeButton.setText(millisUntilFinished / 1000 +"");
            }

            @Override
            public void onFinish() {
                resetGetCodeButton(originWidth);
            }
        }.start();
    }

    @Override
    public String getVerificationCode() {
        return verificationCodeEdit.getText().toString().trim();
    }

    @Override
    public String getPhoneNum() {
        return phoneNumEdit.getText().toString().trim();
    }

    @Override
    public String getNewPwd() {
        return newPwdEdit.getText().toString().trim();
    }

    /**
     * Views are bound in onCreateView, so they exist here. A phone number passed in the arguments
     * is prefilled, and the screen always starts at step one.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleTv.setText(getString(ResourceUtils.getResourceId("recover_pwd","string")));
        if (!TextUtils.isEmpty(phoneNum)){
            phoneNumEdit.setText(phoneNum);
        }
        showFirstStep();
    }

    @Override
    public void onClick(View v) {
        // The view ids are resolved again through ResourceUtils by name, matching the lookups done
        // in bindViews.
        if (v.getId() == ResourceUtils.getResourceId("next_step_btn", "id")){
            presenter.onNextStepClicked();
        }else if (v.getId() == ResourceUtils.getResourceId("finish_btn", "id")){
            presenter.onFinishClicked();
        }else if (v.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")){
            presenter.onGetCodeClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument key is itself read from a string resource. Without arguments phoneNum stays
        // null and onActivityCreated leaves the field empty.
        if (getArguments() != null){
            phoneNum = getArguments().getString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num","string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getResourceId("fragment_recover_pwd","layout"),container,false);
        v.setOnTouchListener(this);
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events. Otherwise the
        // back-key listener below is never called.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Back is handled. On step two it returns to step one and
                // consumes the event. On step one it returns false so that normal back handling
                // proceeds.
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!firstStep){
                        showFirstStep();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void showPasswordStep() {
        // Hides the phone/code inputs and shows the password input and finish button. The phone
        // and code values the presenter already stored stay in use.
        firstStep = false;
        nextStepButton.setVisibility(View.GONE);
        enterPhoneLayout.setVisibility(View.GONE);
        enterCodeLayout.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
        enterPwdLayout.setVisibility(View.VISIBLE);
        // Clears any password typed earlier, so returning to this step starts empty.
        newPwdEdit.setText("");
    }

    @Override
    public void navigateBack() {
        // On step one it pops the fragment back stack. On step two it only returns to step one.
        if (firstStep) {
            getFragmentManager().popBackStack();
        } else {
            showFirstStep();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops later onTick/onFinish callbacks from touching the destroyed views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
