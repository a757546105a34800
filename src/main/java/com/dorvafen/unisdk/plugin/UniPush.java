/*
 * Singleton that creates a ChannelPush in init and forwards alias, start and notification calls to
 * it.
 */
package com.dorvafen.unisdk.plugin;

import android.app.Activity;

import com.dorvafen.unisdk.IPush;
import com.dorvafen.unisdk.channel.ChannelPush;

/**
 * 推送插件
 */
public class UniPush {

    private static UniPush instance;
    private IPush pushPlugin;

    public static UniPush getInstance() {
        if (instance == null) {
            instance = new UniPush();
        }
        return instance;
    }

    /**
     * Each init replaces the plugin; before the first init, every forwarding method throws a
     * NullPointerException.
     */
    public void init(Activity activity) {
        pushPlugin = new ChannelPush(activity);
    }

    public void addAlias(String alias) {
        pushPlugin.addAlias(alias);
    }

    public void startPush() {
        pushPlugin.startPush();
    }

    /**
     * The JSON text is passed on unparsed; its format belongs to the channel implementation.
     */
    public void scheduleNotification(String notificationJson) {
        pushPlugin.scheduleNotification(notificationJson);
    }
}
