/*
 * Hosts the web payment page for one order and reports the outcome to the game and the aggregator
 * when the screen closes. onCreate reads the order extras, builds WebChargeView and pushes its
 * view onto the stack. finish and the back key both read a stored pay flag, then send a success or
 * failure callback plus a broadcast.
 */
package com.ky.com.usdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.game.sdk.util.ActivityStack;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.tool.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebChargeActivity extends BaseActivity {

	private WebChargeView webChargeView;

	protected String order_id;
	protected String pay_url;
	private String payInfo;
	private double amount;

	private List<String> menus = new ArrayList<String>();

	// Set by finish(), which the platform's back handling calls, so back reports only once.
	private boolean reported;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// Closes any dialog DialogUtil is still showing; a failure here is only logged.
			DialogUtil.dismissDialog();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		this.setContentView(MResource.getIdByName(this, "layout", "charge_activity_web_koyou_yk"));
		Intent intent = this.getIntent();
		payInfo = intent.getStringExtra("payInfo");
		order_id = intent.getStringExtra("order_id");
		pay_url = intent.getStringExtra("pay_url");
		// A missing amount reads as 0.
		amount = intent.getDoubleExtra("amount", 0);

		ActivityStack.getInstance().addActivity("WebChargeActivity", this);
		webChargeView = new WebChargeView(this, amount);
		webChargeView.setBackOnlist(onclick);
		// This replaces the layout set above with the web view's root, which becomes the bottom of
		// the view stack.
		this.pushView2Stack(webChargeView.getContentView());
		webChargeView.init(this, pay_url);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		reported = true;
		boolean payFalg = PreferencesUtils.getInitPayStatus(this);
		try {
			// The class to instantiate is the text before the first '@' in payInfo, e.g.
			// 'pkg.Cls@xyz' gives 'pkg.Cls'. If payInfo is null or lacks '@', the exception is
			// caught and both the callback and the broadcast are skipped.
			PayParams payparams = (PayParams) Class.forName((payInfo.substring(0, payInfo.indexOf("@")))).newInstance();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("order_id", order_id);
			// The outcome comes only from the stored pay status, with false meaning success.
			if (!payFalg) {// 支付成功
				Util.onPayReqSuc("支付成功", amount, null);
				SendBroadcastTool.sendAgentPayBroadcast(true, payparams, jsonObject, "支付成功");
			} else {// 支付失败
				Util.onPayReqFail(-1, "支付失败", amount, null);
				SendBroadcastTool.sendAgentPayBroadcast(false, payparams, jsonObject, "支付失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityStack.getInstance().removeActivity("ChargeActivity");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (reported) {
			return;
		}

		boolean payFalg = PreferencesUtils.getInitPayStatus(this);
		try {
			PayParams payparams = (PayParams) Class.forName((payInfo.substring(0, payInfo.indexOf("@")))).newInstance();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("order_id", order_id);
			if (!payFalg) {// 支付成功
				Util.onPayReqSuc("支付成功", amount, null);
				SendBroadcastTool.sendAgentPayBroadcast(true, payparams, jsonObject, "支付成功");
			} else {// 支付失败
				Util.onPayReqFail(-1, "支付失败", amount, null);
				SendBroadcastTool.sendAgentPayBroadcast(false, payparams, jsonObject, "支付失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Back pops the top view, which finishes the activity when only the web view is left.
			// Close finishes at once, and finish reports the result.
			if (v.getId() == MResource.getIdByName(WebChargeActivity.this, "id", "tv_back")) {
				if (!WebChargeActivity.this.isTop()) {
					WebChargeActivity.this.popViewFromStack();
				} else {
					WebChargeActivity.this.popViewFromStack();
				}
			} else if (v.getId() == MResource.getIdByName(WebChargeActivity.this, "id", "iv_close")) {
				WebChargeActivity.this.finish();
			}
		}
	};
}
