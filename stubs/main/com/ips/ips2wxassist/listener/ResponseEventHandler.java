// Stand-in for com.ips.ips2wxassist.listener.ResponseEventHandler (IPS WeChat pay service, not
// available): receives the WeChat pay result.
package com.ips.ips2wxassist.listener;

import com.ips.ips2wxassist.entity.WXResponse;

public interface ResponseEventHandler {

	void a(WXResponse response);
}
