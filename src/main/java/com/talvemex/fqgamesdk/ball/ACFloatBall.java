/*
 * A draggable image view that floats over an Activity as a ball, added and updated through the
 * FloatBallManager singleton. Its position is set with setX/setY, and its size lives in one shared
 * FrameLayout.LayoutParams that is pushed through updateLayoutParams after each change. Showing
 * the ball or dropping it docks it to the nearer side edge and starts a 2 second timer. When the
 * timer fires, the ball collapses to a smaller edge tab with a side-specific image and its pulse
 * stops. While the ball is expanded, a Handler cycles the drawables named in ballImages every 150
 * ms. A tap, meaning the finger moved less than the touch slop, opens the landscape or portrait
 * web activity chosen by ApiConfig.orientation, and further taps are ignored for one second.
 */
package com.talvemex.fqgamesdk.ball;

import app.config.ApiConfig;
import app.config.SdkConfig;
import app.accountdb.AccountCursor;
import app.accountdb.AccountDatabase;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.talvemex.fqgamesdk.ball.view.FloatBallManager;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.DeviceUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮球
 */
public class ACFloatBall extends AppCompatImageView {
    private FloatBallManager ballManager;
    private FrameLayout.LayoutParams layoutParams;
    private Timer hideTimer;
    /**
     * Records which edge the ball last snapped to; scheduleHide reads it to choose which side the
     * collapsed tab goes to.
     */
    private boolean dockedLeft = true;
    /**
     * Cleared for one second after a tap so that repeated taps cannot open the activity several
     * times.
     */
    private boolean clickEnabled = true;
    /**
     * True while the ball is collapsed to a tab; the animation handler skips image changes then,
     * so the tab image is not overwritten.
     */
    private boolean hidden;
    /**
     * Drawable resource names cycled by the pulse; with the single entry here, every frame shows
     * the same image.
     */
    private String[] ballImages = new String[]{"ball"};

    /* Movement detection */
    private int moveRawX, moveRawY;
    /**
     * Raw screen coordinates of the touch-down, used as the origin for both the drag and the tap
     * slop checks.
     */
    private int downX, downY;
    private int upRawX, upRawY;

    /* Ball pulsing */
    private int imageIndex = 0;
    /**
     * Each message shows the next drawable in ballImages; an empty array stops the repeating
     * runnable instead.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ballImages.length > 0) {
                if (!hidden) {
                    // The index is wrapped before use and only then incremented, so it never grows
                    // past the array length; with one name, each frame maps to index 0.
                    imageIndex = imageIndex % ballImages.length;
                    ACFloatBall.this.setImageDrawable(ContextCompat.getDrawable(ResourceUtils.getContext(), ResourceUtils.getIdentifier(ballImages[imageIndex], "drawable")));
                    imageIndex++;
                }
            } else {
                animHandler.removeCallbacks(animRunnable);
            }
        }
    };
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posting before sending the message keeps the loop running every 150 ms until
            // stopPulse removes the pending runnable.
            animHandler.postDelayed(animRunnable, 150);
            animHandler.sendEmptyMessage(0);
        }
    };


    /**
     * Sizes the ball to its normal dimensions and hands it to the manager before showBall resets
     * the position and starts the pulse and the hide timer.
     */
    public ACFloatBall(Activity context) {
        super(context);
        ballManager = FloatBallManager.getInstance();
        layoutParams = new FrameLayout.LayoutParams(0, 0);
        layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fq_float_ball_normal_width", "dimen"));
        layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fq_float_ball_normal_height", "dimen"));
        resetLayoutParams();
        ballManager.show(ACFloatBall.this, layoutParams);
        showBall();
    }

    private void hideToLeft() {
        hidden = true;
        stopPulse();
        ACFloatBall.this.setImageDrawable(ContextCompat.getDrawable(ResourceUtils.getContext(), ResourceUtils.getIdentifier("fq_iv_hide_left", "drawable")));
        layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fq_float_ball_hide_width", "dimen"));
        layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fq_float_ball_hide_height", "dimen"));
        ballManager.updateLayoutParams(layoutParams);
        // An X of -1 pushes the tab one pixel past the left edge.
        ACFloatBall.this.setX(-1);
        ACFloatBall.this.bringToFront();
    }

    private void hideToRight() {
        hidden = true;
        stopPulse();
        ACFloatBall.this.setImageDrawable(ContextCompat.getDrawable(ResourceUtils.getContext(), ResourceUtils.getIdentifier("fq_iv_hide_right", "drawable")));
        layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fq_float_ball_hide_width", "dimen"));
        layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fq_float_ball_hide_height", "dimen"));
        DeviceUtils.getScreenHeight();
        DeviceUtils.getScreenWidth();
        ballManager.updateLayoutParams(layoutParams);
        // Right-aligns the tab using the collapsed width, so the tab's right edge touches the
        // screen edge.
        ACFloatBall.this.setX(DeviceUtils.getScreenWidth() - layoutParams.width);
        ACFloatBall.this.bringToFront();
    }

    /**
     * Restores the normal size and places the ball at the top-left, at x 0 and y 150 pixels.
     */
    private void resetLayoutParams() {
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fq_float_ball_normal_width", "dimen"));
        layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fq_float_ball_normal_height", "dimen"));
        ACFloatBall.this.setX(0);
        ACFloatBall.this.setY(150);
    }


    /**
     * Clamps Y into the range 0 to screenHeight minus the ball height; for example, with a 1920
     * screen and a 120 ball, 1900 becomes 1800 and -30 becomes 0.
     */
    public void keepWithinScreenY() {
        super.setY(Math.min(Math.max(getY(), 0), DeviceUtils.getScreenHeight()
                - layoutParams.height));
    }

    private void snapToLeft() {
        dockedLeft = true;
        ACFloatBall.this.setX(0);
        keepWithinScreenY();
        ballManager.updateLayoutParams(layoutParams);
        scheduleHide();
        ACFloatBall.this.bringToFront();
    }

    private void snapToRight() {
        dockedLeft = false;
        ballManager.updateLayoutParams(layoutParams);
        // Puts the ball one pixel past the right edge; for example, with a 1080 screen and a 120
        // ball, X is 1080 - 120 + 1 = 961.
        ACFloatBall.this.setX(DeviceUtils.getScreenWidth() - layoutParams.width + 1);
        keepWithinScreenY();
        scheduleHide();
        ACFloatBall.this.bringToFront();
    }

    /**
     * Always re-docks on the left in the normal state, then restarts the pulse and the hide
     * countdown.
     */
    public void showBall() {
        dockedLeft = true;
        hidden = false;
        ACFloatBall.this.setVisibility(View.VISIBLE);
        resetLayoutParams();
        startPulse();
        ballManager.updateLayoutParams(layoutParams);
        scheduleHide();
    }


    public void destroy() {
        hideTimer.cancel();
        stopPulse();
        ballManager.dismiss();
        // Clearing the manager makes any hide callback that is still queued return early.
        ballManager = null;
    }


    /**
     * Cancelling the previous timer means only the latest 2 second countdown can collapse the
     * ball.
     */
    public void scheduleHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view change is posted back to
                // the view's UI thread.
                ACFloatBall.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ballManager == null) {
                            return;
                        }
                        if (dockedLeft) {
                            hideToLeft();
                        } else {
                            hideToRight();
                        }
                    }
                });
            }
        }, 2000);
    }

    public void startPulse() {
        animHandler.post(animRunnable);
    }

    public void stopPulse() {
        animHandler.removeCallbacks(animRunnable);
    }

    public void onClick() {
        if (clickEnabled) {
            clickEnabled = false;
            openFloatBallActivity();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnabled = true;
                }
            }, 1000);
        }
    }

    /**
     * After a configuration change, a ball that is past the right edge or sits in the middle band
     * is moved to the right edge; for example, with a new width of 1080 and a 120 ball, X 1500 or
     * X 500 becomes 960, while X 0 stays.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (ACFloatBall.this.getX() > DeviceUtils.getScreenWidth() || (ACFloatBall.this.getX() > layoutParams.width && ACFloatBall.this.getX() < DeviceUtils.getScreenWidth() - layoutParams.width)) {
            ACFloatBall.this.setX(DeviceUtils.getScreenWidth() - layoutParams.width);
        }
        // A ball left below the new screen height is moved up so it sits at the bottom edge.
        if (ACFloatBall.this.getY() > DeviceUtils.getScreenHeight()) {
            ACFloatBall.this.setY(DeviceUtils.getScreenHeight() - layoutParams.height);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set once the finger passes the touch slop; the first such move only restores the normal size
     * and cancels the hide timer, and later moves make the ball follow the finger.
     */
    boolean dragging = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Always returns true, so this view receives every event of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing hidden here lets the pulse frames draw again once dragging starts.
                hidden = false;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moveRawX = (int) event.getRawX();
                moveRawY = (int) event.getRawY();
                if (Math.abs(moveRawX - downX) > ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop() ||
                        Math.abs(moveRawY - downY) > ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop()) {
                    if (!dragging) {
                        dragging = true;
                        startPulse();
                        layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fq_float_ball_normal_width", "dimen"));
                        layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fq_float_ball_normal_height", "dimen"));
                        ballManager.updateLayoutParams(layoutParams);
                        hideTimer.cancel();
                    } else {
                        // Centres the ball under the finger by subtracting half of its width and
                        // height.
                        ACFloatBall.this.setX(moveRawX - layoutParams.width / 2);
                        ACFloatBall.this.setY(moveRawY - layoutParams.height / 2);
                        ballManager.updateLayoutParams(layoutParams);
                    }
                    ACFloatBall.this.bringToFront();
                }
                break;
            case MotionEvent.ACTION_UP:
                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();
                // Movement below the slop on both axes counts as a tap; anything else counts as a
                // drop and docks the ball.
                if (Math.abs(upRawX - downX) < ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop() && Math.abs(upRawY - downY) < ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop()) {
                    onClick();
                } else {
                    // Docks by comparing the ball's centre with half the screen width; for
                    // example, with a 1080 screen, a 120 ball at X 500 has its centre at 560,
                    // which is past 540, so it snaps right.
                    if ((int) (ACFloatBall.this.getX() + layoutParams.width / 2) > DeviceUtils.getScreenWidth() / 2) {
                        snapToRight();
                    } else {
                        snapToLeft();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reads the first account row for SdkConfig.uid and returns null when the cursor is null or
     * empty.
     */
    private AccountInfo getAccountInfo() {
        Cursor accountCursor = AccountDatabase.queryAccountByUid(SdkConfig.uid);
        AccountInfo account = null;
        if (accountCursor != null && accountCursor.getCount() > 0) {
            AccountCursor cursor = new AccountCursor(accountCursor);
            cursor.moveToFirst();
            account = cursor.toAccountInfo();
            cursor.close();
        }
        return account;
    }

    private void openFloatBallActivity() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (ApiConfig.orientation.equals("LANDSCAPE")) {
            intent.setComponent(new ComponentName(ResourceUtils.getContext().getPackageName(), FloatBallLandscapeActivity.class.getName()));
        } else {
            intent.setComponent(new ComponentName(ResourceUtils.getContext().getPackageName(), FloatBallActivity.class.getName()));
        }
        // NEW_TASK lets startActivity be called on the context that ResourceUtils returns, whether
        // or not that context is an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResourceUtils.getContext().startActivity(intent);
    }
}
