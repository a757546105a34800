/*
 * Maps the IUser account interface onto the BLSGWXSDK singleton. The constructor initialises the
 * SDK with UniSDK's parameters. Login, switch, custom login and logout are forwarded as calls
 * carrying a mode string, while several other methods do nothing.
 */
package com.dorvafen.unisdk;

import android.app.Activity;
import android.util.Log;

/**
 * 账号接口实现
 */
public class BLSGWXUser implements IUser {

    public BLSGWXUser(Activity activity) {
        // The SDK is initialised here, before any login call made through this object; the
        // activity argument is not used.
        BLSGWXSDK.getInstance().initSDK(UniSDK.getInstance().getSDKParams());
    }

    @Override
    public void register() {

    }

    @Override
    public void login() {
        BLSGWXSDK.getInstance().login("login");
    }

    @Override
    public void loginFacebook() {

    }

    @Override
    public void loginCustom(String param) {
        // "reset" resets the login state; any other string, such as "switch", is passed to login
        // as the login type. param must not be null.
        if (param.equals("reset")) {
            BLSGWXSDK.getInstance().resetLogin();
        } else {
            BLSGWXSDK.getInstance().login(param);
        }
    }

    @Override
    public void switchLogin() {
        BLSGWXSDK.getInstance().login("switch");
    }

    @Override
    public void logout() {
        BLSGWXSDK.getInstance().loginOut();
    }

    @Override
    public void exit() {
        Log.d("UniSDK", "exit:exit");
    }


    /**
     * 提交用户信息至SDK.
     *
     * @param extraData 游戏信息
     */
    @Override
    public void submitExtraData(UserExtraData extraData) {
        BLSGWXSDK.getInstance().submitExtraData(extraData);

    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void enterUserCenter() {
    }

    @Override
    public int childChannelId() {
        return 0;
    }

    /**
     * 是否支持此功能（special control）
     */
    @Override
    public boolean isSupport(int code) {
        // Every feature code is reported as supported.
        return true;
    }
}
