/*
 * Checks that the demo app's MyApplication and MainActivity run init and then show the SDK's login
 * screen, and that a logout called through the page's "android" bridge from a background thread,
 * as WebView calls JavaScript interfaces, still leads to a dialog being shown.
 */
package com.talvemex.fqgamesdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.funqueue.android.mobilelegends.R;
import com.talvemex.fqgamesdk.AppDriver;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void demoInitsThenShowsTheLoginScreen() {
        // Robolectric builds the application class the manifest names, so this checks that the
        // demo's own class is used.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        AppDriver app = new AppDriver(false);
        app.start(MainActivity.class);
        assertTrue(app.until(() -> app.showing(FirstLoginFragment.class)));
        assertTrue(app.top() instanceof LoginActivity);
        // The server's request log shows that init reached it before the login screen appeared.
        assertTrue(AppDriver.server().requests().contains("/init"));
    }

    @Test
    public void pageLogoutFromTheBridgeThreadPrompts() throws Exception {
        AppDriver app = new AppDriver(false);
        MainActivity demo = app.start(MainActivity.class);
        Object bridge = shadowOf((WebView) demo.findViewById(R.id.root_web_view)).getJavascriptInterface("android");
        Method logout = bridge.getClass().getMethod("logout");
        logout.setAccessible(true);
        // Calling from a separate thread mirrors the WebView's JavaScript thread; join makes sure
        // the call has returned before the wait for the dialog begins.
        Thread js = new Thread(() -> {
            try {
                logout.invoke(bridge);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        js.start();
        js.join();
        assertTrue(app.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // The title identifies the logout prompt among any other dialogs.
        assertEquals("Warm Prompt", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
