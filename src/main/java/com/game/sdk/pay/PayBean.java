/*
 * Serializable payment holder whose getDetailParams returns its argument unchanged.
 */
package com.game.sdk.pay;

import java.io.Serializable;

public class PayBean implements Serializable {
	
	private static final long serialVersionUID = -1L;
	
	public Object getDetailParams(Object param) {
		return param;
	}

}
