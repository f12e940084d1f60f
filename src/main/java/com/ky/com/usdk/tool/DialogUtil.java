/*
 * Holds the last progress dialog, and the Context it was built with, in a static field that
 * showDialog replaces and dismissDialog clears.
 */
package com.ky.com.usdk.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time; showing a new one closes the old one.
 */
public class DialogUtil {
	private static ProgressDialog dialog;

	public static void showDialog(Context context, String msg) {
		showDialog(context, false, msg);
	}

	public static void showDialog(Context context, boolean cancelable, String msg) {
		if (isShowing()) {
			dismissDialog();
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			// The field is cleared before dismiss, so isShowing reports false at once and a second
			// dismissDialog call does nothing.
			ProgressDialog d = dialog;
			dialog = null;
			d.dismiss();
		}
	}
}
