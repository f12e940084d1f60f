// Stand-in for QuickSDK's UserInfo (QuickSDK channel SDK, not on Maven Central): the signed-in channel player.
package com.quicksdk.entity;

public class UserInfo {
	private final String uid;
	private final String token;

	public UserInfo(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUID() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
