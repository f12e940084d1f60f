/*
 * Single-method contract turning a raw response string into a parsed object.
 */
package com.game.sdk.pay;

public interface ResultParser {

	public Object parse(String resultStr);
	
}
