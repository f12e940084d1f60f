/*
 * Prepares a per-package folder on external storage when the process starts and publishes its
 * path, with a trailing separator, in the static storageDir; its error hooks do nothing.
 */
package com.game.sdk.ui;

import android.app.Application;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler{

	/**
	 * Stays empty until onCreate has run.
	 */
	public static String storageDir = "";
	public static TextView titleView;
	private static final  String TAG = "MyApplication";
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		storageDir = Environment.getExternalStorageDirectory().getPath() + File.separator
				+ getPackageName();
		File dir = new File(storageDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		// The separator is added after the directory check, so callers can append a file name
		// directly.
		storageDir += File.separator;
	}
	
	public boolean handleError(Throwable throwable) {
		return false;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
	}
}
