/*
 * Gates Android logging by a threshold: a message prints only when the threshold is at or below
 * its priority. Log.INFO (4) prints info and error messages, while Log.ERROR (6), the default,
 * prints only errors.
 */
package com.talvemex.fqgamesdk.utils;

import android.util.Log;

public class LogUtils {
    private static int logLevel;

    static {
        String levelValue = PreferenceStore.getInstance().getString("show_log_level");
        logLevel = LogLevelParser.parse(levelValue, Log.ERROR);
    }

    public static void setLogLevel(String levelValue) {
        logLevel = LogLevelParser.parse(levelValue, Log.ERROR);
    }

    public static void logError(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }
}
