/*
 * Asks the user whether to bind a phone number to the account passed in the fragment arguments.
 * The bind button swaps in a BindPhoneFragment that carries the same AccountInfo and has a
 * presenter attached. The continue button closes the hosting activity, and the row toggles a
 * don't-remind flag. That flag starts false whenever the activity is created and is written to
 * SpUtils only in onDestroy. The release of the hardware back key is consumed while the view has
 * focus, so the buttons are the way out.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.SpUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout noRemindAgainLl;
    private ImageView noRemindAgainIv;
    private Button bindPhoneBtn;
    private Button continueLoginBtn;
    /**
     * Mirrors the checkbox image and is the value onDestroy persists.
     */
    private boolean noRemindAgain = false;
    private AccountInfo accountInfo;

    private void initViews(View rootView) {
        noRemindAgainIv = rootView.findViewById(ResourceUtils.getResourceId("no_remind_again_iv", "id"));
        bindPhoneBtn = rootView.findViewById(ResourceUtils.getResourceId("bind_phone_btn", "id"));
        continueLoginBtn = rootView.findViewById(ResourceUtils.getResourceId("continue_login_btn", "id"));
        noRemindAgainLl = rootView.findViewById(ResourceUtils.getResourceId("no_remind_again_ll", "id"));

        bindPhoneBtn.setOnClickListener(this);
        continueLoginBtn.setOnClickListener(this);
        noRemindAgainLl.setOnClickListener(this);
    }

    // 打开绑定手机Fragment
    private void openBindPhoneFragment() {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        // Uses the same key_account_info key that BindPhoneFragment.onCreate reads, so the account
        // reaches that screen's finish button.
        Bundle arg = new Bundle();
        arg.putParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")), accountInfo);
        bindPhoneFragment.setArguments(arg);

        BindPhoneModelImpl model = new BindPhoneModelImpl();
        // The presenter's constructor registers itself with the fragment through onResult, so the
        // discarded reference is enough to wire them.
        new BindPhonePresenterImpl(bindPhoneFragment, model);
        FragmentUtils.replaceFragment(getFragmentManager(),
                bindPhoneFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    /**
     * Flag and image are flipped together, so the picture always matches the value that onDestroy
     * saves.
     */
    private void toggleNoRemindAgain() {
        if (noRemindAgain) {
            noRemindAgain = false;
            noRemindAgainIv.setImageResource(ResourceUtils.getResourceId("iv_unselected", "drawable"));
        } else {
            noRemindAgain = true;
            noRemindAgainIv.setImageResource(ResourceUtils.getResourceId("iv_selected", "drawable"));
        }
    }

    private void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets to unchecked whenever the activity is created, so any earlier saved choice is not
        // reflected in the checkbox here.
        noRemindAgain = false;
        noRemindAgainIv.setImageResource(ResourceUtils.getResourceId("iv_unselected", "drawable"));
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by name at runtime rather than being compile-time constants, which is
        // why this is an if chain and not a switch.
        if (view.getId() == ResourceUtils.getResourceId("bind_phone_btn", "id")) {
            openBindPhoneFragment();
        } else if (view.getId() == ResourceUtils.getResourceId("continue_login_btn", "id")) {
            finishActivity();
        } else if (view.getId() == ResourceUtils.getResourceId("no_remind_again_ll", "id")) {
            toggleNoRemindAgain();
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
        View rootView = inflater.inflate(ResourceUtils.getResourceId("fragment_ask_bind_phone", "layout"), container, false);
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 保存不再提醒选项
        SpUtils.getInstance().putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")), noRemindAgain);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus in touch mode is what lets the key listener below receive key events. Only the
        // release of the back key is consumed (true); the press and all other keys pass on.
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
}
