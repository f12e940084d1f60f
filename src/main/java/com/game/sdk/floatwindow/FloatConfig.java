/*
 * Fetches the addresses of the float menu's user-center, gift and help pages and caches them in
 * three static fields that FloatWindow reads when a menu item is tapped. fetchFloatConfig calls
 * requestFloatConfig, which posts the string from buildRequestParams in a NetTask and passes the
 * raw response and the callback to SdkUtils.dispatchResult. The success callback then parses the
 * JSON data into the fields, and any failure shows a failure message instead. buildRequestParams
 * dereferences YTAppService.userInfo, so that must be set before either request method or a menu
 * tap runs.
 */
package com.game.sdk.floatwindow;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.SdkUtils;
import com.ky.com.usdk.tool.DataSafeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatConfig {

    /**
     * Empty until a fetch succeeds; FloatWindow logs and ignores a tap on the matching menu item
     * while its field is empty.
     */
    public static String userCenterUrl = "";
    public static String giftUrl = "";
    public static String helpUrl = "";


    public static void fetchFloatConfig(final Context context) {
        requestFloatConfig(context, new NetCallBack() {
            @Override
            public void onInitSuccess(ResultCode resultCode) {
                String data = resultCode.data;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // getString throws on a missing key, so fields assigned before it keep
                        // their new values and the rest keep their old ones: with float_url
                        // present but gift_url absent, only userCenterUrl changes.
                        userCenterUrl = json.getString("float_url");
                        giftUrl = json.getString("gift_url");
                        helpUrl = json.getString("help_url");
                    } catch (JSONException e) {
                        SdkUtils.showFailure(context, "调起用户中心失败", resultCode);
                        e.printStackTrace();
                    }
                } else {
                    SdkUtils.showFailure(context, "调起用户中心失败", resultCode);
                }
            }

            @Override
            public void onInitFail(ResultCode resultCode) {
                SdkUtils.showFailure(context, "调起用户中心失败", resultCode);
            }
        });
    }


    public static void requestFloatConfig(Context context, final NetCallBack callBack) {

        String params = buildRequestParams();
        new NetTask() {

            @Override
            protected void onPostExecute(Object response) {
                handleResult((String) response);
            }

            protected void handleResult(String response) {
                SdkUtils.dispatchResult(1, response, callBack);
            }

        }.execute(context, FloatUrls.USER_CENTER_URL, params, false, false, false, false);
    }


    public static String buildRequestParams() {
        ParamJson paramJson = new ParamJson();
        paramJson.setAppid(YTAppService.appId);
        paramJson.setFrom("1");
        paramJson.setUserid(YTAppService.userInfo.userId);
        paramJson.setCode(DataSafeUtil.code + "");
        paramJson.setClient_id(YTAppService.clientId + "");
        paramJson.setUser_token(YTAppService.userInfo.userToken);
        paramJson.setApi_token(DataSafeUtil.getApiToken("user_center", System.currentTimeMillis(), YTAppService.clientKey));
        // The key is computed from the map as filled so far, so any parameter added below this
        // line is left out of its input.
        paramJson.setParams_key(DataSafeUtil.getIdentifyKey(paramJson.getParamsMap(), YTAppService.clientKey, null));
        return DataSafeUtil.getzStringNoNull(paramJson.getParamsMap());
    }
}
