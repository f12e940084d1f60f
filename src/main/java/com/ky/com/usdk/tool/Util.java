/*
 * Holds shared steps for network replies and pay results. netResponseCommHandler closes a shown
 * loading dialog, parses a JSON reply into a ResultCode, and routes it to the callback by
 * comparing its code with the expected success code. onPayReqFail and onPayReqSuc finish the pay
 * activity and remove "WebChargeActivity" from the activity stack.
 */
package com.ky.com.usdk.tool;

import android.app.Activity;
import android.text.TextUtils;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.ActivityStack;
import com.ky.com.usdk.model.PaymentCallbackInfo;
import com.ky.com.usdk.model.PaymentErrorMsg;
import com.ky.com.usdk.net.NetCallBack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    public static Map<String, String> channelConfigMap = null;
    /**
     * 判断网络请求返回的头部
     */
    public static void netResponseCommHandler(int successCode, String result, NetCallBack callback){
    	if(DialogUtil.isShowing()){
    		try {
    			DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
        // An empty reply and unparseable JSON both reach onInitFail with null, so callbacks must
        // accept a null result.
        if(TextUtils.isEmpty(result)){
            callback.onInitFail(null);
            return;
        }
        try {
            JSONObject josn = new JSONObject(result);
            ResultCode responseData = new ResultCode();
            responseData.parseCommJson(josn);
            // PayUtil passes 1 here, so a parsed code of 200 counts as a failure in this handler.
            if(responseData.code == successCode){
                callback.onSuccess(responseData);
            }else{
                callback.onInitFail(responseData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onInitFail(null);
        }
    }
    public static void onPayReqFail(String msg,double charge_money, Activity ctx) {
       // Uses -1 as the default failure code.
       onPayReqFail(-1, msg,charge_money,ctx);
    }
    public static void onPayReqFail(int code ,String msg,double charge_money, Activity ctx) {
        PaymentErrorMsg msg_e = new PaymentErrorMsg();
        msg_e.code = code;
        // An empty message falls back to a default text.
        msg_e.msg = (TextUtils.isEmpty(msg))?"请求下单失败了":msg;
        msg_e.money=charge_money;
        Logger.msg("第三方支付下单");
        // With a null activity, finish is skipped but the stack entry is still removed.
        if (ctx != null) {
        	ctx.finish();
        }
        ActivityStack.getInstance().removeActivity("WebChargeActivity");
    }

    public static void onPayReqSuc(String msg,double charge_money,  Activity ctx) {
        PaymentCallbackInfo msg_e = new PaymentCallbackInfo();
        msg_e.msg = (TextUtils.isEmpty(msg))?"请求下单失败了":msg;
        msg_e.money=charge_money;
        if (ctx != null) {
        	  // the pay page's own report: its finish then reports success, and the server's check decides
        	  PreferencesUtils.saveInitedPayStatus(false, ctx);
        	  ctx.finish();
        }
        // Runs even when ctx is null, so the stack entry is always removed.
        ActivityStack.getInstance().removeActivity("WebChargeActivity");
    }
}
