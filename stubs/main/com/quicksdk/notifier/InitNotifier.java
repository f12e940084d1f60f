// Stand-in for QuickSDK's InitNotifier (QuickSDK channel SDK, not on Maven Central): the game's listener for init results.
package com.quicksdk.notifier;

public interface InitNotifier {
	void onSuccess();

	void onFailed(String error, String customMsg);
}
