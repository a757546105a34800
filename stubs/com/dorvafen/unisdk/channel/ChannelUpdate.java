package com.dorvafen.unisdk.channel;

import android.app.Activity;

import com.dorvafen.unisdk.IUpdate;

/**
 * Stand-in for the channel's update service, which can't be had here: the channel has no update
 * of its own.
 */
public class ChannelUpdate implements IUpdate {

    public ChannelUpdate(Activity activity) {
    }

    @Override
    public boolean update() {
        return false;
    }
}
