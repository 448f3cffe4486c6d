/*
 * Abstract ad that is ready, whose only duty is to report its AdType.
 */
package com.free.video.downloader.download.free.view;

/** An ad made ready by the ad network, held by an AdController. */
public abstract class AdAdapter {
    public abstract AdType getAdType();
}
