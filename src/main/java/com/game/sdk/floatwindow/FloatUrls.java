/*
 * Holds the fixed addresses used by the float menu. FloatConfig posts to USER_CENTER_URL and
 * FloatWindow hands it to SdkUtils.openFloatWeb, while FloatWebActivity compares its start address
 * with FORGET_PWD_URL to choose between POSTing the params and a plain load.
 */
package com.game.sdk.floatwindow;

public class FloatUrls {
    /**
     * 用户中心地址
     */
    public static final String USER_CENTER_URL = "https://platform.example/api/float/user_center";
    /**
     * 帮助路径地址
     */
    public static final String HELP_URL = "https://platform.example/float/help";
    /**
     * 礼包路径地址
     */
    public static final String GIFT_URL = "https://platform.example/float/gift";
    /**
     * 用户
     */
    public static final String USER_URL = "https://platform.example/float/user";
    /**
     * 忘记密码
     */
    public static final String FORGET_PWD_URL = "https://platform.example/float/forgetpwd";
    /**
     * 论坛
     */
    public static final String BBS_URL = "https://platform.example/float.php/admin/Bbs/index";

    /**
     * 安全
     */
    public static final String SECURITY_API_URL = "https://platform.example/api/float/security";
    /**
     * 安全
     */
    public static final String SECURITY_URL = "https://platform.example/float/security";

}
