// Stand-in for the IPS WeChat pay assistant com.ips.ips2wxassist.assist.IPS2WXAssist (pay
// service, not available): it hands the registered handler the result of the WeChat payment.
// As a billing stand-in it answers unpaid (-2, not paid by the user) unless a test sets
// payResult (0 success, -1 error, -2 cancelled).
package com.ips.ips2wxassist.assist;

import android.app.Activity;

import com.ips.ips2wxassist.entity.WXRequest;
import com.ips.ips2wxassist.entity.WXResponse;
import com.ips.ips2wxassist.listener.ResponseEventHandler;

public class IPS2WXAssist {

	public static int payResult = -2;

	public IPS2WXAssist(Activity activity) {
	}

	public void registerEventHandler(WXRequest request, ResponseEventHandler handler) {
		handler.a(new WXResponse(payResult));
	}
}
