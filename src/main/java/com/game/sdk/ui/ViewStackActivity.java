/*
 * Shows one view at a time from a stack, swapping the content view on each push or pop and moving
 * focus to the new top.
 */
package com.game.sdk.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Stack;

public class ViewStackActivity extends FragmentActivity {

	
	/** 視圖堆棧 */
	protected Stack<View> viewStack = new Stack<View>();

	/**
	 * 推入view进入栈 同时显示对应的view
	 */
	protected void pushView2Stack(View v) {
		if (viewStack.size() > 0) {
			viewStack.peek().clearFocus();
		}
		viewStack.push(v);
		setContentView(v);
		v.requestFocus();
	}

	/**
	 * 弹出view，栈中只剩一个view时关闭界面
	 */
	protected void popViewFromStack() {
		// The bottom view is never popped; with one view left, popping closes the screen instead.
		if (viewStack.size() > 1) {
			viewStack.pop().clearFocus();
			View v = viewStack.peek();
			setContentView(v);
			v.requestFocus();
		} else {
			finish();
		}
	}
	
	/**
	 * 判断栈中是否最多只剩一个view
	 */
	public Boolean isTop() {
		// True for an empty stack as well as for a single view.
		return viewStack.size() > 1 ? false : true;
	}
	
}
