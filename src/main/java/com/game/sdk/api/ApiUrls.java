package com.game.sdk.api;

/**
 * 用户相关请求接口
 */
public class ApiUrls {

	/**
	 * 注册
	 */
	public static final String registerUrl = "https://api.platform.example/api/register/reg";
	/**
	 * 匿名注册
	 */
	public static final String registerOneUrl = "https://api.platform.example/api/register/reg_one";

	/**
	 * 手机注册
	 */
	public static final String registerMobileUrl = "https://api.platform.example/sdk/registerMobile.php";
	/**
	 * 手机登录
	 */
	public static final String loginMobileUrl = "https://api.platform.example/sdk/loginMobile.php";
	/**
	 * 登录
	 */
	public static final String loginUrl = "https://api.platform.example/api/user/login";

	/**
	 * 退出登录
	 */
	public static final String logoutUrl = "https://api.platform.example/sdk/logout.php";
	/**
	 * 角色提交
	 */
	public static final String rolePostUrl = "https://api.platform.example/api/role/role_post";

}
