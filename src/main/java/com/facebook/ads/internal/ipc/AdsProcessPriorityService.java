/*
 * Bound service whose every bind returns one shared plain Binder that carries no calls, so holding
 * the binding is its only effect.
 */
package com.facebook.ads.internal.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by AdsMessengerService so that the ads process keeps its priority while clients use it.
 */
public class AdsProcessPriorityService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
