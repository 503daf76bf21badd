/*
 * Keeps one process-wide floating ad overlay and moves it between root containers as activities
 * change. The overlay and the current container are shared state. add() builds the overlay once
 * and puts it into the stored container, while attach stores a root and moves the overlay into it,
 * so attach may come before or after add. detach clears the container when it matches, and remove
 * drops the overlay so a later add() builds a fresh one. The ad getters and placement calls
 * forward to the overlay's slots.
 */
package com.talvemex.fqgamesdk.view.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

public class FloatingAdView implements IFloatingAdView {

  /**
   * volatile, together with the double-checked lock in get(), lets other threads see only a fully
   * built instance.
   */
  private static volatile FloatingAdView mInstance = null;

  /**
   * 用于应用级view管理，比如需要在Activity切换时都存在一个view
   */
  private FrameLayout mContainer;

  /**
   * 广告展示视图
   */
  private FloatingMagnetAdView mFloatingMagnetAdView;


  private FloatingAdView() {
  }

  /**
   * Without a stored container, the new overlay stays unparented until attach places it.
   */
  private void addViewToWindow(final FloatingMagnetAdView magnetAdView) {
    if (mContainer == null) {
      return;
    }
    mContainer.addView(magnetAdView);
  }

  /**
   * Locking on the instance keeps two add() calls from building two overlays. The application
   * context keeps the overlay from holding on to an activity.
   */
  private void ensureAdView(Context context) {
    synchronized (this) {
      if (mFloatingMagnetAdView != null) {
        return;
      }

      mFloatingMagnetAdView = new FloatingMagnetAdView(context.getApplicationContext());
      mFloatingMagnetAdView.setLayoutParams(getParams());
      mFloatingMagnetAdView.setBackgroundColor(Color.TRANSPARENT);
      addViewToWindow(mFloatingMagnetAdView);
      return;
    }
  }

  public static FloatingAdView get() {
    if (mInstance == null) {
      synchronized (FloatingAdView.class) {
        if (mInstance == null) {
          mInstance = new FloatingAdView();
        }
      }
    }
    return mInstance;
  }

  /**
   * Looks up the activity's content frame. A null activity, or any exception during the lookup or
   * the cast, gives null, which attach and detach then treat as having no root.
   */
  private FrameLayout getActivityRoot(Activity activity) {
    if (activity == null) {
      return null;
    }

    try {
      return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Fills the whole container, so the slots can be placed anywhere over the content.
   */
  private FrameLayout.LayoutParams getParams() {
    return new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
  }

  /**
   * A second call returns at once with the existing overlay, because ensureAdView skips building
   * when one is present.
   */
  @Override
  public FloatingAdView add() {
    ensureAdView(ResourceUtils.getContext());
    return this;
  }

  @Override
  public FloatingAdView attach(Activity activity) {
    attach(getActivityRoot(activity));
    return this;
  }

  @Override
  public FloatingAdView attach(FrameLayout root) {
    // With no root or no overlay yet, the root is only remembered (or cleared when null), and
    // add() later places the overlay there.
    if (root == null || mFloatingMagnetAdView == null) {
      mContainer = root;
      return this;
    }

    // The overlay is already in this root, so nothing moves.
    if (mFloatingMagnetAdView.getParent() == root) {
      return this;
    }

    // The overlay is pulled out of the old container only when it is actually there, before being
    // added to the new root.
    if (mContainer != null && mFloatingMagnetAdView.getParent() == mContainer) {
      mContainer.removeView(mFloatingMagnetAdView);
    }
    mContainer = root;
    mContainer.addView(mFloatingMagnetAdView);
    return this;
  }

  @Override
  public FloatingAdView detach(Activity activity) {
    detach(getActivityRoot(activity));
    return this;
  }

  @Override
  public FloatingAdView detach(FrameLayout root) {
    if (mFloatingMagnetAdView != null && root != null
        && mFloatingMagnetAdView.getParent() == root) {
      root.removeView(mFloatingMagnetAdView);
    }

    // The stored container is cleared only when it is this same root, so detaching an older
    // activity after a newer one attached leaves the newer container in place.
    if (mContainer == root) {
      mContainer = null;
    }
    return this;
  }

  @Override
  public FrameLayout getAdBanner() {
    if (mFloatingMagnetAdView == null || mFloatingMagnetAdView.getAdBanner() == null) {
      return null;
    }
    return mFloatingMagnetAdView.getAdBanner();
  }

  @Override
  public FrameLayout getNativeAdmob() {
    if (mFloatingMagnetAdView == null || mFloatingMagnetAdView.getAdAdmob() == null) {
      return null;
    }
    return mFloatingMagnetAdView.getAdAdmob();
  }

  @Override
  public NativeAdLayout getNativeFb() {
    if (mFloatingMagnetAdView == null || mFloatingMagnetAdView.getAdFb() == null) {
      return null;
    }
    return mFloatingMagnetAdView.getAdFb();
  }

  @Override
  public FloatingMagnetAdView getView() {
    return mFloatingMagnetAdView;
  }

  @Override
  public FloatingAdView layoutParams(ViewGroup.LayoutParams params) {
    if (mFloatingMagnetAdView != null) {
      mFloatingMagnetAdView.setLayoutParams(params);
    }
    return this;
  }

  @Override
  public FloatingAdView remove() {
    if (mFloatingMagnetAdView != null) {
      mFloatingMagnetAdView.onRemove();
    }

    // The field is cleared at once, so an add() that follows makes a new view; removing the old
    // one from its container is posted to the main thread so view changes happen there.
    final FloatingMagnetAdView view = mFloatingMagnetAdView;
    mFloatingMagnetAdView = null;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (view == null) {
          return;
        }
        if (view.getParent() != null) {
          ((ViewGroup) view.getParent()).removeView(view);
        }
      }
    });
    return this;
  }

  @Override
  public FloatingAdView setNativeParam(float x, float y, int width, int height) {
    // All four values at zero select the bottom banner placement; anything else positions the
    // native slots at the given values. The overlay is used here without a check, so add() must
    // come first.
    if (x == 0 && y == 0 && width == 0 && height == 0) {
      mFloatingMagnetAdView.showBannerStyle();
    } else {
      mFloatingMagnetAdView.showNativeParam(x, y, width, height);
    }
    return this;
  }

  @Override
  public FloatingAdView setVisibility(boolean visible, int type) {
    if (mFloatingMagnetAdView != null) {
      if (visible) {
        mFloatingMagnetAdView.setVisibility(View.VISIBLE);
        // Type 0 only shows the overlay and leaves slot visibility as it was; a non-zero type
        // shows just that slot.
        if (type != 0) {
          mFloatingMagnetAdView.showAd(type);
        }
      } else {
        mFloatingMagnetAdView.setVisibility(View.GONE);
        // Hiding with type 0 also hides all three slots; a non-zero type keeps them as they were
        // for the next show.
        if (type == 0) {
          mFloatingMagnetAdView.closeAd();
        }
      }
    }
    return this;
  }
}
