package com.game.sdk.prefs;

import android.content.Context;

/**
 * Remembers that the player refused the float window's overlay permission, so it is not asked
 * again.
 */
public class OverlayPrefs {
	private static final String PRE_DIR = "game_sdk_float";
	private static final String OVERLAY_REFUSED = "OVERLAY_REFUSED";

	public static boolean isOverlayRefused(Context ctx) {
		return ctx.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE).getBoolean(OVERLAY_REFUSED, false);
	}

	public static void setOverlayRefused(boolean b, Context ctx) {
		ctx.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE).edit().putBoolean(OVERLAY_REFUSED, b).commit();
	}
}
