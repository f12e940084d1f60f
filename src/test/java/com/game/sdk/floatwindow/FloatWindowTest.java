/*
 * Robolectric tests of the floating window, its user-centre config and the web pages it opens.
 * overlay finds the float window among the views held by the shadow WindowManager, drawn tells
 * icons apart by the resource id they were made from, and touch sends raw events. The tests change
 * static state in FloatWindow, YTAppService and AssetStreams. tearDown puts that state back so one
 * test's window, closed flag or session id does not reach the next.
 */
package com.game.sdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.api.AccountRequests;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.pay.AndroidJSInterfaceForWeb;
import com.game.sdk.util.AssetStreams;
import com.zenralix.usdk.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		FloatWindow.destroy();
		YTAppService.floatWindowClosed = false;
		AssetStreams.sdkId = null;
	}

	/** The float window among the added windows, or null. */
	private View overlay() {
		// Returns the first added view that holds iv_float, so other windows such as dialogs are
		// skipped.
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v.findViewById(R.id.iv_float) != null) {
				return v;
			}
		}
		return null;
	}

	private static int drawn(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time and meta state are left at 0; the event carries just the action and the x and
		// y.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void iconDragsSnapsToTheNearerEdgeAndBecomesTheTab() {
		ShadowSettings.setCanDrawOverlays(true);
		FloatWindow.getInstance(app);
		View root = overlay();
		ImageView icon = (ImageView) root.findViewById(R.id.iv_float);
		assertEquals(R.drawable.fload_, drawn(icon));

		touch(icon, MotionEvent.ACTION_DOWN, 30, 100);
		// Released at x 300 after a down at 30, the window snaps to the side the test expects to
		// be nearer, the right, so lp.x becomes the display width. A later release at 10 snaps it
		// to 0.
		touch(icon, MotionEvent.ACTION_UP, 300, 200);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, lp.x);
		assertEquals(R.drawable.floating_view_icon_normal_117, drawn(icon));
		// After three idle seconds, the full icon turns into the edge tab for the side it rests
		// on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(R.drawable.sdk_pull_right_, drawn(icon));
		touch(icon, MotionEvent.ACTION_UP, 10, 200);
		assertEquals(0, lp.x);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(R.drawable.sdk_pull_left_, drawn(icon));
		// Clicking the tab brings back the normal icon.
		icon.performClick();
		assertEquals(R.drawable.floating_view_icon_normal_, drawn(icon));

		FloatWindow.hide();
		assertEquals(View.GONE, root.getVisibility());
		FloatWindow.show();
		assertEquals(View.VISIBLE, root.getVisibility());
		// Closing sets floatWindowClosed, shows the toast about reopening on a new login and
		// removes the window.
		root.findViewById(R.id.float_item_close_lay).performClick();
		assertTrue(YTAppService.floatWindowClosed);
		assertEquals("重新登录可以重新打开", ShadowToast.getTextOfLatestToast());
		assertNull(overlay());
	}

	@Test
	public void withoutOverlayItAsksOnceAndARefusalIsNotAskedAgain() {
		// Without overlay permission, no window is added and a dialog asks for the permission.
		ShadowSettings.setCanDrawOverlays(false);
		FloatWindow.getInstance(app);
		assertNull(overlay());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Going in closes the dialog and opens the system screen for overlay permission.
		ask.findViewById(R.id.btn_goin).performClick();
		assertFalse(ask.isShowing());
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		ShadowSettings.setCanDrawOverlays(true);
		// Once permission is granted, show adds the window that getInstance could not add.
		FloatWindow.show();
		assertTrue(overlay().isShown());
		// Set back to false so the next getInstance asks again.
		ShadowSettings.setCanDrawOverlays(false);

		FloatWindow.destroy();
		FloatWindow.getInstance(app);
		ask = ShadowDialog.getLatestDialog();
		// After a cancel, the next getInstance opens no new dialog: the latest dialog is still the
		// refused one.
		ask.findViewById(R.id.btn_cancle).performClick();
		FloatWindow.destroy();
		FloatWindow.getInstance(app);
		assertSame(ask, ShadowDialog.getLatestDialog());
	}

	private static void await(boolean[] done) throws InterruptedException {
		// Polls for about ten seconds, ending early once done[0] is set.
		for (int i = 0; i < 1000 && !done[0]; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void userCentreConfigOpensTheItemsPages() throws Exception {
		StandinServer.start();
		YTSDKManager.getInstance(app);
		// Emptied first, so the failed fetch can be seen to leave it empty and the later loop can
		// wait for it to fill.
		FloatConfig.userCenterUrl = "";
		// With no token, the fetch answers with a please-log-in toast and sets no URLs.
		YTAppService.userInfo.userToken = null;
		FloatConfig.fetchFloatConfig(app);
		final boolean[] done = {false};
		for (int i = 0; i < 1000 && !ShadowToast.showedToast("调起用户中心失败:请先登录"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(ShadowToast.showedToast("调起用户中心失败:请先登录"));
		assertEquals("", FloatConfig.userCenterUrl);

		final JSONObject[] user = new JSONObject[1];
		// done is set on both answers, so await ends either way. A failed registration leaves
		// user[0] null, and the lines after await then throw.
		AccountRequests.registerQuick(app, new NetCallBack() {
			public void onInitSuccess(ResultCode result) {
				try {
					user[0] = new JSONObject(result.data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				done[0] = true;
			}

			public void onInitFail(ResultCode result) {
				done[0] = true;
			}
		});
		await(done);
		YTAppService.userInfo.userId = user[0].getString("userid");
		YTAppService.userInfo.userToken = user[0].getString("user_token");
		FloatConfig.fetchFloatConfig(app);
		for (int i = 0; i < 1000 && FloatConfig.userCenterUrl.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The filled config points the gift item at FloatUrls.GIFT_URL.
		assertEquals(FloatUrls.GIFT_URL, FloatConfig.giftUrl);

		ShadowSettings.setCanDrawOverlays(true);
		FloatWindow.getInstance(app);
		View root = overlay();
		int[] items = {R.id.float_item_user_lay, R.id.float_item_gift_lay, R.id.float_item_server_lay};
		String[] urls = {FloatUrls.USER_URL, FloatUrls.GIFT_URL, FloatUrls.HELP_URL};
		// Each item opens FloatWebActivity at its own URL, with the session token in the params.
		for (int i = 0; i < items.length; i++) {
			root.findViewById(items[i]).performClick();
			Intent page = shadowOf(app).getNextStartedActivity();
			assertEquals(FloatWebActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(urls[i], page.getStringExtra("firstUrl"));
			assertTrue(page.getStringExtra("params").contains("user_token=" + YTAppService.userInfo.userToken));
		}
		YTSDKManager.getInstance(null).recycle();
	}

	/**
	 * A FloatWebActivity controller for url, with a title and the params a=1.
	 */
	private static ActivityController<FloatWebActivity> page(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatWebActivity.class)
				.putExtra("title", "用户中心").putExtra("firstUrl", url).putExtra("params", "a=1");
		return Robolectric.buildActivity(FloatWebActivity.class, intent);
	}

	@Test
	public void pageLoadsWithTheSessionCookieAndCloses() {
		// The page needs a session id to stay open; pageWithoutSessionIdCloses covers the other
		// case.
		AssetStreams.sdkId = "sid42";
		FloatWebActivity a = page(FloatUrls.USER_URL).setup().get();
		WebView web = (WebView) a.findViewById(R.id.wv_content);
		assertEquals(FloatUrls.USER_URL, shadowOf(web).getLastLoadedUrl());
		// The session id is set as the HUOSHUID cookie for the page's URL.
		assertTrue(CookieManager.getInstance().getCookie(FloatUrls.USER_URL).contains("HUOSHUID=sid42"));
		assertEquals("用户中心", ((TextView) a.findViewById(R.id.tv_charge_title)).getText().toString());
		// The page's ttw_w script object is bound to this activity.
		assertSame(a, ((AndroidJSInterfaceForWeb) shadowOf(web).getJavascriptInterface("ttw_w")).activity);
		// Progress 100 hides the progress bar.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, a.findViewById(R.id.progressBar1).getVisibility());
		a.findViewById(R.id.iv_back).performClick();
		assertTrue(a.isFinishing());
		// the forget-password page is posted its parameters, not loaded
		FloatWebActivity f = page(FloatUrls.FORGET_PWD_URL).setup().get();
		assertNull(shadowOf((WebView) f.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	@Test
	public void pageWithoutSessionIdCloses() {
		FloatWebActivity a = page(FloatUrls.USER_URL).setup().get();
		// Without a session id, the page finishes at once, toasts that the SDK is not initialised
		// and loads nothing.
		assertTrue(a.isFinishing());
		assertTrue(ShadowToast.showedToast("还没有初始化sdk"));
		assertNull(shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	@Test
	public void pageScriptCopiesAndSwitchesAccount() {
		AssetStreams.sdkId = "sid42";
		FloatWebActivity a = page(FloatUrls.USER_URL).setup().get();
		FloatJSInterface js = (FloatJSInterface) shadowOf((WebView) a.findViewById(R.id.wv_content))
				.getJavascriptInterface("nsdk");
		js.copyString("GIFT-123");
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-123", clip.getPrimaryClip().getItemAt(0).getText().toString());
		js.openQq("mqqwpa://im/chat?uin=1");
		// The test expects openQq to start no activity here.
		assertNull(shadowOf(app).getNextStartedActivity());

		final boolean[] switched = {false};
		// switchAccountCallback is static. changeAccount recycles the manager, calls the callback
		// and closes the page.
		YTSDKManager.switchAccountCallback = new YTSDKManager.SwitchAccountCallback() {
			public void callSwitch() {
				switched[0] = true;
			}
		};
		YTSDKManager.getInstance(app);
		js.changeAccount();
		assertNull(YTSDKManager.getInstance(null));
		assertTrue(switched[0]);
		assertTrue(a.isFinishing());
	}
}
