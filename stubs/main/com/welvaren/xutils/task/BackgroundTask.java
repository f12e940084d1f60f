// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// a task run on a background thread that posts its progress to the main thread (Android's AsyncTask).
package com.welvaren.xutils.task;

import android.os.AsyncTask;

public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {
}
