/*
 * Shows short toasts from text or a string resource id. Every variant ends in showToast, which
 * uses the context from ResourceUtils, so ResourceUtils.init must run first.
 */
package com.talvemex.fqgamesdk.utils;

import android.widget.Toast;

/**
 * 短 Toast, shown on the application context.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(ResourceUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showText(String msg) {
        showToast(msg);
    }

    public static void show(int resId) {
        showToast(ResourceUtils.getString(resId));
    }

    public static void showToastRes(int resId) {
        show(resId);
    }
}
