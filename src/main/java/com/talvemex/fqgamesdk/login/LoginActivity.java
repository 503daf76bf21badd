/*
 * Hosts the main login flow and swaps fragments into content_fl as LoginPresenterImpl asks.
 * onCreate reads the switch-account extra into a static flag and builds the presenter, which shows
 * either the first-login fragment or a logging-in dialog. The dialog also posts timeoutTask with a
 * delay taken from resources. If the user taps switch account first, the task is removed and the
 * switch screen opens; otherwise the task logs in with the stored account. onDestroy removes any
 * task still pending.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import java.util.List;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.first.FirstLoginModel;
import com.talvemex.fqgamesdk.login.first.FirstLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.AccountModelImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountPresenterImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginModel;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginModelImpl;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginPresenterImpl;
import com.talvemex.fqgamesdk.login.phone.bind.AskBindPhoneFragment;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

public class LoginActivity extends BaseActivity implements LoginView
{
    private static final String EXTRA_IS_SWITCH_ACCOUNT = "isSwitchAccount";
    /**
     * This flag is static, so it is shared across instances, and LoginPresenterImpl.onFinish reads
     * it directly. Every initPresenter call overwrites it.
     */
    public static boolean switchAccount;

    private LoginPresenter presenter;
    private Handler handler = new Handler();
    private LoggingInDialog loggingInDialog;
    private SwitchLoggedinAccountFragment switchFragment;

    public static Intent createIntent(Activity activity, boolean isSwitchAccount)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_IS_SWITCH_ACCOUNT, isSwitchAccount);
        return intent;
    }

    final void initPresenter()
    {
        // A missing extra defaults to false, which means a normal login.
        switchAccount = getIntent().getBooleanExtra(EXTRA_IS_SWITCH_ACCOUNT, false);
        LoginModel model = new LoginModelImpl();
        // The constructor calls onResult, so the presenter field gets set even though this local
        // variable has the same name.
        LoginPresenter presenter = new LoginPresenterImpl(this, model);
        presenter.onFinish();
    }

    @Override
    public void hideLoggingDialog()
    {
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
    }

    @Override
    public void restartForSwitch(AccountInfo info)
    {
        Bundle args = new Bundle();
        // The bundle key is a string resource, so the receiving fragment has to read the arguments
        // under the same resource name.
        args.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info", "string")), info);
        switchFragment = new SwitchLoggedinAccountFragment();
        switchFragment.setArguments(args);
        // The presenter is handed over directly because this fragment is not wired up through a
        // presenter constructor, unlike the other fragments here.
        switchFragment.onResult(presenter);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), switchFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void showAccountList(List<AccountInfo> accounts)
    {
        // switchFragment is assigned only in restartForSwitch, so that method must have run before
        // this one.
        switchFragment.showAccountList(accounts);
    }

    @Override
    public void showAskBindPhone(AccountInfo info)
    {
        Bundle args = new Bundle();
        args.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info", "string")), info);
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        fragment.setArguments(args);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void onResult(LoginPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String message)
    {
        ToastUtils.show(message);
    }

    @Override
    public void closeView()
    {
        finish();
    }

    @Override
    public void showFqAccountLogin(AccountInfo info)
    {
        Bundle args = new Bundle();
        // Sets the "key_is_login_view" flag to true and passes the stored account name, both under
        // keys read from resources.
        args.putBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_is_login_view", "string")), true);
        args.putString(ResourceUtils.getString(ResourceUtils.getResId("key_fq_account", "string")), info.getAccount());
        FqAccountRegisterOrLoginFragment fragment = FqAccountRegisterOrLoginFragment.newInstance();
        fragment.setArguments(args);
        AccountModelImpl model = new AccountModelImpl();
        new FqAccountPresenterImpl(fragment, model);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void showLoggingInDialog()
    {
        // Each call creates a new dialog. The switch button removes the pending timeout before
        // handing over to the presenter, so the stored-account login and the switch screen never
        // both start from one dialog.
        loggingInDialog = new LoggingInDialog(this, new LoggingInDialog.OnSwitchAccountListener()
        {

            @Override
            public void onClick(LoggingInDialog dialog)
            {
                handler.removeCallbacks(timeoutTask);
                presenter.onSwitchAccount();
            }
        });
        loggingInDialog.show();

        // The delay in milliseconds is the "delayed_login_duration" integer resource. The
        // stored-account login starts only when that delay runs out.
        handler.postDelayed(timeoutTask, ResourceUtils.getInteger(ResourceUtils.getResId("delayed_login_duration", "integer")));
    }

    final View.OnClickListener overlayPermissionListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            requestOverlayPermission();
        }
    };

    /**
     * When clicked, this rebuilds the presenter, which reads the switch flag again and calls
     * onFinish again.
     */
    final View.OnClickListener initPresenterListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            initPresenter();
        }
    };

    /**
     * Runs on the Handler created with this activity. By then onResult has already set presenter.
     */
    private Runnable timeoutTask = new Runnable()
    {

        @Override
        public void run()
        {
            presenter.loginWithStoredAccount();
        }
    };

    @Override
    public void showPhoneLogin(AccountInfo info)
    {
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        Bundle args = new Bundle();
        // Only the stored phone number is passed to the phone login fragment.
        args.putString(ResourceUtils.getString(ResourceUtils.getResId("key_phone_num", "string")), info.getPhone());
        fragment.setArguments(args);

        PhoneLoginModel model = new PhoneLoginModelImpl();
        // The model comes first in this constructor, which is the reverse of the other presenters
        // built in this class.
        new PhoneLoginPresenterImpl(model, fragment);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including request code 9611 from requestOverlayPermission, is only logged.
        LogUtils.logInfo("FQ_SDK", "onActivityResult: " + requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId("activity_login", "layout"));
        initPresenter();
    }

    @Override
    protected void onDestroy()
    {
        // Removes a pending timeoutTask so it cannot reach the presenter after the activity is
        // destroyed.
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    @Override
    public void showFirstLogin()
    {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        FirstLoginModel model = new FirstLoginModel();
        new FirstLoginPresenter(fragment, model);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResId("content_fl", "id"));
    }

    public void requestOverlayPermission()
    {
        Intent intent;
        int sdkInt = Build.VERSION.SDK_INT;
        // From O onward the intent carries no package Uri. From M up to O the "package:" Uri
        // points the settings screen at this app. Below M the method returns without starting
        // anything.
        if (sdkInt >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
        } else {
            return;
        }
        int requestCode = 9611;
        startActivityForResult(intent, requestCode);
    }
}
