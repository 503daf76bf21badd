/*
 * Application subclass that starts the SDK's resource helper, Facebook app-event activation and
 * Adjust when the process is created, and hides the floating ball once none of the app's UI is
 * visible.
 */
package com.talvemex.fqgamesdk.app;

import android.content.ServiceConnection;

import androidx.multidex.MultiDexApplication;

import com.facebook.appevents.AppEventsLogger;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * SDK Application
 */
public class FqApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ResourceUtils.init(this);
        AppEventsLogger.activateApp(this);
        AdjustUtils.init(this);

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI has left the screen, so the
        // ball is hidden along with it.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            FqGameHandler.hideFloatBall();
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Any exception from unbinding is caught and dropped, so it never reaches the caller.
        try {
            super.unbindService(conn);
        } catch (Exception e) {
        }
    }

}
