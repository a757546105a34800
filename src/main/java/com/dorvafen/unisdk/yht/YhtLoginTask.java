/*
 * Sends a channel LoginResult to the account platform and reports the answer through UniSDK. login
 * builds a GET URL from the yht_url setting and the four login fields, then runs the request on a
 * new thread. On success, the listener gets onYhtResult; on any failure, it gets onResult with
 * code 29. Both callbacks run on that background thread, not the UI thread.
 */
package com.dorvafen.unisdk.yht;

import android.app.Activity;

import com.dorvafen.unisdk.LoginResult;
import com.dorvafen.unisdk.SDKTools;
import com.dorvafen.unisdk.UniSDK;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 渠道登录结果发往账号平台
 */
public class YhtLoginTask {

    /**
     * The code passed to onResult for every failure path here.
     */
    public static final int LOGIN_FAILED = 29;

    public static void login(Activity activity, final LoginResult loginResult) {
        // yht_url is joined directly to "login", so it must end with a separator; for example,
        // "base/" becomes "base/login?channel=3&username=...".
        final String url = UniSDK.getInstance().getSDKParams().getProperty("yht_url") + "login"
                + "?channel=" + loginResult.getChannel()
                + "&username=" + encode(loginResult.getUsername())
                + "&password=" + encode(loginResult.getPassword())
                + "&logintype=" + encode(loginResult.getLogintype());
        // httpGet blocks, so the request runs on its own thread, keeping it off the calling
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(SDKTools.httpGet(url));
                    // Any non-zero "code" counts as a failure, and "msg" is passed on; if it is
                    // absent, the empty string is passed.
                    if (json.getInt("code") != 0) {
                        UniSDK.getInstance().onResult(LOGIN_FAILED, json.optString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // All four data fields are required; a missing one throws a JSONException,
                    // which is reported through the catch below.
                    UniSDK.getInstance().onYhtResult(loginResult, new YhtLoginResult(data.getString("username"),
                            data.getString("channel_username"), data.getString("token"), data.getString("time")));
                } catch (Exception e) {
                    // Network errors, parse errors and a missing "code" all end here.
                    UniSDK.getInstance().onResult(LOGIN_FAILED, e.toString());
                }
            }
        }).start();
    }

    private static String encode(String value) {
        try {
            // A null field is sent as an empty value instead of the text "null".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
