/*
 * Rewarded ad that, on load, puts a RewardedVideoAdapter holding the request's reward into its own
 * controller; destroy removes that adapter and clears loaded.
 */
package com.free.video.downloader.download.free.view;

public class RewardedAdInstance extends AdInstance {
    public final RewardedAdRequest request;
    public final AdController controller = new AdController();
    public boolean loaded;
    /**
     * Stored as given, with no range check; the service test sets 2.
     */
    public int orientation;

    /** The sender and ad id are for the ad network's callbacks, which are not rebuilt here. */
    public RewardedAdInstance(RewardedAdRequest request, MessageSender sender, String adId) {
        this.request = request;
    }

    /** The ad network's fetch is not rebuilt: the controller gets the ad ready with the request's reward. */
    public void load(String bidPayload, Boolean failOnCacheFailure) {
        // The reward is read once, at load, so a later change to request.rewardData does not reach
        // this adapter unless the adapter is updated too.
        controller.adapter = new RewardedVideoAdapter(request.rewardData);
        loaded = true;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void destroy() {
        // Nulling the adapter returns the controller to its state before load.
        controller.adapter = null;
        loaded = false;
    }
}
