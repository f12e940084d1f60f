/*
 * Asks the server for the status of one payment order. getParames adds the player ID and token
 * from MemInfo.info and the order_id taken from the JSONObject model. dowork sends them through
 * NetTask to a fixed check-order path under the base URL. Codes 200 and 210 both go to onSuccess
 * with the server's code and msg; any other code goes to onInitFail.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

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

public class QueryPayNetUtils extends NetModel<JSONObject, NetResultCode, NetResultCode> {

    @Override
    public JSONObject getParames(Context context) {
         JSONObject jsonObject;
        jsonObject=super.getParames(context);

        try {
            jsonObject.put("player_id", MemInfo.info.getPlayer_id());
            jsonObject.put("player_token", MemInfo.info.getPlayer_token());
            // getString throws when order_id is absent. The exception is caught below, so the
            // request is still sent, just without an order_id.
            jsonObject.put("order_id",model.getString("order_id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("u8支付结果请求参数："+jsonObject.toString());

        return jsonObject;
    }

    @Override
    public boolean dowork(final Context ctx,final  NetCallBack<NetResultCode, NetResultCode> callback) {
        if(NetworkImpl.isNetWorkConneted(ctx)){
            new NetTask(){

                @Override
                protected void onPostExecute(JSONObject json) {
                    if (JsonUtil.isNull(json)){
                        if (callback!=null){
                            callback.onInitFail(new NetResultBuild(-1,"网络异常").create());
                        }
                    }else{
                        Logger.msg("u8支付结果返回参数:"+json.toString());
                        int code=json.optInt("code",0);
                        // {"code":210,"msg":"m"} leads to onSuccess with 210 and "m". {"code":400}
                        // leads to onInitFail with 400 and an empty msg.
                        if (code==200||code==210) {
                            if (callback!=null){
                                callback.onSuccess(new NetResultBuild( code,json.optString("msg")).create());
                            }
                        }else{
                            if(callback!=null){
                                callback.onInitFail(new NetResultBuild(code,json.optString("msg")).create());
                            }
                        }
                    }

                }
            }.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false,false);
        }else {
            // Offline with a callback, -1 is reported at once. Without a callback, the dialog is
            // dismissed and any exception from that is printed.
            if (callback!=null) {
                callback.onInitFail(new NetResultBuild(-1,"请检查网络").create());
            }else{
                try{
                    DialogUtil.dismissDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    protected String getUrl() {
        return getBaseUrl()+"/pay/pay/checkorder";
    }

    @Override
    protected String name() {
        return "query";
    }
}
