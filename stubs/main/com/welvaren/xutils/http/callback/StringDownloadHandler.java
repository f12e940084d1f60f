// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// reads a response body as text in the given charset (else the response's, else UTF-8), reporting progress.
package com.welvaren.xutils.http.callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;

public class StringDownloadHandler {

    public String handleEntity(HttpEntity entity, ProgressHandler handler, String charset)
            throws IOException {
        if (charset == null) {
            ContentType type = ContentType.get(entity);
            charset = type != null && type.getCharset() != null ? type.getCharset().name() : "UTF-8";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(entity.getContent(), out, entity.getContentLength(), 0, handler);
        return new String(out.toByteArray(), charset);
    }

    /** Copies in to out, reporting progress from current of total bytes, then closes in. */
    static void copy(InputStream in, OutputStream out, long total, long current, ProgressHandler handler)
            throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                if (handler != null && !handler.updateProgress(total, current, false)) {
                    break;
                }
            }
        } finally {
            in.close();
        }
        if (handler != null) {
            handler.updateProgress(total, current, true);
        }
    }
}
