/*
 * Shows one saved account and offers three actions: enter the game with it, pick another saved
 * account from a drop-down list, or switch to the other login methods. The account comes from the
 * fragment arguments in onCreate or from a row picked in the list that the presenter supplies
 * through showAccountList. Picking a row only updates accountInfo and the label. The login button
 * hides this screen behind a LoggingInDialog and calls presenter.loginWithAccount after a delay.
 * The presenter must be set through setPresenter or onResult before any click that uses it.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.base.ResultCallback;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.second.other.OtherLoginMethodFragment;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.accountdb.AccountDatabase;

public class SwitchLoggedinAccountFragment extends BaseFragment implements ResultCallback, View.OnClickListener {

    /**
     * This is the account the delayed login uses. It stays null until the arguments or a list pick
     * set it.
     */
    private AccountInfo accountInfo;
    private TextView titleView;
    private LinearLayout switchAccountLayout;
    private TextView accountText;
    private ImageView accountTypeIcon;
    private ImageView otherLoginIcon;
    private Button loginButton;
    private PopupWindow popupWindow;
    /**
     * The same List instance is handed to AccountAdapter, so adapter positions index straight into
     * it.
     */
    private List<AccountInfo> accounts;

    private SwitchAccountPresenter presenter;
    private LoggingInDialog loggingInDialog;

    // 进入游戏延时执行的任务
    private Runnable delayedLoginRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads accountInfo when the delay ends. If no account was ever set, it passes null.
            presenter.loginWithAccount(accountInfo);
        }
    };

    public void setPresenter(SwitchAccountPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The result must be a SwitchAccountPresenter; any other object makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onResult(Object result) {
        setPresenter((SwitchAccountPresenter) result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 填充布局
        View view = inflater.inflate(ResourceUtils.getResourceId("fragment_switch_loggedin_account", "layout"), container, false);
        // Relies on BaseFragment being a touch listener. onResume later replaces this listener
        // with one that consumes nothing.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    // 绑定界面控件
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        switchAccountLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("switch_account_ll", "id"));
        accountText = (TextView) view.findViewById(ResourceUtils.getResourceId("account_tv", "id"));
        accountTypeIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("account_type_icon_iv", "id"));
        otherLoginIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("other_login_way_iv", "id"));
        loginButton = (Button) view.findViewById(ResourceUtils.getResourceId("login_btn", "id"));

        switchAccountLayout.setOnClickListener(this);
        otherLoginIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    // 开始登录中提示,并开启登录中延时任务
    private void startLoggingIn() {
        loggingInDialog = new LoggingInDialog(hostActivity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // Cancelling from the dialog removes the pending login before it fires and shows
                // this screen again. Without removeCallbacks the presenter would still be called.
                SwitchLoggedinAccountFragment.this.handler.removeCallbacks(delayedLoginRunnable);
                showFragment();
            }
        });
        loggingInDialog.show();
        hideFragment();

        // The delay is the integer resource delayed_login_duration, which postDelayed reads as
        // milliseconds. For example, a value of 2000 calls the presenter two seconds after the
        // click.
        handler.postDelayed(delayedLoginRunnable, ResourceUtils.getInteger(ResourceUtils.getResourceId("delayed_login_duration", "integer")));
    }

    // 显示切换帐号列表: 点击选中帐号, 删除帐号后刷新列表
    public void showAccountList(List<AccountInfo> list) {
        accounts = list;
        // Every call builds a new popup and RecyclerView, so the old popup is closed first to
        // avoid two lists on top of each other.
        dismissAccountPopup();
        RecyclerView recyclerView = new RecyclerView(ResourceUtils.getContext());
        recyclerView.setBackgroundResource(ResourceUtils.getResourceId("shape_popup_window", "drawable"));
        recyclerView.setLayoutManager(new LinearLayoutManager(ResourceUtils.getContext()));
        recyclerView.setAdapter(new AccountAdapter(accounts, new AccountAdapter.OnItemActionListener() {
            @Override
            public void onItemRemoveClicked(int position) {
                // Deletes the account by uid from AccountDatabase. It then asks the presenter to
                // reload the list rather than editing accounts or notifying the adapter.
                AccountDatabase.deleteAccount(accounts.get(position).getUid());
                presenter.showAccountList();
            }

            @Override
            public void onItemClicked(int position) {
                // Picking a row only changes the account shown and later used for login; it does
                // not start the login.
                accountInfo = accounts.get(position);
                refreshAccountInfo();
                dismissAccountPopup();
            }
        }));
        // The width comes from the right_common_width dimension and the height wraps the rows. The
        // list drops below switchAccountLayout, offset by popup_window_drop_distance.
        popupWindow = new PopupWindow(recyclerView, (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("right_common_width", "dimen")), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(switchAccountLayout, 0, (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen")));
    }

    // 切换账号列表显示或关闭
    private void toggleAccountPopup() {
        // The popup is created by showAccountList. Until it exists, a click asks the presenter to
        // show the account list.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(switchAccountLayout, 0, (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            presenter.showAccountList();
        }
    }

    // 刷新切换帐号控件上的内容
    private void refreshAccountInfo() {
        if (accountInfo != null) {
            accountText.setText(accountInfo.getAccount());
            String type = accountInfo.getLoginType();
            // The login type is matched against string resources. Visitor and FQ account each get
            // their own small icon, and any other value, including a null type, falls back to the
            // phone icon.
            if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string")).equals(type)) {
                accountTypeIcon.setImageResource(ResourceUtils.getResourceId("iv_visitor_login_small", "drawable"));
            } else if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_fq_account", "string")).equals(type)) {
                accountTypeIcon.setImageResource(ResourceUtils.getResourceId("iv_fq_account_login_small", "drawable"));
            } else {
                accountTypeIcon.setImageResource(ResourceUtils.getResourceId("iv_phone_login_small", "drawable"));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title and fills the account row from what onCreate read. With no account, the
        // row keeps its layout defaults.
        titleView.setText(ResourceUtils.getResourceId("login_game", "string"));
        refreshAccountInfo();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ResourceUtils.getResourceId("switch_account_ll", "id")) {
            // 打开或关闭切换帐号列表
            toggleAccountPopup();
        } else if (view.getId() == ResourceUtils.getResourceId("other_login_way_iv", "id")) {
            // 打开其他登录方式, 在 LoginActivity 中显示, 替换当前界面
            FragmentUtils.replaceFragment(getFragmentManager(), new OtherLoginMethodFragment(), ResourceUtils.getResourceId("content_fl", "id"));
        } else if (view.getId() == ResourceUtils.getResourceId("login_btn", "id")) {
            // 进入游戏
            startLoggingIn();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 触摸 Activity 内容区域时关闭切换帐号列表
        FrameLayout topView = (FrameLayout) hostActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        View contentView = topView.getChildAt(0);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissAccountPopup();
                // Returning false leaves the touch unconsumed, so the touched view still receives
                // it.
                return false;
            }
        });
        // 根布局不拦截触摸事件
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 获取焦点
        getView().setFocusableInTouchMode(true);
        // The view needs focus so the key listener below receives key events.
        getView().requestFocus();
        // 拦截返回键抬起事件
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; the press returns false. Consuming
                // the release keeps it from reaching the activity's own back handling while this
                // view has focus.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup and the logging-in dialog belong to this screen, so they close with its views.
        dismissAccountPopup();
        if (loggingInDialog != null) {
            loggingInDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument key is itself read from a string resource. Missing arguments leave
            // accountInfo null.
            accountInfo = bundle.getParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")));
        }
    }

    /**
     * Does nothing when no popup has been built yet or when it is already hidden.
     */
    public void dismissAccountPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
