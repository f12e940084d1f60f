/*
 * Drives a Scroller with linear interpolation by posting itself to the host again each frame. Each
 * run advances the Scroller and passes the previous and new positions to onScrolled. When the
 * scroll ends it removes itself from the queue and calls onScrollFinished.
 */
package com.game.sdk.scroll;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class ScrollRunner implements Runnable {

	private Scroller scroller;
	private int duration = 250;
	private int currentX;
	private int currentY;
	private ScrollHost host;

	public ScrollRunner(ScrollHost host) {
		this.host = host;
		scroller = new Scroller(host.getContext(), new LinearInterpolator());
	}

	public void scrollBy(int x, int y) {
		this.scrollByDuration(x, y, duration);
	}

	public void scrollByDuration(int x, int y, int duration) {
		this.startScroll(0, 0, x, y, duration);
	}

	public void scrollFrom(int startX, int startY, int x, int y) {
		this.startScroll(startX, startY, x, y, duration);
	}

	public void startScroll(int startX, int startY, int x, int y, int duration) {
		// Stored as the default for later scrollBy and scrollFrom calls; after startScroll(...,
		// 500), scrollBy uses 500 ms.
		this.duration = duration;
		scroller.startScroll(startX, startY, x, y, duration);
		// Removing before posting leaves only one run queued when a scroll is restarted mid-way.
		host.removeCallbacks(this);
		host.post(this);
		// x and y are deltas, so scrollBy(0, 100) reports positions moving from (0, 0) to (0,
		// 100).
		this.currentX = startX;
		this.currentY = startY;
	}

	public boolean isScrolling() {
		return !scroller.isFinished();
	}

	@Override
	public void run() {
		if (scroller.computeScrollOffset()) {
			int newX = scroller.getCurrX();
			int newY = scroller.getCurrY();
			// Passes the previous frame's position so the host can take newX - currentX as this
			// frame's step.
			host.onScrolled(currentX, currentY, newX, newY);
			host.post(this);
			this.currentX = newX;
			this.currentY = newY;
		} else {
			host.removeCallbacks(this);
			host.onScrollFinished();
		}
	}
}
