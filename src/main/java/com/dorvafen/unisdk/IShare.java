/*
 * Channel share hook, with the platforms it supports as strings.
 */
package com.dorvafen.unisdk;

/**
 * 分享接口
 */
public interface IShare {

    void share(ShareParams params);

    void shareTo(String platform, ShareParams params);

    String[] supportPlatforms();
}
