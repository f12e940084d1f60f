// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// a finished request's result (a String body or the downloaded File) and whether it came from the cache.
package com.welvaren.xutils.http;

import org.apache.http.HttpResponse;

public class ResponseInfo {

    public final HttpResponse response;
    public final Object result;
    public final boolean resultFromCache;

    public ResponseInfo(HttpResponse response, Object result, boolean resultFromCache) {
        this.response = response;
        this.result = result;
        this.resultFromCache = resultFromCache;
    }
}
