/*
 * Runs a WeChat QR-code login. login stores the requested type in a static field, signals an
 * account switch first when the type is "switch", and then starts MainActivity from UniSDK's
 * activity. The static onLoginSuccess builds a LoginResult from the channel id and the given
 * openId and sends it to UniSDK. It picks onSwitchAccount or onLoginResult by the type that the
 * last login call stored. Because the type and the activity to close are static, both stay
 * available between that call and the later callback.
 */
package com.dorvafen.unisdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Properties;

/**
 * 微信扫码登录渠道SDK
 */
public class BLSGWXSDK {

    private static final String TAG = "BLSGWXSDK";
    private static final String LOGIN_TYPE = "wechat_qr";

    private static BLSGWXSDK instance;
    /**
     * Defaults to "login", so if onLoginSuccess runs before any login call, it goes through
     * onLoginResult.
     */
    private static String sdkLoginType = "login";
    /**
     * Registered through setWebChatActivity so that resetLogin can close it; it stays null until
     * that call.
     */
    private static Activity webChatActivity;

    private Properties sdkParams = new Properties();
    private UserExtraData extraData;

    public static BLSGWXSDK getInstance() {
        if (instance == null) {
            instance = new BLSGWXSDK();
        }
        return instance;
    }

    public void initSDK(Properties params) {
        sdkParams = params;
    }

    /**
     * @param type "login", "bind" or "switch"
     */
    public void login(String type) {
        sdkLoginType = type;
        if ("switch".equals(type)) {
            UniSDK.getInstance().onSwitchAccount();
        }
        Activity activity = UniSDK.getInstance().getContext();
        // UniSDK.init must have run first, or getContext returns null and this line throws.
        activity.startActivity(new Intent(activity, com.dc.sgcsfs.MainActivity.class));
    }

    public static String getSdkLoginType() {
        return sdkLoginType;
    }

    public static void setWebChatActivity(Activity activity) {
        webChatActivity = activity;
    }

    /**
     * Does nothing when no activity has been registered.
     */
    public void resetLogin() {
        if (webChatActivity != null) {
            webChatActivity.finish();
        }
    }

    public void loginOut() {
        UniSDK.getInstance().onLogout();
    }

    public void submitExtraData(UserExtraData data) {
        extraData = data;
        Log.d(TAG, "submitExtraData type=" + data.getDataType() + " role=" + data.getRoleID()
                + " server=" + data.getServerID());
    }

    public static void onLoginSuccess(String openId) {
        LoginResult result = new LoginResult();
        result.setChannel(UniSDK.getInstance().getSDKChannel());
        result.setUsername(openId);
        // The stored login type travels in the password field, for example "bind".
        result.setPassword(sdkLoginType);
        result.setLogintype(LOGIN_TYPE);
        // A "switch" login reports through onSwitchAccount(result); every other type, including
        // "bind", reports through onLoginResult.
        if ("switch".equals(sdkLoginType)) {
            UniSDK.getInstance().onSwitchAccount(result);
        } else {
            UniSDK.getInstance().onLoginResult(result);
        }
    }
}
