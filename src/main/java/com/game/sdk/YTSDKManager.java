package com.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.game.sdk.db.dao.AgentNameStore;
import com.ky.com.usdk.model.DeviceModel;

/**
 * The YT SDK's start: the first getInstance(context) fills YTAppService from the manifest's
 * meta-data and the device; recycle() lets the instance go.
 */
public class YTSDKManager {
	private static YTSDKManager instance;
	/** The game's: called when the player switches account from the float window. */
	public static SwitchAccountCallback switchAccountCallback;

	public interface SwitchAccountCallback {
		void callSwitch();
	}

	private YTSDKManager(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			YTAppService.appId = "" + meta.getInt("INGCLE_APPID");
			YTAppService.clientId = meta.getInt("INGCLE_CLIENTID");
			YTAppService.clientKey = meta.getString("INGCLE_CLIENTKEY");
			YTAppService.appKey = YTAppService.clientKey;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		YTAppService.agentGame = AgentNameStore.getInstance(context).getAgentName();
		// one device for both SDKs: USDK's when it has started, else made here and shared with it
		if (DeviceModel.deviceModel == null) {
			DeviceModel.deviceModel = new DeviceModel(context);
		}
		YTAppService.device = DeviceModel.deviceModel;
	}

	public static synchronized YTSDKManager getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new YTSDKManager(context);
		}
		return instance;
	}

	public void recycle() {
		instance = null;
	}
}
