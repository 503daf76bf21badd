// Stand-in for the Adjust SDK (not served here): only the members this project calls.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what the app hands to Adjust instead of sending it: the config, each tracked event and
 * whether the app is resumed. A test reads these fields.
 */
public class Adjust {

    public static AdjustConfig config;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static boolean resumed = false;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /**
     * Always reports success, never failure; Adjust itself sends the event to its servers first.
     */
    public static void trackEvent(final AdjustEvent event) {
        trackedEvents.add(event);
        final AdjustConfig current = config;
        if (current != null && current.onEventTrackingSucceededListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    current.onEventTrackingSucceededListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess(event.eventToken));
                }
            });
        }
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
