/*
 * Reports a one-time app activation and records it in the private preferences file "com.ky.usdk"
 * under the key "install". dowork returns true when that flag is already set. Otherwise it sends
 * the request and returns false without waiting for the reply.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONObject;

public class InstallNetUtils extends NetModel {

    public InstallNetUtils() {
    }

    @Override
    public boolean dowork(final Context cxt, NetCallBack callback) {

        final SharedPreferences sharedPreferences=cxt.getSharedPreferences("com.ky.usdk", Context.MODE_PRIVATE);

        boolean flag=true;
        boolean install=sharedPreferences.getBoolean("install",false);

        if (!install){
            flag=false;

            new NetTask(){
                @Override
                protected void onPostExecute(JSONObject json) {
                    Logger.msg("激活应用：返回参数"+json);
                    if (!JsonUtil.isNull(json)){
                        int code=json.optInt("code",0);
                        if (code==200) {
                            // The flag is written only on code 200, so a failed or lost reply
                            // leaves it false and the next dowork call sends the request again.
                            // commit writes synchronously.
                            sharedPreferences.edit().putBoolean("install",true).commit();
                        }
                    }
                }
            }.execute(cxt, getUrl(), getParames(cxt).toString(), true, false, false, false);
            // getParames builds a fresh object for this log line, separate from the one that was
            // sent.
            Logger.msg("激活应用,请求参数getParams"+getParames(cxt).toString());
        }
        return flag;
    }

    @Override
    public String name() {
        return "install";
    }

    @Override
    public String getUrl(){
        return getBaseUrl() + Constant.URL_INSTALL;
    }
}
