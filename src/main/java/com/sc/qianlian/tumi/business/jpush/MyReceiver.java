/*
 * Relays JPush custom messages into the app as a local broadcast that MainActivity can pick up.
 */
package com.sc.qianlian.tumi.business.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sc.qianlian.tumi.business.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush 自定义消息：主页在前台时转给 MainActivity.MessageReceiver
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, or any message while the main screen is not in front, are dropped without
        // a broadcast.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && MainActivity.isForeground) {
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // Extras that are null, empty or only whitespace are left out, so the receiver sees
            // the key only when it has content.
            if (!JPushUtil.isEmpty(extras)) {
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
