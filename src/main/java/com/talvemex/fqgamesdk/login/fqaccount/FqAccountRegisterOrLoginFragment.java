/*
 * Hosts one screen that switches between login and registration, acting as the FqAccountView for
 * the presenter. The starting mode and an optional preset account come from the arguments. The
 * same fields and button serve both modes, and isLoginView decides which labels show and which
 * request submit sends. A button press lets the presenter validate; then showLoggingIn hides the
 * fragment behind a dialog and posts a delayed task that calls submit, which the dialog's
 * switch-account action can cancel. A popup list of saved names from SdkConfig.userNames can fill
 * the account field, and it closes on outside touches, the back key, keyboard hiding and back
 * navigation.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;
import com.talvemex.fqgamesdk.view.RecyclerViewDivider;

import app.config.SdkConfig;

public class FqAccountRegisterOrLoginFragment extends BaseFragment implements FqAccountView, View.OnClickListener {

    private TextView titleTv;
    private TextView registerTipTv;
    private TextView loginTipTv;
    private TextView forgetPwdTv;
    private Button registerOrLoginBtn;
    private EditText accountEt;
    private EditText pwdEt;
    private ImageView dropDownIv;
    private LinearLayout accountLl;
    /**
     * Created on the first dropdown tap and reused afterwards, together with the adapter built at
     * that time.
     */
    private PopupWindow popupWindow;
    /**
     * True for login and false for registration. It is set from the arguments, the forgot-password
     * result, the mode links and back navigation.
     */
    private boolean isLoginView;
    private String presetAccount;
    private RecyclerView accountRecyclerView;
    private FqAccountAdapter accountAdapter;

    private FqAccountPresenter presenter;
    private LoggingInDialog loggingInDialog;

    /**
     * isLoginView is read when the task runs, not when it is posted, so the mode at that moment
     * decides between login and register.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            presenter.submit(isLoginView);
        }
    };

    private void switchToRegisterMode() {
        isLoginView = false;
        showRegisterUi();
    }

    private void onRegisterOrLoginClick() {
        presenter.onConfirmClick();
    }

    /**
     * The first tap builds the popup; later taps only show or hide the existing one, dropped below
     * accountLl by popup_window_drop_distance.
     */
    private void toggleAccountDropdown() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(accountLl, 0, (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            showDropdown();
        }
    }

    private void openForgetPwd() {
        Fragment fragment = ForgetPwdFragment.newInstance();
        // 请求码 1 在 onActivityResult 中处理
        fragment.setTargetFragment(this, 1);
        // Replaces this screen in content_fl. The forgot-password fragment reports back when it is
        // destroyed, which puts this screen into login mode when it returns.
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    private void showLoginUi() {
        // Both fields are cleared first. When saved names exist, the first one is filled in and
        // the dropdown arrow is shown; with none, the arrow keeps whatever visibility it already
        // had.
        accountEt.setText("");
        pwdEt.setText("");
        registerTipTv.setVisibility(View.VISIBLE);
        forgetPwdTv.setVisibility(View.VISIBLE);
        loginTipTv.setVisibility(View.GONE);
        // setText with an int argument treats it as a string resource id.
        titleTv.setText(ResourceUtils.getResourceId("fq_account_login", "string"));
        registerOrLoginBtn.setText(ResourceUtils.getResourceId("login", "string"));
        if (SdkConfig.userNames != null && SdkConfig.userNames.size() > 0) {
            dropDownIv.setVisibility(View.VISIBLE);
            accountEt.setText(SdkConfig.userNames.get(0));
        }
    }

    private void showRegisterUi() {
        accountEt.setText("");
        pwdEt.setText("");
        registerTipTv.setVisibility(View.GONE);
        forgetPwdTv.setVisibility(View.GONE);
        loginTipTv.setVisibility(View.VISIBLE);
        titleTv.setText(ResourceUtils.getResourceId("fq_account_rigister", "string"));
        registerOrLoginBtn.setText(ResourceUtils.getResourceId("register", "string"));
        dropDownIv.setVisibility(View.GONE);
    }

    private void initViews(View v) {
        titleTv = v.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        loginTipTv = v.findViewById(ResourceUtils.getResourceId("have_account_login_tv", "id"));
        registerTipTv = v.findViewById(ResourceUtils.getResourceId("register_account_tv", "id"));
        forgetPwdTv = v.findViewById(ResourceUtils.getResourceId("forget_pwd_tv", "id"));
        registerOrLoginBtn = v.findViewById(ResourceUtils.getResourceId("register_or_login_btn", "id"));
        accountEt = v.findViewById(ResourceUtils.getResourceId("fq_account_et", "id"));
        pwdEt = v.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
        dropDownIv = v.findViewById(ResourceUtils.getResourceId("drop_down_iv", "id"));
        accountLl = v.findViewById(ResourceUtils.getResourceId("account_ll", "id"));
        loginTipTv.setOnClickListener(this);
        registerTipTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        registerOrLoginBtn.setOnClickListener(this);
        dropDownIv.setOnClickListener(this);
    }

    private void dismissDropdown() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void switchToLoginMode() {
        isLoginView = true;
        showLoginUi();
    }

    private void showDropdown() {
        // Expects SdkConfig.userNames to be non-null, because the adapter reads its size. Tapping
        // a row copies that name into the account field and closes the popup.
        accountAdapter = new FqAccountAdapter(SdkConfig.userNames, new FqAccountAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                accountEt.setText(SdkConfig.userNames.get(position));
                dismissDropdown();
            }
        });
        accountRecyclerView = new RecyclerView(ResourceUtils.getContext());
        accountRecyclerView.setBackgroundResource(ResourceUtils.getResourceId("shape_popup_window", "drawable"));
        accountRecyclerView.setPadding((int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")));
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(ResourceUtils.getContext()));
        accountRecyclerView.setAdapter(accountAdapter);
        accountRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerViewDivider divider = new RecyclerViewDivider(RecyclerViewDivider.VERTICAL);
        divider.setSize(1);
        divider.setColor(0xffdddddd);
        accountRecyclerView.addItemDecoration(divider);
        // The popup's width comes from a dimension resource and its height wraps the rows. It
        // opens below accountLl, offset by popup_window_drop_distance.
        popupWindow = new PopupWindow(accountRecyclerView, (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("right_common_width", "dimen")), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(accountLl, 0, (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen")));
    }

    public static FqAccountRegisterOrLoginFragment newInstance() {
        return new FqAccountRegisterOrLoginFragment();
    }

    @Override
    public void hideLoading() {
        // Dismisses the dialog if it is showing, and always shows the fragment again, undoing the
        // hideFragment call from showLoggingIn.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        showFragment();
    }

    @Override
    public void onResult(FqAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void closeActivity() {
        // Needs the fragment to be attached, because getActivity supplies the activity to finish.
        getActivity().finish();
    }

    @Override
    public void showLoggingIn() {
        // A new dialog is created on each call. Its switch-account action removes the pending
        // submit task and brings the fragment back.
        loggingInDialog = new LoggingInDialog(hostActivity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(delayedLoginTask);
                showFragment();
            }
        });
        loggingInDialog.show();
        hideFragment();
        // Submit runs after delayed_login_duration, read from an integer resource and taken as
        // milliseconds by postDelayed. That delay is the window the user has to cancel.
        handler.postDelayed(delayedLoginTask, ResourceUtils.getInteger(ResourceUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public String getAccount() {
        // Both getters trim, so leading and trailing spaces are neither validated nor sent.
        return accountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return pwdEt.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has read the arguments, so their mode decides the first UI. A preset
        // account overrides the first saved name that showLoginUi filled in.
        if (isLoginView) {
            showLoginUi();
            if (!TextUtils.isEmpty(presetAccount)) {
                accountEt.setText(presetAccount);
            }
        } else {
            showRegisterUi();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The new mode is stored but the UI is not
        // redrawn here; it takes effect when the view is recreated and onActivityCreated runs
        // again.
        if (Activity.RESULT_OK == resultCode) {
            if (1 == requestCode) {
                if (data != null) {
                    isLoginView = data.getBooleanExtra(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("have_account_login_tv", "id")) {
            switchToLoginMode();
        } else if (v.getId() == ResourceUtils.getResourceId("register_account_tv", "id")) {
            switchToRegisterMode();
        } else if (v.getId() == ResourceUtils.getResourceId("forget_pwd_tv", "id")) {
            openForgetPwd();
        } else if (v.getId() == ResourceUtils.getResourceId("register_or_login_btn", "id")) {
            onRegisterOrLoginClick();
        } else if (v.getId() == ResourceUtils.getResourceId("drop_down_iv", "id")) {
            toggleAccountDropdown();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing boolean defaults to false, which means registration mode; without any
            // arguments, isLoginView also stays false.
            isLoginView = arguments.getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")));
            presetAccount = arguments.getString(ResourceUtils.getString(ResourceUtils.getResourceId("key_fq_account", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getResourceId("fragment_fq_account_register_or_login", "layout"), container, false);
        v.setOnTouchListener(this);
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the first child of the activity's content frame, which must exist, and closes the
        // popup on any touch there. Returning false lets the touch carry on to its normal
        // handling.
        View containner = ((FrameLayout) hostActivity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        containner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissDropdown();
                return false;
            }
        });
        // Replaces the touch listener set in onCreateView with one that consumes nothing.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The view needs focus so its key listener receives the back key. The key is not consumed,
        // so normal back handling still runs after the popup closes.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        dismissDropdown();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void navigateBack() {
        // Back from login mode switches to registration instead of leaving; only from registration
        // does it defer to the base navigation. The popup is closed in both cases.
        if (isLoginView) {
            isLoginView = false;
            showRegisterUi();
        } else {
            super.navigateBack();
        }
        dismissDropdown();
    }

    @Override
    public void onKeyboardHidden() {
        // Closes the popup when the keyboard goes away, since the popup is anchored beneath the
        // account row.
        dismissDropdown();
    }
}
