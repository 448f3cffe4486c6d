/*
 * Builds a Message with the given what code and a Bundle tagged with the ad id, then sends it to
 * the Messenger that AdRegistry holds for that id.
 */
package com.free.video.downloader.download.free.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

/** Replies to the client that registered an ad id, through that client's replyTo Messenger. */
public class MessageSender {
    private final Context context;

    public MessageSender(Context context) {
        this.context = context;
    }

    public void send(int what, String adId) {
        send(what, adId, null);
    }

    public void send(int what, String adId, Bundle data) {
        AdRegistry.RegistryEntry entry = AdRegistry.getInstance().getEntry(adId);
        // An id that was never registered, or was unregistered, gets no reply and no log line; the
        // message is dropped.
        if (entry == null) {
            return;
        }
        // A caller's bundle is reused, not copied, and has the ad id key written into it,
        // overwriting any earlier value.
        Bundle bundle = data == null ? new Bundle() : data;
        bundle.putString("STR_AD_ID_KEY", adId);
        Message message = Message.obtain(null, what);
        message.setData(bundle);
        try {
            entry.replyTo.send(message);
        } catch (RemoteException e) {
            ErrorLogger.log(context, "ipc", ErrorCodes.API_ERROR, e);
        }
    }
}
