/*
 * Robolectric tests for FqGame's analytics, sharing, exit, vibration, Play Store and
 * advertising-id calls. They check what reached Firebase, the Facebook logger and share dialog,
 * Adjust, and the system services. Most event checks read the last item of lists that those
 * classes expose in this test setup, so each assertion depends on the call just before it. The
 * analytics test also logs in a new visitor through the login screen and buys a product, because
 * the Adjust register and recharge events are checked after those flows.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.demo.MainActivity;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.result.OnExitListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private final AppDriver app = new AppDriver(false);

    /**
     * Resets the billing answer to cancelled after each test, so a purchase allowed in one test
     * does not carry into the next.
     */
    @After
    public void unpaid() {
        BillingClient.setPurchaseResponse(BillingClient.BillingResponseCode.USER_CANCELED);
    }

    private static <T> T last(List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list, which fails the test when nothing was
        // logged.
        return list.get(list.size() - 1);
    }

    @Test
    public void eventsReachTheAnalytics() {
        AppDriver.Game game = app.initedGame();
        List<Pair<String, Bundle>> firebase = FirebaseAnalytics.getInstance(game).events;
        // The level is passed as text and expected as the "level" parameter of a level_log event.
        FqGame.commitLevel("12");
        assertEquals("level_log", last(firebase).first);
        assertEquals("12", last(firebase).second.getString("level"));
        Bundle params = new Bundle();
        params.putString("stage", "boss");
        FqGame.commitFireBaseEvent("stage_clear", params);
        // assertSame: the caller's Bundle object itself must arrive.
        assertSame(params, last(firebase).second);
        FqGame.commitFireBaseEvent("tutorial_done");
        assertEquals("tutorial_done", last(firebase).first);
        FqGame.commitFBEvent("fb_stage_clear", params);
        assertEquals(Pair.create("fb_stage_clear", params), last(AppEventsLogger.events));
        FqGame.commitFBEvent("fb_tutorial_done");
        // Without params, the Facebook event carries a null Bundle.
        assertEquals(Pair.create("fb_tutorial_done", (Bundle) null), last(AppEventsLogger.events));

        // A visitor registers through the login screen: Adjust's register event.
        int tracked = Adjust.trackedEvents.size();
        // Grants storage write permission first, as AppDriver.visitorDemo does before the same
        // login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.Outcome<LoginInfo> login = new AppDriver.Outcome<>();
        FqGame.login(game, login);
        assertTrue(app.until(() -> app.showing(FirstLoginFragment.class)));
        // Clicks the visitor login button, found by name in the top activity's package.
        app.top().findViewById(app.top().getResources().getIdentifier("visitor_login_iv", "id", app.top().getPackageName())).performClick();
        assertTrue(app.until(login::done));
        // tracked is the count taken before login, so this index is the first event tracked during
        // the login.
        assertEquals("testregister", Adjust.trackedEvents.get(tracked).eventToken);

        // A paid order: Adjust's recharge event with the amount.
        BillingClient.setPurchaseResponse(BillingClient.BillingResponseCode.OK);
        PaymentInfo order = new PaymentInfo();
        // The nanoTime suffix gives each run a different bill number.
        order.setCpBillNo("bill-" + System.nanoTime());
        order.setOrderAmount("4.99");
        order.setProductCode("fqheros499");
        order.setUid(login.success.getUid());
        AppDriver.Outcome<String> paid = new AppDriver.Outcome<>();
        FqGame.pay(game, order, paid);
        // done is true on success or on failure; the recharge event below shows that the payment
        // went through.
        assertTrue(app.until(paid::done));
        AdjustEvent recharge = last(Adjust.trackedEvents);
        assertEquals("testrecharge", recharge.eventToken);
        // The order amount "4.99" must arrive as revenue 4.99 in USD.
        assertEquals(4.99, recharge.revenue, 0);
        assertEquals("USD", recharge.currency);
    }

    @Test
    public void shareGivesTheDialogTheLinkOrPhoto() {
        AppDriver.Game game = app.start(AppDriver.Game.class);
        FqGame.shareFaceBookUrl(game, "#fqgame", "https://example.com/game");
        ShareLinkContent link = (ShareLinkContent) ShareDialog.lastShownContent;
        // The URL and the hashtag quote must reach the ShareLinkContent unchanged.
        assertEquals("https://example.com/game", link.getContentUrl().toString());
        assertEquals("#fqgame", link.getQuote());
        // A 4x4 bitmap is enough, because the check is that this same object reaches the photo
        // content.
        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FqGame.shareFaceBookBitmap(game, shot);
        assertSame(shot, ((SharePhotoContent) ShareDialog.lastShownContent).getPhotos().get(0).getBitmap());
    }

    @Test
    public void exitConfirmRunsTheGamesOnExit() {
        AppDriver.Game game = app.start(AppDriver.Game.class);
        final boolean[] exited = new boolean[1];
        FqGame.exit(game, new OnExitListener() {
            @Override
            public void onExit() {
                exited[0] = true;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to quit the game?", shadowOf(dialog).getTitle().toString());
        // Under Robolectric killProcess only records the pid.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.until(() -> exited[0]));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void vibrateStorePageAndAdId() throws Exception {
        MainActivity demo = app.start(MainActivity.class);
        FqGame.vibration(demo, 500);
        Vibrator vibrator = (Vibrator) demo.getSystemService(Context.VIBRATOR_SERVICE);
        // The 500 ms duration must reach the Vibrator unchanged.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        FqGame.jumpGooglePlay(demo, "com.example.game");
        // One 100 ms step lets the driver move the started intent into outside.
        app.run(100);
        boolean storePage = false;
        for (Intent i : app.outside) {
            storePage |= "market://details?id=com.example.game".equals(i.getDataString()) && "com.android.vending".equals(i.getPackage());
        }
        assertTrue(storePage);

        ArrayList<View> buttons = new ArrayList<>();
        demo.getWindow().getDecorView().findViewsWithText(buttons, "Get advertising ID", View.FIND_VIEWS_WITH_TEXT);
        // The demo's button is found by its label and the first match is clicked.
        buttons.get(0).performClick();
        final TextView adid = demo.findViewById(com.funqueue.android.mobilelegends.R.id.ad_adid_view);
        // until waits because the text view is filled after the click returns.
        assertTrue(app.until(() -> adid.getText().length() > 0));
        // Compared with the id that AdvertisingIdClient returns in this test setup.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(demo).getId(), adid.getText().toString());
    }
}
