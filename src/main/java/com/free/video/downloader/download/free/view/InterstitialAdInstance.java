/*
 * Interstitial ad kept as two flags: load sets loaded, show sets shown only once loaded, and
 * destroy clears both.
 */
package com.free.video.downloader.download.free.view;

import java.util.EnumSet;

public class InterstitialAdInstance extends AdInstance {
    public boolean loaded;
    public boolean shown;

    /** The request, sender and ad id are for the ad network's callbacks, which are not rebuilt here. */
    public InterstitialAdInstance(InterstitialAdRequest request, MessageSender sender, String adId) {
    }

    /** The ad network's fetch is not rebuilt: the ad is ready at once. */
    public void load(EnumSet cacheFlags, String bidPayload) {
        loaded = true;
    }

    /** The ad network's display is not rebuilt: a loaded ad is recorded as shown. */
    public void show() {
        // Showing before load, or after destroy, leaves shown false.
        if (loaded) {
            shown = true;
        }
    }

    @Override
    public void destroy() {
        // Clearing both makes a destroyed ad read as never loaded; AdRegistry.remove then drops
        // its reference.
        loaded = false;
        shown = false;
    }
}
