// Stand-in for QuickSDK's PayNotifier (QuickSDK channel SDK, not on Maven Central): the game's listener for payment results.
package com.quicksdk.notifier;

public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onCancel(String cpOrderID);

	void onFailed(String cpOrderID, String error, String customMsg);
}
