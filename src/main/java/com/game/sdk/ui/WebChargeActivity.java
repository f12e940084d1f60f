/*
 * Payment screen that reads order and payment data from the launching intent and shows a
 * ChargeView that loads the payment URL. It reports a result through Util when it closes. The
 * outcome depends only on the stored init-pay status: false reports success, anything else reports
 * failure with code -1, and both carry the amount. Closing goes through finish, reached from back,
 * the close icon or popping the only view.
 */
package com.game.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.g.ChargeView;
import com.game.sdk.util.ActivityStack;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.tool.Util;

import java.util.ArrayList;
import java.util.List;

public class WebChargeActivity extends ViewStackActivity {
	


	private ChargeView chargeView;
	
	
	private double amount;


	private List<String> urlList = new ArrayList<String>();

	protected String orderId;

	protected String payUrl;

	private String payInfo;

	public static OnPaymentListener paymentListener;

	// Set by finish(), which the platform's back handling calls, so back reports only once.
	private boolean reported;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before content is set, as the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// pushView2Stack replaces this layout right away with the ChargeView's view.
		setContentView(MResource.getIdByName(this, "layout",
				"charge_activity_web_koyou_yk"));
		Intent dataIntent = getIntent();
		payInfo = dataIntent.getStringExtra("payInfo"); //充值完成 需要客户端验证的支付平台的参数
		orderId = dataIntent.getStringExtra("order_id"); //订单号
		payUrl = dataIntent.getStringExtra("pay_url"); //支付的url
		// Defaults to 0 when the intent has no amount, and the callbacks then receive 0.
		amount = dataIntent.getDoubleExtra("amount", 0);//金额 回调中 需要该值
		ActivityStack.getInstance().addActivity("WebChargeActivity", this);
		chargeView=new ChargeView(this, amount);
		chargeView.setClickListener(backClickListener);
		pushView2Stack(chargeView.getView());
		chargeView.loadUrl(this, payUrl);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		reported = true;
		if (!PreferencesUtils.getInitPayStatus(this)) {
			Util.onPayReqSuc("支付成功", amount, null);
		} else {
			Util.onPayReqFail(-1, "支付失败", amount, null);
		}
		ActivityStack.getInstance().removeActivity("ChargeActivity");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This reports only when the inherited back handling did not reach finish.
		if (reported) {
			return;
		}
		if (!PreferencesUtils.getInitPayStatus(this)) {
			Util.onPayReqSuc("支付成功", amount, null);
		} else {
			Util.onPayReqFail(-1, "支付失败", amount, null);
		}

	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// With only the charge view on the stack, popping finishes the activity, so the back
			// text closes the screen and the report comes from finish.
			if (view.getId() == MResource.getIdByName(WebChargeActivity.this,
					"id", "tv_back")) {
				if (!isTop()) {
					popViewFromStack();

				} else {
					popViewFromStack();
				}
			} else if (view.getId() == MResource.getIdByName(
					WebChargeActivity.this, "id", "iv_close")) {
				finish();
			}
		}
	};

}
