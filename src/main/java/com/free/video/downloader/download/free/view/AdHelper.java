/*
 * Pairs a Context with a MessageSender built from that same context, so its users share one
 * sender.
 */
package com.free.video.downloader.download.free.view;

import android.content.Context;

public class AdHelper {
    public final Context context;
    public final MessageSender sender;

    public AdHelper(Context context) {
        this.context = context;
        this.sender = new MessageSender(context);
    }
}
