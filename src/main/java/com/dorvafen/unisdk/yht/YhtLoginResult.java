/*
 * Immutable result of an account-platform login, built by YhtLoginTask from the response's "data"
 * object and handed to the game with the channel login.
 */
package com.dorvafen.unisdk.yht;

/**
 * 账号平台登录结果
 */
public class YhtLoginResult {

    private final String username;
    private final String channel_username;
    private final String token;
    private final String time;

    public YhtLoginResult(String username, String channel_username, String token, String time) {
        this.username = username;
        this.channel_username = channel_username;
        this.token = token;
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public String getChannel_username() {
        return channel_username;
    }

    public String getToken() {
        return token;
    }

    public String getTime() {
        return time;
    }
}
