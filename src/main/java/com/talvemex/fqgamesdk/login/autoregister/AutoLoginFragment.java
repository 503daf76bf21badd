/*
 * Runs a visitor registration with no user input and passes the outcome to the game. The presenter
 * registers itself through onResult, onActivityCreated starts it, and the presenter later calls
 * onLoginSuccess or onLoginFail. Both outcomes finish the hosting activity, so this fragment stays
 * on screen only while the request is in flight.
 */
package com.talvemex.fqgamesdk.login.autoregister;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import app.config.SdkConfig;

public class AutoLoginFragment extends BaseFragment implements AutoRegisterView {

    /**
     * Set only by onResult. onActivityCreated dereferences it, so a presenter must be constructed
     * with this fragment before that lifecycle step.
     */
    private AutoRegisterPresenter presenter;

    public static AutoLoginFragment newInstance() {
        return new AutoLoginFragment();
    }

    @Override
    public void onResult(AutoRegisterPresenter presenter) {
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
    public void onLoginSuccess(String uid, String token, String userName) {
        LoginInfo loginInfo = new LoginInfo(uid, token);
        if (FqGameHandler.loginCallback != null) {
            // The union id is taken from the returned user name and is written only when a login
            // callback is registered.
            SdkConfig.unionId = userName;
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }
        // The activity is finished even when no callback is registered, so the flow always closes
        // after success.
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void onLoginFail(String error) {
        if (FqGameHandler.loginCallback != null) {
            FqGameHandler.loginCallback.onFail(error);
        }
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (backButton != null) backButton.setVisibility(View.GONE);
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResId("fragment_auto_register", "layout"), container, false);
        rootView.setOnTouchListener(this);
        return rootView;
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
                // Consumes only the back key's release, so the back press does not reach the usual
                // back handling. All other key events are left unhandled.
                return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
