// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// writes a response body to a file, appended to the bytes already there when resuming, reporting progress.
package com.welvaren.xutils.http.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        FileOutputStream out = new FileOutputStream(file, isResume);
        try {
            StringDownloadHandler.copy(entity.getContent(), out, total, current, handler);
        } finally {
            out.close();
        }
        return file;
    }
}
