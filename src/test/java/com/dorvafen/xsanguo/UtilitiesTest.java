/*
 * Checks MainActivity helpers outside the login flow: bitmap re-encoding, plugin lookup by class
 * name, certificate trust, and the forwarding of keys and lifecycle events, seen through messages
 * logged under the Unity and UniSDK tags. Certificates are read as PEM files from /certs/ on the
 * test class path.
 */
package com.dorvafen.xsanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import com.dorvafen.unisdk.BLSGWXUser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The game activity's utilities, keys and lifecycle. */
public class UtilitiesTest extends GameTestBase {

    @Test
    public void dealWithBitmapReencodesAsPng() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3x2 image encoded in memory as input; with inJustDecodeBounds the decode reads only
        // the size.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] out = game().dealWithBitmap(png.toByteArray());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(out, 0, out.length, size);
        assertEquals(3, size.outWidth);
        assertEquals(2, size.outHeight);
        // Bytes 1 to 3 of a PNG file are the ASCII letters "PNG" of its signature.
        assertEquals("PNG", new String(out, 1, 3));
        assertNull(game().dealWithBitmap(null));
    }

    @Test
    public void getPluginBuildsTheClassWithTheActivity() {
        MainActivity game = game();
        assertTrue(game.getPlugin("com.dorvafen.unisdk.BLSGWXUser") instanceof BLSGWXUser);
        // An unknown class name is expected to give null rather than an exception.
        assertNull(game.getPlugin("com.dorvafen.unisdk.NoSuchPlugin"));
    }

    private static X509Certificate certificate(String name) throws Exception {
        // The name must exist under /certs/; try-with-resources closes the stream once it is
        // parsed.
        try (InputStream in = UtilitiesTest.class.getResourceAsStream("/certs/" + name)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    public void trustComesFromTheAddedCertificates() throws Exception {
        MainActivity game = game();
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        // trustCA(null) must install a new default SSL socket factory; that default is shared by
        // the whole JVM, so later HTTPS calls in the same run use it too.
        game.trustCA(null);
        assertNotSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());

        CustomX509TrustManager trust = new CustomX509TrustManager();
        trust.addCertificate("ca", UtilitiesTest.class.getResourceAsStream("/certs/ca.pem"));
        trust.reloadTrustManager();
        // After ca.pem is added and the manager reloaded, a chain of the server certificate and
        // that CA must pass.
        trust.checkServerTrusted(new X509Certificate[] {certificate("server.pem"), certificate("ca.pem")}, "ECDHE_ECDSA");
        try {
            // A certificate that was never added must throw CertificateException; the empty catch
            // is the expected outcome.
            trust.checkServerTrusted(new X509Certificate[] {certificate("rogue.pem")}, "ECDHE_ECDSA");
            fail("a certificate that was not added is trusted");
        } catch (CertificateException expected) {
        }
    }

    @Test
    public void keysAndLifecycleReachUnityAndTheSdk() {
        // The controller is kept so the lifecycle can be driven through later steps.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // The platform's name for the key: "KEYCODE_BACK" on a device, the number under Robolectric.
        assertEquals(KeyEvent.keyCodeToString(KeyEvent.KEYCODE_BACK), unity("OnKeyDownAndroid").get(0));
        assertEquals(KeyEvent.keyCodeToString(KeyEvent.KEYCODE_VOLUME_UP), unity("OnKeyUpAndroid").get(0));
        game.onBackPressed();
        // Pause, stop, restart, start, resume, pause, stop and destroy in turn, so each event
        // checked below happens at least once; onStart and onResume also run during setup.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        for (String event : new String[] {"onStart", "onResume", "onBackPressed", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(event, logged("UniSDK", event));
        }
    }
}
