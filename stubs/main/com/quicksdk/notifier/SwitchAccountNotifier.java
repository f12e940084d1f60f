// Stand-in for QuickSDK's SwitchAccountNotifier (QuickSDK channel SDK, not on Maven Central): the game's listener for account switches.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String error, String customMsg);
}
