/*
 * Robolectric tests for provider sign-in through Google, Facebook and LINE buttons on the first
 * login screen. tap starts login, clicks the given button and returns the outgoing Intent that
 * AppDriver recorded in app.outside. answer feeds a provider result back to the top activity with
 * RESULT_OK. It then checks that the named endpoint was called, that the first stored account has
 * the expected login type, and that the outcome carries that account's server uid and token.
 */
package com.talvemex.fqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvemex.fqgamesdk.AppDriver;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.accountdb.AccountCursor;
import app.accountdb.AccountDatabase;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private final AppDriver app = new AppDriver(false);
    private final SdkServer server = AppDriver.server();
    private final AppDriver.Outcome<LoginInfo> outcome = new AppDriver.Outcome<>();
    /**
     * nanoTime keeps each test's provider token distinct.
     */
    private final String token = "tok" + System.nanoTime();

    /** First login screen, the provider's button tapped: the sign-in page the app asked for. */
    private Intent tap(String button) {
        FqGame.login(app.initedGame(), outcome);
        assertTrue(app.until(() -> app.showing(FirstLoginFragment.class)));
        // The count before the tap is the index the new request will have in app.outside.
        int asked = app.outside.size();
        app.top().findViewById(app.top().getResources().getIdentifier(button, "id", app.top().getPackageName())).performClick();
        assertTrue(app.until(() -> app.outside.size() > asked));
        return app.outside.get(asked);
    }

    /** The provider answers; the server signs the user in and the account is stored with its login type. */
    private void answer(Intent request, Intent result, String endpoint, String loginType) {
        // Delivers the result to the top activity as the answer to that request.
        shadowOf(app.top()).receiveResult(request, Activity.RESULT_OK, result);
        assertTrue(app.until(outcome::done));
        // Reads only the first stored row, the account just signed in, as the only account stored
        // in this test.
        AccountCursor c = new AccountCursor(AccountDatabase.queryAllAccounts());
        assertTrue(c.moveToFirst());
        AccountInfo stored = c.toAccountInfo();
        c.close();
        assertTrue(server.requests().contains(endpoint));
        assertEquals(loginType, stored.getLoginType());
        assertEquals(server.account(stored.getAccount()).get("uid"), outcome.success.getUid());
        assertEquals(server.account(stored.getAccount()).get("token"), outcome.success.getToken());
        assertFalse(app.showing(LoginActivity.class));
    }

    @Test
    public void googleLogin() {
        Intent request = tap("google_login_iv");
        // Google and LINE are both expected to store login type "1", Facebook "0".
        answer(request, new Intent().putExtra("id", "g-1").putExtra("id_token", token), "/googleLogin", "1");
    }

    @Test
    public void facebookLogin() {
        Intent request = tap("linearlayout_fackbook");
        answer(request, new Intent().putExtra("access_token", token).putExtra("user_id", "fb" + token)
                .putExtra("application_id", "1234567890123456"), "/faceBookLogin", "0");
    }

    @Test
    public void lineLogin() {
        Intent request = tap("line_login_iv");
        answer(request, new Intent().putExtra("access_token", token).putExtra("user_id", "U" + token)
                .putExtra("display_name", "Line User"), "/lineLogin", "1");
    }
}
