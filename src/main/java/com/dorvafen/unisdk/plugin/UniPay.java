/*
 * Singleton that creates a ChannelPay for the activity in init and forwards pay orders to it.
 */
package com.dorvafen.unisdk.plugin;

import android.app.Activity;

import com.dorvafen.unisdk.IPay;
import com.dorvafen.unisdk.PayParams;
import com.dorvafen.unisdk.channel.ChannelPay;

/**
 * 支付插件
 */
public class UniPay {

    private static UniPay instance;
    private IPay payPlugin;

    public static UniPay getInstance() {
        if (instance == null) {
            instance = new UniPay();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Each init replaces the plugin with a new one bound to the new activity.
        payPlugin = new ChannelPay(activity);
    }

    public void pay(PayParams params) {
        // Calling pay before init throws a NullPointerException, because payPlugin is still null.
        payPlugin.pay(params);
    }
}
