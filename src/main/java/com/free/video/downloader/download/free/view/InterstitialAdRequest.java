/*
 * Parameters for one interstitial load: context and placement are fixed at construction, while
 * cache flags, hints and bid payload stay mutable so they can be filled in later.
 */
package com.free.video.downloader.download.free.view;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAdRequest {
    public final Context context;
    public final String placementId;
    /**
     * A raw EnumSet, so flags of any enum type are accepted; the service test passes TimeUnit
     * values.
     */
    public EnumSet cacheFlags;
    public String hints;
    public String bidPayload;

    public InterstitialAdRequest(Context context, EnumSet cacheFlags, String placementId) {
        this.context = context;
        this.cacheFlags = cacheFlags;
        this.placementId = placementId;
    }
}
