/*
 * Runnable that posts itself to a View's queue at most once at a time: pending is set when it is
 * posted and cleared after execute() or on cancel, so extra post calls made before it runs are
 * dropped.
 */
package com.game.sdk.scroll;

import android.view.View;

public abstract class DelayedTask implements Runnable {
	private boolean pending;

	@Override
	public final void run() {
		execute();
		// Cleared only after execute(), so a post made from inside execute() is ignored.
		pending = false;
	}

	public void post(View view) {
		postDelayed(view, 0);
	}

	public void postDelayed(View view, int delay) {
		if (!pending) {
			view.postDelayed(this, delay);
			pending = true;
		}
	}

	public boolean isPending() {
		return pending;
	}

	public void cancel(View view) {
		pending = false;
		view.removeCallbacks(this);
	}

	public abstract void execute();
}
