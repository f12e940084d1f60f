package com.game.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.init.NetCallBack;
import com.ky.com.usdk.tool.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a server answer to its caller, and the float window's small intents.
 */
public class SdkUtils {

	/**
	 * Closes the progress dialog, then: code == successCode gives onInitSuccess; any other code,
	 * no answer or an answer that is not JSON gives onInitFail.
	 */
	public static void dispatchResult(int successCode, String result, NetCallBack callback) {
		if (DialogUtil.isShowing()) {
			DialogUtil.dismissDialog();
		}
		ResultCode resultCode = new ResultCode();
		resultCode.code = -1;
		resultCode.msg = "网络异常";
		if (!TextUtils.isEmpty(result)) {
			try {
				resultCode.parseCommJson(new JSONObject(result));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (resultCode.code == successCode) {
			callback.onInitSuccess(resultCode);
		} else {
			callback.onInitFail(resultCode);
		}
	}

	public static void showFailure(Context context, String msg, ResultCode resultCode) {
		if (resultCode != null && !TextUtils.isEmpty(resultCode.msg)) {
			msg = msg + ":" + resultCode.msg;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean canOpenQq(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * Opens a float window page: FloatWebActivity loads firstUrl with the session cookie.
	 */
	public static void openFloatWeb(Context context, String title, String tag, String apiUrl,
			String firstUrl, String params) {
		Intent intent = new Intent(context, FloatWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("firstUrl", firstUrl);
		intent.putExtra("params", params);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
