/*
 * Channel account operations. UniUser holds one implementation and forwards calls to it, while
 * isSupport tells the caller whether a numbered feature is available.
 */
package com.dorvafen.unisdk;

/**
 * 账号接口
 */
public interface IUser {

    void register();

    void login();

    void loginFacebook();

    void loginCustom(String param);

    void switchLogin();

    void logout();

    void exit();

    void submitExtraData(UserExtraData extraData);

    void queryAntiAddiction();

    void realNameRegister();

    void enterUserCenter();

    int childChannelId();

    boolean isSupport(int code);
}
