/*
 * Callbacks from the SDK to the game. UniSDK forwards each of its result methods to the matching
 * method here, and the account-platform result arrives together with the channel login it came
 * from.
 */
package com.dorvafen.unisdk;

import com.dorvafen.unisdk.yht.YhtLoginResult;

/**
 * SDK回调给游戏的监听
 */
public interface IUniSDKListener {

    void onResult(int resultCode, String msg);

    void sendCallback(EnumCallback callBack, String arg);

    void onLoginResult(LoginResult loginResult);

    /**
     * Carries both the channel LoginResult and the account platform's answer for that login.
     */
    void onYhtResult(LoginResult loginResult, YhtLoginResult yhtLoginResult);

    void onSwitchAccount();

    void onSwitchAccount(LoginResult loginResult);

    void onLogout();
}
