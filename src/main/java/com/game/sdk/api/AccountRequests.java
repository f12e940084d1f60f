/*
 * Sends the SDK's account requests: role upload, password login, username registration, quick
 * registration, mobile registration, mobile login, password recovery and account security lookup.
 * Each public request method gets a form-style parameter string from a builder, then runs an
 * anonymous NetTask subclass. That subclass's onPostExecute casts the result to String and hands
 * it, with the caller's NetCallBack, to SdkUtils.dispatchResult. Builders read shared static state
 * from YTAppService (app id, app key, client id, agent game, device and user info) and from
 * DataSafeUtil.code, so that state must be filled in before any request is sent. Every builder
 * derives an api token from an action name and the current time, and sets params_key last so the
 * signature covers every field set before it.
 */
package com.game.sdk.api;

import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.init.NetCallBack;
import com.ky.com.usdk.tool.DataSafeUtil;
import com.ky.com.usdk.tool.Logger;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.SdkUtils;

/**
 * 用户相关请求
 */
public class AccountRequests {

	/**
	 * 角色信息提交
	 *
	 * @param roleinfo
	 *            角色信息（游戏角色相关信息）
	 * @param callback
	 *            网络回调接口
	 */
	public static void uploadRoleInfo(final RoleInfo roleinfo,
			final NetCallBack callback) {

		// The parameter string is built before the task starts, so every field reflects
		// YTAppService and roleinfo as they are at call time.
		String params = buildRoleParams(roleinfo);

		Logger.msg("" + params);
		// Unlike the other requests here, execute receives a null Context; the four false flags
		// are the same as the other non-mobile requests, while the two mobile requests pass true.
		new NetTask() {
			@Override
			protected void onPostExecute(Object result) {
				// The result is cast to String, so NetTask must deliver the response body as a
				// String or this throws ClassCastException.
				handleResult((String) result);
			}

			protected void handleResult(String result) {
				Logger.msg("" + result);
				// The raw response and the constant 1 are handed on unchanged; this method adds
				// only logging before routing to the callback.
				SdkUtils.dispatchResult(1, result, callback);
			}
		}.execute(null, ApiUrls.rolePostUrl, params,
				false, false, false, false);

	}

	/**
	 * 构建角色信息请求参数
	 * 
	 * @return 请求参数字符串
	 */
	private static String buildRoleParams(final RoleInfo roleinfo) {
		// YTAppService.device and YTAppService.userInfo are dereferenced here, so both must be
		// non-null or this throws NullPointerException.
		ParamJson roleJson = new ParamJson();
		roleJson.setAppid(YTAppService.appId);
		// String concatenation turns code and clientId into text before they are stored; the same
		// idiom is used for dataType and both time fields below.
		roleJson.setCode(DataSafeUtil.code + "");
		roleJson.setClient_id(YTAppService.clientId + "");
		// The token depends on the action name role_post, the current time in milliseconds and
		// appKey, so its value varies with the moment of the call.
		roleJson.setApi_token(DataSafeUtil.getApiToken("role_post",
				System.currentTimeMillis(), YTAppService.appKey));
		roleJson.setDeviceId(YTAppService.device.androidId);
		roleJson.setUserid(YTAppService.userInfo.userId);
		// The game's extension value is sent as attach, and dataType goes out as its text form.
		roleJson.setAttach(roleinfo.getExtension());
		roleJson.setDatatype(roleinfo.getDataType() + "");
		
		roleJson.setServer(roleinfo.getServerId());
		roleJson.setServername(roleinfo.getServerName());
		roleJson.setRole_id(roleinfo.getRoleId());
		roleJson.setRole(roleinfo.getRoleName());
		roleJson.setRolelevel(roleinfo.getRoleLevel());
		
		roleJson.setRole_vip(roleinfo.getRoleVip());
		roleJson.setPartyname(roleinfo.getPartyName());
		roleJson.setRolebalance(roleinfo.getRoleBalance());
		// Both timestamps are converted to text unchanged; their units are whatever roleinfo
		// holds.
		roleJson.setRolecreatectime(roleinfo.getRoleCreateTime() + "");
		roleJson.setRolelevelmtime(roleinfo.getRoleLevelUpTime() + "");
		roleJson.setCurrencyname(roleinfo.getCurrencyName());
		// from is fixed to 1 in every builder in this class.
		roleJson.setFrom("1");
		// 对上面生成的参数串生成签名
		roleJson.setParams_key(DataSafeUtil.getIdentifyKey(roleJson.getParamsMap(),
				YTAppService.appKey, null));
		// The parameter string is logged with params_key included, then built again for the return
		// value.
		Logger.msg("" + roleJson.getParamsString());
		return roleJson.getParamsString();

	}

	/**
	 * 账号登录
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param context
	 * @param callback
	 *            网络回调接口
	 */
	public static void loginWithPassword(String userName, String password,
			Context context, final NetCallBack callback) {

		// Unlike the role upload, the caller's context is passed on to NetTask.execute.
		final String params = buildLoginParams(userName,
				password);
		new NetTask() {
			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			// Only the response is logged on this path; the parameter string is not.
			protected void handleResult(String result) {
				Logger.msg("" + result);
				SdkUtils.dispatchResult(1, result, callback);
			}
		}.execute(context, ApiUrls.loginUrl, params,
				false, false, false, false);
	}

	/**
	 * 构建登录的请求参数
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	private static String buildLoginParams(String userName, String password) {
		// The password is set exactly as given; this method applies no transformation to it before
		// signing.
		ParamJson loginJson = new ParamJson();
		loginJson.setAppid(YTAppService.appId);
		loginJson.setUsername(userName);
		loginJson.setFrom("1");
		loginJson.setAgentgame(YTAppService.agentGame);
		loginJson.setUserua(YTAppService.device.userua);
		loginJson.setImei(YTAppService.device.imeil);
		loginJson.setPassword(password);
		loginJson.setCode(DataSafeUtil.code + "");

		loginJson.setClient_id(YTAppService.clientId + "");
		// Each request kind uses its own token action name, for example login here, reg for
		// username registration and reg_one for quick registration.
		loginJson.setApi_token(DataSafeUtil.getApiToken("login", System.currentTimeMillis(),
				YTAppService.appKey));
		loginJson.setDeviceId(YTAppService.device.androidId);
		// 对上面生成的参数串生成签名
		loginJson.setParams_key(DataSafeUtil.getIdentifyKey(loginJson.getParamsMap(),
				YTAppService.appKey, null));
		// This builder signs through the map form of getIdentifyKey and returns getParamsString;
		// the two mobile builders use the string form and return buildParams instead.
		return loginJson.getParamsString();
	}

	/**
	 * 用户名注册
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param callback
	 */
	public static void register(final Context context, String username,
			String password, final NetCallBack callback) {
		// Same flow as password login, except that the response is not logged.
		final String params = buildRegisterParams(username, password);
		new NetTask() {
			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			protected void handleResult(String result) {
				SdkUtils.dispatchResult(1, result, callback);
			}
		}.execute(context, ApiUrls.registerUrl, params,
				false, false, false, false);
	}

	/**
	 * 构建注册的请求参数
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	private static String buildRegisterParams(String userName, String password) {
		// Sends the same fields as password login except IMEI, and keys the token with reg.
		ParamJson registerJson = new ParamJson();
		registerJson.setAppid(YTAppService.appId);
		registerJson.setUsername(userName);
		registerJson.setFrom("1");
		registerJson.setAgentgame(YTAppService.agentGame);
		registerJson.setUserua(YTAppService.device.userua);
		registerJson.setPassword(password);
		registerJson.setCode(DataSafeUtil.code + "");
		registerJson.setClient_id(YTAppService.clientId + "");
		registerJson.setApi_token(DataSafeUtil.getApiToken("reg", System.currentTimeMillis(),
				YTAppService.appKey));
		registerJson.setDeviceId(YTAppService.device.androidId);
		// 对上面生成的参数串生成签名
		registerJson.setParams_key(DataSafeUtil.getIdentifyKey(registerJson.getParamsMap(),
				YTAppService.appKey, null));
		return registerJson.getParamsString();
	}

	/**
	 * 快速注册
	 *
	 * @param context
	 * @param callback
	 */
	public static void registerQuick(final Context context,
			final NetCallBack callback) {
		// No user input is needed; every field comes from shared SDK state.
		final String params = buildRegisterQuickParams();

		new NetTask() {
			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			protected void handleResult(String result) {
				SdkUtils.dispatchResult(1, result, callback);
			}
		}.execute(context, ApiUrls.registerOneUrl, params,
				false, false, false, false);
	}

	/**
	 * 构建快速注册的参数
	 * 
	 * @return
	 */
	private static String buildRegisterQuickParams() {
		// Sets no user name, password, device id or user agent; only app id, from, agent game,
		// code, client id and the reg_one token are signed.
		ParamJson registerOneJson = new ParamJson();
		registerOneJson.setAppid(YTAppService.appId);
		registerOneJson.setFrom("1");
		registerOneJson.setAgentgame(YTAppService.agentGame);
		registerOneJson.setCode(DataSafeUtil.code + "");
		registerOneJson.setClient_id(YTAppService.clientId + "");
		registerOneJson.setApi_token(DataSafeUtil.getApiToken("reg_one",
				System.currentTimeMillis(), YTAppService.appKey));
		// 对上面生成的参数串生成签名
		registerOneJson.setParams_key(DataSafeUtil.getIdentifyKey(registerOneJson.getParamsMap(),
				YTAppService.appKey, null));
		return registerOneJson.getParamsString();
	}

	/**
	 * 手机注册
	 *
	 * @param phoneNumber
	 *            手机号码
	 * @param password
	 *            密码
	 * @param verifyCode
	 *            验证码
	 * @param context
	 * @param callback
	 */
	public static void registerByMobile(String phoneNumber, String password,
			String verifyCode, String sendcode, final Context context,
			final NetCallBack callback) {
		// The four true flags passed to execute below set the two mobile requests apart from all
		// the others, which pass false.
		final String params = buildRegisterMobileParams(phoneNumber,
				password, verifyCode, sendcode);

		new NetTask() {
			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			protected void handleResult(String result) {
				SdkUtils.dispatchResult(1, result, callback);
			}
		}.execute(context, ApiUrls.registerMobileUrl,
				params, true, true, true, true);

	}

	/**
	 * 构建手机注册的参数
	 * 
	 * @param phoneNumber
	 *            手机号码
	 * @param password
	 *            密码
	 * @param verifyCode
	 *            验证码
	 * @return 构建好的参数
	 */
	private static String buildRegisterMobileParams(String phoneNumber,
			String password, String verifyCode, String sendcode) {
		// phoneNumber is sent twice, as username and as userphone; IMEI and device info are added,
		// but no device id.
		ParamJson registerJson = new ParamJson();
		registerJson.setAppid(YTAppService.appId);
		registerJson.setUsername(phoneNumber);
		registerJson.setImei(YTAppService.device.imeil);
		registerJson.setFrom("1");
		registerJson.setAgentgame(YTAppService.agentGame);
		registerJson.setDeviceinfo(YTAppService.device.deviceinfo);
		registerJson.setUserua(YTAppService.device.userua);
		// sendcode is always sent as issend, whatever its value.
		registerJson.setIssend(sendcode);

		// Password and verification code are sent only when sendcode is exactly "1"; for any other
		// value, including null, both are omitted. For example, sendcode "0" sends the phone
		// number and device fields only.
		if ("1".equals(sendcode)) {
			registerJson.setPassword(password);
			registerJson.setSendcode(verifyCode);
		}
		registerJson.setUserphone(phoneNumber);
		registerJson.setCode(DataSafeUtil.code + "");
		registerJson.setClient_id(YTAppService.clientId + "");
		registerJson.setApi_token(DataSafeUtil.getApiToken("registerMobile",
				System.currentTimeMillis(), YTAppService.appKey));
		// ipAddrId is sent only by the two mobile builders.
		registerJson.setIpaddrid(YTAppService.ipAddrId);
		// Here the key is computed from getParamsString with the two-argument getIdentifyKey, and
		// the result comes from buildParams rather than getParamsString.
		registerJson.setParams_key(DataSafeUtil.getIdentifyKey(registerJson.getParamsString(),
				YTAppService.appKey));
		return registerJson.buildParams();
	}

	/**
	 * 手机登录
	 *
	 * @param phoneNumber
	 *            手机号码
	 * @param verifyCode
	 *            验证码
	 * @param context
	 * @param callback
	 */
	public static void loginByMobile(String phoneNumber, String verifyCode,
			String sendcode, final Context context, final NetCallBack callback) {
		// Takes no password; the verification code is the only secret this request can carry.
		final String params = buildLoginMobileParams(phoneNumber,
				verifyCode, sendcode);

		new NetTask() {
			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			protected void handleResult(String result) {
				SdkUtils.dispatchResult(1, result, callback);
			}
		}.execute(context, ApiUrls.loginMobileUrl, params,
				true, true, true, true);
	}

	/**
	 * 构建手机登录的请求参数
	 * 
	 * @param phoneNumber
	 *            手机号码
	 * @param verifyCode
	 *            验证码
	 * @return 构建好的参数
	 */
	private static String buildLoginMobileParams(String phoneNumber,
			String verifyCode, String sendcode) {
		// Sends the same device and phone fields as mobile registration, with the token keyed by
		// loginMobile.
		ParamJson loginJson = new ParamJson();
		loginJson.setAppid(YTAppService.appId);
		loginJson.setUsername(phoneNumber);
		loginJson.setImei(YTAppService.device.imeil);
		loginJson.setFrom("1");
		loginJson.setAgentgame(YTAppService.agentGame);
		loginJson.setDeviceinfo(YTAppService.device.deviceinfo);
		loginJson.setUserua(YTAppService.device.userua);
		loginJson.setIssend(sendcode);

		// Only the verification code depends on sendcode; no password is set for mobile login in
		// any case.
		if ("1".equals(sendcode)) {
			loginJson.setSendcode(verifyCode);
		}

		loginJson.setUserphone(phoneNumber);
		loginJson.setCode(DataSafeUtil.code + "");
		loginJson.setClient_id(YTAppService.clientId + "");
		loginJson.setApi_token(DataSafeUtil.getApiToken("loginMobile",
				System.currentTimeMillis(), YTAppService.appKey));
		loginJson.setIpaddrid(YTAppService.ipAddrId);
		// String-based signing and buildParams, matching mobile registration.
		loginJson.setParams_key(DataSafeUtil.getIdentifyKey(loginJson.getParamsString(),
				YTAppService.appKey));
		return loginJson.buildParams();
	}

	/**
	 * 忘记密码
	 * 
	 * @param context
	 * @param callback
	 */
	public static void forgetPassword(final Context context,
			final NetCallBack callback) {
		final String params = buildForgetPasswordParams();

		// The endpoint is a literal URL here rather than an ApiUrls constant, so it must be
		// changed in this call.
		new NetTask() {
			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			protected void handleResult(String result) {
				SdkUtils.dispatchResult(1, result, callback);
			}
		}.execute(context, "https://api.platform.example/float/forgetpwd",
				params, false, false, false, false);

	}
	
	/**
	 * 构建忘记密码的请求参数
	 * 
	 * @return
	 */
	public static String buildForgetPasswordParams() {
		// Public builder that sends only app, client, agent and device identity, with no user
		// field.
		ParamJson json = new ParamJson();
		json.setAppid(YTAppService.appId);
		json.setFrom("1");
		json.setCode(DataSafeUtil.code + "");
		json.setClient_id(YTAppService.clientId + "");
		json.setAgentgame(YTAppService.agentGame);
		json.setDeviceId(YTAppService.device.androidId);
		json.setApi_token(DataSafeUtil.getApiToken("forget_password",
				System.currentTimeMillis(), YTAppService.appKey));
		json.setParams_key(DataSafeUtil.getIdentifyKey(json.getParamsMap(), YTAppService.appKey,
				null));
		return json.getParamsString();
	}
	
	/**
	 * 账号安全信息请求
	 * 
	 * @param context
	 * @param callback
	 */
	public static void checkSecurity(final Context context,
			final NetCallBack callback) {
		final String params = buildSecurityParams();

		// The security endpoint is likewise a literal URL rather than an ApiUrls constant.
		new NetTask() {
			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			protected void handleResult(String result) {
				SdkUtils.dispatchResult(1, result, callback);
			}
		}.execute(context, "https://api.platform.example/api/float/security",
				params, false, false, false, false);

	}
	
	/**
	 * 构建账号安全信息请求参数
	 * 
	 * @return
	 */
	public static String buildSecurityParams() {
		// Adds the current user's token and id to the identity fields, so YTAppService.userInfo
		// must be set, which normally means a completed login.
		ParamJson json = new ParamJson();
		json.setAppid(YTAppService.appId);
		json.setFrom("1");
		json.setCode(DataSafeUtil.code + "");
		json.setClient_id(YTAppService.clientId + "");
		json.setAgentgame(YTAppService.agentGame);
		json.setDeviceId(YTAppService.device.androidId);
		json.setApi_token(DataSafeUtil.getApiToken("security",
				System.currentTimeMillis(), YTAppService.appKey));
		json.setUser_token(YTAppService.userInfo.userToken);
		json.setUserid(YTAppService.userInfo.userId);
		Logger.msg("getbindPhoneObjs:" + YTAppService.userInfo.userId);
		json.setParams_key(DataSafeUtil.getIdentifyKey(json.getParamsMap(), YTAppService.appKey,
				null));
		// Returns the map-signed string, like the other non-mobile builders.
		return json.getParamsString();
	}
}
