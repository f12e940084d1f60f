/*
 * Holds the USDK server's base URL and its request paths; each path starts with a slash and the
 * base has none at its end, so base + path puts exactly one slash between them.
 */
package com.ky.com.usdk;

/**
 * The USDK server and its request paths.
 */
public class Constant {
    public static final String baseUrl = "https://pay.gamepay.example";
    public static final String URL_INSTALL = "/game/install/index";
    public static final String URL_INIT = "/game/init/index";
    public static final String URL_LOGIN = "/player/user/login";
    public static final String URL_LOGOUT = "/player/user/logout";
    public static final String URL_PAY = "/pay/pay/order";
    public static final String URL_QUERY_ORDER = "/sdk/queryOrder.php";
}
