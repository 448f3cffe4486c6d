/*
 * Runs a bound service whose Messenger lets clients in other components load, show and destroy
 * interstitial and rewarded ads. A client first registers an ad id together with its reply
 * Messenger (what 1). Later messages carry that id, and IncomingHandler looks up the entry in the
 * AdRegistry singleton, creates or reuses the ad instance there, and acknowledges through
 * AdHelper's sender. AdRegistry's map is the state shared across messages. onDestroy destroys
 * every stored ad and empties the map, and onCreate initializes the SDK before the handler exists.
 */
package com.facebook.ads.internal.ipc;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.facebook.ads.RewardData;
import com.free.video.downloader.download.free.view.AdController;
import com.free.video.downloader.download.free.view.AdHelper;
import com.free.video.downloader.download.free.view.AdInstance;
import com.free.video.downloader.download.free.view.AdRegistry;
import com.free.video.downloader.download.free.view.AdType;
import com.free.video.downloader.download.free.view.AdsGlobalSettings;
import com.free.video.downloader.download.free.view.AdsSdkInitializer;
import com.free.video.downloader.download.free.view.ErrorCodes;
import com.free.video.downloader.download.free.view.ErrorLogger;
import com.free.video.downloader.download.free.view.InterstitialAdInstance;
import com.free.video.downloader.download.free.view.InterstitialAdRequest;
import com.free.video.downloader.download.free.view.RewardedAdInstance;
import com.free.video.downloader.download.free.view.RewardedAdRequest;
import com.free.video.downloader.download.free.view.RewardedVideoAdapter;
import com.free.video.downloader.download.free.view.ServiceEligibility;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;

public class AdsMessengerService
        extends Service {

    /**
     * Created in onCreate, and onBind hands out its binder, so every bound client talks to the
     * same IncomingHandler.
     */
    private Messenger messenger;
    /**
     * Tracks the priority-service binding through priorityServiceConnected so that onDestroy
     * unbinds only while connected.
     */
    private final ServiceConnection priorityServiceConnection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AdsMessengerService.this.priorityServiceConnected = true;
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            // Clearing priorityServiceConnected before unbinding here keeps onDestroy from calling
            // unbindService a second time on the same connection.
            AdsMessengerService.this.priorityServiceConnected = false;
            AdsMessengerService.this.unbindService(this);
        }
    };
    /**
     * Set only by priorityServiceConnection's callbacks and read by onDestroy to decide whether to
     * unbind.
     */
    private boolean priorityServiceConnected;

    @Override
    public IBinder onBind(Intent intent) {
        // The Handler is built without a Looper argument in onCreate, which runs on the main
        // thread, so incoming messages are handled on the main thread one at a time.
        return this.messenger.getBinder();
    }

    @Override
    public void onCreate() {
        // The global flag and both SDK setup calls run before the handler is created, so
        // initialization is complete before the first message can be processed.
        AdsGlobalSettings.enabled = true;
        AdsSdkInitializer.initialize(this);
        AdsSdkInitializer.configure(this);
        // AdHelper gets the application context, which outlives this service instance.
        this.messenger = new Messenger(new IncomingHandler(getApplicationContext()));
        if (ServiceEligibility.isEligible(getApplicationContext())) {
            // The priority service is bound only when ServiceEligibility allows it.
            bindService(new Intent(getApplicationContext(), AdsProcessPriorityService.class), this.priorityServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onDestroy() {
        // An explicit Iterator is used so each entry can be dropped with it.remove() during the
        // walk instead of modifying the map behind the loop.
        Iterator<Map.Entry<String, AdRegistry.RegistryEntry>> it = AdRegistry.getInstance().entries.entrySet().iterator();
        while (it.hasNext()) {
            AdInstance adInstance = it.next().getValue().adInstance;
            // Entries registered with what 1 but never loaded still have a null adInstance; they
            // are skipped for destroy but removed all the same.
            if (adInstance != null) {
                adInstance.destroy();
            }
            it.remove();
        }
        // When ServiceEligibility blocked the bind in onCreate, the flag stays false and no unbind
        // is attempted.
        if (this.priorityServiceConnected) {
            unbindService(this.priorityServiceConnection);
        }
    }

    /**
     * Dispatches on message.what: 1 and 2 register or drop an ad id, 2000 to 2003 handle rewarded
     * ads, and 1010 to 1012 handle interstitials. Any other code ends in Handler.handleMessage.
     */
    public static final class IncomingHandler
            extends Handler {

        /**
         * Supplies the context used for error logging and the sender that replies to clients.
         */
        private final AdHelper adHelper;

        private IncomingHandler(Context context) {
            this.adHelper = new AdHelper(context);
        }

        @Override
        public final void handleMessage(Message message) {
            // Read for every code; Bundle.getString returns null when the key is absent, and that
            // null is then used as the registry key.
            String adId = message.getData().getString("STR_AD_ID_KEY");
            switch (message.what) {
                case 1:
                    // Stores the client's replyTo Messenger under the id; registering an id that
                    // already exists replaces the earlier entry, including any ad instance it
                    // held.
                    AdRegistry.getInstance().entries.put(adId, new AdRegistry.RegistryEntry(adId, message.replyTo));
                    return;
                case 2:
                    // Removes straight from the map and sends no reply, unlike 2002 and 1012,
                    // which go through AdRegistry.remove and acknowledge.
                    AdRegistry.getInstance().entries.remove(adId);
                    return;
                default:
                    // Stays true for every code this chain recognizes; only the inner switch's
                    // default clears it.
                    boolean handled = true;
                    int what = message.what;
                    // 2000 loads a rewarded ad, 2001 sets its orientation, 2002 destroys it, and
                    // 2003 updates its reward; anything else falls to the interstitial switch.
                    if (what != 2000) {
                        if (what != 2001) {
                            if (what != 2002) {
                                if (what == 2003) {
                                    // An id with no ad, or with an interstitial, is only logged,
                                    // and no reply is sent.
                                    AdInstance ad = AdRegistry.getInstance().getAd(adId);
                                    if (ad == null || !(ad instanceof RewardedAdInstance)) {
                                        ErrorLogger.log(adHelper.context, "api", ErrorCodes.API_ERROR, new Exception("Missing ad: " + adId));
                                    } else {
                                        RewardedAdInstance rewardedAdInstance = (RewardedAdInstance) ad;
                                        Serializable serializable = message.getData().getSerializable("SRL_RV_REWARD_DATA_KEY");
                                        if (serializable instanceof RewardData) {
                                            RewardData rewardData = (RewardData) serializable;
                                            // Stored on the request in every case, so the value is
                                            // kept even when the ad is not yet loaded.
                                            rewardedAdInstance.request.rewardData = rewardData;
                                            // Once loaded, the reward also has to reach the rewarded video adapter
                                            if (rewardedAdInstance.loaded) {
                                                // Once loaded, the controller's adapter must exist
                                                // and be a rewarded video adapter; otherwise an
                                                // IllegalStateException propagates out of
                                                // handleMessage.
                                                AdController controller = rewardedAdInstance.controller;
                                                if (controller.adapter == null) {
                                                    throw new IllegalStateException("no adapter ready to set reward on");
                                                }
                                                if (controller.adapter.getAdType() != AdType.REWARDED_VIDEO) {
                                                    throw new IllegalStateException("can only set on rewarded video ads");
                                                }
                                                ((RewardedVideoAdapter) controller.adapter).rewardData = rewardData;
                                            }
                                        }
                                    }
                                } else {
                                    switch (what) {
                                        case 1010:
                                            String placementId = message.getData().getString("STR_PLACEMENT_KEY");
                                            String bidPayload = message.getData().getString("STR_BID_PAYLOAD_KEY");
                                            // A missing key yields null, which passes through to
                                            // the request's cacheFlags.
                                            EnumSet cacheFlags = (EnumSet) message.getData().getSerializable("SRL_INT_CACHE_FLAGS_KEY");
                                            String extraHints = message.getData().getString("STR_EXTRA_HINTS_KEY");
                                            // Each load message overwrites this shared global, so
                                            // the most recent load's bundle is what it holds.
                                            AdsGlobalSettings.settings = message.getData().getBundle("BUNDLE_SETTINGS_KEY");
                                            // Placement is the third argument here but the second
                                            // in RewardedAdRequest's constructor.
                                            InterstitialAdRequest interstitialRequest = new InterstitialAdRequest(adHelper.context, null, placementId);
                                            interstitialRequest.hints = extraHints;
                                            interstitialRequest.bidPayload = bidPayload;
                                            interstitialRequest.cacheFlags = cacheFlags;
                                            // The id must already be registered with what 1. On
                                            // the first load a new instance is created and stored;
                                            // later loads reuse it. If the entry holds a rewarded
                                            // instance, nothing loads, yet 1015 is still sent.
                                            AdRegistry.RegistryEntry entry = AdRegistry.getInstance().getEntry(adId);
                                            if (entry != null) {
                                                if (entry.adInstance == null) {
                                                    InterstitialAdInstance interstitialAdInstance = new InterstitialAdInstance(interstitialRequest, adHelper.sender, adId);
                                                    // load is started before the instance is saved in
                                                    // the entry.
                                                    interstitialAdInstance.load(interstitialRequest.cacheFlags, interstitialRequest.bidPayload);
                                                    entry.adInstance = interstitialAdInstance;
                                                } else if (entry.adInstance instanceof InterstitialAdInstance) {
                                                    ((InterstitialAdInstance) entry.adInstance).load(interstitialRequest.cacheFlags, interstitialRequest.bidPayload);
                                                }
                                                // The acknowledgement only confirms the request was
                                                // taken; the result of the load itself is not part
                                                // of this reply.
                                                adHelper.sender.send(1015, adId, null);
                                                break;
                                            } else {
                                                ErrorLogger.log(adHelper.context, "api", ErrorCodes.API_ERROR, new Exception("Missing ad: " + adId));
                                                break;
                                            }
                                        case 1011:
                                            // An id whose ad is missing or is rewarded is logged
                                            // and gets no 1016 reply.
                                            AdInstance ad = AdRegistry.getInstance().getAd(adId);
                                            if (ad == null || !(ad instanceof InterstitialAdInstance)) {
                                                ErrorLogger.log(adHelper.context, "api", ErrorCodes.API_ERROR, new Exception("Missing bundle for message: " + message));
                                                break;
                                            } else {
                                                ((InterstitialAdInstance) ad).show();
                                                // Sent after show() returns, so the client learns
                                                // the show call was made.
                                                adHelper.sender.send(1016, adId);
                                                break;
                                            }
                                        case 1012:
                                            // 1017 is sent whether or not the id was present in
                                            // the registry.
                                            AdRegistry.getInstance().remove(adId);
                                            adHelper.sender.send(1017, adId);
                                            break;
                                        default:
                                            handled = false;
                                            break;
                                    }
                                }
                            } else {
                                // Mirrors 1012 for rewarded ads and replies 2012 regardless of
                                // whether anything was removed.
                                AdRegistry.getInstance().remove(adId);
                                adHelper.sender.send(2012, adId);
                            }
                        } else {
                            AdInstance ad = AdRegistry.getInstance().getAd(adId);
                            if (ad == null || !(ad instanceof RewardedAdInstance)) {
                                ErrorLogger.log(adHelper.context, "api", ErrorCodes.API_ERROR, new Exception("Missing ad: " + adId));
                            } else {
                                ((RewardedAdInstance) ad).setOrientation(message.getData().getInt("INT_RV_APP_ORIENTATION_KEY", 0));
                                // Sent only on success; a missing or wrong-type ad just logs.
                                adHelper.sender.send(2011, adId);
                            }
                        }
                    } else {
                        String placementId = message.getData().getString("STR_PLACEMENT_KEY");
                        String bidPayload = message.getData().getString("STR_BID_PAYLOAD_KEY");
                        // Bundle.getBoolean returns false when the key is absent, so by default a
                        // cache failure does not fail the load.
                        boolean failOnCacheFailure = message.getData().getBoolean("BOOL_RV_FAIL_ON_CACHE_FAILURE_KEY");
                        String extraHints = message.getData().getString("STR_EXTRA_HINTS_KEY");
                        AdsGlobalSettings.settings = message.getData().getBundle("BUNDLE_SETTINGS_KEY");
                        RewardedAdRequest rewardedRequest = new RewardedAdRequest(adHelper.context, placementId, null);
                        rewardedRequest.hints = extraHints;
                        rewardedRequest.bidPayload = bidPayload;
                        rewardedRequest.failOnCacheFailure = failOnCacheFailure;
                        // Reward data is optional; a missing value or any other Serializable type
                        // leaves rewardData unset.
                        Serializable rewardSerializable = message.getData().getSerializable("SRL_RV_REWARD_DATA_KEY");
                        if (rewardSerializable instanceof RewardData) {
                            rewardedRequest.rewardData = (RewardData) rewardSerializable;
                        }
                        // Same create-or-reuse rule as 1010: an entry holding an interstitial is
                        // left untouched, but 2010 is still sent.
                        AdRegistry.RegistryEntry entry = AdRegistry.getInstance().getEntry(adId);
                        if (entry != null) {
                            if (entry.adInstance == null) {
                                RewardedAdInstance rewardedAdInstance = new RewardedAdInstance(rewardedRequest, adHelper.sender, adId);
                                // The argument order is bidPayload then failOnCacheFailure, the
                                // reverse of the interstitial's cache flags then bid payload.
                                rewardedAdInstance.load(rewardedRequest.bidPayload, rewardedRequest.failOnCacheFailure);
                                entry.adInstance = rewardedAdInstance;
                            } else if (entry.adInstance instanceof RewardedAdInstance) {
                                ((RewardedAdInstance) entry.adInstance).load(rewardedRequest.bidPayload, rewardedRequest.failOnCacheFailure);
                            }
                            adHelper.sender.send(2010, adId);
                        } else {
                            // An unregistered id gets no 2010 reply, so the client receives
                            // nothing back.
                            ErrorLogger.log(adHelper.context, "api", ErrorCodes.API_ERROR, new Exception("Missing ad: " + adId));
                        }
                    }
                    // Handler's default handleMessage does nothing, so an unknown code is
                    // effectively ignored.
                    if (!handled) {
                        super.handleMessage(message);
                        return;
                    }
                    return;
            }
        }
    }
}
