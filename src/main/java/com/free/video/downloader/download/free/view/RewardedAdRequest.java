/*
 * Parameters for a rewarded load: context and placement are fixed, while reward, hints, bid
 * payload and the cache-failure flag can be filled in or replaced after construction.
 */
package com.free.video.downloader.download.free.view;

import android.content.Context;

import com.facebook.ads.RewardData;

public class RewardedAdRequest {
    public final Context context;
    public final String placementId;
    public RewardData rewardData;
    public String hints;
    public String bidPayload;
    /**
     * Boxed, so null is a possible value, distinct from false.
     */
    public Boolean failOnCacheFailure;

    public RewardedAdRequest(Context context, String placementId, RewardData rewardData) {
        this.context = context;
        this.placementId = placementId;
        this.rewardData = rewardData;
    }
}
