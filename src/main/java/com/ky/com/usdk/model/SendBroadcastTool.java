/*
 * Announces channel events as broadcasts limited to the app's own package. Each sender builds an
 * Intent for one of the fixed actions, adds a code or data, and passes it to sendWithinApp.
 * UsdkManager.manager().activity must be set before any send.
 */
package com.ky.com.usdk.model;

import android.content.Intent;
import android.os.Bundle;

import com.ky.com.usdk.UsdkManager;

import org.json.JSONObject;

public class SendBroadcastTool {
    //渠道初始化成功后通知游戏接入接口
    public final static String ACTION_INIT = "com.ky.agent.action.init";
    //渠道登录成功后通知游戏接入的Action
    public final static String ACTION_LOGIN = "com.ky.agent.action.login";
    //渠道支付成功后通知游戏接入的Action
    public final static String ACTION_PAY = "com.ky.agent.action.pay";
    //渠道SDK 收到账号切换后通知游戏接入的Action
    public final static String ACTION_SDK_SWITCH_ACCOUNT = "com.ky.agent.action.sdk.switch.account";
    //游戏接入通知SDK 账号注销后的Action
    public final static String ACTION_GAME_LOGOUT_SDK = "com.ky.agent.action.game.logout.sdk";
    //游戏接入通知SDK账号去杀掉 渠道SDK的Action
    public final static String ACTION_EXIT_GAME = "com.ky.agent.action.exit.game";

    public static void sendAgentInitSuccessBroadcast() {
        Intent intent = new Intent(ACTION_INIT);
        intent.putExtra("code", 200);
        sendWithinApp(intent);
    }

    /**
     * setPackage limits delivery to receivers in the activity's package; a null activity cannot
     * send.
     */
    private static void sendWithinApp(Intent intent) {
        intent.setPackage(UsdkManager.manager().activity.getPackageName());
        UsdkManager.manager().activity.sendBroadcast(intent);
    }

    /**
     * Init and login put code 200 as a top-level extra; login also adds the JSON text under data.
     */
    public static void sendAgentLoginSuccessBroadcast(String jsonData) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("code", 200);
        intent.putExtra("data", jsonData);
        sendWithinApp(intent);
    }

    /**
     * Pay puts everything in a Bundle under data with code 7. usdk_order must not be null because
     * toString is called on it, and game_order is stored as a Serializable.
     */
    public static void sendAgentPayBroadcast(boolean success, PayParams game_order, JSONObject usdk_order, String msg) {
        Intent intent = new Intent(ACTION_PAY);
        Bundle data = new Bundle();
        data.putInt("code", 7);
        data.putBoolean("success", success);
        data.putSerializable("game_order", game_order);
        data.putString("usdk_order", usdk_order.toString());
        data.putString("msg", msg);
        intent.putExtra("data", data);
        sendWithinApp(intent);
    }

    /**
     * The switch-account, logout and exit broadcasts carry no extras.
     */
    public static void sendAccountFromSdkBroadcast() {
        Intent intent = new Intent(ACTION_SDK_SWITCH_ACCOUNT);
        sendWithinApp(intent);
    }

    public static void sendLogoutFromGameBroadcast() {
        Intent intent = new Intent(ACTION_GAME_LOGOUT_SDK);
        sendWithinApp(intent);
    }

    public static void sendExitGamekBroadcast() {
        Intent intent = new Intent(ACTION_EXIT_GAME);
        sendWithinApp(intent);
    }

}
