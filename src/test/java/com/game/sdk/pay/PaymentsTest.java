/*
 * Robolectric tests of the pay flow: ordering through PayRequester, querying an order's result,
 * the web pay page, the pay-result page and WXPayEntryActivity. A failure reaches these tests only
 * as a log line, so setUp turns Logger on and failureReported scans the USDK tag for FAILED.
 * tearDown turns logging off, drops answers set on StandinServer, resets IPS2WXAssist.payResult
 * and recycles the manager. All of these are static and shared across tests.
 */
package com.game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.api.AccountRequests;
import com.game.sdk.api.AccountRequestsTest.Answer;
import com.game.sdk.domain.PayInfo;
import com.game.sdk.ui.WebChargeActivity;
import com.game.sdk.wxapi.WXPayEntryActivity;
import com.ips.ips2wxassist.assist.IPS2WXAssist;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.zenralix.usdk.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
	/** What ky Util.onPayReqFail logs: a failure reported to the pay page. */
	private static final String FAILED = "第三方支付下单";

	@Before
	public void setUp() {
		Logger.BUG = true;
	}

	@After
	public void tearDown() {
		Logger.BUG = false;
		StandinServer.reset();
		// -2 is the value weChatResultShowsItsToast starts from, where it gives the cancel toast.
		IPS2WXAssist.payResult = -2;
		if (YTSDKManager.getInstance(null) != null) {
			YTSDKManager.getInstance(null).recycle();
		}
	}

	private static boolean failureReported() {
		// USDK is Logger's tag, so only SDK log lines are searched.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("USDK")) {
			if (FAILED.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}

	private static void awaitFinish(Activity a) throws InterruptedException {
		// Polls for up to about ten seconds, then fails if the page is still open.
		for (int i = 0; i < 1000 && !a.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(a.isFinishing());
	}

	/** Signs in a new player and orders 6 through PayRequester.requestPay; gives the order id. */
	private static String order() throws Exception {
		StandinServer.start();
		YTSDKManager.getInstance(RuntimeEnvironment.getApplication());
		Answer user = new Answer();
		AccountRequests.registerQuick(RuntimeEnvironment.getApplication(), user);
		JSONObject session = user.await().data();
		YTAppService.userInfo.userId = session.getString("userid");
		YTAppService.userInfo.userToken = session.getString("user_token");
		PayInfo info = new PayInfo();
		info.setCpOrderId("cp1");
		info.setServerId("s1");
		info.setRoleId("r1");
		info.setProductName("60 gems");
		info.setAmount(6);
		Answer pay = new Answer();
		PayRequester.requestPay(info, YTAppService.userInfo.userId, YTAppService.userInfo.userToken, "",
				RuntimeEnvironment.getApplication(), pay);
		JSONObject order = pay.await().data();
		// A placed order carries a pay_url on the pay host and an order_id, which order returns.
		assertTrue(order.getString("pay_url").startsWith("https://pay.gamepay.example/"));
		return order.getString("order_id");
	}

	private static Activity payPage() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void paidOrderIsReportedPaid() throws Exception {
		// The stubbed query reply set below nests the order as a JSON string under data.a, which
		// is why quote escapes it; status 2 is what this test treats as paid.
		String orderId = order();
		// only a test marks an order paid
		StandinServer.answer("/sdk/queryOrder.php", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"a\":"
				+ JSONObject.quote("{\"orderid\":\"" + orderId + "\",\"status\":\"2\"}") + "}}");
		Activity page = payPage();
		// handlePayResult shows a waiting dialog while it queries, then finishes the page and
		// closes the dialog; a paid order logs no failure.
		PayRequester.handlePayResult(orderId, 6, page);
		assertEquals("等待后台处理...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog())
				.getMessage().toString());
		awaitFinish(page);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(failureReported());
	}

	@Test
	public void unpaidOrderAndFailedQueryAreReportedFailed() throws Exception {
		Activity page = payPage();
		PayRequester.handlePayResult(order(), 6, page); // the billing stand-in leaves it at status 1
		awaitFinish(page);
		assertTrue(failureReported());

		ShadowLog.clear();
		page = payPage();
		// An order the server does not know makes the query fail, and that is also reported as a
		// failure.
		PayRequester.handlePayResult("Y-unknown", 6, page);
		awaitFinish(page);
		assertTrue(failureReported());
	}

	/**
	 * A charge page for order Y1, amount 6, at a fixed pay URL.
	 */
	private static WebChargeActivity chargePage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebChargeActivity.class)
				.putExtra("pay_url", "https://pay.gamepay.example/pay/webpay/page?order_id=Y1")
				.putExtra("order_id", "Y1").putExtra("amount", 6d);
		return Robolectric.buildActivity(WebChargeActivity.class, intent).setup().get();
	}

	@Test
	public void payPageLoadsAndReportsByItsScriptAndStoredStatus() {
		WebChargeActivity a = chargePage();
		WebView web = (WebView) a.findViewById(R.id.wv_charge);
		assertEquals("https://pay.gamepay.example/pay/webpay/page?order_id=Y1", shadowOf(web).getLastLoadedUrl());
		((PayJSInterface) shadowOf(web).getJavascriptInterface("nsdk")).payNotify("{\"status\":2,\"real_amount\":6}");
		// Status 2 from the page's script closes the page with no failure; status 1 below reports
		// one.
		assertTrue(a.isFinishing());
		assertFalse(failureReported());

		a = chargePage();
		((PayJSInterface) shadowOf((WebView) a.findViewById(R.id.wv_charge)).getJavascriptInterface("nsdk"))
				.payNotify("{\"status\":1,\"real_amount\":6}");
		assertTrue(failureReported());

		ShadowLog.clear();
		a = chargePage();
		// Back, with no stored pay status, closes quietly; after saveInitedPayStatus(true), close
		// reports a failure.
		a.findViewById(R.id.tv_back).performClick();
		assertTrue(a.isFinishing());
		assertFalse(failureReported());
		PreferencesUtils.saveInitedPayStatus(true, a);
		a = chargePage();
		a.findViewById(R.id.iv_close).performClick();
		assertTrue(a.isFinishing());
		assertTrue(failureReported());
	}

	private static PayResultActivity result(String link) {
		// Opens the result page as a VIEW intent for the return link, whose query carries result
		// and out_trade_no.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.setClass(RuntimeEnvironment.getApplication(), PayResultActivity.class);
		return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
	}

	@Test
	public void payResultShowsTheLinksResultAndClosesAll() {
		// result=SUCCESS shows the success text and icon and toasts the out_trade_no part; FAIL
		// below gives the failure text and icon.
		PayResultActivity a = result("https://pay.gamepay.example/return?result=SUCCESS&out_trade_no=Y7");
		assertEquals("订单支付成功", ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
		assertEquals(R.drawable.icon_success,
				shadowOf(a.findViewById(R.id.view_result).getBackground()).getCreatedFromResId());
		assertEquals("out_trade_no=Y7", ShadowToast.getTextOfLatestToast());
		PayResultActivity failed = result("https://pay.gamepay.example/return?result=FAIL&out_trade_no=Y8");
		assertEquals("订单支付失败", ((TextView) failed.findViewById(R.id.tv_result)).getText().toString());
		assertEquals(R.drawable.icon_fail,
				shadowOf(failed.findViewById(R.id.view_result).getBackground()).getCreatedFromResId());

		// The finish button on one result page closes both pages.
		failed.findViewById(R.id.btn_finish).performClick();
		assertTrue(a.isFinishing());
		assertTrue(failed.isFinishing());
	}

	@Test
	public void weChatResultShowsItsToast() {
		// With the default -2, the page toasts a cancel and closes; -1 toasts an error and closes;
		// 0 toasts success and stays open.
		WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		assertEquals("用户取消errorCode = -2", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		IPS2WXAssist.payResult = -1;
		a = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		assertEquals("支付错误errorCode = -1", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		IPS2WXAssist.payResult = 0;
		a = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		assertEquals("操作成功errorCode = 0", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
