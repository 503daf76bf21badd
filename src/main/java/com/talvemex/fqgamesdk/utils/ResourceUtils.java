/*
 * Static helpers that work from one saved application context. They look up resources, strings,
 * colors and dimensions by name or id, show toasts and check whether the app is in the foreground.
 * They also open the dialer, decode URLs and check account, phone and config strings. Every
 * context-dependent call throws NullPointerException until init has stored a context. Name lookups
 * go through getResId, and several public methods only forward to getResId, getString,
 * formatString or isPhoneNumber.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 资源工具类: every lookup goes through the application context stored by init(), which
 * FqApplication.onCreate calls first.
 */
public class ResourceUtils {

    /**
     * SDK 版本名 (read by ChannelConfig.getFlavor as the SDK version)
     */
    public static final String flavor = "1.0.0";

    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept rather than the one passed in, so no activity is held
        // after it ends. A second init replaces the first.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 根据名字和类型取资源id
     */
    public static int getResId(String name, String type) {
        // getIdentifier returns 0 when the app package has no resource of that name and type.
        // Passing that 0 to getString then throws Resources.NotFoundException.
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static int getResourceId(String name, String type) {
        return getResId(name, type);
    }

    public static int getIdentifier(String name, String type) {
        return getResId(name, type);
    }

    public static int getId(String name, String type) {
        return getResId(name, type);
    }

    public static int getStringResId(String name) {
        return getResId(name, "string");
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static String getStringById(int resId) {
        return getString(resId);
    }

    public static String getStringByName(String name) {
        return getString(getStringResId(name));
    }

    public static String formatString(int resId, Object... args) {
        // args fill the string's format placeholders; for example "%1$d coins" with 5 gives "5
        // coins".
        return sContext.getString(resId, args);
    }

    public static String getFormattedString(int resId, Object[] args) {
        return formatString(resId, args);
    }

    public static void showMessage(int resId, Object... args) {
        ToastUtils.showToast(formatString(resId, args));
    }

    public static float getDimension(int resId) {
        return sContext.getResources().getDimension(resId);
    }

    public static int getInteger(int resId) {
        return sContext.getResources().getInteger(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat calls the theme-aware getColor on newer platforms and the older call below
        // them.
        return ContextCompat.getColor(sContext, resId);
    }

    /**
     * 当前应用进程是否在前台
     */
    public static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list is reported as not in the foreground.
        if (processes == null) {
            return false;
        }
        String packageName = sContext.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package counts, and its importance must be
            // exactly IMPORTANCE_FOREGROUND. A merely visible process, IMPORTANCE_VISIBLE, returns
            // false.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开拨号界面 (ACTION_DIAL needs no CALL_PHONE permission); number comes without "tel:".
     */
    public static void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // The application context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    public static String decodeUrl(String url) {
        try {
            // Turns %xx escapes into UTF-8 characters and + into a space; for example "a+b%20c"
            // becomes "a b c".
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * 广告id等配置是否可用: empty and the literal "null" both count as missing.
     */
    public static boolean isValid(String value) {
        // TextUtils.isEmpty also treats null as missing.
        return !TextUtils.isEmpty(value) && !"null".equals(value);
    }

    /**
     * 账号: 4-20 letters, digits or underscores
     */
    public static boolean isValidAccount(String account) {
        // matches needs the whole string to fit. "ab_12" passes; "abc" is too short and "a-bcd"
        // has a dash.
        return account != null && account.matches("[A-Za-z0-9_]{4,20}");
    }

    /**
     * 手机号: 6-15 digits, with an optional leading +
     */
    public static boolean isPhoneNumber(String phone) {
        // For example "+8613800000000" passes with 13 digits, while "138-0000" fails on the dash.
        return phone != null && phone.matches("\\+?[0-9]{6,15}");
    }

    public static boolean isValidPhoneNumber(String phone) {
        return isPhoneNumber(phone);
    }
}
