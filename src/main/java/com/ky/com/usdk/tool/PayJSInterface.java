/*
 * Exposes two methods to JavaScript in a pay web page. payNotify parses the page's JSON result and
 * maps its status to Util's success or failure handling. closeWeb reports success with the amount
 * given at construction. Both paths finish the activity through Util.
 */
package com.ky.com.usdk.tool;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJSInterface {
    private Activity ctx;
    private double chargeMoney;

    public PayJSInterface(Activity ctx, double chargeMoney) {
        this.ctx = ctx;
        this.chargeMoney = chargeMoney;
    }

    @JavascriptInterface
    public void payNotify(String result) {
        JSONObject j = null;
        try {
            j = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the string is not valid JSON; the amount is reported as 0.
        if (j == null) {
            Util.onPayReqFail("获取支付信息失败",0, ctx);
        }else{
            // Status 2 means paid and 1 means unpaid; a missing status reads as 0 and is treated
            // as a failure, and a missing real_amount reads as NaN.
            int status = j.optInt("status");
            double real_amount = j.optDouble("real_amount");
            if (status==2) {
                Util.onPayReqSuc("充值成功",real_amount, ctx);
            } else if (status==1){
                Util.onPayReqFail("未支付", real_amount, ctx);
            }else{
                Util.onPayReqFail("支付失败", real_amount, ctx);
            }
        }
    }

    @JavascriptInterface
    public void closeWeb() {
        Util.onPayReqSuc("充值成功", chargeMoney, ctx);
    }
}
