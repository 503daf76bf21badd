/*
 * Shows the credentials of a newly registered visitor account, saves a screenshot of them, then
 * counts down before completing the login. The presenter fills in the account and password, then
 * calls loadAccount, which either requests storage permission or saves the screenshot at once.
 * Both routes end in startCountDown, whose finish passes uid and token to the game's login
 * callback and closes the activity. A failed registration pops this fragment off the back stack
 * instead.
 */
package com.talvemex.fqgamesdk.login.visitor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.ScreenshotUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import app.config.SdkConfig;

public class SecondLoginFragment extends BaseFragment implements VisitorRegisterView {

    /**
     * Set by onResult when the presenter is constructed. onActivityCreated calls start on it, so
     * it must be set before then.
     */
    private VisitorRegisterPresenter presenter;

    private LinearLayout rootLayout;
    private TextView accountView;
    private TextView pwdView;
    private TextView tipsView;
    private TextView countDownView;
    private ProgressBar progressBar;

    /**
     * Kept from loadAccount until the countdown finishes, when both are packed into the LoginInfo
     * sent to the game.
     */
    private String token;
    private String uid;

    @Override
    public void onResult(VisitorRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String errorInfo) {
        ToastUtils.show(errorInfo);
    }

    @Override
    public void navigateBack() {

    }

    @Override
    public void loadAccount(String uid,String token) {
         this.uid = uid;
         this.token = token;
        // Request code 1 here is the one matched in onRequestPermissionsResult, which resumes the
        // flow after the user answers.
        if (ActivityCompat.checkSelfPermission(ResourceUtils.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // request for permission
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            // When permission is already held, the screenshot and countdown run at once, in the
            // same order as after a granted request.
            saveScreenshot();
            startCountDown();
        }
    }

    @Override
    public void showPwd(String pwd) {
        pwdView.setTextColor(Color.RED);
        pwdView.setText(pwd);
    }

    @Override
    public void showAccount(String account) {
        accountView.setTextColor(Color.RED);
        accountView.setText(account);
    }

    @Override
    public void onRegisterFail() {
        // getFragmentManager can return null once the fragment is detached, hence the check.
        if (getFragmentManager() != null) getFragmentManager().popBackStack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.backButton != null) this.backButton.setVisibility(View.GONE);
        this.presenter.start();
    }

    public static SecondLoginFragment newInstance() {
        return new SecondLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResId("fragment_visitor_register", "layout"), container, false);
        rootView.setOnTouchListener(this);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The countdown starts whether or not permission was granted. Only the screenshot depends
        // on it, and a denial shows the insufficient-permission text instead.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               saveScreenshot();
            } else {
                // Permission is denied
                tipsView.setText(ResourceUtils.getResId("insufficient_permissions", "string"));
            }
            startCountDown();
        }
    }

        private void bindViews(View rootView) {
        rootLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getResId("root_ll", "id"));
        accountView = (TextView) rootView.findViewById(ResourceUtils.getResId("account_tv", "id"));
        pwdView = (TextView) rootView.findViewById(ResourceUtils.getResId("pwd_tv", "id"));
        tipsView = (TextView) rootView.findViewById(ResourceUtils.getResId("tips_tv", "id"));
        countDownView = (TextView) rootView.findViewById(ResourceUtils.getResId("count_down_tv", "id"));
        progressBar = (ProgressBar) rootView.findViewById(ResourceUtils.getResId("count_down_pb", "id"));
    }

    private void saveScreenshot() {
        // The tips stay hidden if the save fails. They reappear, with the saved message, only on
        // success.
        tipsView.setVisibility(View.GONE);
        rootLayout.setDrawingCacheEnabled(true);

        // A copy is made from the drawing cache because disabling caching on the next line
        // releases that cache.
        Bitmap bitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);

        boolean succeed = ScreenshotUtils.saveScreenshot(bitmap);
        if (succeed) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(ResourceUtils.getString(ResourceUtils.getResId("capture_saved", "string")));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取焦点
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        //设置返回键
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming the back key's release keeps the user on this screen during the
                // countdown.
                return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void startCountDown() {
        progressBar.setVisibility(View.VISIBLE);
        // The duration comes from the visitor_count_down integer resource, in seconds. For a value
        // of 5, the timer runs 5000 ms and ticks every 1000 ms. Each tick shows
        // millisUntilFinished / 1000, so a tick at 3990 ms displays 3.
        new CountDownTimer(ResourceUtils.getInteger(ResourceUtils.getResId("visitor_count_down","integer")) * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                countDownView.setText(ResourceUtils.getContext()
                        .getString(ResourceUtils.getResId("entering_game","string"), millisUntilFinished / 1000 + ""));
            }

            public void onFinish() {
                 LoginInfo loginInfo = new LoginInfo(uid,token);
                if (FqGameHandler.loginCallback != null) {
                    // The union id is read back from the account text shown on screen and trimmed.
                    // It is set only when a login callback is registered.
                    SdkConfig.unionId = accountView.getText().toString().trim();
                    FqGameHandler.loginCallback.onSuccess(loginInfo);
                }
                // The activity is finished even when no callback is registered, so the screen
                // always closes after the countdown.
                if (getActivity() != null) getActivity().finish();
            }

        }.start();
    }
}
