/*
 * Drives the launcher activity under Robolectric with storage permission first missing, then
 * granted, and reads the shadow activity's record of requested permissions and started intents to
 * check that it asks for storage only when needed and either way starts the game's MainActivity
 * and finishes. These tests do not extend GameTestBase, so they do not start the local HTTP server
 * themselves.
 */
package com.dorvafen.xsanguo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dorvafen.unisdk.UniLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher asks for storage, then opens the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * One permission, used both to match what the launcher requests and to hand back in the result
     * callback.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void deniedStorageIsAskedThenTheGameOpens() {
        UniLoginActivity launcher = Robolectric.buildActivity(UniLoginActivity.class).setup().get();
        // Robolectric records a permission request as a started activity with the platform's
        // request action; getNextStartedActivity consumes it, so the null that follows shows the
        // game was not started before the answer came.
        assertArrayEquals(STORAGE, shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(launcher).getNextStartedActivity().getAction());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // Robolectric does not answer permission requests on its own, so the denial is fed back by
        // hand, with request code 2; the toast is then expected to carry the denial text.
        launcher.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("拒绝"));
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void grantedStorageOpensTheGameAtOnce() {
        // Granting on the application's shadow before the launcher is built lets its permission
        // check pass during setup, so no request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        UniLoginActivity launcher = Robolectric.buildActivity(UniLoginActivity.class).setup().get();
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
