/*
 * Loads, shows and reports ironSource interstitials, rewarded videos and banners, plus AdMob and
 * Facebook native ads, with all state held in static fields that every method shares. initAds must
 * run first: it reads the app key and placement ids from string resources, initializes ironSource,
 * starts both native loads and the first interstitial load, and registers the rewarded-video and
 * interstitial listeners. Loaded native ads wait in static fields until showNativeAd or showBanner
 * puts them into the FloatingAdView overlay. After a native ad has been shown, closeNativeAd
 * requests a fresh one from the same network. Requests, loads, shows, clicks, errors and rewards
 * go to the backend through reportAdAction, and each public method returns early (isAdReady
 * returns false) when the ironSource class cannot be loaded.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 广告加载及展示工具类
 */
public class AdUtils {
    private static String TAG = "AdUtils";
    /**
     * Set once by the static block below. While it is false, every public entry point returns
     * before touching any ad SDK.
     */
    private static boolean isIronSourceAvailable = false;

    static {
        try {
            // Class.forName either returns a Class or throws, so the comparison is true whenever
            // the class loads. A ClassNotFoundException leaves the flag at false.
            isIronSourceAvailable = Class.forName("com.ironsource.mediationsdk.IronSource") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Logged under its own tag, not TAG.
        Log.i("sIsAdAvailable", "" + isIronSourceAvailable);
    }

    /**
     * ironsource相关id
     */
    private static String interPlacement = "";//ironSource 插屏id
    /**
     * Both placement fields are first read from resources in initAds, then overwritten by the id
     * passed to showInterstitial or showBanner. Their current values go into every interstitial or
     * banner report, and the banner value is also passed to IronSource.loadBanner.
     */
    private static String bannerPlacement = "";//ironSource banner id

    /**
     * 激励视频placement
     */
    private static String rewardedVideoPlacement = "jlsp1";//ironSource 激励视频id
    /**
     * Holds the placement from onRewardedVideoAdRewarded until onRewardedVideoAdClosed delivers
     * it. A non-null value means a reward is waiting for the close event.
     */
    private static Placement rewardedPlacement = null;

    /**
     * admob native
     */
    private static UnifiedNativeAd admobNativeAd = null;
    /**
     * Inflated and bound each time an AdMob native ad loads. A non-null value is the only AdMob
     * readiness test in this class, and closeNativeAd sets it to null after an AdMob show. The ad
     * bound into it is kept in admobNativeAd so that the next bind can destroy it.
     */
    private static UnifiedNativeAdView admobNativeAdView = null;
    /**
     * Re-read from resources on every loadAdmobNative call and used both as the ad unit id and in
     * reports.
     */
    private static String admobPlacement = "";

    /**
     * facebook native
     */
    private static NativeAd fbNativeAd = null;
    /**
     * fbNativeAd is created before its load starts, so a non-null instance alone does not mean an
     * ad is loaded. This flag turns true only when onAdLoaded fires for the current instance, and
     * readiness checks require both.
     */
    private static boolean fbNativeReady = false;
    private static String fbPlacement = "";

    /**
     * banner标记
     */
    private static boolean bannerLoaded = false;

    /**
     * native标记
     */
    private static int nativeAdType = 0;//当前展示的native类型，0-没有,2-admob,3-facebook
    /**
     * Set by showAdmobNative or showFbNative, which also store 2 or 3 in nativeAdType.
     * closeNativeAd reads both to pick the network to reload, then clears this flag, so a second
     * close without a new show reloads nothing.
     */
    private static boolean nativeAdShowPending = false;//是否展示过native

    /**
     * 关闭native广告
     *
     * @param activity 上下文
     */
    public static void closeNativeAd(Activity activity) {
        if (!isIronSourceAvailable) {
            return;
        }
        Log.e(TAG, "closeNativeAd: ");
        // Hides the overlay whether or not a native ad was shown.
        FloatingAdView.get().setVisibility(false, 0);
        //关闭之后加载新的广告
        if (nativeAdShowPending) {
            // Only the network that was last shown is reset and reloaded; the other network's ad
            // stays ready. For example, after an AdMob show, admobNativeAdView becomes null, so
            // isAdReady for native reports only Facebook until the new AdMob load binds.
            if (nativeAdType == 2) {
                admobNativeAdView = null;
                loadAdmobNative(activity);
            } else if (nativeAdType == 3) {
                fbNativeAd = null;
                fbNativeReady = false;
                loadFbNative(activity);
            }
            nativeAdShowPending = false;
        }
    }

    /**
     * 展示原生广告
     *
     * @param activity 上下文
     * @param fX       x位置
     * @param fY       y位置
     * @param width    宽度
     * @param height   高度
     */
    public static void showNativeAd(Activity activity, float fX, float fY, int width, int height) {
        if (!isIronSourceAvailable) {
            return;
        }
        // Hides any current overlay before choosing what to show.
        FloatingAdView.get().setVisibility(false, 0);
        // AdMob counts as ready when its view exists, and Facebook when the instance exists and
        // its flag is set. If neither is ready, a toast is shown and the layout parameters are
        // left unchanged.
        if (admobNativeAdView == null && !(fbNativeAd != null && fbNativeReady)) {
            ToastUtils.showToast("no native ads ready");
            return;
        }
        // The position and size are stored on the overlay before either show method makes it
        // visible.
        FloatingAdView.get().setNativeParam(fX, fY, width, height);
        if (admobNativeAdView != null && fbNativeAd != null && fbNativeReady) {//随机展示
            // When both networks are ready, nextInt(2) returns 0 or 1 with equal chance, and 0
            // picks AdMob.
            if (new Random().nextInt(2) == 0) {
                showAdmobNative();
            } else {
                showFbNative(activity);
            }
        } else if (admobNativeAdView != null) {
            //已准备好admob
            showAdmobNative();
        } else if (fbNativeAd != null && fbNativeReady) {
            //已准备好facebook
            showFbNative(activity);
        }
    }

    /**
     * 展示banner广告
     *
     * @param activity 上下文
     */
    public static void showBanner(final Activity activity, String id) {
        if (!isIronSourceAvailable) {
            return;
        }
        // The caller's id replaces the placement read in initAds and is used by the following load
        // and its reports.
        bannerPlacement = id;
        // A ready AdMob native ad takes precedence over the banner and is shown with position and
        // size all set to zero.
        if (admobNativeAdView != null) {
            FloatingAdView.get().setNativeParam(0, 0, 0, 0);
            showAdmobNative();
        } else if (bannerLoaded) {
            FloatingAdView.get().setVisibility(true, 1);
            reportAdAction(bannerPlacement, "banner", bannerPlacement, "ironSource", "show");
        } else {
            // With no banner yet, a banner is created and loaded. It becomes visible from
            // onBannerAdLoaded, not from here.
            loadBanner(activity);
        }
    }

    /**
     * 检查广告是否准备就绪
     *
     * @param adType 广告类型
     */
    public static boolean isAdReady(Activity activity, int adType) {
        if (!isIronSourceAvailable) {
            return false;
        }
        // Banner readiness is the cached flag. Native readiness checks AdMob first and then
        // Facebook. Interstitial and video readiness ask ironSource directly, and any other type
        // gives false.
        if (adType == FqGame.AD_TYPE_BANNER) {
            return bannerLoaded;
        } else if (adType == FqGame.AD_TYPE_NATIVE) {
            //先检测admob
            if (admobNativeAdView != null) {
                return true;
            }
            //再检测fb
            return fbNativeAd != null && fbNativeReady;
        } else if (adType == FqGame.AD_TYPE_INTER) {
            return IronSource.isInterstitialReady();
        } else if (adType == FqGame.AD_TYPE_VIDEO) {
            return IronSource.isRewardedVideoAvailable();
        }
        return false;
    }

    /**
     * 绑定facebook原生广告视图
     *
     * @param activity 上下文
     */
    private static void bindFbNativeView(final Activity activity) {
        // Reached only through showFbNative after a readiness check, so fbNativeAd is non-null
        // here. Unregistering detaches the ad from views bound in an earlier show before the new
        // layout is bound.
        fbNativeAd.unregisterView();
        // The layout and every id below are looked up by name through ResourceUtils, so the host
        // app must define them. A missing id leaves its view null, and the setText or addView call
        // that follows would throw.
        LinearLayout adChoicesContainer;
        LinearLayout adView;
        // Inflate the Ad view.
        adView = (LinearLayout) LayoutInflater
                .from(ResourceUtils.getContext())
                .inflate(ResourceUtils.getIdentifier("ad_native_fb_layout", "layout"),
                        null);
        // Add the Ad view into the ad container, replacing the one of an earlier show.
        FloatingAdView.get().getNativeFb().removeAllViews();
        // Clearing the container first means the overlay holds only the layout for this show.
        FloatingAdView.get().getNativeFb().addView(adView);
        adChoicesContainer = adView.findViewById(ResourceUtils.getIdentifier("ad_choices_container", "id"));
        // Add AdOptionsView
        AdOptionsView adOptionsView = new AdOptionsView(activity, fbNativeAd, FloatingAdView.get().getNativeFb());
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(ResourceUtils.getIdentifier("native_ad_icon", "id"));
        TextView nativeAdTitle = adView.findViewById(ResourceUtils.getIdentifier("native_ad_title", "id"));
        TextView nativeAdSponsoredLabel = adView.findViewById(ResourceUtils.getIdentifier("native_ad_sponsored_label", "id"));
        MediaView nativeAdMedia = adView.findViewById(ResourceUtils.getIdentifier("native_ad_media", "id"));
        ImageView closeBtn = adView.findViewById(ResourceUtils.getIdentifier("fb_ad_close", "id"));
        // Set the Text.
        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        // Only the advertiser name and the sponsored label are set as text; the icon and media are
        // filled by registerViewForInteraction.
        nativeAdSponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the icon, title and sponsored label are registered as clickable. The media view is
        // passed to the SDK separately.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdSponsoredLabel);
        // Register the icon, title and sponsored label to listen for clicks.
        fbNativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
        // The close button only hides the overlay; a new Facebook ad is requested only when
        // closeNativeAd runs.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingAdView.get().setVisibility(false, 0);
            }
        });
    }

    /**
     * 展示插屏广告
     *
     * @param activity 上下文
     */
    public static void showInterstitial(final Activity activity, String id) {
        if (!isIronSourceAvailable) {
            return;
        }
        Log.e(TAG, "showInterstitial: ");
        // The caller's id replaces the configured placement for this and all later interstitial
        // reports.
        interPlacement = id;
        // The show is reported before the SDK is asked to show. onInterstitialAdOpened reports
        // another show when the ad opens.
        if (IronSource.isInterstitialReady()) {//准备就绪
            reportAdAction(interPlacement, "inter", interPlacement, "ironSource", "show");
            IronSource.showInterstitial(id);
        } else {
            ToastUtils.showToast("no inter ads ready");
        }
    }

    /**
     * Keeps the new ad in admobNativeAd, maps each asset view by resource id name, fills it from
     * the ad, and finally registers the ad with the view.
     */
    private static void bindAdmobNativeAd(UnifiedNativeAd nativeAd,
                                          UnifiedNativeAdView adView) {
        // Destroy the previously bound ad before keeping the new one.
        if (admobNativeAd != null) {
            admobNativeAd.destroy();
        }
        admobNativeAd = nativeAd;
        adView.setHeadlineView(adView.findViewById(ResourceUtils.getIdentifier("ad_headline", "id")));
        adView.setIconView(adView.findViewById(ResourceUtils.getIdentifier("ad_app_icon", "id")));
        adView.setStarRatingView(adView.findViewById(ResourceUtils.getIdentifier("ad_stars", "id")));
        adView.setAdvertiserView(adView.findViewById(ResourceUtils.getIdentifier("ad_advertiser", "id")));
        ImageView closeBtn = adView.findViewById(ResourceUtils.getIdentifier("admob_ad_close", "id"));

        // The MediaView will display a video asset if one is present in the ad, and the
        // first image asset otherwise.
        adView.setMediaView(adView.findViewById(ResourceUtils.getIdentifier("ad_media", "id")));

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        adView.setPriceView(adView.findViewById(ResourceUtils.getIdentifier("ad_price", "id")));
        adView.setStoreView(adView.findViewById(ResourceUtils.getIdentifier("ad_store", "id")));
        adView.setCallToActionView(adView.findViewById(ResourceUtils.getIdentifier("ad_call_to_action", "id")));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing icon uses GONE so its space collapses. The other optional assets below use
        // INVISIBLE, so they keep their space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Media content is set for every ad. FIT_XY stretches an image asset to fill the media
        // view, whatever its aspect ratio.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_XY);

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            adView.getPriceView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            adView.getStoreView().setVisibility(View.VISIBLE);
        }

        //添加关闭按钮
        closeBtn.setOnClickListener(new View.OnClickListener() {
            // Like the Facebook close button, this only hides the overlay without reloading.
            @Override
            public void onClick(View v) {
                FloatingAdView.get().setVisibility(false, 0);
            }
        });
        // Called last, after every asset view has been assigned and filled, so the view is
        // complete when it is tied to the ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds a request from the five strings and sends it through RetrofitUtils. The observer
     * ignores every result and error, so a failed report never changes ad behaviour. Every call
     * site in this class passes the same value as placementId and placement.
     */
    private static void reportAdAction(String placementId, String adType, String placement, String network, String action) {
        //上报数据
        RetrofitUtils.getInstance().sendAdAction(RequestFactory.getInstance().buildAdInfoRequest(placementId, adType, placement, network, action),
                new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> resultContent) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 初始化ironSource
     *
     * @param activity 上下文
     */
    public static void initAds(final Activity activity) {
        if (!isIronSourceAvailable) {
            return;
        }
        // The app key and both placements come from string resources looked up by name.
        String ironSourceAppKey = activity.getString(ResourceUtils.getIdentifier("fqad_is_id", "string"));
        //初始化时获取占位符
        interPlacement = activity.getString(ResourceUtils.getIdentifier("fqad_is_inter_placement", "string"));
        bannerPlacement = activity.getString(ResourceUtils.getIdentifier("fqad_is_banner_placement", "string"));
        // If any of the three values is invalid, the method returns before ironSource is
        // initialized, before the native loads start, and before the listeners are registered.
        if (!ResourceUtils.isValid(ironSourceAppKey) || !ResourceUtils.isValid(interPlacement)
                || !ResourceUtils.isValid(bannerPlacement)) {
            return;
        }
        // Consent and the do_not_sell metadata are set before init.
        IronSource.setConsent(true);
        IronSource.setMetaData("do_not_sell", "true");
        IronSource.init(activity, ironSourceAppKey);
        //初始化广告
        loadAdmobNative(activity);
        // Each native load reads its own placement resource and skips itself if that placement is
        // invalid.
        loadFbNative(activity);
        // This is the first interstitial request. onInterstitialAdClosed requests the next one.
        IronSource.loadInterstitial();
        reportAdAction(interPlacement, "inter", interPlacement, "ironSource", "request");
        //初始化各种回调
        //激励视频监听
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                Log.e(TAG, "onRewardedVideoAdOpened: ");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e(TAG, "onRewardedVideoAdClosed: ");
                // The reward is reported and handed to the game only when the video closes, using
                // the placement name from the reward event rather than rewardedVideoPlacement.
                if (rewardedPlacement != null) {
                    // rewardedPlacement is cleared once delivered, so a later close with no new
                    // reward event rewards nothing.
                    reportAdAction(rewardedPlacement.getPlacementName(), "video", rewardedPlacement.getPlacementName(), "ironSource", "reward");
                    // The static listener may be null, in which case the reward is still reported
                    // and cleared.
                    if (FqGame.sOnAdVideoRewardListener != null) {
                        FqGame.sOnAdVideoRewardListener.onAdVideoCloseAndReward(rewardedPlacement);
                    }
                    rewardedPlacement = null;
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {
                Log.e(TAG, "onRewardedVideoAdStarted: ");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.e(TAG, "onRewardedVideoAdEnded: ");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // Only stores the placement; nothing is delivered until the close event.
                rewardedPlacement = placement;
                Log.e(TAG, "onRewardedVideoAdRewarded: " + placement.toString());
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                // The failure is reported under the id last passed to showRewardedVideo, or
                // "jlsp1" if no id has been passed yet.
                reportAdAction(rewardedVideoPlacement, "video", rewardedVideoPlacement, "ironSource", "error");
                Log.e(TAG, "onRewardedVideoAdShowFailed: " + ironSourceError.toString());
                if (FqGame.sOnAdVideoRewardListener != null) {
                    FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed(ironSourceError);
                }
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                reportAdAction(rewardedVideoPlacement, "video", rewardedVideoPlacement, "ironSource", "click");
                Log.e(TAG, "onRewardedVideoAdClicked: " + placement.toString());
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // Availability changes are reported under the fixed "jlsp" placement. An ad
                // becoming available is reported as "load", and an ad becoming unavailable as
                // "request".
                reportAdAction("jlsp", "video", "jlsp", "ironSource", available ? "load" : "request");
                Log.e(TAG, "onRewardedVideoAvailabilityChanged: " + available);
            }
        });
        //插屏监听
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                // Interstitial events are reported under whatever id interPlacement holds at the
                // time of the event, which may be the last id passed to showInterstitial.
                reportAdAction(interPlacement, "inter", interPlacement, "ironSource", "load");
                Log.e(TAG, "onInterstitialAdReady: ");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                reportAdAction(interPlacement, "inter", interPlacement, "ironSource", "error");
                Log.e(TAG, "onInterstitialAdLoadFailed: " + ironSourceError.toString());
            }

            @Override
            public void onInterstitialAdOpened() {
                reportAdAction(interPlacement, "inter", interPlacement, "ironSource", "show");
                Log.e(TAG, "onInterstitialAdOpened: ");
            }

            @Override
            public void onInterstitialAdClosed() {
                // The next interstitial is requested as soon as one closes, so a later
                // showInterstitial can find one ready.
                Log.e(TAG, "onInterstitialAdClosed: ");
                //关闭后重新加载
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.e(TAG, "onInterstitialAdShowSucceeded: ");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                reportAdAction(interPlacement, "inter", interPlacement, "ironSource", "error");
                Log.e(TAG, "onInterstitialAdShowFailed: " + ironSourceError.toString());
            }

            @Override
            public void onInterstitialAdClicked() {
                reportAdAction(interPlacement, "inter", interPlacement, "ironSource", "click");
                Log.e(TAG, "onInterstitialAdClicked: ");
            }
        });
    }

    /**
     * 展示激励视频
     *
     * @param activity 上下文
     */
    public static void showRewardedVideo(Activity activity, String id) {
        if (!isIronSourceAvailable) {
            return;
        }
        Log.e(TAG, "showRewardedVideo: ");
        // Stored so that later show-failure and click reports carry the id of this show.
        rewardedVideoPlacement = id;
        if (IronSource.isRewardedVideoAvailable()) {//准备就绪
            reportAdAction(rewardedVideoPlacement, "video", rewardedVideoPlacement, "ironSource", "show");
            IronSource.showRewardedVideo(id);
        } else {
            ToastUtils.showToast("no reward ads ready");
        }
    }

    /**
     * 加载admob原生广告
     *
     * @param activity 上下文
     */
    private static void loadAdmobNative(final Activity activity) {
        // Re-read on each call, including reloads triggered by closeNativeAd.
        admobPlacement = activity.getString(ResourceUtils.getIdentifier("fqad_admob_native_placement", "string"));
        //初始化时获取占位符
        if (!ResourceUtils.isValid(admobPlacement)) {
            return;
        }
        // The request is reported before the loader is built.
        reportAdAction(admobPlacement, "native", admobPlacement, "admob", "request");
        // Each call builds a new loader and sends a request with default options.
        AdLoader adLoader = new AdLoader.Builder(activity, admobPlacement)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Inflate the Ad view.
                        admobNativeAdView = (UnifiedNativeAdView) LayoutInflater
                                .from(ResourceUtils.getContext())
                                .inflate(ResourceUtils.getIdentifier("ad_native_admob_layout", "layout"),
                                        null);
                        // Each loaded ad gets a freshly inflated view that replaces
                        // admobNativeAdView, and the bind destroys the previously held ad.
                        bindAdmobNativeAd(nativeAd, admobNativeAdView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        reportAdAction(admobPlacement, "native", admobPlacement, "admob", "error");
                        Log.e(TAG, "onAdFailedToLoad: " + loadAdError.toString());
                    }

                    @Override
                    public void onAdLoaded() {
                        // Only reports the load; the view binding happens in
                        // onUnifiedNativeAdLoaded.
                        reportAdAction(admobPlacement, "native", admobPlacement, "admob", "load");
                        Log.e(TAG, "onAdLoaded: admob");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.e(TAG, "onAdClosed: ");
                    }

                    @Override
                    public void onAdClicked() {
                        reportAdAction(admobPlacement, "native", admobPlacement, "admob", "click");
                        Log.e(TAG, "onAdClicked: ");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.e(TAG, "onAdOpened: ");
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * 加载banner
     *
     * @param activity 上下文
     */
    private static void loadBanner(final Activity activity) {
        // A new banner layout of the standard BANNER size is created on each call.
        final IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        // The banner is attached at index 0 only when the overlay has a banner container.
        // Otherwise it is still loaded but not attached anywhere.
        if (FloatingAdView.get().getAdBanner() != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            FloatingAdView.get().getAdBanner().addView(banner, 0, params);
        }
        // The listener is set before loadBanner so that the load callbacks reach it.
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // banner广告加载成功回调
                reportAdAction(bannerPlacement, "banner", bannerPlacement, "ironSource", "load");
                Log.e(TAG, "onBannerAdLoaded");
                // A successful load sets the flag, shows the overlay in mode 1, and reports both
                // the load and the show.
                bannerLoaded = true;
                FloatingAdView.get().setVisibility(true, 1);
                reportAdAction(bannerPlacement, "banner", bannerPlacement, "ironSource", "show");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // banner广告加载失败回调
                reportAdAction(bannerPlacement, "banner", bannerPlacement, "ironSource", "error");
                Log.e(TAG, "onBannerAdLoadFailed:" + error.toString());
                // Views are removed on the UI thread because this callback may run elsewhere; this
                // clears every child of the banner container, when the overlay has one.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (FloatingAdView.get().getAdBanner() != null) {
                            FloatingAdView.get().getAdBanner().removeAllViews();
                        }
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
                // banner广告点击事件
                reportAdAction(bannerPlacement, "banner", bannerPlacement, "ironSource", "click");
                Log.e(TAG, "onBannerAdClicked");
            }

            @Override
            public void onBannerAdScreenPresented() {
                // 全屏广告展示回调
                Log.e(TAG, "onBannerAdScreenPresented");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                // 全屏广告隐藏回调
                Log.e(TAG, "onBannerAdScreenDismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                // 当广告引导用户跳转操作系统之外程序时调用（Google Play，浏览器等）
                Log.e(TAG, "onBannerAdLeftApplication");
            }
        });
        // Uses the current bannerPlacement, then reports the request.
        IronSource.loadBanner(banner, bannerPlacement);
        reportAdAction(bannerPlacement, "banner", bannerPlacement, "ironSource", "request");
    }

    /**
     * 加载facebook原生广告
     *
     * @param activity 上下文
     */
    private static void loadFbNative(final Activity activity) {
        //初始化时获取占位符
        fbPlacement = activity.getString(ResourceUtils.getIdentifier("fqad_fb_native_placement", "string"));
        // An invalid placement returns before a new instance is created, leaving fbNativeAd
        // unchanged. When called from closeNativeAd, fbNativeAd is already null at this point.
        if (!ResourceUtils.isValid(fbPlacement)) {
            return;
        }
        // The new instance replaces the field before its load starts, so readiness checks see it
        // only once onAdLoaded sets the flag.
        fbNativeAd = new NativeAd(activity, fbPlacement);

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.
                Log.e(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load.
                reportAdAction(fbPlacement, "native", fbPlacement, "facebook", "error");
                Log.e(TAG, "onError getErrorCode:" + adError.getErrorCode());
                Log.e(TAG, "onError getErrorMessage:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed.
                reportAdAction(fbPlacement, "native", fbPlacement, "facebook", "load");
                Log.e(TAG, "onAdLoaded ad:" + ad);
                // The load is reported for any instance, but only the instance currently held in
                // fbNativeAd can set the ready flag. An older ad that finishes after being
                // replaced therefore cannot mark the new one ready.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                fbNativeReady = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked.
                reportAdAction(fbPlacement, "native", fbPlacement, "facebook", "click");
                Log.e(TAG, "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression.
                Log.e(TAG, "onLoggingImpression");
            }
        };

        // Request an ad
        fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        // Unlike the AdMob path, the request is reported after the load has been started.
        reportAdAction(fbPlacement, "native", fbPlacement, "facebook", "request");
    }

    /**
     * 暂停广告回调
     *
     * @param activity 上下文
     */
    public static void pauseAds(Activity activity) {
        if (!isIronSourceAvailable) {
            return;
        }
        // Passes the activity's pause on to ironSource.
        IronSource.onPause(activity);
    }

    /**
     * 恢复广告回调
     *
     * @param activity 上下文
     */
    public static void resumeAds(Activity activity) {
        if (!isIronSourceAvailable) {
            return;
        }
        // Passes the activity's resume on to ironSource.
        IronSource.onResume(activity);
    }

    /**
     * 展示facebook 原生广告
     *
     * @param activity 上下文
     */
    private static void showFbNative(Activity activity) {
        Log.e(TAG, "showFbNative: ");
        // Type 3 tells closeNativeAd to reload Facebook and is also the overlay mode used below.
        nativeAdType = 3;
        nativeAdShowPending = true;
        reportAdAction(fbPlacement, "native", fbPlacement, "facebook", "show");
        // The view is bound before the overlay becomes visible, so it never shows an empty
        // container.
        bindFbNativeView(activity);
        FloatingAdView.get().setVisibility(true, 3);
    }

    /**
     * 展示admob原生广告
     */
    private static void showAdmobNative() {
        Log.e(TAG, "showAdmobNative: ");
        // Type 2 tells closeNativeAd to reload AdMob and is also the overlay mode used below.
        nativeAdType = 2;
        nativeAdShowPending = true;
        reportAdAction(admobPlacement, "native", admobPlacement, "admob", "show");
        // An Android view can have only one parent. Clearing the container first lets the same
        // bound view be added again when it is shown twice without a close.
        FloatingAdView.get().getNativeAdmob().removeAllViews();
        FloatingAdView.get().getNativeAdmob().addView(admobNativeAdView);
        FloatingAdView.get().setVisibility(true, 2);
    }
}
