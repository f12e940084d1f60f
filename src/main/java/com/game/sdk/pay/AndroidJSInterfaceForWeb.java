package com.game.sdk.pay;

import android.app.Activity;

/**
 * The object a float window page reaches as "ttw_w"; it holds the page's activity.
 */
public class AndroidJSInterfaceForWeb {
	public Activity activity;
}
