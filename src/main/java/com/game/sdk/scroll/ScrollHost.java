/*
 * Callbacks a ScrollRunner needs: posting and removing itself on the host's queue, a Context for
 * its Scroller, and notifications per frame and at the end.
 */
package com.game.sdk.scroll;

import android.content.Context;

public interface ScrollHost {
	public boolean post(Runnable runnable);

	public boolean removeCallbacks(Runnable action);

	public Context getContext();

	public void onScrolled(int lastX, int lastY, int scrollX, int scrollY);

	public void onScrollFinished();
}
