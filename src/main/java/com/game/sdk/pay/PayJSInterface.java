/*
 * Bridge exposed to a payment web page: its JavaScript calls report the outcome, which is passed
 * on to Util's pay success or failure callbacks.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ky.com.usdk.tool.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJSInterface {
    private Activity activity;
    private double amount;

    public PayJSInterface(Activity activity, double amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @JavascriptInterface
    public void payNotify(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            // A missing status reads as 0 and falls into the failure branch; 2 means paid and 1
            // means not yet paid.
            int state = jsonObject.optInt("status");
            // Shadows the constructor amount; a missing field gives NaN.
            double amount = jsonObject.optDouble("real_amount");
            if (state == 2) {
                Util.onPayReqSuc("充值成功",
                        amount, activity);
            } else if (state == 1) {
                Util.onPayReqFail("未支付",
                        amount, activity);
            } else {
                Util.onPayReqFail("支付失败",
                        amount, activity);
            }
        } else {
            // Unparseable JSON is reported as a failure with amount 0.
            Util.onPayReqFail("获取支付信息失败",
                    0, activity);
        }
    }

    @JavascriptInterface
    public void closeWeb() {
        Util.onPayReqSuc("充值成功",
                amount, activity);
    }
}
