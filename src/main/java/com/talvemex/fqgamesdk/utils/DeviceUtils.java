/*
 * Reads device facts from the Android platform: OS release and SDK level, the model name
 * URL-encoded, screen size in pixels, and a device identifier. The identifier comes from
 * ANDROID_ID when it is usable, then from a hash of Build fields, and as a last resort from a
 * random UUID. Screen and ID reads use the context returned by ResourceUtils.getContext().
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceUtils {

    /**
     * 获取手机操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备 唯一标识
     */
    public static String getDeviceId() {
        return DeviceUtils.getDeviceUniqueId();
    }

    /**
     * 获取手机安卓型号
     */
    public static String getModel() {
        String model = "";
        try {
            // Spaces in the model become '+', so a model "Pixel 7" gives "Pixel+7". UTF-8 is
            // always supported, so the empty string is returned only if the encode call throws.
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取 Android SDK版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取屏幕大小
     */
    public static int getScreenHeight() {
        // Reads the default display's metrics into a fresh DisplayMetrics; getScreenWidth below
        // does the same read and returns the other dimension.
        WindowManager wm = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取 手机 唯一标识码
     */
    public static String getDeviceUniqueId() {
        // 优先使用 ANDROID_ID 生成的 UUID
        String deviceId = "";
        String androidId = Settings.Secure.getString(ResourceUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)
                && !"9774d56d682e549c".equals(androidId)) {// 排除部分设备上相同的默认 android id
            try {
                // nameUUIDFromBytes builds a version 3 UUID from the MD5 of the bytes, so the same
                // ANDROID_ID always maps to the same ID string.
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            try {
                // 用设备的 Build 信息拼接生成机器码
                String androidSN = Build.BOARD + "#" + Build.BRAND + "#" + Build.DEVICE + "#" + Build.DISPLAY
                        + "#" + Build.HOST + "#" + Build.ID + "#" + Build.MANUFACTURER + "#" + Build.MODEL + "#"
                        + Build.PRODUCT + "#" + Build.TAGS + "#" + Build.TYPE + "#" + Build.USER + "#";
                // The Build fields joined with '#' are fixed for a given device build, so this
                // fallback gives the same value on every call. Devices with identical Build fields
                // get the same ID.
                deviceId = UUID.nameUUIDFromBytes(androidSN.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            // A random UUID is not stored here, so this last resort gives a different value on
            // each call.
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
