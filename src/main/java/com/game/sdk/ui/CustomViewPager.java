/*
 * ViewPager with only a code constructor, so XML layouts cannot inflate it.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}
}
