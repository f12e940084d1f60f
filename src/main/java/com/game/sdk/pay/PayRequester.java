/*
 * Builds signed parameter strings for the payment and order-query endpoints and sends them through
 * NetTask, handing each raw response to SdkUtils.dispatchResult with the caller's NetCallBack.
 * Both builders read shared state from YTAppService (app and client ids, device fields, client
 * key) and DataSafeUtil, so those must be populated before any request. handlePayResult chains a
 * query after payment: it shows a waiting dialog, queries the order with the stored user token,
 * and maps the returned status to Util's success or failure callbacks.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.PayInfo;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.SdkUtils;
import com.ky.com.usdk.tool.DataSafeUtil;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequester {

    /**
     * Runs the pay request asynchronously; the response is logged and forwarded to netCallBack on
     * the NetTask completion path, so callers get no result on return.
     */
    public static void requestPay(PayInfo pInfo, String userId, String userToken, String ipAddrId,
                                  Context mContext, final NetCallBack netCallBack) {
        //参数组装
        String urlParams = buildPayParams(pInfo, userId, ipAddrId, userToken);
        Logger.msg("gamepay支付请求参数：" + urlParams);
        new NetTask() {
            @Override
            protected void onPostExecute(Object result) {
                handleResponse((String) result);
            }

            protected void handleResponse(String result) {
                Logger.msg("gamepay支付返回参数：" + result);
                SdkUtils.dispatchResult(1, result, netCallBack);
            }
        }.execute(mContext, PayUrls.PAY_URL, urlParams, false,false,false,false);

    }


    /**
     * Fills a ParamJson from the order, the user and global SDK state, then signs it; the from
     * field is fixed to 1.
     */
    private static String buildPayParams(PayInfo payInfo, String userId, String ipAddrId, String userToken) {
        ParamJson payParams = new ParamJson();
        payParams.setAppid(YTAppService.appId);
        payParams.setDeviceId(YTAppService.device.androidId);
        payParams.setCp_order_id(payInfo.getCpOrderId());
        payParams.setServername(payInfo.getServerName());
        payParams.setCurrencyname(payInfo.getCurrencyName());
        payParams.setRole_vip(payInfo.getVipLevel());
        payParams.setRole_id(payInfo.getRoleId());
        payParams.setFrom("1");
        payParams.setDeviceinfo(YTAppService.device.deviceinfo);
        payParams.setUserua(YTAppService.device.userua);
        payParams.setServer(payInfo.getServerId());
        payParams.setProduct_id(payInfo.getProductId());
        payParams.setProductname(payInfo.getProductName());
        payParams.setProductdesc(payInfo.getProductDesc());
        payParams.setAmount("" + payInfo.getAmount());
        payParams.setRole(payInfo.getRoleName());
        payParams.setUserid(userId);
        payParams.setCode(DataSafeUtil.code + "");
        payParams.setClient_id(YTAppService.clientId+"");
        payParams.setUser_token(userToken);
        // The token is derived from the action name index, the current time and the client key at
        // the moment of building.
        payParams.setApi_token(DataSafeUtil.getApiToken("index", System.currentTimeMillis(), YTAppService.clientKey));
        payParams.setIpaddrid(ipAddrId);
        payParams.setAgentgame(YTAppService.agentGame);
        payParams.setImei(YTAppService.device.imeil);
        payParams.setAttach(payInfo.getExtension());
        payParams.setLocal_ip(YTAppService.localIp);
        // Computed from the map of everything set above, so a new field must be set before this
        // line to be covered by the key.
        payParams.setParams_key(DataSafeUtil.getIdentifyKey(payParams.getParamsMap(), YTAppService.clientKey,
                null));
        return payParams.getParamsString();
    }

    /**
     * Builds a smaller parameter set for the order lookup, keyed by orderId and signed with the
     * queryOrder action name.
     */
    private static String buildQueryParams(String usertoken, String orderId) {
        ParamJson queryParams = new ParamJson();
        queryParams.setAppid(YTAppService.appId);

        queryParams.setFrom("1");
        queryParams.setDeviceinfo(YTAppService.device.deviceinfo);
        queryParams.setUserua(YTAppService.device.userua);
        queryParams.setUser_token(usertoken);
        queryParams.setCode(DataSafeUtil.code + "");
        queryParams.setClient_id(YTAppService.clientId + "");
        queryParams.setLocal_ip(YTAppService.localIp);
        queryParams.setApi_token(DataSafeUtil.getApiToken("queryOrder", System.currentTimeMillis(), YTAppService.clientKey));
        queryParams.setOrderid(orderId);
        // Unlike the pay builder, this signs the serialized string with the two-argument overload
        // and returns buildParams rather than getParamsString.
        queryParams.setParams_key(DataSafeUtil.getIdentifyKey(queryParams.getParamsString(), YTAppService.clientKey));
        return queryParams.buildParams();
    }


    public static void queryOrder(String userToken, String orderId, Context mContext, final NetCallBack netCallBack) {
        //参数组装
        String urlParams = buildQueryParams(userToken, orderId);
        new NetTask() {
            @Override
            protected void onPostExecute(Object result) {
                handleResponse((String) result);
            }

            protected void handleResponse(String result) {
                SdkUtils.dispatchResult(1, result, netCallBack);
            }
        }.execute(mContext, PayUrls.QUERY_ORDER_URL, urlParams, true,true,true,true);
    }

    /**
     * Confirms a payment by querying the order; every path ends in exactly one Util success or
     * failure call, including network failure.
     */
    public static void handlePayResult(final String orderId, final double amount, final Activity activity) {
        DialogUtil.showDialog(activity, "等待后台处理...");
        queryOrder(YTAppService.userInfo.userToken, orderId, activity, new NetCallBack() {
            @Override
            public void onInitSuccess(ResultCode data) {
                String dataStr = data.data;
                if (!TextUtils.isEmpty(dataStr)) {
                    try {
                        // Expects data like {"a":"{\"status\":\"2\"}"}: field a holds a JSON
                        // string that is parsed again, and status "2" gives success while any
                        // other value gives failure.
                        JSONObject object = new JSONObject(dataStr);
                        String orderInfo = object.getString("a");
                        object = new JSONObject(orderInfo);
                        String orderStatus = object.getString("status");
                        if ("2".equals(orderStatus)) {
                            Util.onPayReqSuc("支付成功",
                                    amount, activity);
                        } else {
                            Util.onPayReqFail("支付失败",
                                    amount, activity);
                        }
                    } catch (JSONException e) {
                        Util.onPayReqFail("获取订单信息失败",
                                amount, activity);
                        e.printStackTrace();
                    }
                } else {
                    Util.onPayReqFail("获取订单信息失败",
                            amount, activity);
                }
            }

            @Override
            public void onInitFail(ResultCode data) {
                Util.onPayReqFail("获取订单信息失败",
                        amount, activity);
            }
        });
    }
}
