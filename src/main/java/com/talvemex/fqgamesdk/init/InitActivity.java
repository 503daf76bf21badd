/*
 * Initialization screen that keeps itself open until the init request and a splash animation have
 * both finished. onCreate schedules a permission request, registers app-wide lifecycle callbacks,
 * gathers activity-name lists, stores the device id, sends the init request and overlays the
 * splash. handleInitResult picks one of several outcomes (close, forced or optional update, H5
 * redirect, normal config); the outcomes report through onInitSucceeded or onInitFailed, though a
 * forced update waits for its button. Those two methods set initDone and splash end sets
 * splashDone, and finishIfReady finishes only when both are set. The lifecycle callbacks are
 * registered on the Application, so they run for resumes of every activity in the app and drive
 * the float ball and floating ad view.
 */
package com.talvemex.fqgamesdk.init;

import app.config.SdkConfig;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.talvemex.fqgamesdk.ball.FloatBallActivity;
import com.talvemex.fqgamesdk.ball.FloatBallLandscapeActivity;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.DeviceUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InitActivity extends BaseActivity {

    /**
     * Class names of activities on which the floating ad view is not attached when they resume.
     */
    private List<String> adActivityNames = new ArrayList<>();
    /**
     * Every activity declared in this package's manifest; a resumed activity not in this list
     * hides the float ball.
     */
    private List<String> manifestActivityNames;
    /**
     * Activities that always hide the float ball when resumed.
     */
    private List<String> ballActivityNames;
    /**
     * initDone and splashDone are the two conditions finishIfReady waits for; either order of
     * completion works.
     */
    private boolean initDone = false;
    private boolean splashDone = false;
    public static boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getId("activity_init", "layout"));
        // The permission prompt is posted to run a second later, so it does not block the rest of
        // onCreate.
        requestPermissionsDelayed();
        // The callbacks read the name lists, which are filled right after in this same onCreate,
        // before this activity's first resume can reach them.
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        loadActivityLists();
        //请求数据
        String deviceId = DeviceUtils.getDeviceId();
        // A null or empty device id is stored as an empty string rather than null.
        SdkConfig.deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
        // The network request and the splash animation run at the same time; whichever ends last
        // lets finishIfReady close the screen.
        requestInit();
        showSplash();
        LogUtils.logInfo("FQSDK_LOG", "onCreate: ");
    }

    private void requestInit() {
        RetrofitUtils.getInstance().init(RequestFactory.getInstance().buildInitRequest(), new Observer<ResultContent<ResultInitBody>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultInitBody> resultInit) {
                // Codes other than "00000" and "30046" report init failed.
                switch (resultInit.getHead().getResponseCode()) {
                    // handleInitResult runs first so that, on paths that reach applyInitConfig,
                    // configureTdAppId reads the freshly parsed tdAppId and tdGameId.
                    case "00000":
                        handleInitResult(resultInit.getBody());
                        configureTdAppId(InitActivity.this);
                        break;
                    case "30046":
                        // Shows the player_is_banned string resource, then reports init failure.
                        ToastUtils.showToastRes(ResourceUtils.getId("player_is_banned", "string"));
                        onInitFailed();
                        break;
                    default:
                        onInitFailed();
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A network or parsing error still sets initDone, so the screen closes once the
                // splash ends.
                onInitFailed();
                LogUtils.logInfo("FQSDK_LOG", "onError: 回调初始化失败");
            }

            @Override
            public void onComplete() {

            }
        });
        LogUtils.logInfo("FQSDK_LOG", "init: 发送了Https请求");
    }

    private void configureTdAppId(Context context) {
        // Joins the two ids with "&", so app id "a1" and game id "g2" give "a1&g2"; the context
        // argument is not read.
        new PaymentInfo().setTdAppId(SdkConfig.tdAppId + "&" + SdkConfig.tdGameId);
    }

    private void handleInitResult(@NonNull ResultInitBody resultInitBody) {
        // Checks run in priority order: closeState "1", then updateState "2", then updateState
        // "1", then the H5 redirect, and otherwise the normal config path.
        if ("1".equals(resultInitBody.getCloseState())) {
            // close URL
            openUrlInBrowser(resultInitBody.getCloseUrl());
            // The close path opens closeUrl and reports failure without applying any config.
            onInitFailed();
        } else
            // 2-强制更新 1-可选更新
            if ("2".equals(resultInitBody.getUpdateState())) {
                // 强制更新的dialog
                showForceUpdateDialog(resultInitBody.getUpdateUrl());
            } else if ("1".equals(resultInitBody.getUpdateState())) {
                // 可选更新的dialog
                showOptionalUpdateDialog(resultInitBody.getUpdateUrl());
                // The optional path applies the config at once, while success is reported only
                // when either dialog button is pressed.
                applyInitConfig(resultInitBody);
            } else
                // 1-跳转H5游戏
                if ("1".equals(resultInitBody.getServerStatus()) && resultInitBody.getH5GameUrl() != null && resultInitBody.getH5GameUrl().startsWith("http")) {
                    // The URL is saved under key "sH5GameUrl" in the "data" preferences before
                    // WebGameActivity starts, and init is then reported as failed.
                    SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();//存进去
                    editor.putString("sH5GameUrl", resultInitBody.getH5GameUrl());
                    editor.apply();
                    startActivity(new Intent(this, WebGameActivity.class));
                    onInitFailed();
                } else {
                    applyInitConfig(resultInitBody);
                    // The normal path is the only one that applies config and reports success
                    // without waiting for a dialog.
                    onInitSucceeded();
                }
    }

    private void applyInitConfig(@NonNull ResultInitBody resultInitBody) {
        // 1:隐藏悬浮球(不可见)，0:可见
        if ("1".equals(resultInitBody.getIsFloatDisable())) {
            SdkConfig.floatDisabled = true;
        } else {
            SdkConfig.floatDisabled = false;
        }
        //QQ-电话
        SdkConfig.linkQq = resultInitBody.getLinkQq();
        SdkConfig.linkTel = resultInitBody.getLinkTel();
        //H5
        SdkConfig.h5GameUrl = resultInitBody.getH5GameUrl();
        SdkConfig.h5GameUrl = resultInitBody.getH5GameUrl();
        SdkConfig.serverStatus = resultInitBody.getServerStatus();

        // 游戏参数
        if (resultInitBody.getGameParams() != null && resultInitBody.getGameParams().length() > 50) {
            try {
                String[] gameParams = resultInitBody.getGameParams().split("&");
                for (int i = 0; i < gameParams.length; i++) {
                    String[] keyValue = gameParams[i].split("=");
                    if (keyValue[0].equals("signture")) {
                        SdkConfig.signature = keyValue[1];
                    }
                    if (keyValue[0].equals("clientId")) {
                        SdkConfig.clientId = keyValue[1];
                    }
                }

            } catch (Exception e) {
                // A matching key with no "=" throws ArrayIndexOutOfBoundsException on keyValue[1];
                // the catch stops parsing, so later pairs are skipped.
                e.printStackTrace();
            }
        }
        // A missing getAdParams() and strings of 20 characters or fewer are skipped.
        if (TextUtils.isEmpty(resultInitBody.getAdParams()) || resultInitBody.getAdParams().length() <= 20) {
        } else {
            try {
                // Same key=value scheme for adParams, which must exceed 20 characters; the keys
                // read are td_app_id and td_game_id, and a parse error shows a toast.
                String[] adParams = resultInitBody.getAdParams().split("&");
                for (int i = 0; i < adParams.length; i++) {
                    String[] keyValue = adParams[i].split("=");
                    if (keyValue[0].equals("td_app_id")) {
                        SdkConfig.tdAppId = keyValue[1];
                    }
                    if (keyValue[0].equals("td_game_id")) {
                        SdkConfig.tdGameId = keyValue[1];
                    }
                }
            } catch (Exception e) {
                ToastUtils.showToast("ID配置错误");
                e.printStackTrace();
            }

        }

    }

    private void showForceUpdateDialog(final String url) {
        new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getId("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openUrlInBrowser(url);
                        onInitFailed();
                    }
                })
                .create()
                .show();
    }

    private void showOptionalUpdateDialog(final String url) {
        new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getId("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openUrlInBrowser(url);
                        onInitSucceeded();
                    }
                })
                .setNegativeButton(ResourceUtils.getId("cancel", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onInitSucceeded();
                    }
                })
                .create()
                .show();
    }

    private void openUrlInBrowser(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        // Targets the stock browser by class name; on devices without it any browser opens the URL.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            intent.setComponent(null);
        }
        // Uri.parse yields a VIEW intent for whatever handler the device picks once the component
        // is cleared.
        startActivity(intent);
    }

    private void onInitSucceeded() {
        // Reports to the game before setting initDone; the screen still stays open until the
        // splash has also ended.
        FqGameHandler.initCallback.onSuccess(ResourceUtils.getString(ResourceUtils.getId("init_success", "string")));
        initDone = true;
        finishIfReady();
    }

    private void onInitFailed() {
        // The failure path sets the same flag as success, so finishing depends only on the splash
        // after this.
        FqGameHandler.initCallback.onFail(ResourceUtils.getString(ResourceUtils.getId("init_fail", "string")));
        initDone = true;
        finishIfReady();
    }

    private void loadActivityLists() {
        manifestActivityNames = new ArrayList<>();

        try {
            ActivityInfo[] activities;
            // Reads every activity declared for this package; if the lookup fails the list stays
            // empty, and then every resumed activity hides the float ball.
            activities = ResourceUtils.getContext().getPackageManager().getPackageInfo(
                    ResourceUtils.getContext().getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities;

            for (ActivityInfo activityInfo : activities) {
                manifestActivityNames.add(activityInfo.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ballActivityNames = new ArrayList<>();
        ballActivityNames.add(FloatBallActivity.class.getName());
        ballActivityNames.add(FloatBallLandscapeActivity.class.getName());
        ballActivityNames.add(LoginActivity.class.getName());
        // Ad and login activities from bundled libraries, matched by exact class name.
        adActivityNames.add("com.ironsource.sdk.controller.ControllerActivity");
        adActivityNames.add("com.ironsource.sdk.controller.InterstitialActivity");
        adActivityNames.add("com.ironsource.sdk.controller.OpenUrlActivity");
        adActivityNames.add("com.google.android.gms.ads.AdActivity");
        adActivityNames.add("com.facebook.FacebookActivity");
        adActivityNames.add("com.facebook.CustomTabActivity");
        adActivityNames.add("com.facebook.ads.AudienceNetworkActivity");

    }

    private void showSplash() {
        // Added to the window's decor view, so the splash covers the activity's own layout, not
        // just a child of it.
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final View splashView = LayoutInflater.from(this).inflate(ResourceUtils.getId("anim_splash", "layout"), decorView, false);
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops input from reaching the screen underneath while the
                // splash plays.
                return true;
            }
        });
        decorView.addView(splashView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Animator splashAnim = AnimatorInflater.loadAnimator(this, ResourceUtils.getId("splash", "animator"));
        splashAnim.setTarget(splashView);
        splashAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The overlay is removed before splashDone is set, so a finish triggered here
                // leaves no splash attached.
                decorView.removeView(splashView);
                splashDone = true;
                finishIfReady();
            }
        });
        splashAnim.start();
    }

    private void requestPermissionsDelayed() {
        // Runtime requests apply only from API 23 on; the 1000 ms delay runs on the main thread's
        // Handler. Request code 3201 is not checked in onRequestPermissionsResult, which only
        // delegates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String[] permissions = new String[]{
                            Manifest.permission.VIBRATE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                            Manifest.permission.CHANGE_NETWORK_STATE,
                    };
                    ActivityCompat.requestPermissions(InitActivity.this, permissions, 3201);
                }
            }, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume tracking and float ball restore run first for every activity, so the hide
            // calls below win. A resumed LoginActivity restores the ball and then hides it again.
            AdjustUtils.resume();
            FqGameHandler.restoreFloatBall();
            String name = activity.getClass().getName();
            // The floating ad view is attached and added on each resumed activity except the
            // listed ad classes.
            if (!adActivityNames.contains(name)) {
                FloatingAdView.get().attach(activity);
                FloatingAdView.get().add();
            }
            boolean found = false;
            for (String manifestActivityName : manifestActivityNames) {
                if (name.equals(manifestActivityName)) {
                    found = true;
                    break;
                }
            }
            // Activities from outside this manifest, such as ones started by other apps
            // in-process, hide the ball.
            if (!found) {
                FqGameHandler.hideFloatBall();
            }
            for (String s : ballActivityNames) {
                if (name.equals(s)) {
                    FqGameHandler.hideFloatBall();
                    break;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            AdjustUtils.pause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Hides the ball once the whole app has left the foreground, not on every stop.
            if (!ResourceUtils.isAppOnForeground()) {
                FqGameHandler.hideFloatBall();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


    private void finishIfReady() {
        // Guards against a second finish() when the second completion event arrives after
        // finishing has started. For example, init replying at 300 ms and the splash ending at 2 s
        // finishes the screen at 2 s.
        if (isFinishing()) {
            return;
        }
        if (initDone) {
            if (splashDone) {
                finish();
            }
        }
    }

    /**
     * Back presses are ignored so the screen cannot be left before init and the splash both end.
     */
    @Override
    public void onBackPressed() {

    }
}
