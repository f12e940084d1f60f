/*
 * Robolectric tests that send AccountRequests calls to StandinServer and check the answers. setUp
 * starts the server, stores an agent name and creates the YTSDKManager singleton, which fills
 * YTAppService; tearDown recycles it. Answer records which callback fired, and await polls the
 * main looper until one does. signIn registers and logs in a fresh user, then copies the session
 * into YTAppService.userInfo, where later requests read it.
 */
package com.game.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.certification.CertificationRequest;
import com.game.sdk.db.dao.AgentNameStore;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.init.NetCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
	private Context ctx;

	/** Records the answer; await() runs the main looper until it comes. */
	public static class Answer implements NetCallBack {
		ResultCode ok, fail;

		public void onInitSuccess(ResultCode result) {
			ok = result;
		}

		public void onInitFail(ResultCode result) {
			fail = result;
		}

		public Answer await() throws InterruptedException {
			// Runs at most 1000 rounds of idle plus a 10 ms sleep, about ten seconds. Idling runs
			// answers posted to the main looper, and the sleep gives the request time to finish.
			for (int i = 0; i < 1000 && ok == null && fail == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			return this;
		}

		public JSONObject data() throws Exception {
			// If no callback fired, both ok and fail are null and the parse below throws a
			// NullPointerException. A failure fails the assertion, with its code and message as
			// the text.
			assertNull(fail == null ? null : fail.code + " " + fail.msg, fail);
			return new JSONObject(ok.data);
		}
	}

	@Before
	public void setUp() throws Exception {
		StandinServer.start();
		ctx = RuntimeEnvironment.getApplication();
		// Stored before the manager is created, since the first test expects it in
		// YTAppService.agentGame.
		AgentNameStore.getInstance(ctx).setAgentName("agent7");
		YTSDKManager.getInstance(ctx);
	}

	@After
	public void tearDown() {
		// getInstance(null) returns the live instance, or null without creating one, as the first
		// test shows.
		if (YTSDKManager.getInstance(null) != null) {
			YTSDKManager.getInstance(null).recycle();
		}
	}

	private static String newName() {
		// nanoTime makes each name new, so register does not collide with users left on the same
		// server by earlier tests.
		return "u" + System.nanoTime();
	}

	/** Registers and logs in, then hands the session in as the game does. */
	private String signIn(String name) throws Exception {
		Answer reg = new Answer();
		AccountRequests.register(ctx, name, "pw1", reg);
		assertEquals(name, reg.await().data().getString("username"));
		Answer login = new Answer();
		AccountRequests.loginWithPassword(name, "pw1", ctx, login);
		JSONObject session = login.await().data();
		assertEquals("登录成功", login.ok.msg);
		YTAppService.userInfo.userId = session.getString("userid");
		YTAppService.userInfo.userToken = session.getString("user_token");
		return session.getString("userid");
	}

	@Test
	public void startFillsTheServiceOnceFromTheManifestAndDevice() {
		YTSDKManager sdk = YTSDKManager.getInstance(null);
		assertNotNull(sdk);
		assertEquals("295", YTAppService.appId);
		assertEquals(101, YTAppService.clientId);
		assertEquals("clientkey295", YTAppService.clientKey);
		assertEquals("agent7", YTAppService.agentGame);
		assertTrue(YTAppService.device.widthPixels > 0);
		// A second getInstance with a context gives the same instance. After recycle,
		// getInstance(null) is null, and the manager is then made again so the test ends as setUp
		// left it.
		assertSame(sdk, YTSDKManager.getInstance(ctx));
		sdk.recycle();
		assertNull(YTSDKManager.getInstance(null));
		YTSDKManager.getInstance(ctx);
	}

	@Test
	public void plainRequestsAnswerTheirCallbacks() throws Exception {
		signIn(newName());
		Answer quick = new Answer();
		AccountRequests.registerQuick(ctx, quick);
		assertNotNull(quick.await().data().getString("password"));
		Answer security = new Answer();
		AccountRequests.checkSecurity(ctx, security);
		assertEquals(1, security.await().ok.code);
		Answer forget = new Answer();
		AccountRequests.forgetPassword(ctx, forget);
		assertEquals(1, forget.await().ok.code);
	}

	@Test
	public void encodedAndZippedMobileRequests() throws Exception {
		// nanoTime modulo 100000000 leaves up to eight digits, so 12345678 gives 13812345678; a
		// value with fewer digits gives a shorter number.
		String phone = "138" + (System.nanoTime() % 100000000L);
		Answer reg = new Answer();
		AccountRequests.registerByMobile(phone, "pw1", "1234", "1", ctx, reg);
		assertEquals(phone, reg.await().data().getString("username"));
		Answer login = new Answer();
		AccountRequests.loginByMobile(phone, "1234", "1", ctx, login);
		assertEquals(phone, login.await().data().getString("username"));
	}

	@Test
	public void roleUploadNeedsNoContext() throws Exception {
		signIn(newName());
		RoleInfo role = new RoleInfo();
		role.setServerId("s1");
		role.setRoleId("r1");
		role.setRoleName("hero");
		Answer answer = new Answer();
		AccountRequests.uploadRoleInfo(role, answer);
		assertEquals("提交成功", answer.await().ok.msg);
	}

	@Test
	public void refusedLoginGivesOnInitFailWithTheServersAnswer() throws Exception {
		String name = newName();
		signIn(name);
		Answer login = new Answer();
		AccountRequests.loginWithPassword(name, "wrong", ctx, login);
		login.await();
		assertNull(login.ok);
		// A refusal answered by the server arrives with its code 0 and its message, unlike the -1
		// used when no answer comes back.
		assertEquals(0, login.fail.code);
		assertEquals("用户名或密码错误", login.fail.msg);
	}

	@Test
	public void noAnswerGivesOnInitFail() throws Exception {
		// the server can't be reached: every connection goes through a closed port
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "1");
		Answer login = new Answer();
		try {
			AccountRequests.loginWithPassword(newName(), "pw1", ctx, login);
			login.await();
		} finally {
			// Cleared in finally so the proxy cannot cut off later tests, even when the request or
			// await throws.
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
		assertEquals(-1, login.fail.code);
		// the certification request posts to an empty URL, so it gets no answer either
		Answer cert = new Answer();
		CertificationRequest.submitCertification("Li Lei", "", "110101199001011234", "13800000000", ctx, cert);
		assertEquals(-1, cert.await().fail.code);
	}
}
