/*
 * Small device and network helpers for the SDK. httpGet is the shared blocking HTTP call that
 * YhtLoginTask and YhtService run on their own threads.
 */
package com.dorvafen.unisdk;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SDKTools {

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reads the MAC address from the Wi-Fi service's current connection info through the
        // application context.
        return wifi.getConnectionInfo().getMacAddress();
    }

    /** Blocking GET; call it off the main thread. */
    public static String httpGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 10000 ms, so a stalled connect or read fails with an IOException after
        // 10 seconds.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // For an error status, getInputStream throws an IOException, so callers only ever receive
        // a successful body.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Runs after the stream has closed, on both success and failure.
            conn.disconnect();
        }
    }
}
