package com.velmedex.express;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import kdniao.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric (the app's host here) helpers for the start and the tests: the tracking stand-in
 * reached through the JVM's proxy setting, waiting for the app's background work, and rendering.
 */
public final class Host {

    /** Starts the tracking stand-in on a free loopback port and points the JVM's HTTP proxy at it. */
    public static HttpServer startTrackingStandIn() throws IOException {
        // Port 0 lets the OS choose a free port; the real one is read back from the server.
        HttpServer server = TrackingServer.start(0, Paths.get("stubs/server/shipments.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Runs the main looper until done holds (the app's own threads post their results to it). */
    public static void settle(BooleanSupplier done) {
        // Gives up after 15 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                // One more pass runs work posted while done became true, before the caller looks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the app did not settle");
    }

    /** Draws the activity's window to target/screens/name.png and returns that file. */
    public static File render(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // decor must be laid out, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
