/*
 * Base for click-handling views that hold an inflater and expose their root view.
 */
package com.ky.com.usdk.view;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseView implements View.OnClickListener {
	protected View content_view;
	protected LayoutInflater inflater;

	abstract public View getContentView();
}
