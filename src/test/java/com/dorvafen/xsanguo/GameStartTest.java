/*
 * Tests the start-up order of the version check and the game's init, checking that
 * CheckUpdateComplete reaches Unity exactly once and only after both have happened. Two more tests
 * change the StandInServer, once to require a newer version and once by stopping it, and check for
 * the update prompt and the failure toast. Each of these tests restores the server in a finally
 * block so that later tests see its default state.
 */
package com.dorvafen.xsanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The version check and init() from the game, in either order. */
public class GameStartTest extends GameTestBase {

    private static void waitForVersionCheck() {
        // Waits for the log line that VersionCheck writes before comparing versions.
        idleUntil(() -> !ShadowLog.getLogsForTag("VersionCheck").isEmpty());
    }

    @Test
    public void initAfterTheVersionCheckGetsCheckUpdateComplete() {
        MainActivity game = game();
        waitForVersionCheck();
        // After the check but before init, nothing has been sent yet, so init is what triggers the
        // message.
        assertTrue(unity("CheckUpdateComplete").isEmpty());
        game.init();
        // Exactly one message with the value "true"; a second message would fail this equality
        // check.
        assertEquals(Collections.singletonList("true"), unity("CheckUpdateComplete"));
    }

    @Test
    public void initBeforeTheVersionCheckGetsCheckUpdateComplete() {
        game().init();
        // Here init comes first, so the message only appears once the background check has
        // finished.
        idleUntil(() -> !unity("CheckUpdateComplete").isEmpty());
        assertEquals(Collections.singletonList("true"), unity("CheckUpdateComplete"));
    }

    @Test
    public void anOutdatedVersionGetsTheUpdatePrompt() {
        // Raising the minimum to 2 makes the app's version too old, so the prompt path runs.
        StandInServer.setMinVersionCode(2);
        try {
            game().init();
            waitForVersionCheck();
        } finally {
            // Reset in finally so that a failure here leaves the other tests with minimum 1.
            StandInServer.setMinVersionCode(1);
        }
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The message must contain the update link that the server reports.
        assertTrue(shadowOf(prompt).getMessage().toString().contains("http://127.0.0.1:18080/download/"));
        // On the prompt path, the listener is not called, so Unity receives nothing.
        assertTrue(unity("CheckUpdateComplete").isEmpty());
    }

    @Test
    public void anUnreachableServerToastsVersionCheckFail() throws Exception {
        // With the server stopped, the version request fails, and the test waits until the latest
        // toast shows version_check_fail.
        StandInServer.stop();
        try {
            final MainActivity game = game();
            idleUntil(() -> game.getString(R.string.version_check_fail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarted in finally so that the tests after this one can reach the server.
            StandInServer.start();
        }
    }
}
