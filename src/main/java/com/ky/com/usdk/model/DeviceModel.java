/*
 * Collects device facts when built: the WebView user agent, Android ID, screen size, phone number
 * with the Android release, and device ID. toJson turns them into the JSON object the device info
 * is sent as.
 */
package com.ky.com.usdk.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModel {
    public String deviceinfo = "deviceinfo";
    /**
     * 手机ip
     */
    public String userip;
    /**
     * WebView 的 User-Agent
     */
    public String userua = "aa";
    /**
     * 设备标识 imei
     */
    public String imeil;

    public String androidId;
    /**
     * 像素宽
     */
    public int widthPixels;
    /**
     * 像素高
     */
    public int heightPixels;

    /**
     * The device, made from UsdkManager.manager().activity on first access; when USDK has not
     * started by then, the YT SDK's start makes it (YTSDKManager).
     */
    public static DeviceModel deviceModel = UsdkManager.manager().activity == null ? null
            : new DeviceModel(UsdkManager.manager().activity);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public DeviceModel(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An exception here skips the rest of this block and leaves the earlier defaults, such as
        // userua "aa" and sizes of 0.
        try {
            userua = getUserUa(context);
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The IP is a fixed placeholder; no lookup is done.
            userip = "0.0.0.0";
            Point point = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
            widthPixels = point.x;
            heightPixels = point.y;
            Logger.msg("像素宽高：" + widthPixels + "--" + heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The telephony reads sit in their own try block. A failure here, such as a
        // SecurityException without phone-state permission, leaves deviceinfo as "deviceinfo" and
        // imeil null but keeps the fields set above.
        try {
            // String concatenation writes a null number as text, so a null line number and release
            // 13 give "null||android13".
            deviceinfo = tm.getLine1Number() + "||android" + Build.VERSION.RELEASE;
            imeil = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * {"imei":12330，"device_id":"asdf"，"deviceinfo":"","ip":"","userua":""
     * ”,"from":"1"}
     */
    public JSONObject toJson() {
        // Android's JSONObject drops a key whose value is put as null, so imei and device_id are
        // left out when unknown; from is 1 in every result.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei", imeil);
            jsonObject.put("deviceinfo", deviceinfo);
            jsonObject.put("ip", userip);
            jsonObject.put("userua", userua);
            jsonObject.put("device_id", androidId);
            jsonObject.put("from", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String getUserUa(Context context) {
        WebView webview;
        // A WebView is created only to read its default User-Agent string.
        webview = new WebView(context);
        webview.layout(0, 0, 0, 0);
        WebSettings settings = webview.getSettings();
        return settings.getUserAgentString();
    }
}
