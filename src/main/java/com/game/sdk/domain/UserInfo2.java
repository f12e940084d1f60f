package com.game.sdk.domain;

/**
 * An account saved on this device (UserLoginDao).
 */
public class UserInfo2 {
	public String username;
	public String password;
}
