/*
 * Kinds an AdAdapter can report; RewardedVideoAdapter is the only adapter and reports the single
 * value.
 */
package com.free.video.downloader.download.free.view;

public enum AdType {
    REWARDED_VIDEO
}
