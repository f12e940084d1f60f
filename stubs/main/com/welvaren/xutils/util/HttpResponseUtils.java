// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// reads a response's range support and charset from its headers.
package com.welvaren.xutils.util;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;

public class HttpResponseUtils {

    public static boolean isSupportRange(HttpResponse response) {
        if (response == null) {
            return false;
        }
        Header ranges = response.getFirstHeader("Accept-Ranges");
        if (ranges != null) {
            return "bytes".equalsIgnoreCase(ranges.getValue().trim());
        }
        return response.getFirstHeader("Content-Range") != null;
    }

    public static String getCharset(HttpResponse response) {
        if (response == null || response.getEntity() == null) {
            return null;
        }
        ContentType type = ContentType.get(response.getEntity());
        return type != null && type.getCharset() != null ? type.getCharset().name() : null;
    }
}
