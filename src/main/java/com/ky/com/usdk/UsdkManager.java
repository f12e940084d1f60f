/*
 * Bridges a game's SDK calls to a server and to the channel adapter that AgentAdapter selects.
 * Each entry point checks local state first, then reports through a NetUtils class, to
 * AgentAdapter.manager(), or to both. State is shared through fields and statics: bInit gates
 * login, role holds the last accepted role upload, and MemInfo.info marks a logged-in player.
 * Calls must come in order: initSDK, then login, which waits for bInit, then uploadRoleInfo, then
 * pay. pay rejects orders until a role with a roleid other than "0" is held and a player is logged
 * in.
 */
package com.ky.com.usdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.InitNetUtils;
import com.ky.com.usdk.netmodel.InstallNetUtils;
import com.ky.com.usdk.netmodel.PayNetUtil;
import com.ky.com.usdk.netmodel.RoleNetUtils;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.tool.ToastUtil;
import com.ky.com.usdk.view.WebChargeActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UsdkManager extends USDK {
    /**
     * Only read in this class: login keeps retrying every 500 ms while it is false and goes to the
     * adapter once it is true.
     */
    public boolean bInit;

    /**
     * Used for toasts, network calls and starting WebChargeActivity, and read through
     * manager().activity by AgentAdapter, DeviceModel and SendBroadcastTool.
     */
    public Activity activity;
    /**
     * Starts as a default RoleParams with roleid "0" and dataType 0. pay treats roleid "0" as no
     * role uploaded, and uploadRoleInfo treats dataType 0 as the first upload; each accepted
     * upload replaces it with the caller's object.
     */
    public RoleParams role = new RoleParams();

    protected UsdkManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Casts the instance returned by USDK.manager(null), so that instance must be a UsdkManager.
     */
    public static UsdkManager manager() {
        return (UsdkManager) manager(null);
    }

    @Override
    public void initSDK() {
        // Runs again on every retry below, so the callbacks are reset on each attempt.
        AgentCallBack.agentCallBack.resetCallBack();
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing isTest
        // value (null) turns logging off.
        Logger.setLog(Boolean.parseBoolean(AgentAdapter.manager().getGameParam("isTest")));
        // The install report has a null callback, so its result is not observed here, and it is
        // sent again on every initSDK call, retries included.
        new InstallNetUtils().dowork(manager().activity, null);
        new InitNetUtils().dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onSuccess(NetResultCode res) {
                // Server init succeeded, so the channel SDK starts; the base adapter only
                // broadcasts ACTION_INIT with code 200.
                AgentAdapter.manager().initAgentSdk();
            }

            @Override
            public void onInitFail(NetResultCode res) {
                // A failed init is retried after 3 s, with no limit, until the server call succeeds.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        manager(null).initSDK();
                    }
                }, 3000);
            }
        });
    }


    @Override
    public void login() {
        // While bInit is false, each call schedules one retry 500 ms later, logs at level 4 and
        // returns. The retry calls login again on the UI thread, so polling goes on until bInit
        // becomes true.
        if (!bInit) {
            System.out.println("lhq:jh未初始化");
            // Each retry creates its own Timer, cancelled once it has run.
            final Timer timer = new Timer();
            // 500ms 后在 UI 线程上重试登录，直到初始化完成
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    manager().activity.runOnUiThread(new TimerTask() {

                        @Override
                        public void run() {
                            System.out.println("lhq:重复jh登录");
                            login();
                        }
                    });
                }
            };
            timer.schedule(task, 500);
            Logger.msg("初始化还未完成", 4);
            return;
        } else {
            System.out.println("lhq:jh走qd登录");
            // The base adapter's loginAgentSdk does nothing; a channel subclass supplies the real
            // login.
            AgentAdapter.manager().loginAgentSdk();
        }
    }


    /**
     * 切换登录方法
     */
    @Override
    public void reLogin() {
        // The adapter call is posted to the UI thread; the base reLoginAgentSdk just calls
        // loginAgentSdk.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgentAdapter.manager().reLoginAgentSdk();
            }
        });

    }

    @Override
    public void uploadRoleInfo(RoleParams roleInfo) {
        // With no logged-in player (no MemInfo.info or a null player_id) or a null roleInfo, only
        // a toast is shown: nothing is sent and role keeps its previous value.
        if (MemInfo.info == null || MemInfo.info.getPlayer_id() == null) {
            Logger.msg("角色上传失败，请先进行登录");
            ToastUtil.show(activity, "角色上传失败，请先进行登录");
        } else if (roleInfo == null) {
            Logger.msg("角色上传失败，数据内容为空");
            ToastUtil.show(activity, "角色上传失败，数据内容为空");
        } else {
            int dataType = 0;
            int roleLveve = 0;
            // A non-numeric level shows a toast but does not stop the upload: roleLveve stays 0
            // and is classified as level 0 below.
            try {
                roleLveve = Integer.parseInt(roleInfo.getRoleLevel());
            } catch (Exception e) {
                String msg = "角色上传失败，角色等级为非数字";
                Logger.msg(msg);
                ToastUtil.show(activity, msg);
            }
            // dataType comes from the previous upload held in role. On the first upload (dataType
            // 0), level 0 or 1 gives 2 and any other level gives 1. After that, an incoming 5 is
            // kept, a different roleid gives 1 and the same roleid gives 3. Example: "1001" at
            // level "1" gives 2, then "1001" at level "2" gives 3, then "1002" gives 1.
            if (role == null || role.getDataType() == 0) {
                if (roleLveve == 0 || roleLveve == 1) {
                    dataType = 2;
                } else {
                    dataType = 1;
                }
            } else if (roleInfo.getDataType() == 5) {
                dataType = 5;
            } else {
                if (!role.getRoleid().equals(roleInfo.getRoleid())) {
                    dataType = 1;
                } else {
                    dataType = 3;
                }
            }

            // The caller's object is stored, not copied, and its dataType is overwritten, so that
            // same instance goes to the adapter and to RoleNetUtils.
            role = roleInfo;
            role.setDataType(dataType);

            // The success toast is shown before either report finishes; the server result below is
            // only logged.
            ToastUtil.show(activity, "角色上传成功");
            AgentAdapter.manager().uploadRoleInfo(role);

            new RoleNetUtils().setModle(roleInfo).dowork(activity, new NetCallBack() {
                @Override
                public void onSuccess(Object data) {
                    Logger.msg("角色上传服务器成功");
                }

                @Override
                public void onInitFail(Object data) {
                    Logger.msg("角色上传服务器失败");
                }
            });

        }
    }

    @Override
    public void pay(PayParams orderInfo) {
        // Checks run in this order and stop at the first failure. Each failure logs, toasts and
        // reports false with its message through getPayCallback(); a roleid of "0" means no role
        // has been uploaded.
        if (role == null || role.getRoleid().equals("0")) {
            String msg = "下单失败，请先进行角色上传！";
            Logger.msg(msg);
            ToastUtil.show(activity, msg);
            getPayCallback().callback(false, msg);
        } else if (MemInfo.info == null || MemInfo.info.getPlayer_id() == null) {
            String msg = "下单失败，请先进行登录！";
            Logger.msg(msg);
            ToastUtil.show(activity, msg);
            getPayCallback().callback(false, msg);
        } else {
            if (orderInfo == null) {
                String msg = "【USDK】下单失败，订单数据为空 ！！";
                Logger.msg(msg);
                ToastUtil.show(activity, msg);
                getPayCallback().callback(false, msg);
            } else if (orderInfo.getRoleId() == null || !orderInfo.getRoleId().equals(role.getRoleid())) {
                String msg = "【USDK】下单失败，下单角色与上传角色信息不符 ！！";
                Logger.msg(msg);
                ToastUtil.show(activity, msg);
                getPayCallback().callback(false, msg);
            } else if (orderInfo.getRoleName() == null) {
                String msg = "【USDK】下单失败，角色名不能空 ！！";
                Logger.msg(msg);
                ToastUtil.show(activity, msg);
                getPayCallback().callback(false, msg);
            } else if (orderInfo.getCpOrderId() == null) {
                String msg = "【USDK】下单失败，订单号不能空 ！！";
                Logger.msg(msg);
                ToastUtil.show(activity, msg);
                getPayCallback().callback(false, msg);
            } else if (orderInfo.getPrice() == 0) {
                String msg = "【USDK】下单失败，商品金额不能为空 ！！";
                Logger.msg(msg);
                ToastUtil.show(activity, msg);
                getPayCallback().callback(false, msg);
            } else if (orderInfo.getProductId() == null) {
                String msg = "【USDK】下单失败，商品ID不能为空 ！！";
                Logger.msg(msg);
                ToastUtil.show(activity, msg);
                getPayCallback().callback(false, msg);
            } else if (orderInfo.getServerId() == null) {
                String msg = "【USDK】下单失败，区服ID不能为空 ！！";
                Logger.msg(msg);
                ToastUtil.show(activity, msg);
                getPayCallback().callback(false, msg);
            } else if (orderInfo.getServerName() == null) {
                String msg = "【USDK】下单失败，区服名不能为空 ！！";
                Logger.msg(msg);
                ToastUtil.show(activity, msg);
                getPayCallback().callback(false, msg);
            } else {
                // Only an order that passed every check reaches the server, and the server's
                // response decides between channel payment and a web payment page.
                new PayNetUtil().setModle(orderInfo).dowork(activity, new NetCallBack<JSONObject, NetResultCode>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        try {
                            // Any open progress dialog is closed first; an error while dismissing
                            // it is printed and ignored.
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("Q支付返回：" + data.toString());
                        try {
                            // If type is missing, empty or "channel", the order and the server
                            // response go to the adapter, whose base version broadcasts a failed
                            // ACTION_PAY. Any other type opens WebChargeActivity.
                            if (data.optString("type", "").equals("") || data.getString("type").equals("channel")) {
                                AgentAdapter.manager().pay(orderInfo, data);
                            } else {
                                DialogUtil.showDialog(manager().activity, "正在下单");
                                String pay_url = data.getString("payurl");
                                Intent pay_int = new Intent(manager().activity, WebChargeActivity.class);
                                PreferencesUtils.saveInitedPayStatus(true, manager().activity);
                                // payInfo is added only when pay_url is non-empty, while order_id,
                                // pay_url and amount are added in every case.
                                if (!TextUtils.isEmpty(pay_url)) {
                                    pay_int.putExtra("payInfo", orderInfo.toString());
                                }
                                pay_int.putExtra("order_id", data.getString("order_id"));
                                pay_int.putExtra("pay_url", pay_url);
                                pay_int.putExtra("amount", orderInfo.getPrice());
                                pay_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                manager().activity.startActivity(pay_int);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onInitFail(NetResultCode data) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The server's msg is appended to the failure text that goes to the log,
                        // the toast and the pay callback.
                        String msg = "【USDK】下单失败，" + data.msg;
                        Logger.msg(msg, 4);
                        ToastUtil.show(activity, msg);
                        getPayCallback().callback(false, msg);
                    }
                });

            }
        }
    }

    @Override
    public void logout() {
        // With no member logged in, the logout callback gets null directly and the adapter is not
        // involved; otherwise the adapter handles logout, which does nothing in the base version.
        if (MemInfo.info == null) {
            getLogoutCallback().callbck(null);
        } else {
            AgentAdapter.manager().logout();
        }

    }


    /**
     * This and the remaining entry points forward straight to the adapter, whose base versions do
     * nothing.
     */
    @Override
    public void exitGame() {
        AgentAdapter.manager().exitGame();
    }

    @Override
    public void switchAccount() {
        AgentAdapter.manager().switchAccount();
    }

    @Override
    public void showFloatView() {
        AgentAdapter.manager().showFloatView();
    }

    @Override
    public void hideFloatView() {
        AgentAdapter.manager().hideFloatView();
    }
}
