/*
 * Builds and sends pay requests and order queries. pay gathers order, role, device and app fields
 * into a ParamJson. It stamps them with DataSafeUtil's code, an API token for "index" and a
 * params_key over all the fields. It then posts them to the web pay endpoint and passes the raw
 * reply to Util.netResponseCommHandler with success code 1. queryOrder signs for "queryOrder"
 * instead, reads app id, client id and client key from the manifest meta-data rather than AppInfo,
 * and signs the plain params string rather than the field map. Both read static AppInfo,
 * DeviceModel and UsdkManager state, which must be set before either is called.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.game.sdk.domain.ParamJson;
import com.ky.com.usdk.Constant;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AppInfo;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.net.TPNetTask;

import org.json.JSONObject;

public class PayUtil {

    /**
     * 统一支付入口
     *
     * @param info
     *            支付的基本信息
     * @param mem_id
     *            用户的信息
     * @param user_token
     *            用户的信息
     */
    public static void pay(PayParams info, String mem_id,
                           String user_token, String openid, Context context,
                           final NetCallBack callBack) {
        // openid is passed in the third position and is therefore sent as ipaddrid.
        final String paramsStr = getPayParamsObjs(info,
                mem_id, openid, user_token).toString();
        Logger.msg("5guu支付请求参数："+paramsStr);

        // The reply arrives as a string and is parsed only inside the common handler.
        TPNetTask task = new TPNetTask() {
            @Override
            protected void onPostExecute(String result) {
                Logger.msg("5guu支付返回参数："+result);
                Util.netResponseCommHandler(1, result, callBack);
            }
        };
        task.execute(context, Constant.baseUrl + "/pay/webpay/index",
                paramsStr, false,false,false,false);
    }

    /**
     * 将参数装入Json
     *
     * @param info
     * @param mem_id
     * @return
     */
    private static Object getPayParamsObjs(PayParams info, String mem_id,
                                           String ipaddrid, String user_token) {
        // Fields are set in any order, but params_key is computed only after all of them, so the
        // signature covers the finished set.
        ParamJson json = new ParamJson();
        json.setAppid("" + AppInfo.appInfo.getAppId());
        json.setDeviceId(DeviceModel.deviceModel.androidId);
        json.setCp_order_id(info.getCpOrderId());
        json.setServername(info.getServerName());
        json.setCurrencyname(info.getCurrency_name());
        json.setRole_vip(info.getVipLevel());
        json.setRole_id(info.getRoleId());
        json.setFrom("1");
        json.setDeviceinfo(DeviceModel.deviceModel.deviceinfo);
        json.setUserua(DeviceModel.deviceModel.userua);

        json.setServer(info.getServerId());
        json.setProduct_id(info.getProductId());
        json.setProductname(info.getProductName());
        json.setProductdesc(info.getProductdesc());
        json.setAmount("" + info.getPrice());
        json.setRole(info.getRoleName());
        json.setUserid(mem_id);

        // The same static code is sent here and folded into api_token just below; both read it
        // within this call.
        json.setCode("" + DataSafeUtil.code);
        json.setClient_id("" + AppInfo.appInfo.getClientId());
        json.setUser_token(user_token);

        String api_token = DataSafeUtil.getApiToken("index",
                System.currentTimeMillis(), AppInfo.appInfo.getClientKey());

        json.setApi_token(api_token);
        json.setIpaddrid(ipaddrid);
        json.setImei(DeviceModel.deviceModel.imeil);
        json.setAttach(info.getExtension());
        json.setLocal_ip(DeviceModel.deviceModel.userip);

        // A null exclusion means only empty values and the "z" and "az" keys are left out of the
        // signed string.
        String params_key = DataSafeUtil
                .getIdentifyKey(json.getParamsMap(),
                        AppInfo.appInfo.getClientKey(), null);
        json.setParams_key(params_key);

        return json.getParamsString();
    }

    private static Object getQueryParamsObjs(String user_token, String orderid) {
        ApplicationInfo appInfo;
        try {
            appInfo = UsdkManager
                    .manager().activity
                    .getPackageManager()
                    .getApplicationInfo(
                            UsdkManager.manager().activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            ParamJson json = new ParamJson();
            // An app id of 0 is sent as -1; Bundle.getInt also returns 0 when the key is absent.
            json.setAppid(((bundle.getInt("INGCLE_APPID") == 0) ? -1 : bundle
                    .getInt("INGCLE_APPID"))
                    + "");
            json.setFrom("1");
            json.setDeviceinfo(DeviceModel.deviceModel.deviceinfo);
            json.setUserua(DeviceModel.deviceModel.userua);
            json.setUser_token(user_token);

            json.setCode("" + DataSafeUtil.code);
            // Unlike the app id, a missing client id is sent as 0.
            json.setClient_id("" + bundle.getInt("INGCLE_CLIENTID"));
            json.setLocal_ip(DeviceModel.deviceModel.userip);

            String api_token = DataSafeUtil.getApiToken("queryOrder",
                    System.currentTimeMillis(),
                    bundle.getString("INGCLE_CLIENTKEY"));

            json.setApi_token(api_token);
            json.setOrderid(orderid);
            // Signs with the single-string overload, md5(params string + key), instead of pay's
            // sorted map form.
            String params_key = DataSafeUtil.getIdentifyKey(
                    json.getParamsString(), bundle.getString("INGCLE_CLIENTKEY"));
            json.setParams_key(params_key);

            return json.buildParams();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void queryOrder(String user_token, final String orderid,
                                  Context context, final NetCallBack callBack) {
        final String paramsStr = getQueryParamsObjs(user_token,
                orderid).toString();
        NetTask task = new NetTask() {
            @Override
            protected void onPostExecute(JSONObject result) {
                Util.netResponseCommHandler(1, result.toString(), callBack);
            }
        };
        task.execute(context, Constant.baseUrl + Constant.URL_QUERY_ORDER,
                paramsStr, true, true, true, true);
    }
}
