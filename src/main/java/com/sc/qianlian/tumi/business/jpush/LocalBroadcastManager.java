/*
 * Keeps one process-wide wrapper, so broadcasts sent and receivers registered through it all go
 * through the same support-library manager inside this app.
 */
package com.sc.qianlian.tumi.business.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands every call on to the support library's LocalBroadcastManager of the same context.
 */
public class LocalBroadcastManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LocalBroadcastManager mInstance;
    private final android.support.v4.content.LocalBroadcastManager manager;

    private LocalBroadcastManager(Context context) {
        manager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    /**
     * Synchronized so two threads cannot each create an instance; the application context is used
     * so the singleton holds no Activity.
     */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
