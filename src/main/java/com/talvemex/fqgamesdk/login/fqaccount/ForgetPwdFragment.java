/*
 * Shows a password-recovery notice that tells the user to contact customer service, with the
 * contact detail highlighted in red, and a button that returns to the previous screen. A resource
 * flag chooses the contact: SdkConfig.linkTel when the flag reads "1", otherwise SdkConfig.linkQq.
 * When destroyed, the fragment reports to its target fragment with RESULT_OK and the login-view
 * extra set to true, so the caller comes back in login mode. The caller must therefore set a
 * target fragment before showing this one.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import app.config.SdkConfig;

/**
 * @ClassName ForgetPwdFragment
 * @Description 忘记密码的界面
 */
public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {


    private TextView customerServiceTv;
    private Button backLoginBtn;

    /**
     * Views are looked up by resource name through ResourceUtils. Only the back button gets a
     * click listener, because the customer-service text is display-only.
     */
    private void initViews(View v) {
        customerServiceTv = v.findViewById(ResourceUtils.getResourceId("please_call_customer_service_tv", "id"));
        backLoginBtn = v.findViewById(ResourceUtils.getResourceId("back_login", "id"));
        backLoginBtn.setOnClickListener(this);
    }

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SpannableStringBuilder builder;
        // The flag is compared as a string, so any value other than exactly "1", including a
        // missing resource string, falls to the second branch.
        if ("1".equals(ResourceUtils.getString(ResourceUtils.getResourceId("is_show_customer_service_phone", "string")))) {
            String prefix = ResourceUtils.getString(ResourceUtils.getResourceId("please_call_customer_service", "string"));
            String suffix = ResourceUtils.getString(ResourceUtils.getResourceId("customer_service_will_change_your_pwd", "string"));
            String target = prefix + SdkConfig.linkTel + suffix;
            builder = new SpannableStringBuilder(target);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            // The span covers exactly the inserted contact text. For example, a 6-character prefix
            // and an 11-character number give a span from index 6 to 17, end exclusive, which
            // leaves the prefix and suffix uncoloured.
            builder.setSpan(span, prefix.length(), prefix.length() + SdkConfig.linkTel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String prefix = ResourceUtils.getString(ResourceUtils.getResourceId("please_contact_customer_service", "string"));
            String suffix = ResourceUtils.getString(ResourceUtils.getResourceId("customer_service_will_change_your_pwd", "string"));
            String target = prefix + SdkConfig.linkQq + suffix;
            builder = new SpannableStringBuilder(target);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            builder.setSpan(span, prefix.length(), prefix.length() + SdkConfig.linkQq.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        customerServiceTv.setText(builder);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("back_login", "id")) {
            // Popping this fragment leads to onDestroy, which sends the login-mode result back to
            // the target fragment.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getResourceId("fragment_forget_pwd", "layout"), container, false);
        v.setOnTouchListener(this);
        initViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.putExtra(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), true);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
