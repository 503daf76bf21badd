/*
 * Performs a login with no user input. onCreate sets the login layout and initPresenter builds an
 * AutoLoginPresenterImpl, whose constructor hands itself back through onResult before onFinish
 * picks a route. If no account is stored, the auto-register fragment is swapped into content_fl.
 * Otherwise the presenter logs in with the stored account and then calls hideLoading and
 * closeView.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.login.autoregister.AutoLoginFragment;
import com.talvemex.fqgamesdk.login.autoregister.AutoLoginFragmentModel;
import com.talvemex.fqgamesdk.login.autoregister.AutoLoginFragmentPresenter;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

public class AutoLoginActivity extends BaseActivity implements AutoLoginView {
	private AutoLoginPresenter presenter;
	private Handler handler = new Handler();
	private LoggingInDialog loggingInDialog;

	public static Intent createIntent(Activity activity) {
		return new Intent(activity, AutoLoginActivity.class);
	}

	@Override
	public void hideLoading() {
		// The null and isShowing checks let the presenter call this from both the success path and
		// the failure path without error.
		if (loggingInDialog != null && loggingInDialog.isShowing()) {
			loggingInDialog.dismiss();
		}
	}

	@Override
	public void onResult(AutoLoginPresenter presenter) {
		this.presenter = presenter;

	}

	@Override
	public void closeView() {
		finish();
	}

	@Override
	public void showLoginFragment() {
		final AutoLoginFragment fragment = AutoLoginFragment.newInstance();
		AutoLoginFragmentModel model = new AutoLoginFragmentModel();
		// The presenter instance is not kept here; only the fragment and model passed to its
		// constructor link it into the flow.
		new AutoLoginFragmentPresenter(fragment, model);
		// Replaces whatever currently sits in the content_fl container of the activity_login
		// layout.
		FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResId("content_fl", "id"));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getResId("activity_login", "layout"));
		initPresenter();
	}

	@Override
	public View onCreateView(final String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	public void initPresenter() {
		AutoLoginModel model = new AutoLoginModelImpl();
		// The constructor calls onResult on this activity, so the presenter field is set before
		// onFinish runs.
		AutoLoginPresenter presenter = new AutoLoginPresenterImpl(this, model);
		presenter.onFinish();
	}
}
