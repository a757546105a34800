package com.dorvafen.xsanguo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.dorvafen.unisdk.UniLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): the app under Robolectric, its host here, with the stand-in server. The
 * launcher opens the game, the game inits and logs in by a QR scan, and what reaches Unity is printed.
 */
public class AppHost extends GameTestBase {

    @Test
    public void run() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UniLoginActivity launcher = Robolectric.buildActivity(UniLoginActivity.class).setup().get();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        game.init();
        idleUntil(() -> !unity("CheckUpdateComplete").isEmpty());
        game.login();
        scan(game, "0", "openid-of-a-player");
        idleUntil(() -> !unity("OnMFPlatformLoginSuc").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("to Unity: " + item.msg);
        }
    }
}
