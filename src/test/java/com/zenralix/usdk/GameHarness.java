package com.zenralix.usdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.AppInfo;
import com.ky.com.usdk.model.MemInfo;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandinServer;

/** Test help for the app's jobs: a fresh SDK, the game launched, the looper and requests run out. */
class GameHarness {
	static int exits;
	ActivityController<MainActivity> controller;
	MainActivity main;

	/** Drops what the SDK's singletons kept from an earlier test, and the server's switches. */
	static GameHarness fresh() throws Exception {
		StandinServer.start();
		StandinServer.reset();
		ReflectionHelpers.setStaticField(USDK.class, "manager", null);
		ReflectionHelpers.setStaticField(UsdkActivity.class, "activity", new UsdkActivity());
		ReflectionHelpers.setStaticField(AgentAdapter.class, "adapter", new AgentAdapter());
		MemInfo.info = null;
		AppInfo.appInfo = null;
		ShadowLog.clear();
		GameHarness h = new GameHarness();
		h.controller = Robolectric.buildActivity(MainActivity.class);
		h.main = h.controller.get();
		return h;
	}

	static GameHarness launch() throws Exception {
		GameHarness h = fresh();
		h.controller.setup();
		h.settle();
		return h;
	}

	MainActivity.JSInterface page() {
		return (MainActivity.JSInterface) shadowOf(web()).getJavascriptInterface("JSInterface");
	}

	WebView web() {
		return (WebView) main.findViewById(R.id.webview);
	}

	static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(20);
	}

	/** Runs the looper until no request is out and nothing has happened for a while. */
	void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0, quiet = 0; i < 500 && quiet < 35; i++) {
			step();
			quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
		}
	}

	/** Waits for the requests still out, so their answers go with this test's looper, not the next one's. */
	static void drain() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
			Thread.sleep(20);
		}
	}

	/** How many lines the SDK logged holding all these words. */
	static int logged(String... words) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("USDK")) {
			boolean all = true;
			for (String w : words) {
				all &= item.msg.contains(w);
			}
			n += all ? 1 : 0;
		}
		return n;
	}

	/** Stops System.exit, counting the calls in exits. */
	static void blockExit() {
		exits = 0;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				exits++;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
	}

	static void allowExit() {
		System.setSecurityManager(null);
	}
}
