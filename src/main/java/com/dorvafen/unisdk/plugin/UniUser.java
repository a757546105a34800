/*
 * Singleton that creates a BLSGWXUser for the activity in init and forwards account calls to it.
 * It exposes only part of IUser, and switchAccount maps to switchLogin.
 */
package com.dorvafen.unisdk.plugin;

import android.app.Activity;

import com.dorvafen.unisdk.BLSGWXUser;
import com.dorvafen.unisdk.IUser;
import com.dorvafen.unisdk.UserExtraData;

/**
 * 账号插件
 */
public class UniUser {

    private static UniUser instance;
    private IUser userPlugin;

    public static UniUser getInstance() {
        if (instance == null) {
            instance = new UniUser();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Each init replaces the plugin with one bound to the new activity; before the first init,
        // every forwarding method throws a NullPointerException.
        userPlugin = new BLSGWXUser(activity);
    }

    public void login() {
        userPlugin.login();
    }

    public void loginFacebook() {
        userPlugin.loginFacebook();
    }

    public void loginCustom(String param) {
        userPlugin.loginCustom(param);
    }

    public void switchAccount() {
        // The name differs from the plugin method it calls.
        userPlugin.switchLogin();
    }

    public void logout() {
        userPlugin.logout();
    }

    public void exit() {
        userPlugin.exit();
    }

    public void submitExtraData(UserExtraData extraData) {
        userPlugin.submitExtraData(extraData);
    }

    public void enterUserCenter() {
        userPlugin.enterUserCenter();
    }

    public boolean isSupport(int code) {
        // Feature codes are plain ints, and their meaning is defined by the plugin.
        return userPlugin.isSupport(code);
    }
}
