// Stand-in for the Google Mobile Ads SDK (not served here): only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * loadAd posts, on the main Looper, the unified native listener with a new UnifiedNativeAd for the
 * ad unit id, then AdListener.onAdLoaded().
 */
public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    /**
     * The request is ignored and the load always succeeds, unlike the real SDK, which fetches an
     * ad over the network and may call onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(adUnitId, adListener));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are ignored in this stub.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
