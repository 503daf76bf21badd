/*
 * Implements the bind-phone screen that BindPhonePresenter drives: it reads the phone and code
 * fields, shows toasts, closes the activity on success and runs the send-code countdown. The
 * account to bind comes from the AccountInfo argument read in onCreate and goes to the presenter
 * when the finish button is tapped. startCountDown narrows and recolours the send button and
 * starts a CountDownTimer. resetGetCodeButton undoes each of those changes when the timer ends,
 * and onDestroyView cancels a running timer. The release of the back key is consumed, as on the
 * prompt screen.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

public class BindPhoneFragment extends BaseFragment implements BindPhoneView, View.OnClickListener {
    private TextView titleTv;
    private Button getCodeBtn;
    private ImageView backIv;
    private Button finishBtn;
    private EditText phoneEt;
    private EditText codeEt;
    private View splitLine;
    /**
     * Filled in through onResult when a BindPhonePresenterImpl is constructed with this fragment.
     */
    private BindPhonePresenter presenter;
    private AccountInfo accountInfo;
    /**
     * Kept only so onDestroyView can cancel the running timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Undoes every change startCountDown made: re-enables the button, restores the width saved
     * then, swaps back to white on orange, restores the label and hides the split line.
     * requestLayout is needed because changing the LayoutParams width alone does not re-measure
     * the button.
     */
    private void resetGetCodeButton(int originWidth) {
        getCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams getCodeBtnLP = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        getCodeBtnLP.width = originWidth;
        getCodeBtn.setBackgroundColor(ResourceUtils.getColor(ResourceUtils.getResourceId("orange", "color")));
        getCodeBtn.setTextColor(Color.WHITE);
        getCodeBtn.requestLayout();
        getCodeBtn.setText(ResourceUtils.getString(ResourceUtils.getResourceId("get_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    private void initViews(View rootView) {
        titleTv = rootView.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        getCodeBtn = rootView.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        finishBtn = rootView.findViewById(ResourceUtils.getResourceId("finish_btn", "id"));
        splitLine = rootView.findViewById(ResourceUtils.getResourceId("split_line_view", "id"));
        phoneEt = rootView.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        codeEt = rootView.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        finishBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        backIv = rootView.findViewById(ResourceUtils.getResourceId("back_iv", "id"));
    }

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public void onResult(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * The button is disabled for the whole count, so taps cannot start a second timer until this
     * one finishes.
     */
    @Override
    public void startCountDown() {
        splitLine.setVisibility(View.VISIBLE);
        getCodeBtn.setEnabled(false);
        getCodeBtn.setTextColor(Color.BLACK);
        getCodeBtn.setBackgroundColor(Color.WHITE);
        getCodeBtn.setText(ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams getCodeBtnLP = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        // The width before narrowing is kept in a final local so the timer's onFinish can restore
        // it later.
        final int originWidth = getCodeBtnLP.width;
        getCodeBtnLP.width = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("btn_count_down_width", "dimen"));
        getCodeBtn.requestLayout();

        // The label and the timer length both come from the sms_count_down seconds resource. A
        // value of 60 gives 60,000 ms, ticking every 1,000 ms.
        countDownTimer = new CountDownTimer(ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so a tick with 59,400 ms left shows 59.
                getCodeBtn.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                resetGetCodeButton(originWidth);
            }
        }.start();
    }

    @Override
    public String getVerificationCode() {
        // Trimmed, so a field holding only spaces reads as empty in the presenter's check.
        return codeEt.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return phoneEt.getText().toString().trim();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setText with an int treats it as a string resource id, which is what getResourceId
        // returns here.
        titleTv.setText(
                ResourceUtils.getResourceId("bind_phone", "string")
        );

        // findViewById gives null when the layout has no back_iv, hence the check before hiding
        // it.
        if (backIv != null) {
            backIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The account comes from the accountInfo read in onCreate. The presenter validates the
        // phone and code itself before sending.
        if (view.getId() == ResourceUtils.getResourceId("finish_btn", "id")) {
            presenter.bindPhone(accountInfo.getAccount());
        } else if (view.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.requestVerificationCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountInfo = getArguments().getParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResourceId("fragment_bind_phone", "layout"), container, false);
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus lets the key listener receive events. Only the release of the back key is
        // consumed; other keys pass through.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener(){

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    return true;
                }
                return false;
            }
        } );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from touching the button after the view is gone.
        // The timer is null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
