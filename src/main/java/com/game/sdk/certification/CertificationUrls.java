/*
 * Holds the certification check endpoint as a single constant.
 */
package com.game.sdk.certification;

public class CertificationUrls {
	public static final String checkUrl = "https://api.platform.example/api/certification/check";
}
