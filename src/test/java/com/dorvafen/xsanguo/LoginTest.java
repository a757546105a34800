/*
 * Runs the QR login flow end to end: a game call starts the QR screen, GameTestBase opens it and
 * waits for its image, StandInServer.markScanned sets what the next status poll returns, and the
 * test waits for the message logged under the Unity tag. The status and openId choose the outcome:
 * "0" with an openId is expected to give a success JSON, "0" with an empty openId a login failure,
 * and "2" on login or "1" on bind a refusal toast. Marking uses UniSDK's current "login" device
 * id, which must be the id the QR screen polls with.
 */
package com.dorvafen.xsanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.dorvafen.unisdk.UniSDK;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The WeChat QR login screen, the account platform, and what reaches Unity. */
public class LoginTest extends GameTestBase {

    /**
     * Idles until at least one message for the method is logged, then parses only the first one.
     */
    private static JSONObject waitForLogin(String method) throws Exception {
        idleUntil(() -> !unity(method).isEmpty());
        return new JSONObject(unity(method).get(0));
    }

    @Test
    public void loginSendsThePlatformAccountToUnity() throws Exception {
        final MainActivity game = game();
        game.login();
        scan(game, "0", "openid-login");
        JSONObject json = waitForLogin("OnMFPlatformLoginSuc");
        // 45 and the "101_" prefix are the app id and channel SdkCallsTest reads from the
        // settings; the server builds username as channel + "_" + username, so "openid-login"
        // becomes "101_openid-login", and 64 characters is the length of a hex SHA-256 digest.
        assertEquals(45, json.getInt("appid"));
        assertEquals("openid-login", json.getString("channel_username"));
        assertEquals("101_openid-login", json.getString("username"));
        assertEquals(64, json.getString("sign").length());
        assertTrue(json.getString("time").endsWith("@login"));
        // The toast is waited for rather than checked at once, since it may come after the Unity
        // message.
        idleUntil(() -> game.getString(R.string.login_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void statusTwoRefusesTheLogin() {
        MainActivity game = game();
        game.login();
        scan(game, "2", "");
        // The refusal text must match exactly, and no success message may reach Unity.
        assertEquals("本账号已被其他微信绑定过，无法登陆", ShadowToast.getTextOfLatestToast());
        assertTrue(unity("OnMFPlatformLoginSuc").isEmpty());
    }

    @Test
    public void aPlatformRefusalSendsLoginFail() {
        final MainActivity game = game();
        game.login();
        // An empty openId is expected to reach the account server as an empty username, which it
        // answers with code 1, ending in OnMFPlatformLoginFail and the fail toast.
        scan(game, "0", "");
        idleUntil(() -> !unity("OnMFPlatformLoginFail").isEmpty());
        assertEquals(game.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(unity("OnMFPlatformLoginSuc").isEmpty());
    }

    @Test
    public void aPendingStatusPollsAgainWithoutHoldingTheScreen() throws Exception {
        MainActivity game = game();
        game.login();
        com.dc.sgcsfs.MainActivity qr = openQr(game);
        // 150 rounds of a 20 ms idle plus a 20 ms sleep give about six seconds of "-1" answers;
        // each idle must return within a second, so a poll that held the main thread waiting on
        // the network would fail with "screen held".
        for (int i = 0; i < 150; i++) {
            long start = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            assertTrue("screen held", System.nanoTime() - start < 1_000_000_000L);
            Thread.sleep(20);
        }
        // A scan that comes after all those waiting answers must still close the screen, so the
        // polling has to keep going.
        StandInServer.markScanned(UniSDK.getInstance().getCurDeviceId("login"), "0", "openid-late");
        idleUntil(qr::isFinishing);
    }

    @Test
    public void bindIsRefusedOnStatusOneAndSucceedsOnZero() throws Exception {
        MainActivity game = game();
        game.loginCustom("bind");
        com.dc.sgcsfs.MainActivity qr = scan(game, "1", "openid-bound");
        FrameLayout.LayoutParams bind = (FrameLayout.LayoutParams) qr.findViewById(com.dc.sgcsfs.R.id.bindview).getLayoutParams();
        FrameLayout.LayoutParams login = (FrameLayout.LayoutParams) qr.findViewById(com.dc.sgcsfs.R.id.loginview).getLayoutParams();
        // In bind mode the bind view is expected to sit above the login view, compared through
        // their top margins.
        assertTrue(bind.topMargin < login.topMargin);
        assertEquals("这个微信号绑定过其他账号，无法绑定", ShadowToast.getTextOfLatestToast());
        assertTrue(unity("OnMFPlatformLoginSuc").isEmpty());

        // The second bind, scanned with "0", must succeed, and its time field carries the "@bind"
        // suffix instead of "@login".
        game.loginCustom("bind");
        scan(game, "0", "openid-bind");
        assertTrue(waitForLogin("OnMFPlatformLoginSuc").getString("time").endsWith("@bind"));
    }

    @Test
    public void resetClosesTheOpenQrScreen() {
        MainActivity game = game();
        game.login();
        com.dc.sgcsfs.MainActivity qr = openQr(game);
        assertFalse(qr.isFinishing());
        game.loginCustom("reset");
        // Checked without idling the looper, so reset has to finish the QR screen at once.
        assertTrue(qr.isFinishing());
    }

    @Test
    public void switchAccountReportsTheSwitch() throws Exception {
        MainActivity game = game();
        game.switchAccount();
        // The switch is reported before any scan; its success then arrives under
        // OnUserSwitchAccountSuc, never under the plain login method.
        assertEquals(1, unity("OnUserSwitchAccount").size());
        scan(game, "0", "openid-switch");
        assertEquals("openid-switch", waitForLogin("OnUserSwitchAccountSuc").getString("channel_username"));
        assertTrue(unity("OnMFPlatformLoginSuc").isEmpty());
    }

    @Test
    public void logoutReachesUnity() {
        game().logout();
        assertEquals(1, unity("OnUserLogout").size());
    }
}
