package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * Modal progress dialog (layout dialog_loading). Taps outside do not close it; the owner dismisses it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceId("dialog_loading", "layout"));
        // Back still closes it; only touches outside are ignored.
        setCanceledOnTouchOutside(false);
    }
}
