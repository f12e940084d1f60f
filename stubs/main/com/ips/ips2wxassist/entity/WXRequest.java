// Stand-in for com.ips.ips2wxassist.entity.WXRequest (IPS WeChat pay service, not available):
// the WeChat app id a pay result is registered for.
package com.ips.ips2wxassist.entity;

public class WXRequest {

	private String appId;

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
