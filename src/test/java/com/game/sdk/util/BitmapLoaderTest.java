/*
 * Robolectric tests for the bitmap loader against a local HTTP server that serves one 20 by 10 PNG
 * under /img and counts its requests. Each test starts a fresh server on a free port, loads
 * through the loader and uses the hit count to tell network fetches from cache hits; a path
 * outside /img gets the server's 404, which exercises the fallback image. The last test checks the
 * sample size calculation with fixed bounds instead.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // External storage is marked as mounted so code that checks the storage state before using
        // a file cache sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] image = png.toByteArray();
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/img", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                hits.incrementAndGet();
                ex.sendResponseHeaders(200, image.length);
                OutputStream out = ex.getResponseBody();
                out.write(image);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void loadFetchesOnceThenServesFromMemoryAndFile() {
        String url = base + "/img/a.png";
        Bitmap bmp = BitmapLoader.loadBitmap(url, context);
        assertEquals(20, bmp.getWidth());
        // The second load returns the same object and the server sees one request, so it came from
        // the memory cache.
        assertSame(bmp, BitmapLoader.loadBitmap(url, context));
        assertEquals(1, hits.get());
        // A cache-only lookup still finds the image, which the test expects to be on disk after
        // the fetch.
        assertNotNull(BitmapLoader.loadCachedBitmap(url, context));
    }

    @Test
    public void failedFetchGivesTheDefaultImage() {
        Bitmap bmp = BitmapLoader.loadBitmap(base + "/missing.png", context);
        // No handler matches /missing.png, so the server answers 404 and the loader falls back to
        // its default image, 48 pixels wide.
        assertEquals(48, bmp.getWidth());
    }

    @Test
    public void asyncLoadCallsBackThenServesFromMemory() throws InterruptedException {
        String url = base + "/img/b.png";
        final Bitmap[] loaded = new Bitmap[1];
        BitmapLoader.BitmapCallback callback = new BitmapLoader.BitmapCallback() {
            public void onBitmapLoaded(Bitmap bmp) {
                loaded[0] = bmp;
            }
        };
        // An uncached image gives null at once and arrives later through the callback.
        assertNull(BitmapLoader.loadBitmapAsync(url, context, callback));
        // Polls for up to 500 rounds of 10 ms, idling the main looper each time so a callback
        // posted there from the loading thread can run.
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(20, loaded[0].getWidth());
        // Once loaded, the same call returns the cached bitmap directly.
        assertSame(loaded[0], BitmapLoader.loadBitmapAsync(url, context, callback));
    }

    @Test
    public void sampleSizeKeepsPixelsUnderTheLimit() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 300;
        options.outHeight = 300;
        // 300 by 300 is 90000 pixels against a limit of 16384; a sample of 4 decodes to 75 by 75,
        // which is 5625 pixels.
        assertEquals(4, BitmapLoader.calculateInSampleSize(options, -1, 1024 * 16));
        options.outWidth = 3000;
        options.outHeight = 3000;
        // 3000 by 3000 at a sample of 24 decodes to 125 by 125, 15625 pixels, just under the
        // limit, while 23 would give about 130 by 130, which is above it.
        assertEquals(24, BitmapLoader.calculateInSampleSize(options, -1, 1024 * 16));
    }
}
