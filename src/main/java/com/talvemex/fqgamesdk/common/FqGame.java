/*
 * Static entry point the game calls for setup, login, payment, ads, analytics, sharing and
 * Activity lifecycle events. Most calls store the caller's callback in a public static field and
 * then delegate to FqGameHandler. Because those fields are static, only the latest callback of
 * each kind is kept. init and initAuto wait for InstallReferrerHelper to finish before
 * initializing the handler. initAuto chains an automatic login after a successful init. onCreate
 * creates the Firebase Analytics instance, which login success and commitLevel use without
 * checking for null, so onCreate must run before them.
 */
package com.talvemex.fqgamesdk.common;

import app.config.SdkConfig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.login.google.GoogleSignInManager;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.ChannelConfig;
import com.talvemex.fqgamesdk.utils.InstallReferrerHelper;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;

/**
 * 对外接口类
 */

public class FqGame {
    private static final String TAG = "FQSDK_LOG";

    /**
     * Assigned only in onCreate. pay checks it for null, but the login wrappers and commitLevel do
     * not.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Read once, when the class is first loaded, from ChannelConfig's flavor.
     */
    public static String sdkVersionName = ChannelConfig.getInstance().getFlavor();

    public static IResult<String> sIResultInit;//初始化的回调接口

    public static IResult<LoginInfo> sIResultLoginInfo;//登录回调接口

    public static SwitchAccountListener sSwitchAccountListener;//切换账号回调接口

    public static IResult<String> sIResultPay;//支付的回调接口

    public static OnAdVideoRewardListener sOnAdVideoRewardListener;//广告视频回调接口

    public static OnExitListener sOnExitListener;//退出后的回调接口

    /**
     * Incremented by both login and autologin before the handler runs, so it counts attempts
     * rather than successes. It is only logged and never reset here.
     */
    private static int sInvokeLoginTimes = 0;//调用登陆接口的次数

    public static int sLoginSuccessTimes = 0;//登陆成功的次数

    /**
     * These four values (1 to 4) are what isLoadComplete expects as adType.
     */
    public static int AD_TYPE_BANNER = 1;//广告类型

    public static int AD_TYPE_NATIVE = 2;//广告类型

    public static int AD_TYPE_INTER = 3;//广告类型

    public static int AD_TYPE_VIDEO = 4;//广告类型

    /**
     * 初始化工作
     */
    public static void init(final Activity activity, final IResult<String> callback) {
        // The callback is stored before the referrer lookup starts, so it is already in place by
        // the time FqGameHandler.init runs.
        LogUtils.logInfo(TAG, "init: " + activity.toString());
        //初始化的回调接口
        sIResultInit = callback;
        // FqGameHandler.init runs only from the referrer helper's onComplete, so handler setup
        // waits until that lookup has finished.
        InstallReferrerHelper.getInstance().init(activity, new InstallReferrerHelper.InstallCallback() {
            @Override
            public void onComplete() {
                FqGameHandler.init(activity);
            }
        });
    }

    /**
     * 初始化并进行自动登陆
     */
    public static void initAuto(final Activity activity, final IResult<LoginInfo> callback) {
        LogUtils.logInfo(TAG, "initAuto: " + activity.toString());
        //初始化的回调接口
        sIResultInit = new IResult<String>() {
            // A successful init goes straight into autologin with the same Activity and the
            // caller's login callback.
            @Override
            public void onSuccess(String uid) {
                LogUtils.logInfo(TAG, "初始化成功");
                //自动登陆
                autologin(activity, callback);
            }

            @Override
            public void onFail(String error) {
                LogUtils.logInfo(TAG, "初始化失败");
                // A failed init reaches the caller as the fixed string "fail:-1", not the original
                // error, and a null callback is skipped.
                if (callback != null)
                    callback.onFail("fail:-1");
            }
        };
        InstallReferrerHelper.getInstance().init(activity, new InstallReferrerHelper.InstallCallback() {
            @Override
            public void onComplete() {
                FqGameHandler.init(activity);
            }
        });
    }

    /**
     * 自动登陆
     */
    public static void autologin(final Activity activity, final IResult<LoginInfo> callback) {
        // Replacing sIResultLoginInfo drops whatever wrapper an earlier login or autologin stored.
        sInvokeLoginTimes++;
        LogUtils.logInfo("FQSDK_LOGTimes", "login总次数: " + sInvokeLoginTimes);
        //登录的回调接口
        sIResultLoginInfo = new IResult<LoginInfo>() {
            // The caller is notified first and the Firebase user ID is set afterwards, so an
            // exception in the caller's onSuccess stops the user ID from being set. A null
            // callback is allowed here.
            @Override
            public void onSuccess(LoginInfo info) {
                if (callback != null) {
                    callback.onSuccess(info);
                }
                mFirebaseAnalytics.setUserId(info.getUid());
                LogUtils.logInfo("Fire", "设置用户ID: " + info.getUid());
            }

            @Override
            public void onFail(String error) {
                if (callback != null)
                    callback.onFail(error);
            }
        };
        FqGameHandler.startAutoLogin(activity);
    }

    /**
     * 登陆
     */
    public static void login(final Activity activity, final IResult<LoginInfo> callback) {
        sInvokeLoginTimes++;
        LogUtils.logInfo("FQSDK_LOGTimes", "login总次数: " + sInvokeLoginTimes);
        //登录的回调接口
        sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                // Unlike autologin, this does no null check, so login needs a non-null callback.
                callback.onSuccess(info);
                mFirebaseAnalytics.setUserId(info.getUid());
                LogUtils.logInfo("Fire", "设置用户ID: " + info.getUid());
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        };
        FqGameHandler.startLogin(activity);
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        // The account-switch result has its own listener, stored by setSwitchAccountListener,
        // which should be set before this call.
        FqGameHandler.switchAccount();
    }

    /**
     * 登出
     */
    public static void logout() {
        FqGameHandler.logoutUser();
    }

    /**
     * 切换账号的回调
     */
    public static void setSwitchAccountListener(final SwitchAccountListener switchAccountListener) {
        sSwitchAccountListener = switchAccountListener;
    }

    /**
     * 上传角色信息
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        FqGameHandler.uploadRoleInfo(roleInfo);
    }

    /**
     * @param activity    支付所在Activity
     * @param paymentInfo 支付信息
     * @param callback    支付回调
     */
    public static void pay(final Activity activity, final PaymentInfo paymentInfo, final IResult<String> callback) {
        // Each pay call replaces the previous payment wrapper, so only the latest order's callback
        // is kept.
        sIResultPay = new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                // The caller hears of success before the Firebase purchase event is built and
                // logged.
                callback.onSuccess(result);
                if (mFirebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "Google online store");
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    // The order amount is parsed with BigDecimal and then converted to double, so
                    // "4.99" becomes 4.99. The currency is always logged as "USD", whatever the
                    // order's currency.
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, new BigDecimal(paymentInfo.getOrderAmount()).doubleValue());
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
                    LogUtils.logInfo("Fire", "purchase: " + bundle.toString());
                }
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        };
        FqGameHandler.pay(activity, paymentInfo);
    }

    public static void onCreate(final Activity activity) {
        // The log level comes from the fq_debug_level string resource before any other work in
        // onCreate.
        LogUtils.setLogLevel(ResourceUtils.getContext().getString(ResourceUtils.getResId("fq_debug_level", "string")));
        LogUtils.logInfo(TAG, "onCreate: ");
        // This is the only place mFirebaseAnalytics is set.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        LogUtils.logInfo("Fire", "mFirebaseAnalytics: " + mFirebaseAnalytics.toString());
    }

    public static void onResume(final Activity activity) {
        LogUtils.logInfo(TAG, "onResume: ");
        // Google Pay is resumed before ads.
        GooglePayUtils.getInstance().onResume(activity);
        AdUtils.resumeAds(activity);
    }

    public static void onPause(final Activity activity) {
        LogUtils.logInfo(TAG, "onPause: ");
        AdUtils.pauseAds(activity);
    }

    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.logInfo(TAG, "onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
        // Every result is passed first to GooglePayUtils and then to GoogleSignInManager; this
        // method does no filtering by request code.
        GooglePayUtils.handleActivityResult(requestCode, resultCode, data);
        //google登录后处理
        GoogleSignInManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onStart, onStop, onRestart and onNewIntent only log.
     */
    public static void onStart(final Activity activity) {
        LogUtils.logInfo(TAG, "onStart: ");
    }

    public static void onStop(final Activity activity) {
        LogUtils.logInfo(TAG, "onStop: ");
    }

    public static void onRestart(final Activity activity) {
        LogUtils.logInfo(TAG, "onRestart: ");
    }

    public static void onNewIntent(final Activity activity, Intent intent) {
        LogUtils.logInfo(TAG, "onNewIntent: ");
    }

    public static void onDestroy(final Activity activity) {
        LogUtils.logInfo(TAG, "onDestroy: ");
        // Only the floating ball is torn down here; the other lifecycle state is not touched.
        FqGameHandler.destroyFloatBall();
    }

    /**
     * 把level上报到firebase
     */
    public static void commitLevel(String level) {
        Bundle params = new Bundle();
        // The uid is read from SdkConfig at the moment of the call.
        params.putString("uid", SdkConfig.uid);
        params.putString("level", level);

        // This uses mFirebaseAnalytics directly, so onCreate must already have run.
        mFirebaseAnalytics.logEvent("level_log", params);
    }

    /**
     * 向firebase上报埋点
     */
    public static void commitFireBaseEvent(String action, Bundle params) {
        FqGameHandler.logFirebaseEvent(action, params);
    }

    /**
     * 向firebase上报埋点
     */
    public static void commitFireBaseEvent(String action) {
        FqGameHandler.logFirebaseEvent(action);
    }
    /**
     * 向Facebook上报埋点
     */
    public static void commitFBEvent(String event, Bundle params) {
        FqGameHandler.logFacebookEvent(event, params);
    }

    /**
     * 向Facebook上报埋点
     */
    public static void commitFBEvent(String event) {
        FqGameHandler.logFacebookEvent(event);
    }

    /**
     * 震动
     */
    public static void vibration(Activity activity, long time) {
        // The duration is passed to FqGameHandler.vibrate unchanged.
        FqGameHandler.vibrate(activity, time);
    }

    /**
     * 展示Banner广告
     *
     * @param activity      传入Activity
     * @param adPlacementId 广告位ID
     */
    public static void showBannerAd(Activity activity, String adPlacementId) {
        FqGameHandler.showBanner(activity, adPlacementId);
    }

    /**
     * 关闭Banner广告
     *
     * @param activity 广告所在Activity
     */
    public static void closeBannerAd(Activity activity) {
        // The name says it closes the banner, but it calls FqGameHandler.closeNativeAd, and
        // closeNativeAd does the same. Check that handler before changing either method.
        FqGameHandler.closeNativeAd(activity);
    }

    /**
     * 展示原生广告
     *
     * @param activity 广告所在Activity
     * @param x        横向位置
     * @param y        纵向位置
     * @param width    广告宽度
     * @param height   广告高度
     */
    public static void showNativeAd(Activity activity, float x, float y, int width, int height) {
        FqGameHandler.showNativeAd(activity, x, y, width, height);
    }

    /**
     * 关闭原生广告
     *
     * @param activity 广告所在Activity
     */
    public static void closeNativeAd(Activity activity) {
        FqGameHandler.closeNativeAd(activity);
    }

    /**
     * 展示插屏广告
     *
     * @param activity      广告所在Activity
     * @param adPlacementId 广告位ID
     */
    public static void showInterstitial(Activity activity, String adPlacementId) {
        FqGameHandler.showInterstitial(activity, adPlacementId);
    }

    /**
     * @return 是否已经下载好了广告
     */
    public static boolean isLoadComplete(Activity context, int adType) {
        // adType should be one of the AD_TYPE_ constants; the check itself is done by
        // FqGameHandler.isAdAvailable.
        return FqGameHandler.isAdAvailable(context, adType);
    }

    /**
     * 播放激励广告
     */
    public static void showRewardedVideo(Activity activity, String adPlacementId, final OnAdVideoRewardListener callback) {
        // The listener is stored before the video is requested, so it is in place before the ad is
        // shown.
        sOnAdVideoRewardListener = callback;
        FqGameHandler.showRewardedVideo(activity, adPlacementId);
    }

    /**
     * 退出的回调
     */
    public static void exit(Activity activity, final OnExitListener callback) {
        // The exit listener is stored before the exit dialog is shown; a later exit call replaces
        // it.
        sOnExitListener = callback;
        FqGameHandler.showExitDialog(activity);
    }

    /**
     * 打开google商店
     */
    public static void jumpGooglePlay(Activity activity, String pkgName) {
        FqGameHandler.openMarket(activity, pkgName);
    }

    /**
     * 分享Url链接到facebook
     */
    public static void shareFaceBookUrl(Activity activity, String quote, String url) {
        // The parameters are taken as (quote, url) but passed to shareLink as (url, quote).
        FqGameHandler.shareLink(activity, url, quote);
    }

    /**
     * 分享图片到facebook
     */
    public static void shareFaceBookBitmap(Activity activity, Bitmap bitmap) {
        FqGameHandler.sharePhoto(activity, bitmap);
    }
    /**
     * 获取H5游戏地址
     */
    public static String getH5GameUrl() {
        // Returns whatever SdkConfig.h5GameUrl holds at the time of the call, with no copy or
        // check.
        return SdkConfig.h5GameUrl;
    }

}
