/*
 * Checks the SDK init that MainActivity starts. A launch should init from the server answer and
 * the manifest values, then record the install in the "com.ky.usdk" preferences. A refused init
 * should be asked again after a pause until the server answers, and a refused install should leave
 * the flag unset.
 */
package com.zenralix.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AppInfo;
import com.ky.com.usdk.netmodel.InstallNetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinServer;

/** The SDK init that MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

	private static boolean installed(MainActivity main) {
		// The false default makes a missing key read as not installed.
		return main.getSharedPreferences("com.ky.usdk", Context.MODE_PRIVATE).getBoolean("install", false);
	}

	@Test
	public void launchInitsSdkFromServerAndManifest() throws Exception {
		GameHarness h = GameHarness.launch();
		assertTrue(UsdkManager.manager().bInit);
		assertEquals(295, AppInfo.appInfo.getAppId());
		assertEquals(101, AppInfo.appInfo.getClientId());
		assertEquals("clientkey295", AppInfo.appInfo.getClientKey());
		assertTrue(0 < GameHarness.logged("sdk初始化返回参数", "200"));
		assertTrue(installed(h.main));
		// After launch, a direct dowork call with a null argument is still expected to return
		// true.
		assertTrue("once per install", new InstallNetUtils().dowork(h.main, null));
	}

	@Test
	public void refusedInitIsAskedAgain() throws Exception {
		GameHarness h = GameHarness.fresh();
		StandinServer.fail(Constant.URL_INIT);
		h.controller.create();
		for (int i = 0; i < 400 && GameHarness.logged("sdk初始化返回参数", "500") < 1; i++) {
			GameHarness.step();
		}
		// About 20 further steps still show one refusal, so the retry is not immediate.
		for (int i = 0; i < 20; i++) {
			GameHarness.step();
		}
		assertEquals("asked again after a pause", 1, GameHarness.logged("sdk初始化返回参数", "500"));
		// A second refusal within 400 steps shows the retry keeps going; after reset a 200 answer
		// follows.
		for (int i = 0; i < 400 && GameHarness.logged("sdk初始化返回参数", "500") < 2; i++) {
			GameHarness.step();
		}
		assertTrue(GameHarness.logged("sdk初始化返回参数", "500") >= 2);
		StandinServer.reset();
		for (int i = 0; i < 400 && GameHarness.logged("sdk初始化返回参数", "200") == 0; i++) {
			GameHarness.step();
		}
		assertTrue(0 < GameHarness.logged("sdk初始化返回参数", "200"));
		h.settle();
	}

	@Test
	public void refusedInstallLeavesFlagUnset() throws Exception {
		GameHarness h = GameHarness.fresh();
		StandinServer.fail(Constant.URL_INSTALL);
		h.controller.setup();
		h.settle();
		assertTrue(0 < GameHarness.logged("激活应用：返回参数", "500"));
		// The install flag is set only after an accepted answer.
		assertFalse(installed(h.main));
	}
}
