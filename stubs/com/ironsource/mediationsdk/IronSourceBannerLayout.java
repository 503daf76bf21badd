// Stand-in for the ironSource mediation SDK (not served here): only the members this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    BannerListener bannerListener;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
    }

    /**
     * The listener is only stored and never called here, whereas the SDK reports banner events
     * through it.
     */
    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }
}
