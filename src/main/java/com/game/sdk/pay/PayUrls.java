/*
 * Endpoint constants: PayRequester sends pay parameters to PAY_URL and order lookups to
 * QUERY_ORDER_URL.
 */
package com.game.sdk.pay;

public class PayUrls {

	/**
	 * 支付接口地址
	 */
	public static final String PAY_URL = "https://pay.gamepay.example/pay/webpay/index";
	
	/**
	 * 订单查询接口地址
	 */
	public static final String QUERY_ORDER_URL = "https://pay.gamepay.example/sdk/queryOrder.php";
	
}
