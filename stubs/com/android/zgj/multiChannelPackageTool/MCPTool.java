// Stand-in for the multi-channel packaging tool's reader (not served here): only the members this project calls.
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;

import java.util.zip.ZipFile;

public class MCPTool {

    /**
     * Returns the channel text packed into the app's APK as its zip comment, or defValue when the
     * APK carries none, cannot be read, or a password (encrypted data) is asked for.
     */
    public static String getChannelId(Context context, String password, String defValue) {
        if (password != null) {
            return defValue;
        }
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.isEmpty() ? defValue : comment;
        } catch (Exception e) {
            return defValue;
        }
    }
}
