/*
 * Persists initialisation flags as booleans in the private "game_pay_sdk" shared preferences. Each
 * flag has its own key and its own save and get method. Saves use commit, so they write
 * synchronously before returning. Gets return false for a flag that was never saved.
 * Util.onPayReqSuc clears the pay flag when a pay page reports success.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
	public static final String PRE_DIR = "game_pay_sdk";
	public static final String INIT_STATUS="INIT_STATUS";
	public static final String INIT_PAY_STATUS="INIT_PAY_STATUS";
	public static final String INIT_NOTICE_STATUS="INIT_NOTICE_STATUS";
	/**
	 * The stored key is "INIT_CITYID_TATUS", not the constant's name; changing the string would
	 * orphan values already saved under it.
	 */
	public static final String INIT_CITYID_STATUS="INIT_CITYID_TATUS";
	/**
	 * 关闭或者重启游戏时候提示登录窗口
	 */
	public static final String INIT_CLOSE_TIP_DIALOG="INIT_CLOSE_TIP_DIALOG";
	/**
	 * @Title: saveInitedStatus 
	 * @Description:保存是否初始化
	 * @param b
	 * @param ctx
	 */
	public static void saveInitedStatus(boolean b, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PRE_DIR,
				ctx.MODE_PRIVATE);
		// commit writes synchronously and returns whether the write succeeded; that result is
		// ignored here and in the other save methods.
		sp.edit().putBoolean(INIT_STATUS, b).commit();
	}
	
	/**
	 * @Title: getInitStatus 
	 * @Description:获取是否初始化状态
	 * @param ctx
	 */
	public static boolean getInitStatus(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PRE_DIR,
				ctx.MODE_PRIVATE);
		// Returns false until the flag has been saved at least once.
		return sp.getBoolean(INIT_STATUS, false);
	}
	/**
	 * @Title: saveInitedPayStatus
	 * @Description:保存是否充值初始化状态
	 */
	public static void saveInitedPayStatus(boolean b, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PRE_DIR,
				ctx.MODE_PRIVATE);
		// Util.onPayReqSuc writes false here after a pay page reports success.
		sp.edit().putBoolean(INIT_PAY_STATUS, b).commit();
	}
	
	/**
	 * @Title: getInitPayStatus 
	 * @Description:获取是否充值初始化状态
	 */
	public static boolean getInitPayStatus(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PRE_DIR,
				ctx.MODE_PRIVATE);
		return sp.getBoolean(INIT_PAY_STATUS, false);
	}
	/**
	 * @Title: saveInitedNoticeStatus
	 * @Description:保存是否公告初始化状态
	 */
	public static void saveInitedNoticeStatus(boolean b, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PRE_DIR,
				ctx.MODE_PRIVATE);
		sp.edit().putBoolean(INIT_NOTICE_STATUS, b).commit();
	}
	
	/**
	 * @Title: getInitNoticeStatus 
	 * @Description:获取是否公告初始化状态
	 */
	public static boolean getInitNoticeStatus(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PRE_DIR,
				ctx.MODE_PRIVATE);
		return sp.getBoolean(INIT_NOTICE_STATUS, false);
	}
	/**
	 * @Title: saveInitedCityidStatus
	 * @Description:保存是否城市初始化状态
	 */
	public static void saveInitedCityidStatus(boolean b, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PRE_DIR,
				ctx.MODE_PRIVATE);
		// Saved under the misspelled key above, so it must be read back through
		// getInitCityidStatus.
		sp.edit().putBoolean(INIT_CITYID_STATUS, b).commit();
	}
	
	/**
	 * @Title: getInitCityidStatus 
	 * @Description:获取是否城市初始化状态
	 */
	public static boolean getInitCityidStatus(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PRE_DIR,
				ctx.MODE_PRIVATE);
		return sp.getBoolean(INIT_CITYID_STATUS, false);
	}


	/**关闭或者重启游戏时候提示登录窗口*/
	public static void saveInitedCloseTipDialog(boolean b, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PRE_DIR,
				ctx.MODE_PRIVATE);
		// Same pattern as the other flags, under its own key, so it is independent of the init and
		// pay flags.
		sp.edit().putBoolean(INIT_CLOSE_TIP_DIALOG, b).commit();
	}
	/**关闭或者重启游戏时候提示登录窗口*/
	public static boolean getInitedCloseTipDialog(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PRE_DIR,
				ctx.MODE_PRIVATE);
		// Defaults to false, so the prompt flag counts as off on first run.
		return sp.getBoolean(INIT_CLOSE_TIP_DIALOG, false);
	}
}
