/*
 * Stand-in for the ad network SDK's set-up, which is not rebuilt here: it keeps the application
 * context the first time in the process and records that the SDK is configured.
 */
package com.free.video.downloader.download.free.view;

import android.content.Context;

public final class AdsSdkInitializer {
    private static Context applicationContext;
    private static boolean configured;

    public static synchronized void initialize(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static synchronized void configure(Context context) {
        configured = true;
    }
}
