/*
 * Sends a certification request. buildCertificationParams signs the SDK identity fields together
 * with the four user values. submitCertification sends the result through an anonymous NetTask
 * that logs the response and passes it to SdkUtils.dispatchResult with the caller's callback.
 */
package com.game.sdk.certification;

import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.init.NetCallBack;
import com.ky.com.usdk.tool.DataSafeUtil;
import com.ky.com.usdk.tool.Logger;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.SdkUtils;

import java.util.Map;

public class CertificationRequest {
    /**
     * callback is used inside the anonymous class without a final modifier, so it must stay
     * effectively final and must not be reassigned in this method.
     */
    public static void submitCertification(String name, String identityType, String identityNumber, String phoneNumber, Context context, NetCallBack callback) {
        String params = buildCertificationParams(name, identityType, identityNumber, phoneNumber);
        Logger.msg("" + params);
        new NetTask() {
            @Override
            protected void onPostExecute(Object result) {
                handleResult((String) result);
            }

            protected void handleResult(String result) {
                Logger.msg("" + result);
                SdkUtils.dispatchResult(1, result, callback);
            }
        }.execute(context, "", params, false, false, false, false);

    }

    private static String buildCertificationParams(String name, String identityType, String identityNumber, String phoneNumber) {
        ParamJson json = new ParamJson();
        // Reads the same shared YTAppService and DataSafeUtil state as the account builders;
        // device and userInfo must be non-null.
        json.setAppid(YTAppService.appId);
        json.setFrom("");
        json.setAgentgame(YTAppService.agentGame);
        json.setUserua(YTAppService.device.userua);
        json.setImei(YTAppService.device.imeil);
        json.setUserid(YTAppService.userInfo.userId);
        json.setCode(DataSafeUtil.code + "");

        json.setClient_id(YTAppService.clientId + "");
        json.setApi_token(DataSafeUtil.getApiToken("", System.currentTimeMillis(),
                YTAppService.appKey));
        json.setDeviceId(YTAppService.device.androidId);
        // The four user values are put into the map returned by getParamsMap before signing, so
        // the key is computed over them together with the identity fields.
        Map<String, String> paramsMap = json.getParamsMap();
        paramsMap.put("", name);
        paramsMap.put("", identityType);
        paramsMap.put("", identityNumber);
        paramsMap.put("", phoneNumber);

        json.setParams_key(DataSafeUtil.getIdentifyKey(paramsMap, YTAppService.appKey, null));
        // The signed field string is followed by the four raw values, appended with plain
        // concatenation.
        return json.getParamsString() + "" + name + "" + identityType + "" + identityNumber + "" + phoneNumber;
    }
}
