/*
 * Channel push hook: alias, start, and notifications passed as JSON text.
 */
package com.dorvafen.unisdk;

/**
 * 推送接口
 */
public interface IPush {

    void addAlias(String alias);

    void startPush();

    void scheduleNotification(String notificationJson);
}
