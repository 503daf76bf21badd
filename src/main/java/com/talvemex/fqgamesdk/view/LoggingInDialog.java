package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * "Logging in" notice (layout dialog_logging_in) shown while a delayed login is pending. It cannot be
 * cancelled; the switch-account button dismisses it and then tells the listener.
 */
public class LoggingInDialog extends Dialog {

    /**
     * May be null; then the button only closes the dialog.
     */
    private OnSwitchAccountListener listener;

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }

    public LoggingInDialog(Context context, OnSwitchAccountListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceId("dialog_logging_in", "layout"));
        // The callers hide their screen while this shows, so back must not close it alone.
        setCancelable(false);
        // The button is looked up by name in the layout set just above, so this must follow
        // setContentView.
        Button switchAccountBtn = findViewById(ResourceUtils.getResourceId("switch_account_btn", "id"));
        switchAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners do not dismiss the dialog themselves.
                dismiss();
                if (listener != null) {
                    // Gets the dialog that was clicked, already dismissed by now.
                    listener.onClick(LoggingInDialog.this);
                }
            }
        });
    }
}
