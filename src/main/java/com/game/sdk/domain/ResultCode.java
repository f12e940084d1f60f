package com.game.sdk.domain;

import org.json.JSONObject;

/**
 * A server answer's head: code, msg and data (the data as JSON text).
 */
public class ResultCode {
	public int code;
	public String msg;
	public String data;

	public void parseCommJson(JSONObject json) {
		code = json.optInt("code");
		msg = json.optString("msg");
		data = json.isNull("data") ? null : json.optString("data");
	}
}
