/*
 * Walks the SDK's login screens against the SdkServer: the first screen and the privacy page,
 * image buttons with a word laid over them, visitor accounts, and FQ account register, login,
 * wrong-password and forgot-password. Every test starts as a new device, because newDevice sets
 * ANDROID_ID to a unique name and clears SdkConfig.userNames, so the names the screens list come
 * only from accounts seeded in that test. seedAccount registers accounts directly through
 * RetrofitUtils, and the view helpers find views by resource name in the top activity.
 * assertLoggedInAs ties the login callback, SdkConfig and the server's account together and waits
 * for LoginActivity to close.
 */
package com.talvemex.fqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.AppDriver;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.first.UserPrivacy;
import com.talvemex.fqgamesdk.login.fqaccount.ForgetPwdFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.visitor.SecondLoginFragment;
import com.talvemex.fqgamesdk.utils.Md5Utils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import java.util.Map;

import app.accountdb.AccountDatabase;
import app.config.SdkConfig;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {
    private final AppDriver app = new AppDriver(false);
    private final SdkServer server = AppDriver.server();
    private final AppDriver.Outcome<LoginInfo> login = new AppDriver.Outcome<>();
    /**
     * The remainder keeps at most 11 digits after "fq"; for a nanoTime of 123456789012345 it is
     * 56789012345, giving "fq56789012345". The same name also serves as the device's ANDROID_ID.
     */
    private final String name = "fq" + System.nanoTime() % 100000000000L;

    @Before
    public void newDevice() {
        // A device the server has not seen, and a fresh process's empty name-list cache.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, name);
        SdkConfig.userNames = null;
    }

    @After
    public void resetServer() {
        // Undoes the linkTel set in the forgot-password test.
        server.setInit("linkTel", "");
    }

    private void openLogin() {
        FqGame.login(app.initedGame(), login);
        assertTrue(app.until(() -> app.showing(FirstLoginFragment.class)));
    }

    /** An FQ account made on this device before (the server then lists its name for the device). */
    private void seedAccount(String userName, String pwd) {
        // An array lets the anonymous observer set the flag, since a captured local must be
        // effectively final.
        final boolean[] done = {false};
        // The password is sent as an MD5 hex string with the "fq_account" type, matching the
        // hashes checked against the server and the local database later.
        RetrofitUtils.getInstance().register(RequestFactory.getInstance().buildRegisterRequest(userName, Md5Utils.md5HexString(pwd), "fq_account", ""),
                new Observer<ResultContent<ResultRegisterBody>>() {
                    public void onSubscribe(Disposable d) {
                    }

                    // Only onNext marks the request done; an error leaves the flag false, so the
                    // wait fails.
                    public void onNext(ResultContent<ResultRegisterBody> r) {
                        done[0] = true;
                    }

                    public void onError(Throwable e) {
                    }

                    public void onComplete() {
                    }
                });
        assertTrue(app.until(() -> done[0]));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String id) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is used.
        return (T) app.top().findViewById(app.top().getResources().getIdentifier(id, "id", app.top().getPackageName()));
    }

    private void click(String id) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // view is wired up.
        assertTrue(view(id).performClick());
    }

    private void fill(String account, String pwd) {
        this.<TextView>view("fq_account_et").setText(account);
        this.<TextView>view("pwd_et").setText(pwd);
        // The same button registers or logs in, depending on which mode the screen is in.
        click("register_or_login_btn");
    }

    private String text(String id) {
        return this.<TextView>view(id).getText().toString();
    }

    /** The word laid over an image button: the view after it in its parent. */
    private TextView word(View button) {
        ViewGroup parent = (ViewGroup) button.getParent();
        // This relies on the word being the next child after the button in the same parent; for a
        // last child getChildAt gives null.
        return (TextView) parent.getChildAt(parent.indexOfChild(button) + 1);
    }

    /** A finger's tap on the middle of the view, dispatched from the window's root. */
    private void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // This is the centre in window coordinates; a view at (40, 100) that is 80 by 30 is tapped
        // at (80, 115). Dispatching from the root lets hit testing pick the view that receives the
        // tap.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The soft keyboard opening or closing as the system reports it: the window's visible frame gets this height. */
    private void visibleHeight(int height) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
        // The global layout pass makes the screen's listeners read the new visible height.
        app.top().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private Map<String, String> assertLoggedInAs(String userName) {
        assertTrue(app.until(login::done));
        Map<String, String> account = server.account(userName);
        assertEquals(account.get("uid"), login.success.getUid());
        assertEquals(account.get("token"), login.success.getToken());
        assertEquals(account.get("uid"), SdkConfig.uid);
        assertEquals(account.get("token"), SdkConfig.token);
        assertTrue(app.until(() -> !app.showing(LoginActivity.class)));
        return account;
    }

    private String storedPwd(String uid) {
        Cursor c = AccountDatabase.queryAccountByUid(uid);
        try {
            // Returns null when the uid has no row, and the finally block closes the cursor even
            // if reading the column fails.
            return c.moveToFirst() ? c.getString(c.getColumnIndex("pwd")) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void firstScreenOffersTheLoginsAndThePrivacyPage() {
        openLogin();
        for (String id : new String[]{"visitor_login_iv", "fq_account_login_iv", "line_login_iv", "google_login_iv", "facebook_btn"}) {
            // Each id doubles as the assertion message, so a failure names the missing button.
            assertTrue(id, view(id).isShown());
        }
        click("user_privacy");
        assertTrue(app.until(() -> app.showing(UserPrivacy.class)));
        assertEquals("https://app.example/userPrivacyProtocol.html", shadowOf((WebView) view("user_privacy_webview")).getLastLoadedUrl());
        click("user_close_ball_btn");
        assertTrue(app.until(() -> app.showing(FirstLoginFragment.class)));
    }

    @Test
    public void imageButtonsShowTheirWordAndTapsOnItReachThem() {
        openLogin();
        for (String id : new String[]{"fq_account_login_iv", "line_login_iv", "google_login_iv"}) {
            View button = view(id);
            // The word must carry the button's content description and cover the button exactly.
            assertEquals(button.getContentDescription(), word(button).getText().toString());
            assertTrue(id, word(button).isShown() && word(button).getWidth() == button.getWidth() && word(button).getHeight() == button.getHeight());
        }
        // A tap on the word, hit-tested from the root, must still open the FQ account screen.
        tap(word(view("fq_account_login_iv")));
        assertTrue(app.until(() -> app.showing(FqAccountRegisterOrLoginFragment.class)));
        // The drop-down is hidden while the device has no account names, and so is its word.
        assertFalse(view("drop_down_iv").isShown());
        assertEquals(0, word(view("drop_down_iv")).getWidth());
    }

    /** The visitor button tapped on the first screen, with the screenshot allowed: the new account shown. */
    private void openVisitorAccount() {
        // With the storage permission granted, the screen can save its screenshot, which the tips
        // text confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openLogin();
        click("visitor_login_iv");
        assertTrue(app.until(() -> app.showing(SecondLoginFragment.class) && text("account_tv").length() > 0));
    }

    @Test
    public void visitorLoginCreatesAndShowsAnAccount() {
        openVisitorAccount();
        Map<String, String> account = server.account(text("account_tv"));
        assertNotNull(account);
        assertEquals(account.get("pwd"), text("pwd_tv"));
        assertEquals(account.get("pwd"), storedPwd(account.get("uid")));
        // The login is not reported while the visitor screen shows its account; assertLoggedInAs
        // then waits for the later report.
        assertNull(login.success);
        assertEquals("Screenshot of your account saved", text("tips_tv"));
        assertLoggedInAs(account.get("userName"));
    }

    @Test
    public void visitorScreenClosedDuringTheCountDownStillReportsTheLogin() {
        openVisitorAccount();
        String userName = text("account_tv");
        app.top().finish();
        // Closing the screen must not cancel the report, which is checked after 4000 ms.
        app.run(4000);
        assertEquals(server.account(userName).get("uid"), login.success.getUid());
    }

    @Test
    public void visitorRegisterFailureGoesBackToTheFirstScreen() {
        openLogin();
        // The next register request fails, so the flow shows a toast, returns to the first screen
        // and never reports a login.
        server.failNext("register", "");
        click("visitor_login_iv");
        assertTrue(app.until(() -> "Login failed".equals(AppDriver.lastToast()) && app.showing(FirstLoginFragment.class)));
        assertFalse(app.showing(SecondLoginFragment.class));
        assertFalse(login.done());
    }

    @Test
    public void fqAccountRegisterMakesTheAccount() {
        openLogin();
        click("fq_account_login_iv");
        assertTrue(app.until(() -> app.showing(FqAccountRegisterOrLoginFragment.class)));
        // With no names listed for this device the button starts in register mode.
        assertEquals("Register", text("register_or_login_btn"));
        fill(name, "secret1");
        Map<String, String> account = assertLoggedInAs(name);
        // Both the server and the local database hold the MD5 hex of the password, not the plain
        // text.
        assertEquals(Md5Utils.md5HexString("secret1"), account.get("pwd"));
        assertEquals(Md5Utils.md5HexString("secret1"), storedPwd(account.get("uid")));
    }

    @Test
    public void registerRefusesATakenNameAndAnEmptyPassword() {
        openLogin();
        seedAccount(name, "secret1");
        click("fq_account_login_iv");
        assertTrue(app.until(() -> app.showing(FqAccountRegisterOrLoginFragment.class)));
        // The seeded name puts the screen in login mode, so the register link switches it back.
        click("register_account_tv");
        // An empty password is refused on the device with a toast, and the name+"b" account is
        // never created.
        fill(name + "b", "");
        assertEquals("Please enter the password", AppDriver.lastToast());
        // A taken name is refused by the server, and the existing password stays unchanged.
        fill(name, "other22");
        assertTrue(app.until(() -> "This account already exists".equals(AppDriver.lastToast())));
        assertTrue(app.showing(FqAccountRegisterOrLoginFragment.class));
        assertEquals(Md5Utils.md5HexString("secret1"), server.account(name).get("pwd"));
        assertNull(server.account(name + "b"));
        assertFalse(login.done());
    }

    @Test
    public void fqAccountLoginWithTheListedName() {
        openLogin();
        seedAccount(name + "a", "secret1");
        seedAccount(name, "secret2");
        click("fq_account_login_iv");
        assertTrue(app.until(() -> app.showing(FqAccountRegisterOrLoginFragment.class)));
        assertEquals("Log in", text("register_or_login_btn"));
        // The field is prefilled with the first seeded name, and the drop-down lists both names.
        assertEquals(name + "a", text("fq_account_et"));
        click("drop_down_iv");
        RecyclerView names = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The time lets the RecyclerView lay out its rows before they are counted.
        app.run(100);
        assertEquals(2, names.getChildCount());
        PopupWindow dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        // A visible frame 300 px short, as with the keyboard open, keeps the drop-down; the full
        // height, as with the keyboard closed, dismisses it.
        visibleHeight(height - 300);
        assertTrue(dropdown.isShowing());
        visibleHeight(height);
        assertFalse(dropdown.isShowing());
        click("drop_down_iv");
        app.run(100);
        // Choosing the second row puts that name in the field.
        names.getChildAt(1).performClick();
        assertEquals(name, text("fq_account_et"));
        this.<TextView>view("pwd_et").setText("secret2");
        click("register_or_login_btn");
        assertEquals(Md5Utils.md5HexString("secret2"), storedPwd(assertLoggedInAs(name).get("uid")));
    }

    @Test
    public void wrongPasswordIsRefusedAndForgotPasswordShowsTheContact() {
        // The contact number must be set before the login flow starts so that it appears on the
        // forgot-password screen.
        server.setInit("linkTel", "555-0142");
        openLogin();
        seedAccount(name, "secret1");
        click("fq_account_login_iv");
        assertTrue(app.until(() -> app.showing(FqAccountRegisterOrLoginFragment.class)));
        fill(name, "wrong99");
        assertTrue(app.until(() -> "Wrong account or password".equals(AppDriver.lastToast())));
        assertTrue(app.showing(FqAccountRegisterOrLoginFragment.class));
        // A wrong password keeps the user on the account screen and reports no login.
        assertFalse(login.done());
        click("forget_pwd_tv");
        assertTrue(app.until(() -> app.showing(ForgetPwdFragment.class)));
        assertTrue(text("please_call_customer_service_tv").contains("555-0142"));
        click("back_login");
        assertTrue(app.until(() -> app.showing(FqAccountRegisterOrLoginFragment.class)));
        // The device's seeded name sends the back link to login mode, not register.
        assertEquals("Log in", text("register_or_login_btn"));
    }
}
