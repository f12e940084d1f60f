/*
 * Shows a result layout and registers itself with the IPS2WX assist library as the handler for
 * WeChat pay responses. Each response arrives in a, where the error code picks the toast text and
 * whether the screen closes.
 */
package com.game.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ips.ips2wxassist.assist.IPS2WXAssist;
import com.ips.ips2wxassist.entity.WXRequest;
import com.ips.ips2wxassist.entity.WXResponse;
import com.ips.ips2wxassist.listener.ResponseEventHandler;

import gamesdk.ingcle.com.sdkmodel.R;

/**
 * 微信支付结果接收回调
 */
public class WXPayEntryActivity extends Activity implements ResponseEventHandler{
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_results);
        WXRequest wxRequestModel = new WXRequest();
        wxRequestModel.setAppId("YOUR_WX_APP_ID");
        IPS2WXAssist assist = new IPS2WXAssist(this);
        assist.registerEventHandler(wxRequestModel, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls see the newest launch data, not
        // the one the activity was first created with.
        setIntent(intent);
    }

    /**
     * Code 0 only toasts and leaves the screen open, while -1 and -2 toast and then finish. Any
     * other code matches no case and is ignored.
     */
    @Override
    public void a(WXResponse response) {
        switch (response.getErrorCode()){
        case 0://操作成功
	        Toast.makeText(WXPayEntryActivity.this, "操作成功" + "errorCode = " + response.getErrorCode(), Toast.LENGTH_SHORT).show();
            break;
        case -1://支付错误
	 		Toast.makeText(WXPayEntryActivity.this, "支付错误" + "errorCode = " + response.getErrorCode(), Toast.LENGTH_SHORT).show();
             finish();
            break;
        case -2://用户取消
	 		Toast.makeText(WXPayEntryActivity.this, "用户取消" + "errorCode = " + response.getErrorCode(), Toast.LENGTH_SHORT).show();
            finish();
            break;
        }
    }
}
