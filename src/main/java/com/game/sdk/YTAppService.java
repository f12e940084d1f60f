package com.game.sdk;

import com.game.sdk.domain.UserInfo;
import com.ky.com.usdk.model.DeviceModel;

/**
 * The YT SDK's shared state: filled once by YTSDKManager.getInstance(context); the signed-in
 * session (userInfo) is handed in by the game after its login.
 */
public class YTAppService {
	public static String appId;
	public static int clientId;
	public static String appKey;
	public static String clientKey;
	public static String agentGame = "";
	public static DeviceModel device;
	public static UserInfo userInfo = new UserInfo();
	public static String ipAddrId = "";
	public static String localIp = "";
	public static boolean floatWindowClosed = false;
	/** DataCodec's key */
	public static char[] chars = "Yt7gKq2sWm9xLp4e".toCharArray();
}
