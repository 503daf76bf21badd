/*
 * Full-size overlay holding three ad slots, a banner frame, an AdMob frame and a Facebook native
 * layout, taken from an inflated layout. showAd makes at most one slot visible, and closeAd hides
 * them all. showBannerStyle or showNativeParam place the two native slots either along the bottom
 * edge or at given coordinates. A flag remembers the banner placement so a size change can apply
 * it again.
 */
package com.talvemex.fqgamesdk.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

public class FloatingMagnetAdView extends FrameLayout {

  public static final int TYPE_BANNER = 1;
  public static final int TYPE_ADMOB = 2;
  public static final int TYPE_FB = 3;

  private FrameLayout adBanner;
  private FrameLayout adAdmob;
  private NativeAdLayout adFb;
  private boolean bannerStyle;

  /**
   * Only this constructor inflates the layout and looks up the slots; through the other
   * constructors, the slot fields stay null.
   */
  public FloatingMagnetAdView(Context context) {
    this(context, null);
    inflate(context, ResourceUtils.getResourceId("fq_ad_view", "layout"), this);

    adBanner = (FrameLayout) findViewById(ResourceUtils.getResourceId("ad_banner", "id"));
    adAdmob = (FrameLayout) findViewById(ResourceUtils.getResourceId("ad_admob", "id"));
    adFb = (NativeAdLayout) findViewById(ResourceUtils.getResourceId("ad_fb", "id"));
  }

  public FloatingMagnetAdView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FloatingMagnetAdView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void closeAd() {
    adBanner.setVisibility(GONE);
    adAdmob.setVisibility(GONE);
    adFb.setVisibility(GONE);
  }

  public FrameLayout getAdAdmob() {
    return adAdmob;
  }

  public FrameLayout getAdBanner() {
    return adBanner;
  }

  public NativeAdLayout getAdFb() {
    return adFb;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The bottom edge moves with the height, so the banner style is placed again.
    if (bannerStyle) {
      showBannerStyle();
    }
  }

  /**
   * Returning false leaves touches on empty overlay areas unconsumed, so views behind the overlay
   * in the same parent can still receive them.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }

  public void onRemove() {
  }

  /**
   * All slots are hidden first, so at most one is visible afterwards. A type other than 1, 2 or 3
   * leaves all of them hidden.
   */
  public void showAd(int type) {
    adBanner.setVisibility(GONE);
    adAdmob.setVisibility(GONE);
    adFb.setVisibility(GONE);

    switch (type) {
      case TYPE_BANNER:
        adBanner.setVisibility(VISIBLE);
        break;
      case TYPE_ADMOB:
        adAdmob.setVisibility(VISIBLE);
        break;
      case TYPE_FB:
        adFb.setVisibility(VISIBLE);
        break;
    }
  }

  /**
   * Pins both native slots to the bottom edge at banner height; the position uses the current
   * height, and is set again once the overlay is laid out or resized.
   */
  public void showBannerStyle(){
    bannerStyle = true;
    int adHeight = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("ad_banner_height", "dimen"));
    // For example, an overlay 1920 high with a banner height of 150 puts the slots at y 1770.
    // Before the first layout the height is 0, so y is -150 until onSizeChanged runs this again.
    int adY = getHeight() - adHeight;

    adAdmob.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    adAdmob.getLayoutParams().height = adHeight;
    adAdmob.setX(0);
    adAdmob.setY(adY);

    adFb.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    adFb.getLayoutParams().height = adHeight;
    adFb.setX(0);
    adFb.setY(adY);
    requestLayout();
  }

  /**
   * Clearing the flag stops a later resize from moving the slots back to the bottom. The banner
   * slot is not moved by either placement.
   */
  public void showNativeParam(float x, float y, int width, int height){
    bannerStyle = false;
    adAdmob.setX(x);
    adAdmob.setY(y);
    // The layout params are changed, then a layout is requested so the new size shows at once.
    adAdmob.getLayoutParams().width = width;
    adAdmob.getLayoutParams().height = height;

    adFb.setX(x);
    adFb.setY(y);
    adFb.getLayoutParams().width = width;
    adFb.getLayoutParams().height = height;
    requestLayout();
  }
}
