/*
 * Turns text into Base64 of its UTF-8 bytes and back, using NO_WRAP so the encoded form is one
 * line; encode followed by decode returns the original string.
 */
package com.game.sdk.util.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encodes the saved accounts at rest (Base64 of the UTF-8 bytes).
 */
public class StringCodec {
	public static String encode(String plain) {
		try {
			return Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String encoded) {
		try {
			return new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
