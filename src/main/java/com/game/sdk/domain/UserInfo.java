package com.game.sdk.domain;

/**
 * The signed-in session (YTAppService.userInfo), handed in by the game after its login.
 */
public class UserInfo {
	public String userId;
	public String userToken;
}
