// Stand-in for QuickSDK's LoginNotifier (QuickSDK channel SDK, not on Maven Central): the game's listener for login results.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String error, String customMsg);
}
