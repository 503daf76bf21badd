/*
 * Operations of the floating ad overlay manager. Each mutating call returns the manager, so calls
 * chain, for example add().attach(activity).
 */
package com.talvemex.fqgamesdk.view.adview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;

public interface IFloatingAdView {

  FloatingAdView add();

  /** 把广告浮窗添加到Activity的根视图中 */
  FloatingAdView attach(Activity activity);

  /** 直接添加到自定义根视图中 */
  FloatingAdView attach(FrameLayout container);

  /** 把广告浮窗从Activity的根视图中移除 */
  FloatingAdView detach(Activity activity);

  /** 从自定义根视图中删除 */
  FloatingAdView detach(FrameLayout container);

  FrameLayout getAdBanner();

  FrameLayout getNativeAdmob();

  NativeAdLayout getNativeFb();

  FloatingMagnetAdView getView();

  FloatingAdView layoutParams(ViewGroup.LayoutParams params);

  FloatingAdView remove();

  /**
   * All four values at zero select the bottom banner placement instead of the given position and
   * size.
   */
  FloatingAdView setNativeParam(float x, float y, int width, int height);

  /**
   * Type 0 changes only the overlay, and hiding with 0 also closes every slot.
   */
  FloatingAdView setVisibility(boolean visible, int type);
}
