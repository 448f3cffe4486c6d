/*
 * Robolectric tests that drive AdsMessengerService through a Messenger on its binder, as a client
 * process would, and check replies, registry contents, logged errors and the priority-service
 * binding. Each send idles the main looper, so the service handles the message and any reply is
 * delivered before the assertions run. Registration uses what code 1 with the client's replyTo,
 * while later requests carry no replyTo, since replies are routed by the ad id stored in
 * AdRegistry.
 */
package com.facebook.ads.internal.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.facebook.ads.RewardData;
import com.free.video.downloader.download.free.view.AdRegistry;
import com.free.video.downloader.download.free.view.AdsGlobalSettings;
import com.free.video.downloader.download.free.view.ErrorLogger;
import com.free.video.downloader.download.free.view.InterstitialAdInstance;
import com.free.video.downloader.download.free.view.RewardedAdInstance;
import com.free.video.downloader.download.free.view.RewardedVideoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsMessengerServiceTest {
    /**
     * Shadow of the test application, used to inspect the services that the service under test
     * binds, unbinds and starts.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private ServiceController<AdsMessengerService> controller;
    private Messenger service;

    /** A client process: keeps each reply as (what, ad id). */
    private static final class Client {
        final List<String> replies = new ArrayList<>();
        /**
         * The handler runs on the main looper, so replies arrive only when a test idles that
         * looper, which send does after every request.
         */
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Each reply is kept as "what adId" so assertions compare plain strings; a reply
                // without the id key would read "what null".
                replies.add(message.what + " " + message.getData().getString("STR_AD_ID_KEY"));
            }
        });
    }

    @Before
    public void startService() {
        // AdRegistry is a process singleton that outlives each test, so without this, earlier
        // registrations would route replies to stale clients.
        AdRegistry.getInstance().entries.clear();
        // As on Android, unbinding does not call onServiceDisconnected.
        app.setUnbindServiceCallsOnServiceDisconnected(false);
        // create() runs onCreate, which the start test shows enables ads and binds the priority
        // service.
        controller = Robolectric.buildService(AdsMessengerService.class).create();
        // Wrapping the binder from onBind in a Messenger makes requests pass through the service's
        // own handler, as a remote client's would.
        service = new Messenger(controller.get().onBind(new Intent()));
    }

    private void send(int what, String adId, Bundle data, Client client) throws RemoteException {
        Message message = Message.obtain(null, what);
        // The id goes under the same key that MessageSender writes into replies.
        data.putString("STR_AD_ID_KEY", adId);
        message.setData(data);
        // Only registration needs a replyTo; every other request passes null.
        message.replyTo = client == null ? null : client.messenger;
        service.send(message);
        // Idling runs both the service's handling and any reply handler before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(int what, String adId) throws RemoteException {
        send(what, adId, new Bundle(), null);
    }

    private Client register(String adId) throws RemoteException {
        Client client = new Client();
        // What code 1 registers the id against this client's Messenger.
        send(1, adId, new Bundle(), client);
        return client;
    }

    /** Registers "rv" and "int" and loads a rewarded ad on the first, an interstitial on the second. */
    private Client[] loadRewardedAndInterstitial() throws RemoteException {
        Client[] clients = {register("rv"), register("int")};
        // 2000 and 1010 load a rewarded and an interstitial ad, each sent here with an empty
        // bundle.
        send(2000, "rv");
        send(1010, "int");
        return clients;
    }

    private int apiErrors() {
        // Tests take a baseline first and compare the difference, so log lines written before it
        // do not matter.
        return ShadowLog.getLogsForTag(ErrorLogger.TAG).size();
    }

    @Test
    public void startSetsUpAndBindsThePriorityService() {
        assertTrue(AdsGlobalSettings.enabled);
        // One binding, held for the service's whole life; the destroy test checks that it is
        // released.
        assertEquals(1, app.getBoundServiceConnections().size());
        assertEquals(AdsProcessPriorityService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void repliesGoToTheClientThatRegisteredTheIdUntilItUnregisters() throws RemoteException {
        Client first = register("a");
        Client second = register("b");
        // Trace: 1012 on a replies 1017 to first, 2002 on b replies 2012 to second, 2 unregisters
        // a, so the next 1012 on a finds no entry and is dropped, while 1012 on b still answers
        // 1017.
        send(1012, "a");
        send(2002, "b");
        send(2, "a");
        send(1012, "a");
        send(1012, "b");
        assertEquals(List.of("1017 a"), first.replies);
        assertEquals(List.of("2012 b", "1017 b"), second.replies);
    }

    @Test
    public void rewardedAdLoadsTurnsTakesNewRewardAndIsDestroyed() throws RemoteException {
        Client client = register("rv");
        RewardData reward = new RewardData();
        Bundle settings = new Bundle();
        Bundle load = new Bundle();
        load.putString("STR_PLACEMENT_KEY", "placement");
        load.putString("STR_BID_PAYLOAD_KEY", "bid");
        load.putBoolean("BOOL_RV_FAIL_ON_CACHE_FAILURE_KEY", true);
        load.putString("STR_EXTRA_HINTS_KEY", "hints");
        load.putBundle("BUNDLE_SETTINGS_KEY", settings);
        load.putSerializable("SRL_RV_REWARD_DATA_KEY", reward);
        // The load bundle carries every rewarded load key; the asserts below show each one landing
        // on the request or in AdsGlobalSettings.
        send(2000, "rv", load, null);
        RewardedAdInstance ad = (RewardedAdInstance) AdRegistry.getInstance().getAd("rv");
        assertTrue(ad.loaded);
        assertEquals("placement", ad.request.placementId);
        assertEquals("bid", ad.request.bidPayload);
        assertEquals("hints", ad.request.hints);
        assertTrue(ad.request.failOnCacheFailure);
        // The same Bundle object becomes the global settings, as assertSame checks.
        assertSame(settings, AdsGlobalSettings.settings);
        assertSame(reward, ((RewardedVideoAdapter) ad.controller.adapter).rewardData);

        Bundle turn = new Bundle();
        turn.putInt("INT_RV_APP_ORIENTATION_KEY", 2);
        // 2001 on a rewarded id applies the orientation int to the loaded ad.
        send(2001, "rv", turn, null);
        assertEquals(2, ad.orientation);

        RewardData newReward = new RewardData();
        Bundle rewardBundle = new Bundle();
        rewardBundle.putSerializable("SRL_RV_REWARD_DATA_KEY", newReward);
        // 2003 replaces the reward on both the request and the live adapter; updating only one
        // would fail one of the two asserts below.
        send(2003, "rv", rewardBundle, null);
        assertSame(newReward, ad.request.rewardData);
        assertSame(newReward, ((RewardedVideoAdapter) ad.controller.adapter).rewardData);

        // 2002 destroys the ad but keeps the entry registered, so the destroy reply still arrives.
        send(2002, "rv");
        assertFalse(ad.loaded);
        assertNull(AdRegistry.getInstance().getAd("rv"));
        // Four requests give three replies, and the last one, 2012, comes from the destroy.
        assertEquals(List.of("2010 rv", "2011 rv", "2012 rv"), client.replies);
    }

    @Test
    public void interstitialAdLoadsShowsAndIsDestroyed() throws RemoteException {
        Client client = register("int");
        Bundle load = new Bundle();
        load.putString("STR_PLACEMENT_KEY", "placement");
        // Any Serializable EnumSet passes, since the request stores a raw EnumSet.
        load.putSerializable("SRL_INT_CACHE_FLAGS_KEY", EnumSet.of(TimeUnit.SECONDS));
        send(1010, "int", load, null);
        InterstitialAdInstance ad = (InterstitialAdInstance) AdRegistry.getInstance().getAd("int");
        assertTrue(ad.loaded);
        assertNull(AdsGlobalSettings.settings);

        send(1011, "int");
        assertTrue(ad.shown);

        send(1012, "int");
        assertFalse(ad.loaded);
        assertNull(AdRegistry.getInstance().getAd("int"));
        // Each interstitial request answers once: load with 1015, show with 1016, destroy with
        // 1017.
        assertEquals(List.of("1015 int", "1016 int", "1017 int"), client.replies);
    }

    @Test
    public void requestsForMissingOrOtherAdsAreLoggedWithoutReply() throws RemoteException {
        Client[] clients = loadRewardedAndInterstitial();
        // Replies to the set-up loads are cleared, so only replies to the bad requests would show.
        clients[0].replies.clear();
        clients[1].replies.clear();
        int before = apiErrors();

        // Five requests on an id that was never registered, each expected to log one error.
        for (int what : new int[] {2000, 2001, 2003, 1010, 1011}) {
            send(what, "unknown");
        }
        // Requests of the wrong type: an interstitial show on the rewarded id, and a rewarded
        // orientation and reward on the interstitial id, adding three errors for eight in all.
        send(1011, "rv");
        send(2001, "int");
        send(2003, "int");
        assertEquals(before + 8, apiErrors());

        // An unrecognised what code is ignored, with no log line and no reply.
        send(42, "rv");
        assertEquals(before + 8, apiErrors());
        assertEquals(List.of(), clients[0].replies);
        assertEquals(List.of(), clients[1].replies);
    }

    @Test
    public void destroyDropsEveryAdAndUnbindsThePriorityService() throws RemoteException {
        loadRewardedAndInterstitial();
        RewardedAdInstance rewarded = (RewardedAdInstance) AdRegistry.getInstance().getAd("rv");
        InterstitialAdInstance interstitial = (InterstitialAdInstance) AdRegistry.getInstance().getAd("int");

        // Unlike a per-id destroy, which keeps the entry, destroying the service empties the whole
        // registry.
        controller.destroy();
        assertFalse(rewarded.loaded);
        assertFalse(interstitial.loaded);
        assertTrue(AdRegistry.getInstance().entries.isEmpty());
        assertEquals(1, app.getUnboundServiceConnections().size());
    }
}
