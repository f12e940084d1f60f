package com.game.sdk.util;

/**
 * The channel suffix of the float window's drawables (empty: the plain set).
 */
public class Constants {
	public static final String CHANNEL = "";
}
