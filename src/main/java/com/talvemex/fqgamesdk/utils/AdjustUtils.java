/*
 * Wraps the Adjust attribution SDK behind static methods that do nothing unless two conditions
 * hold: the Adjust classes loaded when this class was initialised, and init found a non-empty app
 * token in string resources. init reads three tokens from resources, configures Adjust with
 * logging callbacks and starts it. trackRegister and trackRecharge then send events under the
 * register and recharge tokens, while pause and resume forward lifecycle calls. All state is
 * static, so init must run before the other calls have any effect; calls made earlier are dropped,
 * not queued.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.google.gson.Gson;

public class AdjustUtils {

    private static String appToken = "";
    private static String registerToken = "";
    private static String rechargeToken = "";
    /**
     * Set once by the static block, and true only if Class.forName loaded the Adjust entry class,
     * since forName either returns a class or throws.
     */
    private static boolean adjustAvailable = false;
    private static boolean sandbox = false;
    /**
     * Set by init only when Adjust is available and the app token is non-empty; every tracking and
     * lifecycle method checks it together with adjustAvailable.
     */
    private static boolean initialized = false;

    static {
        try {
            if (Class.forName("com.adjust.sdk.Adjust") != null) {
                adjustAvailable = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("sIsAdjustReport", ""+ adjustAvailable);
    }

    public static void trackRecharge(double money) {
        if (adjustAvailable && initialized) {
            Log.e("AdjustUtils", "onRecharge");
            AdjustEvent event = new AdjustEvent(rechargeToken);
            // The amount goes to Adjust unchanged as revenue in US dollars; no rounding or
            // conversion happens here.
            event.setRevenue(money, "USD");
            Adjust.trackEvent(event);
        }
    }

    public static void init(Context context) {
        //初始化adjust 相关token
        appToken = ResourceUtils.getString(ResourceUtils.getResourceId("adjust_app_token", "string"));
        registerToken = ResourceUtils.getString(ResourceUtils.getResourceId("adjust_register_token", "string"));
        rechargeToken = ResourceUtils.getString(ResourceUtils.getResourceId("adjust_recharge_token", "string"));

        // An empty or missing app token leaves initialized false, so all later calls stay no-ops;
        // the register and recharge tokens are not checked here, so an empty one still reaches
        // AdjustEvent.
        if (adjustAvailable && !TextUtils.isEmpty(appToken)) {
            initialized = true;
            Log.e("AdjustUtils", "init");
            String environment = sandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;

            AdjustConfig adjustConfig = new AdjustConfig(context, appToken, environment);
            adjustConfig.setLogLevel(LogLevel.VERBOSE);
            adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                    Log.e("AdjustUtils", "onAttributionChanged :" + adjustAttribution.toString());
                }
            });
            adjustConfig.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
                @Override
                public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
                    // Gson serialises the whole callback object to JSON only to build this log
                    // line.
                    Log.e("AdjustUtils", "onFinishedEventTrackingSucceeded :" + new Gson().toJson(adjustEventSuccess));
                }
            });
            adjustConfig.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
                @Override
                public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                    Log.e("AdjustUtils", "onFinishedEventTrackingFailed :" + new Gson().toJson(adjustEventFailure));
                }
            });
            // Starts the SDK with the config built above; the callbacks only log, and nothing else
            // in this class reacts to them.
            Adjust.onCreate(adjustConfig);
        }
    }

    public static boolean isAvailable() {
        return adjustAvailable;
    }

    public static void pause() {
        if (adjustAvailable && initialized) {
            Log.e("AdjustUtils", "onPause");
            Adjust.onPause();
        }
    }

    public static void trackRegister() {
        if (adjustAvailable && initialized) {
            Log.e("AdjustUtils", "onRegister");
            AdjustEvent event = new AdjustEvent(registerToken);
            Adjust.trackEvent(event);
        }
    }

    public static void resume() {
        if (adjustAvailable && initialized) {
            Log.e("AdjustUtils", "onResume");
            Adjust.onResume();
        }
    }
}
