// Stand-in for the Facebook App Events SDK (not served here): only the members this project calls.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/** Records what it is given: the activated app, and every logged event (name, params or null). */
public class AppEventsLogger {
    public static Application activatedApp;
    public static final List<Pair<String, Bundle>> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    /**
     * Nothing is sent to Facebook, unlike the real logger.
     */
    public static void activateApp(Application application) {
        activatedApp = application;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        events.add(Pair.create(eventName, (Bundle) null));
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(Pair.create(eventName, parameters));
    }
}
