/*
 * Exercises the floating ball the SDK adds to the game's content view after login, and the
 * user-centre pages it opens. The tests cover dragging and edge snapping, hiding on memory trim or
 * logout and restoring, removal on destroy, and the links the pages' WebViewClient handles: dial,
 * download, back, close, switchAccount and account binding. demo() destroys any earlier ball
 * before logging in, so ball() finds the one made for this login. Links go straight to
 * shouldOverrideUrlLoading through open(), and intents sent out of the app are read from
 * app.outside.
 */
package com.talvemex.fqgamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.funqueue.android.mobilelegends.R;
import com.talvemex.fqgamesdk.AppDriver;
import com.talvemex.fqgamesdk.app.FqApplication;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.demo.MainActivity;
import com.talvemex.fqgamesdk.download.DownloadService;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.DeviceUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private final AppDriver app = new AppDriver(false);

    /** The demo game, logged in as a new visitor through the login screen, with a fresh ball. */
    private MainActivity demo() {
        // Destroying first means the login below creates a new ball rather than leaving one from
        // an earlier test in place.
        FqGameHandler.destroyFloatBall();
        return app.visitorDemo();
    }

    private ACFloatBall ball(Activity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Scans only the direct children of the content view, and returns null when no ball is
        // there, which the destroy check relies on.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ACFloatBall) {
                return (ACFloatBall) content.getChildAt(i);
            }
        }
        return null;
    }

    private void touch(View ball, int action, float x, float y) {
        // The event has zero down time, zero event time and no meta state, and it is handed
        // straight to the ball's onTouchEvent without dispatch through its parents.
        ball.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps the ball and returns the page it opens. */
    private Activity tap(ACFloatBall ball) {
        app.run(1100);
        // Down and up at the same point, with no move between them, make a tap rather than a drag.
        touch(ball, MotionEvent.ACTION_DOWN, 30, 200);
        touch(ball, MotionEvent.ACTION_UP, 30, 200);
        assertTrue(app.until(() -> app.top() instanceof FloatBallActivity));
        return app.top();
    }

    private WebView web(Activity page, String id) {
        // Resolves the WebView's id by resource name, the same way for the portrait and landscape
        // pages.
        return page.findViewById(ResourceUtils.getResId(id, "id"));
    }

    private boolean open(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true result means the page's client handled the URL itself instead of letting the
        // WebView load it.
        return client.shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void ballShowsAfterLoginDragsHidesRestoresAndGoes() throws Exception {
        MainActivity demo = demo();
        ACFloatBall ball = ball(demo);
        assertNotNull(ball);
        assertEquals(View.VISIBLE, ball.getVisibility());

        // A drag from x 20 to x 300 should leave the ball in the right half of the screen.
        touch(ball, MotionEvent.ACTION_DOWN, 20, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 300, 400);
        touch(ball, MotionEvent.ACTION_MOVE, 300, 400);
        touch(ball, MotionEvent.ACTION_UP, 300, 400);
        int screen = DeviceUtils.getScreenWidth();
        assertTrue(ball.getX() > screen / 2);
        int hideWidth = (int) demo.getResources().getDimension(ResourceUtils.getResId("fq_float_ball_hide_width", "dimen"));
        // Once released, the ball shrinks to the hide width and sits flush with the right edge;
        // with a screen 320 wide and a hide width of 20, x ends at 300.
        assertTrue(app.until(() -> ball.getLayoutParams().width == hideWidth && ball.getX() == screen - hideWidth));

        ((FqApplication) RuntimeEnvironment.getApplication()).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // A UI_HIDDEN trim hides the ball; restoring shows it again only while logged in, and
        // after logout it stays GONE.
        assertEquals(View.GONE, ball.getVisibility());
        FqGameHandler.restoreFloatBall();
        assertEquals(View.VISIBLE, ball.getVisibility());
        FqGame.logout();
        assertEquals(View.GONE, ball.getVisibility());
        FqGameHandler.restoreFloatBall();
        assertEquals(View.GONE, ball.getVisibility());

        // The destroy comes while a scheduled hide may still be pending, and it must still take
        // the ball out of the content view.
        ball.scheduleHide();
        Thread.sleep(2500);
        FqGame.onDestroy(demo);
        app.run(100);
        assertNull(ball(demo));
    }

    @Test
    public void tapOpensTheUserCentreAndItsLinksWork() throws Exception {
        MainActivity demo = demo();
        ACFloatBall ball = ball(demo);
        Activity page = tap(ball);
        WebView web = web(page, "float_ball_wv");
        String url = shadowOf(web).getLastLoadedUrl();
        // The offset of 10 is the length of "?jsonData="; the decoded JSON must hold the quoted
        // uid and token.
        String json = URLDecoder.decode(url.substring(url.indexOf("?jsonData=") + 10), "UTF-8");
        assertTrue(json.contains("\"" + SdkConfig.uid + "\"") && json.contains("\"" + SdkConfig.token + "\""));
        // Loading a blank page first shows that the next check sees a fresh load of the user
        // centre.
        web.loadUrl("about:blank");
        assertTrue(open(web, "http://127.0.0.1/pay/done?next=app://returnGame"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url.substring(0, url.indexOf("?jsonData="))));

        // A tel: link is handed off as an ACTION_DIAL intent that carries the same number.
        assertTrue(open(web, "tel:5550100"));
        app.run(100);
        Intent dial = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        assertTrue(open(web, "app://downloadhttp%3A%2F%2F127.0.0.1%2Fgame.apk"));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1/game.apk", download.getStringExtra("download_url"));
        open(web, "app://back");
        assertTrue(page.isFinishing());

        // Each tap opens a new page, so its WebView is looked up again.
        page = tap(ball);
        open(web(page, "float_ball_wv"), "app://close");
        assertTrue(page.isFinishing());

        page = tap(ball);
        open(web(page, "float_ball_wv"), "app://switchAccount");
        assertTrue(page.isFinishing());
        assertTrue(app.until(() -> app.top() instanceof LoginActivity));
        // Switching account finishes the page, brings up the login screen and clears the uid to an
        // empty string.
        assertEquals("", SdkConfig.uid);
    }

    @Test
    public void landscapePageClosesAndBindsFacebookAndLine() {
        // The login from demo() is needed before the landscape page is started directly.
        demo();
        FloatBallLandscapeActivity page = app.start(FloatBallLandscapeActivity.class);
        page.findViewById(ResourceUtils.getResId("fq_float_ball_wv_close", "id")).performClick();
        assertTrue(page.isFinishing());

        page = app.start(FloatBallLandscapeActivity.class);
        WebView web = web(page, "fq_float_ball_wv");
        List<Boolean> answers = new ArrayList<>();
        JsResult confirm = new JsResult(null);
        JsPromptResult prompt = ShadowJsPromptResult.newInstance();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The alert is expected to be confirmed once, with true, while the confirm and prompt are
        // cancelled.
        chrome.onJsAlert(web, "", "Saved", new JsResult(result -> answers.add(result.getResult())));
        chrome.onJsConfirm(web, "", "Unlink?", confirm);
        chrome.onJsPrompt(web, "", "Name?", "", prompt);
        assertEquals(Collections.singletonList(true), answers);
        assertTrue(shadowOf(confirm).wasCancelled() && shadowOf(prompt).wasCancelled());
        // A nanoTime id makes the tokens and user ids sent for binding unique on the shared
        // server.
        String id = String.valueOf(System.nanoTime());
        // The link starts an activity for its result; the last intent in app.outside is that
        // request, and receiveResult answers it with the given extras.
        open(web, "app://bindFackBook");
        app.run(100);
        Intent data = new Intent().putExtra("access_token", "fb-token-" + id).putExtra("user_id", "fb-" + id).putExtra("application_id", "fb-app");
        // The server's request log is shared across tests, so the bind is counted before and after
        // rather than looked up alone.
        int fbBinds = Collections.frequency(AppDriver.server().requests(), "/faceBookBind");
        shadowOf(page).receiveResult(app.outside.get(app.outside.size() - 1), Activity.RESULT_OK, data);
        assertTrue(app.until(() -> "Account linked".equals(AppDriver.lastToast())));
        assertEquals(fbBinds + 1, Collections.frequency(AppDriver.server().requests(), "/faceBookBind"));

        // Clearing toasts stops the earlier "Account linked" from ending the next wait at once.
        ShadowToast.reset();
        int lineBinds = Collections.frequency(AppDriver.server().requests(), "/lineBind");
        open(web, "app://bindLine");
        app.run(100);
        data = new Intent().putExtra("access_token", "line-" + id).putExtra("user_id", "line-user-" + id).putExtra("display_name", "Nick");
        shadowOf(page).receiveResult(app.outside.get(app.outside.size() - 1), Activity.RESULT_OK, data);
        assertTrue(app.until(() -> "Account linked".equals(AppDriver.lastToast())));
        assertEquals(lineBinds + 1, Collections.frequency(AppDriver.server().requests(), "/lineBind"));
    }

    @Test
    public void pageDownloadIsEnqueuedAndInstalledWhenDone() throws Exception {
        // as on a device, the public Download folder lies in external storage (the FileProvider's root)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        FloatBallLandscapeActivity page = app.start(FloatBallLandscapeActivity.class);
        open(web(page, "fq_float_ball_wv"), "app://downloadhttp%3A%2F%2F127.0.0.1%2Fgame-2.apk");
        // Robolectric only records the started service, so the test builds DownloadService and
        // calls onStartCommand itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // not restarted after a kill, as a restart would bring no intent
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(DownloadService.class, start).create().get().onStartCommand(start, 0, 1));
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        // Exactly one download request must be enqueued.
        assertTrue(app.until(() -> shadow.getRequestCount() == 1));
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        // The request is looked up by the id in the first row of the DownloadManager query.
        DownloadManager.Request request = shadow.getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals("http://127.0.0.1/game-2.apk", shadowOf(request).getUri().toString());

        // An empty file is created at the request's destination so the completion step finds the
        // file, and the request is then marked successful before the completion broadcast.
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Installing is expected to be an ACTION_VIEW intent whose type is the APK MIME type.
        assertTrue(app.until(() -> !app.outside.isEmpty() && "application/vnd.android.package-archive".equals(app.outside.get(app.outside.size() - 1).getType())));
        assertEquals(Intent.ACTION_VIEW, app.outside.get(app.outside.size() - 1).getAction());
    }
}
