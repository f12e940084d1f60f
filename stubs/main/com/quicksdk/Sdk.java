// Stand-in for QuickSDK's Sdk (QuickSDK channel SDK, not on Maven Central): channel init, exit and the activity
// lifecycle calls the channel follows. Init and exit succeed.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		QuickSDK.post(new Runnable() {
			@Override
			public void run() {
				if (QuickSDK.getInstance().initNotifier != null) {
					QuickSDK.getInstance().initNotifier.onSuccess();
				}
			}
		});
	}

	public void exit(Activity activity) {
		QuickSDK.post(new Runnable() {
			@Override
			public void run() {
				if (QuickSDK.getInstance().exitNotifier != null) {
					QuickSDK.getInstance().exitNotifier.onSuccess();
				}
			}
		});
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
