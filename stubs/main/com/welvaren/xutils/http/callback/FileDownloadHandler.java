// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// writes a response body to a file, appended to the bytes already there when resuming, reporting progress.
package com.welvaren.xutils.http.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class FileDownloadHandler {

    // The bytes are stored as received; the response's charset (null when not asked for) does
    // not change them.
    public File handleEntity(HttpEntity entity, ProgressHandler handler, String target,
                             boolean isResume, String responseCharset) throws IOException {
        File file = new File(target);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long current = isResume && file.isFile() ? file.length() : 0;
        long total = entity.getContentLength() < 0 ? -1 : entity.getContentLength() + current;
        InputStream in = entity.getContent();
        FileOutputStream out = new FileOutputStream(file, isResume);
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
            out.close();
            in.close();
        }
        if (handler != null) {
            handler.updateProgress(total, current, true);
        }
        return file;
    }
}
