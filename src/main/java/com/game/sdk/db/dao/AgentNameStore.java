/*
 * Keeps one string under the key "agentname" in the "appinfo" SharedPreferences file, through a
 * single lazily created instance that holds the Context given on first access. Writes with a null
 * or empty value are skipped, so a stored name can't be cleared this way, and reads return "" when
 * nothing was stored.
 */
package com.game.sdk.db.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.db.DBHelper;

public class AgentNameStore {

	private static AgentNameStore instance = null;
	private Context context = null;
	private static final String TAG = "UserLoginInfodao";
	private DBHelper dbHelper = null;
	public static final String AGENT_NAME = "agentname";

	private AgentNameStore(Context context) {
		this.context = context;
	}

	/**
	 * 获取单例实例
	 * 
	 * @param context
	 * @return
	 */
	public static AgentNameStore getInstance(Context context) {
		// Not synchronized, and once the instance exists the Context passed on later calls is not
		// used.
		if (instance == null)
			instance = new AgentNameStore(context);
		return instance;
	}

	/**
	 * 把agentname存入appinfo的sp中，为空时不保存
	 * 
	 * @param agentname
	 */
	public void setAgentName(String agentname) {
		if (!TextUtils.isEmpty(agentname)) {
			SharedPreferences spf = context.getSharedPreferences("appinfo",
					Context.MODE_PRIVATE);
			// commit() writes synchronously before returning.
			spf.edit().putString(AGENT_NAME, agentname).commit();
		}
	}

	/**
	 * 从appinfo的sp中读取agentname，没有时返回空字符串
	 */
	public String getAgentName() {
		SharedPreferences spf = context.getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		String agentname = spf.getString(AGENT_NAME, "");
		return agentname;
	}
}
