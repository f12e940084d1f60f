/*
 * Drives HttpTask under Robolectric against an in-process HttpServer on a free loopback port:
 * first a plain GET, then a download into a file that already holds the first 10 bytes of DATA.
 * The server serves DATA whole, or from the offset in a Range header. Printer prints every
 * callback and sets done on success or failure. run() polls that flag while idling the main looper
 * so callbacks posted there are delivered.
 */
package com.welvaren.xutils.http;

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

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of HttpTask: a GET and a resumed download against a local server, printing the
 * callbacks. Run: mvn -q test -Dtest=HttpTaskExample
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskExample {

    /**
     * The 36 bytes each response serves, either whole or from a Range offset.
     */
    private static final byte[] DATA = "0123456789abcdefghijklmnopqrstuvwxyz".getBytes();

    static class Printer extends RequestCallBack {
        final String name;
        /**
         * Set by onSuccess or onFailure; run() stops waiting once it is true.
         */
        boolean done;

        Printer(String name) {
            this.name = name;
        }

        @Override
        public void onStart() {
            System.out.println(name + " onStart " + getRequestUrl());
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            System.out.println(name + " onLoading " + current + "/" + total);
        }

        @Override
        public void onSuccess(ResponseInfo info) {
            // A File result is printed with its length on disk, so the downloaded size can be
            // checked against DATA's 36 bytes.
            Object result = info.result instanceof File
                    ? info.result + " (" + ((File) info.result).length() + " bytes)" : info.result;
            System.out.println(name + " onSuccess " + result + ", from cache: " + info.resultFromCache);
            done = true;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            System.out.println(name + " onFailure " + error.getStatusCode() + " " + msg);
            done = true;
        }
    }

    @Test
    public void run() throws Exception {
        // Port 0 lets the system choose a free port; the base URL reads the chosen one back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                System.out.println("server: " + ex.getRequestURI() + (range == null ? "" : " Range: " + range));
                // Drops every non-digit from the Range header, so "bytes=10-" gives 10; with no
                // header the offset is 0.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                ex.getResponseHeaders().add("Accept-Ranges", "bytes");
                // A nonzero offset answers 206 with the length of what is left, e.g. from 10 gives
                // 36 - 10 = 26 bytes.
                ex.sendResponseHeaders(from > 0 ? 206 : 200, DATA.length - from);
                OutputStream out = ex.getResponseBody();
                out.write(DATA, from, DATA.length - from);
                out.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            run("GET", new HttpGet(base + "/hello"));

            File file = File.createTempFile("httptask", ".bin");
            FileOutputStream out = new FileOutputStream(file);
            // Puts the first 10 bytes on disk before the download, so the server can be asked for
            // the rest from offset 10.
            out.write(DATA, 0, 10);
            out.close();
            System.out.println("download: " + file.length() + " bytes already on disk");
            run("DOWNLOAD", new HttpGet(base + "/data.bin"), file.getPath(), true, false);
            file.delete();
        } finally {
            // Stopping in finally frees the port even when a request throws.
            server.stop(0);
        }
    }

    /**
     * Each call builds a new HttpTask with its own client and context and passes params to execute
     * unchanged: the GET passes only the request, the download adds the file path and two flags.
     */
    private static void run(String name, Object... params) throws InterruptedException {
        Printer printer = new Printer(name);
        new HttpTask(new DefaultHttpClient(), new BasicHttpContext(), null, printer).execute(params);
        // Waits at most 1000 rounds of 10 ms (about 10 s), idling the main looper each round; if
        // no callback arrives it returns without a message.
        for (int i = 0; i < 1000 && !printer.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
