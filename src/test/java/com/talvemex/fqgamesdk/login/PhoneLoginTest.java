/*
 * End-to-end Robolectric tests of the SDK's phone screens against the local SdkServer, driven
 * through AppDriver. Each test calls begin, which registers and stores an account, optionally
 * binds a phone to it, and then starts FqGame.login. openPhoneLogin then walks from the logging-in
 * dialog to the phone login screen where needed. Helpers find views by resource id name, type into
 * them and click them, and read the SMS codes the server recorded for this phone. The login result
 * lands in the shared outcome, and assertions compare it and the server's account record with what
 * each flow should leave behind.
 */
package com.talvemex.fqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.talvemex.fqgamesdk.AppDriver;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.fqaccount.AccountModelImpl;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.bind.AskBindPhoneFragment;
import com.talvemex.fqgamesdk.login.phone.bind.BindPhoneFragment;
import com.talvemex.fqgamesdk.login.phone.bind.BindPhoneModelImpl;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdFragment;
import com.talvemex.fqgamesdk.login.second.other.OtherLoginMethodFragment;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.utils.Md5Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    /**
     * Seeded from nanoTime modulo 100000000 so separate runs rarely reuse names. Fields initialise
     * in order, so name increments next first and phone reuses the new value: next 12345 gives
     * "ph12346" and "13912346".
     */
    private static long next = System.nanoTime() % 100000000;
    private final AppDriver app = new AppDriver(false);
    private final SdkServer server = AppDriver.server();
    /**
     * Shared by begin and the test body: FqGame.login reports into it, and tests wait on done()
     * and read success from it.
     */
    private final AppDriver.Outcome<LoginInfo> outcome = new AppDriver.Outcome<>();
    private final String name = "ph" + (++next);
    private final String phone = "139" + next;

    /**
     * Game started and SDK initialised; the account registered and stored the way the FQ account form does it,
     * its phone bound the way the bind-phone screen's model does it (when asked); then the game asks for login.
     */
    private void begin(boolean withPhone) {
        AppDriver.Game game = app.initedGame();
        final String pwd = Md5Utils.md5HexString("secret1");
        final AccountModelImpl model = new AccountModelImpl();
        // One-element array because the anonymous callback cannot assign a local; app.until polls
        // it below.
        final boolean[] saved = {false};
        model.register(name, pwd, new Reply<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onNext(ResultContent<ResultRegisterBody> r) {
                // The account is stored only from the register reply, because the uid and token it
                // needs come from the server's response body.
                model.saveAccountInfo(r.getBody().getUid(), name, pwd, r.getBody().getToken(), "fq_account", "");
                saved[0] = true;
            }
        });
        assertTrue(app.until(() -> saved[0]));
        if (withPhone) {
            BindPhoneModelImpl bind = new BindPhoneModelImpl();
            // Sending first makes the server record a "bind_phone" code, which code() waits for.
            // Reply turns any failure of either call into an AssertionError.
            bind.sendVerificationCode(phone, new Reply<ResultContent<JSONObject>>());
            bind.bindPhone(name, phone, code("bind_phone"), new Reply<ResultContent<JSONObject>>());
            // Binding is confirmed by polling the server's account record rather than the
            // callback, which ignores the result.
            assertTrue(app.until(() -> phone.equals(server.account(name).get("phone"))));
        }
        // Login starts only after the account is stored and bound, so the SDK finds it as the
        // stored account.
        FqGame.login(game, outcome);
    }

    /** From the logging-in dialog: switch account, other login methods, phone login. */
    private void openPhoneLogin() {
        // The switch button lives in the dialog's own view tree, not the top activity's, so it is
        // looked up on the dialog.
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(id("switch_account_btn")).performClick();
        assertTrue(app.until(() -> app.showing(SwitchLoggedinAccountFragment.class)));
        click("other_login_way_iv");
        assertTrue(app.until(() -> app.showing(OtherLoginMethodFragment.class)));
        click("phone_login_iv");
        assertTrue(app.until(() -> app.showing(PhoneLoginFragment.class)));
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt id shows up as a null view when
     * the caller clicks it.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private void click(String view) {
        app.top().findViewById(id(view)).performClick();
        // Lets queued work run after the click, so the next step sees the screen the click led to.
        app.run(100);
    }

    private void type(String view, String text) {
        ((EditText) app.top().findViewById(id(view))).setText(text);
    }

    /**
     * The type must match the kind of code the flow requested ("bind_phone", "phone_login" or
     * "forget_pwd"), otherwise this waits in vain and fails.
     */
    private String code(String type) {
        assertTrue(app.until(() -> server.smsCode(phone, type) != null));
        return server.smsCode(phone, type);
    }

    /**
     * Observer for direct model calls: every callback but onError is a no-op, and onError rethrows
     * as AssertionError so a failed call fails the test.
     */
    private static class Reply<T> implements Observer<T> {
        public void onSubscribe(Disposable d) {
        }

        public void onNext(T t) {
        }

        public void onError(Throwable e) {
            throw new AssertionError(e);
        }

        public void onComplete() {
        }
    }

    @Test
    public void phoneLoginByCode() {
        begin(true);
        openPhoneLogin();
        type("phone_num_et", phone);
        click("get_verification_code_btn");
        // The code is requested before switching to code mode; the field for it is only typed into
        // afterwards.
        click("switch_login_mode_tv");
        type("verification_code_et", code("phone_login"));
        click("login_btn");
        assertTrue(app.until(outcome::done));
        assertEquals(server.account(name).get("uid"), outcome.success.getUid());
        assertEquals(server.account(name).get("token"), outcome.success.getToken());
        // Success must also close the login activity, not just report to the game.
        assertFalse(app.showing(LoginActivity.class));
    }

    @Test
    public void askBindAfterStoredLoginBindsThePhone() {
        // Without a phone on the account, the stored login succeeds and the SDK then offers to
        // bind one; the uid is already reported before any binding.
        begin(false);
        assertTrue(app.until(() -> app.showing(AskBindPhoneFragment.class)));
        assertEquals(server.account(name).get("uid"), outcome.success.getUid());
        click("bind_phone_btn");
        assertTrue(app.showing(BindPhoneFragment.class));
        type("phone_num_et", phone);
        click("get_verification_code_btn");
        String code = code("bind_phone");
        // Appending a digit makes the code wrong. The server must keep the phone empty after
        // rejecting it, as checked two lines down.
        type("verification_code_et", code + "9");
        click("finish_btn");
        assertTrue(app.until(() -> "Wrong SMS code".equals(AppDriver.lastToast())));
        assertEquals("", server.account(name).get("phone"));
        type("verification_code_et", code);
        click("finish_btn");
        // The correct code both binds the phone on the server and closes the login activity with a
        // "Phone bound" toast.
        assertTrue(app.until(() -> !app.showing(LoginActivity.class)));
        assertEquals("Phone bound", AppDriver.lastToast());
        assertEquals(phone, server.account(name).get("phone"));
    }

    @Test
    public void recoverPasswordByPhoneThenLoginWithIt() {
        begin(true);
        openPhoneLogin();
        type("phone_num_et", phone);
        click("forget_pwd_tv");
        assertTrue(app.showing(RecoverPwdFragment.class));
        // No phone is typed on this screen, so the number entered on the login screen must carry
        // over for the "forget_pwd" code to reach it.
        click("get_verification_code_btn");
        type("verification_code_et", code("forget_pwd"));
        click("next_step_btn");
        type("new_pwd_et", "newpass9");
        click("finish_btn");
        assertTrue(app.until(() -> "Password reset".equals(AppDriver.lastToast())));
        // The server stores the password as the MD5 hex of the new text, the same form begin uses
        // when registering.
        assertEquals(Md5Utils.md5HexString("newpass9"), server.account(name).get("pwd"));
        // Two back taps must return from the password reset steps to the phone login screen.
        click("back_iv");
        click("back_iv");
        assertTrue(app.showing(PhoneLoginFragment.class));
        type("phone_num_et", phone);
        type("pwd_et", "newpass9");
        click("login_btn");
        assertTrue(app.until(outcome::done));
        assertEquals(server.account(name).get("uid"), outcome.success.getUid());
    }

    @Test
    public void wrongAndExpiredCodesShowTheirMessages() {
        begin(true);
        openPhoneLogin();
        type("phone_num_et", phone);
        click("get_verification_code_btn");
        click("switch_login_mode_tv");
        String code = code("phone_login");
        type("verification_code_et", code + "9");
        click("login_btn");
        assertTrue(app.until(() -> "Wrong SMS code".equals(AppDriver.lastToast())));
        // After expiry the right code gives the expired message, not the wrong-code one.
        server.expireCodes();
        type("verification_code_et", code);
        click("login_btn");
        assertTrue(app.until(() -> "The SMS code has expired".equals(AppDriver.lastToast())));
        // The next login call fails with the given answer; the code left in the field is resent
        // and must end in "Login failed".
        server.failNext("login", "39999");
        click("login_btn");
        assertTrue(app.until(() -> "Login failed".equals(AppDriver.lastToast())));
        // After a failure the dialog is closed, the game is not told, and the user stays on the
        // phone login screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(outcome.done());
        assertTrue(app.showing(PhoneLoginFragment.class));
    }
}
