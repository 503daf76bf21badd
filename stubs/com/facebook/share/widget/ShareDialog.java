// Stand-in for the Facebook Share SDK (not served here): only the members this project calls.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

/** Records the last content shown (in lastShownContent) instead of opening the share screen. */
public class ShareDialog {
    public static ShareContent lastShownContent;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // A fixed answer here; for photos the SDK's answer depends on the device.
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void show(ShareContent content) {
        lastShownContent = content;
    }
}
