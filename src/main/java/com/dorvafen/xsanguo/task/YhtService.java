/*
 * Fetches the version info from the account platform on a new thread and hands it to the listener.
 * Exactly one of the two callbacks runs, on that background thread.
 */
package com.dorvafen.xsanguo.task;

import android.app.Activity;

import com.dorvafen.unisdk.SDKTools;
import com.dorvafen.unisdk.UniSDK;

import org.json.JSONObject;

/**
 * 向账号平台请求版本信息
 */
public class YhtService {

    public static void init(Activity activity, final IYhtResponseListener listener) {
        // yht_url is joined directly to "version", the same way YhtLoginTask joins it to "login".
        final String url = UniSDK.getInstance().getSDKParams().getProperty("yht_url") + "version";
        new Thread(new Runnable() {
            @Override
            public void run() {
                YhtResponse res;
                try {
                    JSONObject json = new JSONObject(SDKTools.httpGet(url));
                    // Both keys are required; a missing key or a wrong type goes to onYhtFailed.
                    res = new YhtResponse(json.getInt("minVersionCode"), json.getString("updateUrl"));
                } catch (Exception e) {
                    listener.onYhtFailed(e.toString());
                    return;
                }
                // Called outside the try, so an exception thrown by onYhtResponse is not reported
                // as onYhtFailed.
                listener.onYhtResponse(res);
            }
        }).start();
    }
}
