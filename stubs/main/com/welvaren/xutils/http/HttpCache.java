// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// an in-memory cache of string bodies by URL, each kept until its expiry time; GET only.
package com.welvaren.xutils.http;

import java.util.HashMap;
import java.util.Map;

public class HttpCache {

    private static final long DEFAULT_EXPIRY_TIME = 60 * 1000;

    private final Map<String, String> bodies = new HashMap<String, String>();
    private final Map<String, Long> expiries = new HashMap<String, Long>();

    public static long getDefaultExpiryTime() {
        return DEFAULT_EXPIRY_TIME;
    }

    public boolean isEnabled(String method) {
        return "GET".equalsIgnoreCase(method);
    }

    public synchronized String get(String url) {
        Long expiry = expiries.get(url);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            bodies.remove(url);
            expiries.remove(url);
            return null;
        }
        return bodies.get(url);
    }

    public synchronized void put(String url, String body, long expiry) {
        if (url == null || body == null || expiry <= 0) {
            return;
        }
        bodies.put(url, body);
        expiries.put(url, System.currentTimeMillis() + expiry);
    }
}
