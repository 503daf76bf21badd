/*
 * Reads the Google Play install referrer and applies its key=value parameters to the SDK
 * configuration. init checks a stored "Install" flag. When the flag is unset, init connects an
 * InstallReferrerClient; on success saveInstallReferrer fetches the referrer, passes it to
 * handleReferrerParams and stores the raw string. handleReferrerParams writes recognised keys to
 * PreferenceStore and to static SdkConfig fields, which RequestFactory copies into request
 * headers. Every outcome goes through onInstallResult, which sets the flag and calls the callback
 * given to init.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.config.SdkConfig;

public class InstallReferrerHelper {
    /**
     * Callback from the most recent init call; onInstallResult calls it, so init must set it
     * before any result arrives.
     */
    private InstallCallback listener;
    private Context context;
    private InstallReferrerClient installReferrerClient;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static InstallReferrerHelper instance;

    public static InstallReferrerHelper getInstance() {
        if (instance == null) {
            instance = new InstallReferrerHelper();
        }
        return instance;
    }

    //测试用：打印当前安装来源信息
    private static void logInstallReferrer(Context context) {
        Log.d("FQSDK_install", "----------------------- appInstall test --------------------------");
        String referrerUrl = PreferenceStore.getInstance().getString("referrerUrl", "");
        Log.d("FQSDK_install", "当前referrerUrl: " + referrerUrl);

        // Uses its own client, separate from installReferrerClient. It logs the stored referrer
        // and then the live referrer details.
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        Log.d("FQSDK_install", "Connection established ");
                        try {
                            ReferrerDetails response = client.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            Log.d("FQSDK_install", "version: " + response.getInstallVersion());
                            Log.d("FQSDK_install", "referrerUrl: " + referrerUrl);
                            Log.d("FQSDK_install", "referrerClickTime: " + referrerClickTime);
                            Log.d("FQSDK_install", "appInstallTime: " + appInstallTime);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        Log.d("FQSDK_install", "API not available on the current Play Store app");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        Log.d("FQSDK_install", "Connection couldn't be established ");
                        break;
                }
                // The connection is closed after any setup result, including codes the switch does
                // not list.
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.d("FQSDK_install", "onInstallReferrerServiceDisconnected");
            }
        });
    }


    /**
     * Parses text of the form key=value&key=value. For example, "adFlag=fb&channelId=12" writes
     * both values to PreferenceStore and SdkConfig. Keys match case-sensitively, unknown keys are
     * only logged, and null or blank input returns at once.
     */
    public static void handleReferrerParams(Context context, String referrerUrl) {
        if (StringUtils.isEmpty(referrerUrl)) {
            return;
        }

        String[] params = referrerUrl.split("&");
        for (int i = 0; i < params.length; i++) {
            // A value that itself contains '=' keeps only the part before it, so "shareInfo=a=b"
            // stores "a".
            String[] keyValue = params[i].split("=");
            // A parameter with an empty value or no '=' is skipped.
            if (keyValue.length < 2) {
                continue;
            }
            // Logged at error level, so it prints under LogUtils' default threshold.
            LogUtils.logError("FQSDK_install", "Referrer  ---  " + keyValue[0] + ":" + keyValue[1]);

            // 广告标记
            if (keyValue[0].equals("adFlag")) {
                PreferenceStore.getInstance().putString("adFlag", keyValue[1]);
                SdkConfig.adFlag = keyValue[1];
            }
            // 广告id
            if (keyValue[0].equals("adId")) {
                PreferenceStore.getInstance().putString("adId", keyValue[1]);
                SdkConfig.adId = keyValue[1];
            }
            // 渠道id
            if (keyValue[0].equals("channelId")) {
                PreferenceStore.getInstance().putString("channelId", keyValue[1]);
                SdkConfig.channelId = keyValue[1];
            }
            //日志等级
            if (keyValue[0].equals("logLevel")) {
                // "show_log_level" is the key LogUtils reads when its class is first loaded, so
                // the level is also picked up then, not only through setLogLevel.
                PreferenceStore.getInstance().putString("show_log_level", keyValue[1]);
                LogUtils.setLogLevel(keyValue[1]);
            }
            //项目分享信息
            if (keyValue[0].equals("shareInfo")) {
                // Unlike the keys above, shareInfo is kept only in SdkConfig and is not written to
                // PreferenceStore.
                SdkConfig.shareInfo = keyValue[1];
            }

            // ***************************** 测试代码 ******************************** //
            if (keyValue[0].equals("test")) {
                // Any value for the key "test" starts a second referrer query that only writes to
                // the log.
                logInstallReferrer(context);
            }
            // ***************************** 测试代码 ******************************** //
        }
    }

    private void onInstallResult(boolean isSuccess) {
        // Sets the flag to true whatever isSuccess is, so a failed or unsupported query is not
        // retried by later init calls.
        PreferenceStore.getInstance().putBoolean("Install", true);
        listener.onComplete();
        //isSuccess 暂未使用
    }

    //设置InstallInfo
    private void saveInstallReferrer() {
        // Runs only from the OK branch, while installReferrerClient is connected. Parameters are
        // applied before the raw referrer is stored under "referrerUrl", which logInstallReferrer
        // reads back. A RemoteException skips both steps.
        Log.d("FQSDK_install", "setInfo ");
        try {
            ReferrerDetails response = installReferrerClient.getInstallReferrer();
            String referrerUrl = response.getInstallReferrer();
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            long appInstallTime = response.getInstallBeginTimestampSeconds();
            Log.d("FQSDK_install", "version: " + response.getInstallVersion());
            Log.d("FQSDK_install", "referrerUrl: " + referrerUrl);
            Log.d("FQSDK_install", "referrerClickTime: " + referrerClickTime);
            Log.d("FQSDK_install", "appInstallTime: " + appInstallTime);

            //处理referrer参数
            handleReferrerParams(context, referrerUrl);

            PreferenceStore.getInstance().putString("referrerUrl", referrerUrl);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //初始化，检测是否安装成功，
    public void init(Context context, InstallReferrerHelper.InstallCallback listener) {
        this.context = context;
        this.listener = listener;

        // When the flag is already true, no Play connection is made and the callback runs at once
        // on the calling thread.
        boolean isInstall = PreferenceStore.getInstance().getBoolean("Install", false);
        if (!isInstall) {
            //初始化 Referrer 数据
            installReferrerClient = InstallReferrerClient.newBuilder(context).build();
            // startConnection returns immediately, and the setup result arrives later through this
            // listener.
            installReferrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            Log.d("FQSDK_install", "Connection established ");
                            // saveInstallReferrer runs first, so SdkConfig already holds the
                            // referrer values when onComplete runs.
                            saveInstallReferrer();
                            onInstallResult(true);
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // API not available on the current Play Store app, or connection couldn't be established
                            if (responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                                Log.d("FQSDK_install", "API not available on the current Play Store app");
                            } else {
                                Log.d("FQSDK_install", "Connection couldn't be established ");
                            }
                            onInstallResult(false);
                            break;
                        default:
                            // Other codes: init goes on without the referrer.
                            onInstallResult(false);
                            break;
                    }
                    // Closed once the result is handled, because the referrer is read only once
                    // per connection.
                    installReferrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    Log.d("FQSDK_install", "onInstallReferrerServiceDisconnected");
                    // A disconnect also reports completion, so onComplete can be reached from this
                    // path as well as from setup.
                    onInstallResult(false);
                }
            });
        } else {
            onInstallResult(true);
        }
    }

    /**
     * Single-method callback that receives no success flag; it only signals that referrer handling
     * has ended.
     */
    public interface InstallCallback {
        void onComplete();
    }
}
