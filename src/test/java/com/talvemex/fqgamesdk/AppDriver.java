package com.talvemex.fqgamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.funqueue.android.mobilelegends.R;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.demo.MainActivity;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import app.config.ApiConfig;
import sdkserver.SdkServer;

/**
 * Runs the app the way the system would inside Robolectric: starts the activities the app asks for,
 * finishes the ones it closes, lets the clock and the network run, and tells what is on screen.
 */
public final class AppDriver {
    /**
     * One per JVM and shared by every driver, so what the server holds, such as ad actions,
     * carries across tests.
     */
    private static SdkServer server;
    /**
     * Activities in start order; the last one is on top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for screens outside the app (browser, store, sign-in pages), in order. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Screen descriptions in order, kept so that only changes are printed.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * How many toasts and dialogs have already been printed.
     */
    private int toasts;
    private int dialogs;
    private final boolean print;
    /** An exception that reached the main thread's handler (RxJava hands a callback's crash there): on a device, a crash. */
    private Throwable crash;

    /** A game's screen: a bare activity that calls the SDK the way a game does. */
    public static class Game extends FragmentActivity {
    }

    /** A game's callback that keeps what the SDK answered. */
    public static class Outcome<T> implements IResult<T> {
        /**
         * Stays null until answered, so onSuccess(null) leaves done() false.
         */
        public T success;
        public String fail;

        @Override
        public void onSuccess(T result) {
            success = result;
        }

        @Override
        public void onFail(String error) {
            fail = error;
        }

        public boolean done() {
            return success != null || fail != null;
        }
    }

    public AppDriver(boolean print) {
        this.print = print;
        server();
        // Catches crashes on the test thread, which Robolectric also runs as the main thread; step
        // rethrows them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash = e);
    }

    /** The stand-in server, started once per test JVM; the SDK is pointed at it before its first request. */
    public static synchronized SdkServer server() {
        if (server == null) {
            server = new SdkServer().start();
        }
        // Set on every call, so each driver points the SDK at this server.
        ApiConfig.apiBaseUrl = server.baseUrl();
        return server;
    }

    public <T extends Activity> T start(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        Activity top = top();
        if (top != null) {
            // The old top is paused; it is stopped only when it finishes.
            stack.get(stack.size() - 1).pause();
        }
        // setup takes the activity through create, start and resume, so it is resumed on return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        report();
        return controller.get();
    }

    /** A game's screen with the SDK created and initialised, as a game does at its start. */
    public Game initedGame() {
        Game game = start(Game.class);
        FqGame.onCreate(game);
        Outcome<String> init = new Outcome<>();
        FqGame.init(game, init);
        // Only success ends the wait; a failure waits the full ten seconds, then throws with its
        // message.
        if (!until(() -> init.success != null)) {
            throw new AssertionError("init did not succeed: " + init.fail);
        }
        return game;
    }

    /** The demo game, logged in as a new visitor through the login screen. */
    public MainActivity visitorDemo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity demo = start(MainActivity.class);
        if (!until(() -> showing(FirstLoginFragment.class))) {
            throw new AssertionError("no login screen: " + screen());
        }
        top().findViewById(ResourceUtils.getResId("visitor_login_iv", "id")).performClick();
        // Logged in means the demo is back on top and its gameBg cover is gone.
        if (!until(() -> top() == demo && demo.findViewById(R.id.gameBg).getVisibility() == View.GONE)) {
            throw new AssertionError("not logged in: " + screen());
        }
        return demo;
    }

    /** Runs the app until the condition holds, for at most ten seconds of real time. */
    public boolean until(BooleanSupplier condition) {
        // Real time, not app time: each pass moves the app clock 100 ms, so ten real seconds can
        // be much longer for the app.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                // One more step lets work queued by the last change settle before the caller
                // looks.
                step();
                return true;
            }
            try {
                // The pause gives background threads, such as network calls and the server, time
                // to run.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Lets the app run for the given time of its clock. */
    public void run(long millis) {
        // Rounds up to whole 100 ms steps: run(150) runs two steps, 200 ms; run(0) runs none.
        for (long t = 0; t < millis; t += 100) {
            step();
        }
    }

    @SuppressWarnings("unchecked")
    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (crash != null) {
            throw new AssertionError("the app crashed", crash);
        }
        Intent next;
        // Takes every activity the app asked for since the last step.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = null;
            if (next.getComponent() != null) {
                try {
                    Class<?> c = Class.forName(next.getComponent().getClassName());
                    if (Activity.class.isAssignableFrom(c)) {
                        type = (Class<? extends Activity>) c;
                    }
                } catch (ClassNotFoundException e) {
                    // Classes not on the test classpath count as outside screens.
                    type = null;
                }
            }
            // Intents with no component and system activities are recorded, not started.
            if (type == null || next.getComponent().getClassName().startsWith("com.android.")) {
                outside.add(next);
                say("outside: " + next);
            } else {
                launch(type, next);
            }
        }
        // Walks from the top down so that removing an entry does not shift those still to visit.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                // Only a finished top resumes the one below; one finishing lower down just goes
                // away.
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                c.pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
            }
        }
        report();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public boolean showing(Class<?> activityOrFragment) {
        Activity top = top();
        if (top == null) {
            return false;
        }
        if (activityOrFragment.isInstance(top)) {
            return true;
        }
        // Only fragments of the top activity count.
        return fragment(activityOrFragment) != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T fragment(Class<T> type) {
        Activity top = top();
        if (top instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                // An added but hidden fragment is not on screen.
                if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                    return (T) f;
                }
            }
        }
        return null;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the app shows now: the top activity, its visible fragments and the latest dialog. */
    public String screen() {
        Activity top = top();
        StringBuilder b = new StringBuilder(top == null ? "(none)" : top.getClass().getSimpleName());
        if (top instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && !f.isHidden()) {
                    b.append(" > ").append(f.getClass().getSimpleName());
                }
            }
        }
        // Only the latest dialog, and only while it is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            b.append(" [dialog ").append(dialogText(d)).append("]");
        }
        return b.toString();
    }

    private static String dialogText(Dialog d) {
        if (d instanceof AlertDialog) {
            return String.valueOf(shadowOf((AlertDialog) d).getTitle());
        }
        return d.getClass().getSimpleName();
    }

    private void report() {
        // The count only grows during a test; after a rise only the latest text is printed, even
        // if several toasts came.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        // dialogs keeps its value between calls, so each shown dialog is printed once.
        for (; dialogs < ds.size(); dialogs++) {
            say("dialog: " + dialogText(ds.get(dialogs)));
        }
        String now = screen();
        // Printed only when the screen changed.
        if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(now)) {
            seen.add(now);
            say("screen: " + now);
        }
    }

    private void say(String line) {
        if (print) {
            System.out.println(line);
        }
    }
}
