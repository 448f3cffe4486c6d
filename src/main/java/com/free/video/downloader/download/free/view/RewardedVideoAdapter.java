/*
 * Rewarded-video adapter that always reports REWARDED_VIDEO and keeps a replaceable reward, so a
 * new reward can be swapped in after load.
 */
package com.free.video.downloader.download.free.view;

import com.facebook.ads.RewardData;

public class RewardedVideoAdapter extends AdAdapter {
    public RewardData rewardData;

    public RewardedVideoAdapter(RewardData rewardData) {
        this.rewardData = rewardData;
    }

    @Override
    public AdType getAdType() {
        return AdType.REWARDED_VIDEO;
    }
}
