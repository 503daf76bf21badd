/*
 * Robolectric tests that drive the SDK's ad calls through FqGame on an AppDriver game screen. They
 * check the FloatingAdView overlay, the calls recorded on IronSource and the ad actions the SDK
 * server received. The first test waits for native, interstitial and video ads to load, then goes
 * through banner, native, interstitial and rewarded video. Each of its steps depends on the ad
 * state the step before left behind. The second test uses the overlay's attach, add, remove and
 * detach chain directly.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * false turns off AppDriver's printing of screens, toasts and dialogs.
     */
    private final AppDriver app = new AppDriver(false);
    private AppDriver.Game game;

    private View slot(String name) {
        // Looks up the view in the overlay by resource name, resolved in the game's package.
        return FloatingAdView.get().getView().findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    private boolean reported(String type, String agent, String unit, String action) {
        // Scans every ad action the server has recorded. A match needs all four fields equal, so
        // the right action on another unit does not count.
        for (Map<String, String> a : AppDriver.server().adActions()) {
            if (type.equals(a.get("type")) && agent.equals(a.get("agentName")) && unit.equals(a.get("adUnitId")) && action.equals(a.get("action"))) {
                return true;
            }
        }
        return false;
    }

    /** Shows a native ad and makes sure it is the Facebook one (AdMob shown first is closed, so FB is all that is left). */
    private void showFbNative() {
        FqGame.showNativeAd(game, 10, 20, 300, 200);
        if (slot("ad_admob").getVisibility() == View.VISIBLE) {
            FqGame.closeNativeAd(game);
            FqGame.showNativeAd(game, 10, 20, 300, 200);
        }
        assertEquals(View.VISIBLE, slot("ad_fb").getVisibility());
    }

    @Test
    public void adsReachTheNetworksAndAreReported() {
        game = app.initedGame();
        // until advances the app clock in 100 ms steps for up to ten seconds of real time, which
        // gives the asynchronous loads time to finish.
        assertTrue(app.until(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_NATIVE)
                && FqGame.isLoadComplete(game, FqGame.AD_TYPE_INTER) && FqGame.isLoadComplete(game, FqGame.AD_TYPE_VIDEO)));
        // The SDK's overlay sits in the resumed game screen.
        assertSame(game.findViewById(android.R.id.content), FloatingAdView.get().getView().getParent());

        // With both natives closed, a banner asked for while there is no overlay to hold it fails
        // to load: nothing to clear.
        FqGame.showNativeAd(game, 10, 20, 300, 200);
        FqGame.closeNativeAd(game);
        FqGame.showNativeAd(game, 10, 20, 300, 200);
        FqGame.closeNativeAd(game);
        FloatingAdView.get().remove();
        IronSource.bannerFails = true;
        FqGame.showBannerAd(game, "banner-0");
        // 200 ms of app clock let the banner request settle before the overlay is added back.
        app.run(200);
        FloatingAdView.get().add();

        FqGame.showNativeAd(game, 10, 20, 300, 200);
        FqGame.closeNativeAd(game);
        FqGame.showNativeAd(game, 10, 20, 300, 200);
        FqGame.closeNativeAd(game);
        // After both closes, the whole overlay is hidden, not only its native slots.
        assertEquals(View.GONE, FloatingAdView.get().getView().getVisibility());
        // Both natives are reloading: nothing to show.
        FqGame.showNativeAd(game, 10, 20, 300, 200);
        assertEquals("no native ads ready", AppDriver.lastToast());

        FqGame.showBannerAd(game, "banner-1");
        // isShown also needs every parent to be visible, so this checks that the overlay came
        // back, not only the banner slot.
        assertTrue(app.until(() -> slot("ad_banner").getVisibility() == View.VISIBLE && FloatingAdView.get().getView().isShown()));
        FqGame.closeBannerAd(game);
        assertEquals(View.GONE, slot("ad_banner").getVisibility());

        showFbNative();
        FqGame.closeNativeAd(game);
        // Waits for a native ad to reload, since showFbNative fails when none is ready.
        assertTrue(app.until(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_NATIVE)));
        showFbNative();
        // Showing twice must leave exactly one child in the Facebook slot.
        assertEquals(1, ((ViewGroup) slot("ad_fb")).getChildCount());
        // The x argument 10 given to showNativeAd must become the slot's position.
        assertEquals(10f, slot("ad_fb").getX(), 0);

        FqGame.showInterstitial(game, "inter-1");
        // The interstitial is checked only through the recorded call, "showInterstitial:" plus the
        // placement.
        assertTrue(IronSource.calls.contains("showInterstitial:inter-1"));

        // A one-element array lets the anonymous listener hand the placement back to the test.
        final Placement[] rewarded = new Placement[1];
        OnAdVideoRewardListener listener = new OnAdVideoRewardListener() {
            @Override
            public void onAdVideoCloseAndReward(Placement placement) {
                rewarded[0] = placement;
            }

            @Override
            public void onAdVideoShowFailed(IronSourceError error) {
            }
        };
        FqGame.showRewardedVideo(game, "video-1", listener);
        assertTrue(app.until(() -> rewarded[0] != null));
        assertEquals("video-1", rewarded[0].getPlacementName());
        // A later video closed before its reward rewards nothing.
        rewarded[0] = null;
        IronSource.closeEarly = true;
        FqGame.showRewardedVideo(game, "video-2", listener);
        // Nothing should happen here, so there is no condition to wait for; the app runs for a
        // fixed 200 ms.
        app.run(200);
        assertNull(rewarded[0]);

        // Reports reach the server asynchronously, hence until. Only video-1's reward is required.
        assertTrue(app.until(() -> reported("banner", "ironSource", "banner-1", "show")
                && reported("native", "facebook", "test_fb_native_placement", "show")
                && reported("native", "admob", "test_admob_native_placement", "show")
                && reported("inter", "ironSource", "inter-1", "show")
                && reported("video", "ironSource", "video-1", "reward")));
    }

    @Test
    public void overlayIsRemadePinnedAndMoved() {
        // A game screen without SDK init, since only the overlay is used.
        game = app.start(AppDriver.Game.class);
        FrameLayout content = game.findViewById(android.R.id.content);
        FloatingAdView ads = FloatingAdView.get();
        // remove() then add() before the removal runs: a new overlay, whose banner style asked for
        // before its layout sits at the bottom.
        ads.attach(content).add().remove().add().setNativeParam(0, 0, 0, 0).setVisibility(true, 2);
        // Layout happens on later looper passes, so the test waits for a nonzero height.
        assertTrue(app.until(() -> ads.getView() != null && ads.getView().getHeight() > 0));
        assertSame(content, ads.getView().getParent());
        // The AdMob slot's bottom edge equals the overlay height, so style 2 placed it at the
        // bottom.
        assertEquals(ads.getView().getHeight(), slot("ad_admob").getY() + slot("ad_admob").getHeight(), 0);
        // Detached from a root whose window is gone, as in teardown, then attached to another.
        FrameLayout gone = new FrameLayout(game);
        ads.attach(gone).detach(gone).attach(content);
        assertSame(content, ads.getView().getParent());
    }
}
