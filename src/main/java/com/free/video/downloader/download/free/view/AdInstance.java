/*
 * Base for ads kept in AdRegistry entries; AdRegistry.remove calls destroy before dropping the
 * reference.
 */
package com.free.video.downloader.download.free.view;

/** An ad held by a registry entry. */
public abstract class AdInstance {
    public abstract void destroy();
}
