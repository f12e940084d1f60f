/*
 * Exchanges the user data held in model for a player session. getParames puts that JSONObject
 * under "user_info" next to the base NetModel parameters, and dowork sends it through NetTask. A
 * successful reply becomes a MemInfo holding the player ID, token and agent. Failures go to
 * onInitFail: -1 for an empty reply or missing data, otherwise the server's own code and msg.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNetUtils extends NetModel<JSONObject, MemInfo, NetResultCode> {

    @Override
    public JSONObject getParames(Context context) {
        JSONObject jsonObject = null;
        try {
            jsonObject = super.getParames(context);
            jsonObject.put("user_info", model);

            Logger.msg("jh登录验证参数："+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    @Override
    public boolean dowork(final Context ctx,final  NetCallBack<MemInfo, NetResultCode> callback) {
        new NetTask() {
            @Override
            protected void onPostExecute(JSONObject json) {
                if (JsonUtil.isNull(json)) {
                    if (callback != null) {
                        callback.onInitFail(new NetResultBuild(-1, "数据异常").create());
                    }
                } else {
                    Logger.msg("jh登录返回参数："+json.toString());
                    int code = json.optInt("code", 0);
                    if (code == 200) {
                        // optJSONObject returns null when "data" is still a string. This step
                        // therefore depends on NetTask having decoded it into an object, which
                        // NetTask does only for code 200.
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            if (callback != null) {
                                callback.onInitFail(new NetResultBuild(-1, "数据异常").create());
                            }
                            return;
                        }
                        MemInfo info = new MemInfo();
                        // optString yields an empty string for an absent key, so a partial data
                        // object still produces a MemInfo rather than a failure.
                        info.setPlayer_id(data.optString("player_id"));
                        info.setPlayer_token(data.optString("player_token"));
                        info.setAgent(data.optString("agent"));
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    } else {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(code, json.optString("msg")).create());
                        }
                    }
                }
            }
        }.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
        // Returns true at once; the outcome comes through the callback.
        return true;
    }

    @Override
    public String name() {
        return "login";
    }

    @Override
    public String getUrl() {
        return getBaseUrl() + Constant.URL_LOGIN;
    }
}
