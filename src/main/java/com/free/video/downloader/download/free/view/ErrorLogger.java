/*
 * Writes one error-level line under the AdsError tag: category, a space, the code, and the
 * exception's stack trace.
 */
package com.free.video.downloader.download.free.view;

import android.content.Context;
import android.util.Log;

public final class ErrorLogger {
    /**
     * Public so that tests can count logged errors by this tag.
     */
    public static final String TAG = "AdsError";

    public static void log(Context context, String category, ErrorCodes code, Exception exception) {
        Log.e(TAG, category + " " + code, exception);
    }
}
