// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// hears how far a body has been read; false means the task is cancelled and reading stops.
package com.welvaren.xutils.http.callback;

public interface ProgressHandler {

    boolean updateProgress(long total, long current, boolean forceNotify);
}
