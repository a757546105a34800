package com.dorvafen.unisdk.channel;

import android.app.Activity;
import android.util.Log;

import com.dorvafen.unisdk.IPush;

/**
 * Stand-in for the channel's push service, which can't be had here: keeps the alias and logs.
 */
public class ChannelPush implements IPush {

    private static final String TAG = "ChannelPush";
    private String alias;

    public ChannelPush(Activity activity) {
    }

    @Override
    public void addAlias(String alias) {
        this.alias = alias;
        Log.d(TAG, "alias " + alias);
    }

    @Override
    public void startPush() {
        Log.d(TAG, "start alias=" + alias);
    }

    @Override
    public void scheduleNotification(String notificationJson) {
        Log.d(TAG, "schedule " + notificationJson);
    }
}
