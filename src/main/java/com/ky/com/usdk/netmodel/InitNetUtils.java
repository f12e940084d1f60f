/*
 * Sends the SDK start-up request and reports the outcome through a NetCallBack. getParames adds an
 * open count and the device's Android ID to the base NetModel parameters. dowork posts them
 * through NetTask with the request encoded and all three other flags false, and onPostExecute
 * judges the reply on the main thread. Only a reply code of 200 counts as success.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class InitNetUtils extends NetModel<Object, NetResultCode, NetResultCode> {

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject jsonObject;

        jsonObject=super.getParames(context);
        // A JSONException is printed and the partly filled object is still returned, so the
        // request goes out regardless.
        try {
            jsonObject.put("open_cnt",1);
            jsonObject.put("device_id",DeviceModel.deviceModel.androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("sdk初始化请求参数："+jsonObject.toString(),1);
        return jsonObject;
    }

    @Override
    public boolean dowork(final Context cxt,final NetCallBack<NetResultCode, NetResultCode> callback) {
        NetTask task=new NetTask(){

            @Override
            protected void onPostExecute(JSONObject json) {
                if (JsonUtil.isNull(json)){
                    if(callback!=null){
                        callback.onInitFail(new NetResultBuild(-1,"网络异常").create());
                    }
                }else{

                    Logger.msg("sdk初始化返回参数："+json.toString());
                    // A reply without "code" reads as 0 and falls into the failure branch with 5
                    // and the server's msg.
                    int code=json.optInt("code",0);
                    if (code==200) {
                        if(callback!=null){
                            callback.onSuccess(null);
                        }
                    }else{
                        if(callback!=null){
                            callback.onInitFail(new NetResultBuild(5,"SDK初始化失败："+json.optString("msg")).create());
                        }
                    }
                }

            }
        };

        task.execute(cxt, getUrl(), getParames(cxt).toString(), true,false,false,false);
        // Always returns true, because the result arrives later through the callback.
        return true;
    }

    @Override
    public String name() {
        return "init";
    }

    @Override
    public String getUrl(){
        return getBaseUrl() + Constant.URL_INIT;
    }
}
