// Stand-in for com.ips.ips2wxassist.entity.WXResponse (IPS WeChat pay service, not available):
// a WeChat pay result, 0 success, -1 error, -2 cancelled.
package com.ips.ips2wxassist.entity;

public class WXResponse {

	private int errorCode;

	public WXResponse(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
