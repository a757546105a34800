/*
 * Central singleton: it keeps the host activity, the SDK settings read from assets and the game's
 * listener. init loads unisdk.properties and then creates each of the five channel plugins in
 * turn. The getters parse values out of those settings, and the device-id methods keep their state
 * in private SharedPreferences. Every result method forwards to the listener, so setSDKListener
 * has to run before init and before any callback. The lifecycle hooks only write log lines.
 */
package com.dorvafen.unisdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dorvafen.unisdk.plugin.UniPay;
import com.dorvafen.unisdk.plugin.UniPush;
import com.dorvafen.unisdk.plugin.UniShare;
import com.dorvafen.unisdk.plugin.UniUpdate;
import com.dorvafen.unisdk.plugin.UniUser;
import com.dorvafen.unisdk.yht.YhtLoginResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.UUID;

/**
 * SDK入口：配置、监听、结果分发
 */
public class UniSDK {

    private static final String TAG = "UniSDK";
    private static final String SETTINGS_FILE = "unisdk.properties";
    private static final String PREFS = "unisdk";
    private static final String KEY_RANDOM_ID = "random_device_id";
    private static final String KEY_USE_RANDOM_ID = "use_random_device_id";

    /**
     * Created lazily without locking, so the first getInstance call should come from one thread.
     */
    private static UniSDK instance;

    /**
     * Null until init; getContext, runOnMainThread and the device-id methods all depend on it.
     */
    private Activity context;
    /**
     * Null until setSDKListener; every forwarding method dereferences it and throws a
     * NullPointerException without it.
     */
    private IUniSDKListener listener;
    private Properties sdkParams = new Properties();

    public static UniSDK getInstance() {
        if (instance == null) {
            instance = new UniSDK();
        }
        return instance;
    }

    public void setSDKListener(IUniSDKListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        context = activity;
        // Replaced on each init, so a second init drops earlier values and also any Properties
        // object handed out before.
        sdkParams = new Properties();
        try (InputStream in = activity.getAssets().open(SETTINGS_FILE)) {
            sdkParams.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            // A missing or unreadable file is reported as code 2 through the listener, and init
            // still goes on with empty settings.
            onResult(2, "cannot load " + SETTINGS_FILE + ": " + e.getMessage());
        }
        // The plugins are created after the settings load, so any plugin that reads getSDKParams
        // in its constructor sees the loaded values.
        UniUser.getInstance().init(activity);
        UniPay.getInstance().init(activity);
        UniShare.getInstance().init(activity);
        UniPush.getInstance().init(activity);
        UniUpdate.getInstance().init(activity);
    }

    public Activity getContext() {
        return context;
    }

    public Properties getSDKParams() {
        return sdkParams;
    }

    public void runOnMainThread(Runnable runnable) {
        // Runs the task at once if already on the UI thread, and posts it otherwise.
        context.runOnUiThread(runnable);
    }

    public int getAppID() {
        // A missing key gives 0. A non-numeric value throws a NumberFormatException, and so do
        // getSDKChannel and parseInt on "channel".
        return Integer.parseInt(sdkParams.getProperty("app_id", "0"));
    }

    public int getSDKChannel() {
        return Integer.parseInt(sdkParams.getProperty("channel", "0"));
    }

    public String getCurrChannelName() {
        return sdkParams.getProperty("channel_name", "");
    }

    public String getTVChannelName() {
        return sdkParams.getProperty("tv_channel_name", "");
    }

    public String getTVGameName() {
        return sdkParams.getProperty("tv_game_name", "");
    }

    /** An id fixed for this device: the same on every call and after reinstalls. */
    public String getDeviceIdFix() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A name-based UUID depends only on its bytes, so the same ANDROID_ID and build
        // fingerprint always give the same id, and a new fingerprint gives a new id.
        return UUID.nameUUIDFromBytes((androidId + Build.FINGERPRINT).getBytes()).toString();
    }

    /** A random id kept in the preferences; a new one when there is none or when forced. */
    public String getRandomDeviceId(boolean isForceNewOne) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        String id = prefs.getString(KEY_RANDOM_ID, null);
        // For example, the first call stores a fresh UUID, later calls with false return that same
        // UUID, and a call with true replaces it.
        if (id == null || isForceNewOne) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously, but the new value is visible to the next getString in
            // this process at once.
            prefs.edit().putString(KEY_RANDOM_ID, id).apply();
        }
        return id;
    }

    /** From now on logins send the random id instead of the fixed one. */
    public void bindRandomDeviceId() {
        // The flag is only ever set to true here, and nothing in this class clears it.
        context.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).edit().putBoolean(KEY_USE_RANDOM_ID, true).apply();
    }

    /** The userId that the QR login sends, whatever the login type. */
    public String getCurDeviceId(String loginType) {
        boolean useRandom = context.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).getBoolean(KEY_USE_RANDOM_ID, false);
        // With the flag unset, the fixed id is used; once bindRandomDeviceId has run, the stored
        // random id is used, and it is created if it is missing.
        return useRandom ? getRandomDeviceId(false) : getDeviceIdFix();
    }

    /**
     * Every method from here on is a direct pass-through to the listener, running on the caller's
     * thread.
     */
    public void sendCallback(EnumCallback callBack, String arg) {
        listener.sendCallback(callBack, arg);
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        listener.onResult(code, msg);
    }

    public void onLoginResult(LoginResult result) {
        listener.onLoginResult(result);
    }

    public void onSwitchAccount() {
        listener.onSwitchAccount();
    }

    public void onSwitchAccount(LoginResult result) {
        listener.onSwitchAccount(result);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onYhtResult(LoginResult loginResult, YhtLoginResult yhtLoginResult) {
        listener.onYhtResult(loginResult, yhtLoginResult);
    }

    /**
     * The lifecycle hooks below only log; they do not reach the plugins.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }
}
