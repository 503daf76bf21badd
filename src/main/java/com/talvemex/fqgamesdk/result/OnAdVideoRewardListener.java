/*
 * Two callbacks with IronSource types: a Placement when the video closes with a reward, and an
 * IronSourceError when it fails to show.
 */
package com.talvemex.fqgamesdk.result;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

/**
 * 视频回调
 */
public interface OnAdVideoRewardListener {
    void onAdVideoCloseAndReward(Placement placement);
    void onAdVideoShowFailed(IronSourceError error);
}
