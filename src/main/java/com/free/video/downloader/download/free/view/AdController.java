/*
 * Mutable holder; RewardedAdInstance sets its adapter on load and nulls it on destroy.
 */
package com.free.video.downloader.download.free.view;

/** Holds the adapter of the ad that is ready, null before load and after destroy. */
public class AdController {
    public AdAdapter adapter;
}
