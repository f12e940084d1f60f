/*
 * Small org.json helpers: an emptiness test and builders for error replies.
 */
package com.ky.com.usdk.tool;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * An object with no keys counts as null, so {} and a null reference give the same answer.
	 */
	public static boolean isNull(JSONObject json) {
		return json == null || json.length() == 0;
	}

	/**
	 * {"code":code,"msg":msg}, as a failed request's reply.
	 */
	public static JSONObject createErrorJson(int code, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * As above, with the raw reply under "data".
	 */
	public static JSONObject createErrorJson(int code, String msg, String data) {
		// Built on the two-argument form so both keep the same keys; a null data leaves no data
		// key.
		JSONObject json = createErrorJson(code, msg);
		try {
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
