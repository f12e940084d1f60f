/*
 * Ends the player session on the server, using the player ID and token from the MemInfo held in
 * model. dowork first checks connectivity through NetworkImpl. With a connection it sends the
 * request through NetTask. Code 200 is reported as success and anything else as failure, both
 * carrying the server's code and msg.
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
import com.ky.com.usdk.net.NetworkImpl;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutNetUtils extends NetModel<MemInfo, NetResultCode, NetResultCode> {

    @Override
    public JSONObject getParames(Context context) {
        JSONObject jsonObject=null;
        try {
            jsonObject=super.getParames(context);
            jsonObject.put("player_id",model.getPlayer_id());
            jsonObject.put("player_token",model.getPlayer_token());
            Logger.msg("jh logout请求参数："+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the method returns null instead of a partly filled object.
            jsonObject=null;
        }
        return jsonObject;

    }

    @Override
    public boolean dowork(final Context ctx, final NetCallBack<NetResultCode, NetResultCode> callback) {
        // Without a connection nothing is sent. A callback receives 5 at once on the calling
        // thread; with no callback, the open dialog is dismissed instead.
        if(NetworkImpl.isNetWorkConneted(ctx)) {
            new NetTask() {
                @Override
                protected void onPostExecute(JSONObject json) {
                    if (JsonUtil.isNull(json)) {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("jh logout响应参数："+json);
                        // A missing code reads as 0 and is passed to onInitFail as 0.
                        int code = json.optInt("code", 0);
                        if (code == 200) {
                            if (callback != null) {
                                callback.onSuccess(new NetResultBuild(code, json.optString("msg")).create());
                            }
                        } else {
                            if (callback != null) {
                                callback.onInitFail(new NetResultBuild(code, json.optString("msg")).create());
                            }
                        }
                    }
                }
            }.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
        }else {
            if (callback!=null) {
                callback.onInitFail(new NetResultBuild(5,"请检查网络").create());
            }else{
                // Any exception from dismissing the dialog is printed and ignored, so dowork still
                // returns normally.
                try{
                    DialogUtil.dismissDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Returns true on every path, including when offline.
        return true;
    }

    @Override
    public String name() {
        return "login";
    }

    @Override
    public String getUrl() {
        return getBaseUrl() + Constant.URL_LOGOUT;
    }
}
