/*
 * Robolectric tests for logins that start from accounts already saved in AccountDatabase, plus
 * visitor auto login, switching, logging out and stored-login errors. store registers an account
 * by posting JSON straight to the server's register endpoint and then saves it locally with a
 * chosen login type and phone. login starts FqGame.login with the test's game into a fresh
 * Outcome. Clicks are asserted to reach a listener and are followed by app.run(200). The After
 * hook clears the linkQq and linkTel init values that storedLoginErrors sets on the shared server.
 */
package com.talvemex.fqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.AppDriver;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.bind.AskBindPhoneFragment;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.utils.Md5Utils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.accountdb.AccountDatabase;
import app.config.SdkConfig;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class StoredAccountTest {
    /**
     * Appended to the nanoTime part so two accounts stored in the same run never share a name.
     */
    private static int count;
    private final AppDriver app = new AppDriver(false);
    private final SdkServer server = AppDriver.server();
    /**
     * Assigned at the start of each test; login() uses it, so it must be set before then.
     */
    private AppDriver.Game game;

    @After
    public void resetServer() {
        server.setInit("linkQq", "");
        server.setInit("linkTel", "");
    }

    /** A new FQ account on the server, stored in the account DB (newest first) with the given type and phone. */
    private Map<String, String> store(String loginType, String phone) throws Exception {
        // For example, a nanoTime remainder of 4242 and count 0 give "stored42420".
        String name = "stored" + System.nanoTime() % 100000000 + count++;
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "register").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Hand-built request in the server's envelope: a head with timestamp and
            // verificationCode, and a body naming an fq_account user with the MD5 of "secret1".
            out.write(("{\"head\":{\"timestamp\":\"1\",\"verificationCode\":\"1\"},\"body\":{\"loginType\":\"fq_account\",\"userName\":\""
                    + name + "\",\"pwd\":\"" + Md5Utils.md5HexString("secret1") + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // Opening the response stream sends the request and waits for the reply, so the account
        // exists on the server before it is read back.
        c.getInputStream().close();
        Map<String, String> a = server.account(name);
        // The stored login type and phone need not match how the account was registered;
        // "check_token" and a phone steer which login path the SDK takes.
        AccountDatabase.saveAccount(a.get("uid"), name, a.get("pwd"), a.get("token"), loginType, phone);
        // A short pause between saves so accounts stored back to back are not saved at the same
        // instant.
        Thread.sleep(2);
        return a;
    }

    private AppDriver.Outcome<LoginInfo> login() {
        AppDriver.Outcome<LoginInfo> outcome = new AppDriver.Outcome<>();
        FqGame.login(game, outcome);
        return outcome;
    }

    private Dialog loggingIn() {
        // Waits specifically for a showing LoggingInDialog, not just any dialog.
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof LoggingInDialog && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    private static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    private <T extends View> T view(String name) {
        return app.top().findViewById(id(name));
    }

    private void click(View v) {
        // performClick returns true only when a click listener ran, so clicking a view with no
        // handler fails here.
        assertTrue(v.performClick());
        app.run(200);
    }

    private RecyclerView popup() {
        // The account picker is a PopupWindow whose content is the RecyclerView of stored
        // accounts.
        return (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void storedAccountLogsInAgain() throws Exception {
        game = app.initedGame();
        Map<String, String> a = store("fq_account", "");
        AppDriver.Outcome<LoginInfo> first = login();
        loggingIn();
        // While the logging-in dialog shows, the game has not yet been told of the login.
        assertNull(first.success);
        assertTrue(app.until(first::done));
        assertEquals(a.get("uid"), first.success.getUid());
        assertEquals(server.account(a.get("userName")).get("token"), first.success.getToken());
        // The account has no phone, so after the login the bind prompt appears and is dismissed
        // with continue.
        assertTrue(app.until(() -> app.showing(AskBindPhoneFragment.class)));
        click(view("continue_login_btn"));

        // Stored as "check_token" with a phone, so login goes through /checkToken and no bind
        // prompt follows.
        Map<String, String> b = store("check_token", "0911000111");
        AppDriver.Outcome<LoginInfo> second = login();
        assertTrue(app.until(second::done));
        assertEquals(b.get("uid"), second.success.getUid());
        assertTrue(server.requests().contains("/checkToken"));
        assertEquals(server.account(b.get("userName")).get("token"), second.success.getToken());
        assertTrue(app.until(() -> !app.showing(LoginActivity.class)));
    }

    @Test
    public void switchAccountListsPicksAndRemovesStoredAccounts() throws Exception {
        game = app.initedGame();
        Map<String, String> a = store("fq_account", "");
        Map<String, String> b = store("fq_account", "");
        // b was stored last, so it is the account logged in here and the one shown first below.
        assertTrue(app.until(login()::done));
        click(view("continue_login_btn"));
        final boolean[] loggedOut = {false};
        FqGame.setSwitchAccountListener(() -> loggedOut[0] = true);
        // Switching logs out first: the listener runs synchronously, the uid is cleared and the
        // first login screen opens.
        FqGame.switchAccount();
        assertTrue(loggedOut[0]);
        assertEquals("", SdkConfig.uid);
        assertTrue(app.until(() -> app.showing(FirstLoginFragment.class)));
        app.top().finish();
        app.run(200);
        assertSame(game, app.top());

        AppDriver.Outcome<LoginInfo> picked = login();
        click(loggingIn().findViewById(id("switch_account_btn")));
        assertTrue(app.until(() -> app.showing(SwitchLoggedinAccountFragment.class)));
        // A long wait shows that once switch is tapped, the pending automatic login no longer
        // finishes on its own.
        app.run(3000);
        assertFalse(picked.done());
        TextView account = view("account_tv");
        assertEquals(b.get("userName"), account.getText().toString());
        click(view("switch_account_ll"));
        assertEquals(2, popup().getAdapter().getItemCount());
        // Position 0 holds b, the newest; deleting it removes it from the database and leaves only
        // a in the list.
        click(popup().findViewHolderForAdapterPosition(0).itemView.findViewById(id("delete_iv")));
        assertEquals(0, AccountDatabase.queryAccountByUid(b.get("uid")).getCount());
        assertEquals(1, popup().getAdapter().getItemCount());
        click(popup().findViewHolderForAdapterPosition(0).itemView);
        assertEquals(a.get("userName"), account.getText().toString());
        click(view("login_btn"));
        assertTrue(app.until(picked::done));
        assertEquals(a.get("uid"), picked.success.getUid());
    }

    @Test
    public void autoLoginRegistersAVisitorThenLogsInWithIt() {
        game = app.start(AppDriver.Game.class);
        // Starts the game without initedGame: onCreate and then initAuto, which must register a
        // visitor whose stored name starts with "guest".
        FqGame.onCreate(game);
        AppDriver.Outcome<LoginInfo> first = new AppDriver.Outcome<>();
        FqGame.initAuto(game, first);
        assertTrue(app.until(first::done));
        Cursor c = AccountDatabase.queryAccountByUid(first.success.getUid());
        assertTrue(c.moveToFirst());
        String name = c.getString(c.getColumnIndexOrThrow("account"));
        c.close();
        assertTrue(name.startsWith("guest"));
        assertEquals(first.success.getUid(), server.account(name).get("uid"));

        AppDriver.Outcome<LoginInfo> second = new AppDriver.Outcome<>();
        // A later auto login must reuse the stored visitor, giving the same uid and the server's
        // current token.
        FqGame.autologin(game, second);
        assertTrue(app.until(second::done));
        assertEquals(first.success.getUid(), second.success.getUid());
        assertEquals(server.account(name).get("token"), second.success.getToken());
        assertTrue(app.until(() -> !app.showing(AutoLoginActivity.class)));
    }

    /** The game's auto login ends in "Login failed" and its screen closes. */
    private void assertAutoLoginFails() {
        // Shared by the failure tests: the game gets exactly the fail text "Login failed" and the
        // auto-login screen closes.
        AppDriver.Outcome<LoginInfo> outcome = new AppDriver.Outcome<>();
        FqGame.autologin(game, outcome);
        assertTrue(app.until(outcome::done));
        assertEquals("Login failed", outcome.fail);
        assertTrue(app.until(() -> !app.showing(AutoLoginActivity.class)));
    }

    @Test
    public void autoLoginRefusedEndsInFail() throws Exception {
        game = app.initedGame();
        Map<String, String> a = store("fq_account", "");
        // Saving again under the same uid with password "wrong" makes the server refuse the stored
        // account.
        AccountDatabase.saveAccount(a.get("uid"), a.get("userName"), "wrong", a.get("token"), "fq_account", "");
        assertAutoLoginFails();
    }

    @Test
    public void autoRegisterFailuresEndInFail() {
        game = app.initedGame();
        // Both an empty answer and "39999" to the visitor register must end in the same failure.
        for (String answer : new String[]{"", "39999"}) {
            server.failNext("register", answer);
            assertAutoLoginFails();
        }
    }

    @Test
    public void autoRegisterAnsweredAfterItsScreenClosedStillReportsTheLogin() {
        game = app.initedGame();
        AppDriver.Outcome<LoginInfo> outcome = new AppDriver.Outcome<>();
        // The auto-login screen is opened and finished while the server object's lock is held; the
        // register reply then arrives after the screen has closed, and the login must still be
        // reported.
        synchronized (server) {
            FqGame.autologin(game, outcome);
            assertTrue(app.until(() -> app.showing(AutoLoginActivity.class)));
            app.top().finish();
            app.run(200);
        }
        assertTrue(app.until(outcome::done));
        assertTrue(outcome.success.getUid().length() > 0);
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        game = app.initedGame();
        store("fq_account", "");
        assertTrue(app.until(login()::done));
        FqGame.logout();
        assertEquals("", SdkConfig.uid);
        assertEquals("", SdkConfig.token);
        assertEquals("Logged out", AppDriver.lastToast());
        // floatBall is a private static field of FqGameHandler, read by reflection with a null
        // receiver.
        java.lang.reflect.Field ball = FqGameHandler.class.getDeclaredField("floatBall");
        ball.setAccessible(true);
        assertEquals(View.GONE, ((View) ball.get(null)).getVisibility());
        // A second logout with no session only shows the log-in-first toast.
        FqGame.logout();
        assertEquals("Please log in first", AppDriver.lastToast());
    }

    @Test
    public void storedLoginErrors() throws Exception {
        // Set before the game initialises so the init data carries the contacts that appear in the
        // ban message.
        server.setInit("linkQq", "qq-31");
        server.setInit("linkTel", "555-0131");
        game = app.initedGame();
        Map<String, String> closed = store("fq_account", "");
        server.banAccount(closed.get("userName"));
        AppDriver.Outcome<LoginInfo> outcome = login();
        // A banned account sends the user to the switch screen with the contact message, and the
        // game is not told.
        assertTrue(app.until(() -> app.showing(SwitchLoggedinAccountFragment.class)));
        assertEquals("Your account has been closed. Please contact qq-31, phone 555-0131", AppDriver.lastToast());
        assertFalse(outcome.done());

        Map<String, String> stale = store("check_token", "0911000555");
        // Replacing the token with "stale" makes the token check fail, which leads to phone login
        // with the stored phone filled in and the dialog closed.
        AccountDatabase.saveAccount(stale.get("uid"), stale.get("userName"), stale.get("pwd"), "stale", "check_token", "0911000555");
        login();
        assertTrue(app.until(() -> app.showing(PhoneLoginFragment.class)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0911000555", ((EditText) view("phone_num_et")).getText().toString());

        Map<String, String> wrong = store("fq_account", "");
        // A wrong stored password leads to the FQ account form with the account name filled in.
        AccountDatabase.saveAccount(wrong.get("uid"), wrong.get("userName"), "wrong", wrong.get("token"), "fq_account", "");
        login();
        assertTrue(app.until(() -> app.showing(FqAccountRegisterOrLoginFragment.class)));
        assertEquals("Wrong account or password", AppDriver.lastToast());
        assertEquals(wrong.get("userName"), ((EditText) view("fq_account_et")).getText().toString());
    }
}
