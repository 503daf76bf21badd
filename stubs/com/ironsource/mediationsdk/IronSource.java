// Stand-in for the ironSource mediation SDK (not served here): only the members this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A local ad network: every call is recorded in {@link #calls} (e.g. "init:<appKey>",
 * "showInterstitial:<placement>") and the registered listeners are called on the main thread as
 * the real SDK would after a successful load or show.
 */
public class IronSource {

    public static final List<String> calls = new ArrayList<>();
    public static String appKey;
    /** Set by a test for one call: the next rewarded video is closed before its reward, the next banner fails to load. */
    public static boolean closeEarly;
    public static boolean bannerFails;

    private static boolean interstitialReady = false;
    private static boolean rewardedVideoAvailable = false;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setConsent(boolean consent) {
        calls.add("setConsent:" + consent);
    }

    public static void setMetaData(String key, String value) {
        calls.add("setMetaData:" + key + "=" + value);
    }

    /**
     * Reports a rewarded video available straight away; the real SDK loads one over the network
     * and may report none.
     */
    public static void init(Activity activity, String key) {
        calls.add("init:" + key);
        appKey = key;
        rewardedVideoAvailable = true;
        postRewardedVideoAvailability();
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        calls.add("setRewardedVideoListener");
        rewardedVideoListener = listener;
        postRewardedVideoAvailability();
    }

    private static void postRewardedVideoAvailability() {
        if (!rewardedVideoAvailable || rewardedVideoListener == null) {
            return;
        }
        final RewardedVideoListener listener = rewardedVideoListener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        calls.add("setInterstitialListener");
        interstitialListener = listener;
    }

    /**
     * Always becomes ready here; the real SDK may call onInterstitialAdLoadFailed instead.
     */
    public static void loadInterstitial() {
        calls.add("loadInterstitial");
        interstitialReady = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        calls.add("showInterstitial:" + placementName);
        final boolean ready = interstitialReady;
        interstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) {
                    return;
                }
                if (!ready) {
                    interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
                    return;
                }
                // Opens, succeeds and closes in one go with no screen shown; the real SDK closes
                // only when the user dismisses the ad.
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo(final String placementName) {
        calls.add("showRewardedVideo:" + placementName);
        final boolean available = rewardedVideoAvailable;
        final boolean early = closeEarly;
        closeEarly = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener == null) {
                    return;
                }
                if (!available) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
                    return;
                }
                // Plays no video: the callbacks run in a row, and the reward is left out only when
                // closeEarly was set for this call.
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdStarted();
                if (!early) {
                    rewardedVideoListener.onRewardedVideoAdEnded();
                    rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName));
                }
                rewardedVideoListener.onRewardedVideoAdClosed();
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        calls.add("createBanner:" + size.getDescription());
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        calls.add("loadBanner:" + placementName);
        final boolean fails = bannerFails;
        bannerFails = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (banner.bannerListener != null && fails) {
                    banner.bannerListener.onBannerAdLoadFailed(new IronSourceError(606, "No fill"));
                } else if (banner.bannerListener != null) {
                    banner.bannerListener.onBannerAdLoaded();
                }
            }
        });
    }

    /**
     * Only recorded in this stub, as is onResume.
     */
    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }
}
