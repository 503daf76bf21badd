/*
 * Shows the first login screen and turns each button into a sign-in flow: guest and account taps
 * go to the presenter, while LINE, Google and Facebook taps start that provider's own sign-in.
 * Provider results come back through onActivityResult or the Google callback, and each token or
 * user id obtained is passed to the presenter, which contacts the server and closes the activity
 * on success. The presenter must be attached through onResult before onCreateView runs, because
 * the view reads the Facebook CallbackManager from it and registers its button callback on that
 * same manager. The guest and account flows replace this fragment inside the content_fl container.
 */
package com.talvemex.fqgamesdk.login.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.login.fqaccount.AccountModelImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountPresenterImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.google.GoogleSignInManager;
import com.talvemex.fqgamesdk.login.visitor.SecondLoginModel;
import com.talvemex.fqgamesdk.login.visitor.SecondLoginPresenter;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

public class FirstLoginFragment extends BaseFragment implements LoginView, View.OnClickListener {
    /**
     * Set only by onResult. Every click and provider result is forwarded here, so it must be
     * non-null before the view is created.
     */
    private LoginPresenter presenter;
    private View visitorLoginView;//游客登陆
    private ImageView lineLoginIv;
    private ImageView googleLoginIv;
    private ImageView fqAccountLoginIv;

    private ProgressBar progressBar;

    //facebook login button
    private LinearLayout facebookLayout;
    private com.facebook.login.widget.LoginButton facebookButton;
    /**
     * This is the same instance the presenter created. It is used both to register the button
     * callback and to deliver Facebook activity results.
     */
    public CallbackManager callbackManager;

    private TextView userPrivacyTv;

    @Override
    public void onResult(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * isLogin is stored in the arguments under a key read from a string resource, so the receiving
     * fragment must read it with the same resource. The new presenter is not stored here; it is
     * constructed only for what its constructor does with the fragment and model.
     */
    @Override
    public void showFqAccount(boolean isLogin) {
        FqAccountRegisterOrLoginFragment fqAccountRegisterOrLoginFragment = FqAccountRegisterOrLoginFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), isLogin);
        fqAccountRegisterOrLoginFragment.setArguments(bundle);

        AccountModelImpl accountModel = new AccountModelImpl();
        new FqAccountPresenterImpl(fqAccountRegisterOrLoginFragment, accountModel);
        FragmentUtils.replaceFragment(getFragmentManager(), fqAccountRegisterOrLoginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    /**
     * Closes the host activity, not just this fragment, so the fragment must still be attached.
     */
    @Override
    public void finish() {
        getActivity().finish();
    }

    /**
     * The null check covers calls made before initViews has found the bar. Nothing in this class
     * hides the bar again.
     */
    @Override
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // presenter must already be set here. The cast works because the presenter hands out the
        // Facebook CallbackManager typed as Object.
        callbackManager = (CallbackManager) presenter.getCallbackManager();

        View view = inflater.inflate(ResourceUtils.getResourceId("fragment_first_login", "layout"), container, false);
        // The touch listener comes from BaseFragment, since this class does not declare
        // View.OnTouchListener itself.
        view.setOnTouchListener(this);
        initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view needs focus to receive key events at all; without it the key listener
        // below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's release is consumed, so while this view holds focus that
                // event does not reach the activity's back handling. Other keys and the press
                // itself pass through.
                return (event.getAction() == KeyEvent.ACTION_UP) && (KeyEvent.KEYCODE_BACK == keyCode);
            }
        });
    }

    private void initViews(View view) {
        //visitor
        visitorLoginView = view.findViewById(ResourceUtils.getResourceId("visitor_login_iv", "id"));
        //line
        lineLoginIv = (ImageView) view.findViewById(ResourceUtils.getResourceId("line_login_iv", "id"));
        fqAccountLoginIv = (ImageView) view.findViewById(ResourceUtils.getResourceId("fq_account_login_iv", "id"));
        progressBar = (ProgressBar) view.findViewById(ResourceUtils.getResourceId("pb", "id"));

        //FaceBook login button
        facebookLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("linearlayout_fackbook", "id"));
        facebookButton = (com.facebook.login.widget.LoginButton) view.findViewById(ResourceUtils.getResourceId("facebook_btn", "id"));
        // Requests the email permission. setFragment routes the Facebook login result back to this
        // fragment's onActivityResult.
        facebookButton.setReadPermissions("email");
        facebookButton.setFragment(this);
        googleLoginIv = (ImageView) view.findViewById(ResourceUtils.getResourceId("google_login_iv", "id"));

        // The Facebook tap is taken on facebookLayout, which forwards to facebookButton through
        // loginWithFacebook.
        lineLoginIv.setOnClickListener(this);
        visitorLoginView.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        fqAccountLoginIv.setOnClickListener(this);
        googleLoginIv.setOnClickListener(this);

        // Runs when callbackManager receives the result forwarded from onActivityResult. Only
        // success reaches the presenter; cancel and error are just logged and never call the
        // game's login callback.
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Handle success
                LogUtils.logError("FQSDK_LOG", " here is facebook login success");
                // The user id, token string and app id all come from the same AccessToken and are
                // sent to the server together.
                String uid = loginResult.getAccessToken().getUserId();
                String token = loginResult.getAccessToken().getToken();
                String applicationId = loginResult.getAccessToken().getApplicationId();
                LogUtils.logError("FQSDK_LOG", " facebook userid is " + uid);
                presenter.facebookLogin(uid, token, applicationId);
            }

            @Override
            public void onCancel() {
                // Handle cancel
                LogUtils.logError("FQSDK_LOG", "facebook login cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                // Handle exception
                LogUtils.logError("FQSDK_LOG", "facebook login error:" + exception.toString());
            }
        });

        userPrivacyTv = (TextView) view.findViewById(ResourceUtils.getResourceId("user_privacy", "id"));
        userPrivacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserPrivacy.class);
                startActivity(intent);
            }
        });

        // Google sign-in is set up each time the view is built, before any tap on googleLoginIv
        // can call signIn.
        GoogleSignInManager.getInstance().initialize(getContext());

    }

    /**
     * The received id token goes to the presenter. A failure goes straight to
     * FqGameHandler.loginCallback, if one is registered, as the login_fail text.
     */
    private void loginWithGoogle() {
        GoogleSignInManager.getInstance().signIn(this, new GoogleSignInManager.GoogleSignInCallback() {
            @Override
            public void onTokenReceived(String id) {
                presenter.googleLogin(id);
            }

            @Override
            public void onSignInFailed(String message) {
                ICallBack<LoginInfo> callBack = FqGameHandler.loginCallback;
                if (callBack != null) {
                    callBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                }
            }
        });
    }

    /**
     * Swaps in the guest screen in the same container that showFqAccount uses, wiring a fresh
     * presenter and model to it the same way.
     */
    @Override
    public void showSecondLogin() {
        com.talvemex.fqgamesdk.login.visitor.SecondLoginFragment secondLoginFragment = com.talvemex.fqgamesdk.login.visitor.SecondLoginFragment.newInstance();
        SecondLoginModel model = new SecondLoginModel();
        new SecondLoginPresenter(secondLoginFragment, model);
        FragmentUtils.replaceFragment(getFragmentManager(), secondLoginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    /**
     * Routes results by request code. The Google and Facebook codes go to their own handlers,
     * while 3212 matches the code loginWithLine starts its intent with and is decoded here. Any
     * other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5630) {//google login
            GoogleSignInManager.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 64206) {//facebook login
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 3212) {//line login result
            // On SUCCESS the profile is logged, the access token string goes to
            // presenter.lineLogin, and the method returns early. The shared log line below
            // therefore runs only for CANCEL or another failure code.
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            String msg;
            switch (result.getResponseCode()) {
                case SUCCESS:
                    // Login successful
                    LogUtils.logError("FQSDK_LOG", " UserId:" + result.getLineProfile().getUserId());
                    LogUtils.logError("FQSDK_LOG", " DisplayName:" + result.getLineProfile().getDisplayName());
                    LogUtils.logError("FQSDK_LOG", " PictureUrl:" + result.getLineProfile().getPictureUrl());
                    String token = result.getLineCredential().getAccessToken().getTokenString();
                    presenter.lineLogin(token);
                    return;
                case CANCEL:
                    msg = "LINE Login Canceled by user.";
                    break;
                default:
                    LogUtils.logError("FQSDK_LOG", "Login FAILED!");
                    // Any response other than SUCCESS or CANCEL ends here, logging the error data.
                    // No login callback is called for a cancelled or failed LINE sign-in.
                    msg = result.getErrorData().toString();
                    break;
            }

            LogUtils.logError("FQSDK_LOG", msg);
        }

    }

    /**
     * Ids are looked up by name at runtime, so each comparison calls ResourceUtils again. A view
     * whose id matches none of the five branches is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getResourceId("visitor_login_iv", "id")) {
            this.presenter.onVisitorClick();
        } else if (view.getId() == ResourceUtils.getResourceId("line_login_iv", "id")) {
            loginWithLine();
        } else if (view.getId() == ResourceUtils.getResourceId("linearlayout_fackbook", "id")) {
            loginWithFacebook();
        } else if (view.getId() == ResourceUtils.getResourceId("google_login_iv", "id")) {
            loginWithGoogle();
        } else if (view.getId() == ResourceUtils.getResourceId("fq_account_login_iv", "id")) {
            this.presenter.onFqAccountClick();
        }
    }

    /**
     * Simulates a tap on the Facebook LoginButton so its own login flow runs. The result is
     * handled by the callback registered in initViews.
     */
    public void loginWithFacebook() {
        facebookButton.performClick();
    }

    /**
     * The channel id comes from the line_channel_id string resource, and only the PROFILE scope is
     * requested. The result returns with request code 3212.
     */
    public void loginWithLine() {
        try {
            String lineId = getString(ResourceUtils.getResourceId("line_channel_id", "string"));
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    getContext(), lineId, new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build());
            startActivityForResult(loginIntent, 3212);
        } catch (Exception e) {
            LogUtils.logError("ERROR", e.toString());
        }
    }
}
