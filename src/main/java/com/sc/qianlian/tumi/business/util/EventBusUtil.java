/*
 * Static wrappers around the default EventBus instance, so every register, unregister and post in
 * the app goes through the same bus.
 */
package com.sc.qianlian.tumi.business.util;

import com.sc.qianlian.tumi.business.bean.Event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    /**
     * A second registration of the same subscriber is ignored.
     */
    public static void register(Object subscriber) {
        // EventBus raises an error when an object registers twice, so the isRegistered check turns
        // a repeated call into no action.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
