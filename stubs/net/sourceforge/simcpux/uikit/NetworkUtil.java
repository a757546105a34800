package net.sourceforge.simcpux.uikit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the WeChat sample's network helper, which can't be had here: an HTTP GET off the
 * main thread, whose body reaches the handler as Message {@code what}, with the body as "imgdata"
 * bytes and as "result" text. A failed request is logged and sends nothing.
 */
public class NetworkUtil {

    public static void sendHttpAPI(final Handler handler, final String url, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        body = in.readAllBytes();
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Log.e("NetworkUtil", url + ": " + e);
                    return;
                }
                Bundle data = new Bundle();
                data.putByteArray("imgdata", body);
                data.putString("result", new String(body, StandardCharsets.UTF_8));
                Message msg = handler.obtainMessage(what);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
