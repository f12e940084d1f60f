/*
 * Base screen for payment activities that reads amount, order id, token, pay type and voucher code
 * from the launching intent on creation.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BaseActivity extends Activity{
	public Activity activity;
	public double money;
	public String orderId;
	public String payToken;
	public String payType;
	public String extraText;
	public String voucherCode="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		Intent intent = getIntent();
		money = intent.getDoubleExtra("money", 0);
		orderId = intent.getStringExtra("order_id");
		payToken = intent.getStringExtra("pay_token");
		payType =  intent.getStringExtra("paytype");
		// Replaces the empty default with null when the extra is absent.
		voucherCode =  intent.getStringExtra("voucher_code");
	}
}
