// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// only the shared response cache that HttpTask reads.
package com.welvaren.xutils;

import com.welvaren.xutils.http.HttpCache;

public class HttpUtils {

    public static final HttpCache sHttpCache = new HttpCache();
}
