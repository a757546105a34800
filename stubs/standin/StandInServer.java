/*
 * Answers only from in-memory state on the loopback port, with no phone or account store behind
 * it: a scan happens only when markScanned is called, and any non-empty username logs in whatever
 * password is sent.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stand-in for the two servers that can't be had here, on 127.0.0.1:
 * <ul>
 * <li>/wechat/: the WeChat QR login API. getWechatQrCode?gameName=..&userId=.. answers a PNG made
 * from the userId and starts a new scan for it; getWechatStatus?userId=.. answers
 * {"data":{"status":..,"openId":..}}, status "-1" (waiting) until {@link #markScanned} is called.</li>
 * <li>/yht/: the account platform. version answers the minimum versionCode and the update address;
 * login?channel=..&username=..&password=..&logintype=.. answers the platform's account with a
 * token computed from those fields, or code 1 for an empty username.</li>
 * </ul>
 * The app's settings point at port {@value #PORT}.
 */
public class StandInServer {

    public static final int PORT = 18080;
    public static final String WAITING = "-1";

    private static final Map<String, String[]> scans = new ConcurrentHashMap<>();
    private static volatile int minVersionCode = 1;
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** What a phone's scan does: the next status answer for this userId carries status and openId. */
    public static void markScanned(String userId, String status, String openId) {
        scans.put(userId, new String[] {status, openId});
    }

    public static void setMinVersionCode(int versionCode) {
        minVersionCode = versionCode;
    }

    private static void answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JSONObject json = new JSONObject();
        switch (path) {
            case "/wechat/getWechatQrCode":
                scans.put(query.get("userId"), new String[] {WAITING, ""});
                send(exchange, 200, "image/png", qrImage(query.get("userId")));
                return;
            case "/wechat/getWechatStatus":
                String[] scan = scans.get(query.get("userId"));
                if (scan == null) {
                    scan = new String[] {WAITING, ""};
                }
                json.put("data", new JSONObject().put("status", scan[0]).put("openId", scan[1]));
                break;
            case "/yht/version":
                json.put("minVersionCode", minVersionCode);
                json.put("updateUrl", "http://127.0.0.1:" + PORT + "/download/xsanguo.apk");
                break;
            case "/yht/login":
                String username = query.get("username");
                if (username == null || username.isEmpty()) {
                    json.put("code", 1).put("msg", "empty username");
                    break;
                }
                String channel = query.get("channel");
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                json.put("code", 0).put("data", new JSONObject()
                        .put("username", channel + "_" + username)
                        .put("channel_username", username)
                        .put("token", sha256(channel + "|" + username + "|" + query.get("password") + "|"
                                + query.get("logintype") + "|" + time))
                        .put("time", time));
                break;
            default:
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** A 21x21 grid of black and white cells taken from the userId's hash, 8 pixels a cell. */
    private static byte[] qrImage(String userId) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(userId).getBytes(StandardCharsets.UTF_8));
        BufferedImage image = new BufferedImage(168, 168, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 168; y++) {
            for (int x = 0; x < 168; x++) {
                int cell = (y / 8) * 21 + x / 8;
                boolean dark = (hash[cell % hash.length] >> (cell % 8) & 1) == 1;
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
