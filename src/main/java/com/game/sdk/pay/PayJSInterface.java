package com.game.sdk.pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.game.sdk.util.PaymentCallbacks;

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
            int state = jsonObject.optInt("status");
            double amount = jsonObject.optDouble("real_amount");
            if (state == 2) {
                PaymentCallbacks.paySuccess("充值成功",
                        amount, activity);
            } else if (state == 1) {
                PaymentCallbacks.payFail("未支付",
                        amount, activity);
            } else {
                PaymentCallbacks.payFail("支付失败",
                        amount, activity);
            }
        } else {
            PaymentCallbacks.payFail("获取支付信息失败",
                    0, activity);
        }
    }

    @JavascriptInterface
    public void closeWeb() {
        PaymentCallbacks.paySuccess("充值成功",
                amount, activity);
    }
}
