package com.talvemex.fqgamesdk.demo;

import static org.junit.Assert.assertTrue;

import com.talvemex.fqgamesdk.AppDriver;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void demoInitsThenShowsTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        AppDriver app = new AppDriver(false);
        app.start(MainActivity.class);
        assertTrue(app.until(() -> app.showing(FirstLoginFragment.class)));
        assertTrue(app.top() instanceof LoginActivity);
        assertTrue(AppDriver.server().requests().contains("/init"));
    }
}
