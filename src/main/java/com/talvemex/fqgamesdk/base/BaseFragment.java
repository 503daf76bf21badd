/*
 * Base fragment for SDK screens that wires a shared back button and a customer service phone
 * label, both looked up by resource name. It also watches the window's visible area to detect the
 * soft keyboard closing. Between onResume and onPause it receives global layout callbacks,
 * compares each visible frame bottom with the previous one, and calls the onKeyboardHidden hook,
 * which subclasses may override. Back-stack navigation and show/hide helpers act through the
 * fragment manager.
 */
package com.talvemex.fqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

import app.config.SdkConfig;

public class BaseFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    protected Handler handler;

    protected Activity hostActivity;

    /**
     * A value of 0 means nothing has been measured yet, so the first layout only records a
     * baseline.
     */
    private int lastBottom;
    private int currentBottom;
    //返回按钮
    public ImageView backButton;
    //客服电话
    public TextView servicePhoneView;

    public BaseFragment() {
        lastBottom = 0;
        currentBottom = 0;
        // Bound to the looper of the thread that constructs the fragment, usually the main thread;
        // subclasses can post work through it.
        handler = new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //返回按钮
        backButton = (ImageView) getView().findViewById(ResourceUtils.getResourceId("back_iv", "id"));
        //客服电话
        servicePhoneView = (TextView) getView().findViewById(ResourceUtils.getResourceId("customer_service_phone_tv", "id"));

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateBack();
                }
            });
        }
        if (servicePhoneView != null) {
            // With no configured number the label is blanked; otherwise the number is inserted
            // into the customer_service_phone format string.
            if (TextUtils.isEmpty(SdkConfig.linkTel)) {
                servicePhoneView.setText("");
            } else {
                String phTip = ResourceUtils.getFormattedString(ResourceUtils.getResourceId("customer_service_phone", "string"), new Object[]{SdkConfig.linkTel});
                servicePhoneView.setText(phTip);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is assumed to be an Activity; any other context makes this cast throw.
        this.hostActivity = (Activity) context;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // The visible frame's bottom moves up when the keyboard covers part of the window and back
        // down when it closes.
        getView().getWindowVisibleDisplayFrame(r);
        currentBottom = r.bottom;
        if (lastBottom == 0) {
            lastBottom = currentBottom;
            return;
        }

        if (currentBottom >= lastBottom) {
            // A larger visible bottom than before is treated as the keyboard hiding, e.g. 700 to
            // 1200 triggers onKeyboardHidden; a shrink (the keyboard opening) is ignored.
            if (currentBottom > lastBottom) {
                onKeyboardHidden();
            }
        }
        // Updated on every later layout so each comparison is against the previous frame only.
        lastBottom = currentBottom;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before API 16 only the older removal method name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed in onPause, so keyboard callbacks arrive only while the
        // fragment is resumed.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on views this listener is set on, so the events do
        // not reach views behind them.
        return true;
    }

    public void navigateBack() {
        // Pops the top back stack entry asynchronously; fragments added without addToBackStack are
        // not affected.
        getFragmentManager().popBackStack();
    }

    public void hideFragment() {
        // Committing only when the visibility actually changes avoids redundant transactions.
        if (!isHidden()) {
            getFragmentManager().beginTransaction().hide(this).commit();
        }
    }

    /**
     * Empty by default; it runs only when the visible bottom grows between two layouts.
     */
    protected void onKeyboardHidden() {

    }

    public void showFragment() {
        if (isHidden()) {
            getFragmentManager().beginTransaction().show(this).commit();
        }
    }

}
