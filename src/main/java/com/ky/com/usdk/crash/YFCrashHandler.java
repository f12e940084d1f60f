/*
 * Installs one shared handler as the process default for uncaught exceptions. On a crash it logs
 * the package, player id, Android release, device model and stack trace, and writes the same text
 * to a new crash-<millis>.log in the app's private files. It then passes the exception to the
 * handler it replaced. init(context) must run first, because the handler reads context.
 */
package com.ky.com.usdk.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records an uncaught exception with the signed-in player and the device in the app's files, then
 * hands it on to the handler that was there before.
 */
public class YFCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final YFCrashHandler instance = new YFCrashHandler();
    private final CrashInfo crashInfo = new CrashInfo();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static class CrashInfo {
        /**
         * Stays "0" until setPlayer_id is called through getCrashInfo(), so a crash before then
         * records player 0.
         */
        private String player_id = "0";

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }
    }

    private YFCrashHandler() {
    }

    public static YFCrashHandler getInstance() {
        return instance;
    }

    public CrashInfo getCrashInfo() {
        return crashInfo;
    }

    public void init(Context context) {
        this.context = context;
        // The check stops a second init from saving this handler as the earlier one, which would
        // make it call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String info = "crash of " + context.getPackageName() + ", player " + crashInfo.player_id
                + ", android " + Build.VERSION.RELEASE + ", " + Build.MODEL + "\n" + Log.getStackTraceString(ex);
        Log.e("YFCrashHandler", info);
        try {
            // The millisecond stamp in the name gives each crash its own file in private app
            // storage.
            FileOutputStream out = context.openFileOutput("crash-" + System.currentTimeMillis() + ".log", Context.MODE_PRIVATE);
            out.write(info.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Log.e("YFCrashHandler", "crash not recorded", e);
        }
        // With no earlier handler, nothing more is done here after recording.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
