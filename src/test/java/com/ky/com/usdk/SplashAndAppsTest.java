/*
 * Robolectric tests that start the splash activities and the application classes the way the
 * platform does and check where each leads. The two splash screens must start the game activity
 * and finish themselves. Before the class runs, the default uncaught-exception handler is swapped
 * for one that records what it receives, so the crash test can see that the crash handler
 * installed by UsdkApplication passes a crash on to the handler it found; the original handler is
 * put back after the class.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.game.sdk.ui.MyApplication;
import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.tool.Util;
import com.ky.com.usdk.view.YFJHSplashActivity;
import com.ky.usdk.agent.quick.SplashActivity;
import com.zenralix.usdk.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash screens and the applications, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndAppsTest {
	/**
	 * Holds the handler found before the class started, to be put back in restore.
	 */
	private static Thread.UncaughtExceptionHandler before;
	private static final List<Throwable> handedOn = new ArrayList<Throwable>();

	/** The handler that is there before the application starts. */
	@BeforeClass
	public static void recordHandedOn() {
		before = Thread.getDefaultUncaughtExceptionHandler();
		// Any throwable passed to this handler is collected in handedOn instead of ending the
		// process.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				handedOn.add(e);
			}
		});
	}

	@AfterClass
	public static void restore() {
		Thread.setDefaultUncaughtExceptionHandler(before);
	}

	/**
	 * Class name of the next activity the given activity started.
	 */
	private static String startedBy(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void quickSplashShowsWhiteThenOpensTheGame() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		// The splash content is plain white, and nothing is started until the delay runs.
		assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Idling one second of virtual time lets the delayed start run, so the delay is at most
		// one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), startedBy(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void yfjhSplashOpensTheActivityItsConfigNames() {
		// Clears the static channel config so the activity reads its config again instead of
		// reusing one left by another test.
		Util.channelConfigMap = null;
		Activity splash = Robolectric.buildActivity(YFJHSplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), startedBy(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	@Config(application = UsdkApplication.class)
	public void usdkApplicationRecordsCrashesWithThePlayer() throws Exception {
		// Creating UsdkApplication installs the crash handler singleton as the default handler.
		assertSame(YFCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		YFCrashHandler.getInstance().getCrashInfo().setPlayer_id("10001");
		RuntimeException crash = new RuntimeException("boom");
		// The crash is handed to the recording handler exactly once, as the same object.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertEquals(1, handedOn.size());
		assertSame(crash, handedOn.get(0));
		StringBuilder files = new StringBuilder();
		// Every file in the files folder is read; together they must hold both the player id and
		// the crash message.
		for (File f : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) {
			files.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		}
		assertTrue(files.toString(), files.toString().contains("10001") && files.toString().contains("boom"));
	}

	@Test
	@Config(application = MyApplication.class)
	public void myApplicationMakesItsStorageFolder() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The storage folder path ends with the package name and a separator, and the folder
		// exists once the application is created.
		assertTrue(MyApplication.storageDir.endsWith(pkg + File.separator));
		assertTrue(new File(MyApplication.storageDir).isDirectory());
	}
}
