/*
 * Reports a game role's data to the server. getParames merges the parent's base parameters with
 * the role JSON and the current player's token and id, and dowork posts them to getUrl on a
 * NetTask. Code 200 in the reply goes to onSuccess. Any other code, a null reply or no network
 * goes to onInitFail. For role data type 5 the request also carries the amount given to
 * setChargeMoney, so that setter must run before dowork for the amount to be sent.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.RoleParams;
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

public class RoleNetUtils extends NetModel<RoleParams,NetResultCode,NetResultCode> {
    /**
     * Sent as "money" only when the role's data type is 5; it stays 0.0 if setChargeMoney was
     * never called.
     */
    private double chargeMoney;
    @Override
    protected JSONObject getParames(Context ctx) {
        // Starts from the parent's parameters so the fields added below extend them rather than
        // replace them.
        JSONObject object = super.getParames(ctx);
        try {
            object.put("role",model.toJson());
            object.put("player_token", MemInfo.info.getPlayer_token());
            object.put("player_id",MemInfo.info.getPlayer_id());
            if(model.getDataType()==5){
                object.put("money",chargeMoney);
            }
            Logger.msg("jh RoleUpdate请求参数："+object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public boolean dowork(final Context ctx, final NetCallBack<NetResultCode, NetResultCode> callback) {
        if(NetworkImpl.isNetWorkConneted(ctx)){
            // getParames runs while the execute arguments are evaluated, on the calling thread,
            // before the task starts, so the money value is read at this point.
            new NetTask(){
                @Override
                protected void onPostExecute(final JSONObject result) {
                    // A null or empty reply from the task is reported as code -1 with a network
                    // error message.
                    if(JsonUtil.isNull(result)){
                        if(callback!=null){
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                        return;
                    }
                    Logger.msg("jh RoleUpdate响应参数："+result.toString());
                    // A missing "code" reads as 0, which falls into the failure branch.
                    int code = result.optInt("code",0);
                    if(code==200){
                        if(callback!=null){
                            callback.onSuccess(new NetResultBuild(code, result.optString("msg")).create());
                        }
                    }else{
                        if(callback!=null){
                            callback.onInitFail(new NetResultBuild(code, result.optString("msg")).create());
                        }
                    }
                }
            }.execute(ctx,getUrl(),getParames(ctx).toString(),true,false,false,false);
        }else{
            // With a callback, no network is reported as -1; without one, only the loading dialog
            // is dismissed and any error from that is printed.
            if(callback!=null){
                callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
            }else{
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns true in every branch, so the result does not tell whether a request was actually
        // sent.
        return true;
    }

    @Override
    protected String name() {
        return "updateRoleInfo";
    }

    @Override
    protected String getUrl() {
        return getBaseUrl()+"/player/userrole/updateRoleInfo";
    }

    public void setChargeMoney(double chargeMoney) {
        this.chargeMoney = chargeMoney;
    }
}
