package com.dorvafen.xsanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.dorvafen.unisdk.UniSDK;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** The game activity as the launcher opens it, the stand-in server, and what reaches Unity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    @BeforeClass
    public static void startServer() throws IOException {
        StandInServer.start();
    }

    protected static MainActivity game() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper and its clock until done holds, for at most about ten seconds. */
    protected static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The args of each message sent to Unity's method, in order. */
    protected static List<String> unity(String method) {
        List<String> args = new ArrayList<>();
        String prefix = "(singleton) " + method + " ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                args.add(item.msg.substring(prefix.length()));
            }
        }
        return args;
    }

    protected static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the QR screen that the game started, and waits for its QR image. */
    protected static com.dc.sgcsfs.MainActivity openQr(MainActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(com.dc.sgcsfs.MainActivity.class.getName(), intent.getComponent().getClassName());
        com.dc.sgcsfs.MainActivity qr = Robolectric.buildActivity(com.dc.sgcsfs.MainActivity.class, intent).setup().get();
        final ImageView picture = qr.findViewById(com.dc.sgcsfs.R.id.imageView);
        idleUntil(() -> picture.getDrawable() != null);
        return qr;
    }

    /** Opens the QR screen, then the phone scans it with this status, and the screen closes. */
    protected static com.dc.sgcsfs.MainActivity scan(MainActivity game, String status, String openId) {
        com.dc.sgcsfs.MainActivity qr = openQr(game);
        StandInServer.markScanned(UniSDK.getInstance().getCurDeviceId("login"), status, openId);
        idleUntil(qr::isFinishing);
        return qr;
    }
}
