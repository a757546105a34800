/*
 * Channel payment hook, taking the order described by PayParams.
 */
package com.dorvafen.unisdk;

/**
 * 支付接口
 */
public interface IPay {

    void pay(PayParams params);
}
