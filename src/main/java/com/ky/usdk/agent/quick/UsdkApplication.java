/*
 * Application subclass that only runs QuickSdkApplication's own startup.
 */
package com.ky.usdk.agent.quick;

import com.quicksdk.QuickSdkApplication;

/**
 * Application.
 *
 */
public class UsdkApplication extends QuickSdkApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
