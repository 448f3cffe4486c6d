/*
 * Checks at run time whether AdsProcessPriorityService is declared for this package by asking
 * PackageManager for its service info, with no flags.
 */
package com.free.video.downloader.download.free.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.ads.internal.ipc.AdsProcessPriorityService;

public final class ServiceEligibility {

    /** True when the app's manifest declares AdsProcessPriorityService, so that it can be bound. */
    public static boolean isEligible(Context context) {
        try {
            context.getPackageManager().getServiceInfo(
                    new ComponentName(context, AdsProcessPriorityService.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
