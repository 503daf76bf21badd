// Stand-in for the Facebook App Links SDK (not served here): only the members this project calls.
package com.facebook.applinks;

import android.content.Context;

import org.json.JSONObject;

/** There is never a deferred app link here: the handler always gets null. */
public class AppLinkData {
    private final JSONObject appLinkData;

    private AppLinkData(JSONObject appLinkData) {
        this.appLinkData = appLinkData;
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler completionHandler) {
        // Synchronous here; the SDK answers on another thread.
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public JSONObject getAppLinkData() {
        return appLinkData;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
