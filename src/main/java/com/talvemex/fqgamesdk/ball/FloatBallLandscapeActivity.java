package com.talvemex.fqgamesdk.ball;

import app.config.ApiConfig;
import app.config.SdkConfig;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.download.DownloadService;
import com.talvemex.fqgamesdk.utils.KeyboardResizer;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.NumberUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 横屏悬浮球
 */

public class FloatBallLandscapeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout webViewParent;
    private WebView webView;
    private Button closeButton;
    private LoginButton facebookButton;
    /**
     * Created in setupFacebookLogin and used in onActivityResult, so setupLayout must run before
     * any activity result can arrive.
     */
    private CallbackManager callbackManager;
    private Button serviceButton;
    private Button mineButton;
    private Button otherButton;
    private RelativeLayout ballMenuView;
    private LoadingDialog loadingDialog;
    /**
     * True only after a page load finishes with no error reported since loadPersonalCenter last
     * reset the flags; onClick ignores menu taps while it is false.
     */
    private boolean pageLoaded;
    /**
     * Set by onReceivedError during a load and read in onPageFinished; loadPersonalCenter clears
     * it before each new load.
     */
    private boolean loadError = false;

    /**
     * Converts a size given against a 1080-pixel reference height to real pixels. For example, 910
     * on a 720-pixel short edge gives 910 * 720 / 1080.0 = 606.67, truncated to 606. The product
     * size * screenHeight is taken in int arithmetic before the float division.
     */
    private int scaleSize(int size, int screenHeight) {
        return (int) (size * screenHeight / 1080.0f) ;
    }

    private void setupLayout() {
        WindowManager windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels;
        // Orientation has to be read before screenH is overwritten below, since afterwards both
        // sides can no longer be compared.
        boolean isHorizontal = screenH < screenW;
        // All scaling uses the shorter side, so the panel keeps the same proportions whether the
        // display reports itself as portrait or landscape.
        screenH = Math.min(metrics.heightPixels, metrics.widthPixels);
        float screenDensity = metrics.density;
        Log.d("ball_layout", "屏幕高度（像素）：" + screenH);
        Log.d("ball_layout", "屏幕密度（0.75 / 1.0 / 1.5）：" + screenDensity);

        ballMenuView = (RelativeLayout) findViewById(ResourceUtils.getResId("ball_menu_view", "id"));
        serviceButton = (Button) findViewById(ResourceUtils.getResId("ball_menu_service_btn", "id"));
        mineButton = (Button) findViewById(ResourceUtils.getResId("ball_menu_mine_btn", "id"));
        otherButton = (Button) findViewById(ResourceUtils.getResId("ball_menu_other_btn", "id"));
        serviceButton.setOnClickListener(this);
        mineButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        ViewGroup.LayoutParams ballMenuParams = ballMenuView.getLayoutParams();
        // The menu strip is 205 by 910 reference units, and the three buttons below sit inside it
        // at top margins 300, 500 and 700, each 145 tall.
        ballMenuParams.height = scaleSize(910, screenH);
        ballMenuParams.width = scaleSize(205, screenH);
        ballMenuView.setLayoutParams(ballMenuParams);
        RelativeLayout.LayoutParams mineParams = (RelativeLayout.LayoutParams) mineButton.getLayoutParams();
        mineParams.height = scaleSize(145, screenH);
        mineParams.width = scaleSize(147, screenH);
        mineParams.leftMargin = scaleSize(12, screenH);
        mineParams.topMargin = scaleSize(300, screenH);
        mineButton.setLayoutParams(mineParams);
        RelativeLayout.LayoutParams serviceParams = (RelativeLayout.LayoutParams) serviceButton.getLayoutParams();
        serviceParams.height = scaleSize(145, screenH);
        serviceParams.width = scaleSize(147, screenH);
        serviceParams.leftMargin = scaleSize(12, screenH);
        serviceParams.topMargin = scaleSize(500, screenH);
        serviceButton.setLayoutParams(serviceParams);
        RelativeLayout.LayoutParams otherParams = (RelativeLayout.LayoutParams) otherButton.getLayoutParams();
        otherParams.height = scaleSize(145, screenH);
        otherParams.width = scaleSize(147, screenH);
        otherParams.leftMargin = scaleSize(12, screenH);
        otherParams.topMargin = scaleSize(700, screenH);
        otherButton.setLayoutParams(otherParams);

        webViewParent = (RelativeLayout) findViewById(ResourceUtils.getResId("fq_float_ball_wv_parent", "id"));
        webView = (WebView) findViewById(ResourceUtils.getResId("fq_float_ball_wv", "id"));
        RelativeLayout.LayoutParams webViewParentParams = (RelativeLayout.LayoutParams) webViewParent.getLayoutParams();
        // The density-based inset is subtracted in reference units before scaling. At density 2.0
        // the height is 1080 - 40 = 1040, which on a 720-pixel short edge scales to 693 pixels.
        // The web view below takes twice that inset, so it is shorter than its parent.
        webViewParentParams.height = scaleSize((int) (1080f - 20 * screenDensity), screenH);
        webViewParentParams.width = scaleSize(1380, screenH);
        webViewParentParams.leftMargin = scaleSize(130, screenH);
        webViewParent.setLayoutParams(webViewParentParams);
        RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webViewParams.height = scaleSize((int) (1080f - 40 * screenDensity), screenH);
        webViewParams.width = scaleSize(1380, screenH);
        webView.setLayoutParams(webViewParams);
        closeButton = (Button) findViewById(ResourceUtils.getResId("fq_float_ball_wv_close", "id"));
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        // In landscape the close button sits to the right of the web panel and is centred
        // vertically; otherwise it sits below the panel and is centred horizontally, each with a
        // 40-unit gap.
        if (isHorizontal) {
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            closeParams.addRule(RelativeLayout.RIGHT_OF, ResourceUtils.getResId("fq_float_ball_wv_parent", "id"));
            closeParams.leftMargin = scaleSize(40, screenH);
        } else {
            closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            closeParams.addRule(RelativeLayout.BELOW, ResourceUtils.getResId("fq_float_ball_wv_parent", "id"));
            closeParams.topMargin = scaleSize(40, screenH);
        }
        closeButton.setLayoutParams(closeParams);

        // Facebook setup depends on the layout already being inflated, because it looks up the
        // login button by id.
        setupFacebookLogin();
    }

    private void setupFacebookLogin() {
        // facebook login
        boolean loggedIn = AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
        // A still-valid Facebook session is logged out first, so the login button always starts a
        // fresh login and yields a new token for binding.
        if (loggedIn) {
            LoginManager.getInstance().logOut();
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });

        facebookButton = (LoginButton) findViewById(ResourceUtils.getResId("facebook_btn", "id"));
        facebookButton.setReadPermissions("email");
        // Only this button callback acts on a login; on success it takes the user id, token and
        // application id from the access token and passes them to bindFacebook.
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                LogUtils.logError("FQSDK_LOG", " here is facebook login success");
                String userId = loginResult.getAccessToken().getUserId();
                String token = loginResult.getAccessToken().getToken();
                String appid = loginResult.getAccessToken().getApplicationId();

                LogUtils.logError("FQSDK_LOG", " facebook userid is " + userId);

                bindFacebook(userId, token, appid);
            }

            @Override
            public void onCancel() {
                LogUtils.logError("FQSDK_LOG", "facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtils.logError("FQSDK_LOG", "facebook login error:" + error.toString());
            }
        });
        facebookButton.setPermissions();

    }

    private void bindFacebook(String userId, String token, String appid) {
        // The bind request carries the SDK's current uid together with the Facebook user id, token
        // and application id.
        String params = RequestFactory.getInstance().buildFaceBookBindRequest(SdkConfig.uid, userId, token, appid, "0");
        RetrofitUtils.getInstance().faceBookBind(params,
                new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.logError("FQSDK_LOG", " Facebook bind onsubscedibe " + d.toString());
                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> resultContent) {
                        LogUtils.logError("FQSDK_LOG", " Facebook bind onnext " + resultContent.toString());
                        boolean result = false;
                        String msg = "bind_third_fail";
                        // Code "00000" means success and "30212" selects the already-bound
                        // message. Any other code keeps the generic failure message, and only a
                        // success reloads the personal center so the page shows the new binding.
                        switch (resultContent.getHead().getResponseCode()) {
                            case "00000":
                                result = true;
                                msg = "bind_third_success";
                                break;
                            case "30212":
                                msg = "bind_third_exist";
                                break;
                            default:
                                break;
                        }
                        if (result) {
                            ToastUtils.show(ResourceUtils.getResId(msg, "string"));
                            loadPersonalCenter();
                        } else {
                            ToastUtils.show(ResourceUtils.getResId(msg, "string"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.logError("FQSDK_LOG", " Facebook bind  onerror");
                        // A transport or parsing failure shows the same failure toast as an
                        // unrecognised response code.
                        ToastUtils.show(ResourceUtils.getResId("bind_third_fail", "string"));

                    }

                    @Override
                    public void onComplete() {
                        LogUtils.logError("FQSDK_LOG", " Facebook bind  oncomplete");
                    }
                });
    }

    private void bindLine(String token) {
        // Mirrors bindFacebook, but the request is built from the LINE access token alone, and the
        // response codes map to the same toasts and the same reload on success.
        RetrofitUtils.getInstance().lineBind(RequestFactory.getInstance().buildThirdBindRequest(token),
                new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.logError("FQSDK_LOG", " Line bind onsubscedibe " + d.toString());
                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> resultContent) {
                        LogUtils.logError("FQSDK_LOG", " Line bind onnext " + resultContent.toString());
                        boolean result = false;
                        String msg = "bind_third_fail";
                        switch (resultContent.getHead().getResponseCode()) {
                            case "00000":
                                result = true;
                                msg = "bind_third_success";
                                break;
                            case "30212":
                                msg = "bind_third_exist";
                                break;
                            default:
                                break;
                        }
                        if (result) {
                            ToastUtils.show(ResourceUtils.getResId(msg, "string"));
                            loadPersonalCenter();
                        } else {
                            ToastUtils.show(ResourceUtils.getResId(msg, "string"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.logError("FQSDK_LOG", " Line bind  onerror");
                        ToastUtils.show(ResourceUtils.getResId("bind_third_fail", "string"));

                    }

                    @Override
                    public void onComplete() {
                        LogUtils.logError("FQSDK_LOG", " Line bind  oncomplete");
                    }
                });
    }

    /**
     * Encodes with UTF-8, which every Java platform must support, so the empty-string fallback is
     * not expected to be reached in practice.
     */
    private String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows the loading dialog and resets both load flags before navigating; onPageFinished
     * dismisses the dialog and sets pageLoaded, so menu taps do nothing until that callback runs.
     */
    private void loadPersonalCenter() {
        loadingDialog.show();
        pageLoaded = false;
        loadError = false;
        String local = getString(ResourceUtils.getStringResId("local_str"));
        // The localised local_str resource is substituted into the URL template, so the page
        // language follows the app's resources.
        String baseUrl = String.format(ApiConfig.webPageUrl, local);
        String json = RequestFactory.getInstance().buildFloatBallRequest(SdkConfig.uid, SdkConfig.token);
        String jsonData = urlEncode(json);
        // The URL ends in ?jsonData=<encoded request>&t=<current millis>. The timestamp makes
        // every request URL distinct, even when the uid and token are unchanged.
        String url = baseUrl +
                "?jsonData=" + jsonData +
                "&t=" + System.currentTimeMillis();
        LogUtils.logInfo("FQSDK_LOG", "个人中心:" + url);
        webView.loadUrl(url);
        // Marks the mine button as selected and asks the page's script to show page 1, right after
        // the load has been started.
        selectPage(1);
    }

    private void clickFacebookLogin() {
        facebookButton.performClick();
    }

    private void startLineLogin() {
        try {
            // Requests only the PROFILE scope, using the channel id from the line_channel_id
            // string resource. Request code 3212 must match the check in onActivityResult.
            Intent loginIntent = LineLoginApi.getLoginIntent(this,
                        getString(ResourceUtils.getResId("line_channel_id", "string")),
                        new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build()
                );
            startActivityForResult(loginIntent, 3212);
        }catch (Exception ex) {
            // Any failure building or starting the login intent is only logged, so no login screen
            // appears and no toast is shown.
            LogUtils.logError("ERROR", ex.toString());
        }
    }

    private void handleLineLoginResult(Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        // The LINE result's own response code decides the branch. On success the profile fields
        // are logged and the access token string is passed to bindLine; a cancel is only logged;
        // every other outcome logs the error data and shows a network failure toast.
        switch (result.getResponseCode()) {
            case SUCCESS:
                LogUtils.logError("FQSDK_LOG", " UserId:" + result.getLineProfile().getUserId());
                LogUtils.logError("FQSDK_LOG", " DisplayName:" + result.getLineProfile().getDisplayName());
                LogUtils.logError("FQSDK_LOG", " PictureUrl:" + result.getLineProfile().getPictureUrl());
                bindLine(result.getLineCredential().getAccessToken().getTokenString());
            break;
        case CANCEL:
            LogUtils.logError("FQSDK_LOG", "LINE Login Canceled by user.");
            break;
        default:
            LogUtils.logError("FQSDK_LOG", "Login FAILED!");
            LogUtils.logError("FQSDK_LOG", result.getErrorData().toString());
            ToastUtils.show(ResourceUtils.getResId("login_fail_please_check_network", "string"));
            break;
        }
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is required, because page switching works by injecting
        // javascript:showPage(...) calls into the page.
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Alerts are accepted at once and never shown; confirm and prompt dialogs are
                // cancelled. As a result, the page's confirm() returns false and prompt() returns
                // null.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                result.cancel();
                return true;
            }
        });

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished load counts as loaded only if no error was reported during it. The
                // dialog is dismissed in both cases.
                pageLoaded = !loadError;
                LogUtils.logInfo("FQSDK_LOG", "加载成功:" + pageLoaded);
                loadingDialog.dismiss();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadError = true;
                // WebResourceError.getDescription needs API 23, so the description is logged only
                // on those versions, while the error flag is set on every call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.logInfo("FQSDK_LOG", "error:" + error.getDescription().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals("app://switchAccount")) {
                    // The activity finishes before the account switch is requested, so the panel
                    // is gone when the switch begins.
                    finish();
                    FqGame.switchAccount();
                    return true;
                } else if (url.startsWith("tel:")) {
                    // Strips the four-character "tel:" prefix, so "tel:123456" passes "123456" on
                    // to the dialler helper.
                    String phoneNumber = url.substring(4);
                    ResourceUtils.callPhone(phoneNumber);
                    return true;
                } else if (url.startsWith("app://download")) {
                    String downloadUrl = ResourceUtils.decodeUrl(url)
                            .substring("app://download".length());
                    Intent intent = new Intent(FloatBallLandscapeActivity.this, DownloadService.class);
                    intent.putExtra(
                            ResourceUtils.getStringById(ResourceUtils.getResId("key_download_url", "string")),
                            downloadUrl
                    );
                    ResourceUtils.getContext().startService(intent);
                    return true;
                } else if (url.equals("app://back") || url.equals("app://close")) {
                    finish();
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // These payment-scheme links are handed to whatever app can view them; if
                        // none is installed, a short toast asks the user to check that the client
                        // app is installed.
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallLandscapeActivity.this, "请检查是否安装客户端",
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("mqqwpa:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallLandscapeActivity.this, "请检查是否安装客户端",
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.equals("app://returnGame")) {
                    loadPersonalCenter();
                    return true;
                } else if (url.startsWith("app://setMaskOn")) {
                    setMask(true);
                    return true;
                } else if (url.startsWith("app://setMaskOff")) {
                    setMask(false);
                    return true;
                } else if (url.startsWith("app://showPage")) {
                    String[] params = url.split("-");
                    if (params.length == 2) {
                        selectPage(NumberUtils.toInt(params[1]));
                    }
                    return true;
                } else if (url.startsWith("app://bindFackBook")) {
                    // 点击facebook绑定
                    clickFacebookLogin();
                    return true;
                } else if (url.startsWith("app://bindLine")) {
                    // 点击Line绑定
                    startLineLogin();
                    return true;
                } else if (url.startsWith("fb://")) {
                    // 打开facebook
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("copy://")) {
                    // 拷贝链接
                    String jsCopyData = url.substring("copy://".length());
                    String fqCopySplit = "[fengqicopy]";
                    String copySuccessStr = getString(ResourceUtils.getStringResId("copy_success"));
                    String[] dataArr = jsCopyData.concat(fqCopySplit).concat(copySuccessStr).split("\\" + fqCopySplit);

                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(dataArr[0]);
                    Toast.makeText(FloatBallLandscapeActivity.this, dataArr[1], Toast.LENGTH_LONG).show();
                    return true;
                } else if (url.startsWith("app://")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void selectPage(int position) {
        // All three buttons are cleared first so at most one stays selected; positions 1, 2 and 3
        // map to mine, service and other. Any other value leaves all three cleared and does not
        // tell the page to change.
        serviceButton.setSelected(false);
        mineButton.setSelected(false);
        otherButton.setSelected(false);
        switch (position) {
        case 1:
            mineButton.setSelected(true);
            showPage(1);
            break;
        case 2:
            serviceButton.setSelected(true);
            showPage(2);
            break;
        case 3:
            otherButton.setSelected(true);
            showPage(3);
            break;
        default:
            break;
        }
    }

    private void showPage(int position) {
        // Calls the page's own showPage function through a javascript: URL; it has an effect only
        // once that function exists in the loaded page.
        webView.loadUrl("javascript:showPage(" + position  +")");
    }

    public void close(View v) {
        finish();
        // Passing zero for both animations right after finish suppresses the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with code 64206 go to the Facebook callback manager and results with code 3212
        // go to the LINE handler. The LINE handler runs regardless of resultCode, because the
        // login result is read from the returned data.
        if (requestCode == 64206) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }  else if (requestCode == 3212) {
            handleLineLoginResult(data);
        }

    }

    public void setMask(boolean isMask) {
        String drawable = "fq_shape_ball_bg_nor";
        if (isMask) {
            // 遮罩
            drawable = "fq_shape_ball_bg_mask";
        }
        // Switches the web panel's background between the normal drawable and the mask drawable,
        // as asked by the page's setMaskOn and setMaskOff links.
        webViewParent.setBackgroundResource(ResourceUtils.getResId(drawable, "drawable"));
    }

    @Override
    public void onClick(View v) {
        // Menu buttons carry their page number as a string tag. A tag that yields a positive
        // number switches pages, but only once pageLoaded is true; a tag that yields zero or less
        // closes the activity.
        String tag = (String) v.getTag();
        int position = NumberUtils.toIntOrDefault(tag, 0);
        if (position > 0) {
            if (pageLoaded) {
                selectPage(position);
            }
        } else {
            // 关闭
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The left-slide enter animation is applied as the activity opens.
        overridePendingTransition(ResourceUtils.getResId("fq_anim_in_left", "anim"),
                ResourceUtils.getResId("fq_anim_out_left", "anim"));
        setContentView(ResourceUtils.getResId("fq_activity_float_ball_landspace", "layout"));
        // The dialog must exist before loadPersonalCenter shows it, and setupLayout must assign
        // webView before setupWebView configures it; this order is what makes onCreate work.
        loadingDialog = new LoadingDialog(this);
        setupLayout();
        setupWebView();
        loadPersonalCenter();
        KeyboardResizer.attach(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are passed on unchanged, so the default back-key handling still finishes the
        // activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Nothing extra happens on resume; the page is not reloaded here, only after a successful
        // bind or a returnGame link.
        super.onResume();
    }
}
