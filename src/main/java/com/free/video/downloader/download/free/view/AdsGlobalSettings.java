/*
 * Plain static fields shared by the whole process with no synchronization; each value persists
 * until it is overwritten.
 */
package com.free.video.downloader.download.free.view;

import android.os.Bundle;

/** Process-wide ad settings, written by AdsMessengerService. */
public final class AdsGlobalSettings {
    public static boolean enabled;
    public static Bundle settings;
}
