/*
 * Drives FqGame.onCreate and FqGame.init against the SdkServer, setting its init reply one field
 * at a time with setInit, and checks how each field lands in SdkConfig and steers the outcome. The
 * cases are success, failure for a banned device or an unhandled reply code, opening the web game,
 * opening a close URL, and forced or optional update dialogs. Init settings persist on the server
 * between tests, so resetServer sets the flags back to "0" and the strings to empty after each.
 * The shared outcome is reused across the rounds of closedAndUpdateStates, which clears
 * outcome.fail before each round.
 */
package com.talvemex.fqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;

import com.talvemex.fqgamesdk.AppDriver;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.utils.DeviceUtils;
import com.talvemex.fqgamesdk.utils.InstallReferrerHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import app.config.SdkConfig;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final AppDriver app = new AppDriver(false);
    private final SdkServer server = AppDriver.server();
    private final AppDriver.Outcome<String> outcome = new AppDriver.Outcome<>();

    @After
    public void resetServer() {
        // Fields a test set to null are restored here as well.
        for (String field : new String[]{"closeState", "updateState", "serverStatus", "isFloatDisable"}) {
            server.setInit(field, "0");
        }
        for (String field : new String[]{"closeUrl", "updateUrl", "h5GameUrl", "linkQq", "linkTel", "gameParams", "adPrams"}) {
            server.setInit(field, "");
        }
    }

    private void begin() {
        // begin does not wait for a result, so a test can act on a dialog shown partway through
        // init.
        AppDriver.Game game = app.start(AppDriver.Game.class);
        FqGame.onCreate(game);
        FqGame.init(game, outcome);
    }

    private void init() {
        begin();
        assertTrue(app.until(outcome::done));
    }

    private boolean opened(String url) {
        // Only the first ACTION_VIEW intent for the URL counts, and it counts only if some
        // activity resolves it; the result is false when no such intent was sent.
        for (Intent intent : app.outside) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && url.equals(intent.getDataString())) {
                return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
            }
        }
        return false;
    }

    private AlertDialog dialog() {
        assertTrue(app.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void initAppliesTheServerReply() {
        server.setInit("isFloatDisable", "1");
        server.setInit("linkQq", "qq-777");
        server.setInit("linkTel", "555-0100");
        // Field names such as adPrams and signture are kept as the server reply spells them; the
        // asserts below expect td_app_id and td_game_id to reach tdAppId and tdGameId.
        server.setInit("adPrams", "td_app_id=TD-APP-1&td_game_id=TD-GAME-2");
        // Only clientId is checked from these parameters; the extra x=1 must not disturb that.
        server.setInit("gameParams", "signture=0123456789abcdef0123456789abcdef&clientId=client-42&x=1");
        init();
        assertEquals("Initialization succeeded", outcome.success);
        assertTrue(server.requests().contains("/init"));
        assertTrue(SdkConfig.floatDisabled);
        assertEquals("qq-777", SdkConfig.linkQq);
        assertEquals("555-0100", SdkConfig.linkTel);
        assertEquals("TD-APP-1", SdkConfig.tdAppId);
        assertEquals("TD-GAME-2", SdkConfig.tdGameId);
        assertEquals("client-42", SdkConfig.clientId);
        assertEquals(DeviceUtils.getDeviceId(), SdkConfig.deviceId);
        assertEquals("1007", SdkConfig.channelId);
        assertEquals("csyxaz_test_0001", SdkConfig.adFlag);
        // A successful init leaves no InitActivity showing.
        assertFalse(app.showing(InitActivity.class));
    }

    @Test
    public void bannedDeviceFailsInit() {
        // A fixed ANDROID_ID is set before the server bans the device id that DeviceUtils then
        // reports.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "banned-device");
        server.banDevice(DeviceUtils.getDeviceId());
        init();
        assertEquals("Initialization failed", outcome.fail);
        assertEquals("This player is banned", AppDriver.lastToast());
    }

    @Test
    public void otherReplyCodeFailsInit() {
        // failNext makes the next init reply carry this code, which init must treat as a failure.
        server.failNext("init", "30013");
        init();
        assertEquals("Initialization failed", outcome.fail);
    }

    @Test
    public void replyWithoutServerStatusOrAdParamsSucceeds() {
        // A reply with these fields set to null must still count as a success.
        server.setInit("serverStatus", null);
        server.setInit("adPrams", null);
        init();
        assertEquals("Initialization succeeded", outcome.success);
    }

    @Test
    public void installReferrerParamsAreRead() {
        // The referrer string has an empty utm_content and a utm_term with no "=", and only the
        // utm_source value is checked in the ERROR log.
        InstallReferrerHelper.handleReferrerParams(RuntimeEnvironment.getApplication(), "logLevel=6&utm_source=google-play&utm_content=&utm_term");
        assertTrue(ShadowLog.getLogsForTag("FQSDK_install").stream().anyMatch(l -> l.type == Log.ERROR && l.msg.endsWith("utm_source:google-play")));
    }

    @Test
    public void h5ServerOpensTheWebGame() {
        // With serverStatus "1" and an h5 URL, init reports failure to the game and opens
        // WebGameActivity at that URL instead.
        server.setInit("serverStatus", "1");
        server.setInit("h5GameUrl", "http://127.0.0.1/h5/game.html");
        init();
        assertEquals("Initialization failed", outcome.fail);
        assertTrue(app.showing(WebGameActivity.class));
        WebView web = app.top().findViewById(app.top().getResources().getIdentifier("web_game_view", "id", app.top().getPackageName()));
        assertEquals("http://127.0.0.1/h5/game.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void closedAndUpdateStates() {
        // a browser other than the old stock one, as on most devices
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // Registering an activity that handles http VIEW intents lets resolveActivity in opened()
        // find a handler.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, view);
        server.setInit("closeState", "1");
        server.setInit("closeUrl", "http://127.0.0.1/closed");
        init();
        assertEquals("Initialization failed", outcome.fail);
        assertTrue(opened("http://127.0.0.1/closed"));

        // resetServer is reused to start a new round in the same test; clearing outcome.fail shows
        // that any later failure comes from the new round.
        resetServer();
        // updateState "2" shows a dialog with no visible negative button, and init stays undecided
        // until the positive button fails it and opens the update URL.
        server.setInit("updateState", "2");
        server.setInit("updateUrl", "http://127.0.0.1/new.apk");
        outcome.fail = null;
        begin();
        AlertDialog forced = dialog();
        assertNull(outcome.fail);
        assertEquals("A new version is available", shadowOf(forced).getTitle().toString());
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.until(outcome::done));
        assertEquals("Initialization failed", outcome.fail);
        assertTrue(opened("http://127.0.0.1/new.apk"));

        resetServer();
        // updateState "1" applies the reply while the dialog shows, and dismissing it with the
        // negative button lets init succeed.
        server.setInit("updateState", "1");
        server.setInit("linkTel", "555-0199");
        outcome.fail = null;
        begin();
        AlertDialog optional = dialog();
        assertEquals("555-0199", SdkConfig.linkTel);
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(app.until(outcome::done));
        assertEquals("Initialization succeeded", outcome.success);
    }
}
