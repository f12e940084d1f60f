// Stand-in for QuickSDK's User (QuickSDK channel SDK, not on Maven Central): channel sign-in. Login signs in this
// device's local player (a uid kept in the app's preferences, a fresh token per login); logout succeeds.
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

public class User {
	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("quicksdk", Activity.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(100000 + new Random().nextInt(900000));
			sp.edit().putString("uid", uid).commit();
		}
		final UserInfo user = new UserInfo(uid, UUID.randomUUID().toString().replace("-", ""));
		QuickSDK.post(new Runnable() {
			@Override
			public void run() {
				if (QuickSDK.getInstance().loginNotifier != null) {
					QuickSDK.getInstance().loginNotifier.onSuccess(user);
				}
			}
		});
	}

	public void logout(Activity activity) {
		QuickSDK.post(new Runnable() {
			@Override
			public void run() {
				if (QuickSDK.getInstance().logoutNotifier != null) {
					QuickSDK.getInstance().logoutNotifier.onSuccess();
				}
			}
		});
	}

	/** The channel's role report; this stand-in has no role pages to show it on. */
	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
	}
}
