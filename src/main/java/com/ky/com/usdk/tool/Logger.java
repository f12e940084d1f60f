package com.ky.com.usdk.tool;

import android.util.Log;

/**
 * SDK log. Lines are written only while BUG is on (UsdkConfig's isTest), which also lets
 * ToastUtil show its toasts.
 */
public class Logger {
	private static final String TAG = "USDK";
	public static boolean BUG = false;

	public static void setLog(boolean log) {
		BUG = log;
	}

	public static void msg(String msg) {
		msg(msg, 1);
	}

	/**
	 * @param level 0 verbose, 1 debug, 2 info, 3 warn, 4 error
	 */
	public static void msg(String msg, int level) {
		if (BUG) {
			Log.println(Log.VERBOSE + Math.max(0, Math.min(level, 4)), TAG, String.valueOf(msg));
		}
	}
}
