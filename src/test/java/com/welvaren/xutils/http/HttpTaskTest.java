/*
 * Robolectric tests that run HttpTask against a local HTTP server and record its callbacks in
 * order. The server has a text page that counts its hits, a redirect from /old to /new and a
 * 100-byte file that honours an open Range header; any other path gets the server's 404. Each test
 * runs one task and polls until the recorder sees success or failure, idling the main looper so
 * callbacks posted there can run.
 */
package com.welvaren.xutils.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    /**
     * Filled with the values 0 to 99 before each test, so a resumed download can be compared byte
     * for byte.
     */
    private static final byte[] FILE = new byte[100];

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Written by the server thread and read by the test thread, hence volatile.
     */
    private volatile String range;

    /**
     * Appends each callback to events in order; done is set on success or failure and ends the
     * polling in run.
     */
    static class Recorder extends RequestCallBack {
        final StringBuilder events = new StringBuilder();
        ResponseInfo info;
        HttpException error;
        boolean done;

        @Override
        public void onStart() {
            events.append("start;");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            events.append("loading " + current + "/" + total + ";");
        }

        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            info = responseInfo;
            events.append("success;");
            done = true;
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            error = e;
            events.append("failure " + msg + ";");
            done = true;
        }
    }

    @Before
    public void startServer() throws IOException {
        for (int i = 0; i < FILE.length; i++) {
            FILE[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/text", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                hits.incrementAndGet();
                send(ex, 200, "hello".getBytes("UTF-8"));
            }
        });
        server.createContext("/old", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                ex.getResponseHeaders().add("Location", base + "/new");
                send(ex, 302, new byte[0]);
            }
        });
        server.createContext("/new", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                send(ex, 200, "moved".getBytes("UTF-8"));
            }
        });
        server.createContext("/file", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                range = ex.getRequestHeaders().getFirst("Range");
                // Takes only the digits of the header, so bytes=40- gives 40; the body is then
                // bytes 40 to 99, 60 bytes, with status 206, or the whole file with 200 when no
                // Range is sent.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                byte[] rest = new byte[FILE.length - from];
                System.arraycopy(FILE, from, rest, 0, rest.length);
                ex.getResponseHeaders().add("Accept-Ranges", "bytes");
                send(ex, from > 0 ? 206 : 200, rest);
            }
        });
        server.start();
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        // For HttpServer a length of -1 means no body, while 0 would mean a chunked reply.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Recorder run(Object... params) throws InterruptedException {
        Recorder r = new Recorder();
        // The params are the request and, for downloads, the target path and two flags.
        new HttpTask(new DefaultHttpClient(), new BasicHttpContext(), null, r).execute(params);
        // Polls for up to 1000 rounds of 10 ms.
        for (int i = 0; i < 1000 && !r.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return r;
    }

    @Test
    public void successIsThenServedFromCache() throws Exception {
        Recorder first = run(new HttpGet(base + "/text"));
        // hello is 5 bytes, so one progress call reports 5 of 5.
        assertEquals("start;loading 5/5;success;", first.events.toString());
        assertEquals("hello", first.info.result);
        assertFalse(first.info.resultFromCache);

        Recorder second = run(new HttpGet(base + "/text"));
        assertEquals("hello", second.info.result);
        // The same GET a second time is answered from the cache, and the server still counts one
        // hit.
        assertTrue(second.info.resultFromCache);
        assertEquals(1, hits.get());
    }

    @Test
    public void redirectIsFollowed() throws Exception {
        Recorder r = run(new HttpGet(base + "/old"));
        assertEquals("moved", r.info.result);
        // The result and the status are those of /new, the target of the redirect, not the 302.
        assertEquals(200, r.info.response.getStatusLine().getStatusCode());
    }

    @Test
    public void errorStatusFails() throws Exception {
        Recorder r = run(new HttpGet(base + "/missing"));
        // No handler is set for /missing, so the server answers 404 and its reason phrase becomes
        // the failure message.
        assertEquals("start;failure Not Found;", r.events.toString());
        assertEquals(404, r.error.getStatusCode());
    }

    @Test
    public void downloadResumesFromBytesOnDisk() throws Exception {
        File file = tmp.newFile("part.bin");
        // The first 40 bytes already on disk make the task ask for the rest only.
        FileOutputStream out = new FileOutputStream(file);
        out.write(FILE, 0, 40);
        out.close();

        Recorder r = run(new HttpGet(base + "/file"), file.getPath(), true, false);
        assertEquals("bytes=40-", range);
        assertEquals(file, r.info.result);
        assertArrayEquals(FILE, Files.readAllBytes(file.toPath()));
        // Progress counts the 40 bytes on disk plus the 60 received, reaching 100 of 100.
        assertTrue(r.events.toString(), r.events.toString().endsWith("loading 100/100;success;"));
    }
}
