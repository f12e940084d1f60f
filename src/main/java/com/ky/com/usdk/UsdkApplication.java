/*
 * Installs the crash handler with the application context before the rest of Application start-up
 * runs.
 */
package com.ky.com.usdk;

import android.app.Application;

import com.ky.com.usdk.crash.YFCrashHandler;

public class UsdkApplication extends Application {

    public void onCreate() {
        YFCrashHandler ch = YFCrashHandler.getInstance();
        ch.init(getApplicationContext());
        super.onCreate();
    }
}
