/*
 * Calls MainActivity's public methods as the game's scripts would and checks their effects through
 * logs, toasts, started intents and Robolectric's shadows of the package manager and Wi-Fi
 * service. ChannelPay here answers every order with result 11 and "unpaid: " plus the product id,
 * and ChannelPush and ChannelUpdate only log or answer false, so the tests match those logs and
 * values.
 */
package com.dorvafen.xsanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dorvafen.unisdk.UniSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The SDK calls that the game's scripts make. */
public class SdkCallsTest extends GameTestBase {

    /**
     * Role fields without braces or dataType, so each call adds its own dataType and can drop one
     * field by string replace; serverID is a number while the other ids are strings.
     */
    private static final String ROLE = "\"roleID\":\"r1\",\"roleName\":\"n\",\"roleLevel\":\"3\",\"serverID\":7,"
            + "\"serverName\":\"s\",\"roleCreateTime\":\"1\",\"roleLevelUpTime\":\"2\"";
    private static final String SHARE = "{\"title\":\"T\",\"content\":\"C\",\"url\":\"http://u\"}";

    @Test
    public void submitExtraDataMapsTheTypeAndNeedsEveryField() {
        MainActivity game = game();
        game.submitExtraData("{\"dataType\":1," + ROLE + "}");
        // dataType 1 is expected to be logged as type 2.
        assertTrue(logged("BLSGWXSDK", "submitExtraData type=2 role=r1 server=7"));
        // With serverID removed the call must log nothing, leaving only the one line from the
        // first call.
        game.submitExtraData("{\"dataType\":4," + ROLE.replace("\"serverID\":7,", "") + "}");
        assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("BLSGWXSDK").size());
    }

    @Test
    public void showPayUIRefusesBadJsonAndIsAnsweredUnpaid() {
        MainActivity game = game();
        // An order with only productId is expected to be refused before pay, showing the
        // charge_fail toast and logging no unpaid result.
        game.showPayUI("{\"productId\":\"p1\"}");
        assertEquals(game.getString(R.string.charge_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(logged("UniSDK", "onResult 11 unpaid: p1"));
        game.showPayUI("{\"productId\":\"p1\",\"productName\":\"gold\",\"sdkUserID\":\"u\",\"price\":6,\"buyNum\":1,"
                + "\"coinNum\":60,\"serverId\":\"7\",\"serverName\":\"s\",\"roleId\":\"r1\",\"roleName\":\"n\","
                + "\"roleLevel\":3,\"vip\":\"0\",\"extension\":\"x\"}");
        // The full order reaches ChannelPay, whose PAY_FAILED code, 11, must show up in UniSDK's
        // log.
        assertTrue(logged("UniSDK", "onResult 11 unpaid: p1"));
    }

    @Test
    public void shareGoesToTheShareSheet() {
        MainActivity game = game();
        assertTrue(game.supportShare(null));
        // An unknown package is unsupported until the package manager resolves a text/plain
        // ACTION_SEND to it, the same query ChannelShare.supportPlatforms makes.
        assertFalse(game.supportShare("com.example.chat"));
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        assertTrue(game.supportShare("com.example.chat"));

        game.share(SHARE);
        // share wraps the send intent in a chooser, so the payload sits in EXTRA_INTENT; shareTo
        // starts the send intent itself, with its package set.
        Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("C http://u", send.getStringExtra(Intent.EXTRA_TEXT));
        game.shareTo("com.example.chat", SHARE);
        send = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.example.chat", send.getPackage());
    }

    @Test
    public void pushAndUpdateReachTheirPlugins() {
        MainActivity game = game();
        game.startPush("tag1");
        game.scheduleNotification("{\"id\":1}");
        assertTrue(logged("ChannelPush", "alias tag1"));
        // ChannelPush logs the alias kept by addAlias, so "start alias=tag1" shows the alias was
        // added before the push started.
        assertTrue(logged("ChannelPush", "start alias=tag1"));
        assertTrue(logged("ChannelPush", "schedule {\"id\":1}"));
        assertFalse(game.CheckAppUpdate());
    }

    @Test
    public void idsAndChannelComeFromTheSettingsAndTheDevice() {
        MainActivity game = game();
        assertEquals(45, game.getAppId());
        assertEquals(101, game.getChannel());
        assertEquals("wechat", game.getChannelName());
        assertEquals("wechat_tv", game.getTVChannelName());
        assertEquals("xsanguo", game.getTVGameName());

        // The MAC address is expected to come from WifiManager's connection info, set here through
        // the shadows.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("aa:bb:cc:dd:ee:ff", game.getMacAddr());

        // getDeviceId_2 must be stable and is the login id at first; getRandDeviceId(false)
        // repeats the stored random id, true makes a new one, and bindRandomDeviceId switches the
        // login id to that new one.
        String fixed = game.getDeviceId_2();
        assertEquals(fixed, game.getDeviceId_2());
        String random = game.getRandDeviceId(false);
        assertEquals(random, game.getRandDeviceId(false));
        assertEquals(fixed, UniSDK.getInstance().getCurDeviceId("login"));
        String fresh = game.getRandDeviceId(true);
        assertNotEquals(random, fresh);
        game.bindRandomDeviceId();
        assertEquals(fresh, UniSDK.getInstance().getCurDeviceId("login"));
    }

    @Test
    public void userQueriesAndCallsReachBLSGWXUser() {
        MainActivity game = game();
        assertTrue(game.isSupportExit());
        assertTrue(game.isSupportUserCenter());
        // These calls are only checked not to throw; exitSDK alone leaves "exit:exit" in UniSDK's
        // log.
        game.enterUserCenter();
        game.loginFacebook();
        game.exitSDK();
        assertTrue(logged("UniSDK", "exit:exit"));
    }

    @Test
    public void debugInfoHoldsMeasuredMemory() throws Exception {
        JSONObject json = new JSONObject(game().getDebugInfo());
        // The numbers are measured, so only their signs and order are checked: used above zero and
        // total above used.
        assertTrue(json.getLong("usedMemory") > 0);
        assertTrue(json.getLong("totalMemory") > json.getLong("usedMemory"));
        assertTrue(json.getLong("currAppMemory") > 0);
    }
}
