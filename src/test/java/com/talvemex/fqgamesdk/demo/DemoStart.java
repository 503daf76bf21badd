package com.talvemex.fqgamesdk.demo;

import com.talvemex.fqgamesdk.AppDriver;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo app's start (README): MyApplication and MainActivity in Robolectric with the stand-in
 * server, printing what the app shows through init to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    @Test
    public void start() {
        // Nothing is asserted here; what the app reaches is only printed.
        AppDriver app = new AppDriver(true);
        System.out.println("server: " + AppDriver.server().baseUrl());
        app.start(MainActivity.class);
        // The wait's result is not checked, so the printout comes even if the login screen never
        // shows.
        app.until(() -> app.showing(FirstLoginFragment.class));
        // Runs 2 s more so that requests made after the login screen appears are printed too.
        app.run(2000);
        System.out.println("server saw: " + AppDriver.server().requests());
    }
}
