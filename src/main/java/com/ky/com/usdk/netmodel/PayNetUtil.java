/*
 * Creates a payment order on the server and hands back the order data. getParames combines the
 * base parameters with the player token and ID from the shared MemInfo.info, the pay JSON from the
 * PayParams model and the current role from UsdkManager. dowork checks connectivity first, then
 * sends through NetTask. It passes the decoded "data" object to onSuccess when that object carries
 * an order_id. callback must not be null, because every branch calls it without a check.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.net.NetworkImpl;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNetUtil extends NetModel<PayParams, JSONObject, NetResultCode> {

    @Override
    public JSONObject getParames(Context context) {
        JSONObject jsonObject;
        jsonObject=super.getParames(context);
        try {
            // MemInfo.info and UsdkManager.manager().role must be non-null here, since both are
            // dereferenced directly.
            jsonObject.put("player_token", MemInfo.info.getPlayer_token());
            jsonObject.put("player_id", MemInfo.info.getPlayer_id());
            jsonObject.put("pay",model.toPayJson());
            jsonObject.put("role", UsdkManager.manager().role.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("jh支付请求参数："+jsonObject.toString());

        return jsonObject;
    }

    @Override
    public boolean dowork(final Context cxt, final NetCallBack<JSONObject, NetResultCode> callback) {
        if(NetworkImpl.isNetWorkConneted(cxt)){
            new NetTask(){
                @Override
                protected void onPostExecute(JSONObject json) {
                    if (JsonUtil.isNull(json)) {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("jh支付返回参数"+json.toString());
                        int code = json.optInt("code", 0);
                        if (code == 200) {
                            JSONObject data = json.optJSONObject("data");
                            // order_id is null when "data" or its key is absent. A 200 reply
                            // without it is still reported as a failed order with code 5.
                            String order_id=data==null?null:data.optString("order_id",null);
                            if (order_id==null){
                                callback.onInitFail(new NetResultBuild(5,"下单失败").create());
                            }else {
                                // A 200 reply whose data is {"order_id":"A1"} reaches onSuccess
                                // with that whole object, not just the ID.
                                callback.onSuccess(data);
                            }
                        } else {
                            // Non-200 codes pass the server's code and msg through unchanged.
                            callback.onInitFail(new NetResultBuild(code, json.optString("msg")).create());
                        }
                    }

                }
            }.execute(cxt, getUrl(), getParames(cxt).toString(), true, false, false, false);
        }else {
            // When offline, the failure is reported synchronously, before dowork returns.
            callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
        }

        return true;
    }

    @Override
    public String name() {
        return "pay";
    }

    @Override
    public String getUrl(){
        return getBaseUrl() + Constant.URL_PAY;
    }
}
