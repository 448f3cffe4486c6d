/*
 * Process-wide singleton that maps ad ids to entries, each pairing a client's reply Messenger with
 * its current ad. MessageSender looks up the entry to route replies, and remove releases only the
 * ad, so the route survives a destroy. The map is a plain HashMap with no locking, so every access
 * has to stay on one thread.
 */
package com.free.video.downloader.download.free.view;

import android.os.Messenger;

import java.util.HashMap;
import java.util.Map;

/** The ad ids that clients registered, each with its client's Messenger and its ad. */
public final class AdRegistry {
    private static final AdRegistry INSTANCE = new AdRegistry();

    /**
     * Public and mutable, so a whole registry can be emptied directly, as the service test does
     * before each run.
     */
    public final Map<String, RegistryEntry> entries = new HashMap<>();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public RegistryEntry getEntry(String adId) {
        return entries.get(adId);
    }

    public AdInstance getAd(String adId) {
        RegistryEntry entry = getEntry(adId);
        // Null both for an unknown id and for a registered id whose ad was never set or was
        // already removed.
        return entry == null ? null : entry.adInstance;
    }

    /** Destroys the id's ad but keeps the entry, so that the reply that follows still reaches the client. */
    public void remove(String adId) {
        RegistryEntry entry = getEntry(adId);
        // Unknown ids and ads already removed are a no-op, so a second remove does nothing.
        if (entry != null && entry.adInstance != null) {
            entry.adInstance.destroy();
            entry.adInstance = null;
        }
    }

    public static final class RegistryEntry {
        public final String adId;
        /**
         * Fixed at registration, while adInstance below is replaced or nulled over the entry's
         * life.
         */
        public final Messenger replyTo;
        public AdInstance adInstance;

        public RegistryEntry(String adId, Messenger replyTo) {
            this.adId = adId;
            this.replyTo = replyTo;
        }
    }
}
