/*
 * Shows a payment result reached through a URI: the result and out_trade_no query parameters are
 * read, the result picks a success or failure icon and text, and the finish button calls
 * ZGActivityCollector.finishAll.
 */
package com.game.sdk.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.csesteel.jishoubao.ZGActivityCollector;
import com.csesteel.jishoubao.ZGBaseActivity;

import gamesdk.ingcle.com.sdkmodel.R;

public class PayResultActivity extends ZGBaseActivity {

	private Button finishButton;
	private View resultView;
	private TextView resultText;
	
	private String resultCode = "FAIL";
	private String outTradeNo = "";
	
	/**
	 * Order matters: the layout must be set before bindViews looks up its views, and parseIntent
	 * must run before showResult reads resultCode.
	 */
	protected void initActivity(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_result_handler);

		parseIntent();
		bindViews();
		
		showResult();
	}

	private void parseIntent() {
		Intent intent = getIntent();

		Uri data = intent.getData();
		// Without URI data the defaults stay, so the screen shows failure.
		if (data != null) {
			String host = data.getHost();
			String dataString = intent.getDataString();
			// A missing result parameter gives null, which also shows failure; only the exact
			// string SUCCESS shows success.
			resultCode = data.getQueryParameter("result");
			outTradeNo = data.getQueryParameter("out_trade_no");
			
			Log.d("PayResultActivity", "host:" + host);
			Log.d("PayResultActivity", "dataString:" + dataString);
			Log.d("PayResultActivity", "result:" + resultCode);
			Log.d("PayResultActivity", "out_trade_no:" + outTradeNo);
			
			Toast.makeText(this, "out_trade_no=" + outTradeNo, Toast.LENGTH_LONG).show();
		}
	}

	private void bindViews() {
		
		resultView = findViewById(R.id.view_result);
		resultText = (TextView) findViewById(R.id.tv_result);
		finishButton = (Button) findViewById(R.id.btn_finish);
	}

	private void showResult() {
		
		if ("SUCCESS".equals(resultCode)) {
			resultView.setBackgroundResource(R.drawable.icon_success);
			resultText.setText("订单支付成功");
		} else {
			resultView.setBackgroundResource(R.drawable.icon_fail);
			resultText.setText("订单支付失败");
		}
		
		finishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ZGActivityCollector.finishAll();
			}
		});
	}
	
	/**
	 * Same effect as the finish button, callable from outside.
	 */
	public void closeAll() {
		ZGActivityCollector.finishAll();
	}
}
