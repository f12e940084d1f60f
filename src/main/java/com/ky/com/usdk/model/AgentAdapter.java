/*
 * Picks and holds the channel adapter. A base instance does almost nothing until manager()
 * replaces it with the subclass named in asset config, and its methods remain the defaults for
 * every hook that subclass does not override. Game and agent parameters are read through
 * SDKTools.getAssetPropConfig from usdk/UsdkConfig.properties and
 * usdk/usdk_agent_config.properties and looked up by key.
 */
package com.ky.com.usdk.model;

import android.content.Context;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.SDKTools;

import java.util.Map;

import org.json.JSONObject;

public class AgentAdapter {
    protected Context context;
    Map<String, String> game_params = null;
    Map<String, String> agent_params = null;
    /**
     * Starts as a base instance with no params, so agentName() reports "base" and the first
     * manager() call loads the real adapter.
     */
    private static AgentAdapter adapter = new AgentAdapter();

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public static AgentAdapter manager() {
        synchronized (AgentAdapter.class) {
            // A base adapter, including the fallback after a failed load, triggers a fresh load on
            // each call. adapter_class must name an AgentAdapter subclass that newInstance can
            // build with a no-argument constructor; any failure is logged at level 4.
            if (adapter.agentName().equals("base")) {
                String adapter_class = SDKTools.getAssetPropConfig(UsdkManager.manager().activity, "usdk/usdk_agent_config.properties").get("adapter_class");
                try {
                    Class<AgentAdapter> clazz = (Class<AgentAdapter>) Class.forName(adapter_class);
                    adapter = clazz.newInstance();
                    adapter.context = UsdkManager.manager().activity;
                    adapter.loadParams();
                } catch (Exception e) {
                    Logger.msg(e.getLocalizedMessage(), 4);
                    adapter = new AgentAdapter();
                }
            }
            return adapter;
        }
    }

    protected String agentName() {
        // Reports "base" until loadParams has run; after that it returns the agent value from
        // UsdkConfig.properties.
        return game_params == null ? "base" : game_params.get("agent");
    }

    private void loadParams() {
        game_params = SDKTools.getAssetPropConfig(context, "usdk/UsdkConfig.properties");
        agent_params = SDKTools.getAssetPropConfig(context, "usdk/usdk_agent_config.properties");
    }

    public void initAgentSdk() {
        SendBroadcastTool.sendAgentInitSuccessBroadcast();
    }

    public void loginAgentSdk() {

    }

    /**
     * 切换登录方法
     */
    public void reLoginAgentSdk() {
        loginAgentSdk();
    }

    public void pay(PayParams game_orderInfo, JSONObject usdk_orderInfo) {
        // By default, pay reports failure on ACTION_PAY with a message that this channel does not
        // support payment.
        SendBroadcastTool.sendAgentPayBroadcast(false, game_orderInfo, usdk_orderInfo, "此渠道不支持支付功能");
    }

    public void logout() {

    }

    public void uploadRoleInfo(RoleParams role) {

    }

    public void exitGame() {
    }

    public void switchAccount() {
    }

    public String getGameParam(String key) {
        // Works only after loadParams; on the base instance game_params is null.
        return game_params.get(key);
    }

    public String getAgentParam(String key) {
        return agent_params.get(key);
    }

    /**
     * 显示浮点
     */
    public void showFloatView() {

    }

    /**
     * 隐藏浮点
     */
    public void hideFloatView() {
    }

}
