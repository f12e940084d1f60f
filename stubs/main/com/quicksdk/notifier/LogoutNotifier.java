// Stand-in for QuickSDK's LogoutNotifier (QuickSDK channel SDK, not on Maven Central): the game's listener for logout results.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String error, String customMsg);
}
