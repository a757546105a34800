/*
 * Holds one channel login: the channel id, the user name, a password slot and a login type.
 * toJsonString serializes all four fields, and YhtLoginTask sends the same four fields as query
 * parameters to the account platform.
 */
package com.dorvafen.unisdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道登录结果
 */
public class LoginResult {

    private int channel;
    private String username;
    // The login type ("login", "bind", "switch"), appended by the game to the time it sends on.
    private String password;
    private String logintype;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    /**
     * The four keys match the setters. In Android's org.json, putting a null value removes the
     * key, so an unset field is left out of the output.
     */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("channel", channel);
            json.put("username", username);
            json.put("password", password);
            json.put("logintype", logintype);
            return json.toString();
        } catch (JSONException e) {
            // Returns an empty string instead of throwing, so callers get "" when serialization
            // fails.
            return "";
        }
    }
}
