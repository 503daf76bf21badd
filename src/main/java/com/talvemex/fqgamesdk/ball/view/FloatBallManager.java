/*
 * Keeps one process-wide floating ball view and places it inside a FrameLayout, usually an
 * Activity's content frame. The parent is held only through a weak reference, so a destroyed
 * Activity's layout can be collected; methods that need the parent first resolve it and skip their
 * work when it is gone. show stores the ball and adds it to the remembered parent,
 * attachToActivity and attachToLayout move it between parents, and dismiss removes and forgets it
 * on the main thread. The public methods return the manager so calls can be chained.
 */
package com.talvemex.fqgamesdk.ball.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.talvemex.fqgamesdk.ball.ACFloatBall;

import java.lang.ref.WeakReference;

/**
 * 管理窗口显示及删除。
 */
public class FloatBallManager {

    /* 悬浮小球 */
    private ACFloatBall floatBall;
    /* 父布局 */
    private WeakReference<FrameLayout> parentRef;

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed manager.
     */
    private volatile static FloatBallManager instance;

    /*
     * 单例获取。
     */
    public static FloatBallManager getInstance() {
        // The outer null test skips the lock once the manager exists; the inner test, inside the
        // lock, stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }

    private FloatBallManager() {
        // The returned parameters are discarded here; show receives its own layout parameters from
        // the caller.
        createLayoutParams();
    }

    /*
     * 显示View。
     */
    private void attachView(View view, FrameLayout.LayoutParams lp) {
        // Without a live parent the view is simply not added, and nothing signals this to the
        // caller.
        if (getParentLayout() == null) return;
        getParentLayout().addView(view, lp);
    }

    /*
     * 获取父布局。
     */
    private FrameLayout getParentLayout() {
        if (parentRef == null) return null;
        return parentRef.get();
    }

    /*
     * 获取Activity中的Content布局。
     */
    private FrameLayout findContentLayout(Activity activity) {
        if (activity == null) return null;
        try {
            // The content view is cast to FrameLayout; any failure, such as a failed cast, is
            // printed and null is returned instead.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 创建布局参数。
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the ball to the bottom-start corner; the left margin of 13 px and the bottom
        // margin of 500 px lift it above the bottom edge, while top and right keep their default
        // of 0.
        lp.gravity = Gravity.START | Gravity.BOTTOM;
        lp.setMargins(13, lp.topMargin, lp.rightMargin, 500);
        return lp;
    }

    /*
     * 当前Activity中添加。
     */
    public FloatBallManager attachToActivity(Activity activity) {
        // A null activity or a missing content frame yields null, which attachToLayout handles by
        // only recording the parent.
        attachToLayout(findContentLayout(activity));
        return this;
    }

    /*
     * 更新布局属性。
     */
    public FloatBallManager updateLayoutParams(ViewGroup.LayoutParams lp) {
        if (floatBall != null) {
            floatBall.setLayoutParams(lp);
        }
        return this;
    }

    /*
     * 指定布局中添加。
     */
    public FloatBallManager attachToLayout(FrameLayout parentLayout) {
        // With no ball yet, the parent is only remembered so a later show adds the ball there; a
        // null parent also clears the remembered one.
        if (parentLayout == null || floatBall == null) {
            parentRef = new WeakReference<>(parentLayout);
            return this;
        }
        // The ball is already in this layout, and adding a view that already has a parent would
        // throw, so nothing changes.
        if (floatBall.getParent() == parentLayout) {
            return this;
        }
        // Detaching from the previous parent first is needed because a view cannot be added while
        // it still has a parent; it is removed only when that parent is the remembered one.
        if (getParentLayout() != null && floatBall.getParent() == getParentLayout()) {
            getParentLayout().removeView(floatBall);
        }
        parentRef = new WeakReference<>(parentLayout);
        parentLayout.addView(floatBall);
        return this;
    }

    /*
     * 显示悬浮小球。
     */
    public FloatBallManager show(ACFloatBall floatBall, FrameLayout.LayoutParams lp) {
        synchronized (this) {
            // The ball is stored even when no parent is alive, so a later attachToLayout or
            // dismiss still acts on it.
            this.floatBall = floatBall;
            attachView(floatBall, lp);
        }
        return this;
    }

    /*
     * 窗口消除。
     */
    public FloatBallManager dismiss() {
        // The removal is posted to the main looper, so dismiss may be called from any thread and
        // returns before the view is gone; the ball acted on is whatever is stored when the posted
        // task runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (floatBall == null) return;
                // The view is removed only while it is attached and the parent is still alive, but
                // the stored ball is cleared either way.
                if (ViewCompat.isAttachedToWindow(floatBall) && getParentLayout() != null) {
                    getParentLayout().removeView(floatBall);
                }
                floatBall = null;
            }
        });
        return this;
    }
}
