/*
 * Keeps an activity's content view sized to the visible window area so the on-screen keyboard does
 * not cover it. attach creates an instance whose global-layout listener calls resizeContent after
 * each layout pass. The content frame must have a first child whose layout params are
 * FrameLayout.LayoutParams, or the constructor fails.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizer {

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    private KeyboardResizer(Activity activity) {

        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    public static void attach(Activity activity) {
        new KeyboardResizer(activity);
    }

    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout with a visible area always resizes;
        // later passes with an unchanged height do nothing.
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - visibleHeight;
            // A gap of more than a quarter of the root height counts as a keyboard. With root 2000
            // and visible 1200, the gap is 800, which exceeds 500, so the height becomes 1200;
            // with visible 1900 the gap is 100, so the height goes back to 2000.
            if (heightDiff > rootViewHeight / 4) {
                contentLayoutParams.height = rootViewHeight - heightDiff;
            } else {
                contentLayoutParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
