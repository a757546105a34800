/*
 * Singleton that creates a ChannelUpdate in init and returns its answer on whether the channel
 * handles the update itself.
 */
package com.dorvafen.unisdk.plugin;

import android.app.Activity;

import com.dorvafen.unisdk.IUpdate;
import com.dorvafen.unisdk.channel.ChannelUpdate;

/**
 * 渠道更新插件
 */
public class UniUpdate {

    private static UniUpdate instance;
    private IUpdate updatePlugin;

    public static UniUpdate getInstance() {
        if (instance == null) {
            instance = new UniUpdate();
        }
        return instance;
    }

    public void init(Activity activity) {
        updatePlugin = new ChannelUpdate(activity);
    }

    /**
     * Before init, updatePlugin is null and this call throws a NullPointerException.
     */
    public boolean update() {
        return updatePlugin.update();
    }
}
