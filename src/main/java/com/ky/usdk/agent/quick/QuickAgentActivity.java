/*
 * Runs the Quick channel SDK inside the host activity and forwards each lifecycle event to Sdk. It
 * gets phone-state and storage permissions before the one-time init. It registers notifiers that
 * turn channel init, login, logout, account switch, payment and exit results into broadcasts
 * through SendBroadcastTool. hasInit lets whichever of onCreate, onStart or the permission result
 * runs first make the guarded init call, and init and login failures schedule retries. The back
 * key goes to the channel's exit flow when the channel shows its own dialog, and otherwise to a
 * double-press confirm dialog.
 */
package com.ky.usdk.agent.quick;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.ToastUtil;
import com.ky.com.usdk.view.CommonTipsDialog;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickAgentActivity extends UsdkActivity {
    private String productCode = "";
    private String productKey = "";
    /**
     * Set only by the init success callback. Login failure reads it to choose between retrying the
     * channel login and calling the aggregator login.
     */
    private boolean isInitSuccess = false;
    /**
     * Guards the direct init calls so only the first of them runs; the retry after an init failure
     * bypasses it.
     */
    boolean hasInit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置横竖屏
        QuickSDK.getInstance().setIsLandScape(isLandscape);
        // These are read before any init call below, and each init call passes them to Sdk.
        productCode = AgentAdapter.manager().getAgentParam("productCode");
        productKey = AgentAdapter.manager().getAgentParam("productKey");
        QuickSDK.getInstance().setIsLandScape(true); // 设置游戏为横屏游戏
        try {
            // If either permission is missing, both are requested together with request code 1,
            // and the answer arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getContext(), new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                // 已有权限
                initQkNotifiers();
                if (!hasInit) {
                    hasInit = true;
                    Sdk.getInstance().init(getContext(), productCode, productKey);
                }
            }
        } catch (Exception e) {
            // If the check throws, both permissions are requested and init is left to onStart or
            // the permission result.
            ActivityCompat.requestPermissions(getContext(), new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // Forwarded on every create, before any permission result and possibly before init.
        Sdk.getInstance().onCreate(getContext());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onStart(getContext());
    }

    boolean isLandscape = false;

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreate, so when onCreate only requested permissions, the guarded init
        // happens here; notifiers are registered again on every start.
        initQkNotifiers();
        if (!hasInit) {
            hasInit = true;
            Sdk.getInstance().init(getContext(), productCode, productKey);
        }
        // Sdk.onStart is forwarded on every start, after the guarded init.
        Sdk.getInstance().onStart(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(getContext());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the channel SDK after the base class has seen them.
        Sdk.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, for READ_PHONE_STATE, decides; a grant registers notifiers and
        // makes the guarded init call.
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 授权成功
            initQkNotifiers();
            System.out.println("lhq:授权成功");
            if (!hasInit) {
                hasInit = true;
                Sdk.getInstance().init(getContext(), productCode, productKey);
            }
        } else {
            // Apps targeting below Android 6.0 get their permissions at install, so init goes
            // ahead even on denial; otherwise the process exits.
            if (getContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                initQkNotifiers();
                System.out.println("lhq:授权失败");
                if (!hasInit) {
                    hasInit = true;
                    Sdk.getInstance().init(getContext(), productCode, productKey);
                }
            } else {
                // permission denied
                System.exit(0);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Holds the time of the last hint press in ms. At 0, the first press always shows the hint.
     */
    private long exitTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the channel shows its own exit dialog, the back key goes to its exit flow and then
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(getContext());
        } else {
            // 游戏实现多次点击返回键退出游戏
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Two back presses within 2000 ms open the confirm dialog, e.g. presses at 10000
                // and 11500 ms are 1500 apart.
                if (System.currentTimeMillis() - this.exitTime > 2000L) {
                    Toast.makeText(getContext().getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    this.exitTime = System.currentTimeMillis();
                } else {
                    // A new dialog is built on each confirming press.
                    final CommonTipsDialog exitDialog = new CommonTipsDialog(getContext());
                    exitDialog.show("确认退出游戏吗？");
                    // btnGoin and btnCancel are set in the dialog's onCreate, which show runs, so
                    // the listeners can only be attached after show.
                    exitDialog.btnGoin.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                            Sdk.getInstance().exit(getContext());
                            QuickAgentActivity.this.finish();
                            System.exit(0);
                        }
                    });
                    exitDialog.btnCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Cancel only closes the dialog. exitTime is not updated, so a press
                            // within 2000 ms of the last hint opens the dialog again.
                            exitDialog.dismiss();
                        }
                    });
                }
                // Consuming the back press keeps the default back handling from running.
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds new notifier objects on every call and hands them to the QuickSDK singleton through
     * chained setters. It runs from onCreate, onStart, the permission result and the init retry.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.show(getContext(), "渠道初始化成功");
                        // Marks init as done for the login-failure path before the aggregator is
                        // told through the init broadcast.
                        isInitSuccess = true;
                        System.out.println("lhq:渠道初始化成功");
                        SendBroadcastTool.sendAgentInitSuccessBroadcast();
                    }

                    @Override
                    public void onFailed(String error, String customMsg) {
                        System.out.println("lhq:渠道初始化失败");
                        ToastUtil.show(getContext(), "渠道初始化失败");
                        // 初始化失败
                        System.out.println("渠道初始化again");
                        // Retries init after 3 s, then registers the notifiers again.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This init call does not touch hasInit. The notifiers registered
                                // next carry the same retry, so each failure schedules another
                                // attempt 3 s later.
                                Sdk.getInstance().init(getContext(), productCode, productKey);
                                initQkNotifiers();
                            }
                        }, 3000);
                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // 登录成功，userInfo为用户信息
                        if (userInfo != null) {
                            try {
                                // Sends uid and token as one JSON string. A null userInfo sends no
                                // broadcast, and a JSON error is only printed.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("uid", userInfo.getUID());
                                jsonObject.put("token", userInfo.getToken());
                                SendBroadcastTool.sendAgentLoginSuccessBroadcast(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error, String customMsg) {
                        // 登录失败
                        ToastUtil.show(getContext(), "渠道登录失败，请重试");
                        System.out.println("lhq:qd登录失败");
                        // Before channel init has succeeded, the failure leads to a retry of the
                        // channel login; after it, login restarts through UsdkManager.
                        if (!isInitSuccess) {
                            System.out.println("lhq:qd未初始化");
                            // Retries the channel login after 2000 ms; the Timer thread hands the
                            // call to the UI thread and ends. Each further failure before init
                            // succeeds schedules another retry.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    getContext().runOnUiThread(new TimerTask() {
                                        @Override
                                        public void run() {
                                            User.getInstance().login(getContext());
                                        }
                                    });
                                }
                            }, 2000);
                        } else {
                            System.out.println("qd初始化完毕并调用聚合登录");
                            UsdkManager.manager().login();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 登录取消
                        ToastUtil.show(getContext(), "渠道取消登录");
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        SendBroadcastTool.sendLogoutFromGameBroadcast();
                    }

                    @Override
                    public void onFailed(String error, String customMsg) {
                        // 注销失败
                        ToastUtil.show(getContext(), "渠道注销失败");
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // 切换账号成功
                        if (userInfo != null) {
                            // Only the fact of a switch is broadcast; the new user's details are
                            // not passed on.
                            SendBroadcastTool.sendAccountFromSdkBroadcast();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 切换账号取消
                        ToastUtil.show(getContext(), "渠道取消切换账户");
                    }

                    @Override
                    public void onFailed(String error, String customMsg) {
                        // 切换账号失败
                        ToastUtil.show(getContext(), "渠道切换账户失败");
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    // All three pay outcomes report against QuickAgentAdapter.payInfo and
                    // usdk_order as read when the callback fires, not the order IDs the channel
                    // passes in. Cancel counts as a failed payment.
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        // 支付成功
                        SendBroadcastTool.sendAgentPayBroadcast(true, QuickAgentAdapter.payInfo, QuickAgentAdapter.usdk_order, "充值成功");
                        ToastUtil.show(getContext(), "渠道支付成功");
                    }

                    @Override
                    public void onFailed(String cpOrderID, String error, String customMsg) {
                        // 支付失败
                        SendBroadcastTool.sendAgentPayBroadcast(false, QuickAgentAdapter.payInfo, QuickAgentAdapter.usdk_order, "充值失败");
                        ToastUtil.show(getContext(), "渠道支付失败");
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        // 取消支付
                        SendBroadcastTool.sendAgentPayBroadcast(false, QuickAgentAdapter.payInfo, QuickAgentAdapter.usdk_order, "充值取消");
                        ToastUtil.show(getContext(), "渠道取消支付");
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    // Channel exit success is only broadcast; nothing here finishes the activity
                    // or ends the process.
                    @Override
                    public void onSuccess() {
                        // 渠道退出成功
                        SendBroadcastTool.sendExitGamekBroadcast();
                    }

                    @Override
                    public void onFailed(String error, String customMsg) {
                        // A failed exit only shows a toast, so the game keeps running.
                        ToastUtil.show(getContext(), "渠道退出失败");
                    }
                });
    }

}
