/*
 * Singleton that creates a ChannelShare in init and forwards share requests and the platform query
 * to it.
 */
package com.dorvafen.unisdk.plugin;

import android.app.Activity;

import com.dorvafen.unisdk.IShare;
import com.dorvafen.unisdk.ShareParams;
import com.dorvafen.unisdk.channel.ChannelShare;

/**
 * 分享插件
 */
public class UniShare {

    private static UniShare instance;
    private IShare sharePlugin;

    public static UniShare getInstance() {
        if (instance == null) {
            instance = new UniShare();
        }
        return instance;
    }

    /**
     * Each init replaces the plugin; before the first init, every forwarding method throws a
     * NullPointerException.
     */
    public void init(Activity activity) {
        sharePlugin = new ChannelShare(activity);
    }

    public void share(ShareParams params) {
        sharePlugin.share(params);
    }

    /**
     * The platform string should be one of the values that supportPlatforms returns.
     */
    public void shareTo(String platform, ShareParams params) {
        sharePlugin.shareTo(platform, params);
    }

    public String[] supportPlatforms() {
        return sharePlugin.supportPlatforms();
    }
}
