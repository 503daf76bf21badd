/*
 * Central static hub between the game and the SDK's screens, ads, payment, sharing and analytics.
 * The flags `initialized` and `loggedIn` gate most entry points. `initialized` changes only
 * through `initCallback`. `loggedIn` changes through `loginCallback`, `logoutUser` and
 * `switchAccount`. So `initCallback.onSuccess` must run before `startLogin` or `startAutoLogin` do
 * anything, and `loginCallback.onSuccess` must run before `pay`, `uploadRoleInfo`, logout or
 * account switching work. Results are forwarded to listeners held in static fields of `FqGame`,
 * while the float ball, share dialog, Facebook logger and `SdkConfig` credentials are shared
 * static state.
 */
package com.talvemex.fqgamesdk.common;

import app.config.SdkConfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.talvemex.fqgamesdk.ball.ACFloatBall;
import com.talvemex.fqgamesdk.ball.view.FloatBallManager;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.AutoLoginActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.google.GoogleSignInManager;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 处理SDK操作请求
 */
public final class FqGameHandler
{
    /**
     * 当前Activity
     */
    public static Activity currentActivity;

    /**
     * SDK是否经过初始化
     */
    private static boolean initialized;

    /**
     * SDK是否已登录
     */
    private static boolean loggedIn;

    /**
     * 悬浮球
     */
    private static ACFloatBall floatBall;

    /**
     * 分享对话框
     */
    private static ShareDialog shareDialog;

    /**
     * Created in `init` only when the `facebook_app_id` resource resolves to something other than
     * null or the literal text "null"; otherwise it stays null and every Facebook logging method
     * here returns without logging.
     */
    private static AppEventsLogger appEventsLogger;


    /**
     * SDK 初始化
     */
    protected static void init(Activity activity)
    {
        // In this class the current activity is assigned only here, and `showFloatBall` later
        // attaches the ball to it, so the activity passed to `init` is the one the ball lives on.
        FqGameHandler.currentActivity = activity;
        // Starting `InitActivity` does not set `initialized`; that flag stays false until
        // `initCallback.onSuccess` runs, so login calls made before then only show the
        // "please_init_first" toast.
        Intent intent = new Intent(activity, InitActivity.class);
        activity.startActivity(intent);
        LogUtils.logInfo("FqGameHandler", "init: startActivity");

        // The id is looked up by resource name at runtime, and both a null result and the literal
        // string "null" are treated as "no Facebook app configured".
        String facebookAppId = activity.getString(ResourceUtils.getResourceId("facebook_app_id", "string"));
        LogUtils.logError("FQSDK_LOG", "facebook_app_id:" + facebookAppId);
        if (facebookAppId != null && !facebookAppId.equals("null"))
        {
            // The deferred app link result is only written to the log; a null result logs the word
            // "null" instead of calling `getAppLinkData`.
            AppLinkData.fetchDeferredAppLinkData(activity, facebookAppId,
                    new AppLinkData.CompletionHandler()
                    {
                        @Override
                        public void onDeferredAppLinkDataFetched(
                                AppLinkData appLinkData)
                        {
                            LogUtils.logError("FQSDK_LOG",
                                    "AppLinkData.fetchDeferredAppLinkData:"
                                            + (appLinkData == null ? "null"
                                            : appLinkData
                                            .getAppLinkData()
                                            .toString()));
                        }
                    });
            appEventsLogger = AppEventsLogger
                    .newLogger(activity);
        }

        // Ad setup runs whether or not a Facebook app id was found.
        AdUtils.initAds(activity);

    }

    /**
     * SDK 注销
     */
    protected static void logoutUser()
    {
        // `msg` holds a string resource name, not display text; it is turned into text through
        // `getResourceId` and `getString`. When no user is logged in, only the toast is shown and
        // no state changes.
        String msg = "please_login_first";
        if (loggedIn)
        {
            msg = "please_login_exit";
            loggedIn = false;
            clearLoginState();
            // The ball is hidden rather than destroyed, so the next successful login reaches
            // `showFloatBall` with an existing instance and calls `showBall` on it.
            hideFloatBall();
        }
        ToastUtils.showToast(
                ResourceUtils.getString(ResourceUtils.getResourceId(msg, "string")));
    }

    /**
     * SDK 切换账号
     */
    protected static void switchAccount()
    {
        if (loggedIn)
        {
            // The flag and stored credentials are cleared before the game's `onLogout` listener
            // runs, so the game sees a logged-out SDK; only after that is the switch-account login
            // screen opened.
            loggedIn = false;
            clearLoginState();
            if (FqGame.sSwitchAccountListener != null)
            {
                FqGame.sSwitchAccountListener.onLogout();
            }
            startSwitchAccountLogin();
        } else
        {
            ToastUtils.showToast(ResourceUtils
                    .getString(ResourceUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * 启动自动登录界面
     */
    protected static void startAutoLogin(Activity activity)
    {
        // Gated on `initialized` only; the login state is not checked here.
        if (initialized)
        {
            activity.startActivity(AutoLoginActivity.createIntent(activity));
        } else
        {
            ToastUtils.showToast(
                    ResourceUtils.getString(ResourceUtils.getResourceId("please_init_first", "string")));
        }
    }

    /**
     * Like the other ad methods in this class, this only delegates to `AdUtils` and checks neither
     * initialization nor login.
     */
    public static void showNativeAd(Activity activity, float x, float y, int width, int height)
    {
        AdUtils.showNativeAd(activity, x, y, width, height);
    }

    /**
     * 启动登录界面
     */
    protected static void startLogin(Activity activity)
    {
        if (initialized)
        {
            activity.startActivity(LoginActivity.createIntent(activity, false));
        } else
        {
            ToastUtils.showToast(
                    ResourceUtils.getString(ResourceUtils.getResourceId("please_init_first", "string")));
        }
    }


    /**
     * 显示退出游戏确认对话框
     */
    protected static void showExitDialog(final Activity activity)
    {
        // Title and button labels are passed as resource ids, which the builder resolves itself.
        // The negative button has no listener, so pressing it just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        builder.setTitle(ResourceUtils.getResourceId("are_you_sure_quit_game", "string"))
                .setPositiveButton(ResourceUtils.getResourceId("confirm_exit", "string"),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which)
                            {
                                if (FqGame.sOnExitListener != null)
                                {
                                    FqGame.sOnExitListener.onExit();
                                }
                                FqGameHandler.destroyFloatBall();
                                // The listener, if any, runs and the float ball is torn down
                                // before the kill, because nothing after killProcess executes.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }).setNegativeButton(
                ResourceUtils.getResourceId("cancel_exit", "string"), null);

        builder.create().show();
    }

    /**
     * 销毁悬浮球
     */
    public static void destroyFloatBall()
    {
        // Clearing the field means the next `showFloatBall` takes the creation path again and
        // attaches a new ball to `currentActivity`.
        if (floatBall != null)
        {
            floatBall.destroy();
            floatBall = null;
        }
    }

    /**
     * 隐藏悬浮球
     */
    public static void hideFloatBall()
    {
        if (floatBall != null)
        {
            // `GONE` keeps the instance, so `restoreFloatBall` or `showFloatBall` can bring the
            // same ball back later.
            floatBall.setVisibility(View.GONE);
        }
    }

    /**
     * 打开悬浮球
     */
    public static void restoreFloatBall()
    {
        // SdkConfig.floatDisabled overrides everything, and restoring also requires a logged-in user,
        // so a ball hidden by logout stays hidden until the next login.
        if (SdkConfig.floatDisabled)
        {
            return;
        }
        if (floatBall != null && loggedIn)
        {
            floatBall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示悬浮球
     */
    private static void showFloatBall()
    {
        if (SdkConfig.floatDisabled)
        {
            return;
        }
        // On first creation the manager is attached to `currentActivity` before the ball is built.
        // Later calls reuse that ball, so it stays bound to whichever activity was current when it
        // was first created.
        if (floatBall == null)
        {
            FloatBallManager.getInstance().attachToActivity(FqGameHandler.currentActivity);
            floatBall = new ACFloatBall(FqGameHandler.currentActivity);
        } else
        {
            floatBall.showBall();
        }
    }


    /**
     * 清除所有登录状态
     */
    private static void clearLoginState()
    {
        SdkConfig.uid = "";
        SdkConfig.token = "";
        // `orderId` is cleared along with the uid because `loginCallback` fills both with the same
        // uid value.
        SdkConfig.orderId = "";
        // Both Google and Facebook sessions are signed out on every logout or switch, regardless
        // of which provider was used to log in.
        GoogleSignInManager.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }

    public static void showRewardedVideo(Activity activity, String adTag)
    {
        AdUtils.showRewardedVideo(activity, adTag);
    }

    public static void showInterstitial(Activity activity, String adTag)
    {
        AdUtils.showInterstitial(activity, adTag);
    }

    /**
     * 显示广告
     */
    public static void showBanner(Activity activity, String adTag)
    {
        AdUtils.showBanner(activity, adTag);
    }

    public static void closeNativeAd(Activity activity)
    {
        AdUtils.closeNativeAd(activity);
    }

    /**
     * 调用支付
     */
    protected static void pay(final Activity activity, final PaymentInfo paymentInfo)
    {
        if (loggedIn)
        {
            // Only the `loggedIn` flag is checked before handing the payment to `GooglePayUtils`.
            GooglePayUtils.getInstance().pay(activity, paymentInfo);
        } else
        {
            ToastUtils.showToast(
                    ResourceUtils.getString(ResourceUtils.getResourceId("please_login_first", "string")));
        }
    }


    /**
     * 调用分享照片
     */
    protected static void sharePhoto(final Activity activity, final Bitmap bitmap)
    {
        // The dialog is created once, with the first activity passed, and cached in a static
        // field. Later photo or link shares reuse it even when called with a different activity.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            if (FqGameHandler.shareDialog == null)
            {
                FqGameHandler.shareDialog = new ShareDialog(activity);
            }
            FqGameHandler.shareDialog.show(content);
        } else {
            // This is reached when the Facebook share dialog cannot show photo content, and only a
            // toast is shown.
            ToastUtils.showText(ResourceUtils.getStringByName("fb_share_error"));
        }
    }

    /**
     * 调用分享连接
     */
    protected static void shareLink(final Activity activity, final String url, final String quote)
    {
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            // The url is parsed as given and the quote is attached as the text suggested with the
            // link.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(quote)
                    .build();
            if (FqGameHandler.shareDialog == null)
            {
                FqGameHandler.shareDialog = new ShareDialog(activity);
            }
            FqGameHandler.shareDialog.show(content);
        } else
        {
            ToastUtils.showText(ResourceUtils
                    .getStringByName("fb_share_error"));
        }
    }

    /**
     * 上传ROLEinfo
     */
    protected static void uploadRoleInfo(final RoleInfo roleInfo)
    {

        if (loggedIn)
        {
            // The request is built from `roleInfo` and sent asynchronously. The game gets no
            // callback for this upload, and a received response is only written to the log.
            RetrofitUtils.getInstance()
                    .sendServer(RequestFactory.getInstance().buildRoleRequest(roleInfo),
                            new Observer<ResultContent<JSONObject>>()
                            {

                                @Override
                                public void onSubscribe(Disposable d)
                                {

                                }

                                @Override
                                public void onNext(ResultContent<JSONObject> resultContent)
                                {
                                    LogUtils.logInfo("", "resultContent:"+resultContent);
                                }

                                @Override
                                public void onError(Throwable e)
                                {


                                }

                                @Override
                                public void onComplete()
                                {

                                }

                            });
        } else
        {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils
                    .getResourceId("please_login_first", "string")));
        }
    }


    /**
     * firebase event
     */
    public static void logFirebaseEvent(String eventName)
    {
        logFirebaseEvent(eventName, null);
    }

    public static void logFirebaseEvent(String eventName, Bundle params)
    {
        // Firebase events are skipped entirely when `FqGame` has no analytics instance; a null
        // `params` is replaced with an empty `Bundle` before logging.
        if (FqGame.mFirebaseAnalytics == null)
        {
            return;
        }
        if (params == null)
        {
            params = new Bundle();
        }
        FqGame.mFirebaseAnalytics.logEvent(eventName, params);
    }

    public static void vibrate(Activity activity, long time)
    {
        Vibrator vibrator = (Vibrator) activity
                .getSystemService(Context.VIBRATOR_SERVICE);
        // `Vibrator.vibrate(long)` takes the duration in milliseconds, so `time = 500` vibrates
        // for half a second.
        vibrator.vibrate(time);
    }

    /**
     * facebook event
     */
    public static void logFacebookEvent(String eventName)
    {
        logFacebookEvent(eventName, null);
    }

    public static void logFacebookEvent(String eventName, Bundle params)
    {
        if (appEventsLogger == null)
        {
            return;
        }

        // A null bundle selects the name-only overload instead of passing null parameters to the
        // Facebook logger.
        if (params == null)
        {
            appEventsLogger.logEvent(eventName);
        } else
        {
            appEventsLogger.logEvent(eventName, params);
        }
    }

    public static void logRegistrationEvent(String method)
    {

        // Facebook and Firebase are handled independently. Facebook gets its standard
        // completed-registration event with the method as the registration-method parameter,
        // Firebase gets "sign_up" with a "method" key, and either part is skipped when its logger
        // is absent.
        if (appEventsLogger != null)
        {
            LogUtils.logInfo("FQSDK_LOG",
                    "logCompleteRegistrationEvent: " + method);
            Bundle parameters = new Bundle();
            parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,
                    method);
            appEventsLogger.logEvent(
                    AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
        }
        if (FqGame.mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            FqGame.mFirebaseAnalytics.logEvent("sign_up", bundle);
            LogUtils.logInfo("Fire", "logCompleteRegistrationEvent: " + method);
        }
    }

    /**
     * 检查对应广告是否可用
     */
    public static boolean isAdAvailable(Activity activity, int adType)
    {
        // The meaning of `adType` values is defined by `AdUtils.isAdReady`; this method only
        // forwards the call.
        return AdUtils.isAdReady(activity, adType);
    }


    /**
     * 打开应用商店详情页，失败时改用网页地址
     */
    public static void openMarket(Activity activity, String packageName)
    {
        try
        {
            if (!TextUtils.isEmpty(packageName))
            {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                // `FLAG_ACTIVITY_NEW_TASK` opens the store in its own task instead of stacking it
                // on the game's activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 启动切换账号登录界面
     */
    private static void startSwitchAccountLogin()
    {

        // The screen is started from `ResourceUtils.getContext()` rather than an activity, which
        // is why `FLAG_ACTIVITY_NEW_TASK` is added; Android requires it when starting an activity
        // from a non-activity context. The extra `isSwitchAccount` is set to true.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("isSwitchAccount", true);
        intent.setComponent(new ComponentName(ResourceUtils.getContext().getPackageName(), LoginActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResourceUtils.getContext().startActivity(intent);

    }

    /**
     * 登录结果回调接口
     */
    public static ICallBack<LoginInfo> loginCallback = new ICallBack<LoginInfo>()
    {

        @Override
        public void onSuccess(LoginInfo loginInfo)
        {
            // `orderId` is filled with the uid as well, so both hold the same value after login
            // until `clearLoginState` empties them.
            SdkConfig.orderId = loginInfo.getUid();
            SdkConfig.uid = loginInfo.getUid();
            // loggedIn must be set before showFloatBall and the game's callback, so code they
            // trigger (pay, uploadRoleInfo, restoreFloatBall) already sees the user as logged in.
            loggedIn = true;
            showFloatBall();
            if (FqGame.sIResultLoginInfo != null)
            {
                FqGame.sIResultLoginInfo.onSuccess(loginInfo);
            }
            // The counter lives on `FqGame` and grows with every successful login in the process,
            // including logins after a switch of account.
            FqGame.sLoginSuccessTimes++;
            LogUtils.logInfo("FqGameTimes", "登录成功次数: " + FqGame.sLoginSuccessTimes+"uid:"+ loginInfo.getUid());
        }

        @Override
        public void onFail(String msg)
        {
            // A failure clears only the flag; stored uid, token and any existing float ball are
            // left as they were.
            loggedIn = false;
            if (FqGame.sIResultLoginInfo != null)
            {
                FqGame.sIResultLoginInfo.onFail(msg);
            }
        }
    };

    /**
     * 初始化结果回调接口
     */
    public static ICallBack<String> initCallback = new ICallBack<String>()
    {
        @Override
        public void onSuccess(String msg)
        {
            // Setting this flag is what unlocks `startLogin` and `startAutoLogin`; a later
            // `onFail` sets it back to false and locks them again.
            initialized = true;
            if (FqGame.sIResultInit != null)
            {
                FqGame.sIResultInit.onSuccess(msg);

            }
        }

        @Override
        public void onFail(String msg)
        {
            initialized = false;
            if (FqGame.sIResultInit != null)
            {
                FqGame.sIResultInit.onFail(msg);
            }


        }
    };

    /**
     * 支付回调接口
     */
    public static ICallBack<String> payCallback = new ICallBack<String>()
    {
        @Override
        public void onSuccess(String msg)
        {
            // Payment results are only forwarded to the game's listener. SDK login and
            // initialization state are not touched here.
            if (FqGame.sIResultPay != null)
            {
                FqGame.sIResultPay.onSuccess(msg);
            }
        }

        @Override
        public void onFail(String msg)
        {
            if (FqGame.sIResultPay != null)
            {
                FqGame.sIResultPay.onFail(msg);
            }
        }
    };


}
