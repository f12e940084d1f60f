/*
 * Keeps a stack of views and shows the top one as the content view; push shows a new top and pop
 * returns to the one below it.
 */
package com.ky.com.usdk.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Stack;

public class BaseActivity extends FragmentActivity {
	protected Stack<View> mStackView = new Stack<View>();

	protected void pushView2Stack(View view) {
		if (mStackView.size() > 0) {
			View old_view = mStackView.peek();
			old_view.clearFocus();
		}

		mStackView.push(view);

		setContentView(view);
		view.requestFocus();
	}

	protected void popViewFromStack() {
		// With one view or none left, popping finishes the activity instead.
		if (mStackView.size() > 1) {
			View view_old = mStackView.pop();
			view_old.clearFocus();

			View view = mStackView.peek();
			setContentView(view);
			view.requestFocus();
		} else {
			this.finish();
		}
	}

	public Boolean isTop() {
		if (mStackView.size() <= 1) {
			return true;
		}
		return false;
	}
}
