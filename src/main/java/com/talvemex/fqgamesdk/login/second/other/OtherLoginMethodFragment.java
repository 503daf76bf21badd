/*
 * Gives two other ways to sign in, phone verification code and FQ account, each opened by tapping
 * its icon. onClick compares the clicked view's id with the same ResourceUtils lookups that
 * bindViews used, then calls the matching open method. Each open method builds a fragment, its
 * model and its presenter, then places the fragment in the content_fl container through
 * FragmentUtils.replaceFragment.
 */
package com.talvemex.fqgamesdk.login.second.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.login.fqaccount.AccountModelImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountPresenterImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginModel;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginModelImpl;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginPresenterImpl;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

public class OtherLoginMethodFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    private ImageView phoneLoginIcon;
    private ImageView fqAccountLoginIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 填充布局
        View view = inflater.inflate(ResourceUtils.getResourceId("fragment_other_login_method", "layout"), container, false);
        // This compiles only because BaseFragment makes the fragment a View.OnTouchListener, so
        // the root view's touches go to it.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    // 绑定界面控件
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        phoneLoginIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("phone_login_iv", "id"));
        fqAccountLoginIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("fq_account_login_iv", "id"));
        phoneLoginIcon.setOnClickListener(this);
        fqAccountLoginIcon.setOnClickListener(this);
    }

    // 打开 FQ 账号登录或注册 fragment
    private void openFqAccountLogin() {
        FqAccountRegisterOrLoginFragment fragment = FqAccountRegisterOrLoginFragment.newInstance();

        // 传递的数据集
        Bundle args = new Bundle();
        // 标记为登录界面
        args.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), true);
        // The login flag travels in the arguments Bundle, so it has to be set before the fragment
        // goes to the fragment manager.
        fragment.setArguments(args);

        // 新建 Model 及 Presenter, 并将 Presenter 绑定到 fragment 上
        AccountModelImpl model = new AccountModelImpl();
        // No reference to the presenter is kept here. This constructor takes the fragment first
        // and the model second, the reverse of PhoneLoginPresenterImpl below.
        new FqAccountPresenterImpl(fragment, model);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    // 打开手机号验证码登录界面
    private void openPhoneLogin() {
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        PhoneLoginModel model = new PhoneLoginModelImpl();
        // The phone screen gets no arguments Bundle.
        new PhoneLoginPresenterImpl(model, fragment);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The setText(int) overload treats the id as a string resource. titleView is non-null here
        // because onCreateView has already run.
        titleView.setText(ResourceUtils.getResourceId("please_select_the_login_method", "string"));
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id match neither branch and are ignored.
        if (view.getId() == ResourceUtils.getResourceId("phone_login_iv", "id")) {
            // 打开手机号登录
            openPhoneLogin();
        } else if (view.getId() == ResourceUtils.getResourceId("fq_account_login_iv", "id")) {
            // 打开 FQ 账号登录
            openFqAccountLogin();
        }
    }
}
