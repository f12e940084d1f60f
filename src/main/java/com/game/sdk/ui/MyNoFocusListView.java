/*
 * ListView that takes over a touch gesture from its children only when the scroll is mostly
 * vertical. Each constructor builds a GestureDetector whose listener classifies each scroll by its
 * distances. onInterceptTouchEvent then combines the list's own intercept decision with that
 * classification.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyNoFocusListView extends ListView {
	private GestureDetector gestureDetector;
	   View.OnTouchListener touchListener;
	public MyNoFocusListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(new ScrollDirectionListener());
	}

	public MyNoFocusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new ScrollDirectionListener());
		// Only the XML-attribute constructor turns off fading edges; the other two keep the
		// default.
		this.setFadingEdgeLength(0);
	}

	public MyNoFocusListView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new ScrollDirectionListener());
	}

	class ScrollDirectionListener extends
			GestureDetector.SimpleOnGestureListener {

		/**
		 * Ties count as vertical: distanceX 5 and distanceY 5 give true, while distanceX 6 and
		 * distanceY 5 give false.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// 只有以纵向为主的滚动才拦截
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector sees every event, the touch-down too, so it judges the direction from there
		boolean vertical = gestureDetector.onTouchEvent(ev);
		// Both must hold, so a vertical scroll never steals the gesture when the base ListView
		// would not intercept.
		return super.onInterceptTouchEvent(ev) && vertical;
	}
}
