/*
 * Drives the app's account flows through Robolectric. Each test builds a game with GameHarness,
 * then calls the page's JavaScript interface, the SDK manager or the activity. It then steps the
 * main looper and the AsyncTask pool until they go quiet, and checks what reached the WebView, the
 * toasts, the "USDK" log tags and the SDK's static state. The StandinServer switches (fail,
 * answer, reset) set how each server path replies, so a test sets them before the call they should
 * affect and resets them to let the flow finish. Tests that end the game install a counting
 * security manager with GameHarness.blockExit.
 */
package com.zenralix.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.view.CommonTipsDialog;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;

/** The app's account jobs, from the page's calls to what the page and the player get. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Grant results passed to onRequestPermissionsResult line up with these names by index, so
	 * each result array below has two entries.
	 */
	private static final String[] PERMISSIONS = {android.Manifest.permission.READ_PHONE_STATE,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Runs after every test, pass or fail. drain waits up to 250 × 20 ms for requests still in the
	 * AsyncTask pool, so their answers cannot land on the next test's looper. allowExit then
	 * removes any exit-counting security manager.
	 */
	@After
	public void allowExit() throws InterruptedException {
		GameHarness.drain();
		GameHarness.allowExit();
	}

	/** The JSON that the login callback handed to the page's _loginCheck, or null. */
	private static JSONObject loginCheck(GameHarness h) throws Exception {
		// The login callback is seen only as the last URL the WebView loaded, so a later load such
		// as a reload hides it.
		String url = shadowOf(h.web()).getLastLoadedUrl();
		String prefix = "javascript:_loginCheck(";
		// A null result means the page has not yet received a login callback; tests use this as
		// "login not done yet".
		if (url == null || !url.startsWith(prefix)) {
			return null;
		}
		// Strips the prefix and the closing parenthesis, leaving the JavaScript string literal;
		// for example javascript:_loginCheck("{\"a\":1}") leaves "{\"a\":1}".
		String literal = url.substring(prefix.length(), url.length() - 1);
		// nextValue reads the quoted literal and undoes its escapes, giving the JSON text that
		// JSONObject then parses; an argument that is not a quoted string fails the cast.
		return new JSONObject((String) new JSONTokener(literal).nextValue());
	}

	/**
	 * settle is needed because the login request and its callback finish on the pool and the
	 * looper, not inside login().
	 */
	private static GameHarness loggedIn() throws Exception {
		GameHarness h = GameHarness.launch();
		h.page().login();
		h.settle();
		return h;
	}

	/**
	 * Sets only the three fields that roleUploadRules varies.
	 */
	private static RoleParams role(String id, String level, int dataType) {
		RoleParams rp = new RoleParams();
		rp.setRoleid(id);
		rp.setRoleLevel(level);
		rp.setDataType(dataType);
		return rp;
	}

	@Test
	public void loginReachesThePage() throws Exception {
		GameHarness h = loggedIn();
		JSONObject check = loginCheck(h);
		assertNotNull(check);
		// The player id must match the one the SDK stored in MemInfo.info, and it must not be
		// empty.
		assertEquals(MemInfo.info.getPlayer_id(), check.getString("player_id"));
		assertFalse(check.getString("player_id").isEmpty());
		assertFalse(check.getString("player_token").isEmpty());
		assertEquals("1", check.getString("channel_id"));
		assertEquals("quick", check.getString("agent"));
		// 295 is the same app id that SdkInitTest reads from the init answer.
		assertEquals("295", check.getString("game_id"));
		assertTrue(ShadowToast.showedToast("登录验证成功" + check.getString("player_id")));
	}

	@Test
	public void loginBeforeInitWaitsForIt() throws Exception {
		GameHarness h = GameHarness.fresh();
		// With init refused, the SDK stays uninitialised while the page asks to log in.
		StandinServer.fail(Constant.URL_INIT);
		h.controller.create();
		GameHarness.step();
		h.page().login();
		// Thirty steps, about 1.5 s of looper time, show that the login does not go through before
		// init.
		for (int i = 0; i < 30; i++) {
			GameHarness.step();
		}
		assertNull(loginCheck(h));
		StandinServer.reset();
		// No second login call is made: the earlier request completes once init succeeds on start
		// and resume.
		h.controller.start().resume();
		for (int i = 0; i < 400 && loginCheck(h) == null; i++) {
			GameHarness.step();
		}
		assertNotNull(loginCheck(h));
	}

	@Test
	public void refusedLoginTellsThePlayerAndLogsInAgain() throws Exception {
		GameHarness h = GameHarness.launch();
		StandinServer.fail(Constant.URL_LOGIN);
		h.page().login();
		// Waits for at least two refused answers, which shows the SDK asks again on its own after
		// a refusal.
		for (int i = 0; i < 400 && GameHarness.logged("jh登录返回参数", "500") < 2; i++) {
			GameHarness.step();
		}
		assertTrue(ShadowToast.showedToast("登录验证验失败，重新登录"));
		assertNull(MemInfo.info);
		// A code-200 answer with null data still leaves no player stored, so success needs data as
		// well as the code.
		StandinServer.answer(Constant.URL_LOGIN, "{\"code\":200,\"msg\":\"ok\",\"data\":null}");
		for (int i = 0; i < 400 && GameHarness.logged("jh登录返回参数", "null") < 2; i++) {
			GameHarness.step();
		}
		assertNull(MemInfo.info);
		StandinServer.reset();
		h.settle();
		// Once the server answers normally, the page gets a login callback without any new call
		// from it.
		assertNotNull(loginCheck(h));
	}

	@Test
	public void roleUploadReachesChannelAndServer() throws Exception {
		GameHarness h = loggedIn();
		h.page().updateRoloInfo("{\"actorid\":\"7\",\"name\":\"Ann\",\"serverid\":\"1\",\"serverName\":\"S1\","
				+ "\"level\":\"1\",\"gold\":\"10\",\"vip\":\"0\",\"dataType\":\"2\"}");
		h.settle();
		assertTrue(ShadowToast.showedToast("角色上传成功"));
		assertEquals("7", UsdkManager.manager().role.getRoleid());
		assertEquals(2, UsdkManager.manager().role.getDataType());
		assertEquals(1, GameHarness.logged("角色上传服务器成功"));
	}

	@Test
	public void roleUploadRules() throws Exception {
		GameHarness.launch();
		UsdkManager m = UsdkManager.manager();
		m.uploadRoleInfo(role("7", "1", 1));
		assertTrue(ShadowToast.showedToast("角色上传失败，请先进行登录"));
		// A MemInfo with only a player id is enough to pass the login check, so the next checks
		// can be reached.
		MemInfo.info = new MemInfo();
		MemInfo.info.setPlayer_id("1");
		m.uploadRoleInfo(null);
		assertTrue(ShadowToast.showedToast("角色上传失败，数据内容为空"));
		// The toast comes before the call ends; the call may still throw NumberFormatException,
		// which is swallowed so the toast can be checked.
		try {
			m.uploadRoleInfo(role("7", "high", 1));
		} catch (NumberFormatException channelRefusesIt) {
		}
		assertTrue(ShadowToast.showedToast("角色上传失败，角色等级为非数字"));

		// The expected types trace the stored-role cases. Against an empty role, type 1 becomes 2;
		// against a fresh role, 2 becomes 1. Then the same id 7 with 5 stays 5, a new id 8 with 3
		// becomes 1, and id 8 again with 1 becomes 3.
		m.role = new RoleParams();
		m.uploadRoleInfo(role("7", "1", 1));
		assertEquals(2, m.role.getDataType());
		m.role = new RoleParams();
		m.uploadRoleInfo(role("7", "9", 2));
		assertEquals(1, m.role.getDataType());
		m.uploadRoleInfo(role("7", "9", 5));
		assertEquals(5, m.role.getDataType());
		m.uploadRoleInfo(role("8", "9", 3));
		assertEquals(1, m.role.getDataType());
		m.uploadRoleInfo(role("8", "9", 1));
		assertEquals(3, m.role.getDataType());
	}

	@Test
	public void logoutEndsTheSessionAndReloadsThePage() throws Exception {
		GameHarness h = loggedIn();
		assertNotNull(MemInfo.info);
		h.page().logout();
		h.settle();
		assertNull(MemInfo.info);
		assertNull(UsdkManager.manager().role);
		// Exactly one logout answer with 200 is logged, and the page is reloaded once.
		assertEquals(1, GameHarness.logged("jh logout响应参数", "200"));
		assertEquals(1, shadowOf(h.web()).getReloadInvocations());
	}

	@Test
	public void logoutWithNobodyLoggedInOnlyReloads() throws Exception {
		GameHarness h = GameHarness.launch();
		h.page().logout();
		h.settle();
		// With no player stored, no logout request is logged, but the page is still reloaded.
		assertEquals(0, GameHarness.logged("jh logout请求参数"));
		assertEquals(1, shadowOf(h.web()).getReloadInvocations());
	}

	@Test
	public void switchAccountLogsThePlayerOut() throws Exception {
		GameHarness h = loggedIn();
		// Switching the account has the same effect as the page's logout.
		USDK.manager(null).switchAccount();
		h.settle();
		assertNull(MemInfo.info);
		assertNull(UsdkManager.manager().role);
		assertEquals(1, GameHarness.logged("jh logout响应参数", "200"));
		assertEquals(1, shadowOf(h.web()).getReloadInvocations());
	}

	@Test
	public void exitGameEndsTheGame() throws Exception {
		GameHarness h = GameHarness.launch();
		// blockExit must be in place before exitGame; otherwise System.exit would end the test
		// JVM.
		GameHarness.blockExit();
		h.main.exitGame();
		try {
			// The exit may run later on the looper, so the SecurityException thrown by the exit
			// check can surface from settle.
			h.settle();
		} catch (SecurityException exited) {
		}
		assertEquals(1, GameHarness.exits);
	}

	private static CommonTipsDialog pressBackTwice(GameHarness h) {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Both presses must be handled: the first shows the "press again" toast, the second opens
		// the confirm dialog.
		assertTrue(h.main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(h.main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		return (CommonTipsDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void backTwiceAsksBeforeEndingTheGame() throws Exception {
		GameHarness h = GameHarness.launch();
		CommonTipsDialog dialog = pressBackTwice(h);
		assertTrue(ShadowToast.showedToast("再按一次退出程序"));
		assertTrue(dialog.isShowing());
		assertEquals("确认退出游戏吗？", ((TextView) dialog.findViewById(R.id.tv_tips_content_yfjh)).getText().toString());
		// Cancelling closes the dialog without exiting.
		dialog.btnCancel.performClick();
		assertFalse(dialog.isShowing());

		dialog = pressBackTwice(h);
		// Exits are counted only from here, so only the confirm button's exit is counted.
		GameHarness.blockExit();
		try {
			dialog.btnGoin.performClick();
		} catch (SecurityException exited) {
		}
		assertEquals(1, GameHarness.exits);
		// The dialog is not left showing, even though the click ended in the exit exception.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void lifecycleReachesTheChannel() throws Exception {
		GameHarness h = GameHarness.fresh();
		h.controller.create();
		h.settle();
		// The channel reports init through a post on the main looper, and only after start, not
		// after create alone.
		assertFalse(ShadowToast.showedToast("渠道初始化成功"));
		h.controller.start();
		h.settle();
		assertTrue(ShadowToast.showedToast("渠道初始化成功"));
	}

	@Test
	public void permissionAnswerReachesTheChannel() throws Exception {
		GameHarness h = GameHarness.fresh();
		h.controller.create();
		h.settle();
		// create asks for permissions; granting both leads to the channel init toast.
		assertNotNull(shadowOf(h.main).getLastRequestedPermission());
		h.main.onRequestPermissionsResult(1, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		h.settle();
		assertTrue(ShadowToast.showedToast("渠道初始化成功"));

		h = GameHarness.fresh();
		h.controller.create();
		GameHarness.blockExit();
		try {
			// Denying both permissions ends the game once, straight from the result call.
			h.main.onRequestPermissionsResult(1, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		} catch (SecurityException exited) {
		}
		assertEquals(1, GameHarness.exits);
	}
}
