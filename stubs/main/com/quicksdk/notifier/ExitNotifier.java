// Stand-in for QuickSDK's ExitNotifier (QuickSDK channel SDK, not on Maven Central): the game's listener for exit results.
package com.quicksdk.notifier;

public interface ExitNotifier {
	void onSuccess();

	void onFailed(String error, String customMsg);
}
