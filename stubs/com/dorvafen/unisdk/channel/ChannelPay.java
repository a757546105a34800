package com.dorvafen.unisdk.channel;

import android.app.Activity;

import com.dorvafen.unisdk.IPay;
import com.dorvafen.unisdk.PayParams;
import com.dorvafen.unisdk.UniSDK;

/**
 * Stand-in for the channel's billing service, which can't be had here: every order is answered
 * unpaid, with the pay-failed result code.
 */
public class ChannelPay implements IPay {

    public static final int PAY_FAILED = 11;

    public ChannelPay(Activity activity) {
    }

    @Override
    public void pay(PayParams params) {
        UniSDK.getInstance().onResult(PAY_FAILED, "unpaid: " + params.getProductId());
    }
}
