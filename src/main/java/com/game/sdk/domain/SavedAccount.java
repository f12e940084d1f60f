package com.game.sdk.domain;

/**
 * An account saved on this device (UserLoginDao).
 */
public class SavedAccount {
	public String username;
	public String password;
}
