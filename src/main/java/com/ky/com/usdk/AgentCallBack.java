/*
 * Turns SDK events, sent as app-local broadcasts, into calls on the game callbacks held by
 * UsdkManager. One shared instance owns six receivers, and resetCallBack binds each of them to a
 * single SendBroadcastTool action on the manager's activity, so the manager must have an activity
 * first. The receivers share global state: AppInfo.appInfo on init, MemInfo.info across login,
 * logout and switch, and UsdkManager's bInit and role. Login and successful pay results are
 * checked with the server before the game hears of them.
 */
package com.ky.com.usdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.AppInfo;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.LoginNetUtils;
import com.ky.com.usdk.netmodel.LogoutNetUtils;
import com.ky.com.usdk.netmodel.QueryPayNetUtils;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentCallBack {

    /**
     * Created eagerly, and the private constructor keeps this the only instance.
     */
    public static AgentCallBack agentCallBack = new AgentCallBack();

    private AgentCallBack() {
    }

    public void resetCallBack() {
        // Unregistering first stops repeated resetCallBack calls from registering a receiver
        // twice. On the first call nothing is registered yet, so the first unregister throws, and
        // the empty catch skips the rest.
        try {
            ((UsdkManager) USDK.manager(null)).activity.unregisterReceiver(initBroadcastReceiver);
            ((UsdkManager) USDK.manager(null)).activity.unregisterReceiver(loginBroadcastReceiver);
            ((UsdkManager) USDK.manager(null)).activity.unregisterReceiver(payBroadcastReceiver);
            ((UsdkManager) USDK.manager(null)).activity.unregisterReceiver(switchAccountBroadcastReceiver);
            ((UsdkManager) USDK.manager(null)).activity.unregisterReceiver(gameLogoutSdkBroadcastReceiver);
            ((UsdkManager) USDK.manager(null)).activity.unregisterReceiver(exitGameBroadcastReceiver);
        } catch (Exception e) {

        }

        // Each filter carries exactly one action, so each receiver only sees its own event.
        IntentFilter initfilter = new IntentFilter();
        initfilter.addAction(SendBroadcastTool.ACTION_INIT);
        registerAppReceiver(((UsdkManager) USDK.manager(null)).activity, initBroadcastReceiver, initfilter);
        
        IntentFilter loginfilter = new IntentFilter();
        loginfilter.addAction(SendBroadcastTool.ACTION_LOGIN);
        registerAppReceiver(((UsdkManager) USDK.manager(null)).activity, loginBroadcastReceiver, loginfilter);
        
        IntentFilter payfilter = new IntentFilter();
        payfilter.addAction(SendBroadcastTool.ACTION_PAY);
        registerAppReceiver(((UsdkManager) USDK.manager(null)).activity, payBroadcastReceiver, payfilter);
        
        IntentFilter switchAccountFilter = new IntentFilter();
        switchAccountFilter.addAction(SendBroadcastTool.ACTION_SDK_SWITCH_ACCOUNT);
        registerAppReceiver(((UsdkManager) USDK.manager(null)).activity, switchAccountBroadcastReceiver, switchAccountFilter);
        
        IntentFilter logoutFromGamefilter = new IntentFilter();
        logoutFromGamefilter.addAction(SendBroadcastTool.ACTION_GAME_LOGOUT_SDK);
        registerAppReceiver(((UsdkManager) USDK.manager(null)).activity, gameLogoutSdkBroadcastReceiver, logoutFromGamefilter);
        
        IntentFilter exitGamefilter = new IntentFilter();
        exitGamefilter.addAction(SendBroadcastTool.ACTION_EXIT_GAME);
        registerAppReceiver(((UsdkManager) USDK.manager(null)).activity, exitGameBroadcastReceiver, exitGamefilter);
    }

    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // On Android 13 and later the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other apps
        // away from the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 a signature permission keeps other apps' broadcasts out.
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Builds a new AppInfo from manifest meta-data and publishes it through AppInfo.appInfo. It
     * then marks the SDK as initialised and fires the init callback.
     */
    BroadcastReceiver initBroadcastReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            try {
                AppInfo appInfo = new AppInfo();
                // Bundle.getInt returns 0 for a missing key and getString returns null, so absent
                // meta-data shows up as zero ids and a null key rather than an error.
                Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                Logger.msg("bundlee:"+bundle.getInt("INGCLE_APPID"));
                appInfo.setAppId(bundle.getInt("INGCLE_APPID"));
                appInfo.setClientId(bundle.getInt("INGCLE_CLIENTID"));
                appInfo.setClientKey(bundle.getString("INGCLE_CLIENTKEY"));
                AppInfo.appInfo = appInfo;
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, AppInfo.appInfo keeps its old value, yet init is
                // still reported as done below.
                e.printStackTrace();
            }
            // bInit is set before the callback so that the game already sees the SDK as
            // initialised inside it.
            UsdkManager.manager().bInit = true;
            System.out.println("xyz:jh初始化结果true");
            UsdkManager.manager().getInitCallback().callback();
        }
    };

    BroadcastReceiver loginBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(final Context context, Intent intent) {
            try {
                // The intent's "data" extra is a JSON string. If it can't be parsed, control goes
                // to the outer catch, which restarts login.
                final JSONObject data = new JSONObject(intent.getStringExtra("data"));
                Logger.msg("登录成功:" + data.toString());
                try {
                    // org.json getString throws on a missing key rather than returning null. A
                    // missing uid therefore lands in the inner catch, leaving the crash player id
                    // unset while verification still goes on.
                    YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(data.getString("uid") == null ? "0" : data.getString("uid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.msg(e.getMessage());
                }

                System.out.println("test1接收登录成功:" + data.toString());
                // Sends the channel login data to the server for verification. Only a verified
                // login reaches the game callback; a failed one forces a new login.
                new LoginNetUtils().setModle(data).dowork(context, new NetCallBack<MemInfo, NetResultCode>() {
                    @Override
                    public void onSuccess(MemInfo result) {
                        try {
                            // Dismissing the dialog is wrapped in try/catch so that a failure
                            // there can't stop the login result from being delivered.
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Agent and channel id come from AgentAdapter's local parameters, not from
                        // the server reply.
                        result.setAgent(AgentAdapter.manager().getGameParam("agent"));
                        result.setChannel_id(AgentAdapter.manager().getAgentParam("channel_id"));
                        // MemInfo.info is stored before the game callback runs, so the callback
                        // can read the current user.
                        MemInfo.info = result;
                        ToastUtil.show(context, "登录验证成功" + result.getPlayer_id());
                        System.out.println("test1登录验证成功");
                        UsdkManager.manager().getLoginCallback().callbck(result);
                        UsdkManager.manager().showFloatView();
                    }

                    @Override
                    public void onInitFail(NetResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("test1登录失败");
                        ToastUtil.show(context, "登录验证验失败，重新登录");
                        // The float view is hidden before reLogin so it doesn't stay on screen for
                        // an unverified user.
                        UsdkManager.manager().hideFloatView();
                        UsdkManager.manager().reLogin();
                    }

                });
            } catch (JSONException e) {
                UsdkManager.manager().login();
            }
        }
    };
    
    /**
     * The "data" bundle holds a success flag. On success it also holds the game's PayParams and
     * the SDK order as a JSON string; on failure it holds a message.
     */
    BroadcastReceiver payBroadcastReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getBundleExtra("data");
            if (data.getBoolean("success")) {
                try {
                    final PayParams payParams = (PayParams) data.getSerializable("game_order");
                    String usdk_order = data.getString("usdk_order");
                    final JSONObject usdk_order_json = new JSONObject(usdk_order);
                    DialogUtil.showDialog(context, true, "正在验证订单");
                    // On verification failure, a failed agent pay broadcast is sent again with the
                    // original order, instead of calling the pay callback directly.
                    new QueryPayNetUtils().setModle(usdk_order_json).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                        @Override
                        public void onSuccess(NetResultCode result) {
                            Logger.msg("支付验单请求结果:"+result);
                            UsdkManager.manager().getPayCallback().callback(true, result.msg);
                        }

                        @Override
                        public void onInitFail(NetResultCode result) {
                            Logger.msg("支付验单请求失败:"+result);
                            SendBroadcastTool.sendAgentPayBroadcast(false, payParams, usdk_order_json, "支付验单失败");
                        }

                    });
                    // The dialog is dismissed right after the query is started, not inside its
                    // callbacks.
                    try {
                        DialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Role info is uploaded again, tagged with data type 5, right after
                    // verification starts and whatever its outcome.
                    RoleParams roleParams = UsdkManager.manager().role;
                    roleParams.setDataType(5);
                    UsdkManager.manager().uploadRoleInfo(roleParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            } else {
                // A failure reported by the channel goes straight to the game with the channel's
                // message; no server query is made.
                UsdkManager.manager().getPayCallback().callback(false, data.getString("msg"));
            }
        }
    };

    BroadcastReceiver gameLogoutSdkBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The user is kept in temp so that the logout request and the game callback both get
            // the previous user. MemInfo.info is then cleared, and the null callback means the
            // logout reply is ignored.
            MemInfo temp = MemInfo.info;
            MemInfo.info = null;
            new LogoutNetUtils().setModle(temp).dowork(context, null);
            UsdkManager.manager().role = null;
            UsdkManager.manager().getLogoutCallback().callbck(temp);
        }
    };

    BroadcastReceiver switchAccountBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does the same steps as game logout, in a different order, and reports through the
            // switch-account callback.
            UsdkManager.manager().role = null;
            MemInfo temp = MemInfo.info;
            new LogoutNetUtils().setModle(temp).dowork(context, null);
            MemInfo.info = null;
            UsdkManager.manager().getSwitchAccountCallback().callback(temp);
        }
    };
    
    BroadcastReceiver exitGameBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only forwards the event; no SDK state is changed.
            UsdkManager.manager().getExitGameCallback().callback();
        }
    };
    
}
